/*
 * Gson bean for one argument; mActivityId comes from "activityId" and is null if the request lacks
 * that key.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_receiveActivityAwards: the activity whose award is received.
 */
public class RequestActivityReceiveActivityAwardsWithId {
    @SerializedName("activityId")
    @Expose
    private String mActivityId;

    public String getActivityId() {
        return mActivityId;
    }
}
