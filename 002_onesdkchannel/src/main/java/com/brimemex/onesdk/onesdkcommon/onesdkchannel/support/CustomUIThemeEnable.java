/*
 * Support function that answers without asking the platform at all.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Whether the platform screens follow the game's UI theme: "1" or "0".
 */
class CustomUIThemeEnable extends EvdavanFunction {
    CustomUIThemeEnable() {
        super("evdavan_customUIThemeEnable");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // A fixed answer: callers always get state 0 and "0", whatever the game or platform
        // settings are.
        return "0";
    }
}
