/*
 * Serialises an object as the given type with a new default Gson on every call.
 */
package com.brimemex.fatigue.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static String toJson(Object object, Class<?> type) {
        return new Gson().toJson(object, type);
    }
}
