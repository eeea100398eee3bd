package com.obrevo.file_downloader;

import android.content.Context;

/** Holds the application context the downloader keeps its records and default folder with. */
public final class FileTransferUtils {
    private static Context context;

    private FileTransferUtils() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String buildTag(String name) {
        return "FileDownload-" + name;
    }
}
