package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The activity types of a list call ("params" of activitySDK_showActivityListByTypes,
 * getActivityListByTypes, getActivityAwardsList), and the web view id the opened page gets.
 */
public class RequestActivityTypeList {
    @SerializedName("typeList")
    @Expose
    private List<Integer> mTypeList;
    @SerializedName("webViewId")
    @Expose
    public String webViewId;

    public List<Integer> getTypeList() {
        return mTypeList;
    }
}
