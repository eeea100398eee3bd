package com.brimemex.android.library.crashsdk.net;

/**
 * The server's switch word: one bit a feature.
 */
public class SwitchConfig {
    private final int msw;

    public SwitchConfig(int msw) {
        this.msw = msw;
    }

    public boolean isEnabled(int bit) {
        return (msw & bit) == bit;
    }
}
