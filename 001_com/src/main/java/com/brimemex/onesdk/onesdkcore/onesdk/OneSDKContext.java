/*
 * Keeps the game activity in a static weak reference, so this process-wide holder does not keep a
 * finished activity alive. getGameActivity and isRegisterActivity report no activity both before
 * any set call and after the activity has been garbage-collected.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The game activity OneSDK works on, registered by OneSDKManagerAPI.initOneSDKAPI.
 */
public class OneSDKContext {
    private static WeakReference<Activity> sGameActivity;

    public static Activity getGameActivity() {
        return sGameActivity == null ? null : sGameActivity.get();
    }

    public static void setGameActivity(Activity activity) {
        sGameActivity = new WeakReference<>(activity);
    }

    public static boolean isRegisterActivity() {
        return getGameActivity() != null;
    }
}
