/*
 * Support function that turns the platform's QR-code pay mode off for this activity, undoing
 * SetQRCodePayMode.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Pays on this device again.
 */
class CancelQRCodePayMode extends EvdavanFunction {
    CancelQRCodePayMode() {
        super("evdavan_cancelQRCodePayMode");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.setQRCodePayMode(activity, false);
        // Returns "" rather than null, so EvdavanFunction answers the first listener at once with
        // state 0.
        return "";
    }
}
