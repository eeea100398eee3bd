/*
 * Thin wrapper that sends named events with string hints to DfgaPlatform and drops them while the
 * network is unavailable.
 */
package com.brimemex.zennorio.common.analytics;

import android.content.Context;

import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.NetworkUtils;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static void trackEvent(Context context, String eventKey,Map<String, String> hint) {
        // Offline events are discarded, not queued.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        // hint must be non-null, because its toString is called for this log before the upload.
        DebugLog.info("AnalyticsHelper", "uploadEvent context = " + context + " eventKey = " + eventKey +" hint = " +hint.toString());
        DfgaPlatform.getInstance().uploadEvent(context,1,eventKey,hint);
    }

    public static void trackEventEmptyHint(Context context, String eventKey) {
        DebugLog.info("AnalyticsHelper", "uploadEventEmptyHint context = " + context + " eventKey = " + eventKey);
        // A new empty map is passed so trackEvent still gets a non-null hint.
        AnalyticsHelper.trackEvent(context,eventKey,new HashMap<>());

    }
}
