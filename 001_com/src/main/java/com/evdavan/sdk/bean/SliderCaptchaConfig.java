package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** What the slider captcha page asks the SDK for: the captcha's key and data from the server. */
public class SliderCaptchaConfig {
    @Expose private final String key;
    @Expose private final String data;

    public SliderCaptchaConfig(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() { return key; }
    public String getData() { return data; }
}
