/*
 * Binds or changes a phone number or email on the current account, and also serves a flow selected
 * by bindPhoneType 3 that ends by re-verifying the login token. bindPhoneType comes from the
 * extra_bind_phone_type argument and steers the request choice, the event tagging and the success
 * path. Whether a value is an email or a phone is decided on each call by StringUtils.isEmail,
 * which picks bindEmail or changeEmail over the phone captcha and the phone verify calls. On
 * success outside type 3 the account is updated locally and the fragment switches to
 * CancelBindFragment. Under type 3 a VerifyTokenTask runs and the login state is reset.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.common.CommonUtil;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.BindBaseFragment;
import com.evdavan.sdk.ui.login.task.VerifyTokenTask;
import com.evdavan.sdk.ui.setting.helper.BindAuthHelper;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.HashMap;

/**
 * 绑定手机或邮箱
 */
public class BindPhoneOrEmailFragment extends BindBaseFragment {
    /**
     * Defaults to 0 when no arguments are given; only the values 3 and 4 change behaviour below.
     */
    private short bindPhoneType = 0;

    @Override
    protected void onInitData() {
        super.onInitData();

        if (getArguments() != null) {
            // Bundle.getShort yields 0 when the key is absent, which matches the field's default.
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
        }
    }

    @Override
    protected void onInitTitle(boolean showSafeTips) {
        super.onInitTitle(true);
        // The title is picked from whether mAccount is an email address, not from bindPhoneType.
        if (StringUtils.isEmail(mAccount)) {
            mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
        } else {
            mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
        }
    }

