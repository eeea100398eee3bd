/*
 * One Gson, built when the class loads, serves every method here. It writes dates in one fixed
 * format and writes a Throwable as its text. The fromJson and parseObject pairs make the same
 * calls under two names. parseArray describes the target to Gson as an ArrayList of the given
 * element class, so Gson builds a typed list.
 */
package com.obrevo.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WLCGGsonUtils {

    public static final String TAG = "WLCGGsonUtils";
    public static Gson gson;
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat(DEFAULT_DATE_FORMAT);
            // An exception is written as its text, whatever fields its class hides.
            builder.registerTypeHierarchyAdapter(Throwable.class,
                    (JsonSerializer<Throwable>) (src, type, context) -> new JsonPrimitive(String.valueOf(src)));
            gson = builder.create();
        }
    }

    public static Object parse(String data) {
        // Parsing to Object lets Gson pick the shape: a JSON object becomes a map, an array
        // becomes a list, and numbers become doubles.
        return gson.fromJson(data, Object.class);
    }

    public static String toJSONString(Object obj) {
        if (gson != null)
            return gson.toJson(obj);
        else
            return null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (gson != null)
            return gson.fromJson(json, classOfT);
        else
            return null;
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        if (gson != null)
            return gson.fromJson(json, typeOfT);
        else
            return null;
    }

    public static <T> T parseObject(String json, Class<T> classOfT) {
        if (gson != null)
            return gson.fromJson(json, classOfT);
        else
            return null;
    }

    public static <T> T parseObject(String json, Type typeOfT) {
        if (gson != null)
            return gson.fromJson(json, typeOfT);
        else
            return null;
    }

    public static <T> List<T> parseArray(String json, Class<T> classOfT) {
        ParameterizedType type = new ParameterizedTypeImpl(classOfT);
        // Gson gives null for null or empty input text; that case becomes an empty list, so the
        // caller gets no null. Malformed JSON still throws.
        List<T> list = gson.fromJson(json, type);
        if (list == null) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * Describes ArrayList<element> with no owner type; parseArray(json, DeviceModeEntity.class),
     * for example, asks Gson for ArrayList<DeviceModeEntity>.
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        public Type elementType;

        public ParameterizedTypeImpl(Type elementType) {
            super();
            this.elementType = elementType;
        }

        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        public Type getOwnerType() {
            return null;
        }

        public Type getRawType() {
            return ArrayList.class;
        }

    }
}
