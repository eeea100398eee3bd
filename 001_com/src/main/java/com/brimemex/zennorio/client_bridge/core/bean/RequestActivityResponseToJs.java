package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_responseToJs: the game's answer to a page action (the action id it was given).
 */
public class RequestActivityResponseToJs {
    @SerializedName("actionId")
    @Expose
    private String mActionId;
    @SerializedName("response")
    @Expose
    private String mResponse;

    public String getActionId() {
        return mActionId;
    }

    public String getResponse() {
        return mResponse;
    }
}
