/*
 * Seeds one gift, one session played through the player and eleven more spent sessions for a
 * signed-in user. It then opens the expenses record and checks each of its three tabs. Backend
 * calls go through the static call helper, which runs the blocking request on a worker thread and
 * fails unless the reply code is 0. Tab pages are found by the fragment tags that
 * FragmentStateAdapter gives them, and their lists are laid out by hand before rows are read.
 * logOut runs after each test so the next one starts with no account.
 */
package com.brimemex.zennorio.client_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.zennorio.client_core.bean.GiveDurationResult;
import com.brimemex.zennorio.client_core.bean.ResponseCommon;
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls;
import com.brimemex.zennorio.client_core.net.ApiParams;
import com.brimemex.zennorio.client_core.net.ApiService;
import com.brimemex.zennorio.client_core.ui.expenses.ExpensesRecordActivity;
import com.evdavan.sdk.EvdavanPlatform;
import com.google.android.material.tabs.TabLayout;
import com.one.networksdk.ApiServiceManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import retrofit2.Call;
import standin.server.ClientService;

/** The expenses record as the account screen opens it: earned time by type, played time (a game played in the app among it) by page. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest extends PlayerTestSupport {

    @After
    public void logOut() {
        EvdavanPlatform.getInstance().logoutAccount(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A call made off the main thread, as the screens make theirs; its reply must be OK. */
    private static <T> T call(Callable<Call<ResponseCommon<T>>> request) throws Exception {
        Object[] got = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                // A thrown failure ends only the worker thread; got[0] then stays null and reading
                // the reply below fails.
                got[0] = request.call().execute().body();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        thread.start();
        thread.join();
        // Unchecked cast: the body's type follows the Call type that the request declares.
        ResponseCommon<T> reply = (ResponseCommon<T>) got[0];
        // The backend's message becomes the assertion text, so a non-zero code shows why it
        // failed.
        assertEquals(reply.getMessage(), 0, reply.getCode());
        return reply.getResult();
    }

    private static View page(ExpensesRecordActivity screen, int position) {
        // FragmentStateAdapter tags its pages "f" plus the item id, which by default is the
        // position. A page that has not been created yet gives null.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return fragment == null ? null : fragment.getView();
    }

    private static RecyclerView list(ExpensesRecordActivity screen, int position) {
        // A page is created only once its tab has been reached, so this waits for the page before
        // reading its list.
        ClientScreensTest.await(() -> page(screen, position) != null);
        return page(screen, position).findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        // There is no real window, so the list is measured and laid out at 1000 by 4000 before a
        // row is looked up.
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListEarnedTimeByTypeAndPlayedTimeLoadsMorePagesUntilTheLast() throws Exception {
        Context context = ClientScreensTest.signedIn();
        String userId = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(context).getUserId());
        ClientService.give(userId, 30, "Spring event");
        ApiService api = ApiServiceManager.getInstance().obtainService(ApiService.class);
        // Page 1 of gifts holds the one just given; its id and productId are needed to receive it.
        GiveDurationResult gifts = call(() -> api.giveDurationList(ZennoRioUrls.INSTANCE.getGiveUrl(), ApiParams.buildPageOnlyParams(context, 1)));
        GiveDurationResult.GiveDurationInfo gift = gifts.data.get(0);
        // The received gift is what the first tab lists, titled with its productName.
        call(() -> api.receiveGiveDuration(ZennoRioUrls.INSTANCE.getReceiveGiveUrl(), ApiParams.buildReceiveParams(context, gift.id, gift.productId)));
        // the oldest session is played through the app: leaving it ends it on the game platform, which spends its begun minute
        ZennoRioActivity player = ZennoRioActivityTest.play(Long.parseLong(userId), "sch-n1-spent");
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing negative in the dialog that back opened is the leave path that ends the
        // session.
        press(ShadowDialog.getLatestDialog(), "negative");
        // Ending a session reaches the backend asynchronously, so this polls until
        // consumeBilling's first page holds exactly that one session before more are added.
        ClientScreensTest.await(() -> {
            try {
                return call(() -> api.consumeBilling(ZennoRioUrls.INSTANCE.getConsumeBillingUrl(), ApiParams.buildPageParams(context, 1))).data.size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Eleven more sessions of 2 to 12 minutes; together with the one played in the app, that
        // makes twelve, the newest being 12 minutes.
        for (int minutes = 2; minutes <= 12; minutes++) {
            ClientService.spend(userId, minutes);
        }

        ExpensesRecordActivity screen = Robolectric.buildActivity(ExpensesRecordActivity.class,
                new Intent(context, ExpensesRecordActivity.class)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Three tabs: earned time, recharged time and played time.
        assertEquals(3, tabs.getTabCount());
        RecyclerView free = list(screen, 0);
        ClientScreensTest.await(() -> free.getAdapter().getItemCount() == 1);
        assertEquals(gift.productName, text(free, 0, R.id.tv_expenses_title));

        // nothing was recharged: that tab shows the empty tip
        tabs.getTabAt(1).select();
        RecyclerView recharged = list(screen, 1);
        View empty = page(screen, 1).findViewById(R.id.dataEmptyLayout);
        // The empty layout must be visible and the list gone before the tip's text is compared.
        ClientScreensTest.await(() -> empty.getVisibility() == View.VISIBLE && recharged.getVisibility() == View.GONE);
        assertEquals(context.getString(R.string.cg_list_empty_data), ((TextView) empty.findViewById(R.id.tv_empty_data)).getText().toString());

        // twelve sessions: a page of ten, newest first, then the last two on loading more, the app's own last
        tabs.getTabAt(2).select();
        RecyclerView played = list(screen, 2);
        ClientScreensTest.await(() -> played.getAdapter().getItemCount() == 10);
        // Newest first, so row 0 is the 12-minute session, formatted into both the duration and
        // the free-duration strings.
        assertEquals(context.getString(R.string.cg_expenses_game_duration, 12), text(played, 0, R.id.tv_expenses_title));
        assertEquals(context.getString(R.string.cg_expenses_game_free_duration, 12), text(played, 0, R.id.tv_expenses_free_duration));
        SmartRefreshLayout refresh = page(screen, 2).findViewById(R.id.smartRefresh);
        assertTrue(refresh.autoLoadMore());
        ClientScreensTest.await(() -> played.getAdapter().getItemCount() == 12);
        // The last row formats 1 into the duration string.
        assertEquals(context.getString(R.string.cg_expenses_game_duration, 1), text(played, 11, R.id.tv_expenses_title));
        // Waits for the load to settle; otherwise autoLoadMore could report the load still in
        // progress rather than that no page follows.
        ClientScreensTest.await(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        // After the last page, autoLoadMore starts no further load and returns false.
        assertFalse(refresh.autoLoadMore());
    }
}
