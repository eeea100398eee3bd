/*
 * Drives OneSDK through the advanced API that OneSDKManagerAPI hands out, on the evdavan channel
 * (id 9). Some tests skip the platform's login screens by signing an account in directly; others
 * fill in those screens through their views. Every callback appends a short line to heard, so
 * assertions compare events as strings such as "login 9_55001 true". setUp registers a fresh
 * AppCompatActivity, and init runs onesdkInit then onCreate. After each test the platform is
 * signed out and its user info and login listener are cleared, so no login state carries into the
 * next test. The tests cover config unsealing, login types, phone and passport login, pay, PC scan
 * login, roles, lifecycle and channel functions.
 */
package com.brimemex.onesdk;

import static com.brimemex.onefunction.OneFunctionSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.exception.ActivityNotRegisteredException;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.TortatixLoginFragment;
import com.evdavan.sdk.ui.login.VerificationCodeFragment;
import com.evdavan.sdk.manager.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.EvdavanAccountService;
import standin.server.StandInServer;

/** OneSDK driven as the bridge drives it: OneSDKManagerAPI over the evdavan channel. */
@RunWith(RobolectricTestRunner.class)
public class OneSDKTest {
    /**
     * Passed to onesdkInit on every init, and expected as the appId in the compliance URL checked
     * elsewhere.
     */
    static final int APP_ID = 1001;
    /** The app key the config asset onesdk_channel_config.cfg is sealed with. */
    static final String APP_KEY = "onesdk-demo-appkey-7f3a9c2e5b1d4860";

    private AppCompatActivity activity;
    private IOneSDKAPIAdvanced api;
    /**
     * Shared by all the callbacks below, so its order is the order the SDK reported events in.
     */
    private final List<String> heard = new ArrayList<>();

