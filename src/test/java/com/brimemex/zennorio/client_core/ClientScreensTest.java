/*
 * Exercises the message and settings screens for a signed-in user against the backend that
 * ClientService seeds. The static helpers here are also used by ExpensesTest and PayFlowTest.
 * signedIn must run first: it logs in, initialises the platform app info and the network SDK, and
 * returns the application context. userInfo makes a blocking backend call on a worker thread to
 * read the minute balances. await advances the main looper while polling a condition. The tests
 * compare balances read before and after a UI action to prove the backend's state changed.
 */
package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.bean.ResponseCommon;
import com.brimemex.zennorio.client_core.bean.UserInfo;
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls;
import com.brimemex.zennorio.client_core.net.ApiParams;
import com.brimemex.zennorio.client_core.net.ApiService;
import com.brimemex.zennorio.client_core.constant.SettingType;
import com.brimemex.zennorio.client_core.ui.MessageActivity;
import com.brimemex.zennorio.client_core.ui.SettingActivity;
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment;
import com.brimemex.zennorio.client_core.util.GameConfigStore;
import com.evdavan.sdk.EvdavanPlatform;
import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.InitConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ClientService;


/** The screens HomeActivity opens for a logged-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ClientScreensTest {
    /**
     * signedIn parses this with Integer.parseInt, so it must stay a decimal integer string.
     */
    static final String APP_ID = "10086";
    static final String APP_KEY = "evdavan-demo-appkey";

    /** A logged-in user of the app the client ships, with the network SDK as HomeActivity sets it up. */
    static Context signedIn() {
        // Called for its effect of making an account current; the returned value is not needed
        // here.
        ZennoRioActivityTest.logIn();
        Context app = ApplicationProvider.getApplicationContext();
        // initAppInfo takes an Activity, so a bare one is built. init collects whatever the
        // callback reports, but none of it is checked.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> init = new ArrayList<>();
        EvdavanPlatform.getInstance().initAppInfo(host, Integer.parseInt(APP_ID), APP_KEY, init::add);
        // The account from logIn must already be current, or the auth params built later would
        // have no user behind them.
        assertNotNull(EvdavanPlatform.getInstance().getCurrentAccount(app));
        // Initialised here so that userInfo and the screens can obtain services from the manager.
        ApiServiceManager.getInstance().init(app, new InitConfig.Builder().setDebugMode(false).build());
        return app;
    }

    /** The user info call HomeActivity makes after login (it also tells the rewards the backend gave). */
    static UserInfo userInfo(Context context) throws Exception {
        ApiService service = ApiServiceManager.getInstance().obtainService(ApiService.class);
        ResponseCommon<UserInfo>[] got = new ResponseCommon[1];
        // execute blocks, so the request runs on its own thread and join waits for it. If it
        // throws, the AssertionError ends only that thread: got[0] stays null and getCode below
        // fails instead.
        Thread call = new Thread(() -> {
            try {
                got[0] = service.getUserInfo(ZennoRioUrls.INSTANCE.getUserInfoUrl(), ApiParams.buildAuthParams(context)).execute().body();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        call.start();
        call.join();
        // Only code 0 is accepted; any other code fails the test before the result is used.
        assertEquals(0, got[0].getCode());
        return got[0].getResult();
    }

    /** Runs the main looper, its clock moving on (the refresh layout animates), until done holds. */
    static void await(java.util.function.BooleanSupplier done) {
        // The 15-second limit is measured in wall time, not looper time.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves looper time by 100 ms so animations and delayed posts run, then
            // sleeps 10 ms so network threads can deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void messagesListTheGiftAndReceivingItAddsItsMinutes() throws Exception {
        Context context = signedIn();
        // The free minutes before the gift; the last assertion expects exactly 30 more.
        int before = userInfo(context).remainedFreeDuration;
        // The gift becomes the only message, so the list waits for exactly one item.
        ClientService.give(String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(context).getUserId()), 30, "Spring event");

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(context, MessageActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.rvMessage);
        await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        // With no real window the list is measured and laid out by hand; otherwise
        // findViewByPosition finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        Button receive = row.findViewById(R.id.btnReceive);
        assertEquals(messages.getString(R.string.cg_receive), receive.getText().toString());

        receive.performClick();
        // The result dialog's content and positive views are found by resource name through
        // getIdentifier rather than by R ids.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(messages.getResources().getIdentifier("content", "id", messages.getPackageName())) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        TextView text = done.findViewById(messages.getResources().getIdentifier("content", "id", messages.getPackageName()));
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Received 30 minutes"));
        // After the dialog closes, the list is idled and laid out again so row 0 rebinds and its
        // button shows the received text.
        done.findViewById(messages.getResources().getIdentifier("positive", "id", messages.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 2000);
        receive = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnReceive);
        assertEquals(messages.getString(R.string.cg_received), receive.getText().toString());
        // The backend must now hold exactly 30 more free minutes than before.
        assertEquals(before + 30, userInfo(context).remainedFreeDuration);
    }

    @Test
    public void aMessagesPageThatFailedIsAskedAgainByTheNextLoadMore() throws Exception {
        Context context = signedIn();
        String userId = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(context).getUserId());
        // Eleven gifts make a first page of ten plus one left over, so a second page is needed.
        for (int minutes = 1; minutes <= 11; minutes++) {
            ClientService.give(userId, minutes, "Event " + minutes);
        }
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent(context, MessageActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.rvMessage);
        SmartRefreshLayout refresh = messages.findViewById(R.id.smartRefresh);
        // Waiting for RefreshState.None as well makes sure the first load has finished before
        // load-more starts.
        await(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        // the next page's request fails (the address is not found), then the address is right again
        java.lang.reflect.Field giveUrl = ZennoRioUrls.class.getDeclaredField("giveUrl");
        giveUrl.setAccessible(true);
        String url = (String) giveUrl.get(null);
        giveUrl.set(null, url + "/missing");
        // finally puts the static field back even if the wait times out, so later tests still
        // reach the right address.
        try {
            // autoLoadMore returns true when it starts a load; None afterwards means the failed
            // load has ended.
            assertTrue(refresh.autoLoadMore());
            await(() -> refresh.getState() == RefreshState.None);
        } finally {
            giveUrl.set(null, url);
        }
        // The count going from 10 to 11 shows the failed page is the one asked for again, not a
        // page past it.
        assertTrue(refresh.autoLoadMore());
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    private static View row(RecyclerView list, int position) {
        // With no real window, the list is measured and laid out at 4000 by 400 so
        // findViewByPosition can return a bound row; a row outside those bounds comes back null.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 400);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void settingsAreKeptPerUserAndOriginalQualityAsksANonVipToBuyTheCard() throws Exception {
        Context context = signedIn();
        // The settings screen reads the stored user info; the pay dialog assertions below depend
        // on this user being a non-VIP.
        ClientStateManager.getInstance().setUserInfo(userInfo(context));
        long userId = EvdavanPlatform.getInstance().getCurrentAccount(context).getUserId();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();

        android.widget.Switch p720 = settings.findViewById(R.id.switch720p);
        // Clicking the switch writes the 720p flag to GameConfigStore at once.
        p720.performClick();
        assertTrue(GameConfigStore.isGameConfig720pStart(context));
        RecyclerView resolutions = settings.findViewById(R.id.resolutionListView);
        // Row 2 stores HIGH for this userId only; another user id with no choice still reads
        // SUPER.
        row(resolutions, 2).findViewById(R.id.txShowText).performClick();
        assertEquals(SettingType.Resolution.HIGH.id, GameConfigStore.getBitrateId(context, userId));
        assertEquals(SettingType.Resolution.SUPER.id, GameConfigStore.getBitrateId(context, userId + 1));

        // For this user, row 0 opens the pay dialog on tab 0 instead of changing the stored
        // choice, which stays HIGH.
        row(resolutions, 0).findViewById(R.id.txShowText).performClick();
        // The dialog fragment is added by a posted transaction, so the looper is drained before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        CloudPayFragment pay = (CloudPayFragment) settings.getSupportFragmentManager().findFragmentByTag("pay_dialog");
        assertNotNull(pay);
        assertEquals(0, pay.requireArguments().getInt("tab"));
        assertEquals(SettingType.Resolution.HIGH.id, GameConfigStore.getBitrateId(context, userId));

        // A fresh screen must restore both the switch and the selected row from the store.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        assertTrue(((android.widget.Switch) again.findViewById(R.id.switch720p)).isChecked());
        assertTrue(row(again.findViewById(R.id.resolutionListView), 2).findViewById(R.id.txShowText).isSelected());
    }
}
