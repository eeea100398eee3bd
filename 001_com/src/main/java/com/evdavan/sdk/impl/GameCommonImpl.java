/*
 * Implements the game-facing GameApi by checking login and init state on the CorePlatform
 * singleton, then opening SDK screens, starting tasks or forwarding to managers such as
 * PayManager, LoginManager and UserAuthManager. Login runs loginForGame, then SdkConfigLoader,
 * loginWithCheck for permissions, and startLoginFlow. startLoginFlow either opens the quick-login
 * screen for stored user info or goes through checkAndAutoLogin and autoLogin, which verifies a
 * saved account with LoginCallback or opens the login screen. loginForGame stores the context and
 * autoLogin flag on the instance, and loginCallback reads them when CorePlatform calls its
 * onPause. Most account actions first need a current account and a passing ensureServiceInfo, and
 * otherwise show a toast and return.
 */
package com.evdavan.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.PayCallbacks;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayAccountInfo;
import com.evdavan.pay.task.BaseTask;
import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.QrLoginResult;
import com.evdavan.sdk.bean.SdkConfig;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.common.SdkCommon;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.floatwindow.GameRoleHolder;
import com.evdavan.sdk.lite.LiteLoginManager;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.manager.UserAuthManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.IdentificationFlow;
import com.evdavan.sdk.ui.auth.AuthRequests;
import com.evdavan.sdk.ui.center.AccountHomeFragment;
import com.evdavan.sdk.ui.theme2.ThemeListFragment;
import com.evdavan.sdk.ui.game.BigRWebviewFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EmailLoginFragment;
import com.evdavan.sdk.ui.login.QuickLoginFragment;
import com.evdavan.sdk.ui.login.TortatixLoginFragment;
import com.evdavan.sdk.ui.login.task.AccountFetcher;
import com.evdavan.sdk.ui.login.task.VerifyTokenTask;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.scanCode.ScanCodeConfirmFragment;
import com.evdavan.sdk.ui.scanCode.task.QrCodeValidateTask;
import com.evdavan.sdk.ui.setting.AccountManageFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.BindWmPassportFragment;
import com.evdavan.sdk.ui.setting.CheckUserIdentificationFragment;
import com.evdavan.sdk.ui.setting.helper.ChangePasswordTask;
import com.evdavan.sdk.ui.setting.helper.SdkConfigLoader;
import com.evdavan.sdk.ui.setting.helper.VerifyPhoneHelper;
import com.evdavan.sdk.ui.setting.helper.WmPassportHelper;
import com.evdavan.sdk.util.ClickUtils;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.PermissionUtils;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.HashMap;

/**
 * Holds per-instance state (the last login context, the autoLogin flag and the valid-account
 * listener), so calls that rely on each other, such as loginForGame and the later onPause
 * callback, must go through the same instance.
 */
public class GameCommonImpl implements GameApi {

    private static final String TAG = "GameCommonI";

    /**
     * Static, so setZennoRioMode affects every instance and LoginCallback.
     */
    private static boolean zennoRioMode;

    /**
     * Written only by loginForGame and read by loginCallback, so a login resumed from onPause uses
     * the context of the most recent loginForGame call.
     */
    private Context context;
    /**
     * Set by getValidAccount and read by notifyValidAccount; a second getValidAccount call before
     * the first task finishes replaces it, so both results go to the newer listener.
     */
    private EvdavanPlatform.OnValidAccountListener validAccountListener;


    /**
     * Stored with context by loginForGame; both startLoginFlow and loginCallback.onPause pass this
     * field, not a parameter, to checkAndAutoLogin.
     */
    private boolean autoLogin;

    /**
     * Registered on CorePlatform by startLoginFlow; until then CorePlatform has no reference to
     * it, so the resumed login in onPause can only happen after a loginForGame call has set
     * context and autoLogin.
     */
    private final CorePlatform.ActivityStateListener loginCallback
            = new CorePlatform.ActivityStateListener() {

        @Override
        public void onPause() {
            // 同意用户协议后继续登录
            checkAndAutoLogin(context, autoLogin);
        }

        @Override
        public void onResume() {
            // 不同意用户协议
            Logger2.info(TAG, "disagree user terms");
        }
    };

