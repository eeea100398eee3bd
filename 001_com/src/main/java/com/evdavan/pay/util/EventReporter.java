/*
 * Every method ends in report, which only writes the type, event name and params as one info line
 * through Logger2; the context is ignored. The other methods differ only in name and in whether
 * they take a type.
 */
package com.evdavan.pay.util;

import android.content.Context;

import com.evdavan.sdk.util.Logger2;

import java.util.Map;

/**
 * The SDK's event log (login, pay and screen events with their parameters). Type 1 is a user
 * action. Events go to the SDK's log; the platform's statistics service is not part of this
 * program.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, int type, String event, Map<String, String> params) {
        // For example type 1, event "login" and params {a=b} log "1 login {a=b}"; a null map is
        // printed as "null" by the string concatenation.
        Logger2.info("EventReporter", type + " " + event + " " + params);
    }

    /**
     * Overloads without a type always pass 1; the typed ones pass their type through unchanged, so
     * all of them reach the same log line.
     */
    public void report(Context context, String event, Map<String, String> params) { report(context, 1, event, params); }
    public void onEvent(Context context, String event, Map<String, String> params) { report(context, 1, event, params); }
    public void onEventValue(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void reportEvent(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void track(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void trackEvent(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void trackEvent(Context context, String event, Map<String, String> params) { report(context, 1, event, params); }
    public void trackClick(Context context, String event, Map<String, String> params) { report(context, 1, event, params); }
    public void trackClick(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void trackEventOfType(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
    public void trackTypedEvent(Context context, int type, String event, Map<String, String> params) { report(context, type, event, params); }
}
