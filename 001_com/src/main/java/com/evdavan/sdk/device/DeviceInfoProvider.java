/*
 * Builds a single DeviceInfo the first time getInstance runs and returns that same object
 * afterwards. It holds the Build model, release and device, the Android id and the app's version
 * name.
 */
package com.evdavan.sdk.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evdavan.sdk.util.AppVersionUtil;

/** Reads the device's fields once. */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;
    private final DeviceInfo deviceInfo;

    private DeviceInfoProvider(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is stored as "", and the IMEI and IDFA fields are always "".
        deviceInfo = new DeviceInfo(Build.MODEL, Build.VERSION.RELEASE, Build.DEVICE,
                androidId == null ? "" : androidId, "", "", AppVersionUtil.getVersionName(context));
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; taking the application context keeps the
            // singleton from holding an Activity.
            instance = new DeviceInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
