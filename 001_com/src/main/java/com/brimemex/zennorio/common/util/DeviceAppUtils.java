/*
 * Static helpers that read app, asset, device and storage information and open URLs. Most methods
 * catch their own exceptions and fall back to an empty string, false, 0 or a cached value. The
 * version code and version name are kept in static fields after the first successful lookup.
 */
package com.brimemex.zennorio.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.framework.base.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Android 设备应用信息工具类合集
 */
public class DeviceAppUtils {

    /**
     * 1 marks "not loaded", so an app whose real versionCode is 1 is looked up again on every
     * call.
     */
    private static int versionCodeCache = 1;

    /**
     * An empty value means "not loaded", so a null or empty versionName keeps the lookup
     * repeating.
     */
    private static String versionNameCache = "";

    /**
     * 获取当前 Activity 名称
     */
    public static String getAppLabel(Activity activity) {
        try {
            // Despite the method name, this returns the label of the given activity's own
            // component, or an empty string when the lookup fails.
            return activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), 0).loadLabel(
                    activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readAssetText(Context context, String fileName) {
        StringBuilder contents = new StringBuilder();
        try {
            AssetManager asset = context.getAssets();
            // Lines are joined without separators, so the result has no line breaks; a missing or
            // unreadable file gives an empty string.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(asset.open(fileName)))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    contents.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents.toString();
    }

    /**
     * 遍历asset 路径下所有文件是否有该文件名
     * @param context 上下文
     * @param assetPath asset 路径，根路径传 ""
     * @param fileName 文件名，eg:xxx.jpg
     * @return true or false
     */
    public static boolean assetFileExists(Context context,String assetPath,String fileName) {
        AssetManager am = context.getAssets();
        try {
            // Only the direct entries of assetPath are compared, not subfolders; fileName is
            // trimmed but the entries are not, so "a.jpg " matches the entry "a.jpg".
            String[] str = am.list(assetPath);
            for (int i = 0; i < str.length; ++i) {
                DebugLog.info("One_ZennoRioClient", "isFileExists fileName: " + str[i]);
                if (str[i].equals(fileName.trim())) {
                    DebugLog.info("One_ZennoRioClient", "isFileExists true" + fileName);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取设备蓝牙设备名
     *
     * <p>需添加权限：android.permission.BLUETOOTH</p>
     *
     * @return bluetoothName 蓝牙设备名
     */
    public static String getBluetoothName() {
        try {
            @SuppressLint("MissingPermission")
            String bluetoothName = BluetoothAdapter.getDefaultAdapter().getName();
            return bluetoothName != null ? bluetoothName : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取SD卡可用空间
     */
    public static long getAvailableSdSpace() {
        String state = Environment.getExternalStorageState();
        long sdCardSpace = 0;
        // Only mounted external storage is measured; in any other state the result is 0.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long availCount = sf.getAvailableBlocksLong();
            // The logged sizes divide by 1000, so the KB figures here mean thousands of bytes.
            Log.d("readSDCard", "readSDCard block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1000 + "KB");
            Log.d("readSDCard", "readSDCard 可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1000 + "KB");
            // The result is in bytes: 1,000 free blocks of 4,096 bytes give 4,096,000.
            sdCardSpace = availCount * blockSize; //剩余空间
        }
        return sdCardSpace;
    }

    /**
     * 获取设备蓝牙设备名称，过滤掉非字母与汉字字符
     */
    public static String getFilteredBluetoothName() {
        // getBluetoothName gives an empty string rather than null, so a missing name gives an
        // empty result here.
        String bluetoothName = getBluetoothName();
        char[] array = bluetoothName.toCharArray();
        StringBuilder pureLetter = new StringBuilder();
        for (char c : array) {
            // A character is kept when either CharUtils check accepts it; all other characters are
            // dropped.
            if (CharUtils.isLetter(c) || CharUtils.isChinese(c)) {
                pureLetter.append(c);
            }
        }
        return pureLetter.toString();
    }

    /**
     * 获取设备oaid
     *
     * @param context 上下文
     * @return String oaid
     */
    public static String getOaid(Context context) {
        // Delegates entirely to DeviceUtils, with no caching or exception handling here.
        return DeviceUtils.getMiitOAID(context);
    }

    /**
     * 获取应用 VERSION_CODE
     */
    public static int getVersionCode(Context context) {
        if (versionCodeCache == 1) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                int flags = PackageManager.GET_CONFIGURATIONS;
                packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
                // On failure the cache keeps 1, so the next call tries again.
                versionCodeCache = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCodeCache;
    }

    /**
     * 获取应用 VERSION_NAME
     */
    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionNameCache)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                int flags = PackageManager.GET_CONFIGURATIONS;
                packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
                String tmpName = packageInfo.versionName;
                // A null versionName is stored as an empty string, so the returned value is never
                // null.
                if (tmpName == null) {
                    versionNameCache = "";
                } else {
                    versionNameCache = tmpName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionNameCache;
    }

    public static void openUrl(Context context,String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Any failure, such as no app to handle the URL or a non-activity context without the
            // new-task flag, is printed and ignored.
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
