/*
 * Process-wide singleton that hands out key-value storage objects grouped by name and gathers
 * facts about the host app. On class load, a static block reads the build channel and picks the
 * backend: MMKV for ARM, SharedPreference for Kwai, and the field default SharedPreference
 * otherwise. getStorageProtocol then caches one backend object per name for the selected backend
 * and calls init on it each time it is returned. getStorageHostAppInfo reads package data and
 * manifest meta-data, caching the result after a successful load.
 */
package com.eldanex.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.bridge.entity.SDKChannelEnum;
import com.eldanex.storage.entity.HostAppInfo;
import com.eldanex.storage.entity.InitProcessEnum;
import com.eldanex.storage.entity.StorageEnum;

import java.util.HashMap;

import uka.hqb.qcx.hqb;
import uka.hqb.qcx.nwm;

public class WLStorageFactory {

    public static final String TAG = StorageUtils.buildLogTAG("WLStorageFactory");
    public StorageEnum mStorageEnum = StorageEnum.SharedPreference;
    /**
     * One cache per backend, keyed by classification name; changing mStorageEnum later leaves
     * entries in the other map untouched.
     */
    public HashMap<String ,hqb> mMMKVStorageMap = new HashMap<>();
    public HashMap<String ,nwm> mSpStorageMap = new HashMap<>();
    /**
     * Set only after a load without exceptions; while it is false, every getStorageHostAppInfo
     * call rebuilds mHostAppInfo.
     */
    public boolean loadAppInfoSuccess = false;
    public HostAppInfo mHostAppInfo;

    static{
        String version = "1.1.0";
        String sdkChannel = BuildConfig.sdkChannel;
        Log.d(TAG, "version："+version + " BuildConfig.sdkChannel:"+sdkChannel);
        // Huanta and _null both reach default, which logs an error and leaves the SharedPreference
        // default in place.
        switch (SDKChannelEnum.create(sdkChannel)){
            case ARM:
                // getInstance here first loads InstanceHolder, so the singleton is built during
                // this class's own static initialization and then has its backend set.
                WLStorageFactory.getInstance().setStorageEnum(StorageEnum.MMKV);
                break;
            case Kwai:
                WLStorageFactory.getInstance().setStorageEnum(StorageEnum.SharedPreference);
                break;
            default:
                Log.e(TAG, "BuildConfig.sdkChannel没找到匹配的，可能是编译脚本出错了");
        }
    }

    private static final class InstanceHolder{
        public static final WLStorageFactory INSTANCE = new WLStorageFactory();
    }

    public boolean debugMode = false;

    public static final WLStorageFactory getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Get-or-create: the first request for a path constructs an hqb with it and stores it, and
     * later requests return that same object.
     */
    private StorageProtol getMMKVStorageImpl(String filesDirPath){
        hqb mmkvStorage = mMMKVStorageMap.get(filesDirPath);
        if(mmkvStorage == null){
            mmkvStorage = new hqb(filesDirPath);
            mMMKVStorageMap.put(filesDirPath, mmkvStorage);
        }
        return mmkvStorage;
    }

    private StorageProtol getSpStorageImpl(String filesDirPath){
        nwm spStorage = mSpStorageMap.get(filesDirPath);
        if(spStorage == null){
            spStorage = new nwm(filesDirPath);
            mSpStorageMap.put(filesDirPath,spStorage);
        }
        return spStorage;
    }

    public HostAppInfo getStorageHostAppInfo(Context context){
        // Rebuilds when nothing is cached or the last attempt failed. After a failure, the new
        // object is still returned with whatever fields were set before the exception.
        if (mHostAppInfo == null || !loadAppInfoSuccess) {
            mHostAppInfo = new HostAppInfo();
            try {
                PackageInfo mainPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
                mHostAppInfo.setPackageName(mainPackageInfo.packageName);
                mHostAppInfo.setVersionCode(mainPackageInfo.versionCode);
                mHostAppInfo.setVersionName(mainPackageInfo.versionName);
                mHostAppInfo.setApplicationClassName(mainPackageInfo.applicationInfo.className);
                mHostAppInfo.setProviderName(StorageUtils.getOperator(context));

                ApplicationInfo appInfo = null;
                try {
                    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.e(TAG, "getStorageHostAppInfo: " + e);
                }
                if(null != appInfo && appInfo.metaData != null) {
                    // When the meta-data int WLSDK_INIT_PROCESS_TYPE is absent, it defaults to
                    // Only_Init_Main_Process's value, and InitProcessEnum.create maps the int to a
                    // constant.
                    InitProcessEnum initProcessEnum = InitProcessEnum.create(appInfo.metaData.getInt("WLSDK_INIT_PROCESS_TYPE", InitProcessEnum.Only_Init_Main_Process.value));
                    Log.d(TAG, "initProcessType: " + initProcessEnum);
                    mHostAppInfo.setSdkInitProcessEnum(initProcessEnum);
                    mHostAppInfo.setAppMainProcessName(appInfo.processName);
                    // A process name is read only in designate-process mode. If
                    // WLSDK_INIT_PROCESS_NAME is missing, it falls back to the main process name,
                    // and that case, or naming the main process explicitly, logs a warning.
                    if(initProcessEnum == InitProcessEnum.Only_Init_Designate_Process) {
                        String designateProcess = appInfo.metaData.getString("WLSDK_INIT_PROCESS_NAME", appInfo.processName);
                        if(TextUtils.equals(designateProcess, appInfo.processName)) {
                            Log.w(TAG, "-----当前sdk加载使用了指定进程模式，但是没有配置指定的进程名或者指定了主进程名，默认使用主进程，只在主进程加载--------");
                        }
                        mHostAppInfo.setDesignateInitProcessName(designateProcess);
                    }
                } else {
                    // Without meta-data, the package name is recorded as the main process name.
                    Log.d(TAG, "use default value");
                    mHostAppInfo.setSdkInitProcessEnum(InitProcessEnum.Only_Init_Main_Process);
                    mHostAppInfo.setAppMainProcessName(context.getPackageName());
                }
                loadAppInfoSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getHostAppInfo has exception:" + e);
            }
            Log.d(TAG, "getStorageHostAppInfo: " + mHostAppInfo.toString());
        } else {
            return mHostAppInfo;
        }
        return mHostAppInfo;
    }
    /**
     * 获取存储实现对象
     * @param classificationName 分类的名字，同样名字返回同一个实例对象
     */
    public StorageProtol getStorageProtocol(Context context, String classificationName){
        StorageProtol storageProtocol;
        // The classification name is used unchanged as both the cache key and the constructor
        // argument, so equal names share one instance.
        String filesDirPath = classificationName;
        switch (mStorageEnum){
            case MMKV:
                storageProtocol = getMMKVStorageImpl(filesDirPath);
                break;
            case SharedPreference:
            default:
                storageProtocol = getSpStorageImpl(filesDirPath);
        }
        // init runs on every call, including for cached instances, so the same object can be
        // initialized many times.
        storageProtocol.init(context);
        return storageProtocol;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * 设置存储实现类型
     */
    public void setStorageEnum(StorageEnum storeEnum){
        // A null is rejected with an error log, keeping the previous backend.
        if(storeEnum == null){
            Log.e(TAG, "setStorageEnum storeEnum can not be null!");
            return;
        }
        Log.d(TAG, "setStorageEnum: " + storeEnum.toString());
        this.mStorageEnum = storeEnum;
    }
}
