/*
 * Channel init outcome; OneSDKCore sets its state from whichever method is called.
 */
package com.brimemex.onesdk.onesdkcore.framework;

public interface IChannelInit {
    void onChannelInitSucceed();

    void onChannelInitFail(String msg);
}
