/*
 * Estimates the pixel height of a display cutout. On API 28 and above, getNotchHeight prefers the
 * platform cutout API. There, controlView checks that the decor view's root insets report at least
 * one cutout rect, getNotchSizeForAndroidP reads a safe inset, and a result of 0 falls back to the
 * brand-specific size. Below API 28, a brand-specific probe must first confirm a notch before
 * getNotchSize returns that brand's size. The probes use reflection on vendor classes, a system
 * feature, or a system property. Brands are matched by substring on the uppercased build brand,
 * and unmatched brands yield false or 0.
 */
package com.obrevo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.obrevo.utils.log.WLLog;

import java.lang.reflect.Method;

public final class WLCGNotchScreeUtils {
    public static final int ROUNDED_IN_SCREEN_VOIO =0x00000008;
    /**
     * Bit flag passed to the vendor feature query in hasNotchInScreenAtVivo.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有刘海屏

    public static final int DEVICE_BRAND_OPPO=1;
    public static final int DEVICE_BRAND_HUAWEI=2;
    public static final int DEVICE_BRAND_VIVO=3;
    public static final int DEVICE_BRAND_XIAOMI=4;
    /**
     * On API 19+ this shows the placeholder and sets its height to the status bar height; the cast
     * means its parent must be a LinearLayout.
     */
    public static void initState(Activity activity, LinearLayout ll) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置状态栏的高度
            ll.setVisibility(View.VISIBLE);
            int statusBarHeight = WLCGScreenUtils.getStatusBarHeight(activity);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
            params.height = statusBarHeight;
            ll.setLayoutParams(params);
        }
    }

    /**
     * Returns whether a notch is detected, not a brand. The first brand token that matches, in a
     * fixed order, picks the probe, and an unmatched brand returns false; for example, a build
     * brand of "Honor" uppercases to HONOR and takes the first branch.
     */
    public static boolean getDeviceBrand(Context context){
        boolean hasNotch=false;
        String manufaturer = android.os.Build.BRAND;
        manufaturer=manufaturer.trim().toUpperCase();
        if(manufaturer.contains("HUAWEI")||manufaturer.contains("HONOR")) {
            WLLog.d("device brand", "HUAWEI");
            hasNotch=hasNotchInScreenAtHuawei(context);
        }
        else if(manufaturer.contains("OPPO")) {
            WLLog.d("device brand", "OPPO");
            hasNotch=hasNotchInScreenAtOppo(context);

        }
        else if(manufaturer.contains("VIVO")) {
            WLLog.d("device brand", "VIVO");
            hasNotch=hasNotchInScreenAtVivo(context);

        }
        else if(manufaturer.contains("MI")) {
            WLLog.d("device brand", "MI");
            hasNotch=hasNotchInScreenAtXIAOMI(context);
        }
        return hasNotch;
    }

    public static int getNotchHeight(Context context){
        int notchHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // When no cutout is reported on API 28+, the result is 0 and the brand-specific size
            // is never consulted.
            if(controlView(context)){
                notchHeight = getNotchSizeForAndroidP(context);
                // Only the left and top safe insets are read, so a cutout that sets neither yields
                // 0 and the brand-specific size is tried instead.
                if(notchHeight==0){
                    notchHeight=getNotchSize(context);
                }
                return notchHeight;
            }
        }else{
            if(getDeviceBrand(context)){
                return getNotchSize(context);
            }
        }
            return notchHeight;
    }
    /**
     * Uses the same brand dispatch as getDeviceBrand, returning that brand's notch size in pixels,
     * or 0 when no token matches.
     */
    public static int getNotchSize(Context context) {
        int notchSize=0;
        String manufaturer = android.os.Build.BRAND;
        manufaturer=manufaturer.trim().toUpperCase();
        if(manufaturer.contains("HUAWEI")||manufaturer.contains("HONOR")) {
            WLLog.d("device brand", "HUAWEI");
            notchSize=getNotchSizeAtHuawei(context);
        }
        else if(manufaturer.contains("OPPO")) {
            WLLog.d("device brand", "OPPO");
            notchSize=getNotchSizeAtOppo();
        }
        else if(manufaturer.contains("VIVO")) {
            WLLog.d("device brand", "VIVO");
            notchSize=getNotchSizeAtVivo(context);
        }
        else if(manufaturer.contains("MI")) {
            WLLog.d("device brand", "MI");
            notchSize=getNotchSizeAtXiaoMi(context);
        }
        return notchSize;
    }
    public static int getNotchSizeAtOppo() {
        // A fixed pixel count, not scaled by density.
        return 80;
    }
    public static int getNotchSizeAtXiaoMi(Context context) {
        int resourceId = 0;
        int result = 0;
        // Looks up a platform dimension resource by name; an id of 0 means it does not exist, and
        // the size stays 0.
        resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    public static int getNotchSizeAtVivo(Context context) {
        int result = 0;
        // Converts 32 dp; at density 3.0 this is 32 * 3 + 0.5 = 96.5, truncated to 96.
        result = dp2px(context, 32);
        return result;
    }
    public static int getNotchSizeAtHuawei(Context context) {
        // Defaults to {0, 0} so a failed reflective call returns 0; the method uses the second
        // element of the returned array.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret[1];
    }
    public static int dp2px(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * displayMetrics.density + 0.5);
    }

    public static boolean hasNotchInScreenAtOppo(Context context) {
        // Queries a declared system feature rather than using reflection.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        WLLog.d("NotchScreenUtil", "this OPPO device has notch in screen？" + ret);
        return ret;
    }
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            WLLog.d("NotchScreenUtil", "this Huawei device has notch in screen？" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any reflection failure, such as the class being absent, is logged and leaves the
            // result false.
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
            WLLog.d("NotchScreenUtil", "this VIVO device has notch in screen？" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasNotchInScreenAtXIAOMI(Context context) {
        // Reads an integer system property reflectively with a default of 0, and only the value 1
        // counts as a notch. IllegalArgumentException is rethrown, while every other failure is
        // treated as 0.
        Integer ret = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = new String("ro.miui.notch");
            params[1] = 0;
            ret = (Integer) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException ia) {
            throw ia;
        } catch (Exception e) {
            ret = 0;
        }
        return ret == 1;
    }
    public static boolean controlView(Context context) {
        DisplayCutout notch = null;
        // The context must be an Activity because of this cast. Root insets exist only once the
        // decor view is attached, so before that this returns false.
        View decorView = ((Activity)context).getWindow().getDecorView();
        if (decorView != null) {
            WindowInsets windowInsets = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                windowInsets = decorView.getRootWindowInsets();
            }
            if (windowInsets != null) {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    notch = windowInsets.getDisplayCutout();
                    if (notch != null && notch.getBoundingRects() != null && notch.getBoundingRects().size() > 0) {
                        return  true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A nonzero result needs API 28, since the cutout is read only on P and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int getNotchSizeForAndroidP(Context context){
        int size=0;
        DisplayCutout notch = null;
        View decorView = ((Activity)context).getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets!=null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    notch = windowInsets.getDisplayCutout();
                    if (notch != null && notch.getBoundingRects() != null && notch.getBoundingRects().size() > 0) {
                        // The left inset wins over the top one: a left inset of 90 with top 0
                        // returns 90, and both at 0 leave the size at 0.
                        if (notch.getSafeInsetLeft() > 0) {
                            size=notch.getSafeInsetLeft();
                        }else if (notch.getSafeInsetTop() > 0) {
                            size=notch.getSafeInsetTop();
                        }
                    }
                }
            }
       return  size;
    }
}
