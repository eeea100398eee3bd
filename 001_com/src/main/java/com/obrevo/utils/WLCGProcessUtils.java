/*
 * Determines which process the code runs in and whether it is the app's main process.
 * getCurrentProcessName returns the static cached name once it is non-empty. Otherwise it tries
 * Application.getProcessName on API 28+ and then ActivityThread.currentProcessName via reflection,
 * storing whichever result it gets. isMainProcess compares that name with the process name the
 * package manager reports for the application. Two smaller helpers test a component's declared
 * process and stop a service through an explicit intent.
 */
package com.obrevo.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class WLCGProcessUtils {

    /**
     * Shared cache across calls; an empty or null value makes the next call look the name up
     * again.
     */
    public static String currentProcessName;

    @Nullable
    public static String getCurrentProcessName(@NonNull Context context) {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // Method 1
        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // Method 2
        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // Both lookups failed, so null or empty is returned and the next call retries.
        return currentProcessName;
    }

    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static String getCurrentProcessNameByApplication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public static String getMainProcessName(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.processName;
        } catch (Exception e) {
            e.printStackTrace();
            // When the lookup fails, the package name is used, which is the default process name
            // when none is declared.
            return application.getPackageName();
        }
    }

    public static boolean isMainProcess(Application application) {
        return TextUtils.equals(getCurrentProcessName(application), getMainProcessName(application));
    }

    public static boolean isRunInMainProcess(ComponentInfo componentInfo) {
        // A component with no declared process, or with the same process as its application, runs
        // in the main process.
        return TextUtils.isEmpty(componentInfo.processName) || componentInfo.processName.equals(componentInfo.applicationInfo.processName);
    }

    public static void stopService(Context context, ComponentName componentName, String packageName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setPackage(packageName);

        context.stopService(intent);
    }

}
