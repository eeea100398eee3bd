/*
 * Binds a phone using auth code type 8 for every step: the captcha request, the code submission
 * through submitCaptcha, and getAuthCodeType. Outcomes are reported with the local
 * BIND_OR_VERIFY_PHONE broadcast, carrying extra value 2 on success and 3 when the user backs out.
 * The activity finishes in both cases.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.BindBaseFragment;

public class BindPhoneFragment extends BindBaseFragment {
    @Override
    protected String getAuthCodeType() {
        return String.valueOf(8);
    }

    @Override
    protected NetworkResponse2<?> sendCaptchaRequest(String areaCode, String code) {
        return new ApiClient(mContext).sendPhoneCaptchaWithAccount(mCorePlatform.getCurrentAccount(mContext), areaCode, code, 8);
    }

    @Override
    protected NetworkResponse2<?> sendVerifyRequest(String areaCode, String phone, String code) {
        // areaCode and phone are not sent; only the current account, the code and type 8 go with
        // the request.
        return new ApiClient(mContext).submitCaptcha(mCorePlatform.getCurrentAccount(mContext), code, 8);
    }

    @Override
    protected void onVerifySuccess(NetworkResponse2 response, String value) {

        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 2);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        finishActivity();
    }

    /**
     * The cancel broadcast is sent only after the base back handling has run, and the activity is
     * then finished regardless of what that handling did.
     */
    @Override
    public void onBackPressed() {
        // 返回时，取消绑定流程
        super.onBackPressed();

        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 3);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        finishActivity();
    }

    @Override
    protected void onInitTitle(boolean showSafeTips) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("AuthBindPhoneFragment_1"));
    }


}
