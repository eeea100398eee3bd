/*
 * Static helpers for screen geometry and display cutouts: pixel sizes, density, orientation,
 * status-bar and navigation-bar facts, immersive full-screen flags and dp/sp conversion. Size
 * queries go through getDisplay and getDisplayMetrics, which read the real display size, including
 * system bars, where the API level allows. Cutout detection combines two sources. One is the
 * platform DisplayCutout from an Activity's root window insets on API 28+. The other is a set of
 * brand-specific checks chosen by matching Build.BRAND, which use system features, system
 * properties or vendor classes loaded by reflection. getNotchHeight ties the two together, and
 * each reflective probe catches its own exceptions instead of failing the caller.
 */
package com.obrevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obrevo.utils.log.WLLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕工具类
 */
public final class WLCGScreenUtils {

    public static final int DEVICE_BRAND_OPPO = 1;

    public static final int DEVICE_BRAND_HUAWEI = 2;

    public static final int DEVICE_BRAND_VIVO = 3;

    public static final int DEVICE_BRAND_XIAOMI = 4;

    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020; // 是否有凹槽

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008; // 是否有圆角

    /**
     * 获取屏幕宽度，单位像素
     */
    public static int getScreenWidth(Context context) {
        // Reads the resources' DisplayMetrics rather than the real display metrics, so unlike
        // getDisplayMetrics the result is not guaranteed to include system bar areas.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度，单位像素
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 密度
     */
    public static float getDensity(Activity activity) {
        // Taken from the real display metrics, where density is densityDpi / 160; for example, 440
        // dpi gives 2.75.
        final DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.density;
    }

    /**
     * 获取dpi（像素密度:每英寸像素数）
     */
    public static int getDensityDpi(Activity activity) {
        final DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.densityDpi;
    }

    /**
     * 包含虚拟按键在内的真实的屏幕大小
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final Display display = getDisplay(context);
        // getRealMetrics exists from API 17; below that, getMetrics reports the size with system
        // decorations subtracted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * 获取屏幕的默认显示大小
     */
    public static Point getScreenDefaultSize(Context context) {
        final Display display = getDisplay(context);
        final Point screenDefaultSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenDefaultSize);
        } else {
            display.getSize(screenDefaultSize);
        }

