package com.brimemex.onesdk;

import static com.brimemex.onefunction.OneFunctionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.brimemex.onesdk.onesdkcore.framework.CancelFlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;

/** Account-cancellation withdraw flow (CancelFlowManager) against the stand-in OneSDK server. */
@RunWith(RobolectricTestRunner.class)
public class CancelFlowTest {
    private Activity activity;
    private final AtomicInteger done = new AtomicInteger();

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The player asked elsewhere (account centre) to delete the account. */
    private static void applyForCancellation(String username, String userId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("url.onesdk-api.example")
                + "/sdkapi/cancellation/apply").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + username + "&userId=" + userId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private void check(String username) {
        CancelFlowManager.getInstance().checkCancellationStatus(activity, "client", username, "欢迎回来",
                done::incrementAndGet);
    }

    @Test
    public void aPendingCancellationIsWithdrawnFromTheDialog() throws Exception {
        applyForCancellation("alice", "9_1001");
        check("alice");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("撤回注销", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, done.get());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> done.get() == 1);
        assertFalse(dialog.isShowing());
        assertEquals("已撤回注销", ShadowToast.getTextOfLatestToast());

        // withdrawn: the next check finds nothing pending and continues with the default text
        check("alice");
        await(() -> done.get() == 2);
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepingTheCancellationClosesTheDialogAndReleasesTheLock() throws Exception {
        applyForCancellation("bob", "9_1002");
        check("bob");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // while the dialog is open further checks end at once, and neither an empty username nor a
        // busy check frees the dialog's lock or sends a second request
        check("bob");
        assertEquals(1, done.get());
        check("");
        check("bob");
        assertEquals(3, done.get());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(4, done.get());
        assertFalse(dialog.isShowing());
        // the lock is free again: the still pending cancellation shows its dialog once more
        check("bob");
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // back keeps it too
        ShadowDialog.getLatestDialog().cancel();
        await(() -> done.get() == 5);
    }
}
