package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_load and activitySDK_openSurveys: the page to show, the web view id it gets, and
 * optionally the look of the web screen.
 */
public class RequestActivityShowWithUrl {
    @SerializedName("url")
    @Expose
    public String url;
    @SerializedName("webViewId")
    @Expose
    public String webViewId;
    @SerializedName("config")
    @Expose
    public ConfigBean config;

    public static class ConfigBean {
        @SerializedName("bgColor")
        @Expose
        public String bgColor;
        @SerializedName("canTouchOutside")
        @Expose
        public boolean canTouchOutside;
        @SerializedName("barStyle")
        @Expose
        public int barStyle;
    }
}
