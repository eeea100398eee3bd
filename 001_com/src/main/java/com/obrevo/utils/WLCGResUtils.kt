package com.obrevo.utils

import android.content.Context

/** Strings of the SDK's resources (com.eldanex.gamesdk.R), read through the running application. */
object WLCGResUtils {
    private val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    fun getString(resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
}
