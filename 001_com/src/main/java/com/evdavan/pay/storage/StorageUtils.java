package com.evdavan.pay.storage;

import android.content.Context;

import com.evdavan.pay.file.FileUtils;

/** A folder of the SDK under the app's files. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** sub ends with a separator; so does the answer. */
    public static String getDirectory(Context context, String sub) {
        String path = context.getFilesDir().getPath() + "/evdavan/" + sub;
        FileUtils.createDirectory(path);
        return path;
    }
}
