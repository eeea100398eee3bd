/*
 * Supplies the HEVC and AVC video MIME type strings, each chosen by API level.
 */
package com.obrevo.utils;

import android.media.MediaFormat;
import android.os.Build;

public class WLCGMediacodecUtils {

    public static String getHevcMimeType() {
        String ret;
        int ver = Build.VERSION.SDK_INT;
        // The MediaFormat MIME constants exist from API 21, so older versions use the equal
        // literal string instead.
        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            ret = MediaFormat.MIMETYPE_VIDEO_HEVC;
        } else {
            ret = "video/hevc";
        }
        return ret;
    }

    public static String getAvcMimeType() {
        String ret;
        int ver = Build.VERSION.SDK_INT;
        if (ver >= Build.VERSION_CODES.LOLLIPOP) {
            ret = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else {
            ret = "video/avc";
        }
        return ret;
    }

}
