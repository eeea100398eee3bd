/*
 * Support function that asks the platform to open the big-R service page and answers at once.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Opens the big-R (VIP) service page.
 */
class ShowBigRService extends EvdavanFunction {
    ShowBigRService() {
        super("evdavan_showBigRService");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.showBigRService(activity);
        // The listener gets state 0 and "" as soon as showBigRService returns, not when the page
        // closes.
        return "";
    }
}
