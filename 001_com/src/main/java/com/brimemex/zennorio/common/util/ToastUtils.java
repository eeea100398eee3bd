/*
 * Shows a long toast through ToastCompat, passing the application context rather than the caller's
 * context.
 */
package com.brimemex.zennorio.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(final Context context, String message) {
        ToastCompat.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
