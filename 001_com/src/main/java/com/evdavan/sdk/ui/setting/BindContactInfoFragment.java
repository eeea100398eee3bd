/*
 * Completes a contact-info bind for the current account. The captcha is requested with type 12
 * through sendPhoneCaptchaWithAccount, and the entered code is submitted through
 * submitPhoneVerificationWithAccount. On success BindAuthHelper.notifyBindResult receives the
 * verified value before the activity closes.
 */
package com.evdavan.sdk.ui.setting;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BindBaseFragment;
import com.evdavan.sdk.ui.setting.helper.BindAuthHelper;

/**
 * 绑定联系方式
 */
public class BindContactInfoFragment extends BindBaseFragment {
    @Override
    protected NetworkResponse2<?> sendVerifyRequest(String areaCode, String phone, String code) {
        return new ApiClient(mContext).submitPhoneVerificationWithAccount(mCorePlatform.getCurrentAccount(mContext), areaCode, phone, code);
    }

    @Override
    protected String getAuthCodeType() {
        return String.valueOf(mAuthCodeType);
    }

    @Override
    protected void onInitTitle(boolean showSafeTips) {
        // Always passes true to the base title setup, whatever showSafeTips is.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_bind_contact_info"));
    }

    @Override
    protected void onVerifySuccess(NetworkResponse2<?> response, final String account) {


        // The verified value the base class passes in goes straight to notifyBindResult.
        BindAuthHelper.notifyBindResult(mContext, account);
        finishActivity();
    }

    @Override
    protected NetworkResponse2<?> sendCaptchaRequest(String areaCode, String code) {
        ApiClient apiClient = new ApiClient(mContext);
        return apiClient.sendPhoneCaptchaWithAccount(mCorePlatform.getCurrentAccount(mContext), areaCode, code,
                12);
    }
}
