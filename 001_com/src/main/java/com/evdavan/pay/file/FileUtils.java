package com.evdavan.pay.file;

import android.content.Context;

import java.io.File;

/** The SDK's folders: cached pictures and saved pictures. Paths end with a separator. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getCacheDirPath(Context context) {
        String path = context.getCacheDir().getPath() + "/evdavan/";
        createDirectory(path);
        return path;
    }

    /** Where "save picture" puts pictures. */
    public static String getImageDir(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        String path = (dir != null ? dir.getPath() : context.getFilesDir().getPath() + "/Pictures") + "/";
        createDirectory(path);
        return path;
    }
}
