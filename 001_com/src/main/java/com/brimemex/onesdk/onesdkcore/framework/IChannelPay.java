/*
 * Channel pay outcome; OneSDKCore passes each result to the game with the order id.
 */
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelPay {
    void onCommonChannelPaySucceed();

    void onCommonChannelPayFail(int code, String msg);

    void onCommonChannelPayUnknow(String msg);
}
