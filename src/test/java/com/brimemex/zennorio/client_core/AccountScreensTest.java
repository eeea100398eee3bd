package com.brimemex.zennorio.client_core;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.ui.AccountManageActivity;
import com.brimemex.zennorio.client_core.ui.HomeActivity;
import com.brimemex.zennorio.client_core.ui.HomeTestSupport;
import com.brimemex.zennorio.client_core.ui.expenses.ExpensesRecordActivity;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.wellevia.activity.ActivityWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account screen as HomeActivity's account button opens it for a user logged in through OneSDK. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends HomeTestSupport {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ActivityController<HomeActivity> controller;

    /** Closes the home screen; the account SDK's double-tap guard forgets the user-centre tap (the clock restarts each test). */
    @After
    public void closeHome() throws Exception {
        controller.pause().stop().destroy();
        java.lang.reflect.Field last = com.evdavan.sdk.util.ClickUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The launcher's screen after its splash, logged in with a phone number and the SMS code, tips read. */
    private HomeActivity loggedInHome(String phone) {
        controller = launch();
        HomeActivity home = controller.get();
        loginPastTips(home, phone);
        return home;
    }

    /** The next activity started anywhere in the app, of the given class. */
    private Intent started(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** The entry at that place of the list as the screen lays it out, seen on screen. */
    private static View row(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getLayoutManager().findViewByPosition(position);
        assertTrue(row.getGlobalVisibleRect(new Rect()));
        return row;
    }

    @Test
    public void eachAccountButtonOpensItsPageAndLoggingOutClosesTheScreen() {
        HomeActivity home = loggedInHome("13900000301");
        home.findViewById(R.id.ivAccountManage).performClick();
        AccountManageActivity account = next(AccountManageActivity.class);
        RecyclerView rows = account.findViewById(R.id.rv_account_manage);
        int[] titles = {R.string.cg_account_security, R.string.cg_expenses_record, R.string.cg_feedback,
                R.string.cg_about_agreement, R.string.cg_about_description};
        assertEquals(titles.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(account.getString(titles[i]), ((TextView) row(rows, i).findViewById(R.id.tv_item_title)).getText().toString());
        }

        // account security: the account SDK's user centre, through OneSDK
        row(rows, 0).performClick();
        assertTrue(started(ActivityPersonCenter.class) != null);
        row(rows, 1).performClick();
        assertTrue(started(ExpensesRecordActivity.class) != null);
        // feedback: the support site's page in the web activity screen
        row(rows, 2).performClick();
        assertEquals(System.getProperty("url.support.service.example") + "/m/sdk_kf3/index.html",
                started(ActivityWebActivity.class).getStringExtra("url"));
        // agreement: the compliance page in a web view
        row(rows, 3).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        WebView web = (WebView) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
                System.getProperty("url.static.xinghe.example") + "/www/compliance.html"));
        agreement.dismiss();
        row(rows, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment description = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("desc_dialog");
        assertEquals(account.getString(R.string.cg_desc_settings_title),
                ((TextView) description.requireView().findViewById(R.id.tvTitle)).getText().toString());
        description.dismiss();

        // logging out on the home screen (its LogoutEvent) closes the account screen
        home.findViewById(R.id.ivLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(home.getResources().getIdentifier("positive", "id", home.getPackageName())).performClick();
        await(account::isFinishing);
    }
}
