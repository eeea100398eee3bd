package com.evdavan.sdk.util.screen;

import android.app.Activity;
import android.view.WindowManager;

/** Shows an SDK screen over the full screen (no status bar). */
public final class FullScreenHelper {
    private FullScreenHelper() {
    }

    public static void apply(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
