/*
 * Reports the result of the game's own login as a gameLoginCorrect or gameLoginError event through
 * AnalyticsSender.
 */
package com.brimemex.onesdk.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's login analytics: whether its own login after OneSDK's went through.
 */
public class OneSDKAnalyticsAPI {
    private static final OneSDKAnalyticsAPI INSTANCE = new OneSDKAnalyticsAPI();

    public static OneSDKAnalyticsAPI getInstance() {
        return INSTANCE;
    }

    public void uploadGameLoginCorrect(String privateData) {
        Map<String, String> fields = new HashMap<>();
        // A null privateData is allowed; the sender removes null fields, so the event then goes
        // without it.
        fields.put("privateData", privateData);
        AnalyticsSender.send("gameLoginCorrect", fields);
    }

    public void uploadGameLoginError(String errPage, String errCode, String errMsg) {
        Map<String, String> fields = new HashMap<>();
        // Any of the three error fields may be null and is then left out of the event.
        fields.put("errPage", errPage);
        fields.put("errCode", errCode);
        fields.put("errMsg", errMsg);
        AnalyticsSender.send("gameLoginError", fields);
    }
}
