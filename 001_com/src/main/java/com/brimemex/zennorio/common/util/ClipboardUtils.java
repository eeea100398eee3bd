/*
 * Copies text to the system clipboard through the clipboard service. Null or empty text is
 * ignored, so whatever the clipboard already held stays there.
 */
package com.brimemex.zennorio.common.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        }
    }

}
