/*
 * Converts dp to pixels, reports screen, status bar, notch and navigation bar sizes, and sets the
 * width of the SDK's dialog windows. Two display readings underlie most of it: getScreenInfo gives
 * the area the app may use, getRealScreenInfo the whole display, and hasNavigationBar compares
 * them. Bar heights come from the platform's own dimension resources, with 0 when a name is not
 * found.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/** Sizes of the screen, bars and dialogs for the SDK's windows. */
public class DensityUtil {
    public static class ScreenInfo {
        public int width;
        public int height;

        ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest for positive values: 8 dp at density 2.75 is 22 + 0.5, cut to 22; 3 dp
        // is 8.25 + 0.5, cut to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ScreenInfo getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Excludes system decorations such as the navigation bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new ScreenInfo(dm.widthPixels, dm.heightPixels);
    }

    /** Immersive windows draw under the status bar: the whole display. */
    public static ScreenInfo getScreenInfoImmersive(Activity activity) {
        return getRealScreenInfo(activity);
    }

    public static ScreenInfo getRealScreenInfo(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The full display, bars included.
        display.getRealSize(size);
        return new ScreenInfo(size.x, size.y);
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static boolean hasNotch(Activity activity) {
        return com.evdavan.sdk.ScreenHelper.isNotchScreen(activity);
    }

    public static int getNotchHeight(Activity activity) {
        // The status bar height stands for the notch height whenever ScreenHelper reports a notch.
        return hasNotch(activity) ? getStatusBarHeight(activity) : 0;
    }

    public static boolean hasNavigationBar(Activity activity) {
        ScreenInfo real = getRealScreenInfo(activity);
        ScreenInfo shown = getScreenInfo(activity);
        // A difference in either dimension counts, so a navigation bar at the side in landscape is
        // caught too.
        return real.height != shown.height || real.width != shown.width;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimen(activity, "navigation_bar_height");
    }

    public static boolean isTablet(Context context) {
        // True for the LARGE and XLARGE size buckets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Lays the window out under the status bar (the float window on an immersive game). */
    public static void adjustForStatusBar(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** Dialog windows of the SDK: 80% of the screen's shorter side wide. */
    public static void adjustWindow(Window window) {
        if (window == null) {
            return;
        }
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 80% of the shorter side, so the width is the same in both orientations: 1080 x 2400
        // gives 864; the height is left unchanged.
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f);
        // The changed params take effect only once set back on the window.
        window.setAttributes(lp);
    }

    public static void adjustDialog(Dialog dialog) {
        if (dialog != null) {
            adjustWindow(dialog.getWindow());
        }
    }

    public static void setupDialogWindow(Window window) {
        adjustWindow(window);
    }
}
