/*
 * Full-size overlay that holds a text field, shows it on request and slides its content area along
 * with the soft keyboard. The constructor inflates the layout, looks up the field, the content
 * area and the confirm button by resource name, and starts the view invisible. showInput makes the
 * view visible, focuses the field and registers a keyboard-height listener that animates the
 * content area's translationY. It then opens the keyboard 100 ms later. Confirm clicks and every
 * touch on the overlay go to a single OnInputActionListener, which may be null.
 */
package com.brimemex.zennorio.client_player.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.KeyboardUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;

public class InputView extends LinearLayout {

    private final EditText editText;

    private final View contentView;
    private OnInputActionListener actionListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are found by name through ResourceUtils, so the layout must define input_edittext,
        // input_content and tv_confirm for the lookups below to find them.
        View contentView = View.inflate(context, ResourceUtils.getLayoutId(context, "player_client_view_input"), null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = findViewById(ResourceUtils.getViewId(context, "input_edittext"));
        this.contentView = findViewById(ResourceUtils.getViewId(context, "input_content"));
        findViewById(ResourceUtils.getViewId(context, "tv_confirm")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The text is sent with surrounding whitespace trimmed, so an entry of only
                    // spaces arrives as an empty string.
                    actionListener.onInputConfirmed(editText.getText().toString().trim());
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (actionListener != null) {
                    actionListener.onInputTouched();
                }
                // Returning false leaves the touch unconsumed, so normal touch handling goes on
                // after the listener is told.
                return false;
            }
        });
        // INVISIBLE keeps the view in layout, so measured heights exist when the keyboard listener
        // reads them later.
        setVisibility(INVISIBLE);
    }

    public void showInput(Activity activity) {
        setVisibility(VISIBLE);
        editText.requestFocus();

        DebugLog.info("InputView", "动画---》" + contentView.getTranslationY());
        // This local hides the field of the same name; it is the window's decor view, used to
        // capture the visible frame once, at call time.
        View contentView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        KeyboardUtils.registerKeyboardListener(activity.getWindow(), new KeyboardUtils.KeyboardHeightListener() {

            // Each listener keeps its own lastKeyboardHeight, starting at 0, so heights are not
            // shared between showInput calls.
            int lastKeyboardHeight = 0;

            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if (keyboardHeight != 0) {
                    lastKeyboardHeight = keyboardHeight;
                }

                // The expression reduces to minus the keyboard height. For example, with
                // rect.bottom 2000, content height 300 and keyboard 800 it gives
                // 2000-800-300-(2000-300) = -800. The content therefore animates from translationY
                // 800 to -800 over 100 ms.
                if (keyboardHeight != 0){
                    int[] array = new int[2];
                    InputView.this.contentView.getLocationOnScreen(array);
                    // 开始动画
                    // 可见区域底部 - 键盘高度 - 输入内容区高度 - (可见区域底部 - 输入内容区高度)
                    int targetTranslationY = rect.bottom - lastKeyboardHeight - InputView.this.contentView.getMeasuredHeight()
                            - (rect.bottom - InputView.this.contentView.getMeasuredHeight());
                    Log.i("InputView", "onGetKeyboardHeight: ------" + targetTranslationY);
                    ObjectAnimator.ofFloat(InputView.this.contentView, "translationY", lastKeyboardHeight, targetTranslationY).setDuration(100).start();
                    setVisibility(VISIBLE);
                }else {
                    int[] array = new int[2];
                    InputView.this.contentView.getLocationOnScreen(array);
                    // 开始动画
                    int targetTranslationY = rect.bottom - InputView.this.contentView.getMeasuredHeight()
                            - (rect.bottom - InputView.this.contentView.getMeasuredHeight());
                    ObjectAnimator.ofFloat(InputView.this.contentView, "translationY", targetTranslationY).setDuration(100).start();
                }
            }
        });

        // The keyboard request is posted on the field with a 100 ms delay, so it runs after the
        // visibility and focus changes above.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(editText);
            }
        }, 100);
    }

    public void setHintText(String text) {
        editText.setHint(text);
    }

    public void setOnInputActionListener(OnInputActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setText(String text){
        editText.setText(text);
        // Moves the cursor to the end of the new text; the text length is the last valid selection
        // index.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * onInputConfirmed receives the trimmed text. onInputTouched fires for every touch event that
     * reaches the overlay, including moves and releases, not only taps.
     */
    public interface OnInputActionListener {
        void onInputConfirmed(String content);

        void onInputTouched();
    }
}
