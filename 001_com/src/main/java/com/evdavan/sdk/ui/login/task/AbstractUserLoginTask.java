/*
 * Runs one login attempt for an Activity and turns the server reply into the next screen.
 * doInBackground calls doLogin, which asks the subclass's fetchAccount for a
 * NetworkResponse2<Account>. onResult passes that reply to handleResponse, which branches on the
 * reply code. A success goes through onSuccess2, onLoginSucceeded and finishLogin, while codes
 * 12104 and 12102 detour through FacialAuthManager and FaceVerifier and end in
 * saveAccountAndLogin. Subclasses supply fetchAccount and getActionKey and may override the hooks
 * for the third-cellphone check, the account check and finishing.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.FacialAuthManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.UiManager;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.TimeUtil;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class AbstractUserLoginTask extends ApiTask {

    /**
     * Held weakly so a pending task does not keep the Activity alive; its users check for null,
     * and most also check isFinishing, before acting.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * False unless setKeepActivityOpen(true) is called. When true, finishIfNotKept leaves the
     * Activity open and onLoginSucceeded skips the personal-center detour.
     */
    private boolean keepActivityOpen;

    AbstractUserLoginTask(Activity context, String message, boolean needProgressDialog, boolean cancelable) {
        super(context, message, needProgressDialog, cancelable);
        activityRef = new WeakReference<>(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doLogin(params);
    }

    /**
     * Returns this so it can be chained onto the constructor. It must be set before the reply is
     * handled, because onLoginSucceeded and finishIfNotKept read the flag at that point.
     */
    public AbstractUserLoginTask setKeepActivityOpen(boolean keepOpen) {
        this.keepActivityOpen = keepOpen;
        return this;
    }

    @Override
    protected void handleResponse(NetworkResponse2<?> result) {
        // The null check comes before dismissDialog, so when the context is gone the progress
        // dialog is left as it is and nothing else runs.
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        dismissDialog();
        // A null result arises, for example, when doLogin found the Activity gone or finishing; it
        // shows the account error and reaches no failure hook.
        if (result == null) {
            showAccountError();
            return;
        }
        // Only codes 0, 1, -1 and the default branch reach onSuccess2 or onFailure. Codes 12103,
        // 12104 and 12102 take their own paths and never report a failure under getActionKey.
        int code = result.getCode();
        switch (code) {
            case 0:
                Logger2.info("AbstractUserLoginTask", "HttpResponseCode.SUCCEED");
                onSuccess2(result);
                break;
            case 1:
                Logger2.info("AbstractUserLoginTask", "HttpResponseCode.FAILED");
                showErrorMessage(result);
                onFailure(result);
                break;
            case 12103:
                // Reopens the login screen with the server message; no failure is recorded for
                // this code.
                showLoginError(context, result);
                break;
            case -1:
                Logger2.info("AbstractUserLoginTask", "HttpResponseCode.NETWORK_ERROR");
                ToastUtils.showToast(context, ResourceUtil.getString(context, "lib_login_network_error"));
                onFailure(result);
                break;
            case 12104:
                // The reply's data must be an Account carrying a facial ticket, which
                // verifyFacialIfNeeded reads.
                verifyFacialIfNeeded(context, result);
                break;
            case 12102:
                // Starts a fresh facial login through submitLoginRequest, provided the Activity is
                // still alive.
                onReloginRequired();
                break;
            default:
                Logger2.info("AbstractUserLoginTask", "HttpResponseCode.default");
                showErrorMessage(result);
                onFailure(result);
                break;
        }
    }

    /**
     * Default end of a login that needs no account check; EmailOrPhoneLoginTask also finishes the
     * Activity after it.
     */
    protected void onCancelLogin(Activity activity) {
        LoginManager.getInstance().cancelLogin(activity);
    }

    protected void submitLoginRequest(final Activity activity) {
        // The temporary account is marked with LOGIN_TEMP_TYPE before FacialAuthManager uses it
        // for the facial login.
        AccountTemp accountTemp = LoginManager.getInstance().createAccountTemp();
        accountTemp.setType(com.evdavan.sdk.common.ResourceUtil.LOGIN_TEMP_TYPE);
        FacialAuthManager.getInstance().startFacialLogin(activity, isAccountCheckNeeded(activity), accountTemp, new FacialAuthManager.LoginCallback() {
            @Override
            public void onLoginSuccess(Account result) {
                // The registered callback is cleared on success and on code 12104, but left in
                // place for other errors.
                FacialAuthManager.getInstance().setLoginCallback(null);
                saveAccountAndLogin(activity, result);
            }

            @Override
            public void onLoginError(NetworkResponse2<Account> errorResult) {
                // A null error result is ignored. Any code other than 12104 only shows its
                // message, and only if it has one.
                if (errorResult != null) {
                    int errorCode = errorResult.getCode();
                    if (errorCode == 12104) {
                        // 需要人脸校验
                        FacialAuthManager.getInstance().setLoginCallback(null);
                        verifyFacialIfNeeded(activity, errorResult);
                    } else {
                        // 显示登录失败提示语
                        if (errorResult.getMessage() != null) {
                            ToastUtils.showToast(activity, errorResult.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected final void onReloginRequired() {
        // Declared final so every subclass keeps this path: after the base handling, a live
        // Activity gets a new facial login. It is reached from code 12102 in handleResponse and
        // from a face check that fails with 12102.
        super.onReloginRequired();
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return;
        }
        submitLoginRequest(activity);
    }

    /**
     * Finishes the Activity held by activityRef unless keepActivityOpen is set; UserNameLoginTask
     * overrides it with an extra step before finishing.
     */
    void finishIfNotKept() {
        if (keepActivityOpen) {
            return;
        }
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    protected boolean getKeepActivityOpen() {
        return keepActivityOpen;
    }

    protected void recordLoginMode(Activity activity) {
        LoginManager.getInstance().recordLoginMode(activity, com.evdavan.sdk.common.ResourceUtil.ACTION_DEFAULT);
    }

    /**
     * Key passed to LoginManager.handleLoginFailure by onFailure; a null key skips that report.
     */
    abstract String getActionKey();

    /**
     * Called from doLogin only with a live, non-finishing Activity; its reply becomes the argument
     * of handleResponse.
     */
    abstract NetworkResponse2<Account> fetchAccount(Activity activity);

    /**
     * When true, a successful login whose account has a third-party cellphone set opens the
     * personal center instead of running finishLogin. PasswordLoginTask and EmailOrPhoneLoginTask
     * turn it off.
     */
    protected boolean shouldCheckThirdCellphone() {
        return true;
    }

    /**
     * Defers to the Activity when it implements LoginStateProvider. Any other Activity, including
     * the null one that returnToLoginPage can pass, counts as needing the check.
     */
    protected boolean isAccountCheckNeeded(Activity activity) {
        if (activity instanceof LoginManager.LoginStateProvider) {
            return ((LoginManager.LoginStateProvider) activity).isLoginFinished();
        } else {
            return true;
        }
    }

    private void showLoginError(Context context, NetworkResponse2<?> result) {
        ActivityLogin.start(context, result.getMessage());
    }

    @Override
    protected void onResult(Object obj) {
        // The raw cast lets a null result through to handleResponse, where it shows the account
        // error.
        handleResponse((NetworkResponse2) obj);
    }

    /**
     * Returns null without calling fetchAccount when the Activity is gone or finishing.
     */
    protected NetworkResponse2<Account> doLogin(Object... params) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return null;
        }
        return fetchAccount(activity);
    }

    @Override
    protected void onFailure(NetworkResponse2 result) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return;
        }
        final String actionKey = getActionKey();
        if (actionKey != null) {
            LoginManager.getInstance().handleLoginFailure(activity, actionKey, com.evdavan.sdk.common.ResourceUtil.ACTION_DEFAULT, result);
        }
    }

    @Override
    protected void onSuccess2(NetworkResponse2 result) {
        // A success reply without an Account is dropped: there is no screen change and no failure
        // report.
        Account account = (Account) result.getData();
        if (account != null) {
            onLoginSucceeded(account);
        }
    }

    protected void onLoginSucceeded(Account account) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("AbstractUserLoginTask", "activity is null");
            // With no Activity left to continue in, the login is cancelled on CorePlatform under
            // the account's user id.
            CorePlatform.getInstance().cancelLogin(String.valueOf(account.getUserId()), com.evdavan.sdk.common.ResourceUtil.ACTION_DEFAULT);
            return;
        }
        // Computed once here and handed to finishLogin, so subclass overrides of finishLogin
        // receive the same value.
        boolean accountCheckNeeded = isAccountCheckNeeded(activity);
        recordLoginMode(activity);
        // Example: with the base defaults, an account with isSetThirdCellphone true and
        // keepActivityOpen false opens the personal center. In PasswordLoginTask the first test is
        // false, so finishLogin runs instead.
        if (shouldCheckThirdCellphone() && account.isSetThirdCellphone() && !keepActivityOpen) {
            // 第三方登录手机号
            openPersonCenter(activity, account);
        } else {
            finishLogin(activity, account, accountCheckNeeded);
        }
    }

    /**
     * A value of true goes to the main screen and false goes to onCancelLogin.
     * EmailOrPhoneLoginTask and UserNameLoginTask first send accounts that have a password set
     * back to ActivityLogin.
     */
    protected void finishLogin(Activity activity, Account account, boolean accountCheckNeeded) {
        if (accountCheckNeeded) {
            enterMainScreen(activity);
        } else {
            onCancelLogin(activity);
        }
    }

    protected void enterMainScreen(Activity activity) {
        LoginManager.getInstance().openMainScreen(activity);
    }

    /**
     * Opens the personal center with the same account-check flag, then finishes the Activity
     * unless it is kept open.
     */
    protected void openPersonCenter(Activity activity, Account account) {
        ActivityPersonCenter.start(activity, isAccountCheckNeeded(activity));
        finishIfNotKept();
    }

    /**
     * Ends both the facial-login path and the face-check path. It clears the temporary account,
     * reports a registration for a new login, stamps the current time as the last login and saves
     * the account before it checks the Activity. It then picks the main screen or onCancelLogin
     * directly, so subclass finishLogin overrides and the third-cellphone check do not apply here.
     */
    private void saveAccountAndLogin(Context context, Account account) {
        LoginManager.getInstance().setAccountTemp(null);
        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
        }
        account.setLastLoginTime(TimeUtil.formatTime(System.currentTimeMillis()));
        NotificationManager.getInstance().saveAccount(context, account);
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i("AbstractUserLoginTask", "activity is null");
            CorePlatform.getInstance().cancelLogin(String.valueOf(account.getUserId()), com.evdavan.sdk.common.ResourceUtil.ACTION_DEFAULT);
            return;
        }
        recordLoginMode(activity);
        boolean accountCheckNeeded = isAccountCheckNeeded(activity);
        if (accountCheckNeeded) {
            enterMainScreen(activity);
        } else {
            onCancelLogin(activity);
        }
    }

    /**
     * 人脸识别验证
     */
    protected void verifyFacialIfNeeded(final Context context, NetworkResponse2<?> result) {
        // The cast assumes the reply carries an Account; its facial ticket is kept for
        // checkFacialInfo.
        final Account account = (Account) result.getData();
        FacialAuthManager.getInstance().startFacialCheck(context, result.getMessage(), account.getFacialTicket(), new FacialAuthManager.FacialAuthCallback() {
            @Override
            public void onComplete(String token, byte[] bigFrame) {
                Logger2.debug("AbstractUserLoginTask", "onNeedFacial:onSuccess: ");
                // The facial UI is dismissed before the server check starts.
                FacialAuthManager.getInstance().dismissFacialAuth();
                checkFacialInfo(context, account, token, bigFrame);
            }

            @Override
            public void onCancel() {
                // Cancelling drops the temporary account and hands control back to the login page;
                // UserNameLoginTask turns that return into a no-op.
                LoginManager.getInstance().setAccountTemp(null);
                returnToLoginPage(context);
                Logger2.error("AbstractUserLoginTask", "onNeedFacial:onUserCancel");
            }

            @Override
            public void onRetry() {
                // A retry reuses this same callback, so a later completion or cancel runs these
                // same handlers.
                FacialAuthManager.getInstance().retryFacialCheck(context, this);
            }
        });
    }

    protected void returnToLoginPage(Context context) {
        Activity activity = activityRef.get();
        // activityRef may be empty here, in which case the base isAccountCheckNeeded returns true.
        boolean accountCheckNeeded = isAccountCheckNeeded(activity);
        UiManager.getInstance().closeLoginUi();
        LoginManager.getInstance().returnToLogin(context, accountCheckNeeded);
    }

    /**
     * 人脸校验
     */
    private void checkFacialInfo(final Context context, final Account account, String token, byte[] bigFrame) {
        // The user id and token come from a new AccountTemp from LoginManager, while the ticket
        // comes from the account in the 12104 reply. "avatar" is sent as the facial type.
        AccountTemp accountTemp = LoginManager.getInstance().createAccountTemp();
        FaceVerifier.verifyFaceImage(context, accountTemp.getUserId(), accountTemp.getToken(), account.getFacialTicket(), token, "avatar", bigFrame, new ResultCallback<Account>() {
            @Override
            public void onSuccess(Account data) {
                Logger2.debug("AbstractUserLoginTask", "checkFacialInfo:onSuccess: ");
                EventReporter.getInstance().trackEvent(context, "evdavanFaceSDKSuccess", ResourceUtil.getParams(context));
                ToastUtils.showToast(context, ResourceUtil.getString(context, "lib_tips_fas_check_passed"));
                // A success without data still shows the passed toast but does not log in.
                if (data != null) {
                    saveAccountAndLogin(context, data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger2.error("AbstractUserLoginTask", "checkFacialInfo:onFail: ");
                HashMap<String, String> params = ResourceUtil.getUserIdParams(account.getUserId());
                params.put("msg", errMsg);
                EventReporter.getInstance().trackEvent(context, "evdavanFaceSDKFail", params);
                // Any code other than 12102 clears the temporary account and returns to login,
                // including the -1 that FaceVerifier gives on network errors. Code 12102 starts
                // over through onReloginRequired.
                if (errCode != 12102) {
                    LoginManager.getInstance().setAccountTemp(null);
                    LoginManager.getInstance().returnToLogin(context, isAccountCheckNeeded(activityRef.get()));

                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showToast(context, errMsg);
                    }
                } else {
                    onReloginRequired();
                }
            }
        });
    }
}
