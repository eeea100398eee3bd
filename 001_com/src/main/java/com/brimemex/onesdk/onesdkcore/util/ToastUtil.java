/*
 * Shows a toast on the given activity, long when isLong is true and short otherwise.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static void makeToast(Activity activity, String message, boolean isLong) {
        Toast.makeText(activity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
