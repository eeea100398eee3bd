/*
 * One page of earn records; data is null if its key is missing, and next defaults to false, so a
 * missing flag looks the same as a last page.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 时长获得记录 (GET earnBilling), one page.
 */
public class EarnBillingInfo {

    @SerializedName("data")
    public List<EarnBillingDataBean> data;

    @SerializedName("next")
    public boolean next;

    public static class EarnBillingDataBean {
        @SerializedName("productName")
        public String productName;

        @SerializedName("createTime")
        public long createTime;

        @SerializedName("duration")
        public int duration;
    }
}
