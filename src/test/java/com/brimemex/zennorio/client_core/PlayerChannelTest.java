/*
 * Runs one session per test through ZennoRioActivityTest's static play, logIn and game helpers. It
 * then drives the player through StandInGame's listener as the game would: info codes, stream
 * errors, statistics samples and encoded data. Results are read from the player's views and
 * dialogs, from the command strings the game records in received, and from the encoded replies in
 * data, which lastSent decodes with the app key. playing clears those recordings first, because
 * game() can still hold what earlier tests left. logOut undoes the platform login and, where the
 * test logged into OneSDK, that login as well.
 */
package com.brimemex.zennorio.client_core;

import static com.brimemex.zennorio.client_core.ZennoRioActivityTest.game;
import static com.brimemex.zennorio.client_core.ZennoRioActivityTest.logIn;
import static com.brimemex.zennorio.client_core.ZennoRioActivityTest.play;
import static com.evdavan.sdk.EvdavanTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brimemex.zennorio.client_bridge.BridgeManager;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_player.widget.InputView;
import com.brimemex.zennorio.common.util.JsonBytesCodec;
import com.evdavan.sdk.EvdavanPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.plugin.game.StandInGame;

/** What the game tells the player screen while it runs: reconnects, stream quality, its data, screenshots. */
@RunWith(RobolectricTestRunner.class)
public class PlayerChannelTest extends PlayerTestSupport {
    /**
     * One weak statistics sample. Only five of these in a row lead to the quality offer; a single
     * good sample in between resets the run.
     */
    private static final String WEAK = "{\"latency\":200,\"fps\":30,\"packetLossRate\":5}";
    /**
     * Kept so logOut can log the platform account out; it stays null if playing never ran.
     */
    private Activity player;
    /**
     * Set only once the OneSDK login is started, so logOut calls BridgeManager.logout only in that
     * test.
     */
    private boolean oneSdkLogin;

    @After
    public void logOut() {
        if (oneSdkLogin) {
            BridgeManager.logout();
        }
        if (player != null) {
            EvdavanPlatform.getInstance().logoutAccount(player);
        }
    }

    private ZennoRioActivity playing(String schedule) {
        // what reached the game in earlier tests is not this test's
        game().received.clear();
        game().data.clear();
        // Logs in and starts the session under the given schedule name.
        ZennoRioActivity p = play(logIn(), schedule);
        player = p;
        return p;
    }

    private static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game got from the player last, opened with the app key as the game does. */
    private static String lastSent(Activity player) {
        List<byte[]> data = game().data;
        // Decodes only the newest entry and throws if data is empty, so callers must wait for or
        // expect a reply first.
        return JsonBytesCodec.bytesToJson(player.getString(R.string.one_sdk_app_appkey), data.get(data.size() - 1));
    }

    /** Sends the player data from the game, sealed with that key. */
    private static void gameSends(String key, String json) {
        // The looper is drained after delivery, so the player's reaction is on screen when this
        // returns.
        game().listener().onGameData(JsonBytesCodec.jsonToBytes(key, json));
        idle();
    }

