/*
 * Holds an order number and a payment URL as strings from JSON; both are null until read or set.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

/** Account-server data: OrderInfo2. */
public class OrderInfo2 {
    @Expose private String orderNo;
    @Expose private String payUrl;

    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getPayUrl() { return payUrl; }
    public void setPayUrl(String payUrl) { this.payUrl = payUrl; }
}
