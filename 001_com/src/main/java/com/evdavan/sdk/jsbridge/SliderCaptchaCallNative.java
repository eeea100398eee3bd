package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evdavan.sdk.bean.SliderCaptchaConfig;
import com.evdavan.sdk.bean.SliderCaptchaResult;
import com.google.gson.Gson;

/**
 * The bridge the slider captcha page calls as "sliderCaptcha": it reads the captcha's config,
 * and reports the solved captcha or the user closing it. Calls arrive on the page's thread and
 * are handed to the callback on the main thread.
 */
public class SliderCaptchaCallNative {
    public interface Callback {
        void onCancel();

        void onSuccess(SliderCaptchaResult result);

        void onCallJs(String function, String args);
    }

    private static final Gson GSON = new Gson();
    private final SliderCaptchaConfig config;
    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SliderCaptchaCallNative(Context context, SliderCaptchaConfig config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    /** The page asks for the captcha's config; it comes back through the page function callbackName. */
    @JavascriptInterface
    public void getConfig(final String callbackName) {
        main.post(() -> callback.onCallJs(callbackName, GSON.toJson(config)));
    }

    /** The page reports the solved captcha as JSON {"ticket":..,"randstr":..}. */
    @JavascriptInterface
    public void onVerified(final String resultJson) {
        main.post(() -> callback.onSuccess(GSON.fromJson(resultJson, SliderCaptchaResult.class)));
    }

    @JavascriptInterface
    public void onCancel() {
        main.post(callback::onCancel);
    }
}
