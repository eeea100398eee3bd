/*
 * An EditText that shows a clear icon on its right side only while it is focused and holds text,
 * and empties the field when that icon is tapped. Construction loads the icon and then wires a
 * touch listener, text watchers and a focus listener. The text and focus callbacks call
 * refreshClearButton, so the icon follows the current text and focus. A second text watcher
 * removes newly inserted text that contains emoji and shows a toast.
 */
package com.brimemex.fatigue.certify.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brimemex.fatigue.certify.util.EmojiFilter;
import com.brimemex.fatigue.certify.util.ToastUtil2;

public class EditTextWithClearButton extends EditText {
    /**
     * The bounds are set once in initView because setCompoundDrawables draws with the bounds
     * already on the drawable.
     */
    private Drawable clearIcon;
    private Context context;
    /**
     * This is already true when the constructors call initView, since field initializers run right
     * after super(), so the emoji watcher is always installed; setFilterEmoji(false) afterwards
     * only disables it through the check in afterTextChanged.
     */
    private boolean filterEmoji = true;

    public EditTextWithClearButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // getResourceId returns 0 when no drawable of that name exists in the app package, and
        // getDrawable then throws Resources.NotFoundException.
        clearIcon = getResources().getDrawable(getResourceId("lib_fatigue_certify_edit_clear_delete", "drawable"));
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        refreshClearButton();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditText editText = EditTextWithClearButton.this;
                if (editText.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // A tap counts only if it lifts within one icon width of the right padding edge.
                // For example, with width 500, padding 20 and icon 40, it needs x > 440. Returning
                // false in every case lets EditText still handle the touch, so cursor placement
                // and focus keep working.
                if (motionEvent.getX() > editText.getWidth()
                        - editText.getPaddingRight()
                        - clearIcon.getIntrinsicWidth()) {
                    editText.setText("");
                    hideClearButton();
                }
                return false;
            }
        });
        addTextWatchers();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                refreshClearButton();
            }
        });
    }

    private void addTextWatchers() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshClearButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        if (filterEmoji) {
            this.addTextChangedListener(new TextWatcher() {
                /**
                 * 要删除的表情符号的起始位置
                 */
                int lastSelection = 0;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    lastSelection = getSelectionStart();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The inserted range runs from the cursor before the change to the cursor
                    // after it, and the whole range is removed if any of it is emoji. For example,
                    // with the cursor at 3, pasting "a" plus a two-char emoji moves it to 6, and
                    // 3..6 is deleted, taking the "a" too. The delete runs the watchers again, but
                    // the cursor then does not pass lastSelection, so nothing more is removed.
                    int selectStart = getSelectionStart();
                    if (filterEmoji && selectStart > lastSelection) {
                        String st = editable.subSequence(lastSelection, selectStart).toString();
                        if (EmojiFilter.containsEmoji(st)) {
                            editable.delete(lastSelection, selectStart);
                            ToastUtil2.show(context, "不能输入特殊表情");
                        }
                    }
                }
            });
        }
    }

    public void setFilterEmoji(boolean filterEmoji){
        this.filterEmoji = filterEmoji;
    }

    private void refreshClearButton() {
        if (getText().toString().equals("") || !isFocused()) {
            hideClearButton();
        } else {
            showClearButton();
        }
    }

    protected void hideClearButton() {
        // All four compound drawables are rebuilt, reusing left, top and bottom, so only the right
        // slot (index 2) changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                null,
                getCompoundDrawables()[3]);
    }

    protected void showClearButton() {
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                clearIcon,
                getCompoundDrawables()[3]);
    }

    protected int getResourceId(String rName, String rType) {
        return getResources().getIdentifier(rName, rType, context.getPackageName());
    }
}
