/*
 * Static helpers for files: making directories, checking that a file exists and is non-empty,
 * measuring free space on a partition, copying a bundled asset into a directory, streaming bytes,
 * and comparing a file's MD5 with an expected value. copyAssets relies on copyFile for the byte
 * copy, and checkMd5 delegates hashing to StorageUtils. Most failures are logged and turned into
 * return values such as false or null, while copyFile propagates IOException to its caller.
 */
package com.eldanex.storage;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static final String TAG = TAGUtils.buildLogTAG("FileUtils");

    /**
     * Returns true at once for any existing path, even a regular file. mkdirs also creates missing
     * parents, and either a false result or a thrown exception ends in a warning and false.
     */
    public static final boolean createDir(File dir){
        if(dir.exists()){
            return true;
        }
        boolean mkdirs = false;
        try {
            mkdirs = dir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!mkdirs){
            Log.w(TAG, "createDir[" + dir.getAbsolutePath() + "]fail");
        }
        return mkdirs;
    }


    /**
     * All four checks must pass: non-null, existing, a regular file, and a length above zero, so
     * an empty file counts as not accessible. Each rejection logs its reason at info level.
     */
    public static final boolean isAccessableFile(File file){
        if(file == null) {
            Log.i(TAG, "isAccessableFile:file is null");
            return false;
        }

        if(!file.exists()){
            Log.i(TAG, "isAccessableFile:file not exists");
            return false;
        }

        if(!file.isFile()){
            Log.i(TAG, "isAccessableFile:file is not file");
            return false;
        }

        if(file.length() <= 0){
            Log.i(TAG, "isAccessableFile:file length <=0");
            return false;
        }
        return true;
    }

    /**
     * 获取文件剩余可用容量
     * @param path 分区路径，由于一般程序内文件存在多个可以存放的路径，不同路径分区大小可能不同区（如data/data、sdcard等）
     *          为了确保计算准确，需要指定分区路径
     */
    public static long getAvailableSpace(String path){
        StatFs statFs = new StatFs(path);
        long blockSize;
        long availableBlocks;

        // Below API 18 only the int-returning block accessors exist, so the byte count is
        // blockSize times availableBlocks. That product is computed in long: 4096-byte blocks
        // times 1,000,000 blocks gives 4,096,000,000, above Integer.MAX_VALUE.
        if(Build.VERSION.SDK_INT < 18) {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
            return blockSize * availableBlocks;
        } else {
            return statFs.getAvailableBytes();
        }
    }

    /**
     * Returns the absolute path of the copy at cacheDir/sourceLib, overwriting any existing file.
     * It returns null when the asset list cannot be read or the copy fails. The list only gates
     * the copy; sourceLib is not looked up in it.
     */
    public static String copyAssets(AssetManager assets, String sourceLib, String cacheDir) {
        String tempLib = null;

        String[] libs = null;
        try {
            libs = assets.list("");
        } catch (IOException e) {
            Log.e("TAG", "Failed to get asset file list.", e);
        }
        if(libs != null) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                Log.d("TAG", "Copying asset file: " + sourceLib + " to cacheDir: " + cacheDir);
                is = assets.open(sourceLib);
                File outFile = new File(cacheDir, sourceLib);
                fos = new FileOutputStream(outFile);
                copyFile(is, fos);
                tempLib = outFile.getAbsolutePath();

                Log.i("ZQ", "file:::" + outFile.getAbsolutePath() + "   " + outFile.exists());
            } catch (IOException e) {
                Log.e("TAG", "Failed to copy asset file: " + sourceLib, e);
            } finally {
                // Each stream is closed in its own try so a failure closing one still lets the
                // other close; close errors are ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return tempLib;
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only count bytes each time so a short
     * final read is not padded. Neither stream is closed or flushed here.
     */
    public static void copyFile(InputStream is, OutputStream os) throws IOException
    {
        byte[] buffer = new byte[1024];
        int count;

        while((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }


    /**
     * 校验md5
     */
    public static boolean checkMd5(File file, String checkMD5) {
        // The comparison is exact, so checkMD5 must match getFileMD5's case and format; two nulls
        // compare equal.
        String md5 = StorageUtils.getFileMD5(file);
        return TextUtils.equals(md5, checkMD5);
    }

}
