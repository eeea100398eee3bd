/*
 * One-field Gson bean; mActivityId takes the "activityId" key and stays null if the request leaves
 * it out.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * activitySDK_getActivityDetail: the activity asked for.
 */
public class RequestActivityGetDetailData {
    @SerializedName("activityId")
    @Expose
    private String mActivityId;

    public String getActivityId() {
        return mActivityId;
    }
}
