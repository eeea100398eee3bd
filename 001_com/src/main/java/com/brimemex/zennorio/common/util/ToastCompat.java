package com.brimemex.zennorio.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast兼容：show() posts to the main thread, so a toast may be asked for from any thread.
 */
public class ToastCompat {

    private final Toast toast;

    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, String text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(toast::show);
    }
}
