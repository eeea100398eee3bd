/*
 * Static helpers that read device and app facts for request fields. The device id is a random UUID
 * without dashes, stored in the private preferences file fatigue_device on first use and read back
 * afterwards, so it lasts until app data is cleared or the app is reinstalled. App version lookups
 * go through the package manager and give an empty string or 0 when the lookup throws.
 */
package com.brimemex.fatigue.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

/**
 * Device and app facts sent with the fatigue requests. The device id is generated once per install.
 */
public class DeviceInfo {
    public static String getNdid(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("fatigue_device", Context.MODE_PRIVATE);
        String ndid = preferences.getString("ndid", null);
        if (ndid == null) {
            // The 36-character UUID text minus its four dashes leaves 32 hex characters.
            ndid = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences return the new
            // id to later calls in this process right away.
            preferences.edit().putString("ndid", ndid).apply();
        }
        return ndid;
    }

    public static String getUdid(Context context) {
        // Returns the same stored id as getNdid, so both fields carry one value.
        return getNdid(context);
    }

    /** No advertising id is read on Android. */
    public static String getIdfa(Context context) {
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceSys() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName can be null, so a failed lookup and a missing name both give an empty
        // string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed lookup gives 0.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for basic package info only; any exception, such as the package not
            // being found, gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
