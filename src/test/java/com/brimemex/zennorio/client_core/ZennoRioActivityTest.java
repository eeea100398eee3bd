/*
 * Runs ZennoRioActivity the way HomeActivity launches it, with the server start and float-menu
 * cleanup from PlayerTestSupport. Each test first logs a fresh user in through the account SDK's
 * login screen. It then starts the player with a schedule and waits until StandInGame has received
 * the start call and the loading layout is gone. The tests read the commands StandInGame recorded,
 * the most recently shown dialog, and the activity's finishing state and result. Those checks
 * cover input forwarding, the back dialog and the no-play-time kick with its countdown.
 */
package com.brimemex.zennorio.client_core;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_core.ui.HomeActivity;
import com.eldanex.gamesdk.ZennoRioService;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanTestSupport;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.ui.login.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.plugin.game.StandInGame;
import standin.server.EvdavanAccountService;

/** The player screen as HomeActivity starts it: a logged-in user, a schedule from the start call. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioActivityTest extends PlayerTestSupport {
    /**
     * Counts logIn calls so each gets a distinct name, player1, player2 and so on, and no two
     * registrations in one run share a name.
     */
    private static int users;

    /** Logs a new user in through the account SDK, as the launch area does; returns its user id. */
    static long logIn() {
        String name = "player" + (++users);
        // Name, mail address and password all derive from the same name; the password typed below
        // must match the one registered here.
        long userId = EvdavanAccountService.register(name, null, name + "@mail.example", "pw-" + name);
        Activity host = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        // The login callback adds each response code it gets; the wait below ends once login
        // success is among them.
        EvdavanPlatform.getInstance().doEvdavanLogin(host, codes::add);
        ActivityLogin login = next(ActivityLogin.class);
        type(login, "lib_account", name);
        type(login, "lib_password", "pw-" + name);
        tap(login, "lib_login");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        // OneSDK's activity, as HomeActivity sets it on each start.
        BridgeManager.resetActivity(host);
        return userId;
    }

    static StandInGame game() {
        // The plugin is set on the service some time after startup, so this waits for it; the cast
        // holds only while the plugin is a StandInGame.
        await(() -> ZennoRioService.getInstance().mGamePluginImpl != null);
        return (StandInGame) ZennoRioService.getInstance().mGamePluginImpl;
    }

    /** The player started with HomeActivity's extras, once the game shows its first screen. */
    static ZennoRioActivity play(long userId, String schedule) {
        StandInGame game = game();
        // The user id goes in as a string; the schedule comes back in the startGame command that
        // the wait below looks for.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ZennoRioActivity.class)
                .putExtra("user_id", String.valueOf(userId)).putExtra("game_id", "zennorio-game")
                .putExtra("schedule", schedule).putExtra("node_name", "n1");
        // setup takes the activity through create, start and resume, as a launch would.
        ZennoRioActivity player = Robolectric.buildActivity(ZennoRioActivity.class, intent).setup().get();
        // ready: the loading layout is hidden once the game shows its first screen
        await(() -> game.received.contains("startGame:" + schedule)
                && player.findViewById(R.id.ll_start_loading).getVisibility() == View.GONE);
        return player;
    }

    private static Dialog dialog() {
        // Idling first runs any posted work that shows a dialog; the latest dialog must exist and
        // be showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void playStartsTheScheduledGameAndForwardsInputUntilBackToMain() {
        long userId = logIn();
        ZennoRioActivity player = play(userId, "sch-n1-play");
        StandInGame game = game();

        // The player keeps the screen on while in use.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, player.findViewById(R.id.ll_start_loading).getVisibility());

        // A gamepad A press is passed to the game, which records it as defaultOnKeyDown with the
        // key code.
        player.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        assertTrue(game.received.toString(), game.received.stream().anyMatch(c -> c.startsWith("defaultOnKeyDown:" + KeyEvent.KEYCODE_BUTTON_A)));
        // Back from a gamepad source is not consumed by onKeyDown and does not close the player.
        KeyEvent padBack = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, 0, InputDevice.SOURCE_GAMEPAD);
        assertFalse(player.onKeyDown(KeyEvent.KEYCODE_BACK, padBack));
        assertFalse(player.isFinishing());

        // The back dialog's positive button keeps playing; only negative finishes the activity and
        // sends the game exitGame:true.
        player.onBackPressed();
        Dialog back = dialog();
        press(back, "positive");
        assertFalse(player.isFinishing());
        player.onBackPressed();
        press(dialog(), "negative");
        assertTrue(player.isFinishing());
        assertTrue(game.received.toString(), game.received.contains("exitGame:true"));
    }

    @Test
    public void noDurationKickCountsDownAndRechargeSendsHomeToThePayScreen() {
        long userId = logIn();
        ZennoRioActivity player = play(userId, "sch-n1-kick");
        // The game reports an error carrying a no-play-time message, which brings up the kick
        // dialog with a countdown on its negative button.
        game().listener().startGameError(1001, "kick", "{\"type\":20001,\"msg\":\"No play time left\"}");
        Dialog kick = dialog();
        TextView negative = kick.findViewById(kick.getContext().getResources().getIdentifier("negative", "id", player.getPackageName()));
        // After ten seconds the countdown label should read 20, or 19 when a tick falls on the
        // boundary; the next test's 31-second wait lets the whole countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String label = negative.getText().toString();
        assertTrue(label, label.contains("19") || label.contains("20"));
        // Recharge finishes the player with RESULT_OK and an extra that tells HomeActivity to open
        // the cloud pay screen.
        press(kick, "positive");

        assertTrue(player.isFinishing());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(HomeActivity.openCloudPayAction, result.getStringExtra(HomeActivity.subActionKey));
    }

    @Test
    public void unansweredKickExitsWhenTheCountdownEnds() {
        long userId = logIn();
        ZennoRioActivity player = play(userId, "sch-n1-wait");
        game().listener().startGameError(1001, "kick", "{\"type\":20001,\"msg\":\"No play time left\"}");
        assertTrue(dialog().isShowing());
        // With no button pressed, 31 seconds lets the countdown run out, and the player finishes
        // with RESULT_CANCELED rather than the pay result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
    }
}
