/*
 * Masks the current account's phone, keeping its first three and last four characters, and answers
 * at once with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * The bound phone as shown to the player, middle digits hidden.
 */
class GetShowCellphone extends EvdavanFunction {
    GetShowCellphone() {
        super("evdavan_getShowCellphone");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        com.evdavan.sdk.bean.Account account = platform.getCurrentAccount(activity);
        String phone = account == null || account.getPhone() == null ? "" : account.getPhone();
        // Example: "12345678901" becomes "123****8901". Values shorter than 7 characters,
        // including "", are returned unmasked, because there the first three and last four
        // characters would overlap.
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
