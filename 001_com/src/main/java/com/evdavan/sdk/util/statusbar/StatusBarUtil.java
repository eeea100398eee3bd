package com.evdavan.sdk.util.statusbar;

import android.app.Activity;
import android.view.View;

import com.evdavan.sdk.util.DensityUtil;

/** The status bar over the SDK's white screens. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Dark status-bar icons on a light screen. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Moves the title below the status bar. */
    public static void adjustTitleLayout(View titleLayout) {
        if (titleLayout != null) {
            titleLayout.setPadding(titleLayout.getPaddingLeft(), DensityUtil.getStatusBarHeight(titleLayout.getContext()),
                    titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        }
    }
}
