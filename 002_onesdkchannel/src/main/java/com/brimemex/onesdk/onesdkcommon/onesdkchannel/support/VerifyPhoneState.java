/*
 * Exposes the platform's phone verification as a channel function called by name; call starts it
 * on the given activity and returns null straight away, the verdict arriving later by broadcast.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Verifies the bound phone; the result arrives by broadcast.
 */
class VerifyPhoneState extends EvdavanFunction {
    VerifyPhoneState() {
        super("evdavan_verifyPhoneState");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.verifyPhoneState(activity);
        return null;
    }
}
