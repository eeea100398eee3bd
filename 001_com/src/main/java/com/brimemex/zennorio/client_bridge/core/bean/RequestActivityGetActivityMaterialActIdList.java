/*
 * Gson reads the "typeList" array into mTypeList; the list holds its ids as strings and stays null
 * when the key is absent.
 */
package com.brimemex.zennorio.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * activitySDK_getActivityMaterialActIdList: the material act ids to check.
 */
public class RequestActivityGetActivityMaterialActIdList {
    @SerializedName("typeList")
    @Expose
    private List<String> mTypeList;

    public List<String> getTypeList() {
        return mTypeList;
    }
}
