/*
 * Drives HomeActivity from launch as a user would: splash, login with its reward tips, the
 * new-message mark, logout, the update offer, and starting a game. ClientService supplies the
 * account time, gifts, releases and nodes the screen loads. Views are read through shown() and
 * text() from HomeTestSupport. Every test leaves the activity in controller, which closeHome()
 * then takes through pause, stop and destroy.
 */
package com.brimemex.zennorio.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.ClientStateManager;
import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.ZennoRioActivity;
import com.evdavan.sdk.EvdavanPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.ClientService;

/** The home screen as a user drives it from the launcher: start, login, start game, logout, update. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeTestSupport {
    private final Application app = ApplicationProvider.getApplicationContext();
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;

    /** As when the user leaves it: the screen's listeners go with it. */
    @org.junit.After
    public void closeHome() {
        controller.pause().stop().destroy();
    }

    /** The launcher's activity, once its config is loaded and the splash is over. */
    private HomeActivity start() {
        controller = launch();
        return controller.get();
    }

    @Test
    public void startShowsTheSplashThenTheLaunchAreaWithTheCloudSdkReady() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity receives the same launch intent the launcher would send.
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        assertTrue(shown(home, R.id.ivSplash));
        // The launch area stays disabled while the splash shows.
        assertFalse(home.findViewById(R.id.layoutLaunch).isEnabled());
        // The init config loads asynchronously; "zennorio-game" is the appGameId it must carry.
        await(() -> ClientStateManager.getInstance().getInitConfig() != null);
        assertEquals("zennorio-game", ClientStateManager.getInstance().getInitConfig().appGameId);
        // After 4600 ms of looper time the splash is gone and the launch area is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertFalse(shown(home, R.id.ivSplash));
        assertTrue(home.findViewById(R.id.layoutLaunch).isEnabled());
        assertTrue(shown(home, R.id.tvLaunchHint));
    }

    @Test
    public void loginShowsTheRewardTipsInTurnThenTheUsersTime() {
        HomeActivity home = start();
        login(home, "13900000001");
        // first game: 60 minutes, then the day's first login: 30 minutes
        assertEquals(home.getString(R.string.cg_first_game_login_rewards), text(home, R.id.tvFreeTipsDesc));
        assertEquals("60", text(home, R.id.tvFreeTipsMinute));
        // Each tap on the tips moves on to the next reward; after the second tap the tips close.
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        assertEquals(home.getString(R.string.cg_daily_login_rewards), text(home, R.id.tvFreeTipsDesc));
        assertEquals("30", text(home, R.id.tvFreeTipsMinute));
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        assertFalse(shown(home, R.id.layoutLoginFreeTips));
        assertTrue(shown(home, R.id.layoutCtrl));
        // The 60 and 30 reward minutes make 90, shown as 1 hour and 30 minutes.
        assertEquals("1", text(home, R.id.freeTimeHour));
        assertEquals("30", text(home, R.id.freeTimeMinute));
        assertEquals(home.getString(R.string.cg_no_activated), text(home, R.id.monthlyCardStatus));
        // logging in gives no gift; one an event gives waits in the messages, as the screen shows on the user's return
        await(() -> home.getViewModel().getUntreatedCountLiveData().getValue() != null);
        assertFalse(home.findViewById(R.id.ivMessage).isSelected());
        ClientService.give(String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(home).getUserId()), 30, "Spring event");
        // The gift arrives while the screen is up. Only after a restart and resume does the screen
        // ask again and mark the message icon.
        controller.pause().stop().restart().resume();
        await(() -> home.findViewById(R.id.ivMessage).isSelected());
        logout(home);
    }

    @Test
    public void logoutAfterConfirmingShowsTheLaunchAreaAgainAndANewerReleaseIsOffered() {
        // Published before launch, so the update check at start finds version 2.0, and its name
        // shows as the dialog title.
        ClientService.publishRelease("2.0", 2, "", "A newer version", false);
        HomeActivity home = start();
        androidx.fragment.app.DialogFragment update = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("update_dialog");
        assertNotNull(update);
        assertEquals("2.0", ((TextView) update.requireView().findViewById(R.id.title)).getText().toString());
        update.requireView().findViewById(R.id.negative).performClick();
        // The release goes back to 1.0, so later launches are not offered the update.
        ClientService.publishRelease("1.0", 1, "", "", false);

        login(home, "13900000003");
        // Two taps move past both reward tips.
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        home.findViewById(R.id.ivLogout).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's positive button is found by its resource name.
        confirm.findViewById(home.getResources().getIdentifier("positive", "id", home.getPackageName())).performClick();
        // Logout completes asynchronously, so the launch hint is awaited.
        await(() -> shown(home, R.id.tvLaunchHint));
        assertFalse(shown(home, R.id.layoutCtrl));
        assertTrue(home.findViewById(R.id.layoutLaunch).isEnabled());
    }

    @Test
    public void startGameOnMobileDataWarnsThenPromptsThenOpensTheGameOnTheRecommendedNode() {
        HomeActivity home = start();
        login(home, "13900000004");
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        home.findViewById(R.id.layoutLoginFreeTips).performClick();
        assertTrue(home.findViewById(R.id.btnStartGame).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Starting a game first shows the mobile-data warning, tagged "mobile_data"; its positive
        // button goes on.
        androidx.fragment.app.DialogFragment mobile = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("mobile_data");
        assertNotNull(mobile);
        mobile.requireView().findViewById(R.id.btnPositive).performClick();
        // The before-enter prompt is a CheckboxDialog. Its title and positive button are found by
        // resource name.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.brimemex.zennorio.common.widget.CheckboxDialog);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int title = home.getResources().getIdentifier("title", "id", home.getPackageName());
        assertEquals(home.getString(R.string.cg_dialog_before_enter_game_title), ((TextView) prompt.findViewById(title)).getText().toString());
        prompt.findViewById(home.getResources().getIdentifier("positive", "id", home.getPackageName())).performClick();
        // The game is started with the game id, a schedule in JSON form beginning with an "auth"
        // field, the user id and the node name.
        Intent game = started(ZennoRioActivity.class);
        assertEquals("zennorio-game", game.getStringExtra("game_id"));
        assertTrue(game.getStringExtra("schedule").startsWith("{\"auth\":"));
        assertNotNull(game.getStringExtra("user_id"));
        assertNotNull(game.getStringExtra("node_name"));
        logout(home);
    }
}
