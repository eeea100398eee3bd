/*
 * Model of the standard server answer; code starts at -1 so an answer without a code is not taken
 * for success (0), and result is a flat string map from which callers read keys such as orderId.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of the OneSDK server: {"code":0,"message":"...","result":{...}}.
 */
public class NewApiResponseCommon {
    @SerializedName("code")
    @Expose
    private int code = -1;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Map<String, String> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
