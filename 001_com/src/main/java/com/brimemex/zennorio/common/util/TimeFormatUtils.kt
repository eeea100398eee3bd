/*
 * Formats epoch-millisecond timestamps as date-time text and minute counts as hours-and-minutes
 * text through one shared formatter.
 */
package com.brimemex.zennorio.common.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object TimeFormatUtils {

    @SuppressLint("SimpleDateFormat")
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun formatDate(time: Long): String {
        val date = Date(time)
        return dateFormat.format(date)
    }

    fun formatDuration(duration: Long): String {
        // The duration is taken as minutes, so 135 gives 2 hours and 15 minutes.
        val hour = duration / 60
        val minutes = duration % 60
        return String.format("%d小时%d分钟", hour, minutes)
    }
}
