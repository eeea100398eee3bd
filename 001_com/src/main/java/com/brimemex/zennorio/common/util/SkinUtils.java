/*
 * Looks up a color or drawable by name in the caller's package and passes the id to SkinManager. A
 * missing name returns 0 or null without calling SkinManager.
 */
package com.brimemex.zennorio.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimemex.zennorio.skin.SkinManager;

public class SkinUtils {

    public static int getSkinColor(Context context, String name) {
        int id = ResourceUtils.getColorId(context, name);
        return id != 0 ? SkinManager.getColor(context, id) : 0;
    }

    public static Drawable getSkinDrawable(Context context, String name) {
        int id = ResourceUtils.getDrawableId(context, name);
        return id != 0 ? SkinManager.getDrawable(context, id) : null;
    }
}
