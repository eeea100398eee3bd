package com.evdavan.sdk.util;

import java.util.List;

/**
 * The stored form of the login-button list (AppPreferences "KEY_LOGIN_OPTION_CONFIG"): the button
 * types joined by commas, e.g. "0,-100,13".
 */
public final class LoginOptionCodec {
    private LoginOptionCodec() {
    }

    public static String encode(List<?> types) {
        StringBuilder sb = new StringBuilder();
        for (Object type : types) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(type);
        }
        return sb.toString();
    }

    /** The stored text without blanks. */
    public static String decodeString(String stored) {
        return stored == null ? "" : stored.replace(" ", "");
    }

    public static int[] decode(String text) {
        if (text.isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] types = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            types[i] = Integer.parseInt(parts[i]);
        }
        return types;
    }
}
