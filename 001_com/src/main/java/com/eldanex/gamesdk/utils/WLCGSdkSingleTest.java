/*
 * Keeps debug and test switches in one shared instance and forwards debug toggles to the HTTP,
 * storage, log and crash-catch components. The plain settings are stored in public fields, and
 * other code reads them back through the getters: important-log flag, test tenant key, gray update
 * domain, progress-event reporting, test URL, temp-file deletion and the remote plugin info.
 * Crash-catch settings go straight to the crash API once CrashCatchManager holds one; otherwise
 * they are wrapped in tasks and queued on that manager. The worker methods pass through to
 * WorkEnqueuer, so tests can schedule workers without sending a broadcast.
 */
package com.eldanex.gamesdk.utils;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.entity.WorkerEntity;
import com.eldanex.gamesdk.entity.RemotePluginInfo;

import app.plugin.api.PluginLoader;
import update.request.local.LocalPluginVersionRequest;
import app.plugin.control.CrashCatchManager;
import app.plugin.control.SetCacheCrashFileTask;
import app.plugin.control.SetDebugModeTask;
import app.plugin.control.SetForceOpenTask;
import app.work.WorkEnqueuer;

/**
 * 提供一些调试单元测试用的方法
 */
public class WLCGSdkSingleTest {
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("SingleTest");
    /*************************************调试必要逻辑********************************************/
    public RemotePluginInfo mRemotePluginInfo;
    /*************************************一般配置项********************************************/
    public boolean openImportantLog = false; //打开重要日志
    public String testTenantKey; //测试使用的TenantKey
    public String grayUpdateDomain; //灰度更新使用该域名更新插件
    public boolean reportPluginUpdateCheckProgressEvent = false; //上报每个整包更新文件检查和补丁合并的结果
    public boolean urlProtocolTest = false; //使用测试URL
    /**
     * Starts as true, so isDelTempFile reports true until setDelTempFile(false) is called.
     */
    public boolean delTempFile = true; //是否删除下载的临时文件

    /**
     * Forwards straight to the shared HTTP request factory; the flag itself is not kept in this
     * object.
     */
    public void openHttpDebugMode(boolean debugMode) {
        HttpRequestFactory.INSTANCE.setDebugMode(debugMode);
    }

    public void openStorageDebugMode(boolean debugMode) {
        WLStorageFactory.getInstance().setDebugMode(debugMode);
    }

    public void openSdkLog(boolean enable, int logLevel) {
        WLLog.openLog(enable, logLevel);
    }

    /**
     * If the crash API is already attached to CrashCatchManager, the flag is applied at once.
     * Otherwise a SetForceOpenTask carrying the flag is handed to the manager's queue instead of
     * being applied now.
     */
    public void openCrashSdkForceOpen(boolean forceOpen) {
        CrashCatchManager manager = CrashCatchManager.getInstance();
        ICrashCatch crashCatchAPI = manager.crashCatch;
        if(crashCatchAPI != null) {
            crashCatchAPI.setForceOpen(forceOpen);
        } else {
            manager.enqueueTask(new SetForceOpenTask(manager, "setForceOpen", 20, forceOpen));
        }
    }

    /**
     * Uses the same direct-or-queued choice as openCrashSdkForceOpen, with a SetDebugModeTask for
     * the queued case.
     */
    public void openCrashSdkDebugMode(boolean debugMode) {
        CrashCatchManager manager = CrashCatchManager.getInstance();
        ICrashCatch crashCatchAPI = manager.crashCatch;
        if(crashCatchAPI != null) {
            crashCatchAPI.setDebugMode(debugMode);
        } else {
            manager.enqueueTask(new SetDebugModeTask(manager, "setDebugMode", 20, debugMode));
        }
    }

    /**
     * Uses the same direct-or-queued choice, but SetCacheCrashFileTask is built without the
     * numeric argument that the other two tasks take.
     */
    public void openCacheCrashFile(boolean cache) {
        CrashCatchManager manager = CrashCatchManager.getInstance();
        ICrashCatch crashCatchAPI = manager.crashCatch;
        if(crashCatchAPI != null) {
            crashCatchAPI.setCacheCrashFile(cache);
        } else {
            manager.enqueueTask(new SetCacheCrashFileTask(manager, "setCacheCrashFile", cache));
        }
    }

    /**
     * 覆盖远端插件信息
     */
    public void setRemotePluginInfo(RemotePluginInfo remotePluginInfo) {
        WLLog.d(TAG, "setRemotePluginInfo:");
        WLLog.printJson(TAG, WLCGCommonUtils.toJSONString(remotePluginInfo));
        // The incoming info is logged as JSON before it replaces the stored value; a null argument
        // clears it.
        mRemotePluginInfo = remotePluginInfo;
    }

