/*
 * Accepts an ad-platform tracking call by name and only writes its parameters to the debug log;
 * nothing is sent on, and the activity, platform and listeners go unused.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

/**
 * Ad-platform event tracking: no ad SDK is carried, the event is only logged.
 */
class ToutiaoTrackEvent extends EvdavanFunction {
    ToutiaoTrackEvent() {
        super("evdavan_toutiaoTrackEvent");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        LogUtil.d("ToutiaoTrackEvent", String.valueOf(param));
        // An empty string is returned, unlike the phone functions, which return null.
        return "";
    }
}
