package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.LoginPageManager;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.GameActivateFragment;
import com.evdavan.sdk.ui.login.FastLoginFragment;
import com.evdavan.sdk.ui.login.PhoneLoginFragment;
import com.evdavan.sdk.util.TimeUtil;

import java.util.HashMap;

/**
 * The login flow: opens the login screens, runs the login requests (saving the account that
 * logs in), and ends the flow by telling CorePlatform (and so the caller's listener) the result.
 */
public class LoginManager {

    /** A login screen's host: whether this is the game's own login and whether it reports success. */
    public interface LoginHost {
        boolean isPrimaryLogin();

        boolean isLoggedIn();
    }

    /** A user-centre host: whether changing the bound phone asks for a new login. */
    public interface Host {
        boolean shouldRelogin();
    }

    public interface HostActivity {
        boolean isFullScreenMode();
    }

    /** A login host that ends the flow when a login succeeds (else the screen only closes). */
    public interface LoginStateProvider {
        boolean isLoginFinished();
    }

    /** The real-name tips the server's config gives (null: the layout's own text). */
    public static class RealNameConfig {
        private final String tips;

        RealNameConfig(String tips) {
            this.tips = tips;
        }

        public String getTips() {
            return tips;
        }
    }

    private static final LoginManager INSTANCE = new LoginManager();
    private static final String PREFS = "evdavan_preference_login";
    private AccountTemp accountTemp;
    /** The account logged in when the login screens opened (0: nobody). */
    private long previousUserId;
    private EvdavanPlatform.OnIdentificationStateListener identificationStateListener;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    // ---- screens

    /** Opens the saved-account list when there is one (and the config allows it), else phone login. */
    public void startLogin(Context context) {
        Account current = CorePlatform.getInstance().getCurrentAccount(context);
        previousUserId = current == null ? 0 : current.getUserId();
        boolean hasAccounts = !AccountDatabase.getInstance(context).getAccounts().isEmpty();
        ActivityStartAccount.start(context, hasAccounts && ConfigManager.getInstance().isFastLoginEnabled(context)
                ? FastLoginFragment.class : PhoneLoginFragment.class);
    }

    /** The full login chooser (phone login with the other ways to log in); mode: how it shows. */
    public void showLogin(Activity activity, boolean loggedIn, int mode) {
        Account current = CorePlatform.getInstance().getCurrentAccount(activity);
        previousUserId = current == null ? 0 : current.getUserId();
        ActivityStartAccount.start(activity, PhoneLoginFragment.class);
    }

    public void showLoginScreen(Context context) {
        startLogin(context);
    }

    public void returnToLogin(Context context) {
        returnToLogin(context, true);
    }

    /** Closes the open login pages and starts over. */
    public void returnToLogin(Context context, boolean accountCheckNeeded) {
        LoginPageManager.getInstance().clearStack();
        startLogin(context);
    }

    /** The login succeeded: the caller hears it and the login pages close. */
    public void openMainScreen(Activity activity) {
        finishLogin(activity);
    }

    /**
     * Another account than the one logged in before: the caller hears "account changed". An
     * account the server holds inactive first enters its activation code (GameActivateFragment,
     * which ends the login).
     */
    public void finishLogin(Context context) {
        finishLoginWithMessage(context, null);
    }

