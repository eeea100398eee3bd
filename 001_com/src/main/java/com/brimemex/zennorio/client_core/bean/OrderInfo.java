/*
 * An order id plus payInfo text, both null when the reply lacks them.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 充值订单 (GET recharge)
 */
public class OrderInfo {

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("payInfo")
    public String payInfo;
}
