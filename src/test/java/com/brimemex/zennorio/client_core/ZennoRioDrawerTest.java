/*
 * Drives the player's settings drawer in Robolectric the way a user would. playing() clears the
 * shared user info and the game's record of received calls, then signs in and starts a game.
 * openDrawer() taps the float menu found among the window's views and waits for the drawer to
 * fetch user info. item() and text() only read views after the main looper is idled and the view
 * is on screen. Each drawer action is checked twice: against the calls the game object recorded,
 * and against what GameConfigStore kept. ClientStateManager is a singleton shared by every test,
 * so logOut() clears its user info after each one.
 */
package com.brimemex.zennorio.client_core;

import static com.brimemex.zennorio.client_core.ZennoRioActivityTest.game;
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_core.bean.InitConfig;
import com.brimemex.zennorio.client_core.ui.HomeActivity;
import com.brimemex.zennorio.client_core.ui.HomeViewModel;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.brimemex.zennorio.client_core.widget.floatwindow.FloatWindowManager;
import com.evdavan.sdk.EvdavanPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.plugin.game.StandInGame;
import standin.server.ClientService;

/** The player's settings drawer, opened from the float menu, for a user of the app the client ships. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioDrawerTest extends PlayerTestSupport {
    /**
     * The activity started by playing(), kept so logOut() can log its account out; it stays null
     * in a test that never plays.
     */
    private Activity player;

    @After
    public void logOut() {
        // Cleared so the next test's openDrawer() waits for fresh user info instead of passing at
        // once on this test's value.
        ClientStateManager.getInstance().setUserInfo(null);
        if (player != null) {
            EvdavanPlatform.getInstance().logoutAccount(player);
        }
    }

    /** A user logged in and playing on node n1, the user info of an earlier user forgotten. */
    private ZennoRioActivity playing(String schedule) {
        // Same reason as in logOut(): openDrawer() waits for the user info to become non-null, so
        // a leftover value would end that wait too early.
        ClientStateManager.getInstance().setUserInfo(null);
        // what reached the game in earlier tests is not this test's
        game().received.clear();
        Context app = ClientScreensTest.signedIn();
        // The signed-in account's user id and the schedule name are what play() starts the game
        // with.
        ZennoRioActivity p = play(EvdavanPlatform.getInstance().getCurrentAccount(app).getUserId(), schedule);
        player = p;
        return p;
    }

    /** The float menu the player shows in its window. */
    static View floatMenu(Activity player) {
        // The float menu is searched for among the views added to the window manager. If more than
        // one view holds iv_float_menu, the last one found is kept.
        ShadowWindowManagerImpl windows = Shadow.extract(player.getWindowManager());
        View menu = null;
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.iv_float_menu) != null) {
                menu = view;
            }
        }
        assertNotNull(menu);
        return menu;
    }

    /** Taps the float menu, as a user opens the drawer; waits for the user info. */
    static void openDrawer(Activity player) {
        View menu = floatMenu(player);
        // A down and an up at the same point, 20 ms apart with no move between them, which is how
        // a finger tap arrives.
        long down = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 200, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 20, 200, 0));
        // The wait ends once ClientStateManager holds user info, which is why callers clear that
        // info before opening the drawer.
        await(() -> ClientStateManager.getInstance().getUserInfo() != null);
    }

    /** The item at that place of a drawer grid as the drawer lays it out, scrolled to as a user scrolls the drawer. */
    static View item(Activity player, int list, int position) {
        // The looper is idled so pending layout and adapter binding run first; findViewByPosition
        // returns null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = player.findViewById(list);
        View row = grid.getLayoutManager().findViewByPosition(position);
        View net = row.findViewById(R.id.lyNetItem);
        // A row that has an lyNetItem view is tapped on that view; any other row is tapped on its
        // txShowText.
        View item = net != null ? net : row.findViewById(R.id.txShowText);
        // With immediate set to true, the drawer scrolls at once to bring the item into view. The
        // assertion below fails if the item is still off screen.
        item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
        assertTrue(item.getGlobalVisibleRect(new Rect()));
        return item;
    }

    /** The text of a drawer view seen on screen. */
    private static String text(Activity player, int id) {
        TextView view = player.findViewById(id);
        // A view that is laid out but not visible fails this check, so hidden text cannot pass.
        assertTrue(view.getGlobalVisibleRect(new Rect()));
        return view.getText().toString();
    }

    @Test
    public void drawerShowsTheUsersTimeAndItsSwitchesAndGridsReachTheGame() {
        ZennoRioActivity p = playing("sch-n1-drawer");
        StandInGame game = game();
        long userId = EvdavanPlatform.getInstance().getCurrentAccount(p).getUserId();
        openDrawer(p);

        // the free minutes of the user info the drawer asked for (sessions of earlier tests spent some)
        int free = ClientStateManager.getInstance().getUserInfo().remainedFreeDuration;
        // For example, 95 free minutes show as "1 h 35 min": 95 / 60 = 1 and 95 % 60 = 35.
        assertEquals(free / 60 + " h " + free % 60 + " min", text(p, R.id.txFreeTimeRemain));
        assertEquals("0 h 0 min", text(p, R.id.tvRechargeTimeRemain));
        assertEquals("n1", text(p, R.id.tvNode));
        assertEquals(p.getString(R.string.cg_drawer_uid, userId), text(p, R.id.txPassId));
        // Statistics are pushed through the game's listener, and the looper is idled so the
        // drawer's UI update runs. Only the latency of 250 is checked, formatted with
        // cg_delay_colon.
        game.listener().showGameStatisticsData("{\"latency\":250,\"fps\":60,\"bandWidth\":1048576,\"packetLossRate\":0.5}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(p.getString(R.string.cg_delay_colon, 250), text(p, R.id.txDelay));

        p.findViewById(R.id.startSwitch).performClick();
        assertFalse(GameConfigStore.isRecommendNode(p));

        // super resolution is offered once the game says it can do it
        assertEquals(View.GONE, p.findViewById(R.id.rlEnhancement).getVisibility());
        // The first argument is passed exactly as given. Only the enableSuperResolution flag of 1
        // is what this part of the test relies on.
        game.listener().startGameInfo(6449, "{\"enableSuperResolution\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.rlEnhancement).getVisibility());
        p.findViewById(R.id.enhancementSwitch).performClick();
        // The message lists everything the game received, so a failure shows what arrived instead.
        assertTrue(game.received.toString(), game.received.contains("genericMethod:openSR,true"));
        assertTrue(GameConfigStore.isSuperResolutionOpen(p));

        // In the resolution grid, position 0 is ORIGINAL, 1 is SUPER (selected by default for this
        // user) and 2 is HIGH. Selecting 2 must deselect 1.
        item(p, R.id.resolutionListView, 2).performClick();
        SettingType.Resolution high = SettingType.Resolution.HIGH;
        // Both values come from the HIGH entry of the Resolution enum; containsAll does not check
        // their order.
        assertTrue(game.received.containsAll(java.util.List.of("setBitrate:" + high.definition, "autoBitrateAdjust:" + high.adjust)));
        // The bitrate choice is stored per user id.
        assertEquals(high.id, GameConfigStore.getBitrateId(p, userId));
        assertTrue(item(p, R.id.resolutionListView, 2).isSelected());
        assertFalse(item(p, R.id.resolutionListView, 1).isSelected());

        // Position 0 of the frame grid sends 30 fps to the game and stores 30.
        item(p, R.id.frameListView, 0).performClick();
        assertTrue(game.received.contains("setFps:30"));
        assertEquals(30, GameConfigStore.getGameFps(p));

        // the net-state grid: hidden, then the detailed bar
        item(p, R.id.netStateListView, 0).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.float_setting_layout_sample).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.float_setting_layout_detailed).getVisibility());
        // Position 2 shows the detailed bar and stores net type 12.
        item(p, R.id.netStateListView, 2).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.float_setting_layout_detailed).getVisibility());
        assertEquals(12, GameConfigStore.getNetType(p));

        p.findViewById(R.id.tvRechargeTimeRechargePay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CloudPayFragment pay = (CloudPayFragment) p.getSupportFragmentManager().findFragmentByTag("pay_dialog");
        // The pay dialog is found by its "pay_dialog" tag and must carry 101 as its "tab"
        // argument.
        assertEquals(101, pay.requireArguments().getInt("tab"));
        pay.dismiss();

        // help tells the daily minutes of the init config HomeActivity loaded
        InitConfig before = ClientStateManager.getInstance().getInitConfig();
        HomeViewModel home = new HomeViewModel();
        home.loadInitConfig(p);
        // loadInitConfig answers asynchronously, so the live data is awaited before its value is
        // installed for the help dialog to read.
        await(() -> home.getInitConfigLiveData().getValue() != null);
        ClientStateManager.getInstance().setInitConfig(home.getInitConfigLiveData().getValue());
        p.findViewById(R.id.iv_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("desc_dialog");
        // Filled with 30 and "05:00", the daily values taken from the loaded init config.
        assertEquals(p.getString(R.string.cg_tips_remain_time_help_content, 30, "05:00"),
                ((TextView) help.getDialog().findViewById(R.id.tvContent)).getText().toString());
        help.dismiss();
        ClientStateManager.getInstance().setInitConfig(before);
        // The download button starts an ACTION_VIEW intent carrying the official URL.
        p.findViewById(R.id.image_setting_download).performClick();
        Intent site = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(p.getString(R.string.cg_official_url), site.getDataString());

        // back asks first; continuing closes the drawer and brings the float menu back
        assertEquals(View.GONE, floatMenu(p).getVisibility());
        p.findViewById(R.id.img_go_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the confirm dialog with its positive button closes the drawer. The player
        // stays open, the drawer's views leave the layout and the float menu shows again.
        press(ShadowDialog.getLatestDialog(), "positive");
        assertFalse(p.isFinishing());
        assertNull(p.findViewById(R.id.txPassId));
        assertEquals(View.VISIBLE, floatMenu(p).getVisibility());
    }

    @Test
    public void originalQualityIsForMonthlyCardHoldersAndSendsOthersToThePayScreen() {
        ZennoRioActivity p = playing("sch-n1-novip");
        long userId = EvdavanPlatform.getInstance().getCurrentAccount(p).getUserId();
        StandInGame game = game();
        openDrawer(p);
        // ORIGINAL at position 0 is asked for by a user without a monthly card.
        item(p, R.id.resolutionListView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the dialog is up, the selection stays on SUPER at position 1.
        assertFalse(item(p, R.id.resolutionListView, 0).isSelected());
        assertTrue(item(p, R.id.resolutionListView, 1).isSelected());
        // Declining sends no ORIGINAL bitrate and leaves SUPER stored for the user.
        press(ask, "negative");
        assertFalse(game.received.toString(), game.received.contains("setBitrate:" + SettingType.Resolution.ORIGINAL.definition));
        assertEquals(SettingType.Resolution.SUPER.id, GameConfigStore.getBitrateId(p, userId));

        item(p, R.id.resolutionListView, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        press(ShadowDialog.getLatestDialog(), "positive");
        // Accepting finishes the player, and its result tells HomeActivity to open the pay screen.
        assertTrue(p.isFinishing());
        Intent result = shadowOf(p).getResultIntent();
        assertEquals(HomeActivity.openCloudPayAction, result.getStringExtra(HomeActivity.subActionKey));

        // after buying the monthly card the next game's drawer takes it
        FloatWindowManager.getInstance().dismiss();
        ClientService.setPaid(String.valueOf(userId), 0, 30);
        // Cleared so openDrawer() waits for user info that reflects the paid state; isVip() must
        // then be true.
        ClientStateManager.getInstance().setUserInfo(null);
        ZennoRioActivity again = play(userId, "sch-n1-vip");
        openDrawer(again);
        assertTrue(ClientStateManager.getInstance().getUserInfo().isVip());
        item(again, R.id.resolutionListView, 0).performClick();
        // The game object taken before the second play() is asserted on again, and it now receives
        // the ORIGINAL bitrate.
        assertTrue(game.received.contains("setBitrate:" + SettingType.Resolution.ORIGINAL.definition));
        assertEquals(SettingType.Resolution.ORIGINAL.id, GameConfigStore.getBitrateId(again, userId));
        assertTrue(item(again, R.id.resolutionListView, 0).isSelected());
    }
}
