/*
 * Reads identity data from plugin archive files and decides whether the current process may
 * install or update plugins. The name lookup first tries the archive's obrevo_plugin_name string
 * resource. When that fails, the name, version and base version code come from loading the
 * archive's declared application class (or a fixed default class) through a DexClassLoader and
 * reading it as WLCGPluginInfo. The process checks compare the current process name with the
 * designated or main process name from the stored host info. The class also maps an InstallTracker
 * to the public install result and builds the device info JSON string.
 */
package app.plugin;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePluginManager;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.storage.entity.HostAppInfo;
import com.obrevo.storage.entity.InitProcessEnum;
import com.obrevo.utils.WLCGDeviceUtil;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGProcessUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import app.plugin.patch.PluginUpdater;
import app.util.text.TextLogUtils;
import aplugin.core.install.InstallTracker;

/**
 * 插件工具类
 */
public class PluginUtils {
    public static String cachedValue;
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PluginUtils");
    /**
     * 获取插件文件的插件名称
     */
    @SneakyThrows
    public static String getPluginName2(Application application, File pluginFile){
        // The resource lookup runs first. If it fails for any reason, such as an unreadable
        // archive or a missing obrevo_plugin_name string, the error is only logged. The name then
        // stays null, and the class-based fallback below supplies it.
        String pluginName = null;
        try {
            // 获取plugin name resId
            String fileSimpleName = pluginFile.getName().split("\\.")[0];
            PackageInfo packageInfo = PackageArchiveUtils.getPackageInfo(application, pluginFile);
            Resources resources = PackageArchiveUtils.getResources(application, pluginFile, fileSimpleName);
            //获取插件名称Name
            int resId = resources.getIdentifier("obrevo_plugin_name", "string", packageInfo.packageName);
            pluginName = resources.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("getPluginFilePluginName get string resource [obrevo_plugin_name] fail:"), logTag);
        }
        if (TextUtils.isEmpty(pluginName)){
            // 尝试获取Application并从接口获取PluginName
            String applicationName = PackageArchiveUtils.getFileApplicationName(application, pluginFile);
            if (TextUtils.isEmpty(applicationName)){
                // When the archive declares no application class, the plugin dex must contain this
                // default class for the load below to succeed.
                applicationName = "com.eldanex.hotfix_sdk.HotFixApp";
            }
            // A fresh DexClassLoader uses the host class loader as its parent, so WLCGPluginInfo
            // resolves to the host's copy and the cast can succeed. The loaded class needs an
            // accessible no-argument constructor. Checked exceptions from loading or instantiating
            // escape unchecked through @SneakyThrows, so callers receive them as raised.
            pluginName = ((WLCGPluginInfo) new DexClassLoader(
                    pluginFile.getAbsolutePath(),
                    application.getCacheDir().getAbsolutePath(),
                    null,
                    application.getClassLoader()
            ).loadClass(applicationName).newInstance()).getPluginName();
        }
        return pluginName;
    }

    //获取版本
    @SneakyThrows
    public static String getPluginVersion2(Application application, File pluginFile){
        WLLog.i(logTag, TextLogUtils.builderOf("getPluginFileVersion from:").append(pluginFile.getAbsolutePath()).toString());
        String applicationName = PackageArchiveUtils.getFileApplicationName(application, pluginFile);
        if (TextUtils.isEmpty(applicationName)){
            applicationName = "com.eldanex.hotfix_sdk.HotFixApp";
        }
        // Follows the same loading path as the fallback in getPluginName2. Each call builds a new
        // loader over the file and creates a new instance of the class.
        return ((WLCGPluginInfo) new DexClassLoader(
                pluginFile.getAbsolutePath(),
                application.getCacheDir().getAbsolutePath(),
                null,
                application.getClassLoader()
        ).loadClass(applicationName).newInstance()).getPluginVersion();
    }

    /**
     * 是否可以进行插件安装
     */
    public static boolean isInstallProcess(Application hostApplication) {
        // A null host yields false, so no install is attempted.
        if (hostApplication == null){
            WLLog.w(logTag, "check install,hostApplication is null!!!");
            return false;
        }
        HostAppInfo storageHostAppInfo = WLStorageFactory.getInstance().getStorageHostAppInfo(hostApplication);
        InitProcessEnum sdkInitType = storageHostAppInfo.getSdkInitProcessEnum();
        String currentProcessName = WLCGProcessUtils.getCurrentProcessName(hostApplication);
        WLLog.v(logTag, "check install,currentProcessName:"+currentProcessName+" sdkInitType="+sdkInitType.explain);
        // 0: 主进程, 1: 指定进程
        switch (sdkInitType.ordinal()){
            case 1:
                return TextUtils.equals(currentProcessName, storageHostAppInfo.getDesignateInitProcessName());
            case 0:
                return TextUtils.equals(currentProcessName, storageHostAppInfo.getAppMainProcessName());
            default:
                return true;
        }
    }

    /**
     * 是否可以进行插件更新
     */
    public static boolean canUpdateInProcess(Application hostApplication, WLUpdateBase wlPluginUpdate, WLPluginUpdateListener updateListener) {
        if (hostApplication == null){
            WLLog.w(logTag, "check update,hostApplication is null!!!");
            return false;
        }
        // Unlike a null host, which returns false, a missing update descriptor throws, because it
        // is a caller error.
        if (wlPluginUpdate == null){
            WLLog.e(logTag, String.format("when [%s] found [%s] is null", "checkUpdateEnv", "updateBase"));
            throw new IllegalArgumentException("wlPluginUpdate can not be null!");
        }
        HostAppInfo storageHostAppInfo = WLStorageFactory.getInstance().getStorageHostAppInfo(hostApplication);
        InitProcessEnum sdkInitType = storageHostAppInfo.getSdkInitProcessEnum();
        String currentProcessName = WLCGProcessUtils.getCurrentProcessName(hostApplication);
        WLLog.v(logTag, "check update,currentProcessName:"+currentProcessName+" sdkInitType="+sdkInitType.explain);
        boolean canUpdate;
        // 1: 指定进程, 其他: 主进程
        switch (sdkInitType.ordinal()){
            case 1:
                canUpdate = TextUtils.equals(currentProcessName, storageHostAppInfo.getDesignateInitProcessName());
                if (!canUpdate)
                    PluginUpdater.onUpdateSkipped(wlPluginUpdate, AgilePluginManager.instance().getPlugin(wlPluginUpdate.getPluginName()), "The current process is not the designate process, skip this update", updateListener);
                break;
            default:
                canUpdate = TextUtils.equals(currentProcessName, storageHostAppInfo.getAppMainProcessName());
                if (!canUpdate)
                    PluginUpdater.onUpdateSkipped(wlPluginUpdate, AgilePluginManager.instance().getPlugin(wlPluginUpdate.getPluginName()), "The current process is not the main process, skip this update", updateListener);
                break;
        }
        return canUpdate;
    }

    //获取BaseVersionCode
    @SneakyThrows
    public static int getPluginBaseVersionCode2(Application application, File pluginFile){
        String applicationName = PackageArchiveUtils.getFileApplicationName(application, pluginFile);
        if (TextUtils.isEmpty(applicationName)){
            applicationName = "com.eldanex.hotfix_sdk.HotFixApp";
        }
        // Reads the base version code through the same archive class loading as getPluginVersion2.
        return ((WLCGPluginInfo) new DexClassLoader(
                pluginFile.getAbsolutePath(),
                application.getCacheDir().getAbsolutePath(),
                null,
                application.getClassLoader()
        ).loadClass(applicationName).newInstance()).getPluginBaseVersionCode();
    }

    //将底层类对象、转成标准类对象
    public static WLPluginInstallResult toInstallResult(InstallTracker tracker) {
        // Copies the tracker field by field: elapsed time becomes installTime, describe() becomes
        // the timing text, stepCount becomes the repeat count, and the tracker state's enum name
        // becomes the current step.
        WLPluginInstallResult result = new WLPluginInstallResult(tracker.pluginName);
        result.installTime = tracker.totalElapsed;
        result.timeInfo = tracker.describe();
        result.pluginName = tracker.pluginName;
        result.repeatCount = tracker.stepCount;
        result.currentStep = tracker.state.name();
        return result;
    }

    //构建设备信息JSON
    public static String buildDeviceInfoJson(String pgVersionName, Application hostApplication) {
        // Combines fixed platform keys with the device model and device type. For example,
        // pgVersionName "1.2.0" gives clientVer "container_1.2.0", and Android 13 gives osVer
        // "13_33".
        Map<String, Object> tempData = new HashMap<>();
        tempData.put("osCategory", "ANDROID");
        tempData.put("os", "Android");
        tempData.put("btype", android.os.Build.MODEL);
        tempData.put("clientVer","container_" + pgVersionName);
        tempData.put("deviceType",WLCGDeviceUtil.INSTANCE.getDeviceType(hostApplication));
        tempData.put("osVer", android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT);
        tempData.put("isOneLine", "1");
        return WLCGGsonUtils.toJSONString(tempData);
    }
}
