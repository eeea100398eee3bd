package com.evdavan.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.evdavan.sdk.device.DeviceInfoProvider;
import com.evdavan.sdk.util.AppVersionUtil;

import java.util.HashMap;
import java.util.Map;

/** The device id, the app's version code and the device summary the pay server is sent. */
public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return DeviceInfoProvider.getInstance(context).getDeviceInfo().getAdm();
    }

    public static int getVersionCode(Context context) {
        return AppVersionUtil.getVersionCode(context);
    }

    /** "dss": the system, "net": the network type. */
    public static Map<String, String> getDeviceInfoMap(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("dss", "android " + Build.VERSION.RELEASE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        map.put("net", info == null ? "none" : info.getTypeName().toLowerCase());
        return map;
    }
}
