/*
 * Adds a title to AlertDialog: the builder can set one, and fill then shows the title line above
 * the message.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;

/** The message dialog with a title line. */
public class AlertTitleDialog extends AlertDialog {
    protected AlertTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Writes the protected title field, which AlertDialog.Builder.fill shows when it is not
         * null.
         */
        public Builder setAlertTitle(CharSequence title) { this.title = title; return this; }
        /**
         * These overrides return this subclass's Builder, so a chain can still call setAlertTitle
         * after them.
         */
        @Override public Builder setAlertMessage(CharSequence message) { super.setAlertMessage(message); return this; }

        @Override
        public Builder setPositiveButton(CharSequence text, android.view.View.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, android.view.View.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public AlertTitleDialog create() {
            // Builds this subclass and fills it with the parent's fill, so the buttons and the
            // message behave as in AlertDialog.
            AlertTitleDialog dialog = new AlertTitleDialog(context, theme);
            fill(dialog);
            return dialog;
        }
    }
}
