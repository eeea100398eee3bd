/*
 * Answers the current Unix time in whole seconds, read from the device clock.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * The time (seconds) a trade started now is stamped with.
 */
class GetTradeTime extends EvdavanFunction {
    GetTradeTime() {
        super("evdavan_getTradeTime");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }
}
