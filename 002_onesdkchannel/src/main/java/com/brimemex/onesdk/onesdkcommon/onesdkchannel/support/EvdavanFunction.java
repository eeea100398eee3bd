package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * A support function of the evdavan platform: its name, and the answer to the first listener
 * (state 0 = done). Functions whose result arrives by broadcast answer nothing here.
 */
abstract class EvdavanFunction implements SupportFunction {
    private final String mName;

    EvdavanFunction(String name) {
        mName = name;
    }

    @Override
    public String getFunctionName() {
        return mName;
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam param, IOneSDKListener... listeners) {
        String answer = call(activity, EvdavanPlatform.getInstance(), param, listeners);
        if (answer != null) {
            answer(listeners, 0, answer);
        }
    }

    /** Runs the function; returns the answer for the listener, or null when it answers later. */
    abstract String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners);

    static void answer(IOneSDKListener[] listeners, int state, String info) {
        if (listeners != null && listeners.length > 0 && listeners[0] != null) {
            listeners[0].onOneSDKListenerCallBack(state, info);
        }
    }
}
