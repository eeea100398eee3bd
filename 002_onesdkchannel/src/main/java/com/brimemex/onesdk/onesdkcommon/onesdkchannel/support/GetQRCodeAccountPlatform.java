/*
 * Support function that returns the platform's QR-code account platform value as text, answered at
 * once with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * The platform of the account signed in by QR code (3 = cloud pay).
 */
class GetQRCodeAccountPlatform extends EvdavanFunction {
    GetQRCodeAccountPlatform() {
        super("evdavan_getQRCodeAccountPlatform");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // String.valueOf makes the answer non-null, so the listener always hears back immediately.
        return String.valueOf(platform.getQRCodeAccountPlatform(activity));
    }
}