        return screenDefaultSize;
    }

    /**
     * On API 30 and later this prefers the context's own display and uses the default display if
     * that is null or the context has none (an application or service context throws there).
     * Earlier levels always use the default display.
     */
    public static Display getDisplay(Context context) {
        // The window manager comes from the application context, so the default-display fallback
        // works whatever kind of context is passed.
        final WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                display = context.getDisplay();
            } catch (UnsupportedOperationException e) {
                display = null;
            }
            if (display == null) {
                display = windowManager.getDefaultDisplay();
            }
        } else {
            // noinspection deprecation
            display = windowManager.getDefaultDisplay();
        }
        return display;
    }

    /**
     * 修改界面为单一模式
     */
    public static void hideBottomUIMenu(Window window) {
        if (Build.VERSION.SDK_INT < 19) {
            // lower api
            window.getDecorView().setSystemUiVisibility(View.GONE);
        } else { // 19 for KITKAT
            // From API 19 the window goes fullscreen, and IMMERSIVE_STICKY makes hidden bars
            // reappear only briefly after an edge swipe. These are decor-view visibility flags, so
            // a later setSystemUiVisibility call replaces them.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int uiOptions;
            // On models recognised by isAndroidBox, only the status bar is hidden and the
            // navigation bar stays visible.
            if (isAndroidBox()) {
                // 盒子上不隐藏导航栏
                uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;// API19以上才有
            }
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 获取屏幕的方向。横屏是2，竖屏是1。
     * 采用屏幕的宽和高比值进行判断是否横竖屏。
     * 宽高比在0.75和1.3333之间时使用系统配置的方向。
     */
    public static int getScreenOrientation(Context context)
    {
        // Landscape is what is returned if reading the metrics throws.
        int orientation = Configuration.ORIENTATION_LANDSCAPE;
        try
        {
            final DisplayMetrics metrics = getDisplayMetrics(context);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // Ratios strictly between 0.75 and 4/3 are treated as too near square to judge, so the
            // system configuration decides. For example, 1200x1000 gives 1.2 and uses the
            // configuration, 1080x2340 gives about 0.46 (portrait) and 2340x1080 gives about 2.17
            // (landscape). A zero height gives Infinity and so landscape.
            float screenScale = screenWidth * 1.0f / screenHeight;
            if (screenScale > 0.75 && screenScale < 1.33333334f)
            {
                orientation = context.getResources().getConfiguration().orientation;
            }
            else
            {
                if(screenScale > 1.0f)
                {
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                }
                else
                {
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // First resolves the resource id through the framework's internal dimen class by
            // reflection. If that throws, the catch block looks up the public
            // android:dimen/status_bar_height identifier instead, and returns 0 when that is not
            // found either.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            int statusBarHeight = context.getResources().getDimensionPixelSize(temp);
            return statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
            int statusBarHeight = 0;
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }

    }

    /**
     * 初始化标题栏目的。将标题栏的高度等于状态栏的高度。
     */
    public static void initTitleBar(Activity activity, LinearLayout titleLayout)
    {
        // Only on API 19+ is the layout shown and resized to the status bar height; below that it
        // is left untouched. The cast requires titleLayout's parent to be a LinearLayout,
        // otherwise a ClassCastException is thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            titleLayout.setVisibility(View.VISIBLE);
            int statusBarheight = getStatusBarHeight(activity);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleLayout.getLayoutParams();
            params.height = statusBarheight;
            titleLayout.setLayoutParams(params);
        }

    }

    /**
     * 根据型号判断是否为电视盒子
     */
    public static boolean isAndroidBox() {
        // The model is lowercased first, so the substring match ignores case: a model containing
        // CM201 in upper case still counts as a box.
        String model = Build.MODEL.toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("cm201") || model.contains("hg680");
    }

    /**
     * 获取设备的刘海高度
     *
     * @return 0为无刘海屏，非0表示有刘海，返回值为刘海的高度。
     */
    public static int getNotchHeight(Context context) {
        // On API 28+ only the platform cutout decides whether there is a notch. The brand-specific
        // height is used only when a cutout exists but neither its left nor its top safe inset is
        // positive. A non-Activity context therefore always gets 0 here. Below API 28,
        // isNotchScreen decides and the height always comes from the brand checks, so an unmatched
        // brand yields 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // android P以后官方有直接的API
            if (isNotchScreenForAndroidP(context)) {
                int notchSizeForAndroidP = getNotchSizeForAndroidP(context);
                if(notchSizeForAndroidP == 0){
                   return getNotchScreenHeight(context);
                } else {
                    return  notchSizeForAndroidP;
                }
            } else {
                // 没有刘海屏
                return 0;
            }
        } else {
            if (isNotchScreen(context)) {
                // 有刘海，获取高度
                return getNotchScreenHeight(context);
            } else {
                // 没有刘海屏
                return 0;
            }
        }
    }

    /**
     * 获取刘海高度
     */
    public static int getNotchScreenHeight(Context context) {
        int result = 0;
        // The brand is trimmed and uppercased before substring matching. The tests run in this
        // order, so HUAWEI/HONOR, OPPO and VIVO are tried before the "MI" substring test; any
        // other brand returns 0.
        String brand = Build.BRAND.trim().toUpperCase();
        if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
//            Huawei
            WLLog.d("device brand", "HUAWEI");
            result = getNotchSizeAtHuawei(context);
        } else if (brand.contains("OPPO")) {
//            OPPO
            WLLog.d("device brand", "OPPO");
            result=getNotchSizeAtOppo();
        } else if (brand.contains("VIVO")) {
//            VIVO
            WLLog.d("device brand","VIVO");
            result=getNotchSizeAtVivo(context);
        } else if (brand.contains("MI")) {
//            XIAOMI
            WLLog.d("device brand","MI");
            result=getNotchSizeAtXiaoMi(context);
        }
        return result;
    }

    /**
     * 获得华为设备的刘海高度
     */
    public static int getNotchSizeAtHuawei(Context context) {
        // ret starts as {0, 0}, so a failed reflective call returns 0. A call that returns null
        // gives -1; otherwise element 1 of the vendor array is returned.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret != null ? ret[1] : -1;
    }

    /**
     * 获得 oppo设备的刘海高度
     */
    public static int getNotchSizeAtOppo() {
        // Fixed value returned for every OPPO device; nothing is read from the device.
        return 80;
    }

    /**
     * 获得VIVO设备的刘海高度
     */
    public static int getNotchSizeAtVivo(Context context) {
        // 32 dp converted through dp2px; for example, at density 3.0 this is 96.5 truncated to 96
        // px.
        return dp2px(context,32);
    }

    /**
     * 获得小米设备的刘海高度
     */
    public static int getNotchSizeAtXiaoMi(Context context) {
        // Looks up android:dimen/notch_height and returns 0 when that resource id does not exist.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        int result=0;
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获得Android P以上版本手机的刘海高度
     */
    public static int getNotchSizeForAndroidP(Context context)
    {
        // Needs an Activity whose decor view already has root window insets, which are null until
        // the view is attached, for example during onCreate. The left safe inset is checked before
        // the top one. With neither positive, this returns 0 and getNotchHeight falls back to the
        // brand checks.
        if(context instanceof Activity){
            View decorView = ((Activity) context).getWindow().getDecorView();
            WindowInsets windowInsets = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                windowInsets =  decorView.getRootWindowInsets();
            }
            if(windowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if(displayCutout != null && displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() > 0){
                    if(displayCutout.getSafeInsetLeft() > 0){
                        return displayCutout.getSafeInsetLeft();
                    }  else if (displayCutout.getSafeInsetTop() > 0) {
                        return displayCutout.getSafeInsetTop();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取设备是否有刘海，先按厂商判断，再使用官方API判断
     *
     * @return true or false
     */
    public static boolean isNotchScreen(Context context) {
        // The brand check runs first, and the platform cutout check is ORed on top. A false brand
        // result can still become true on API 28+ when called with an Activity.
        boolean result = false;
        final String brand = Build.BRAND.trim().toUpperCase();

        if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
//            Huawei
            WLLog.d("device brand", "HUAWEI");
            result = isNotchInScreenAtHuawei(context);
        } else if (brand.contains("OPPO")) {
//            OPPO
            WLLog.d("device brand", "OPPO");
            result = isNotchInScreenAtOppo(context);
        } else if (brand.contains("VIVO")) {
//            VIVO
            WLLog.d("device brand", "VIVO");
            result = isNotchInScreenAtVivo(context);
        } else if (brand.contains("MI")) {
//            XIAOMI
            WLLog.d("device brand", "MI");
            result = isNotchInScreenAtXIAOMI(context);
        }

        if (result == false && isNotchScreenForAndroidP(context)) {
            result = true;
        }

        return result;
    }

    /**
     * 获取设备是否有刘海，同 isNotchScreen
     */
    public static boolean getDeviceBrand(Context context) {
        return isNotchScreen(context);
    }

    /**
     * 使用Android P以上的官方API判断是否有刘海
     *
     * @return true or false
     */
    public static boolean isNotchScreenForAndroidP(Context context) {
        // True only for an Activity context on API 28+ whose attached decor view reports a cutout
        // with at least one bounding rect; every other case falls through to false.
        if(context instanceof Activity){
            View decorView = ((Activity) context).getWindow().getDecorView();
            if(decorView != null){
                WindowInsets windowInsets = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    windowInsets =  decorView.getRootWindowInsets();
                }
                if(windowInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if(displayCutout != null && displayCutout.getBoundingRects() != null && displayCutout.getBoundingRects().size() > 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查设备是否有虚拟按键
     *
     * @return true or false
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework bool config_showNavigationBar, or false if it is absent. The
        // system property qemu.hw.mainkeys then overrides it: "1" forces false and "0" forces
        // true. Any other value, or a reflection failure, keeps the resource value.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * OPPO设备是否有刘海
     */
    public static boolean isNotchInScreenAtOppo(Context context) {
        // Decided only by whether PackageManager reports this vendor system feature.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        WLLog.d("NotchScreenUtil", "this OPPO device has notch in screen？" + ret);
        return ret;
    }

    /**
     * VIVO设备是否有刘海
     */
    public static boolean isNotchInScreenAtVivo(Context context) {
        Boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes NOTCH_IN_SCREEN_VOIO to the vendor's static isFeatureSupport. A missing class
            // or method leaves ret false, and a null result also yields false through
            // Boolean.TRUE.equals.
            ret =(Boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
            WLLog.d("NotchScreenUtil", "this VIVO device has notch in screen？" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.TRUE.equals(ret);
    }

    /**
     * 小米设备是否有刘海
     */
    public static boolean isNotchInScreenAtXIAOMI(Context context) {
        boolean result = false;
        Integer ret = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the integer system property ro.miui.notch with default 0; only the exact value
            // 1 counts as a notch.
            ret =(Integer) get.invoke(SystemProperties, "ro.miui.notch", Integer.valueOf("0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret != null && ret.intValue() == 1) {
            result = true;
        }
        return result;
    }

    /**
     * 华为设备是否有刘海
     */
    public static boolean isNotchInScreenAtHuawei(Context context) {
        Boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the receiver, which Method.invoke ignores for a static
            // method. Any exception or a null result leaves the answer false.
            ret = (Boolean)get.invoke(HwNotchSizeUtil);
            WLLog.d("NotchScreenUtil", "this Huawei device has notch in screen？" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.TRUE.equals(ret);
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 32 dp at density 2.75
        // is 88.0 + 0.5, truncated to 88, and 3 dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity includes the user's font-size setting; for example, 14 sp at scaledDensity
        // 3.3 gives 46.2 + 0.5, truncated to 46.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

}
