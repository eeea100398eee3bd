/*
 * Builds NetworkTask instances. The Builder collects a tag, a callable that performs the request,
 * a response listener and a loading message. build copies them into a new task, storing the tag as
 * its session id.
 */
package com.evdavan.sdk.net;

import com.evdavan.sdk.net.NetworkExecutor.NetworkCallable;
import com.evdavan.sdk.net.NetworkExecutor.ResponseListener;

public class NetworkTask extends NetworkRequest {
    
    public static class Builder {
    	
        private String tag;
        private NetworkCallable callable;
        private ResponseListener callback;
        private String loadingMessage;
        
        public Builder() {
            
        }
        
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
        
        public Builder setCallable(NetworkCallable callable) {
            this.callable = callable;
            return this;
        }
        
        public Builder setCallback(ResponseListener callback) {
            this.callback = callback;
            return this;
        }
        
        public Builder setLoadingMessage(String loadingMessage) {
            this.loadingMessage = loadingMessage;
            return this;
        }

        /**
         * Each call makes a fresh task from the current values, so the builder can be reused;
         * unset values are passed on as null.
         */
        public NetworkTask build() {
        	NetworkTask task = new NetworkTask();
            task.setSessionId(tag);
            task.setCallable(callable);
            task.setCallback(callback);
            task.setLoadingMessage(loadingMessage);
            return task;
        }
    }
}
