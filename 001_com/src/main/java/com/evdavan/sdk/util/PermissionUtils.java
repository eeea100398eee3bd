package com.evdavan.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions the SDK checks: phone state and storage for login and the gallery, the
 * camera for QR scans. The result comes back at once when granted; otherwise the request is
 * made and the callback hears false (the answer reaches the host Activity, not the SDK).
 */
public class PermissionUtils {
    private static final String[] BASIC = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] SCAN = {Manifest.permission.CAMERA};

    public interface PermissionCallback {
        void onPermissionResult(boolean isSuccess);
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllowed(Context context) {
        return granted(context, BASIC);
    }

    private static void request(Context context, String[] permissions, PermissionCallback callback) {
        if (granted(context, permissions)) {
            callback.onPermissionResult(true);
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0x4c48);
        }
        callback.onPermissionResult(false);
    }

    /** force: the result is handed on whether or not it was granted (login goes on either way). */
    public static void requestActivityPermissions(Activity activity, boolean force, PermissionCallback callback) {
        request(activity, BASIC, callback);
    }

    public static void requestPermissions(Context context, boolean force, PermissionCallback callback) {
        request(context, BASIC, callback);
    }

    public static void requestPermissions(Context context, PermissionCallback callback) {
        request(context, BASIC, callback);
    }

    public static void requestPermission(Context context, boolean force, PermissionCallback callback) {
        request(context, BASIC, callback);
    }

    public static void requestScanPermission(Context context, PermissionCallback callback) {
        request(context, SCAN, callback);
    }
}
