/*
 * Support function that returns the platform's channel id as text, answered at once with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * The platform's distribution channel id.
 */
class GetChannelId extends EvdavanFunction {
    GetChannelId() {
        super("evdavan_getChannelId");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // String.valueOf renders the id as text, e.g. 12 becomes "12".
        return String.valueOf(platform.getChannelId(activity));
    }
}
