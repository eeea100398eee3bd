/*
 * Keeps a static table that maps function names to SupportFunction handlers, filled by a static
 * initializer the first time the class is used. invokeFunction looks up a handler by name and
 * passes it the activity, parameters and listeners. A separate name set marks the functions whose
 * results come back broadcast-style.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 功能注册类
 */
public class SupportFunctionRegistry {

    private static final String TAG = "SupportFunctionRegistry";

    /**
     * Keyed by each handler's getFunctionName(); registering a second handler under the same name
     * replaces the first.
     */
    private static final Map<String, SupportFunction> FUNCTION_MAP = new HashMap<>();
    /**
     * Holds names only and nothing removes them, so a name stays flagged even if a later
     * non-broadcast registration replaces its handler.
     */
    private static final Set<String> CALLBACK_FUNCTION_SET = new HashSet<>();

    static {
        Log.i(TAG, "static initializer: ");
        addSupportFunction(new GetCertificationInfo());
        addSupportFunction(new GetCertificationIntent());
        addSupportFunction(new GetChannelId());
        addSupportFunction(new GetPhone());
        addSupportFunction(new GetTradeTime());
        addSupportFunction(new Identification());
        addSupportFunction(new IsAdult());
        addSupportFunction(new SetFloatViewSupportCutout());
        addSupportFunction(new SetFloatViewNotSupportCutout());
        addSupportFunction(new GetCurrentAccount());
        addSupportFunction(new LoadBigRState());
        addSupportFunction(new ShowBigRService());
        addSupportFunction(new SetSimulatorLogin());
        addSupportFunction(new CancelSimulatorLogin());
        addSupportFunction(new IsSimulatorLogin());
        addSupportFunction(new GetQRCodeAccountPlatform());
        addSupportFunction(new SetQRCodePayMode());
        addSupportFunction(new CancelQRCodePayMode());
        // Only these two entries are flagged, so isBroadcastCallbackFunction returns true only for
        // their names.
        addSupportFunction(new VerifyPhoneState(), true);
        addSupportFunction(new StartBindOrChangeBindPhone(), true);
        addSupportFunction(new ToutiaoTrackEvent());
        addSupportFunction(new CustomUIThemeEnable());
        addSupportFunction(new GetShowCellphone());
        addSupportFunction(new ShowWmPassport());
        addSupportFunction(new GameBindWmPassport());
    }

    /**
     * 增加一个支持外部调用的方法功能
     */
    public static void addSupportFunction(SupportFunction supportFunction) {

        // Outside callers can only register non-broadcast functions; the flag can be set only from
        // inside this class.
        addSupportFunction(supportFunction, false);
    }

    /**
     * 增加一个支持外部调用的方法功能，可标记为广播式返回
     */
    private static void addSupportFunction(SupportFunction supportFunction, boolean isBroadcastCallback) {

        FUNCTION_MAP.put(supportFunction.getFunctionName(), supportFunction);
        if(isBroadcastCallback) {
            CALLBACK_FUNCTION_SET.add(supportFunction.getFunctionName());
        }
    }

    public static void invokeFunction(Activity activity, String funcName, OneSDKParam onesdkParam, IOneSDKListener... listeners) {

        // An unknown name gives null, so the call is skipped and no listener is notified.
        SupportFunction function = FUNCTION_MAP.get(funcName);
        if(function != null){
            function.callFunction(activity, onesdkParam, listeners);
        }
    }

    public static boolean isSupportFunction(String funcName) {
        // Is true for broadcast and normal functions alike.
        return FUNCTION_MAP.containsKey(funcName);
    }

    /**
     * 是否为广播式返回的功能
     */
    public static boolean isBroadcastCallbackFunction(String functionName) {
        return CALLBACK_FUNCTION_SET.contains(functionName);
    }
}
