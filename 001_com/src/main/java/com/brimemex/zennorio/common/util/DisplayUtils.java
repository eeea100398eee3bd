/*
 * Display helpers: dp/px conversion with rounding, screen size sorted by the requested
 * orientation, status bar height read by reflection, and window setup for immersive full screen
 * and the display cutout. The dialogs call setImmersiveMode when they gain focus and
 * enableCutoutLayout after showing. The other methods are stateless reads of the context's or the
 * system's display metrics.
 */
package com.brimemex.zennorio.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class DisplayUtils {

    /**
     * Dividing by density and adding 0.5 before truncating rounds to the nearest whole number. At
     * density 2.0, 301px gives 150.5 + 0.5 = 151dp.
     */
    public static int px2dp(final Context context, final int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The same rounding in reverse: at density 2.75, 10dp gives 27.5 + 0.5 = 28px.
     */
    public static int dp2px(final Context context, final int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Screen size for the requested orientation: shortSide holds the horizontal
     * extent and longSide the vertical one.
     */
    public static class ScreenSize {
        public int longSide;
        public int shortSide;
    }

    /**
     * Reads the full physical display size, including areas covered by system bars. It orders the
     * two sides by the orientation the activity requested, not the one currently shown.
     * getRealSize needs API 17.
     */
    @TargetApi(17)
    public static ScreenSize getRealScreenSize(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        display.getRealSize(size);
        ScreenSize realScreenSize = new ScreenSize();
        int width = size.x;
        int height = size.y;
        // An unspecified, sensor-free or any other orientation falls to the default branch. That
        // branch keeps the raw height and width and logs an error.
        int orientation = activity.getRequestedOrientation();

        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                realScreenSize.longSide = Math.min(width, height);
                realScreenSize.shortSide = Math.max(width, height);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                realScreenSize.longSide = Math.max(width, height);
                realScreenSize.shortSide = Math.min(width, height);
                break;
            default:
                realScreenSize.longSide = height;
                realScreenSize.shortSide = width;
                Log.e("floatView", "!!! screen orientation is not support! !!!");
                break;
        }

        return realScreenSize;
    }

    /**
     * Works like getRealScreenSize but reads the system resources' display metrics instead of the
     * real display size, so it needs no API level check.
     */
    public static ScreenSize getScreenSize(Activity activity) {
        ScreenSize size = new ScreenSize();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int orientation = activity.getRequestedOrientation();

        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                size.longSide = Math.min(screenWidth, screenHeight);
                size.shortSide = Math.max(screenWidth, screenHeight);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                size.longSide = Math.max(screenWidth, screenHeight);
                size.shortSide = Math.min(screenWidth, screenHeight);
                break;
            default:
                size.longSide = screenHeight;
                size.shortSide = screenWidth;
                Log.e("floatView", "!!! screen orientation is not support! !!!");
                break;
        }

        return size;
    }

    /**
     * Finds the platform's internal status_bar_height dimension id by reflection and resolves it
     * against the caller's resources. Returns -1 if any step throws, for example when the internal
     * class or field cannot be reached.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static void setImmersiveMode(final Window window) {
        final View decorView = window.getDecorView();
        // Hides the status and navigation bars and lays content out behind them. Sticky immersive
        // mode means a swipe shows the bars only for a moment.
        final int statusBarVis = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(statusBarVis);

        // Re-applies the same flags whenever the system changes UI visibility, so bars that come
        // back are hidden again. Each call replaces any listener already set on the decor view.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(statusBarVis);
            }
        });
    }

    /**
     * True only on API 28 or later, and only when the window lets content extend into the cutout
     * on the short edges, which is the mode enableCutoutLayout sets.
     */
    public static boolean isCutoutLayoutEnabled(final Activity activity) {
        return (Build.VERSION.SDK_INT >= 28)
                && (activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    /**
     * Does nothing below API 28. Otherwise it makes the status bar translucent and lets content
     * draw into the cutout on the short edges. The changed attributes are written back so the
     * window applies them.
     */
    public static void enableCutoutLayout(final Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            final Window w = window;
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final WindowManager.LayoutParams lp = w.getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            w.setAttributes(lp);
        }
    }
}
