package com.evdavan.sdk.common;

/** The source every distributor event names. */
public final class StatParams {
    public static final String SOURCE = "sdk";

    private StatParams() {
    }
}
