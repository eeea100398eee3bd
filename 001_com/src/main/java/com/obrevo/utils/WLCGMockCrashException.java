/*
 * Unchecked exception that only passes a detail message to RuntimeException.
 */
package com.obrevo.utils;

public class WLCGMockCrashException extends RuntimeException {
    public WLCGMockCrashException(String detailMessage) {
        super(detailMessage);
    }
}
