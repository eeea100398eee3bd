/*
 * Declares the full game-facing SDK contract: init with login and logout callbacks, login, logout,
 * payment, user and channel queries, and, through IOneSDKLifecycleAPI, the activity lifecycle
 * hooks.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

/**
 * Games receive implementations of this wrapped in a proxy by OneSDKManagerAPI, so every method
 * here is dispatched through OneSDKInvocationHandler and logged.
 */
public interface IOneSDKAPI extends IProguard, IOneSDKLifecycleAPI {

    void onesdkInit(int gameID, String gameToken, IOneSDKAPICallback.IInitCallback cb,
                    IOneSDKAPICallback.ILoginCallback loginCallback, IOneSDKAPICallback.ILogoutCallback logoutCallback);
    /**
     * The deprecated submit methods share one signature: a OneSDKUserInfo plus an
     * ICompleteCallback.
     */
    @Deprecated
    void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback cb);
    @Deprecated
    void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback cb);
    @Deprecated
    void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback cb);
    @Deprecated
    void onesdkSubmitExitServerUserinfo(OneSDKUserInfo userInfo, IOneSDKAPICallback.ICompleteCallback cb);
    void onesdkLogin();
    void onesdkLogout();
    void onesdkPay(OneSDKOrderParams orderParams, IOneSDKAPICallback.IPayCallback cb);
    void purchase(OneSDKPurchaseInfo purchaseInfo, IOneSDKAPICallback.IPayCallback cb);
    void onesdkSetDebug(boolean isDebug);
    boolean onesdkIsDebug();
    boolean onesdkIsHasLogin();
    String onesdkGetUserId();
    String onesdkGetToken();
    int getPlatformOS();
    int onesdkGetChannelId();
    String onesdkGetChannelName();
    String onesdkGetBIName();
    int onesdkGetMainChannelId();
    int onesdkGetSubchannelId();
    String getChannelMediaId();
    String getChannelPlatform();
    String onesdkGetAppUUID();
    String getUserIP();
}
