package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * Thrown when the OneSDK API is asked for before a game activity was registered.
 */
public class ActivityNotRegisteredException extends RuntimeException {
    public ActivityNotRegisteredException(String message) {
        super(message);
    }
}
