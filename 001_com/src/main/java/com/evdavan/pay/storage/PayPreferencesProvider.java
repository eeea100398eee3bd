/*
 * Opens private SharedPreferences by name through the application context, so the same named file
 * is returned whichever Activity or service asks for it.
 */
package com.evdavan.pay.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-user preference files ("message_7", "forumAccount_7", ...). */
public class PayPreferencesProvider {
    private static final PayPreferencesProvider INSTANCE = new PayPreferencesProvider();

    public static PayPreferencesProvider getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPreferences(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
