/*
 * Exercises the OneFunction SDK through its public entry points, with StandInServer answering its
 * requests. Each test gets a fresh Activity: OneSDK is given that activity, then OneFunction is
 * configured with app id 1001 and fatigue toasts turned on. Tests reach the SDK's views by
 * resource-id name or by button text. They wait for asynchronous answers with await, which keeps
 * draining the main looper so that posted callbacks and dialogs actually run. The tests cover user
 * terms, the compliance web page, cdkey and real-name certify, redeem codes and heartbeats.
 */
package com.brimemex.onefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brimemex.fatigue.certify.view.InputDialog;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.userterm.UserTermManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** OneFunction as the program calls it: init, user terms, compliance page, cdkey and fatigue certify. */
@RunWith(RobolectricTestRunner.class)
public class OneFunctionSDKTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OneSDK is registered with the activity before OneFunction's initConfig, the same order
        // the other test classes use.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder().setAppId(1001).setAppKey("function-key")
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .setFatigueConfig(FunFatigueConfig.newBuilder().setHasToast(true).build()).build());
    }

    /**
     * Polls for up to 10 seconds. On each miss it idles the main looper, so work posted from
     * background threads runs, then sleeps 10 ms. Public and static so other test classes reuse
     * it.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean ok;
        // The supplier is checked once per round, and ok keeps the last result. A condition that
        // turns true on the final check still passes, and a timeout fails with "timed out".
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", ok);
    }

    /**
     * Depth-first search that returns the first Button, in child order, whose text equals text, or
     * null if none does. contentEquals compares against any CharSequence, so styled button text
     * still matches plain text.
     */
    public static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the id by its resource name at runtime. The result is null when no view with that
     * id is attached, which the user-term checks rely on to see the window gone.
     */
    private View view(String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    @Test
    public void userTermsShowTheChannelTextAgreeOnceAndAreRemembered() {
        List<String> heard = new ArrayList<>();
        UserTermManager.UserTermCallback callback = new UserTermManager.UserTermCallback() {
            @Override
            public void onAgree() {
                heard.add("agree");
            }

            @Override
            public void onDisagree() {
                heard.add("disagree");
            }
        };
        OneFunctionSDK.extensionAPI().openUserTerm(activity, new UserTermConfig(false, callback));
        // the classpath channel file names the evdavan channel (9): its asset entry is shown
        String text = ((TextView) view("lib_tip_textview")).getText().toString();
        assertTrue(text, text.contains("老虎账号"));

        // Disagreeing reports once and removes the terms window.
        view("lib_tip_serveTerms_disagreeButton").performClick();
        assertEquals("[disagree]", heard.toString());
        assertNull(view("lib_user_term_window"));

        OneFunctionSDK.extensionAPI().openUserTerm(activity, new UserTermConfig(false, callback));
        // channel 9 has no second step: one tap agrees and closes the view
        view("lib_tip_serveTerms_agreeButton").performClick();
        assertEquals("[disagree, agree]", heard.toString());
        assertNull(view("lib_user_term_window"));
        assertTrue(activity.getSharedPreferences("sp_one_user_term_cache_file", Context.MODE_PRIVATE)
                .getBoolean("sp_one_user_term_agree_key", false));

        // With agreement remembered, opening the terms again reports agree at once and shows no
        // window.
        OneFunctionSDK.extensionAPI().openUserTerm(activity, new UserTermConfig(false, callback));
        assertEquals("[disagree, agree, agree]", heard.toString());
        assertNull(view("lib_user_term_window"));
    }

    @Test
    public void complianceOpensTheServedPageInAWebView() {
        OneFunctionSDK.extensionAPI().openComplianceOnWebView(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the WebView as its first child; its last loaded URL
        // carries appId=1001 from the setUp config.
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandInServer.base() + "/static.xinghe.example/www/compliance.html?appId=1001"));
    }

    @Test
    public void cdkeyCertifyPassesAnIssuedCodeOnceAndKeepsTheViewForABadOne() throws Exception {
        List<String> heard = new ArrayList<>();
        OneFunctionSDK.extensionAPI().openCdkeyCertify(activity, new IExtensionCallback.IOpenCdkeyCetifyCallback() {
            @Override
            public void cdkeyPass(int code, String message) {
                heard.add("pass " + code);
            }

            @Override
            public void cdkeyFail(int code, String message) {
                heard.add("fail " + code);
            }
        });
        // The input dialog is posted to the main looper, so it only exists after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        Button submit = button(dialog.getWindow().getDecorView(), "提交");

        // An unknown code reports fail with code 1 and leaves the dialog open for another try.
        dialog.getField(0).setText("WRONG-1");
        submit.performClick();
        await(() -> heard.size() == 1);
        assertEquals("fail 1", heard.get(0));
        assertTrue(dialog.isShowing());

        // The code CDK-7788 passes with code 0, closes the dialog and shows a toast.
        dialog.getField(0).setText("CDK-7788");
        submit.performClick();
        await(() -> heard.size() == 2);
        assertEquals("pass 0", heard.get(1));
        assertFalse(dialog.isShowing());
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fatigueAsksForRealNameUntilAValidOneIsSaved() throws Exception {
        // Setting the user info starts the real-name check; its input dialog appears
        // asynchronously, hence the await.
        OneFunctionSDK.setGameUserInfo(activity, new GameUserInfo.Builder().setUid("9_4242").setToken("t")
                .setServerId(3).setRoleId("r-1").build());
        await(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        Button submit = button(dialog.getWindow().getDecorView(), "提交");

        dialog.getField(0).setText("张三");
        // A four-digit id number is refused with a toast, and the dialog stays open.
        dialog.getField(1).setText("1234");
        submit.performClick();
        await(() -> "身份信息有误，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // An 18-character id number ending in the X check character is accepted, and the dialog
        // closes.
        dialog.getField(1).setText("11010119900307123X");
        submit.performClick();
        await(() -> !dialog.isShowing());

        // a gift code of the issued form redeems once for the role
        List<String> redeemed = new ArrayList<>();
        // The same code redeemed twice: the first call succeeds and the second is refused as
        // already used, giving the two entries asserted below.
        OneFunctionSDK.extensionAPI().verifyRedeemCode(activity, "GIFT-55", (ok, msg) -> redeemed.add(ok + " " + msg));
        await(() -> redeemed.size() == 1);
        OneFunctionSDK.extensionAPI().verifyRedeemCode(activity, "GIFT-55", (ok, msg) -> redeemed.add(ok + " " + msg));
        await(() -> redeemed.size() == 2);
        assertEquals("[true 兑换成功, false 该码已被使用]", redeemed.toString());

        // certified: the next pre-login of this user opens no view
        OneFunctionSDK.setGameUserInfo(activity, new GameUserInfo.Builder().setUid("9_4242").setToken("t")
                .setServerId(3).setRoleId("r-1").build());
        // Gives the second check time to post a dialog. The latest dialog is still the closed
        // certify one, so no new view was shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void heartbeatsFollowThePlayerSignedInWhileStarted() throws Exception {
        GameUserInfo user = new GameUserInfo.Builder().setUid("9_5151").setToken("t").setServerId(3)
                .setRoleId("r-2").build();
        OneFunctionSDK.setGameUserInfo(activity, user);
        // onStart begins the started period; clearing the user right after leaves the heartbeat
        // nobody to report for.
        OneFunctionSDK.onStart();
        // signed out while started: no heartbeat runs for the missing user
        OneFunctionSDK.fatigueAPI().setGameUserInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        // signed in while started: a minute later the heartbeat's answer (not certified yet) is shown
        OneFunctionSDK.setGameUserInfo(activity, user);
        // idleFor advances the looper's clock by a minute, so a heartbeat scheduled for the
        // signed-in user runs and its answer is shown as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        // Ends the started period opened above.
        OneFunctionSDK.onStop();
    }
}
