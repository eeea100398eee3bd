/*
 * Publishes an event as a LocalBroadcastManager broadcast with the action "wlcg_event_action", so
 * it reaches only receivers registered with LocalBroadcastManager in this app process.
 */
package app.plugin.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.plugin.api.EventSender;

public class EventBroadcaster implements EventSender {
    /**
     * Receivers read the classification, code and message from the three extras whose keys are set
     * below.
     */
    public void sendEvent(Context context, int classification, int event, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("wlcg_event_type", classification);
        bundle.putInt("wlcg_event_code", event);
        bundle.putString("wlcg_event_info", message);
        Intent intent = new Intent("wlcg_event_action");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
