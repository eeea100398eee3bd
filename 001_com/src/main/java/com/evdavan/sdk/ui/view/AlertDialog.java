/*
 * Builds a Dialog in code from an optional title, a message and a row of two equal-width buttons,
 * each hidden until set. The Builder gathers text, listeners and a type. create makes the dialog,
 * and fill then copies these values into it. A button that has text is shown and, when tapped,
 * runs its listener and then dismisses the dialog. Subclasses reuse fill and the protected fields
 * to add parts such as the title.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK's message dialog: a message and one or two buttons; a button closes it after its listener ran. */
public class AlertDialog extends Dialog {
    public enum TypeValue {
        /** One button. */
        ALERT,
        /** Confirm and cancel. */
        CONFIRM
    }

    protected final LinearLayout body;
    protected final TextView titleView;
    private final TextView messageView;
    private final Button positive;
    private final Button negative;

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
        // The padding is 16 dp in pixels, truncated: density 1.5 gives 24, and density 2.75 gives
        // 44.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        body.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(18);
        // The title stays hidden unless fill is given a title.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF333333);
        // The message gets half the padding above it and the full padding below it, e.g. 12 and 24
        // at density 1.5.
        messageView.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        // Both buttons have width 0 and weight 1, so one shown button fills the row and two shown
        // buttons share it equally, with the negative one on the left.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        body.addView(titleView);
        body.addView(messageView);
        body.addView(buttons);
        setContentView(body);
    }

    private void bind(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            // dismiss runs after the listener, so the listener still sees the dialog open, and a
            // null listener only dismisses.
            dismiss();
        });
    }

    public static class Builder {
        protected final Context context;
        protected final int theme;
        protected CharSequence title;
        private CharSequence message;
        /**
         * CONFIRM is the default, and only ALERT drops the negative button.
         */
        private TypeValue type = TypeValue.CONFIRM;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setAlertMessage(CharSequence message) { this.message = message; return this; }
        public Builder setTypeValue(TypeValue type) { this.type = type; return this; }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            fill(dialog);
            return dialog;
        }

        protected void fill(AlertDialog dialog) {
            if (title != null) {
                dialog.titleView.setText(title);
                dialog.titleView.setVisibility(View.VISIBLE);
            }
            dialog.messageView.setText(message);
            if (positiveText != null) {
                dialog.bind(dialog.positive, positiveText, positiveListener);
            }
            // With ALERT the negative button stays hidden even when its text was set, and without
            // positive text the positive button stays hidden too.
            if (negativeText != null && type != TypeValue.ALERT) {
                dialog.bind(dialog.negative, negativeText, negativeListener);
            }
        }
    }
}