    private static InputView inputView(Activity player) {
        ViewGroup content = player.findViewById(android.R.id.content);
        // The input view is added directly under the content view, so null means it is not open.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof InputView) {
                return (InputView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static void typeAndConfirm(Activity player, String text) {
        InputView input = inputView(player);
        ((TextView) input.findViewById(R.id.input_edittext)).setText(text);
        // Confirming sends the text, and the input view must then be removed.
        input.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(inputView(player));
    }

    @Test
    public void reconnectAndRestartShowTheLoadingTextUntilTheGameIsBack() {
        ZennoRioActivity p = playing("sch-n1-reconnect");
        StandInGame game = game();
        // Info 6105 shows the loading layout with 6105 formatted into its text; 6107 hides it.
        game.listener().startGameInfo(6105, "");
        idle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_start_loading).getVisibility());
        assertEquals(p.getString(R.string.player_tips_start_game_4, 6105), text(p, R.id.tvLoadingText));
        game.listener().startGameInfo(6107, "");
        idle();
        assertEquals(View.GONE, p.findViewById(R.id.ll_start_loading).getVisibility());

        // Info 6089 with state 0 shows the restart text with the payload's code, 3; state 1 hides
        // the layout again.
        game.listener().startGameInfo(6089, "{\"state\":0,\"code\":3}");
        idle();
        assertEquals(p.getString(R.string.player_tips_restart_game, 3), text(p, R.id.tvLoadingText));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_start_loading).getVisibility());
        game.listener().startGameInfo(6089, "{\"state\":1,\"msg\":\"restarted\"}");
        idle();
        assertEquals(View.GONE, p.findViewById(R.id.ll_start_loading).getVisibility());

        // a broken stream: the player reconnects at once, and the stream's return ends it
        game.listener().startGameError(6075, "stream", "");
        idle();
        // A stream error sends reconnectServer at once and keeps the loading layout up until
        // startGameInfo 6042 hides it.
        assertTrue(game.received.contains("reconnectServer"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_start_loading).getVisibility());
        game.listener().startGameInfo(6042, "");
        idle();
        assertEquals(View.GONE, p.findViewById(R.id.ll_start_loading).getVisibility());

        // a failed reconnect offers another; the game's screen coming back closes the offer
        game.listener().startGameInfo(6076, "lost");
        idle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // The offer's negative button sends a second reconnectServer, which makes two in all.
        failed.findViewById(p.getResources().getIdentifier("negative", "id", p.getPackageName())).performClick();
        assertEquals(2, game.received.stream().filter("reconnectServer"::equals).count());
        // startGameScreen closes the offer, and the player screen stays open.
        game.listener().startGameScreen();
        idle();
        assertFalse(failed.isShowing());
        assertFalse(p.isFinishing());
    }

    @Test
    public void afterTheOneSdkLoginFiveWeakSamplesInARowOfferToDropToHighQuality() {
        ZennoRioActivity p = playing("sch-n1-weak");
        StandInGame game = game();
        long userId = EvdavanPlatform.getInstance().getCurrentAccount(p).getUserId();
        // the OneSDK login the game asks for; its result goes to the game, sealed
        List<Boolean> init = new ArrayList<>();
        // Uses the app id and key from resources; either outcome ends the wait below.
        BridgeManager.initOneSDK(p, Integer.parseInt(p.getString(R.string.one_sdk_app_id)),
                p.getString(R.string.one_sdk_app_appkey), new com.brimemex.zennorio.client_bridge.OnInitListener() {
                    @Override
                    public void onInitSucceed() {
                        init.add(true);
                    }

                    @Override
                    public void onInitFailed() {
                        init.add(false);
                    }
                });
        await(() -> !init.isEmpty());
        // Set before login, so logOut undoes it even if an assertion below fails.
        oneSdkLogin = true;
        BridgeManager.login();
        // The login result is the first thing sent to the game in this test, since playing cleared
        // data.
        await(() -> !game.data.isEmpty());
        String login = lastSent(p);
        assertTrue(login, login.contains("\"type\":\"onesdkLogin\"") && login.contains("\"success\""));

        // Dialogs already shown in the session are counted, so only new ones change the number.
        int shown = ShadowDialog.getShownDialogs().size();
        // Four weak, one good, then four weak: no run reaches five, so no offer is shown.
        for (int i = 0; i < 4; i++) {
            game.listener().showGameStatisticsData(WEAK);
        }
        game.listener().showGameStatisticsData("{\"latency\":40,\"fps\":60,\"packetLossRate\":0}");
        for (int i = 0; i < 4; i++) {
            game.listener().showGameStatisticsData(WEAK);
        }
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The fifth weak sample in a row shows the offer.
        game.listener().showGameStatisticsData(WEAK);
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Accepting sends HIGH's definition and adjust values to the game and stores HIGH for this
        // user.
        offer.findViewById(p.getResources().getIdentifier("positive", "id", p.getPackageName())).performClick();
        idle();
        SettingType.Resolution high = SettingType.Resolution.HIGH;
        assertTrue(game.received.containsAll(List.of("setBitrate:" + high.definition, "autoBitrateAdjust:" + high.adjust)));
        assertEquals(high.id, GameConfigStore.getBitrateId(p, userId));
        // at HIGH no more offers
        for (int i = 0; i < 5; i++) {
            game.listener().showGameStatisticsData(WEAK);
        }
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void keyboardRequestsFromTheGameAreTypedInTheInputViewAndTheSafeZoneIsTheCutout() {
        ZennoRioActivity p = playing("sch-n1-data");
        String key = p.getString(R.string.one_sdk_app_appkey);
        // The request opens the input view prefilled with its text, and its contextId c7 comes
        // back with the typed message.
        gameSends(key, "{\"type\":\"commonInputEventKeyboard\",\"params\":{\"text\":\"hi\",\"contextId\":\"c7\"}}");
        assertEquals("hi", text(p, R.id.input_edittext));
        typeAndConfirm(p, "hello there");
        assertEquals("{\"type\":\"commonInputEventKeyboard\",\"value\":{\"message\":\"hello there\",\"contextId\":\"c7\"}}", lastSent(p));

        // data sealed with another key is not the game's: nothing opens
        gameSends("another-key-0123456789abcdef", "{\"type\":\"commonInputEventKeyboard\",\"params\":{\"text\":\"x\"}}");
        // An input view that is still null shows the request was dropped.
        assertNull(inputView(p));

        // The count before the request: the safe-zone reply is sent only when the insets arrive,
        // not when it is asked for.
        int sent = game().data.size();
        gameSends(key, "{\"type\":\"commonGetSafeZoneInfo\"}");
        // A cutout 80 px tall at the top; the reply must report top 80 and 0 for the other three
        // sides.
        DisplayCutout notch = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 200, 80), null, null);
        // the player's window has the focus, as on a device while it plays
        ShadowViewRootImpl root = Shadow.extract(ReflectionHelpers.callInstanceMethod(p.getWindow().getDecorView(), "getViewRootImpl"));
        root.callWindowFocusChanged(true);
        idle();
        // Insets are dispatched only after the window has the focus.
        p.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(notch).build());
        // Exactly one reply, sent when the insets arrived.
        assertEquals(sent + 1, game().data.size());
        android.graphics.Point size = new android.graphics.Point();
        p.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Width and height are the display's real size; orientation is 0 when it is wider than
        // tall and 1 otherwise.
        assertEquals("{\"type\":\"commonGetSafeZoneInfo\",\"value\":{\"width\":" + size.x + ",\"height\":" + size.y
                + ",\"orientation\":" + (size.x > size.y ? 0 : 1) + ",\"left\":0,\"top\":80,\"right\":0,\"bottom\":0}}", lastSent(p));
    }

    @Test
    public void theGamesInputBoxAndScreenshot() throws Exception {
        ZennoRioActivity p = playing("sch-n1-shot");
        StandInGame game = game();
        // Info 6077 opens the input box prefilled with its payload, and the confirmed text reaches
        // the game as sendMSGToGame.
        game.listener().startGameInfo(6077, "Your name?");
        idle();
        assertEquals("Your name?", text(p, R.id.input_edittext));
        typeAndConfirm(p, "Ada");
        assertTrue(game.received.toString(), game.received.contains("sendMSGToGame:Ada"));

        // A real 4 by 4 PNG is written to the cache so the player has a file to copy.
        File shot = new File(p.getCacheDir(), "shot.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        java.nio.file.Files.write(shot.toPath(), png.toByteArray());
        ShadowContentResolver resolver = shadowOf(p.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registers a stream for the image URI with id 1, so the bytes the player writes to its
        // first insert land in saved.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        // Info 6078 with a cachePath saves that file to the shared images collection.
        game.listener().startGameInfo(6078, "{\"cachePath\":\"" + shot.getAbsolutePath() + "\"}");
        idle();
        // The insert goes to the pictures folder as image/png, named shot_ followed by digits.
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("shot_\\d+\\.png"));
        assertTrue(saved.size() > 0);
        assertEquals(p.getString(R.string.player_tips_picture_save_success), ShadowToast.getTextOfLatestToast());

        // A path to a file that does not exist gives the failure toast and makes no second insert.
        game.listener().startGameInfo(6078, "{\"cachePath\":\"" + new File(p.getCacheDir(), "gone.png") + "\"}");
        idle();
        assertEquals(p.getString(R.string.player_tips_picture_save_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, resolver.getInsertStatements().size());
    }

    /** The device moves to that network, as the system tells the app. */
    private static void network(Activity player, int type) {
        ConnectivityManager connectivity = (ConnectivityManager) androidx.test.core.app.ApplicationProvider
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network as a connected network of the given type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // With no player, only the active network is set, so a session can start already on Wi-Fi.
        if (player != null) {
            // The player learns of the change only through this broadcast.
            player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
    }

    private static DialogFragment mobileDataDialog(ZennoRioActivity player) {
        // The ask is a DialogFragment tagged mobile_data; it must exist and be showing.
        DialogFragment ask = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("mobile_data");
        assertNotNull(ask);
        assertTrue(ask.getDialog().isShowing());
        return ask;
    }

    @Test
    public void switchingToMobileDataDuringPlayAsksAndLeavingEndsTheGame() {
        // Starting on Wi-Fi makes the later move to mobile data a change the player reacts to.
        network(null, ConnectivityManager.TYPE_WIFI);
        ZennoRioActivity p = playing("sch-n1-mobile");
        network(p, ConnectivityManager.TYPE_MOBILE);
        // The dialog's own leave button, found in its layout by id.
        View leave = mobileDataDialog(p).getDialog().findViewById(R.id.btnNegative);
        // laid out where the user can see and tap it
        assertTrue(leave.isShown() && leave.getWidth() > 0);
        // Leaving finishes the player and tells the game exitGame:true.
        leave.performClick();
        idle();
        assertTrue(p.isFinishing());
        assertTrue(game().received.contains("exitGame:true"));
    }

    @Test
    public void keepingOnMobileDataIsAskedOnce() {
        network(null, ConnectivityManager.TYPE_WIFI);
        ZennoRioActivity p = playing("sch-n1-keep");
        network(p, ConnectivityManager.TYPE_MOBILE);
        DialogFragment ask = mobileDataDialog(p);
        // Keeping on mobile data removes the ask, and the session goes on.
        ask.getDialog().findViewById(R.id.btnPositive).performClick();
        idle();
        assertFalse(p.isFinishing());
        assertNull(p.getSupportFragmentManager().findFragmentByTag("mobile_data"));
        // Going back to Wi-Fi and then to mobile data again does not ask a second time.
        network(p, ConnectivityManager.TYPE_WIFI);
        network(p, ConnectivityManager.TYPE_MOBILE);
        assertNull(p.getSupportFragmentManager().findFragmentByTag("mobile_data"));
        assertFalse(p.isFinishing());
    }
}
