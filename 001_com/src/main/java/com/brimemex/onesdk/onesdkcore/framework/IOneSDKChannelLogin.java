package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Result of the OneSDK server login of a channel account.
 */
public interface IOneSDKChannelLogin {
    void onOneSDKChannelLoginSucceed(String msg);

    void onOneSDKChannelLoginFailed(int code, String msg);
}
