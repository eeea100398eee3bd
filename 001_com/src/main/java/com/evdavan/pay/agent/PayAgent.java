package com.evdavan.pay.agent;

/** Whether the pay module was set up (CorePlatform.init does it once storage may be used). */
public final class PayAgent {
    private static volatile boolean ready;

    private PayAgent() {
    }

    public static void init() {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }
}
