/*
 * Taps each button of the logged-in home screen and checks where it leads: a started activity
 * intent, or a dialog fragment found by its tag. payScreenOpensOn() holds the shared pay-dialog
 * checks for the renew and recharge buttons. The back test checks the two-press timing. Helpers
 * such as launch, loginPastTips, started, shownDialog and await come from HomeTestSupport.
 * closeHome() logs out whichever controller the test launched.
 */
package com.brimemex.zennorio.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brimemex.zennorio.client_core.R;
import com.brimemex.zennorio.client_core.ui.pay.PayDurationFragment;
import com.brimemex.zennorio.client_core.ui.pay.PayMonthlyCardFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.google.android.material.tabs.TabLayout;
import com.wellevia.activity.ActivityWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The logged-in home screen's buttons: PC scan login, download, help, renew and recharge, the activity list. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityButtonsTest extends HomeTestSupport {
    /**
     * Its shadow grants the camera permission the scan button needs.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by each test so closeHome() can log out the screen it launched.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void closeHome() {
        logout(controller);
    }

    /** Opens the pay screen with the button, checks the tab and the page it shows, and closes it. */
    private static void payScreenOpensOn(HomeActivity home, int button, int tab, Class<? extends Fragment> page) {
        // performClick() returns true only when a click listener is attached, so a button with no
        // handler fails here.
        assertTrue(home.findViewById(button).performClick());
        DialogFragment pay = shownDialog(home.getSupportFragmentManager(), "pay_dialog");
        assertEquals(tab, ((TabLayout) pay.requireView().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        // The page inside container_view is waited for rather than asserted at once, because the
        // child fragment manager may add it after the dialog shows.
        await(() -> page.isInstance(pay.getChildFragmentManager().findFragmentById(R.id.container_view)));
        pay.requireView().findViewById(R.id.ivClose).performClick();
        // Waiting until the tag is gone keeps the next call's shownDialog from finding this
        // closing dialog.
        await(() -> home.getSupportFragmentManager().findFragmentByTag("pay_dialog") == null);
    }

    @Test
    public void theButtonsOpenScanLoginDownloadHelpPayTabsAndTheActivityList() {
        controller = launch();
        HomeActivity home = controller.get();
        loginPastTips(home, "13900000201");

        // PC scan login: the user lets the scanner use the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(home.findViewById(R.id.ivScanCode).performClick());
        started(ScanCodeActivity.class);

        assertTrue(home.findViewById(R.id.ivDownload).performClick());
        Intent site = started(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals(home.getString(R.string.cg_official_url), site.getDataString());

        assertTrue(home.findViewById(R.id.ivRemainingTimeTips).performClick());
        DialogFragment help = shownDialog(home.getSupportFragmentManager(), "desc_dialog");
        assertEquals(home.getString(R.string.cg_tips_remain_time_help_title), ((TextView) help.requireView().findViewById(R.id.tvTitle)).getText().toString());
        // These are the same 30 and "05:00" the drawer's help shows.
        assertEquals(home.getString(R.string.cg_tips_remain_time_help_content, 30, "05:00"), ((TextView) help.requireView().findViewById(R.id.tvContent)).getText().toString());
        help.requireView().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Renew opens tab 0 with the monthly-card page; recharge opens tab 1 with the duration
        // page.
        payScreenOpensOn(home, R.id.btnRenew, 0, PayMonthlyCardFragment.class);
        payScreenOpensOn(home, R.id.btnRecharge, 1, PayDurationFragment.class);

        assertTrue(home.findViewById(R.id.ivShowActivity).performClick());
        Intent list = started(ActivityWebActivity.class);
        assertTrue(list.getStringExtra("url").contains("/page/list.html"));
    }

    /** Back asks for a second press (which would end the process); the request lapses after 2 s, so a later back asks again. */
    @Test
    public void backOnceAsksForASecondPressAndTheRequestLapsesAfterTwoSeconds() {
        controller = launch();
        HomeActivity home = controller.get();
        // Reset so the toast counts below start from zero.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // 2001 ms is just past the 2-second window. The next back press therefore counts as a
        // first press again: it shows a second toast and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
    }
}
