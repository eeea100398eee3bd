/*
 * Resolves resources by name and type within the calling context's own package, so callers can
 * look up layouts, views, styles, colors, drawables and strings without compile-time ids. Every
 * lookup goes through getIdentifier, which yields 0 when no resource of that name and type exists.
 */
package com.brimemex.zennorio.common.util;

import android.content.Context;

/**
 * 资源工具类
 */
public class ResourceUtils {

    /**
     * Returns false both when the resource is missing and when it is defined as false.
     */
    public static boolean getBoolean(Context context, String name) {
        int id = getIdentifier(context, name, "bool");
        if (id > 0)
            return context.getResources().getBoolean(id);
        return false;
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Returns null for a missing name instead of passing id 0 to Resources, which would throw.
     */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        if (id > 0)
            return context.getResources().getString(id);
        return null;
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * The string resource of that name, or null when there is none (as getString).
     */
    public static String getString2(Context context, String name) {
        return getString(context, name);
    }

    /**
     * Same lookup as getString, returning null when the name is missing.
     */
    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }
}
