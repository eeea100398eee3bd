/*
 * Builds a white title bar in code: a row of back, title, right and close text views, with a
 * one-pixel divider below that stays hidden until showSolidLine. The title takes whatever width
 * the buttons leave, so a button hidden with GONE widens it, while INVISIBLE keeps the button's
 * space. Each listener setter shows or hides its button; the right button also appears when it is
 * given text or a background.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of an SDK screen: back arrow, title, an optional right-hand action and close.
 * A null listener hides its button.
 */
public class TitleLayout extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final TextView right;
    private final TextView close;
    private final View line;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Its words are dark: a light bar keeps them readable over a dimmed screen.
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        back = button(context, "<");
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        right = button(context, "");
        close = button(context, "X");
        bar.addView(back);
        // Width 0 with weight 1: the title gets the row's leftover width after the buttons' own
        // widths.
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(right);
        bar.addView(close);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        line.setVisibility(GONE);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Right and close start hidden; back starts visible until setReturnListener is given null.
        right.setVisibility(GONE);
        close.setVisibility(GONE);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // 12 dp in pixels, truncated: at density 2.75 that is 33.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setTitle(CharSequence text) { title.setText(text); }
    public void setTitleMaxWidth(int px) { title.setMaxWidth(px); }

    public void setReturnListener(OnClickListener listener) {
        back.setOnClickListener(listener);
        // INVISIBLE rather than GONE keeps the back button's width, so the title does not move
        // left when there is no back action.
        back.setVisibility(listener == null ? INVISIBLE : VISIBLE);
    }

    public void setCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
        close.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setRightListener(OnClickListener listener) {
        right.setOnClickListener(listener);
        right.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * Shows the button even when no listener is set.
     */
    public void setRightText(CharSequence text) { right.setText(text); right.setVisibility(VISIBLE); }
    public void setRightTextViewColor(int color) { right.setTextColor(color); }
    public void setRightTextViewDrawable(int resId) { right.setBackgroundResource(resId); right.setVisibility(VISIBLE); }
    public void setRightTextViewEnable(boolean enabled) { right.setEnabled(enabled); }

    /** A button of a set size gives its word the whole of it, centred. */
    public void setRightTextViewSize(int width, int height) {
        right.setPadding(0, 0, 0, 0);
        right.setGravity(Gravity.CENTER);
        // These params replace the button's earlier ones in the row; width and height are in
        // pixels.
        right.setLayoutParams(new LayoutParams(width, height));
    }

    public void showSolidLine() { line.setVisibility(VISIBLE); }
    public void hideSolidLine() { line.setVisibility(GONE); }
}