    @Override
    public void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener) {
        // The listener overload always asks for auto-login; the boolean overload below passes a
        // null listener.
        loginForGame(context, listener, true);
    }

    @Override
    public void loginForGame(Context context, boolean autoLogin) {
        loginForGame(context, null, autoLogin);
    }

    @Override
    public void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener, boolean autoLogin) {
        // Returns before storing anything, so a failed init leaves context and autoLogin from any
        // earlier call in place.
        if(!CorePlatform.getInstance().isInitSuccess()) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            return;
        }
        this.context = context;
        this.autoLogin = autoLogin;

        // Resetting the checked flag and context happens before the config load, so the callbacks
        // below run against this call's state.
        CorePlatform.getInstance().setCheckedFlag(false);
        CorePlatform.getInstance().setContext(context);

        // The login continues on both onLoaded and onFailed, so a config load failure does not
        // block login; the loaded SdkConfig is not used here.
        SdkConfigLoader.getInstance().load(context, new SdkConfigLoader.Callback<SdkConfig>() {
            @Override
            public void onLoaded(SdkConfig sdkConfig) {

                loginWithCheck(context, listener);
            }

            @Override
            public void onFailed() {

               loginWithCheck(context, listener);
            }
        }, true);
    }

    private void loginWithCheck(Context context, EvdavanPlatform.OnLoginListener listener) {
        // Only an Activity can request permissions; for any other context with permissions
        // required, the login stops and the listener, if any, gets finishLoginProgress(2).
        if (ConfigManager.getInstance().isPermissionRequired(context)) {
            if (context instanceof Activity) {
                PermissionUtils.requestActivityPermissions((Activity) context, true, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isSuccess) {
                        // Continues whatever the permission result is, so a denied request still
                        // reaches the login flow.
                        startLoginFlow(context, listener);
                    }
                });
            } else if (listener != null) {
                listener.finishLoginProgress(2);
            }
        } else {
            startLoginFlow(context, listener);
        }
    }

    private void startLoginFlow(Context context, EvdavanPlatform.OnLoginListener listener) {
        // Reported before any branch, so loginBegin is logged even when the flow then fails
        // ensureServiceInfo in checkAndAutoLogin.
        EventReporter.getInstance().report(context, 1, "loginBegin", ResourceUtil.getParams());

        // Login type 0 marks this game-login path; readyToLogin sets 1 for the direct Evdavan and
        // Tortatix screens.
        CorePlatform.getInstance().setLoginType((short) 0);
        CorePlatform.getInstance().setActivityStateListener(loginCallback);
        CorePlatform.getInstance().setLoginListener(listener);
        // When CorePlatform still holds user info, the quick-login screen is opened with its name
        // and token and the autoLogin flag is not used on this path.
        if (CorePlatform.getInstance().getUserInfo() != null) {
            ActivityLogin.startWithUserInfo(context, QuickLoginFragment.class, CorePlatform.getInstance().getUserInfo().getUserName(), CorePlatform.getInstance().getUserInfo().getUserToken());
        } else {
            checkAndAutoLogin(context, autoLogin);
        }
    }

    @Override
    public void doEvdavanLogin(Context context) {
        // Passes a null listener on to setLoginListener, unlike doEvdavanLogin(Context, boolean),
        // which does not touch the listener.
        doEvdavanLogin(context, null);
    }

    @Override
    public void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        if (readyToLogin(context)) {
            CorePlatform.getInstance().setLoginListener(listener);
            // The listener is set only after readyToLogin passes, so a failed init leaves the
            // previous listener registered.
            ActivityLogin.startFragment(context, EmailLoginFragment.class);
        }
    }

    /** False, with a toast, before init; else the login's flags are reset for a login screen to open. */
    private boolean readyToLogin(Context context) {
        if(!CorePlatform.getInstance().isInitSuccess()) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            return false;
        }
        CorePlatform.getInstance().setCheckedFlag(false);
        CorePlatform.getInstance().setLoginType((short) 1);
        return true;
    }

    @Override
    public void doEvdavanLogin(Context context, boolean autoLogin) {
        if (readyToLogin(context)) {
            ActivityLogin.startWithAutoLogin(context, EmailLoginFragment.class, autoLogin);
        }
    }

    @Override
    public void doTortatixLogin(Context context) {
        doTortatixLogin(context, null);
    }

    @Override
    public void doTortatixLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        if (readyToLogin(context)) {
            CorePlatform.getInstance().setLoginListener(listener);
            ActivityLogin.startFragment(context, TortatixLoginFragment.class);
        }
    }

    /**
     * Like doEvdavanLogin(Context, boolean), this leaves the previously set login listener in place.
     */
    @Override
    public void doTortatixLogin(Context context, boolean autoLogin) {
        if (readyToLogin(context)) {
            ActivityLogin.startWithAutoLogin(context, TortatixLoginFragment.class, autoLogin);
        }
    }

    @Override
    public void loginForGame(Context context) {
        loginForGame(context, null, true);
    }

    @Override
    public Account getCurrentAccount(Context context) {
        return NotificationManager.copyOf(CorePlatform.getInstance().getCurrentAccount(context));
    }

    @Override
    public void gameBindWmPassport(final Context context, final EvdavanPlatform.OnBindWmPassportListener listener) {

        // Returns without calling the listener when nobody is logged in, so callers get no
        // callback in that case.
        if (CorePlatform.getInstance().getCurrentAccount(context) == null) {
            Log.i(TAG, "gameBindWmPassport: not login");
            return ;
        }

        WmPassportHelper.queryWmPassport(context, new ResultCallback<ActivityWmPassport>() {
            @Override
            public void onSuccess(ActivityWmPassport wmPassport) {

                // A non-null passport means an existing binding; the account name is preferred and
                // the UID is used when the name is empty, e.g. name "" and UID "u42" gives "u42".
                if (wmPassport != null) {
                    if (listener != null) {
                        String wmAccount = wmPassport.getWmAccount();
                        if (TextUtils.isEmpty(wmAccount)) {
                            wmAccount = wmPassport.getWmUid();
                        }

                        // The session ID is updated only when a listener was given, so with a null
                        // listener showWmPassport keeps returning the earlier value.
                        CorePlatform.getInstance().setSessionId(wmAccount);
                        listener.onSuccess(wmAccount);
                    }
                } else {
                    // Without a binding, the listener is parked on CorePlatform and the bind
                    // screen is opened with wm_passport_from = 2, so the result arrives later from
                    // that screen rather than from this callback.
                    CorePlatform.getInstance().setBindWmPassportListener(listener);
                    Bundle bundle = new Bundle();
                    bundle.putShort("wm_passport_from", (short) 2);
                    Intent intent = ActivityPersonCenter.newIntent(context, BindWmPassportFragment.class, bundle);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

                // Query failures are only logged; the listener gets no callback.
                Logger2.debug(TAG, "gameBindWmPassport: query onFail: code = " + errorCode + " msg = " + message);
            }
        });
    }

    @Override
    public String showWmPassport(Context context) {

        if (CorePlatform.getInstance().getCurrentAccount(context) == null) {
            Log.i(TAG, "showWmPassport: not login");
            return null;
        }

        // Returns the value stored by gameBindWmPassport through setSessionId, or null while
        // nobody is logged in.
        return CorePlatform.getInstance().getSessionId();
    }

    @Override
    public void setSimulatorLogin(Context context, boolean enabled) {
        CorePlatform.getInstance().setConfigEnabled(enabled);
    }

    @Override
    public void setZennoRioMode(boolean enabled) {
        zennoRioMode = enabled;
    }

    @Override
    public void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener) {
        CorePlatform.getInstance().setRegisterSuccessListener(listener);
    }

    @Override
    public void setLoginListener(EvdavanPlatform.OnLoginListener listener) {
        CorePlatform.getInstance().setLoginListener(listener);
    }

    @Override
    public void startAccountHome(Context context) {

        openAccountHome(context);
    }

    @Override
    public void startAccountManage(Context context) {

        openAccountManage(context);
    }

    @Override
    public void startAccountForum(final Context context) {
        // A denied permission request ends silently; the forum is opened only on success, with the
        // normal show type here and the customer show type in startCustomerForum.
        PermissionUtils.requestPermissions(context, false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isSuccess) {
                if (isSuccess) {
                    openForum(context, "forum_show_normal");
                }
            }
        });
    }

    @Override
    public void startCustomerForum(final Context context) {

        PermissionUtils.requestPermissions(context, false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isSuccess) {
                if (isSuccess) {
                    openForum(context, "forum_show_customer");
                }
            }
        });
    }

    @Override
    public void startCustomer(Context context) {

        openCustomerService(context);
    }

    @Override
    public void payment(Context context, EvdavanOrder order, EvdavanPlatform.OnPayProcessListener listener) {

        // Repeated taps within ClickUtils' interval are dropped before any check or toast.
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // A null account, missing service info or null order all stop payment, but only the
        // missing account shows a toast; the other two cases are only logged and the listener is
        // not called.
        if(account == null || CorePlatform.getInstance().getServiceInfo(context) == null || order == null) {
            if(account == null) {
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_no_user_login"));
            }
            Logger2.error(TAG, "not login or no AppInfo or no EvdavanOrder");
            return;
        }

        // The floating edge view is hidden while paying and shown again only when the result
        // status is 1; any other status leaves it hidden.
        EdgeManager.getInstance().setShowing(false);

        PayAccountInfo payInfo = new PayAccountInfo();
        payInfo.setUserId(account.getUserId());
        payInfo.setToken(account.getToken());
        payInfo.setTempAccount(account.isTempAccount());
        // The QR account platform and app ID come from AppPreferences, not from the Account, so
        // they reflect what was last stored there.
        payInfo.setQrAccountPlatform(AppPreferences.getInstance().getQrAccountPlatform(context));
        payInfo.setQrAccountAppId(AppPreferences.getInstance().getQrAccountAppId(context));
        CorePlatform.getInstance().getPayHelper(context).pay(context, order, payInfo, new PayCallbacks.LogoutListener() {
            @Override
            public void onLogout() {
                // Payment can ask for a logout, which goes through CorePlatform.logoutAccount
                // rather than this class's logoutAccount, so the logoutSDK event below is not
                // reported on that path.
                CorePlatform.getInstance().logoutAccount(context);
            }
        }, new PayCallbacks.ResultListener() {
            @Override
            public void onResult(int status) {
                if(status == 1) {
                    EdgeManager.getInstance().show(context);
                }

                // Every pay result reaches notifyPayResult, which logs instead of calling when the
                // listener is null.
                notifyPayResult(listener, status);
            }
        });

    }

    @Override
    public void queryAuthResult(Context context, String token, final EvdavanPlatform.OnQueryAuthResultListener callback) {

        // Forwards both outcomes to the callback; a null callback makes the query run with its
        // result dropped.
        AuthRequests.queryAuthResult(context, token, new ResultCallback<UserAuthResult>() {
            @Override
            public void onSuccess(UserAuthResult result) {

                if (callback != null) {
                    callback.onQuerySuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

                if (callback != null) {
                    callback.onQueryFail(errorCode, message);
                }
            }
        });
    }

    @Override
    public void startBindPhone(Context context) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context,"lib_no_user_login"));
            return;
        }

        if(!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context,"lib_init_app_error"));
            return;
        }
        // GM accounts are refused before the phone check, so they never reach the server refresh
        // below.
        if (account.isGMAccount()) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_verify_gm_failed"));
            return;
        }
        // isHasBindCellphone reads CorePlatform's current account, so a local account with no
        // phone or contact info triggers a server reload before deciding.
        if(!isHasBindCellphone(context)) {
            AccountFetcher.loadAccount(context, account.getUserId(),
                    account.getToken(), new ResultCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    // The check is repeated after the reload through CorePlatform's account, not
                    // the callback's account argument. If the phone is now bound, a local
                    // broadcast with bind_or_verify_phone = 1 is sent; otherwise the person center
                    // opens.
                    if(isHasBindCellphone(context)) {
                        Intent intent = new Intent();
                        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                        intent.putExtra("bind_or_verify_phone", 1);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        ActivityPersonCenter.start(context);
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if(!TextUtils.isEmpty(message)) {
                        ToastUtils.show(context, message);
                    }
                }
            });
        } else {
            // Reached when the local account already has a phone or contact info, so no request is
            // made.
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_tips_bound_phone"));
        }


    }

    @Override
    public void startBindOrChangeBindPhone(Context context) {
        // Same behaviour as startBindPhone; there is no separate change-binding path here.
        startBindPhone(context);
    }

    @Override
    public void verifyPhoneState(Context context) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context,"lib_no_user_login"));
            return;
        }

        if(!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context,"lib_init_app_error"));
            return;
        }


        // Unlike startBindPhone, a bound account goes straight to phone verification and the GM
        // check applies only to the unbound branch below.
        if(isHasBindCellphone(context)){
            // 已经绑定过手机号
            VerifyPhoneHelper helper = new VerifyPhoneHelper(context);
            helper.start(account);
        } else {
            if(account.isGMAccount()) {
                ToastUtils.show(context, ResourceUtil.getString(context,"lib_verify_gm_failed"));
                return;
            }

            // Same reload-then-recheck sequence as startBindPhone, sending the bind-or-verify
            // broadcast when the refreshed account now has a phone.
            AccountFetcher.loadAccount(context, account.getUserId(),
                    account.getToken(), new ResultCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {

                            if (isHasBindCellphone(context)) {
                                Intent intent = new Intent();
                                intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                                intent.putExtra("bind_or_verify_phone", 1);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            } else {
                                ActivityPersonCenter.start(context);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {

                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                        }
                    });
        }
    }

    /**
     * Unlike the phone methods, this has no fast-click guard, so repeated taps can each start a
     * ChangePasswordTask.
     */
    @Override
    public void startChangePassword(Context context) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);

        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_no_user_login"));
            return;
        }

        if(!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            return;
        }

        ChangePasswordTask helper = new ChangePasswordTask(context, account);
        helper.execute();
    }

    @Override
    public boolean isHasBindCellphone(Context context) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            // Shows a toast as a side effect when nobody is logged in, including when called
            // internally by startBindPhone and verifyPhoneState.
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return false;
        }

        // Either a phone number or a non-empty contact info counts as bound, e.g. phone "" with
        // contact info set still returns true.
        return !StringUtils.isEmpty(account.getPhone()) || !StringUtils.isEmpty(account.getShowContactInfo());
    }

    @Override
    public boolean isHasBindEmail(Context context) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return false;
        }

        return !StringUtils.isEmpty(account.getEmail());
    }

    @Override
    public String getExternalInviteUrl(Context context) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            // user not login
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return null;
        }

        // Builds the sign parameter as service type, user ID and the constant 1 joined by colons,
        // e.g. service type 7 and user 1234 give sign=7:1234:1.
        return String.format("http://user.portal.example/m/toApp?sign=%s:%s:%d",
            "" + CorePlatform.getInstance().getServiceType(context), account.getUserId() + "",
            1);
    }

    @Override
    public void startScanCode(final Context context) {

        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // Returns with no toast or callback when there is no account or it is not the current
        // login account.
        if (account == null || !account.isCurrentLoginAccount()) {
            return;
        }

        PermissionUtils.requestScanPermission(context, new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isSuccess) {
                if (isSuccess) {
                    // The token is verified against the server before scanning; only success opens
                    // the scanner, and a failure shows a generic verify-failed toast rather than
                    // the response message.
                    VerifyTokenTask verifyTask = new VerifyTokenTask(context,
                            account.getUserId(), account.getToken(), true, false, new VerifyTokenTask.Callback() {
                        @Override
                        public void onSuccess() {
                            // verify success, open scan screen directly
                            ScanCodeActivity.start(context);
                        }

                        @Override
                        public void onFail(NetworkResponse2<Object> response) {
                            ToastUtils.show(context, ResourceUtil.getString(context, "lib_verify_failed"));
                        }
                    });
                    if (context != null) {
                        verifyTask.setLoadingMessage(ResourceUtil.getString(context, "lib_loading_wait_msg"));
                        // The loading dialog cannot be cancelled, so the user waits for the
                        // verification result.
                        verifyTask.setCancelable(false);
                        verifyTask.execute(new Integer[0]);
                    }
                }
            }
        });
    }

    @Override
    public void identification(Context context, EvdavanPlatform.OnIdentificationListener listener) {
        // Both listener overloads default terminalControl to false.
        identification(context, false, listener);
    }

    @Override
    public void identification(Context context, EvdavanPlatform.OnIdentificationStateListener listener) {
        identification(context, false, listener);
    }

    @Override
    public void identification(Context context, boolean terminalControl, EvdavanPlatform.OnIdentificationStateListener listener) {
        LoginManager.getInstance().setIdentificationStateListener(listener);
        openRealNameVerify(context, terminalControl);
    }

    @Override
    public void identification(Context context, boolean terminalControl,
                               EvdavanPlatform.OnIdentificationListener listener) {
        // Adapts the result-only listener into a state listener through a method reference, and
        // keeps null as null rather than wrapping it.
        LoginManager.getInstance().setIdentificationStateListener(listener == null ? null : listener::onIdentificationResult);
        openRealNameVerify(context, terminalControl);
    }

    /**
     * 判断用户是否已经实名制认证过
     */
    @Override
    public boolean isHasIdentification(Context context) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return false;
        }

        // Only a non-empty real name counts as identified; an identification object with an empty
        // name returns false.
        return account.getIdentification() != null && !StringUtils.isEmpty(
            account.getIdentification().getRealName());
    }

    @Override
    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {
        // The role and server stored on FloatView.KEFUINFO are what openCustomerService later puts
        // into the customer service login URL.
        FloatView.KEFUINFO.setRoleId(roleId);
        FloatView.KEFUINFO.setRoleName(roleName);
        FloatView.KEFUINFO.setServerId(serverId);
        FloatView.KEFUINFO.setServerName(serverName);
        PayManager.getInstance(context).setRoleAndServer(roleId, roleName, serverId, serverName);

        // 记录角色登陆成功的log
        HashMap<String, String> params = ResourceUtil.getParams(context);
        // Server ID is reported as text, e.g. 3 becomes "3", next to the raw role ID in the
        // roleLoginSuccess event.
        params.put("roleid", roleId);
        params.put("serverid", String.valueOf(serverId));
        EventReporter.getInstance().report(context, 1, "roleLoginSuccess", params);
    }

    /**
     * 未实名时打开实名认证界面
     */
    @Override
    public void realNameAuthentication(Context context,
                                       EvdavanPlatform.OnIdentificationStateListener listener) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return;
        }

        // Uses the same real-name test as isHasIdentification; the listener is registered only
        // when the screen is actually opened.
        if (account.getIdentification() == null || StringUtils.isEmpty(account.getIdentification().getRealName())) {
            LoginManager.getInstance().setIdentificationStateListener(listener);
            context.startActivity(ActivityContainer.newIntent(context, CheckUserIdentificationFragment.class));
        } else {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_has_realnamed_tips"));
        }
    }

    @Override
    public void setQRCodePayMode(Context context, boolean enabled) {

        // Pay mode is set on the pay helper CorePlatform returns for this context, so it applies
        // to later payment calls that use that helper.
        CorePlatform.getInstance().getPayHelper(context).setQrCodePayMode(enabled);
    }

    @Override
    public void validateQrCode(Context context, String qrCodeValue, EvdavanPlatform.OnQrCodeValidateListener listener) {
        QrCodeValidateTask qrCodeValidateTask = new QrCodeValidateTask(context, qrCodeValue,
                new QrCodeValidateTask.Callback() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        if (listener != null) {
                            listener.onFail(errorCode, message);
                        }
                    }

                    @Override
                    public void onResult(QrLoginResult result) {
                        // A login QR code opens the confirm screen and does not call the listener;
                        // an auth QR code calls onValidateSuccess with its user ID and token; any
                        // other kind produces no callback at all.
                        if (result.isLoginQrCode()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scan_code_gamename", result.getGameName());
                            bundle.putString("scan_code_qrvalue", qrCodeValue);
                            bundle.putString("scan_code_pcappid", result.getPcAppId());
                            Intent intent = ScanCodeActivity.newIntent(context, ScanCodeConfirmFragment.class, bundle);
                            // FLAG_ACTIVITY_NEW_TASK lets the screen start even when the given
                            // context is not an Activity, which Android requires for non-Activity
                            // contexts.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            if (result.isAuthQrCode()) {
                                if (listener != null) {
                                    UserAuthInfo userInfo = new UserAuthInfo(result.getAuthUserId(), result.getAuthToken());
                                    listener.onValidateSuccess(userInfo);
                                }
                            }
                        }
                    }
                });
        qrCodeValidateTask.execute();

    }

    @Override
    public void validateQrCode(final Context context, final String qrCodeValue) {
        QrCodeValidateTask qrCodeValidateTask = new QrCodeValidateTask(context, qrCodeValue,
                new QrCodeValidateTask.Callback() {
                    @Override
                    public void onFail(int errorCode, String message) {
                        // Without a listener, errors are only toasted and auth QR codes are
                        // ignored; just login codes open the confirm screen.
                        ToastUtils.show(context, message);
                    }

                    @Override
                    public void onResult(QrLoginResult result) {
                        if (result.isLoginQrCode()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scan_code_gamename", result.getGameName());
                            bundle.putString("scan_code_qrvalue", qrCodeValue);
                            bundle.putString("scan_code_pcappid", result.getPcAppId());
                            Intent intent = ScanCodeActivity.newIntent(context, ScanCodeConfirmFragment.class, bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
        qrCodeValidateTask.execute();
    }

    @Override
    public int getQRCodeAccountPlatform(Context context) {

        return CorePlatform.getInstance().getAvailableCount(context);
    }

    @Override
    public void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener) {

        // The listener is stored before the service-info check so the failure path can still
        // report a null account through notifyValidAccount.
        validAccountListener = listener;
        if(!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            notifyValidAccount((Account) null);
            return;
        }
        // The result arrives asynchronously through AccountValidateTask, which calls
        // notifyValidAccount with either null or the validated account.
        new AccountValidateTask(context).execute(new Integer[0]);
    }

    @Override
    public boolean isCurrentAccountTemporary(Context context) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            // Unlike the other query methods, which toast and return a default, this one throws
            // when nobody is logged in.
            throw new IllegalStateException("必须登录后才可调用isCurrentAccountTemporary方法！");
        }

        // Only platform -1 counts as a temporary account.
        return account.getPlatform() == -1;
    }

    @Override
    public void loadBigRState(Context context, EvdavanPlatform.OnBigRQueryStateListener listener) {

        // The server ID and role ID held by GameRoleHolder are passed to queryBigR as limit and
        // region.
        int limit = GameRoleHolder.getInstance().getServerId();
        String region = GameRoleHolder.getInstance().getRoleId();
        CorePlatform.getInstance().queryBigR(context, limit, region, listener);
    }

    @Override
    public void showBigRService(Context context) {

        // Opens the web view only when CorePlatform has last query info, whose URL is loaded;
        // otherwise it only logs.
        if (CorePlatform.getInstance().getLastQueryInfo() != null) {
            Intent intent = ActivityContainer.newIntent(context, BigRWebviewFragment.class);
            // Uses the same web view extras as openPolicyOnWebView: type 3, no refresh or
            // navigation buttons, with a title.
            intent.putExtra("extra_webview_type", 3);
            intent.putExtra("extra_url_to_load", CorePlatform.getInstance().getLastQueryInfo().getUrl());
            intent.putExtra("extra_wether_show_refresh_button", false);
            intent.putExtra("extra_wether_show_next_previous_button", false);
            intent.putExtra("extra_wether_show_web_title", true);

            context.startActivity(intent);
        } else {
            Logger2.info(TAG, "No big role status yet");
        }
    }

    @Override
    public int getLoginStatus(Context context) {
        return CorePlatform.getInstance().getAccountType(context);
    }

    @Override
    public boolean isSimulatorLogin(Context context) {
        return CorePlatform.getInstance().isLoginSupported();
    }

    @Override
    public void openPolicyOnWebView(Context context, String url) {
        Intent intent = ActivityContainer.newIntent(context, com.evdavan.sdk.ui.game.GameSupportWebviewFragment.class);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", false);
        intent.putExtra("extra_wether_show_web_title", true);
        context.startActivity(intent);
    }

    @Override
    public void authAccount(Context context, AuthType type, EvdavanPlatform.OnAuthListener listener) {
        // The first overload uses authenticate; the token overload uses authenticateWithConfig
        // with the caller's token.
        UserAuthManager.getInstance().authenticate(context, type, listener);
    }

    @Override
    public void authAccount(Context context, AuthType type, String token, EvdavanPlatform.OnAuthListener listener) {
        UserAuthManager.getInstance().authenticateWithConfig(context, type, token, listener);
    }

    @Override
    public void logoutAccount(Context context) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // Does nothing when nobody is logged in; otherwise it reports logoutSDK with type 3, then
        // clears the account and sets login state 5, the same pair of calls LoginCallback makes on
        // failure in zennoRio mode.
        if (account != null) {
            HashMap<String, String> params = ResourceUtil.getParams(context);
            params.put("type", "3");
            EventReporter.getInstance().report(context, 1, "logoutSDK", params);
            CorePlatform.getInstance().clearAccount(context, account);
            CorePlatform.getInstance().setLoginState(context, 5);
        }
    }


    private void openAccountManage(Context context) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            // show login screen
            loginForGame(context);
        } else {
            // show account manage screen
            if (!CorePlatform.getInstance().ensureServiceInfo(context)) {
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
                return;
            }


            context.startActivity(ActivityPersonCenter.newIntent(context, AccountManageFragment.class));
        }
    }

    private void openAccountHome(Context context) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            // show login screen
            loginForGame(context);
        } else {
            if (!CorePlatform.getInstance().ensureServiceInfo(context)) {
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
                return;
            }

            // After the account home opens, the account is also checked through checkAccountAsync
            // and runAccountCheck, so those run while the screen is showing.
            context.startActivity(ActivityPersonCenter.newIntent(context, AccountHomeFragment.class));
            CorePlatform.getInstance().checkAccountAsync(context, null);
            CorePlatform.getInstance().runAccountCheck(context);

            // 记录userHomePress的下log
            EventReporter.getInstance().report(context, 1, "pressUser", ResourceUtil.getAccountParams(account));
        }
    }


    private void openForum(Context context, String showType) {
        // 记录forumPress
        EventReporter.getInstance().report(context, 1, "pressForum", ResourceUtil.getParams(context));
        if (ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            // show login screen
            loginForGame(context);
        } else {
            if (!CorePlatform.getInstance().ensureServiceInfo(context)) {
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
                return;
            }
            Intent intent = ActivityContainer.newIntent(context, ThemeListFragment.class);
            // The show type from startAccountForum or startCustomerForum tells ThemeListFragment
            // which forum view to show.
            intent.putExtra("forum_show_type", showType);
            context.startActivity(intent);
            CorePlatform.getInstance().checkAccountAsync(context, null);
            CorePlatform.getInstance().runAccountCheck(context);
        }
    }

    private void openCustomerService(Context context) {
        if(ClickUtils.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);

        if (account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_no_user_login"));
            return;
        }

        if(!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            return;
        }

        ApiClient apiClient = new ApiClient(context);
        // The account is read again after ensureServiceInfo, and its user ID and token go with the
        // KEFUINFO role and server values into the customer service login URL.
        account = CorePlatform.getInstance().getCurrentAccount(context);
        ActivityContainer.open(context, ResourceUtil.getString(context, "lib_customer_service"),
            apiClient.buildLoginUrl("" + account.getUserId(), account.getToken(),
                FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName()));
    }

    /**
     * 查询验证标记异步回调
     * 账户未登录必定未通过
     */
    private class AccountValidateTask extends BaseTask {
        private Context context;
        public AccountValidateTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute passes the Short from checkAccountValidity to onValidateResult, which
            // reports to the outer listener.
            onValidateResult((Short) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Delegates to checkAccountValidity, which makes a blocking network call through
            // ApiClient.
            return checkAccountValidity((Integer[]) params);
        }

        protected Short checkAccountValidity(Integer... params) {
            // Validates the last account stored in AccountDatabase, not CorePlatform's current
            // account, so this can restore a login after the app restarts.
            Account account = AccountDatabase.getInstance(context).loadLastAccount();
            ApiClient client = new ApiClient(context);
            if(account != null && !StringUtils.isEmpty(account.getToken())) {
                NetworkResponse2<Object> response = client.reportOsType(account);
                // Codes 0 and 12004 are both accepted: the stored account becomes CorePlatform's
                // current account and the result is 1.
                if (response.getCode() == 0 || response.getCode() == 12004) {
                    CorePlatform.getInstance().setCurrentAccount(account);
                    return (short) 1;
                }
                // Code 10004 also removes the stored account through NotificationManager before
                // returning 0; every other code returns 0 and keeps it.
                if (response.getCode() == 10004) {
                    NotificationManager.getInstance().removeAccount(context, account);
                }
            }
            // A missing account or an empty token also gives 0 without any network call.
            return (short) 0;
        }

        protected void onValidateResult(Short result) {
            super.onPostExecute(result);
            // Result 1 reports the account CorePlatform now holds, passed through
            // NotificationManager.copyOf; any other result reports null.
            if (result.shortValue() != 1) {
                notifyValidAccount((Account) null);
            } else {
                notifyValidAccount(
                    NotificationManager.copyOf(CorePlatform.getInstance().getCurrentAccount(context)));
            }
        }
    }

    private void notifyValidAccount(Account account) {
        if (this.validAccountListener != null) {
            this.validAccountListener.onValidAccount(account);
        } else {
            Logger2.error(TAG, "OnValidAccountListener is null");
        }
    }

    private void checkAndAutoLogin(Context context, boolean autoLogin) {
        // On a failed service-info check, a toast is shown and login state 2 is set instead of
        // starting any login.
        if (!CorePlatform.getInstance().ensureServiceInfo(context)) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_init_app_error"));
            CorePlatform.getInstance().setLoginState(context, 2);
        } else {
            autoLogin(context, autoLogin);
        }
    }

    /**
     * Static, so it reads only its own context and the static zennoRioMode flag.
     */
    private static class LoginCallback implements VerifyTokenTask.Callback {
        private final Context context;

        private LoginCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess() {
            // The login mode comes from the static SdkCommon.loginMode at the moment verification
            // succeeds.
            LoginManager.getInstance().setLoginMode(context, SdkCommon.loginMode);
            LoginManager.getInstance().onLoginSuccess(context);
            // 弹出悬浮图标
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    EdgeManager.getInstance().show(context);
                }
            }
        }

        @Override
        public void onFail(NetworkResponse2<Object> response) {
            // In zennoRio mode a failed verification logs the account out, with the server message
            // as a toast when present and login state 5; otherwise the login screen opens so the
            // user can sign in again.
            if(zennoRioMode) {
                Account account = CorePlatform.getInstance().getCurrentAccount(context);
                if (account != null) {
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(context, message);
                    }
                    CorePlatform.getInstance().clearAccount(context, account);
                    CorePlatform.getInstance().setLoginState(context, 5);
                }
            } else {
                LoginManager.getInstance().startLogin(context);
            }
        }
    }

    private void autoLogin(Context context, boolean autoLogin) {
        // When LoginChecker reports not available, nothing happens at all: no login screen and no
        // callback.
        if (LoginChecker.getInstance(context).isAvailable()) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            // Auto-login needs both a current account and the autoLogin flag; if either is
            // missing, the normal login screen is opened.
            if (account != null && autoLogin) {
                EventReporter.getInstance().report(context, 1, "autoLoginStart", ResourceUtil.getParams(context));

                // The saved account is verified by LiteLoginManager, and LoginCallback then
                // finishes or restarts the login.
                LiteLoginManager.getInstance().autoLogin(context, account, true, false,
                        new LoginCallback(context));
            } else {
                LoginManager.getInstance().startLogin(context);
            }
        }
    }

    private void openRealNameVerify(Context context, boolean terminalControl) {

        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if(account == null) {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_not_login"));
            return;
        }

        // Without a non-empty real name, CorePlatform.deleteAccount is called before
        // IdentificationFlow starts; an identified account only gets a toast.
        if (account.getIdentification() == null || StringUtils.isEmpty(account.getIdentification().getRealName())) {
            CorePlatform.getInstance().deleteAccount(context);
            IdentificationFlow.getInstance().start();

        } else {
            ToastUtils.show(context, ResourceUtil.getString(context, "lib_toast_has_realnamed_tips"));
        }
    }

    private void notifyPayResult(EvdavanPlatform.OnPayProcessListener listener, int result) {
        // Logs instead of calling when no listener was given, so payment with a null listener
        // still runs.
        if (listener != null) {
            listener.finishPayProcess(result);
        } else {
            Logger2.error(TAG, "OnPayProcessListener is null");
        }
    }

}
