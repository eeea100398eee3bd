package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * activitySDK_getActivityAwardsStatus: the act ids whose award status is asked.
 */
public class RequestActivityGetActivityAwardsStatusWithType {
    @SerializedName("typeList")
    @Expose
    private List<String> mTypeList;

    public List<String> getTypeList() {
        return mTypeList;
    }
}
