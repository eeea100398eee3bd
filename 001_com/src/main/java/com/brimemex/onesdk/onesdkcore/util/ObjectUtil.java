/*
 * Null-aware equality: two nulls are equal, and otherwise a's equals decides, so isEqual(null,
 * "x") is false.
 */
package com.brimemex.onesdk.onesdkcore.util;

public class ObjectUtil {
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
