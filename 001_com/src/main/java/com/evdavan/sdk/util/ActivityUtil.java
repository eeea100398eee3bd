package com.evdavan.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Window type of the float window's views, the check that an Activity may still show UI, the
 * game window's full-screen and immersive state, and whether any Activity of the app is alive
 * (counted once UiManager.init has registered the callbacks).
 */
public class ActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final ActivityUtil INSTANCE = new ActivityUtil();
    private int alive;
    private boolean registered;

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (!registered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public boolean hasActivity() {
        return alive > 0;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { alive++; }
    @Override public void onActivityDestroyed(Activity activity) { alive--; }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isImmersive(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0 || (flags & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0;
    }
    /** The float window is attached to the game Activity's token: an application panel. */
    public static int getWindowType() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Context context) {
        return context instanceof Activity ? isActivityValid((Activity) context) : context != null;
    }
}
