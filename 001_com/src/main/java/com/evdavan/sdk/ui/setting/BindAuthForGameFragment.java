/*
 * Verifies a phone number for the current account from a game-initiated bind screen and records
 * the result locally. The base fragment's hooks are filled in here: sendCaptchaRequest and
 * sendVerifyRequest call ApiClient with type 12, and onVerifySuccess writes the phone into the
 * current account, the database and NotificationManager before closing the activity. A verify
 * failure with code 12101 opens a confirm dialog. Confirming runs BindAuthHelper.verifyAuthCode,
 * whose failure path requests a new auth code and switches to BindContactInfoFragment. Cancelling
 * the dialog finishes the activity.
 */
package com.evdavan.sdk.ui.setting;

import com.evdavan.sdk.common.ResourceUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.common.CommonUtil;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.BindBaseFragment;
import com.evdavan.sdk.ui.setting.helper.BindAuthHelper;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.Logger2;

import java.util.HashMap;

/**
 * 游戏内发起身份认证，属于绑定
 */
public class BindAuthForGameFragment extends BindBaseFragment {


    /**
     * Ignores showSafeTips and always passes true to the base title setup, then replaces the title
     * text.
     */
    @Override
    protected void onInitTitle(boolean showSafeTips) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
    }

    /**
     * Requests an auth code through BindAuthHelper with type 12 and false, then moves to
     * BindContactInfoFragment whatever the outcome, handing over mAccount, mCountryId and
     * mAuthCodeType under the keys shown.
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
                // Only the failure bundle carries auth_code_fail; that flag is the one difference
                // between the two paths.
                bundle.putBoolean("auth_code_fail", true);
                switchFragment(BindContactInfoFragment.class, bundle);
            }
        });
    }

    /**
     * Returning false keeps code 12101 away from the base class's error handling, and
     * onVerifyFailed below handles that code; every other code goes to the base implementation.
     */
    @Override
    protected boolean handleVerifyError(NetworkResponse2<?> nr) {
        if (nr.getCode() == 12101) {
            return false;
        }
        return super.handleVerifyError(nr);
    }

    /**
     * Acts only on code 12101; any other failure code is ignored here.
     */
    @Override
    protected void onVerifyFailed(NetworkResponse2<?> nr, final String code) {
        if (nr.getCode() == 12101) {
            // One parameter map, tagged with the game link type, is shared by the open, confirm
            // and cancel events, so all three report the same type.
            final HashMap extraParams = ResourceUtil.getParams(mContext);
            extraParams.put("type", CommonUtil.LINK_PHONE_TYPE_GAME);
            EventReporter.getInstance().trackEvent(mContext, "openLinkPhoneConfirmationButton", extraParams);
            showConfirmDialog(getResString("lib_tips_need_add_contact_info"),
                    getResString("lib_dialog_confirm"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().trackEvent(mContext, "clickConfirmLinkPhoneButton", extraParams);
                            // Passes the code that failed verification on to
                            // verifyCodeAndContinue.
                            verifyCodeAndContinue(code);
                        }
                    }, getResString("lib_dialog_cancel"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventReporter.getInstance().trackEvent(mContext, "clickCancelLinkPhoneButton", extraParams);
                            finishActivity();
                        }
                    });

        }
    }

    /**
     * Verifies the code through BindAuthHelper using mCountryId and mAccount. Success closes the
     * activity, and failure falls back to requesting a fresh auth code via openAuthCodeFragment.
     */
    private void verifyCodeAndContinue(final String code) {
        BindAuthHelper.verifyAuthCode(mContext, mCountryId, mAccount, code, true, new BindAuthHelper.Callback() {
            @Override
            public void onSuccess() {
                finishActivity();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                openAuthCodeFragment();
            }
        });
    }


    @Override
    protected String getAuthCodeType() {
        return String.valueOf(mAuthCodeType);
    }

    /**
     * The area code and phone come from the base class's call, and the request carries the current
     * account and type 12.
     */
    @Override
    protected NetworkResponse2<?> sendVerifyRequest(String areaCode, String phone, String code) {
        Logger2.debug("BindAuthForGameFragment", "onCheckAuthCode: authCodeType = " + mAuthCodeType);

        return new ApiClient(mContext).verifyAreaPhone(mCorePlatform.getCurrentAccount(mContext),
                areaCode, phone, code, 12);
    }

    /**
     * When there is no current account nothing happens, and the activity is not finished either.
     */
    @Override
    protected void onVerifySuccess(NetworkResponse2<?> response, String phone) {
        Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account != null) {
            account.setPhone(phone);
            // showCellphone is copied only when the response data is a PhoneChangeResult;
            // otherwise the account keeps its previous value.
            Object object = response.getData();
            if (object instanceof PhoneChangeResult) {
                account.setShowCellphone(((PhoneChangeResult) object).showCellphone);
            }
            // The account is stored as current and its phone is written to AccountDatabase before
            // the score changes, so only the notifications below carry the raised score.
            mCorePlatform.setCurrentAccount(account);
            AccountDatabase.getInstance(mContext).updatePhone(account);
            // Raises the score by 20 after the database write, so "60" becomes "80"; a missing score
            // counts as 0.
            account.setSecureScore("" + ((TextUtils.isEmpty(account.getSecureScore()) ? 0 : Integer.parseInt(account.getSecureScore())) + 20));
            NotificationManager.getInstance().updateAccountInfo(mContext, account);
            NotificationManager.getInstance().notifyAccountChanged(account);

            // 绑定的手机号所在国家/地区发生改变时发送广播
            if (StringUtils.isPhoneCountryChanged(mCountryId, phone)) {
                Intent intent = new Intent();
                intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                intent.putExtra("bind_or_verify_phone", 1);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            finishActivity();
        }
    }

    /**
     * Returns null without building any request when code is empty; otherwise asks for a phone
     * captcha of type 12 for the current account.
     */
    @Override
    protected NetworkResponse2<?> sendCaptchaRequest(String areaCode, String code) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return apiClient.sendPhoneCaptchaWithAccount(mCorePlatform.getCurrentAccount(mContext), areaCode, code,
                12);
    }
}
