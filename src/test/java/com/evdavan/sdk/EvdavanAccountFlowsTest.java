/*
 * Runs the SDK's login, account, payment and QR flows end to end under Robolectric against
 * EvdavanAccountService. Each test registers users there, starts a game activity, calls an
 * EvdavanPlatform entry point and drives the screens it opens by view id name. Results reach the
 * test through listeners that append to lists, and await polls until the wanted code or toast
 * appears. passwordLogin is the shared way in for tests that need a signed-in user, and the @After
 * method logs out and tears the platform down so the next test starts without a session.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.floatwindow.GameRoleHolder;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.FindPasswordEmailFragment;
import com.evdavan.sdk.ui.login.GameActivateFragment;
import com.evdavan.sdk.ui.login.PhoneLoginFragment;
import com.evdavan.sdk.ui.login.TipsWarnFragment;
import com.evdavan.sdk.ui.login.VerificationCodeFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.EvdavanAccountService;

@RunWith(RobolectricTestRunner.class)
public class EvdavanAccountFlowsTest {
    /**
     * JUnit makes a new instance for each test, so this is null until the test calls startGame,
     * and logout skips teardown in that case.
     */
    private Activity game;

    @After
    public void logout() {
        if (game != null) {
            // EvdavanPlatform is reached through getInstance and so outlives the test; logging out
            // and destroying it keeps a session from carrying into the next test.
            EvdavanPlatform.getInstance().logoutAccount(game);
            EvdavanPlatform.getInstance().onDestroy("");
        }
    }

    private ActivityLogin passwordLogin(String account, String password, List<Integer> codes) {
        // Response codes from the game's login listener collect in codes. The method returns as
        // soon as the login button is tapped, so callers await the code they expect or pick up the
        // next activity.
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin login = next(ActivityLogin.class);
        type(login, "lib_account", account);
        type(login, "lib_password", password);
        tap(login, "lib_login");
        return login;
    }

    @Test
    public void findPasswordByEmailSetsTheNewPasswordAndLogsIn() {
        EvdavanAccountService.register("frank", null, "frank@mail.example", "old-pass");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().doEvdavanLogin(game, codes::add);
        ActivityLogin login = next(ActivityLogin.class);
        // The forget-password link switches the same ActivityLogin to the e-mail form, whose
        // confirm opens ActivityAuthCode. There the code the service sent to the address and the
        // new password are entered together.
        tap(login, "lib_forget_password");
        await(() -> screen(login) instanceof FindPasswordEmailFragment);
        type(login, "lib_account", "frank@mail.example");
        tap(login, "lib_confirm");

        ActivityAuthCode code = next(ActivityAuthCode.class);
        type(code, "lib_code", EvdavanAccountService.sentCode("frank@mail.example"));
        type(code, "lib_password", "new-pass");
        tap(code, "lib_confirm");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        // Logging out and clearing codes makes the second login prove the new password on its own
        // rather than reuse the session the reset produced.
        EvdavanPlatform.getInstance().logoutAccount(game);

        codes.clear();
        passwordLogin("frank@mail.example", "new-pass", codes);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
    }

    @Test
    public void anInactiveAccountEntersItsActivationCodeBeforeTheGameHearsTheLogin() {
        long id = EvdavanAccountService.register("gina", null, null, "pw-gina");
        // requireActivation makes the right password insufficient: the login opens a second
        // ActivityLogin on GameActivateFragment, and the game is not told of success until a valid
        // code is entered.
        EvdavanAccountService.requireActivation(id);
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        passwordLogin("gina", "pw-gina", codes);

        ActivityLogin activate = next(ActivityLogin.class);
        assertTrue(screen(activate) instanceof GameActivateFragment);
        assertFalse(codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        // A made-up code must be refused with a toast first; issueActivationCode then supplies one
        // the service accepts, after which the account is active.
        type(activate, "lib_input_activation_num", "ACT000000");
        tap(activate, "lib_submit");
        await(() -> "invalid activation code".equals(ShadowToast.getTextOfLatestToast()));
        type(activate, "lib_input_activation_num", EvdavanAccountService.issueActivationCode());
        tap(activate, "lib_submit");
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        assertTrue(EvdavanPlatform.getInstance().getCurrentAccount(game).isActiveState());
    }

    @Test
    public void theLoginScreenShowsItsChecksAndTheServersRefusals() {
        game = EvdavanTestSupport.startGame();
        // The phone login screen checks its input before sending anything: first the terms box,
        // then the number format. Only a well-formed number with the box checked moves on to the
        // code screen.
        EvdavanPlatform.getInstance().loginForGame(game, code -> { }, false);
        ActivityStartAccount login = next(ActivityStartAccount.class);
        assertTrue(screen(login) instanceof PhoneLoginFragment);
        type(login, "lib_account", "13800000003");
        tap(login, "lib_next");
        assertEquals("Please accept the terms first", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        type(login, "lib_account", "123");
        tap(login, "lib_next");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());

        type(login, "lib_account", "13800000003");
        tap(login, "lib_next");
        await(() -> screen(login) instanceof VerificationCodeFragment);
        // The service records the type sent with the code request, and "16" is the value this
        // screen must send.
        assertEquals("16", EvdavanAccountService.sentCodeType("13800000003"));
        // Picks a code sure to differ from the one sent: if the service sent 000000 the test types
        // 111111, otherwise 000000. The server therefore always refuses, and the screen must stay
        // on VerificationCodeFragment.
        type(login, "lib_code", "000000".equals(EvdavanAccountService.sentCode("13800000003")) ? "111111" : "000000");
        tap(login, "lib_submit");
        await(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(login) instanceof VerificationCodeFragment);
    }

    @Test
    public void aLoginTheServerRefusesWithAMessageOpensTheTipsScreen() {
        long id = EvdavanAccountService.register("hank", null, null, "pw-hank");
        // A banned account still gets the ordinary refusal toast for a wrong password. Only the
        // right password reaches the ban, whose message opens a second ActivityLogin on
        // TipsWarnFragment while the game listener hears nothing.
        EvdavanAccountService.ban(id, "This account is locked");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        passwordLogin("hank", "pw-wrong", codes);
        await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));

        ActivityLogin login = passwordLogin("hank", "pw-hank", codes);
        ActivityLogin tips = next(ActivityLogin.class);
        assertTrue(screen(tips) instanceof TipsWarnFragment);
        assertEquals("This account is locked", ((TextView) view(tips, "tipsWarnTextView")).getText().toString());
        assertTrue(codes.isEmpty());
        login.finish();
    }

    @Test
    public void thirdPartyAndOneKeySignInsThatDeclineLeaveTheUserOnTheLoginScreen() {
        game = EvdavanTestSupport.startGame();
        // The login option list is saved before loginForGame, so the screen opened next is built
        // with it. With the terms box checked, tapping lib_other_login_1 brings up a dialog whose
        // Agree button starts the sign-in. Here that ends in a "Login failed" toast without
        // closing the screen.
        AppPreferences.getInstance().saveLoginOptionConfig(game, new ArrayList<>(Collections.singletonList(13)));
        EvdavanPlatform.getInstance().loginForGame(game, code -> { }, false);
        ActivityStartAccount login = next(ActivityStartAccount.class);
        ((CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        tap(login, "lib_other_login_1");
        android.app.Dialog terms = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickButton(terms.getWindow().getDecorView(), "Agree");
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        List<String> auth = new ArrayList<>();
        EvdavanAccountService.register("ivan", null, null, "pw-ivan");
        List<Integer> codes = new ArrayList<>();
        passwordLogin("ivan", "pw-ivan", codes);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        // After a normal login, authAccount for AuthType.MOBILE must end in onAuthCancel. Each
        // callback appends a distinct string, so the first entry shows which one ran and with what
        // type or code.
        EvdavanPlatform.getInstance().authAccount(game, AuthType.MOBILE, new EvdavanPlatform.OnAuthListener() {
            @Override public void onAuthSuccess(AuthType type) { auth.add("success"); }
            @Override public void onAuthFail(AuthType type, int code, String message) { auth.add("fail " + code); }
            @Override public void onAuthCancel(AuthType type) { auth.add("cancel " + type); }
        });
        await(() -> !auth.isEmpty());
        assertEquals("cancel MOBILE", auth.get(0));
    }

    @Test
    public void theRoleTheGameReportsIsKeptForItsServices() {
        game = EvdavanTestSupport.startGame();
        // Arguments go in the order role id, role name, server id, server name; the holder is read
        // back for the first three.
        EvdavanPlatform.getInstance().setRoleAndServer(game, "role-7", "Knight", 3, "North");
        GameRoleHolder role = GameRoleHolder.getInstance();
        assertEquals("Knight", role.getRoleName());
        assertEquals(3, role.getServerId());
        assertEquals("role-7", role.getRoleId());
    }

    @Test
    public void aPaymentCreatesTheOrderOnThePayServerAndEndsUnpaid() {
        EvdavanAccountService.register("lena", null, null, "pw-lena");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        passwordLogin("lena", "pw-lena", codes);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));

        EvdavanOrder order = new EvdavanOrder();
        // System.nanoTime keeps the order number apart from orders already on the service, which
        // the check below searches by number.
        order.setOrderNo("order-" + System.nanoTime());
        order.setPrice(6);
        order.setGoodId("gems-60");
        order.setGoodNum(1);
        order.setGoodInfo("60 gems");
        order.setServerId(3);
        List<Integer> pay = new ArrayList<>();
        // Lets a second of queued main-thread work run after login before the payment starts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        EvdavanPlatform.getInstance().payment(game, order, pay::add);
        await(() -> pay.contains(ResponseCode.PLATFORM_ORDER_PAY_FAIL));

        // The listener must hear exactly two codes, order created then payment failed, in that
        // order and nothing else.
        assertEquals(List.of(ResponseCode.PLATFORM_ORDER_SUCCESS, ResponseCode.PLATFORM_ORDER_PAY_FAIL), pay);
        boolean created = false;
        // Any order on the service with this number and good id sets created, and |= keeps it true
        // once found.
        for (java.util.Map<String, String> o : EvdavanAccountService.orders()) {
            created |= order.getOrderNo().equals(o.get("orderNo")) && "gems-60".equals(o.get("goodId"));
        }
        assertTrue(created);
    }

    @Test
    public void scannedQrCodesLogInThePcGameOrHandOverTheAccount() {
        long id = EvdavanAccountService.register("mona", null, null, "pw-mona");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        passwordLogin("mona", "pw-mona", codes);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        List<String> broadcasts = new ArrayList<>();
        android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        // Only the PC-login action is registered, and it is matched exactly as spelt here.
        EvdavanPlatform.registerReceiver(game, receiver, new String[] {"evdavan.intent.action.PCLOIGN_SUCCESS"});

        // A login QR opens ScanCodeActivity showing the game name. Confirming marks the code as
        // confirmed for this user's id on the service and sends the broadcast exactly once.
        String loginQr = EvdavanAccountService.createLoginQr("Star Game", "pc-9");
        EvdavanPlatform.getInstance().validateQrCode(game, loginQr, null);
        Activity confirm = next(ScanCodeActivity.class);
        assertEquals("Star Game", ((TextView) view(confirm, "lib_game_name")).getText().toString());
        tap(confirm, "lib_confirm");
        await(confirm::isFinishing);
        assertEquals("confirmed:" + id, EvdavanAccountService.qrState(loginQr));
        assertEquals(List.of("evdavan.intent.action.PCLOIGN_SUCCESS"), broadcasts);
        // The receiver is removed before the auth QR, which is checked only through its listener.
        EvdavanPlatform.unRegisterReceiver(game, receiver);

        List<String> handedOver = new ArrayList<>();
        // An auth QR for the same user hands the account over through onValidateSuccess, and the
        // token given must be the one the signed-in account holds.
        EvdavanPlatform.getInstance().validateQrCode(game, EvdavanAccountService.createAuthQr(id),
                new EvdavanPlatform.OnQrCodeValidateListener() {
                    @Override public void onFail(int code, String message) { handedOver.add("fail " + code); }
                    @Override public void onValidateSuccess(com.evdavan.sdk.bean.UserAuthInfo info) {
                        handedOver.add(info.getUserId() + " " + info.getToken());
                    }
                });
        await(() -> !handedOver.isEmpty());
        assertEquals(id + " " + EvdavanPlatform.getInstance().getCurrentAccount(game).getToken(), handedOver.get(0));
    }

    @Test
    public void theRealNameCheckStoresTheIdentityAndTellsTheGame() {
        EvdavanAccountService.register("nina", null, null, "pw-nina");
        game = EvdavanTestSupport.startGame();
        List<Integer> codes = new ArrayList<>();
        passwordLogin("nina", "pw-nina", codes);
        await(() -> codes.contains(ResponseCode.PLATFORM_LOGIN_SUCCESS));
        // A fresh user has no identification until the form is submitted.
        assertFalse(EvdavanPlatform.getInstance().isHasIdentification(game));

        List<Integer> results = new ArrayList<>();
        // realNameAuthentication opens its form in an ActivityContainer whose fields are found by
        // the id names etRealNameInput and etIdNumberInput. The listener must receive only the
        // identification-success code, and the name must then be stored on the current account.
        EvdavanPlatform.getInstance().realNameAuthentication(game, results::add);
        Activity form = next(com.evdavan.sdk.ui.ActivityContainer.class);
        type(form, "etRealNameInput", "Zhang San");
        type(form, "etIdNumberInput", "11010519491231002X");
        tap(form, "btnConfirm");
        await(() -> !results.isEmpty());
        assertEquals(List.of(ResponseCode.PLATFORM_IDENTIFICATION_SUCCESS), results);
        assertTrue(EvdavanPlatform.getInstance().isHasIdentification(game));
        assertEquals("Zhang San", EvdavanPlatform.getInstance().getCurrentAccount(game).getIdentification().getRealName());
    }

    /**
     * Clicks every TextView in the tree whose text matches and that has a click listener, idling
     * the main looper after each. A matching view without a listener is passed over, and after a
     * click the search goes on through the remaining siblings. Nothing is reported when no view
     * matches, so callers check the outcome themselves.
     */
    private static void clickButton(android.view.View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.performClick()) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickButton(group.getChildAt(i), text);
            }
        }
    }
}
