/*
 * Checks a code sent to the bound phone before that phone is changed, on
 * BaseVerificationFragment's send, resend and verify steps. The code type read from the arguments
 * goes with every send and verify request and is reported by getCodeType. A passed check replaces
 * this screen with the bind screen.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BaseVerificationFragment;

/**
 * The code sent to the bound phone ("account") before it is changed ("auth_code_type" 13); a correct
 * code opens the bind screen for the new phone.
 */
public class AuthCodeFragment extends BaseVerificationFragment {
    private int authCodeType;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Without arguments authCodeType keeps its default of 0, and every request then carries 0.
        if (getArguments() != null) {
            authCodeType = getArguments().getInt("auth_code_type");
        }
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        // The corners layout always takes the dialog-style title, so true is passed whatever
        // isFullScreen says.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_change_phone"));
    }

    @Override
    protected int getContentLayoutId() {
        return getResLayoutId("lib_fragment_verification_corners");
    }

    @Override
    protected void setActionButtonsEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    @Override
    protected NetworkResponse2 verifyCode(String countryId, String account, String code) {
        return new ApiClient(mContext).verifyPhoneWithType(mCorePlatform.getCurrentAccount(mContext), account, code,
                authCodeType);
    }

    @Override
    protected NetworkResponse2<?> requestResendCode(String countryId, String account) {
        // Resending uses the same request as the first send.
        return requestSendCode(countryId, account);
    }

    @Override
    protected NetworkResponse2<?> requestSendCode(String countryId, String account) {
        return new ApiClient(mContext).sendPhoneCaptchaWithAccount(mCorePlatform.getCurrentAccount(mContext), account,
                authCodeType);
    }

    @Override
    protected void onVerifySuccess(NetworkResponse2 response, String type) {
        Bundle bundle = new Bundle();
        // The bind screen reads its mode from this value, which is stored as a short and not an
        // int, so it must be read back with getShort.
        bundle.putShort("extra_bind_phone_type", (short) 4);
        switchFragment(BindPhoneOrEmailFragment.class, bundle);
    }

    @Override
    protected String getCodeType() {
        return String.valueOf(authCodeType);
    }
}
