/*
 * Runs Linkify over a copy of the TextView's text and replaces each URLSpan it finds with a
 * ClickableSpan over the same range, which passes the span's URL to the listener. It then sets the
 * text back and installs LinkMovementMethod so that clicks reach the spans.
 */
package com.evdavan.sdk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

/** Makes the links of a text (Linkify mask) clickable and hands each click to a listener. */
public final class TextLinkHelper {
    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    private TextLinkHelper() {
    }

    public static void setLinkClickListener(TextView textView, int linkMask, final OnLinkClickListener listener) {
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, linkMask);
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The URLSpan is removed first, so a click does not also open the link through the
            // URLSpan's own handling.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClick(span.getURL());
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without a movement method the spans are drawn but clicks never reach them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
