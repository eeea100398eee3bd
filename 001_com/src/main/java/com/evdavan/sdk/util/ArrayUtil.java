package com.evdavan.sdk.util;

/** Array helpers. */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** A copy of array without the element at index. */
    public static int[] removeAt(int[] array, int index) {
        int[] result = new int[array.length - 1];
        System.arraycopy(array, 0, result, 0, index);
        System.arraycopy(array, index + 1, result, index, array.length - index - 1);
        return result;
    }
}