    public void finishLoginWithMessage(Context context, String message) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null && !account.isActiveState()) {
            ActivityLogin.startFragment(context, GameActivateFragment.class);
            return;
        }
        long previous = previousUserId;
        previousUserId = 0;
        if (account != null && previous != 0 && previous != account.getUserId()) {
            CorePlatform.getInstance().onLoginSuccess(context, account);
            onLoginFinished(context, false);
        } else if (message == null) {
            CorePlatform.getInstance().onLoginSucceeded(context, account);
        } else {
            CorePlatform.getInstance().onLoginWithMessage(context, account, message);
        }
    }

    /** The automatic login succeeded. */
    public void onLoginSuccess(Context context) {
        finishLogin(context);
    }

    /** Closes the login pages without a result (a second login from inside the game). */
    public void closeLogin(Context context) {
        LoginPageManager.getInstance().clearStack();
    }

    /** The user left the login: the caller hears "cancelled" and the pages close. */
    public void cancelLogin(Activity activity) {
        CorePlatform.getInstance().setLoginState(activity, ResponseCode.PLATFORM_LOGIN_CANCEL);
        LoginPageManager.getInstance().clearStack();
    }

    /** After the login listener heard success: close the login pages and show the float window over the game. */
    public void onLoginFinished(Context context, boolean withMessage) {
        LoginPageManager.getInstance().clearStack();
        Context game = CorePlatform.getInstance().getContext();
        EdgeManager.getInstance().show(game != null ? game : context);
    }

    public void onLoginCancelled(Context context, String type, String token, String message) {
        EventReporter.getInstance().report(context, "loginCancel", eventParams(type, message));
    }

    public void notifyLogout(Context context) {
        EdgeManager.getInstance().setShowing(false);
        NotificationManager.getInstance().refresh();
    }

    public void handleLoginFailure(Context context, String loginName, String type, NetworkResponse2<?> response) {
        EventReporter.getInstance().report(context, "loginFail",
                eventParams(type, response == null ? null : response.getCode() + " " + response.getMessage()));
    }

    public void handleLoginResult(Context context, String loginName, String type, NetworkResponse2<?> response) {
        handleLoginFailure(context, loginName, type, response);
    }

    private static HashMap<String, String> eventParams(String type, String message) {
        HashMap<String, String> params = ResourceUtil.getParams();
        params.put("type", String.valueOf(type));
        params.put("msg", String.valueOf(message));
        return params;
    }

    // ---- how the user logged in last

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setLoginType(Context context, String type) {
        prefs(context).edit().putString("login_type", type).apply();
    }

    public void clearLoginType(Context context, String type) {
        if (type.equals(prefs(context).getString("login_type", null))) {
            prefs(context).edit().remove("login_type").apply();
        }
    }

    public void recordLoginType(Context context, String actionKey, String mode) {
        prefs(context).edit().putString("login_type", actionKey).putString("login_mode", mode).apply();
    }

    public void recordLoginMode(Context context, String mode) {
        prefs(context).edit().putString("login_mode", mode).apply();
    }

    public void setLoginMode(Context context, String mode) {
        recordLoginMode(context, mode);
    }

    public void clearLoginState(Context context) {
        prefs(context).edit().clear().apply();
        accountTemp = null;
    }

    // ---- the account of a login in progress (face checks)

    public AccountTemp createAccountTemp() {
        if (accountTemp == null) {
            accountTemp = new AccountTemp();
        }
        return accountTemp;
    }

    public void setAccountTemp(AccountTemp accountTemp) {
        this.accountTemp = accountTemp;
    }

    // ---- real name

    public RealNameConfig getRealNameConfig(Context context) {
        return new RealNameConfig(ConfigManager.getInstance().getRealNameTips());
    }

    public void setIdentificationStateListener(EvdavanPlatform.OnIdentificationStateListener listener) {
        this.identificationStateListener = listener;
    }

    public void onRealNameResult(int code) {
        if (identificationStateListener != null) {
            identificationStateListener.onIdentificationResult(code);
        }
    }

    // ---- login requests (worker thread); the account that logs in is saved as the current one

    public NetworkResponse2<Account> loginWithPassword(Context context, String account, String password) {
        return save(context, new ApiClient(context).loginWithPassword(account, password));
    }

    public NetworkResponse2<Account> loginWithPhonePassword(Context context, String phone, String password) {
        return save(context, new ApiClient(context).loginWithPassword(phone, password));
    }

    /** account: a phone number or e-mail; credential: the code that was sent to it. */
    public NetworkResponse2<Account> loginWithEmailOrPhone(Context context, String account, String credential) {
        return save(context, new ApiClient(context).loginWithCode(account, credential));
    }

    public NetworkResponse2<Account> loginWithAlternate(Context context, String account, String credential) {
        return save(context, new ApiClient(context).loginWithCode(account, credential));
    }

    /** Sets a new password with the code sent to account (phone or e-mail) and logs in. */
    public NetworkResponse2<Account> resetPasswordLogin(Context context, String account, String newPassword) {
        ApiClient client = new ApiClient(context);
        return save(context, account.contains("@") ? client.resetPasswordByEmail(account, newPassword)
                : client.resetPasswordByPhone(account, newPassword));
    }

    private NetworkResponse2<Account> save(Context context, NetworkResponse2<Account> response) {
        if (response != null && response.getCode() == 0 && response.getData() != null
                && !TextUtils.isEmpty(response.getData().getToken())) {
            Account account = response.getData();
            account.setLastLoginTime(TimeUtil.formatTime(System.currentTimeMillis()));
            NotificationManager.getInstance().saveAccount(context, account);
            if (account.isNewLogin()) {
                CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), false, account);
            }
        }
        return response;
    }
}
