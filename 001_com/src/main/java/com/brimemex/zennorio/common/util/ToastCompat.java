package com.brimemex.zennorio.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast兼容：show() posts to the main thread, so a toast may be asked for from any thread.
 */
public class ToastCompat {

    private final Context context;
    private final String text;
    private final int duration;

    private ToastCompat(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static ToastCompat makeText(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    public void show() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
