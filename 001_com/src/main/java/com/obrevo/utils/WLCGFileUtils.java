/*
 * File helpers for making and deleting files and folders, finding free space, opening permissions,
 * MD5 hashing and reading or writing text. Failures are logged through WLLog and returned as false
 * or an empty string rather than thrown. Every stream method here closes its stream through
 * closeIo in a finally block.
 */
package com.obrevo.utils;

import android.os.StatFs;
import android.text.TextUtils;

import com.obrevo.utils.log.WLLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class WLCGFileUtils {

    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("FileUtils");

    /** An existing path counts as success. */
    public static boolean createDir(File dir) {
        if (dir.exists()) {
            return true;
        }
        boolean mkdirs = false;
        try {
            mkdirs = dir.mkdirs();
        } catch (Exception e) {
            WLLog.e(TAG, "createDir", e);
        }
        // An exception leaves mkdirs false, so it is logged both as an error and as this warning.
        if (!mkdirs) {
            WLLog.w(TAG, "createDir[" + dir.getAbsolutePath() + "]fail");
        }
        return mkdirs;
    }

    /** A fresh empty file (an old one is replaced), its parent made when missing. */
    public static boolean createNewFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The folder's own result is ignored. If the folder could not be made,
                // createNewFile below throws or returns false, and that decides the result.
                createDir(parent);
            }
            if (file.exists() && !file.delete()) {
                return false;
            }
            return file.createNewFile();
        } catch (Exception e) {
            WLLog.e(TAG, "createNewFile[" + file + "]", e);
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        // A null or already missing file counts as deleted, so false means only a failed delete of
        // an existing file.
        return file == null || !file.exists() || file.delete();
    }

    /** True only for an existing regular file of at least one byte. */
    public static boolean isAccessableFile(File file) {
        return file != null && file.exists() && file.isFile() && file.length() > 0;
    }

    public static long getAvailableSpace(String path) {
        File file = new File(path);
        // StatFs needs a real path, so this walks up to the nearest existing ancestor: for
        // /sdcard/a/b, with neither a nor b made yet, it measures /sdcard. If no ancestor exists,
        // the path is passed as given.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return new StatFs(file == null ? path : file.getAbsolutePath()).getAvailableBytes();
    }

    public static void openFilePermission(File file) {
        if (file != null && file.exists()) {
            // The false owner-only flag grants each permission to every user, not just the owner.
            file.setReadable(true, false);
            file.setWritable(true, false);
            file.setExecutable(true, false);
        }
    }

    public static String getFileMD5ToString(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return MD5Utils.byteArrayToHexString(digest.digest());
        } catch (Exception e) {
            WLLog.e(TAG, "getFileMD5ToString[" + file + "]", e);
            return "";
        } finally {
            closeIo(in);
        }
    }

    public static boolean checkMd5(File file, String md5) {
        // An empty expected hash never matches. A failed read gives an empty string, so an
        // unreadable file never matches either.
        return !TextUtils.isEmpty(md5) && TextUtils.equals(getFileMD5ToString(file), md5);
    }

    public static String readFileFirstLineContent(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (Exception e) {
            WLLog.e(TAG, "readFileFirstLineContent[" + file + "]", e);
            return "";
        } finally {
            closeIo(reader);
        }
    }

    public static boolean writContent2File(String content, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // String.valueOf writes a null content as the text "null" instead of failing. The
            // stream overwrites the file rather than appending to it.
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            WLLog.e(TAG, "writContent2File[" + file + "]", e);
            return false;
        } finally {
            closeIo(out);
        }
    }

    public static void closeIo(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                WLLog.w(TAG, "closeIo:" + e);
            }
        }
    }
}