    /**
     * Requests an auth code with type 12, as the game bind screen does, and moves to
     * BindContactInfoFragment on both outcomes; a failure is marked with auth_code_fail.
     */
    private void openAuthCodeFragment() {
        Account account = mCorePlatform.getCurrentAccount(mContext);
        BindAuthHelper.requestAuthCode(mContext, account, mAccount, mCountryId, 12, false, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Bundle bundle = new Bundle();
                bundle.putString("account", mAccount);
                bundle.putString("countryId", mCountryId);
                bundle.putString("dfgaAuthCodeType", mAuthCodeType);
                switchFragment(BindContactInfoFragment.class, bundle);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Bundle bundle = new Bundle();
                bundle.putString("account", mAccount);
                bundle.putString("countryId", mCountryId);
                bundle.putString("dfgaAuthCodeType", mAuthCodeType);
                bundle.putBoolean("auth_code_fail", true);
                switchFragment(BindContactInfoFragment.class, bundle);
            }
        });
    }

    @Override
    protected String getAuthCodeType() {
        return String.valueOf(mAuthCodeType);
    }

    @Override
    protected NetworkResponse2<?> sendCaptchaRequest(String areaCode, String code) {
        // An empty value yields null and no request. A value that passes isEmail is bound directly
        // with bindEmail and no area code. Anything else gets a phone captcha of type 12; for
        // example, 5551234 goes to sendPhoneCaptchaWithAccount.
        ApiClient apiClient = new ApiClient(mContext);
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (StringUtils.isEmail(code)) {
            return apiClient.bindEmail(mCorePlatform.getCurrentAccount(mContext), code);
        }
        return apiClient.sendPhoneCaptchaWithAccount(mCorePlatform.getCurrentAccount(mContext), areaCode, code,
                12);
    }

    @Override
    protected void onVerifyFailed(NetworkResponse2<?> nr, final String account) {
        if (nr.getCode() == 12101) {
            final HashMap extraParams = ResourceUtil.getParams(mContext);
            // Events are tagged with the cancel-bind link type when bindPhoneType is 3 and with
            // the bind type otherwise. The same map is reused by all three events.
            if (bindPhoneType == 3) {
                extraParams.put("type", CommonUtil.LINK_PHONE_TYPE_CANCEL_BIND);
            } else {
                extraParams.put("type", CommonUtil.LINK_PHONE_TYPE_BIND);
            }
            EventReporter.getInstance().trackEvent(mContext, "openLinkPhoneConfirmationButton", extraParams);
            showConfirmDialog(getResString("lib_tips_need_add_contact_info"),
                    getResString("lib_dialog_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().trackEvent(mContext, "clickConfirmLinkPhoneButton", extraParams);
                            // Hands the failed value on to verifyCodeAndContinue, which passes it
                            // to verifyAuthCode in the code position.
                            verifyCodeAndContinue(account);
                        }
                    }, getResString("lib_dialog_cancel"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().trackEvent(mContext, "clickCancelLinkPhoneButton", extraParams);
                            goBack();
                        }
                    });

        }
    }

    @Override
    protected NetworkResponse2<?> sendVerifyRequest(String areaCode, String phone, String code) {
        ApiClient apiClient = new ApiClient(mContext);
        if (StringUtils.isEmail(phone)) {
            return apiClient.changeEmail(mCorePlatform.getCurrentAccount(mContext), phone, code);
        }
        if (bindPhoneType == 4) {
            return apiClient.changePhone(mCorePlatform.getCurrentAccount(mContext), areaCode,
                    phone, code, 12);
        }
        return apiClient.verifyAreaPhone(mCorePlatform.getCurrentAccount(mContext), areaCode,
                phone, code, 12);
    }

    /**
     * Success opens CancelBindFragment with bindInfoState true and cancel-bind type 1, and failure
     * requests a new auth code through openAuthCodeFragment.
     */
    private void verifyCodeAndContinue(final String account) {
        BindAuthHelper.verifyAuthCode(mContext, mCountryId, mAccount, account, true, new BindAuthHelper.Callback() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bindInfoState", true);
                bundle.putShort("extra_cancel_bind_type", (short) 1);
                switchFragment(CancelBindFragment.class, bundle);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                openAuthCodeFragment();
            }
        });
    }

    @Override
    protected void onVerifySuccess(NetworkResponse2 response, final String account) {

        // Every type except 3 updates the stored account; type 3 skips that and re-verifies the
        // session token instead.
        if (bindPhoneType != 3) {
            Account acct = mCorePlatform.getCurrentAccount(mContext);
            // With no current account nothing happens, and the fragment stays on screen.
            if (acct != null) {
                // Email and phone use separate setters and separate database updates; only the
                // phone path reads showCellphone from a PhoneChangeResult.
                if (StringUtils.isEmail(account)) {
                    acct.setEmail(account);
                    mCorePlatform.setCurrentAccount(acct);
                    AccountDatabase.getInstance(mContext).updateEmail(acct);
                } else {
                    Object object = response.getData();
                    if (object instanceof PhoneChangeResult) {
                        acct.setShowCellphone(((PhoneChangeResult) object).showCellphone);
                    }
                    acct.setPhone(account);
                    mCorePlatform.setCurrentAccount(acct);
                    AccountDatabase.getInstance(mContext).updatePhone(acct);
                }
                // Raises the score by 20 after the database write, so "80" becomes "100"; a missing
                // score counts as 0.
                acct.setSecureScore("" + ((TextUtils.isEmpty(acct.getSecureScore()) ? 0 : Integer.parseInt(acct.getSecureScore())) + 20));
                // Both notifications go out after the score change, so their receivers get the
                // raised value.
                NotificationManager.getInstance().updateAccountInfo(mContext, acct);
                NotificationManager.getInstance().notifyAccountChanged(acct);

                // 绑定的手机号所在国家/地区发生改变时发送广播
                if (StringUtils.isPhoneCountryChanged(mCountryId, account)) {
                    Intent intent = new Intent();
                    intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                    intent.putExtra("bind_or_verify_phone", 1);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

                // CancelBindFragment receives the new value with cancel-bind type 3 for an email
                // and 0 for a phone. For example, after a phone bind the bundle holds
                // bindInfoState true, the number and type 0.
                Bundle bundle = new Bundle();
                bundle.putBoolean("bindInfoState", true);
                bundle.putString("account", account);

                if (StringUtils.isEmail(account)) {
                    bundle.putShort("extra_cancel_bind_type", (short) 3);
                } else {
                    bundle.putShort("extra_cancel_bind_type", (short) 0);
                }

                switchFragment(CancelBindFragment.class, bundle);
            }
        } else {
            // shouldRelogin is read before the task starts and is captured for restoreLoginState.
            // mActivity must implement LoginManager.Host, or this cast throws ClassCastException.
            final boolean relogin = ((LoginManager.Host) mActivity).shouldRelogin();

            Account account2 = CorePlatform.getInstance().getCurrentAccount(mContext);
            // The token check runs with the current account's user id and token and the flags
            // false and true.
            VerifyTokenTask task = new VerifyTokenTask(mContext, account2.getUserId(), account2.getToken(), false, true, new VerifyTokenTask.Callback() {

                @Override
                public void onSuccess() {
                    restoreLoginState(relogin);
                    finishActivity();
                }

                @Override
                public void onFail(NetworkResponse2<Object> nr) {
                    // A server message is shown only when it is non-empty. The failure is then
                    // handed to LoginManager under the account login type, together with the
                    // account's login name.
                    if (!TextUtils.isEmpty(nr.getMessage())) {
                        ToastUtils.showToast(mContext, nr.getMessage());
                    }
                    String loginName = CommonUtil.getLoginName(account2);
                    LoginManager.getInstance().handleLoginResult(mContext, loginName,
                            ResourceUtil.ACCOUNT_LOGIN_TYPE, nr);
                }

                // Clears the account login type first, then either clears the whole login state
                // when relogin is true or shows the login screen.
                private void restoreLoginState(boolean relogin) {
                    LoginManager.getInstance().clearLoginType(mContext, ResourceUtil.ACCOUNT_LOGIN_TYPE);

                    if (relogin) {
                        LoginManager.getInstance().clearLoginState(mContext);
                    } else {
                        LoginManager.getInstance().showLoginScreen(mContext);
                    }
                }
            });
            // Executing with an empty Integer array starts the task. Success also finishes the
            // activity, while failure leaves it open.
            task.execute(new Integer[0]);
        }
    }
}
