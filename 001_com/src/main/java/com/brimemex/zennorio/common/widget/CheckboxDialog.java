/*
 * Builds a themed prompt dialog with a title, a message, up to two buttons and an optional hint
 * row with a toggleable check image. Layout, views and colors are resolved by name from the host
 * package and colored through SkinUtils. The Builder collects values, and create() pushes them
 * into a new dialog in a fixed order. Each button click calls its stored listener with this dialog
 * and the button constant, then dismisses the dialog. Showing the dialog turns on cutout layout,
 * and regaining focus re-applies immersive mode.
 */
package com.brimemex.zennorio.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimemex.zennorio.common.util.DisplayUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import com.brimemex.zennorio.common.util.SkinUtils;

public class CheckboxDialog extends Dialog {

    /**
     * Used for every resource lookup, so all views, colors and drawables come from this context's
     * package.
     */
    private final Context context;

    private TextView titleView;
    private TextView messageView;

    private Button positiveButton;
    private FrameLayout positiveLayout;
    private OnClickListener positiveListener;

    private Button negativeButton;
    private FrameLayout negativeLayout;
    private OnClickListener negativeListener;

    private ViewGroup rootLayout;

    private LinearLayout hintLayout;
    private ImageView checkBox;
    private TextView hintView;

    /**
     * Static, so every instance shares it; applyTheme reads it once, during construction.
     */
    private static boolean titleVisible;

    public CheckboxDialog(Context context) {
        this(context, ResourceUtils.getStyleId(context, "ZennoRio_Common_Dialog_Style"));
    }

    /**
     * initViews must run before applyTheme because the theme step styles the views it finds.
     */
    public CheckboxDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
        applyTheme();
    }

    private void initViews() {
        // Inflated without a parent; setContentView then attaches it as the dialog's whole
        // content.
        View root = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "cg_common_dialog_prompt"), null);
        setContentView(root);
        rootLayout = root.findViewById(ResourceUtils.getViewId(context, "root_layout"));
        titleView = root.findViewById(ResourceUtils.getViewId(context, "title"));
        messageView = root.findViewById(ResourceUtils.getViewId(context, "content"));
        positiveButton = root.findViewById(ResourceUtils.getViewId(context, "positive"));
        negativeButton = root.findViewById(ResourceUtils.getViewId(context, "negative"));
        positiveLayout = root.findViewById(ResourceUtils.getViewId(context, "positive_layout"));
        negativeLayout = root.findViewById(ResourceUtils.getViewId(context, "negative_layout"));

        hintLayout = root.findViewById(ResourceUtils.getViewId(context, "ly_hint"));
        checkBox = root.findViewById(ResourceUtils.getViewId(context, "img_check"));
        hintView = root.findViewById(ResourceUtils.getViewId(context, "tv_hint_content"));
    }

    private void applyTheme() {
        // With the title shown, the message uses the content color. Otherwise the message is the
        // main text, so it gets 16sp and the title color.
        if (titleVisible) {
            titleView.setVisibility(View.VISIBLE);
            messageView.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_content_text_color"));
        } else {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_title_text_color"));
        }

        // These backgrounds and colors are the two-button styling. setNegativeButton later
        // switches the positive button to single-button styling when the negative text is empty.
        rootLayout.setBackground(SkinUtils.getSkinDrawable(context, "cg_dialog_prompt_bg"));
        titleView.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_title_bg"));
        positiveButton.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_pos_btn_bg"));
        negativeButton.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_neg_btn_bg"));

        titleView.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_title_text_color"));
        positiveButton.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_pos_btn_text_color"));
        negativeButton.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_neg_btn_text_color"));
    }

    /**
     * The check state lives in the image's selected flag, not in a real checkbox widget.
     */
    public boolean isChecked() {
        return checkBox.isSelected();
    }

    /**
     * A null or empty hint hides the whole hint row, not just its text.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * Shows the check image whatever its state and replaces any earlier click handler. Each click
     * flips the selected flag and reports the new value; a null listener is allowed.
     */
    public void setCheckBox(boolean checked, final CheckChangeListener listener) {
        checkBox.setSelected(checked);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
                if (listener != null) {
                    listener.onCheckChanged(checkBox.isSelected());
                }
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Also restyles the positive button: two-button colors and background when negative text is
     * given, single-button ones when it is null or empty.
     */
    public void setNegativeButton(String text, OnClickListener listener) {
        this.negativeListener = listener;
        if (!TextUtils.isEmpty(text)) {
            negativeLayout.setVisibility(View.VISIBLE);
            positiveButton.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_pos_btn_text_color"));
            positiveButton.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_pos_btn_bg"));
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the field at click time. The dialog is dismissed
                    // whether or not a listener is set.
                    if (negativeListener != null) {
                        negativeListener.onClick(CheckboxDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dismiss();
                }
            });
        } else {
            negativeLayout.setVisibility(View.GONE);
            positiveButton.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_single_btn_text_color"));
            positiveButton.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_single_btn_bg"));
        }
    }

    /**
     * Changes only the label; visibility and click handling stay as setNegativeButton left them.
     */
    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Null or empty text hides the positive button's container, but the stored listener is still
     * replaced.
     */
    public void setPositiveButton(String text, OnClickListener listener) {
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(text)) {
            positiveLayout.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(CheckboxDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    dismiss();
                }
            });
        } else {
            positiveLayout.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Immersive flags are re-applied each time the window gains focus, so the system bars are
     * hidden again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DisplayUtils.setImmersiveMode(getWindow());
        }
    }

    /**
     * Cutout layout is set after super.show(), once the dialog's window is being displayed.
     */
    @Override
    public void show() {
        super.show();
        DisplayUtils.enableCutoutLayout(getWindow());
    }

    /**
     * Holds values until create(). cancelable defaults to true, and texts left null hide the
     * matching button or hint.
     */
    public static class Builder {

        private final Context context;

        private String title;
        private String message;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private boolean cancelable = true;
        private String hint;
        private boolean checked = false;
        private CheckChangeListener checkListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The checkbox is always made visible, starting with the stored state, which defaults to
         * unchecked.
         */
        public CheckboxDialog create() {
            CheckboxDialog dialog = new CheckboxDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setPositiveButton(positiveText, positiveListener);
            // Runs after setPositiveButton, so when negativeText is empty its single-button
            // styling is what the positive button ends up with.
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setCancelable(cancelable);
            dialog.setHint(hint);
            dialog.setCheckBox(checked, checkListener);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Called after each click on the check image with its new state.
     */
    public interface CheckChangeListener {
        void onCheckChanged(boolean checked);
    }
}
