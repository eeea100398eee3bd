package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付方式 (GET queryPaymentOptionConfig); optionPayType 6 Alipay, 9 WeChat; PayTypeAdapter orders them by seq.
 */
public class PayTypeInfo {

    @SerializedName("optionName")
    public String optionName;

    @SerializedName("optionPayType")
    public int optionPayType;

    @SerializedName("seq")
    public int seq;

}