    private final IOneSDKAPICallback.IInitCallback initCallback = new IOneSDKAPICallback.IInitCallback() {
        @Override
        public void onInitSucceed() {
            heard.add("init");
        }

        @Override
        public void onInitFailed(String msg) {
            heard.add("init failed");
        }
    };
    private final IOneSDKAPICallback.ILoginCallback loginCallback = new IOneSDKAPICallback.ILoginCallback() {
        @Override
        public void onLoginSucceed(String userId, String token) {
            // The token is reduced to whether it is non-empty, so the line stays fixed, for
            // example "login 9_66001 true".
            heard.add("login " + userId + " " + !token.isEmpty());
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            heard.add("login failed " + code);
        }

        @Override
        public void onLoginCancelled() {
            heard.add("login cancelled");
        }
    };
    private final IOneSDKAPICallback.ILogoutCallback logoutCallback = new IOneSDKAPICallback.ILogoutCallback() {
        @Override
        public void onLogoutSucceed() {
            heard.add("logout");
        }

        @Override
        public void onLogoutFailed(String msg) {
            heard.add("logout failed");
        }
    };
    private final IOneSDKAPICallback.IPayCallback payCallback = new IOneSDKAPICallback.IPayCallback() {
        @Override
        public void onPaySucceed(String commonOrderId) {
            heard.add("paid " + commonOrderId);
        }

        @Override
        public void onPayFailed(String commonOrderId, int code, String msg) {
            // The order id is part of the line. A pay refused before any order exists reads "pay
            // failed -1 null".
            heard.add("pay failed " + code + " " + commonOrderId);
        }

        @Override
        public void onPayUnknown(String commonOrderId, String msg) {
            heard.add("pay unknown " + commonOrderId);
        }
    };

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        api = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
    }

    /** Leaves the platform as other tests find it: nobody signed in, no remembered user. */
    @org.junit.After
    public void signOutOfThePlatform() {
        // Logs the platform account out for this activity, then clears the remembered user and the
        // login listener that init set.
        com.evdavan.sdk.EvdavanPlatform.getInstance().logoutAccount(activity);
        CorePlatform.getInstance().setUserInfo(null);
        CorePlatform.getInstance().setLoginListener(null);
    }

    /**
     * onCreate runs after onesdkInit whether or not init succeeded, so "created" always follows
     * "init" or "init failed".
     */
    private void init(String appKey) {
        api.onesdkInit(APP_ID, appKey, initCallback, loginCallback, logoutCallback);
        api.onCreate(null, () -> heard.add("created"));
    }

    /** What the evdavan login screens do once the account server signed the player in. */
    private void platformSignsIn(long userId, String token) {
        Account account = new Account();
        account.setUserId(userId);
        account.setToken(token);
        CorePlatform.getInstance().setCurrentAccount(account);
        CorePlatform.getInstance().onLoginSucceeded(activity, account);
    }

    /** Logs in through the channel; returns the evdavan login screen that opened. */
    private Intent login(long userId) throws InterruptedException {
        // login waits until a screen has been started and consumes that intent. Only then does it
        // sign the account in, so the returned intent is the screen that login opened.
        api.onesdkLogin();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        // The token is "evdavan-token-" plus the id, which is never empty, so the login line ends
        // in "true".
        platformSignsIn(userId, "evdavan-token-" + userId);
        // Matches any line starting with "login", including "login failed" and "login cancelled";
        // callers assert the exact line afterwards.
        await(() -> heard.stream().anyMatch(h -> h.startsWith("login")));
        return screen;
    }

    @Test
    public void initReadsTheSealedConfigAndInitialisesTheChannel() {
        init(APP_KEY);
        assertEquals("[init, created]", heard.toString());
        // The channel id and both names come from the config asset once it is unsealed with
        // APP_KEY.
        assertEquals(9, api.onesdkGetChannelId());
        assertEquals("evdavan", api.onesdkGetChannelName());
        assertEquals("evdavan", api.onesdkGetBIName());
        // the platform got the config's app id and key, and the float view settings
        assertEquals(10086, AppPreferences.getInstance().getAppInfo(activity).getAppId());
        assertEquals("evdavan-demo-appkey", AppPreferences.getInstance().getAppInfo(activity).getAppKey());
        EdgeManager edge = EdgeManager.getInstance();
        assertEquals(AbstractFloatView.Direction.LEFT, edge.getDirection());
        assertEquals(0.35f, edge.getPositionRatio(), 0.001f);
        assertTrue(edge.isCanAdsorbMove() && edge.isMenuHorizontal() && !edge.isUseSmallFloatView());
    }

    @Test
    public void anotherAppKeyCannotOpenTheConfigAndInitFails() {
        // A key that cannot unseal the config makes init report failure, yet onCreate still
        // answers, and the core is not marked as initialised.
        init("some-other-app-key-0000000000000000");
        assertEquals("[init failed, created]", heard.toString());
        assertFalse(OneSDKCore.getInstance().isHasInit());
    }

    @Test
    public void theApiNeedsARegisteredActivityAndPassesItsExceptionsOnUnwrapped() {
        // Registering null leaves no activity, so getOneSDKAPI throws before any API object is
        // returned.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(null);
        try {
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
            throw new AssertionError("no activity registered");
        } catch (ActivityNotRegisteredException expected) {
            // the game must register its activity first
        }
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        IOneSDKAPI plain = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        try {
            // A null pay callback raises NullPointerException itself, showing that the proxy does
            // not wrap the API's exceptions.
            plain.onesdkPay(new OneSDKOrderParams(), null);
            throw new AssertionError("pay without a callback");
        } catch (NullPointerException expected) {
            // the proxy hands the API's own exception on, not a wrapped one
        }
    }

    @Test
    public void loginTypeFromTheConfigPicksTheLoginScreenAndTheSignedInAccountLogsIntoOneSDK() throws Exception {
        init(APP_KEY);
        // The login type is put into the login config after init and before onesdkLogin; type 2
        // opens ActivityLogin.
        OneSDKCore.getInstance().getLoginConfig().put("loginType", new Param(2));
        // an id above 2^31 stays whole
        Intent screen = login(3000000123L);
        assertEquals("com.evdavan.sdk.ui.login.ActivityLogin", screen.getComponent().getClassName());
        assertTrue(heard.toString(), heard.contains("login 9_3000000123 true"));
        assertTrue(api.onesdkIsHasLogin());
        assertEquals("9_3000000123", api.onesdkGetUserId());
        // The IP is the address the local server saw the request come from.
        assertEquals("127.0.0.1", api.getUserIP());

        api.onesdkLogout();
        assertTrue(heard.toString(), heard.contains("logout"));
        assertFalse(api.onesdkIsHasLogin());
    }

    @Test
    public void loginTypeOneOpensThePassportLoginAndItsAccountLogsIntoOneSDK() throws Exception {
        // The passport account must exist on the account service before its credentials are typed
        // in.
        EvdavanAccountService.registerPassport("gus@passport", "pw-gus");
        init(APP_KEY);
        OneSDKCore.getInstance().getLoginConfig().put("loginType", new Param(1));
        api.onesdkLogin();
        // Login type 1 starts its screen from the application, so next searches the application's
        // started activities.
        ActivityLogin login = next(ActivityLogin.class);
        assertTrue(((ActivityContainer) login).getCurrentFragment() instanceof TortatixLoginFragment);
        ((android.widget.TextView) view(login, "lib_account")).setText("gus@passport");
        ((android.widget.TextView) view(login, "lib_password")).setText("pw-gus");
        view(login, "lib_login").performClick();
        // Pressing login brings up a slider captcha, which the test support class solves on this
        // activity.
        com.evdavan.sdk.EvdavanTestSupport.solveSliderCaptcha(login);
        await(() -> heard.stream().anyMatch(h -> h.startsWith("login")));
        // The uid is assigned by the account service, so it is read back from the platform rather
        // than predicted.
        long uid = com.evdavan.sdk.EvdavanPlatform.getInstance().getCurrentAccount(activity).getUserId();
        assertTrue(heard.toString(), heard.contains("login 9_" + uid + " true"));
    }

    /**
     * Takes started intents from the application one by one and discards each with no component or
     * another class, until one for type turns up or await times out. Discarded intents are
     * consumed, so a later call does not see them. The match is then built and set up as a live
     * activity.
     */
    private <T extends android.app.Activity> T next(Class<T> type) throws InterruptedException {
        android.app.Application app = activity.getApplication();
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    private static android.view.View view(android.app.Activity host, String idName) {
        return host.findViewById(host.getResources().getIdentifier(idName, "id", host.getPackageName()));
    }

    /** The player signs in with phone and SMS code on the evdavan screens; returns the platform uid. */
    private long phoneLogin(String phone) throws Exception {
        // Clears any remembered user first, as the after-test hook does, before the phone screens
        // are driven.
        CorePlatform.getInstance().setUserInfo(null);
        api.onesdkLogin();
        ActivityStartAccount login = next(ActivityStartAccount.class);
        ((android.widget.TextView) view(login, "lib_account")).setText(phone);
        ((android.widget.CheckBox) view(login, "lib_cb_user_protocol")).setChecked(true);
        // Next, with the user agreement ticked, moves the container to the SMS code fragment. The
        // code typed there is the one the account service recorded for this phone.
        view(login, "lib_next").performClick();
        await(() -> ((ActivityContainer) login).getCurrentFragment() instanceof VerificationCodeFragment);
        ((android.widget.TextView) view(login, "lib_code")).setText(EvdavanAccountService.sentCode(phone));
        view(login, "lib_submit").performClick();
        // After the code is submitted an ActivityLogin opens, and its skip button finishes the
        // sign-in.
        view(next(ActivityLogin.class), "lib_skip").performClick();
        await(() -> heard.stream().anyMatch(h -> h.startsWith("login")));
        return com.evdavan.sdk.EvdavanPlatform.getInstance().getCurrentAccount(activity).getUserId();
    }

    @Test
    public void thePlayerSignsInOnTheEvdavanPhoneScreensAndTheAccountLogsIntoOneSDK() throws Exception {
        init(APP_KEY);
        long uid = phoneLogin("13900000077");
        assertTrue(heard.toString(), heard.contains("login 9_" + uid + " true"));
        assertEquals("9_" + uid, api.onesdkGetUserId());
        api.onesdkLogout();
        assertTrue(heard.toString(), heard.contains("logout"));
    }

    @Test
    public void payBooksAOneSDKOrderAndRefusesAnotherAccount() throws Exception {
        init(APP_KEY);
        // Paying before any login fails at once with code -1 and no order id.
        api.onesdkPay(new OneSDKOrderParams(), payCallback);
        assertTrue(heard.toString(), heard.contains("pay failed -1 null"));

        long uid = phoneLogin("13900000078");
        Account signedIn = CorePlatform.getInstance().getCurrentAccount(activity);
        OneSDKOrderParams order = new OneSDKOrderParams();
        order.setOrderNum("game-1");
        order.setPrice(6.0);
        order.setServerId(3);
        order.setProductId("gem6");
        order.setProductName("60 gems");
        order.setProductDesc("60 gems");
        order.setRoleId("r-1");
        // the platform account changed under the game: no pay, and the game hears it
        Account other = new Account();
        // The id uid + 1 makes the platform's current account differ from the one OneSDK logged in
        // with. Pay is refused with an OS order id, although a common order was already created.
        other.setUserId(uid + 1);
        other.setToken("x");
        CorePlatform.getInstance().setCurrentAccount(other);
        api.onesdkPay(order, payCallback);
        await(() -> heard.get(heard.size() - 1).startsWith("pay failed -1 OS"));
        assertNotNull(OneSDKCore.getInstance().getCommonOrderInfo().getOrderId());

        // the same account pays through the platform, which answers unpaid
        CorePlatform.getInstance().setCurrentAccount(signedIn);
        // The storage permission is granted and two seconds of looper time are run before the
        // second pay is made.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        int before = heard.size();
        api.onesdkPay(order, payCallback);
        await(() -> heard.size() > before);
        String answer = heard.get(before);
        // The answer must be a failure with a numeric code or unknown, with an OS order id, for
        // example "pay unknown OS1002". It must also not carry the id OS1001.
        assertTrue(answer, answer.matches("pay (failed -?\\d+|unknown) OS\\d+"));
        assertFalse(answer.endsWith(" OS1001"));
    }

    @Test
    public void pcScanLoginRunsOnTheChannelScannerAndHearsThePcSignIn() throws Exception {
        init(APP_KEY);
        List<Boolean> results = new ArrayList<>();
        // Before any login the scan reports false.
        com.brimemex.onefunction.open.OneFunctionSDK.extensionAPI().launchPCScanLogin(activity, results::add);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[false]", results.toString());

        login(66001L);
        com.brimemex.onefunction.open.OneFunctionSDK.extensionAPI().launchPCScanLogin(activity, results::add);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the player confirmed on the scanned PC
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("evdavan.intent.action.PCLOIGN_SUCCESS"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[false, true]", results.toString());
    }

    @Test
    public void rolesLifecycleAndChannelFunctionsReachThePlatform() throws Exception {
        init(APP_KEY);
        login(55001L);
        OneSDKUserInfo role = new OneSDKUserInfo();
        role.setRoleId("r-9");
        role.setRoleName("Hero");
        role.setZoneId(4);
        role.setZoneName("S4");
        api.onesdkSubmitEnterServerUserinfo(role, () -> heard.add("role"));
        // The role submitted for the zone reaches the float view's support info.
        assertEquals("Hero", com.evdavan.sdk.floatwindow.FloatView.KEFUINFO.getRoleName());

        api.onResume(() -> heard.add("resumed"));
        // A volume key is not handled and returns false; the back key reaches the exit callback.
        assertTrue(api.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null, () -> heard.add("exit")) == false);
        api.onKeyDown(KeyEvent.KEYCODE_BACK, null, () -> heard.add("exit"));
        assertTrue(heard.toString(), heard.containsAll(java.util.Arrays.asList("role", "resumed", "exit")));

        // Channel functions are named with the "evdavan_" prefix; an unknown name reports
        // unsupported.
        assertTrue(api.onesdkCommonIsSupportFunction("evdavan_startAccountHome"));
        assertTrue(api.onesdkCommonIsSupportFunction("evdavan_getPhone"));
        assertFalse(api.onesdkCommonIsSupportFunction("evdavan_noSuchFunction"));
        api.onesdkCommonCallFunction("evdavan_getCurrentAccount", null, (state, info) -> heard.add(state + " " + info));
        // The current account comes back with state 0 as JSON whose userId is the string "55001".
        assertTrue(heard.toString(), heard.get(heard.size() - 1).startsWith("0 {\"userId\":\"55001\""));
        int before = heard.size();
        // Calling an unsupported function never invokes its callback, so heard does not grow.
        api.onesdkCommonCallFunction("evdavan_noSuchFunction", null, (state, info) -> heard.add("answered"));
        assertEquals(before, heard.size());

        api.openUserCenter();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once signed in, the user centre opens a screen that is not the login screen.
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertNotNull(centre);
        assertFalse(centre.getComponent().getClassName().endsWith("ActivityLogin"));
        assertTrue(api.onesdkGetCommonIdentification().canIdentification());
    }
}
