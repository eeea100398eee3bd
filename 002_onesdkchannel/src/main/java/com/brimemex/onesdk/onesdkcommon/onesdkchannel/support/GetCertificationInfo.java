/*
 * Reads the identification flag plus the current account's real-name age, sex and civic type. It
 * returns them as one JSON object, which EvdavanFunction answers at once with state 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

import org.json.JSONObject;

/**
 * The real-name facts of the current account, as JSON.
 */
class GetCertificationInfo extends EvdavanFunction {
    GetCertificationInfo() {
        super("evdavan_getCertificationInfo");
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        // The account is null when no one is signed in. Age, sex and civicType then each become 0,
        // while hasIdentification still comes from the platform.
        com.evdavan.sdk.bean.Account account = platform.getCurrentAccount(activity);
        try {
            return new JSONObject().put("hasIdentification", platform.isHasIdentification(activity))
                    .put("age", account == null ? 0 : account.getRealNameAge())
                    .put("sex", account == null ? 0 : account.getRealNameSex())
                    .put("civicType", account == null ? 0 : account.getRealNameCivicType()).toString();
        } catch (Exception e) {
            // If building the JSON fails, the answer is "{}", still with state 0.
            return "{}";
        }
    }
}
