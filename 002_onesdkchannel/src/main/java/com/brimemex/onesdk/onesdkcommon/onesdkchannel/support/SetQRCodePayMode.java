/*
 * Support function that turns the platform's QR-code pay mode on for this activity;
 * CancelQRCodePayMode turns it off.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Pays by QR code on another device.
 */
class SetQRCodePayMode extends EvdavanFunction {
    SetQRCodePayMode() {
        super("evdavan_setQRCodePayMode");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.setQRCodePayMode(activity, true);
        // Returning "" answers state 0 as soon as setQRCodePayMode returns, without waiting for
        // any confirmation from the platform.
        return "";
    }
}
