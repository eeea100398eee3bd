/*
 * Declares an extension of IOneSDKAPI with several groups of calls. Channel functions are named by
 * string, take their arguments as an OneSDKParam map and report results through IOneSDKListener.
 * Other calls report the game's login result and set login and logout callbacks. The rest open
 * user-centre screens, and their outcome also arrives on an IOneSDKListener.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * The OneSDK API with the channel functions and the user centre.
 */
public interface IOneSDKAPIAdvanced extends IOneSDKAPI {
    boolean onesdkIsSupportFunction(String channel, String functionName);

    boolean onesdkCommonIsSupportFunction(String functionName);

    boolean onesdkCommonIsSupportFunction(String channel, String functionName);

    /**
     * The listeners parameter is varargs, so a caller may pass zero, one or several listeners; the
     * same holds for each onesdkCallFunction and onesdkCommonCallFunction overload.
     */
    void onesdkCallFunction(String channel, String functionName, Class[] parameterTypes, OneSDKParam oneSDKParam,
                            IOneSDKListener... listeners);

    void onesdkCommonCallFunction(String functionName, OneSDKParam oneSDKParam, IOneSDKListener... listeners);

    void onesdkCommonCallFunction(String channel, String functionName, Class[] parameterTypes, OneSDKParam oneSDKParam,
                                  IOneSDKListener... listeners);

    void onesdkUploadGameLoginCorrect(String privateData);

    void onesdkUploadGameLoginError(String errPage, String errCode, String errMsg);

    void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback cb);

    void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback cb);

    @Deprecated
    OneSDKIdentification onesdkGetCommonIdentification();

    void openUserCenter();

    void showWmPassport(IOneSDKListener callback);

    void gameBindWmPassport(IOneSDKListener callback);

    void getBoundPhone(IOneSDKListener callback);

    void startBindPhone(IOneSDKListener callback);

    void verifyBoundPhoneState(IOneSDKListener callback);
}
