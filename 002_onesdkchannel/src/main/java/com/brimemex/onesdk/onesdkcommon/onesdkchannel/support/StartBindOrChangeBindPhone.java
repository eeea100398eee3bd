/*
 * Exposes the platform's bind-or-change-phone screen as a channel function called by name: call
 * only hands the activity to EvdavanPlatform and returns at once, since the outcome comes later by
 * broadcast.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Binds or changes the bound phone; the result arrives by broadcast.
 */
class StartBindOrChangeBindPhone extends EvdavanFunction {
    StartBindOrChangeBindPhone() {
        super("evdavan_startBindOrChangeBindPhone");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        platform.startBindOrChangeBindPhone(activity);
        // Null is returned because no result exists yet when the platform call returns.
        return null;
    }
}
