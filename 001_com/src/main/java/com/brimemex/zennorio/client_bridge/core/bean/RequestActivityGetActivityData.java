/*
 * Request bean that Gson fills from the call's JSON by the @SerializedName keys; a missing key
 * leaves url and params null and both flags false.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * activitySDK_getActivityData: the url, the request params and the encrypt and GET flags.
 */
public class RequestActivityGetActivityData {
    @SerializedName("url")
    @Expose
    private String mUrl;
    /**
     * The params map can be null when the request has no "params" key, so a reader must check it
     * before iterating.
     */
    @SerializedName("params")
    @Expose
    private Map<String, String> mParams;
    @SerializedName("encrypt")
    @Expose
    private boolean mEncrypt;
    @SerializedName("get")
    @Expose
    private boolean mGet;

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public boolean isGet() {
        return mGet;
    }
}
