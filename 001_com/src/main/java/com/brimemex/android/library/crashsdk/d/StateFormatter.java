package com.brimemex.android.library.crashsdk.d;

/**
 * Names the state of the extra file attached to reports.
 */
public class StateFormatter {
    public static String format(int state) {
        return state == 0 ? "none" : "state_" + state;
    }
}
