/*
 * Reports whether the device has a connected active network. isNetworkConnected asks
 * getActivityNetworkInfo, which first requires a non-null context that holds the network-state
 * permission. It then reads the active network's info through the API 23+ path or the legacy call.
 * Each missing piece along the way yields null, which the caller turns into false.
 */
package com.obrevo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network Info
 *
 */

@Deprecated
public class WLCGNetWorkUtils {

    public static final String NETWORK_WIFI = "Wi-Fi";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_MOBILE = "Mobile";
    public static final String NETWORK_NONE = "Network_none";
    public static final String NETWORK_UNKNOWN = "Unknown";


    public static boolean preCheck(Context context) {
        if (context == null) {
            return false;
        }
        if (!preCheckNetworkStatePermission(context)) {
            return false;
        }
        return true;
    }

    /**
     * Permission is read from the package manager for the app's own package; any exception is
     * logged and counts as not granted.
     */
    public static boolean preCheckNetworkStatePermission(Context context) {
        boolean ret = false;
        try {
            ret = PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                    .checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Unlike the other lookups, this performs no context or permission check.
     */
    public static ConnectivityManager getConnectivityManager(Context appContext) {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkInfo getActivityNetworkInfo(Context context) {
        if (!preCheck(context)) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }

        NetworkInfo lastActiveNetworkInfo;
        // From API 23 the active Network handle is fetched first; when there is no default
        // network, null is returned immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return null;
            }
            lastActiveNetworkInfo = connectivityManager.getNetworkInfo(network);
        } else {
            lastActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return lastActiveNetworkInfo;
    }


    /**
     * Is the network connected
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activityNetworkInfo = getActivityNetworkInfo(context);
        if (activityNetworkInfo == null) {
            return false;
        }

        // True only for a connected network, not one that is still connecting.
        return activityNetworkInfo.isConnected();
    }
}
