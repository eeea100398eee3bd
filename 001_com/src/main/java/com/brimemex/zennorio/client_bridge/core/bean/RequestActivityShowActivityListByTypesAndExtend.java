package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * activitySDK_showActivityListByTypesAndExtend: the activity types, the extend params for the
 * list page, and the web view id the page gets.
 */
public class RequestActivityShowActivityListByTypesAndExtend {
    @SerializedName("typeList")
    @Expose
    private List<Integer> mTypeList;
    @SerializedName("extendParams")
    @Expose
    private Map<String, String> mExtendParams;
    @SerializedName("webViewId")
    @Expose
    public String webViewId;

    public List<Integer> getTypeList() {
        return mTypeList;
    }

    public Map<String, String> getExtendParams() {
        return mExtendParams;
    }
}
