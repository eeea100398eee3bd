/*
 * One page of consumption records as Gson fills it; next tells whether more pages exist, and each
 * record has three int durations and a long start time.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 时长消耗记录 (GET consumeBilling), one page.
 */
public class ConsumeBillingInfo {

    @SerializedName("data")
    public List<ConsumeBillingDataBean> data;

    @SerializedName("next")
    public boolean next;

    public static class ConsumeBillingDataBean {
        @SerializedName("consumeDuration")
        public int consumeDuration;

        @SerializedName("consumeFreeDuration")
        public int consumeFreeDuration;

        @SerializedName("consumeRechargeDuration")
        public int consumeRechargeDuration;

        /**
         * Kept as the long number the reply sent.
         */
        @SerializedName("startTime")
        public long startTime;
    }
}
