/*
 * Formats times as yyyyMMdd_HHmmss_SSS in the default time zone, with US locale digits.
 */
package com.brimemex.android.library.crashsdk.d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps used as crash file names.
 */
public class DateFormatter {
    public static String formatNow() {
        return format(new Date());
    }

    public static String format(Date date) {
        // A new SimpleDateFormat is made per call, since one instance must not be shared across
        // threads.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date);
    }
}
