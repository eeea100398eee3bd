/*
 * Shows a short toast with the application context and posts itself to the main looper when called
 * from another thread; a null context or empty text shows nothing. showToast and showErrorToast
 * make the same call.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Short toasts, posted to the main thread; empty texts show nothing. */
public class ToastUtils {
    public static void show(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call goes back into show, which now runs on the main thread and takes the
            // first branch.
            new Handler(Looper.getMainLooper()).post(() -> show(context, text));
        }
    }

    public static void showToast(Context context, String text) { show(context, text); }

    public static void showErrorToast(Context context, String text) { show(context, text); }
}
