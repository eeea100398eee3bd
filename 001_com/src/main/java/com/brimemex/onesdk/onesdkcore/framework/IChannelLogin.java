package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Channel login steps: first the channel's own login, then the OneSDK login of that account.
 */
public interface IChannelLogin {
    void onCommonChannelLoginSucceed();

    void onCommonChannelLoginFail(int code, String msg);

    void onCommonChannelLoginCancelled();

    void onOneSDKLoginSucceed();

    void onOneSDKLoginFail(int code, String msg);
}
