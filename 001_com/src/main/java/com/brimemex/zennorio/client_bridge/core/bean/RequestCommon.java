package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A request from the cloud game over the data channel: its type names the call.
 */
public class RequestCommon {
    @SerializedName("type")
    @Expose
    private String mType;

    public String getType() {
        return mType;
    }
}
