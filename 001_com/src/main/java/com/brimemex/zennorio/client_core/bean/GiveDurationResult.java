/*
 * Gson fills data with the page's give entries and next with the more-pages flag; a missing "next"
 * key leaves false.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 赠送时长消息列表 (GET give), one page; next tells whether another page follows.
 */
public class GiveDurationResult {

    @SerializedName("data")
    public List<GiveDurationInfo> data;

    @SerializedName("next")
    public boolean next;

    /**
     * One give entry; giveStatus uses the 0/1 codes noted on it and defaults to 0 when absent,
     * which reads as not received.
     */
    public static class GiveDurationInfo {
        @SerializedName("id")
        public String id;

        @SerializedName("productId")
        public String productId;

        @SerializedName("productName")
        public String productName;

        @SerializedName("sourceSystemName")
        public String sourceSystemName;

        /**
         * Kept as the long number the reply sent.
         */
        @SerializedName("expireTime")
        public long expireTime;

        /** 0 not received, 1 received */
        @SerializedName("giveStatus")
        public int giveStatus;
    }
}
