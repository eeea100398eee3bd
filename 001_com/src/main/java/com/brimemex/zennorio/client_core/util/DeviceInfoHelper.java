/*
 * Static helpers that fetch a device UUID and a device-info map from SDK calls. When the SDK
 * returns a null map, an empty one is substituted, so callers never get null.
 */
package com.brimemex.zennorio.client_core.util;

import android.content.Context;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashMap;

public class DeviceInfoHelper {
    public static String getDeviceUuid(Context context){
        return DeviceUtils.getDeviceUUID(context);
    }

    public static HashMap<String,String> getDeviceInfo2(Context context){
        HashMap<String, String> deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(context);
        if (deviceInfo==null){
            deviceInfo = new HashMap<>();
        }
        return deviceInfo;
    }
}
