/*
 * Shows a clear icon at the right end of an edit field only while it holds text, and empties the
 * field when a touch ends over that icon. A text watcher re-runs showClear on every edit, so the
 * icon follows the text length, and clearing the text hides the icon again by the same path.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** A text field with a clear button at its end while it holds text. */
public class EditTextWithClearButton extends EditText {
    private Drawable clear;

    public EditTextWithClearButton(Context context) {
        this(context, null);
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Looked up by name in the app's own package; 0 means no such drawable, so clear stays
        // null and no icon is ever shown.
        int id = context.getResources().getIdentifier("evdavan_ic_input_clear", "drawable", context.getPackageName());
        if (id != 0) {
            updateClearDrawable(id);
        }
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { showClear(); }
            @Override public void afterTextChanged(Editable s) { }
        });
    }

    /** The clear button's picture. */
    public void updateClearDrawable(int resId) {
        clear = getContext().getDrawable(resId);
        if (clear != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so an unbounded drawable
            // would have zero size and not appear.
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        showClear();
    }

    private void showClear() {
        setCompoundDrawables(null, null, length() > 0 ? clear : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clear != null && length() > 0 && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
