package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The OneSDK order (common order id) of the pay in progress.
 */
public class OneSDKOrderInfo {
    private final String orderId;

    public OneSDKOrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
