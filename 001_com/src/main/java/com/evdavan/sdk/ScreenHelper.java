package com.evdavan.sdk;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/** Whether the game runs full screen (set by the caller) and whether its screen has a notch. */
public class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();
    private boolean fullScreen;

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public static boolean isNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
