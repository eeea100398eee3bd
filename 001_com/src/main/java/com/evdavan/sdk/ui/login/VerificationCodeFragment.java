/*
 * Code-entry screen for SMS or email codes, using countryId, account and code from
 * BaseVerificationFragment. Send and resend choose email when the account contains @ and phone
 * otherwise, while verify chooses by StringUtils.isEmail. The phone paths set codeLength, pass it
 * to the API, and getCodeType returns the same value as text, so the latest send decides what
 * getCodeType reports. A successful check starts EmailOrPhoneLoginTask with the account and code.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseVerificationFragment;
import com.evdavan.sdk.ui.login.task.EmailOrPhoneLoginTask;
import com.evdavan.sdk.util.StringUtils;

/**
 * 短信或邮箱验证码验证
 *
 */
public class VerificationCodeFragment extends BaseVerificationFragment {
    /**
     * Reset in onInitData from countryId (18 for overseas ids, 16 otherwise), then overwritten by
     * every phone send or resend.
     */
    private int codeLength = 16;
    @Override
    protected int getContentLayoutId() {
        return getResLayoutId("lib_fragment_verification_corners");
    }

    @Override
    protected void setActionButtonsEnabled(boolean flag) {
        // Both buttons are switched together, so neither submit nor send can be pressed while the
        // other is disabled.
        submitButton.setEnabled(flag);
        sendButton.setEnabled(flag);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        this.setFragmentSize(4);
        codeLength = StringUtils.isOverseasCountryId(countryId)?18:16;
    }

    @Override
    protected void onInitTitle(boolean flag) {
        super.onInitTitle(true);
        this.mTitleLayout.setTitle(getResString("SmsDynamicCodeVerifyFragment_1"));
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        codeInputView.setBackground(null);
    }

    @Override
    protected NetworkResponse2 verifyCode(String countryId, String account, String code) {
        ApiClient client = new ApiClient(mContext);
        // The choice here uses isEmail, while the send paths only test for @.
        if (StringUtils.isEmail(account)) {
            return client.checkEmailCaptcha(account, code);
        } else {
            return client.verifyPhoneCaptchaWithArea(countryId, account, code, codeLength);
        }
    }

    @Override
    protected NetworkResponse2<?> requestResendCode(String countryId, String account) {
        ApiClient client = new ApiClient(mContext);
        // An empty account returns null without any network call.
        if (TextUtils.isEmpty(account)) {
            return null;
        } else if (account.contains("@")) {
            return client.sendEmailCode(account);
        } else {
            // A phone resend sets 17, whatever the country.
            codeLength = 17;
            return client.sendPhoneCaptcha(countryId, account, codeLength);
        }
    }

    @Override
    protected void onVerifySuccess(NetworkResponse2 netResponse, String type) {
        // Skips the login when the activity is gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new EmailOrPhoneLoginTask(mActivity, account, code).executeTask();
    }

    @Override
    protected NetworkResponse2<?> requestSendCode(String countryId, String account) {
        ApiClient client = new ApiClient(mContext);
        if (TextUtils.isEmpty(account)) {
            return null;
        } else if(StringUtils.isOverseasCountryId(countryId)){
            if (account.contains("@")) {
                return client.sendEmailCode(account);
            } else {
                codeLength = 18;
                return client.sendPhoneCaptcha(countryId, account, codeLength);
            }
        } else{
            if (account.contains("@")) {
                return client.sendEmailCode(account);
            } else {
                codeLength = 16;
                return client.sendPhoneCaptcha(countryId, account, codeLength);
            }
        }
    }
    @Override
    protected String getCodeType(){
        return String.valueOf(codeLength);
    }
}
