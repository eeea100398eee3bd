/*
 * Small file helpers for crash reports: a file's name without its last extension, writing a string
 * as UTF-8 after creating its parent directories, and a delete that accepts null.
 */
package com.brimemex.android.library.crashsdk.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static String getNameWithoutSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.b.crash" gives "a.b"; a name without a dot is returned
        // whole.
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static boolean writeText(String path, String text) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
