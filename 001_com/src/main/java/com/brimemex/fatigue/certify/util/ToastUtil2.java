/*
 * Shows a message as a short Android toast.
 */
package com.brimemex.fatigue.certify.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
