package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * A channel function the game may call by name.
 */
public interface SupportFunction {
    String getFunctionName();

    void callFunction(Activity activity, OneSDKParam param, IOneSDKListener... listeners);
}
