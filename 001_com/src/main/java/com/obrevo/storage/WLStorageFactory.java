/*
 * Process-wide singleton that picks a key-value storage backend when the class loads, based on the
 * build platform setting. It hands out one cached storage object per preference key for that
 * backend. It also lazily reads the host app's package details and manifest metadata into a
 * HostAppInfo. Callers reach it through getInstance. getStorageProtocol reads mStorageEnum on each
 * call, so a later setStorageEnum call changes which map and backend serve the requests that
 * follow.
 */
package com.obrevo.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.PackageInfoCompat;

import com.obrevo.storage.entity.HostAppInfo;
import com.obrevo.storage.entity.InitProcessEnum;
import com.obrevo.storage.entity.StorageEnum;
import com.obrevo.utils.BuildConfig;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.SdkPlatformEnum;

import java.util.HashMap;

import app.storage.MmkvStorage;
import app.storage.SpStorage;

/**
 * 本地缓存模块
 */
public class WLStorageFactory {
    /**
     * Declared before the static block so it is already set when that block logs.
     */
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("WLStorageFactory");
    /**
     * Instance default only; the static block always replaces it, though with the same value for
     * every platform except ARM.
     */
    public StorageEnum mStorageEnum = StorageEnum.SharedPreference;
    //缓存与上下文相关的变量
    public HostAppInfo mHostAppInfo;

    /**
     * One map per backend, keyed by preference key; because they are separate, the same key yields
     * a different object after the backend is switched.
     */
    public final HashMap<String, MmkvStorage> mMMKVStorageMap = new HashMap<>();
    public final HashMap<String, SpStorage> mSpStorageMap = new HashMap<>();

    public boolean debugMode = false;

