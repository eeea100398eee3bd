/*
 * Builds a dialog in code: a vertical layout with the title as text, one text field per hint in
 * hint order, and a submit button. Submitting trims every field and passes the values, in the same
 * order, to OnSubmit together with the dialog, which the handler dismisses itself.
 */
package com.brimemex.fatigue.certify.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The fatigue certify view: a title, one field per hint (with a clear button, no emoji) and a
 * submit button that hands the texts on. The dialog stays until the handler closes it.
 */
public class InputDialog extends Dialog {
    public interface OnSubmit {
        void onSubmit(InputDialog dialog, String[] values);
    }

    private final EditTextWithClearButton[] mFields;

    public InputDialog(Activity activity, String title, String[] hints, final OnSubmit onSubmit) {
        super(activity);
        setTitle(title);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        mFields = new EditTextWithClearButton[hints.length];
        for (int i = 0; i < hints.length; i++) {
            mFields[i] = new EditTextWithClearButton(activity);
            mFields[i].setHint(hints[i]);
            mFields[i].setInputType(InputType.TYPE_CLASS_TEXT);
            layout.addView(mFields[i]);
        }
        Button submit = new Button(activity);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[mFields.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = mFields[i].getText().toString().trim();
                }
                // Nothing is dismissed here, so a handler that rejects the input leaves the dialog
                // open.
                onSubmit.onSubmit(InputDialog.this, values);
            }
        });
        layout.addView(submit);
        setContentView(layout);
    }

    /**
     * The index follows the hints array; an index beyond it throws ArrayIndexOutOfBoundsException.
     */
    public EditTextWithClearButton getField(int index) {
        return mFields[index];
    }
}