    /**
     * 设置是否打开重要日志
     */
    public void setOpenImportantLog(boolean open) {
        this.openImportantLog = open;
    }

    /**
     * 获取测试使用的TenantKey
     */
    public String getTestTenantKey() {
        // Callers of this getter receive an empty string instead of null while no key has been
        // set.
        return testTenantKey == null ? "" : testTenantKey;
    }

    /**
     * 设置测试使用的TenantKey
     */
    public void setTestTenantKey(String testTenantKey) {
        this.testTenantKey = testTenantKey;
    }

    /**
     * 获取灰度更新域名
     */
    public String getGrayUpdateDomain() {
        // Turns an unset domain into an empty string, in the same way as getTestTenantKey.
        return grayUpdateDomain == null ? "" : grayUpdateDomain;
    }

    /**
     * 设置灰度更新域名
     */
    public void setGrayUpdateDomain(String grayUpdateDomain) {
        this.grayUpdateDomain = grayUpdateDomain;
    }

    /**
     * 设置是否上报每个整包更新文件检查和补丁合并的结果
     */
    public void setReportPluginUpdateCheckProgressEvent(boolean reportPluginUpdateCheckProgressEvent) {
        this.reportPluginUpdateCheckProgressEvent = reportPluginUpdateCheckProgressEvent;
    }

    /**
     * 是否使用测试用URL
     */
    public void setUrlProtocolTest(boolean urlProtocolTest) {
        this.urlProtocolTest = urlProtocolTest;
    }

    /**
     * 设置测试用插件版本列表请求结果
     */
    public void setTestPluginVersionList(String jsonResult) {
        // Looks up the registered PluginLoader. The JSON is stored only when that loader is a
        // LocalPluginVersionRequest, whose listJson field then holds the test response. A
        // different loader type or a missing service only produces a log line, and nothing is
        // stored.
        PluginLoader loader = WLCGProtocolService.getService(PluginLoader.class);
        if(loader != null) {
            if(loader instanceof LocalPluginVersionRequest) {
                LocalPluginVersionRequest localRequest = (LocalPluginVersionRequest) loader;
                WLLog.i(localRequest.logTag, "setTestPluginVersionList");
                WLLog.printJson(localRequest.logTag, jsonResult);
                localRequest.listJson = jsonResult;
            } else {
                WLLog.w(TAG, "WLCGPluginVersionListRequestProtocol is not PluginVersionListLocalJsonImpl");
            }
        } else {
            WLLog.e(TAG, "WLCGPluginVersionListRequestProtocol is null");
        }
    }

    /**
     * Thin pass-through to the WorkEnqueuer singleton, the same path WLWorkReceiver uses for its
     * plain workers.
     */
    public void enqueueWorker(Context context, WorkerEntity workerEntity, Class<? extends ListenableWorker> workerClass) {
        WorkEnqueuer.getInstance().enqueueWorker(context, workerEntity, workerClass);
    }

    /**
     * existingWorkPolicy tells WorkManager what to do when work under uniqueName already exists:
     * APPEND chains the new work after it, REPLACE cancels the old work, and KEEP ignores the new
     * request.
     */
    public void enqueueUniqueWorker(Context context,
                                    String uniqueName, ExistingWorkPolicy existingWorkPolicy,
                                    WorkerEntity workerEntity,
                                    Class<? extends ListenableWorker> workerClass) {
        WorkEnqueuer.getInstance().enqueueUniqueWorker(context, uniqueName, existingWorkPolicy, workerEntity, workerClass);
    }

    /**
     * 获取远端插件信息
     */
    public RemotePluginInfo getRemotePluginInfo() {
        return mRemotePluginInfo;
    }

    public boolean isOpenImportantLog() {
        return openImportantLog;
    }

    public boolean isReportPluginUpdateCheckProgressEvent() {
        return reportPluginUpdateCheckProgressEvent;
    }

    public boolean isUrlProtocolTest() {
        return urlProtocolTest;
    }

    public void setDelTempFile(boolean delTempFile) {
        this.delTempFile = delTempFile;
    }

    public boolean isDelTempFile() {
        return delTempFile;
    }

    /**
     * The holder class delays creating the shared instance until getInstance first runs, and JVM
     * class initialization creates it exactly once.
     */
    private static final class SingletonHolder {
        public static final WLCGSdkSingleTest instance = new WLCGSdkSingleTest();
    }

    public static WLCGSdkSingleTest getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The constructor is public, so an object created directly keeps its own settings apart from
     * the one returned by getInstance.
     */
    public WLCGSdkSingleTest() {}
}