    //加载应用信息成功
    public boolean loadAppInfoSuccess = false;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        public static final WLStorageFactory instance = new WLStorageFactory();
    }

    public static WLStorageFactory getInstance() {
        return WLStorageFactory.SingletonHolder.instance;
    }

    static {
        // Runs when WLStorageFactory is first initialized; calling getInstance here builds the
        // singleton, then the build platform decides the backend: ARM selects MMKV, and everything
        // else selects SharedPreference, with an error logged when no known platform matched.
        WLLog.d(TAG, "version：1.1.0 BuildConfig.sdkChannel:" + BuildConfig.sdkChannel);
        WLLog.d(TAG, "version：1.1.0 BuildConfig.sdkPlatform:" + BuildConfig.sdkPlatform);
        SdkPlatformEnum sdkPlatformEnum = SdkPlatformEnum.create(BuildConfig.sdkPlatform);
        switch (sdkPlatformEnum) {
            case ARM://用mmkv存储方案
                WLStorageFactory.getInstance().setStorageEnum(StorageEnum.MMKV);
                break;
            case CLOUD_GENSHIN://sp存储方案
                WLStorageFactory.getInstance().setStorageEnum(StorageEnum.SharedPreference);
                break;
            default:
                WLStorageFactory.getInstance().setStorageEnum(StorageEnum.SharedPreference);
                WLLog.e(TAG, "BuildConfig.sdkPlatform没找到匹配的，可能是编译脚本出错了");
                break;
        }
    }

    @SuppressWarnings("rawtypes")
    public StorageProtol getStorageProtocol(Context context, String preferenceKey) {
        @SuppressWarnings("rawtypes")
        StorageProtol storageProtol;
        WLLog.d(TAG, "getStorageProtocol: " + preferenceKey);
        switch (mStorageEnum) {
            case MMKV:
                storageProtol = getMMKVStorageImpl(preferenceKey);
                break;
            default:
                storageProtol = getSpStorageImpl(preferenceKey);
        }
        // init is called with the supplied context on every request, including for instances
        // returned from the cache.
        storageProtol.init(context);
        return storageProtol;
    }
    @SuppressWarnings("rawtypes")
    private StorageProtol getMMKVStorageImpl(String preferenceKey){
        // Lazily creates and caches at most one MmkvStorage per key, so repeated calls with the
        // same key return the same object.
        MmkvStorage mmkvStorage = mMMKVStorageMap.get(preferenceKey);
        if (mmkvStorage == null) {
            mmkvStorage = new MmkvStorage(preferenceKey);
            mMMKVStorageMap.put(preferenceKey, mmkvStorage);
        }
        return mmkvStorage;
    }
    @SuppressWarnings("rawtypes")
    private StorageProtol getSpStorageImpl(String preferenceKey){
        SpStorage spStorage = mSpStorageMap.get(preferenceKey);
        if (spStorage == null) {
            spStorage = new SpStorage(preferenceKey);
            mSpStorageMap.put(preferenceKey, spStorage);
        }
        return spStorage;
    }

    /**
     * @return 获取主进程存储方案
     */
    public StorageEnum getStorageEnum() {
        return mStorageEnum;
    }

    /**
     * 获取宿主应用信息
     */
    public HostAppInfo getStorageHostAppInfo(Context context) {
        // Rebuilds only when nothing is cached or a previous attempt threw before
        // loadAppInfoSuccess was set; after a failure the fresh, partly filled object is still
        // returned and the next call tries again.
        if (mHostAppInfo == null || !loadAppInfoSuccess) {
            mHostAppInfo = new HostAppInfo();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
                mHostAppInfo.setPackageName(packageInfo.packageName);
                mHostAppInfo.setVersionCode(versionCode);
                mHostAppInfo.setVersionName(packageInfo.versionName);
                mHostAppInfo.setApplicationClassName(packageInfo.applicationInfo.className);
                mHostAppInfo.setProviderName(WLCGConfigUtils.getOperator(context));//设置运营商
                ApplicationInfo applicationInfo = null;
                try {
                    // A missing package here is logged and treated like absent metadata, so
                    // control falls through to the defaults branch instead of aborting the whole
                    // load.
                    applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    WLLog.e(TAG, "getStorageHostAppInfo: " + e);
                }
                Bundle metaData;
                if (applicationInfo != null && (metaData = applicationInfo.metaData) != null) {
                    // An absent key defaults to 0, and create maps any unknown number to
                    // ONLY_INIT_MAIN_PROCESS; for example a value of 2 gives INIT_MULTI_PROCESS,
                    // while a value of 7 gives main-only.
                    InitProcessEnum initProcessEnum = InitProcessEnum.create(metaData.getInt("WLSDK_INIT_PROCESS_TYPE", InitProcessEnum.ONLY_INIT_MAIN_PROCESS.value));
                    WLLog.d(TAG, "initProcessType: " + initProcessEnum);
                    mHostAppInfo.setSdkInitProcessEnum(initProcessEnum);
                    mHostAppInfo.setAppMainProcessName(applicationInfo.processName);
                    if (initProcessEnum == InitProcessEnum.ONLY_INIT_DESIGNATE_PROCESS) {
                        // When no name is configured, the main process name is used; that case,
                        // like an explicit main name, only logs a warning, and the name is stored
                        // as it is.
                        String designateName = applicationInfo.metaData.getString("WLSDK_INIT_PROCESS_NAME", applicationInfo.processName);
                        if (TextUtils.equals(designateName, applicationInfo.processName)) {
                            WLLog.w(TAG, "-----当前sdk加载使用了指定进程模式，但是没有配置指定的进程名或者指定了主进程名，默认使用主进程，只在主进程加载--------");
                        }
                        mHostAppInfo.setDesignateInitProcessName(designateName);
                    }
                } else {
                    // Without metadata, the package name is recorded as the main process name.
                    WLLog.d(TAG, "use default value");
                    mHostAppInfo.setSdkInitProcessEnum(InitProcessEnum.ONLY_INIT_MAIN_PROCESS);
                    mHostAppInfo.setAppMainProcessName(context.getPackageName());
                }
                loadAppInfoSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                WLLog.e(TAG, "getHostAppInfo has exception:" + e);
            }
            WLLog.d(TAG, "getStorageHostAppInfo: " + mHostAppInfo.toString());
        }
        return mHostAppInfo;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 设置主进程存储方案
     */
    public void setStorageEnum(StorageEnum storeEnum) {
        // Rejecting null keeps the switch in getStorageProtocol from receiving a null enum, which
        // would throw.
        if (storeEnum == null) {
            WLLog.e(TAG, "setStorageEnum storeEnum can not be null!");
            return;
        }
        mStorageEnum = storeEnum;
        WLLog.d(TAG, "setStorageEnum: " + storeEnum.toString());
    }

}
