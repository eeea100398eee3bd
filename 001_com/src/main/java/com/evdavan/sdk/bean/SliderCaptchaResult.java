package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** The slider captcha page's answer: the ticket the server checks on the next login. */
public class SliderCaptchaResult {
    @Expose private String ticket;
    @Expose private String randstr;

    public String getTicket() { return ticket; }
    public String getRandstr() { return randstr; }
}
