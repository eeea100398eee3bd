/*
 * Covers the SDK's login flows on a Robolectric game activity: phone number with SMS code and a
 * new password, the terms link, name and password login, fast login from the saved list, switching
 * to another account, and passport login through a slider captcha. Each test hands the platform a
 * listener that gathers response codes into a list, waits until the expected code arrives, and
 * then checks the platform's current account or login status. The class does not extend the
 * support class and calls its helpers statically; it holds its own game and after each test logs
 * out and destroys the float window, so the platform singleton starts signed out.
 */
package com.evdavan.sdk;

import static com.evdavan.sdk.EvdavanTestSupport.await;
import static com.evdavan.sdk.EvdavanTestSupport.next;
import static com.evdavan.sdk.EvdavanTestSupport.screen;
import static com.evdavan.sdk.EvdavanTestSupport.tap;
import static com.evdavan.sdk.EvdavanTestSupport.type;
import static com.evdavan.sdk.EvdavanTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EmailLoginFragment;
import com.evdavan.sdk.ui.login.FastLoginFragment;
import com.evdavan.sdk.ui.login.TortatixLoginFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.PhoneLoginFragment;
import com.evdavan.sdk.ui.login.SetPasswordFragment;
import com.evdavan.sdk.ui.login.VerificationCodeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanLoginTest {
    /**
     * Null until a test starts the game, so logout skips tests that failed before then.
     */
    private Activity game;

    @After
    public void logout() {
        if (game != null) {
            EvdavanPlatform.getInstance().logoutAccount(game);
            EvdavanPlatform.getInstance().onDestroy("");
        }
    }

    @Test
    public void phoneAndSmsCodeLoginRegistersTheAccountAndTellsTheGame() {
        game = EvdavanTestSupport.startGame();
        // Gathers every response code the platform reports, in arrival order.
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(game, codes::add);

        ActivityStartAccount login = next(ActivityStartAccount.class);
        assertTrue(screen(login) instanceof PhoneLoginFragment);
        type(login, "lib_account", "13800000001");
        ((CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        tap(login, "lib_next");
        await(() -> screen(login) instanceof VerificationCodeFragment);

        // The code is read back from what the account service records as sent to that number.
        type(login, "lib_code", EvdavanAccountService.sentCode("13800000001"));
        tap(login, "lib_submit");
        // Setting the password happens in a new ActivityLogin rather than in the phone login
        // activity.
        ActivityLogin setPassword = next(ActivityLogin.class);
        assertTrue(screen(setPassword) instanceof SetPasswordFragment);
        type(setPassword, "lib_password", "phone-pass1");
        tap(setPassword, "lib_confirm");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));

        Account account = EvdavanPlatform.getInstance().getCurrentAccount(game);
        assertEquals("13800000001", account.getPhone());
        // Login status 1 while signed in; after logout the other test expects 0.
        assertEquals(1, EvdavanPlatform.getInstance().getLoginStatus(game));

        // After logging out, the same number and the password just set work on the password login
        // screen.
        EvdavanPlatform.getInstance().logoutAccount(game);
        codes.clear();
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin again = next(ActivityLogin.class);
        type(again, "lib_account", "13800000001");
        type(again, "lib_password", "phone-pass1");
        tap(again, "lib_login");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
    }

    @Test
    public void theTermsLinkOnThePhoneLoginScreenOpensTheTerms() {
        game = EvdavanTestSupport.startGame();
        EvdavanPlatform.getInstance().loginForGame(game, code -> { });
        ActivityStartAccount login = next(ActivityStartAccount.class);
        TextView terms = view(login, "lib_tv_user_protocol");
        Spanned text = (Spanned) terms.getText();
        // The first ClickableSpan in the text must cover exactly the words user terms; clicking it
        // opens an ActivityLogin hosting the webview fragment with the terms address in its extra.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("user terms", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(terms);
        ActivityLogin page = next(ActivityLogin.class);
        assertTrue(screen(page) instanceof GameSupportWebviewFragment);
        assertEquals("https://sdk-static.example/terms.html", page.getIntent().getStringExtra("extra_url_to_load"));
    }

    @Test
    public void passwordLoginThenLogoutThenFastLoginFromTheSavedList() {
        EvdavanAccountService.register("alice", null, "alice@mail.example", "secret1");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin login = next(ActivityLogin.class);
        assertTrue(screen(login) instanceof EmailLoginFragment);
        type(login, "lib_account", "alice");
        type(login, "lib_password", "secret1");
        tap(login, "lib_login");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        assertEquals("alice", EvdavanPlatform.getInstance().getCurrentAccount(game).getUserName());

        EvdavanPlatform.getInstance().logoutAccount(game);
        // Logout is reported to the listener from the last login, as its latest code.
        assertEquals(Integer.valueOf(ResponseCode.PLATFORM_LOGOUT), codes.get(codes.size() - 1));
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(game));
        assertEquals(0, EvdavanPlatform.getInstance().getLoginStatus(game));

        codes.clear();
        // Passing false opens the fast login screen, which lists the saved account.
        EvdavanPlatform.getInstance().loginForGame(game, codes::add, false);
        ActivityStartAccount fast = next(ActivityStartAccount.class);
        assertTrue(screen(fast) instanceof FastLoginFragment);
        assertEquals("alice", ((TextView) view(fast, "lib_name")).getText().toString());
        tap(fast, "lib_login_layout");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        assertEquals("alice", EvdavanPlatform.getInstance().getCurrentAccount(game).getUserName());

        // After fast login the float button is shown; hiding it takes its window off the screen,
        // and showing it again makes EdgeManager report it as showing.
        assertTrue(EdgeManager.getInstance().isShowing());
        View button = floatButton(game);
        assertTrue(button.isAttachedToWindow());
        EvdavanPlatform.getInstance().setHideFloatView(game, "", true);
        assertFalse(EdgeManager.getInstance().isShowing());
        assertFalse(button.isAttachedToWindow());
        EvdavanPlatform.getInstance().setHideFloatView(game, "", false);
        assertTrue(EdgeManager.getInstance().isShowing());
    }

    /** The float button the SDK put over the game's window. */
    private static View floatButton(Activity game) {
        int id = game.getResources().getIdentifier("evdavan", "id", game.getPackageName());
        // Same lookup as in EvdavanFloatWindowTest, written inline with fully qualified
        // Robolectric names.
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(game.getWindowManager())).getViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        throw new AssertionError("no float button");
    }

    @Test
    public void anotherAccountLoggingInIsReportedAsAccountChange() {
        EvdavanAccountService.register("carol", null, null, "pw-carol");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin first = next(ActivityLogin.class);
        type(first, "lib_account", "carol");
        type(first, "lib_password", "pw-carol");
        tap(first, "lib_login");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));

        EvdavanPlatform.getInstance().startAccountManage(game);
        Activity manage = next(ActivityPersonCenter.class);
        // Switching accounts goes from the user centre through fast login to the phone screen for
        // a number not used before.
        tap(manage, "lib_switch_account");
        ActivityStartAccount fast = next(ActivityStartAccount.class);
        tap(fast, "lib_other_login_method_layout");
        ActivityStartAccount phone = next(ActivityStartAccount.class);
        type(phone, "lib_account", "13800000002");
        ((CheckBox) view(phone, "lib_cb_user_protocol")).setChecked(true);
        tap(phone, "lib_next");
        await(() -> screen(phone) instanceof VerificationCodeFragment);
        type(phone, "lib_code", EvdavanAccountService.sentCode("13800000002"));
        tap(phone, "lib_submit");
        // The password step is skipped; a different account logging in is reported as
        // PLATFORM_CHANGE_ACCOUNT and not as a plain login success.
        tap(next(ActivityLogin.class), "lib_skip");
        await(() -> codes.contains(ResponseCode.PLATFORM_CHANGE_ACCOUNT));
        assertEquals("13800000002", EvdavanPlatform.getInstance().getCurrentAccount(game).getPhone());
    }

    @Test
    public void passportLoginPassesTheSliderCaptchaTheServerAsksFor() {
        EvdavanAccountService.registerPassport("erin@passport", "pw-erin");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        // The listener is set directly, because the login screen is started by hand instead of
        // through a login call.
        EvdavanPlatform.getInstance().setLoginListener(codes::add);
        ActivityLogin.start(game, TortatixLoginFragment.class, (short) 93, true, false, false);
        ActivityLogin login = next(ActivityLogin.class);
        type(login, "lib_account", "erin@passport");
        type(login, "lib_password", "pw-erin");
        tap(login, "lib_login");
        // The server asks for a slider captcha after the login tap, and the support helper solves
        // it before success can arrive.
        EvdavanTestSupport.solveSliderCaptcha(login);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        assertEquals("erin@passport", EvdavanPlatform.getInstance().getCurrentAccount(game).getUserName());
    }
}
