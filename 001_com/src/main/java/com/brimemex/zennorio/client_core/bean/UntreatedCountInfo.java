/*
 * Count of untreated gives; it is zero when the reply omits "count".
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 未处理赠送数量 (GET give/untreatedCount)
 */
public class UntreatedCountInfo {

    @SerializedName("count")
    public int count;
}
