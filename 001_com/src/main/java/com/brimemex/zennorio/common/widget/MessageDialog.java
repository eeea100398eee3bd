/*
 * A prompt dialog with only a message and up to two buttons, inflated by name from the host
 * package's layout. The Builder gathers text and listeners, and create() applies them to a new
 * dialog. Unlike CheckboxDialog, the listeners are plain View click listeners that receive the
 * clicked button. The constructor applies no skin colors; the only skinning is what
 * setNegativeButton sets on the positive button.
 */
package com.brimemex.zennorio.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimemex.zennorio.common.util.DisplayUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import com.brimemex.zennorio.common.util.SkinUtils;

public class MessageDialog extends Dialog {

    /**
     * Used for every resource lookup, so the layout, views and skin values come from this
     * context's package.
     */
    private final Context context;

    private TextView messageView;

    private Button positiveButton;
    private FrameLayout positiveLayout;
    /**
     * Read when the button is clicked, so replacing it through setPositiveButton changes what runs
     * on the next click.
     */
    private View.OnClickListener positiveListener;

    private Button negativeButton;
    private FrameLayout negativeLayout;
    private View.OnClickListener negativeListener;

    /**
     * Uses the style resource named ZennoRio_Common_Dialog_Style from the caller's package.
     */
    public MessageDialog(Context context) {
        this(context, ResourceUtils.getStyleId(context, "ZennoRio_Common_Dialog_Style"));
    }

    /**
     * Only finds the views; no skin colors are applied until setNegativeButton runs.
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * With text, shows the negative button and gives the positive button its two-button colors and
     * background. With null or empty text, hides the negative container and switches the positive
     * button to single-button styling.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeListener = listener;
        if (!TextUtils.isEmpty(text)) {
            negativeLayout.setVisibility(View.VISIBLE);
            positiveButton.setTextColor(SkinUtils.getSkinColor(context, "prompt_dialog_pos_btn_text_color"));
            positiveButton.setBackground(SkinUtils.getSkinDrawable(context, "cg_common_dialog_pos_btn_bg"));
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the clicked button view. The dialog dismisses after
                    // the listener returns, or right away when no listener is set.
                    if (negativeListener != null) {
                        negativeListener.onClick(v);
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
     * Null or empty text hides the positive container; the listener field is replaced either way.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(text)) {
            positiveLayout.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(v);
                    }
                    dismiss();
                }
            });
        } else {
            positiveLayout.setVisibility(View.GONE);
        }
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
     * Inflated without a parent and set as the dialog's whole content; every view id is resolved
     * by name.
     */
    private void initViews() {
        View root = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "cg_notitle_dialog_prompt"), null);
        setContentView(root);
        ViewGroup rootLayout = root.findViewById(ResourceUtils.getViewId(context, "root_layout"));
        messageView = root.findViewById(ResourceUtils.getViewId(context, "content"));
        positiveButton = root.findViewById(ResourceUtils.getViewId(context, "positive"));
        negativeButton = root.findViewById(ResourceUtils.getViewId(context, "negative"));
        positiveLayout = root.findViewById(ResourceUtils.getViewId(context, "positive_layout"));
        negativeLayout = root.findViewById(ResourceUtils.getViewId(context, "negative_layout"));
    }

    /**
     * cancelable starts as true, and button texts left null hide the matching buttons.
     */
    public static class Builder {

        private final Context context;

        private String message;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * setNegativeButton runs after setPositiveButton, so the positive button's final styling
         * depends on whether negative text was given.
         */
        public MessageDialog create() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setMessage(message);
            dialog.setPositiveButton(positiveText, positiveListener);
            dialog.setNegativeButton(negativeText, negativeListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }
    }
}
