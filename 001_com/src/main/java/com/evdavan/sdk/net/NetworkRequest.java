/*
 * A plain holder filled by the caller and read by NetworkExecutor and its tasks. The raw types let
 * one request carry a callable and a callback of any reply type, so the caller must pair them with
 * the same type.
 */
package com.evdavan.sdk.net;

import com.evdavan.sdk.net.NetworkExecutor.NetworkCallable;
import com.evdavan.sdk.net.NetworkExecutor.ResponseListener;

/** A call for NetworkExecutor: what runs on the worker, who hears the answer, the progress text. */
public class NetworkRequest {
    private String sessionId;
    private NetworkCallable callable;
    /**
     * May be null; the executor and task check before each call, and the request then runs with no
     * one told.
     */
    private ResponseListener callback;
    /**
     * Null or empty shows no progress dialog.
     */
    private String loadingMessage;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public NetworkCallable getCallable() { return callable; }
    public void setCallable(NetworkCallable callable) { this.callable = callable; }
    public ResponseListener getCallback() { return callback; }
    public void setCallback(ResponseListener callback) { this.callback = callback; }
    public String getLoadingMessage() { return loadingMessage; }
    public void setLoadingMessage(String loadingMessage) { this.loadingMessage = loadingMessage; }
}
