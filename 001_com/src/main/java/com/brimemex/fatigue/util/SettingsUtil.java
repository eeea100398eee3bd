/*
 * Persists one boolean flag in the private preferences file fatigue_settings; it reads false until
 * setSwitchedEnv stores a value, and apply saves it in the background.
 */
package com.brimemex.fatigue.util;

import android.content.Context;

/**
 * Whether the fatigue config is read from the alternative environment.
 */
public class SettingsUtil {
    private static final String FILE = "fatigue_settings";
    private static final String KEY_SWITCHED_ENV = "switched_env";

    public static boolean isSwitchedEnv(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_SWITCHED_ENV, false);
    }

    public static void setSwitchedEnv(Context context, boolean switched) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_SWITCHED_ENV, switched).apply();
    }
}
