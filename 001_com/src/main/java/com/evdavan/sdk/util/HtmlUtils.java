/*
 * Turns bytes into text in the named charset, and falls back to the platform default charset when
 * that name is not supported.
 */
package com.evdavan.sdk.util;

import java.io.UnsupportedEncodingException;

/** Text of the forum's HTML templates. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static String bytesToString(byte[] bytes, String charset) {
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
