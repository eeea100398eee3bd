/*
 * Contract a channel fulfils for OneSDKCore: each step gets a callback interface to report into,
 * pay receives the order params plus the extraOne value from the server's order answer, onPayInit
 * turns game order params into the fields sent to create the order, and named functions can be
 * checked before they are called.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

/**
 * What OneSDKCore asks of a channel.
 */
public interface IChannel {
    void onInitImpl(IChannelInit iChannelInit);

    void onLoginImpl(IChannelLogin iChannelLogin);

    void onPayImpl(OneSDKOrderParams oneSDKOrderParams, String extraOne, IChannelPay iChannelPay);

    void onLogoutImpl(IChannelLogout iChannelLogout);

    BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams);

    String getChannelVersion();

    String getChannelName();

    int getChannelId();

    int getMainChannelId();

    boolean commonIsSupportFunction(String functionName);

    @Deprecated
    boolean commonIsSupportFunction(String apiName, String functionName);

    void commonCallFunction(String functionName, OneSDKParam requestParams, IOneSDKListener... listener);

    @Deprecated
    void commonCallFunction(String apiName, String functionName, Class[] parameterType, OneSDKParam requestParams,
                            IOneSDKListener... listener);
}
