/*
 * Adds the advanced calls on top of OneSDKApiImpl. Feature checks, named function calls and
 * login/logout callback registration are forwarded to the shared OneSDKCore, and login diagnostics
 * go to OneSDKAnalyticsAPI. Account, passport and phone features are named functions run through
 * OneSDKCore.callFunction. Each is gated on the core's SDK state being 9, and in any other state
 * the method returns without touching the callback. The passport methods go back through
 * OneSDKManagerAPI, so their call passes the logging proxy, and they rewrite a successful JSON
 * reply into just its showWmPassport string.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import org.json.JSONObject;

public class OneSDKAPIAdvanced extends OneSDKApiImpl implements IOneSDKAPIAdvanced {

    /**
     * Created eagerly at class load. OneSDKManagerAPI reaches it by reflection through
     * GETINSTANCE, so that method's name must not change.
     */
    private static OneSDKAPIAdvanced INSTANCE = new OneSDKAPIAdvanced();
    /**
     * Captured once when INSTANCE is built, so it holds whatever OneSDKCore.getInstance() returned
     * at that moment.
     */
    private OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

    static OneSDKAPIAdvanced GETINSTANCE() {
        return INSTANCE;
    }

    @Override
    public boolean onesdkIsSupportFunction(String channel, String functionName) {
        return false;
    }

    @Override
    public boolean onesdkCommonIsSupportFunction(String functionName) {
        return mOneSDKCore.isSupportFunction(functionName);
    }

    /**
     * The channel is ignored, and support is checked by function name alone.
     */
    @Override
    public boolean onesdkCommonIsSupportFunction(String channel, String functionName) {
        return onesdkCommonIsSupportFunction(functionName);
    }

    @Override
    public void onesdkCallFunction(String channel, String functionName, Class[] parameterTypes,
                                   OneSDKParam oneSDKParam, IOneSDKListener... onESDKParamLestener) {

    }

    @Override
    public void onesdkCommonCallFunction(String functionName, OneSDKParam oneSDKParam, IOneSDKListener... onESDKParamLestener) {
        mOneSDKCore.callFunction(functionName, oneSDKParam, onESDKParamLestener);
    }

    /**
     * The channel and parameterTypes are dropped, so only the name, parameters and listeners reach
     * OneSDKCore.
     */
    @Override
    public void onesdkCommonCallFunction(String channel, String functionName, Class[] parameterTypes, OneSDKParam oneSDKParam,
                                         IOneSDKListener... onESDKParamLestener) {
        onesdkCommonCallFunction(functionName, oneSDKParam, onESDKParamLestener);
    }

    @Override
    public void onesdkUploadGameLoginCorrect(String privateData) {
        OneSDKAnalyticsAPI.getInstance().uploadGameLoginCorrect(privateData);
    }

    @Override
    public void onesdkUploadGameLoginError(String errPage, String errCode, String errMsg) {
        OneSDKAnalyticsAPI.getInstance().uploadGameLoginError(errPage, errCode, errMsg);
    }

    /**
     * The login and logout callbacks go through OneSDKCore.setCallback overloads, which are chosen
     * by the argument's static type.
     */
    @Override
    public void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback cb) {
        this.mOneSDKCore.setCallback(cb);
    }

    @Override
    public void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback cb) {
        this.mOneSDKCore.setCallback(cb);
    }

    @Override
    @Deprecated
    public OneSDKIdentification onesdkGetCommonIdentification() {
        return mOneSDKCore.getIdentification();
    }

    @Override
    public void openUserCenter() {
        //没有传递callback的情况下，需要注意不可获取返回值
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        // A one-element array holding null is passed rather than an empty varargs array.
        mOneSDKCore.callFunction("evdavan_startAccountHome", null, new IOneSDKListener[]{null});
    }

    @Override
    public void showWmPassport(final IOneSDKListener callback) {
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        // The call goes through the manager's proxied advanced API rather than straight to
        // mOneSDKCore. It is therefore logged, and it throws ActivityNotRegisteredException while
        // no activity is registered.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_showWmPassport", null, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int state, String info) {
                // On state 0 the reply is parsed as JSON and only its showWmPassport value is
                // passed on, and the finally block makes the callback fire once even when parsing
                // fails. For example, info {"showWmPassport":"1"} gives (0, "1"), while info that
                // is not JSON or lacks the key gives (0, ""). Any other state forwards info
                // unchanged.
                if (state == 0) {
                    String showWmPassport = "";
                    try {
                        JSONObject infoObj = new JSONObject(info);
                        String value = null;
                        // The inner try keeps a getString failure from escaping, and either
                        // failure leaves showWmPassport as the empty string.
                        try {
                            if (infoObj.has("showWmPassport")) {
                                value = infoObj.getString("showWmPassport");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != null) {
                            showWmPassport = value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        callback.onOneSDKListenerCallBack(state, showWmPassport);
                    }
                } else {
                    callback.onOneSDKListenerCallBack(state, info);
                }
            }
        });
    }

    @Override
    public void gameBindWmPassport(final IOneSDKListener callback) {
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_gameBindWmPassport", null, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int state, String info) {
                // With a null callback the reply is dropped; otherwise it is reduced exactly as in
                // showWmPassport.
                if (callback == null) {
                    return;
                }
                if (state == 0) {
                    String showWmPassport = "";
                    try {
                        JSONObject infoObj = new JSONObject(info);
                        String value = null;
                        try {
                            if (infoObj.has("showWmPassport")) {
                                value = infoObj.getString("showWmPassport");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (value != null) {
                            showWmPassport = value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        callback.onOneSDKListenerCallBack(state, showWmPassport);
                    }
                } else {
                    callback.onOneSDKListenerCallBack(state, info);
                }
            }
        });
    }

    /**
     * The phone calls pass the caller's listener straight to OneSDKCore, without the JSON
     * rewriting used by the passport calls.
     */
    @Override
    public void getBoundPhone(IOneSDKListener callback) {
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        mOneSDKCore.callFunction("evdavan_getPhone", null, callback);
    }

    @Override
    public void startBindPhone(IOneSDKListener callback) {
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        mOneSDKCore.callFunction("evdavan_startBindOrChangeBindPhone", null, callback);
    }

    @Override
    public void verifyBoundPhoneState(IOneSDKListener callback) {
        if (mOneSDKCore.getSdkState() != 9) {
            return;
        }
        mOneSDKCore.callFunction("evdavan_verifyPhoneState", null, callback);
    }
}
