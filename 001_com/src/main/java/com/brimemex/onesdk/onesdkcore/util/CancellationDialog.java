/*
 * An AlertDialog whose two buttons get View click handlers after show, so a click reaches the
 * OnButtonClickListener without the automatic dismiss AlertDialog gives its buttons, and the
 * listener closes the dialog when it wants. setOnButtonClickListener is called before show: it
 * creates both buttons and stores the listener that show's handlers call. A back press reaches the
 * listener as onBackClick through the cancel listener set in the constructor.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks whether to withdraw the account cancellation. The buttons leave the dialog open; the
 * listener decides when it closes.
 */
public class CancellationDialog extends AlertDialog {
    private OnButtonClickListener mListener;

    public CancellationDialog(Activity activity) {
        super(activity);
        // A touch outside does not cancel, so onBackClick comes only from the back key or
        // cancel().
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
    }

    /** labels[0] names the confirm (withdraw) button, labels[1] the cancel button. */
    public void setOnButtonClickListener(String[] labels, OnButtonClickListener listener) {
        mListener = listener;
        // A null handler still creates the button; show then replaces its click handling so a
        // click does not dismiss the dialog.
        setButton(BUTTON_POSITIVE, labels[0], (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, labels[1], (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        // The button views exist only after super.show has built the dialog, so the handlers are
        // set after it.
        super.show();
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirmClick(CancellationDialog.this);
            }
        });
        getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick(CancellationDialog.this);
            }
        });
    }

    public interface OnButtonClickListener {
        void onBackClick();

        void onCancelClick(Dialog dialog);

        void onConfirmClick(Dialog dialog);
    }
}
