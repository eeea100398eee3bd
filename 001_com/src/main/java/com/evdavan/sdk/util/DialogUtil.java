/*
 * Builds, without showing it, a dialog stacking a spinner, a message and one button whose click
 * goes to the caller's listener. It is not cancelable, so back and outside taps leave it open and
 * the caller has to dismiss it.
 */
package com.evdavan.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The progress dialog of a request: a spinner, the message and a retry button. */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static Dialog createDialog(Context context, String message, View.OnClickListener retryListener) {
        Dialog dialog = new Dialog(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dpToPx(context, 16);
        body.setPadding(pad, pad, pad, pad);
        body.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        body.addView(text);
        Button retry = new Button(context);
        retry.setText(com.evdavan.sdk.common.ResourceUtil.getString(context, "lib_dialog_cancel"));
        // The button does not close the dialog itself; only the given listener acts on the click.
        retry.setOnClickListener(retryListener);
        body.addView(retry);
        dialog.setContentView(body);
        dialog.setCancelable(false);
        return dialog;
    }
}
