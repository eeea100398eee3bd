package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply to the cloud game over the data channel: the request's type and the value.
 */
public class ResultCommon<T> {
    @SerializedName("type")
    @Expose
    private String mType;
    @SerializedName("value")
    @Expose
    private T mValue;

    public ResultCommon(String type, T value) {
        this.mType = type;
        this.mValue = value;
    }
}
