/*
 * Asks the server to send a verification code to an email address or a phone number, and tells an
 * OnSendCaptchaStateListener whether the send worked. sendCaptcha picks the ApiClient call.
 * onSuccess2 and onFailure run the ApiTask base handling first and then the listener.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;

public class CaptchaSendTask extends ApiTask {

    private final String target;
    private final String areaCode;
    /**
     * The SMS default is always replaced by the constructor argument; a null captchaType then
     * behaves as SMS, because only VOICE is tested.
     */
    private CaptchaType captchaType = CaptchaType.SMS;

    /**
     * Optional; when null, the result reaches only the base handling.
     */
    private final OnSendCaptchaStateListener listener;

    public CaptchaSendTask(Context context, String areaCode, String target, CaptchaType captchaType, OnSendCaptchaStateListener listener) {
        super(context, ResourceUtil.getString(context, "lib_sending"));
        this.target = target;
        this.areaCode = areaCode;
        this.captchaType = captchaType;
        this.listener = listener;
    }

    protected NetworkResponse2 sendCaptcha(Object... params) {
        ApiClient client = new ApiClient(mContextRef.get());
        // Email ignores the captcha type and the area code. Voice sends 17 regardless of area. SMS
        // sends 16 for domestic area codes and 18 otherwise.
        if (StringUtils.isEmail(target)) {      // 邮箱
            return client.sendEmailCode(target);
        } else {        // 手机
            // The email test above runs first, so an email target never reaches this branch
            // whatever captchaType holds.
            if (captchaType == CaptchaType.VOICE) { // 语音验证码
                return client.sendPhoneCaptcha(areaCode, target, 17);
            } else { // 普通短信
                if (StringUtils.isDomesticArea(areaCode)) {
                    return client.sendPhoneCaptcha(areaCode, target, 16);
                } else {
                    return client.sendPhoneCaptcha(areaCode, target, 18);
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendCaptcha(params);
    }

    @Override
    protected void onFailure(NetworkResponse2<?> result) {
        super.onFailure(result);
        if (listener != null) {
            // The listener gets the reply's code and message after the base failure handling.
            listener.onFail(result.getCode(), result.getMessage());
        }
    }

    @Override
    protected void onSuccess2(NetworkResponse2 result) {
        super.onSuccess2(result);
        if (listener != null) {
            listener.onSuccess();
        }
    }

}
