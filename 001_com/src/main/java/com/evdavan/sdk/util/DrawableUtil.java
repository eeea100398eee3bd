package com.evdavan.sdk.util;

import android.content.Context;

import com.evdavan.sdk.common.ResourceUtil;

/** A drawable of the SDK by name. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /** The drawable's resource id. */
    public static int getDrawable(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }
}
