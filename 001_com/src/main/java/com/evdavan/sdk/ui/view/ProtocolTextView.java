/*
 * Turns the links of an HTML-styled text into taps that go to a listener with the link's URL,
 * instead of being opened by the view. setProtocolClickListener converts only the text already
 * set, so it has to be called after setText.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The terms line of a login screen: its links (from the HTML text) open through the listener. */
public class ProtocolTextView extends TextView {
    public interface OnProtocolClickListener {
        void onProtocolClick(String url);
    }

    private OnProtocolClickListener listener;

    public ProtocolTextView(Context context) {
        super(context);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProtocolClickListener(OnProtocolClickListener listener) {
        this.listener = listener;
        CharSequence text = getText();
        // A plain string carries no link spans; the listener is stored but nothing is converted.
        if (!(text instanceof Spanned)) {
            return;
        }
        SpannableString s = new SpannableString(text);
        for (final URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // The URL span is removed first so a tap reaches only the listener and is not also
            // opened as a link.
            s.removeSpan(span);
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Read at tap time, so a later call with another listener redirects the spans
                    // already in place.
                    if (ProtocolTextView.this.listener != null) {
                        ProtocolTextView.this.listener.onProtocolClick(span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
        // Without a link movement method, clickable spans receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
