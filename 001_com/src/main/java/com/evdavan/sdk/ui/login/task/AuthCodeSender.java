/*
 * Checks a verification code the user typed for an email address or a phone number, and reports
 * the outcome to an AuthCodeCallback and as an analytics event. sendCode picks the email check or
 * the phone check by testing the account with StringUtils.isEmail. The ApiTask base then routes
 * the reply to onSuccess2 or onFailure. Both handlers call the listener first, then track an event
 * only while the context is still held.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.HashMap;

public class AuthCodeSender extends ApiTask {

    private final String account;
    private final String verifyCode;
    private final String areaCode;

    /**
     * Optional; each use checks it for null.
     */
    private final AuthCodeCallback listener;

    public interface AuthCodeCallback {

        /**
         * Receives the area code and account given to the constructor, not values taken from the
         * reply.
         */
        void onSuccess(String areaCode, String account);

        void onFail(int errCode, String errMsg);

    }

    public AuthCodeSender(Context context, String areaCode, String account, String verifyCode, AuthCodeCallback listener) {
        super(context, ResourceUtil.getString(context, "lib_send_auth_code_verifying"));
        this.areaCode = areaCode;
        this.account = account;
        this.verifyCode = verifyCode;
        this.listener = listener;
    }

    protected NetworkResponse2<?> sendCode(Object... params) {
        // The phone branch sends no area code; the area code is used only for the callback and the
        // event.
        ApiClient client = new ApiClient(mContextRef.get());
        if (StringUtils.isEmail(account)) {
            /*邮箱验证码*/
            return client.checkEmailCaptcha(account, verifyCode);
        } else {
            /*手机短信验证码*/
            return client.verifyPhoneCaptcha(account, verifyCode);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendCode(params);
    }

    @Override
    protected void onFailure(NetworkResponse2<?> result) {
        // The base failure handling runs first; then the listener gets the reply's code and
        // message even if the context is already gone.
        super.onFailure(result);
        if (listener != null) listener.onFail(result.getCode(), result.getMessage());
        Context context = mContextRef.get();
        if (context == null) return;
        HashMap<String, String> params = com.evdavan.sdk.common.ResourceUtil.getCommonParams(context);
        params.put("result", "0"); // 获取失败
        // The same email test as in sendCode picks the event name and fields, so the event matches
        // the check that was run.
        if (StringUtils.isEmail(account)) {
            params.put("cellphone", account);
            params.put("type", "findpwd");
            EventReporter.getInstance().trackEvent(context, "emailCodeResult", params);
        } else {
            params.put("areaCode", areaCode);
            params.put("type", String.valueOf(16));
            EventReporter.getInstance().trackEvent(context, "smsCodeResult", params);
        }
    }

    @Override
    protected void showErrorMessage(NetworkResponse2<?> result) {
        Context context = mContextRef.get();
        if (context == null) return;
        // An empty or null message falls back to the verify-failed resource text.
        if (TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showToast(context, ResourceUtil.getString(context, "lib_send_auth_code_verify_failed"));
        } else {
            ToastUtils.showToast(context, result.getMessage() + "");
        }
    }

    @Override
    protected void onSuccess2(NetworkResponse2<?> result) {
        if (listener != null) listener.onSuccess(areaCode, account);
        Context context = mContextRef.get();
        if (context == null) return;
        HashMap<String, String> params = com.evdavan.sdk.common.ResourceUtil.getCommonParams(context);
        params.put("result", "1"); // 获取成功
        if (StringUtils.isEmail(account)) {
            params.put("cellphone", account);
            params.put("type", "findpwd");
            EventReporter.getInstance().trackEvent(context, "emailCodeResult", params);
        } else {
            params.put("areaCode", areaCode);
            params.put("type", String.valueOf(16));
            EventReporter.getInstance().trackEvent(context, "smsCodeResult", params);
        }
    }
}
