/*
 * Installs and tracks the one plugin named "wl_game". init() takes it from AgilePluginManager and
 * either installs it at once or first asks a PluginInfoRequester about the remote plugin,
 * depending on the config service. PluginInitCallback turns the outcome into a
 * WLPluginInstallResult and, on success, takes the WLCGGame object from the plugin's Application.
 * Failures go through onInstallFailed, which schedules a retry until the install count reaches
 * three, then stores failedResult and notifies the listener. Until the game object exists, updates
 * and caller callbacks are queued in delayTaskList and delayCallbackList when canOfferTask allows
 * it; runDelayTasks later drains them, or notifyInstallFailCallbacks fails them.
 */
package app.plugin.control;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import app.aplugin.core.util.PluginInstallHelper;
import aplugin.core.storage.PluginPaths;
import aplugin.core.install.InstallTracker;
import app.plugin.api.PluginBase;
import app.plugin.api.PluginConfigSource;
import app.plugin.api.VersionProvider;
import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultPluginConfig;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.impl.PluginInfoRequester;
import app.plugin.impl.PluginUpdateChecker;
import app.plugin.install.ConditionCheck;
import app.plugin.install.PluginInstallLogger;
import app.plugin.install.ResultCallbackWrapper;
import app.plugin.patch.PluginUpdater;
import app.plugin.PluginUtils;
import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

// 单例plugin管理器
public class GamePluginManager implements PluginStateListener {
    /**
     * Each tag is assigned in the static block from a short suffix passed to WLCGTAGUtils. Because
     * these are static final fields with no initializer, the language requires that block to
     * assign every one of them.
     */
    public static final String TAG_GAME_PLUGIN;
    public static final String TAG_INIT;
    public static final String TAG_INIT_PLUGIN;
    public static final String TAG_UPDATE_PLUGIN;
    public static final String TAG_VERSION;
    public static final String TAG_DELAY_TASK;
    public static final String TAG_INSTALL_FAIL;
    public static final String TAG_CHECK;
    public static final String TAG_EXCEPTION;
    public static final String TAG_INFO;
    public static final String TAG_CHECK_REMOTE;
    /**
     * Public and never assigned in this class, so it must be set from outside before init(),
     * before updates and before the version lookups that fall back to the plugin file.
     */
    public Application hostApplication;
    public AgilePluginManager pluginManager;
    /**
     * Set in init() from AgilePluginManager; the version getters, the failure results and the
     * update request all read its name and version code.
     */
    public AgilePlugin plugin;
    /**
     * Filled only on a successful install, or through setGame; checkGameReady treats a non-null
     * value as the sole sign that the game is ready.
     */
    public WLCGGame game;
    public WLPluginInstallResult installResult;//首次初始化插件信息后，存储本次初始化结果，避免重复初始化
    /**
     * Non-null once retries are used up, when the plugin Application is null, or when set through
     * setFailedResult; it then blocks queuing in canOfferTask and makes checkGameReady report the
     * failure to callers.
     */
    public WLPluginInstallResult failedResult;
    /**
     * Stays -1 until onInitSuccess reads the base version from the plugin handle, or until
     * setBaseVersionCode sets it.
     */
    public int baseVersionCode = -1;
    public String channelId;
    /**
     * True from the start of an install attempt in init() until onInitSuccess or onInstallFailed
     * clears it; while true, further init() calls return early.
     */
    public boolean installing = false;
    /**
     * Set in updatePluginReal; outside setUpdating nothing in this class sets it back to false.
     */
    public boolean updating = false;
    /**
     * Incremented once per install attempt that init() actually starts; onInstallFailed compares
     * it with 3 to decide between retrying and giving up.
     */
    public int installCount = 0;
    /**
     * Assigned only through setCallback.
     */
    public PluginInitCallback callback;//用来接收插件初始化回调结果
    public WLPluginInstallListener installListener;//存储初始化插件时传入的回调，用来通知最终结果

    /**
     * Both flags gate autoUpdateRequest: the first must be true for a request to start, and the
     * second keeps a second request from starting while one runs.
     */
    public boolean autoUpdate = false;//标识插件是否可以执行自动热更新
    public boolean autoUpdateExcuting = false;//标识是否在执行自动更新
    /**
     * Both are public and set from outside; canOfferTask needs both to be true before any task or
     * callback is queued.
     */
    public boolean initAllow = false;//是否可初始化游戏
    public boolean installerProcess = false;//是否是安装进程
    /**
     * Collections.sort in runDelayTasks uses WLCGTaskRunnable's own compareTo, so the order tasks
     * run in comes from that ordering and not from the order they were added.
     */
    public LinkedList<WLCGTaskRunnable> delayTaskList = new LinkedList<>();
    /**
     * Keyed by caller-chosen strings, so adding a second listener under the same key replaces the
     * first.
     */
    public HashMap<String, Object> delayCallbackList = new HashMap<>();//插件未加载完成前提交的回调，安装失败时通知这些回调
    /**
     * The JVM first initialises this holder class when getInstance() first reads INSTANCE, so the
     * manager is created lazily and only once.
     */
    private static class SingletonHolder{
        public static final GamePluginManager INSTANCE = new GamePluginManager();
    }
    /**
     * Private, so getInstance() is the only way to get a manager; it holds on to the
     * AgilePluginManager singleton.
     */
    private GamePluginManager(){
        this.pluginManager = AgilePluginManager.instance();
    }

    public static GamePluginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    static {
        TAG_GAME_PLUGIN = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("GamePlugin");
        TAG_INIT = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("init");
        TAG_INIT_PLUGIN = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("initPlugin");
        TAG_UPDATE_PLUGIN = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("updatePlugin");
        TAG_VERSION = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("version");
        TAG_DELAY_TASK = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("delayTask");
        TAG_INSTALL_FAIL = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("installFail");
        TAG_CHECK = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("check");
        TAG_EXCEPTION = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("exception");
        TAG_INFO = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("info");
        TAG_CHECK_REMOTE = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("checkRemote");
    }

    /**
     * 获取游戏插件sdk版本
     * @return 插件sdk版本versionnName
     * @throws IllegalStateException 未初始化或读取插件文件版本失败
     */
    public String getPluginSdkVersion() {
        // Tries three sources in order: the game object, then the plugin file at the path
        // PluginPaths gives for the plugin's name and version code, then an exception. The file
        // fallback reads plugin, so it relies on init() having set that field.
        String pluginSdkVersion = null;
        if (game != null) {
            pluginSdkVersion = game.getSdkPluginVersion();
            WLLog.v(TAG_VERSION,"gamePluginSDKVersion2:" + pluginSdkVersion);
        } else if (hostApplication != null) {
            //游戏对象还不可用时，从插件文件中读取版本
            try {
                WLLog.i(TAG_VERSION,"getGamePluginSDKVersion2 by WLUtils.getPluginFileVersion!");
                String filePath = PluginPaths.get(hostApplication).pathFor(plugin.getPluginName(), plugin.getVersionCode());
                File appFile = new File(filePath);
                pluginSdkVersion = PluginUtils.getPluginVersion2(hostApplication, appFile);
                WLLog.v(TAG_VERSION,"gamePluginSDKVersion2:" + pluginSdkVersion);
            } catch (Exception e) { // 转化成未检查异常
                String errorMsg = WLCGCommonUtils.getStackFromException(e);
                WLLog.e(TAG_EXCEPTION,"getPluginFileVersion fail:" + errorMsg);
                throw new IllegalStateException(TextLogUtils.concat("getPluginFileVersion fail:", errorMsg));
            }
        } else {
            WLLog.e(TAG_VERSION,"need init() First!");
            throw new IllegalStateException("mHostApplication is null , need init() First!");
        }

        return pluginSdkVersion;
    }

    /**
     * 获取云游插件versionCode
     * 直接获取AgilePlugin对象中保存的versionCode
     * @return 插件versionCode，获取失败返回-1
     */
    public int getPluginVersionCode() {
        // The plugin stores its version code as a string. For example, "105" gives 105, while
        // "1.0" or null make parseInt throw NumberFormatException, which is turned into -1; a null
        // plugin also gives -1.
        int versionCode = -1;
        if (plugin != null) {
            String gamePluginVersion = plugin.getVersionCode();
            try {
                versionCode= Integer.parseInt(gamePluginVersion);
            } catch (NumberFormatException e) { //字符串转整型 异常捕获并打印
                e.printStackTrace();
                versionCode = -1;
            }
        } else {
            WLLog.w(TAG_VERSION,"please init() first!");
        }
        WLLog.v(TAG_VERSION,"gamePluginVersionCode:" + versionCode);

        return versionCode;
    }

    /**
     * 获取游戏插件SDK版本号，不抛异常 减少上层使用成本
     * @return 插件versionName
     */
    public String getPluginSdkVersionSafe() {
        // Returns "" only when getPluginSdkVersion throws IllegalStateException. A null returned
        // by the game object is passed through as null, and other runtime exceptions still
        // propagate.
        String versionName = "";
        try {
            versionName = getPluginSdkVersion();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        WLLog.v(TAG_VERSION,"gamePluginSDKVersion:" + versionName);
        return versionName;
    }

    /**
     * 获取基准包 versionCode
     * @return 基准包versionCode，如果返回值为-1，则说明未获取到
     */
    public int getBaseVersionCodeLogged() {
        // Only logs and returns the field; -1 means no successful install has recorded a base
        // version yet.
        WLLog.v(TAG_VERSION,"gamePluginBaseVersionCode:" + baseVersionCode);
        return baseVersionCode;
    }

    /**
     * 按优先级执行延迟任务，执行完后清空延迟回调
     */
    public void runDelayTasks() {
        WLLog.i(TAG_DELAY_TASK, "delayTaskList size：" + delayTaskList.size());
        // The tasks run on the calling thread while this lock is held, sorted ascending by
        // compareTo and polled from the head, so the lowest-ordered task runs first. Polling
        // empties the list, so each queued task runs once.
        synchronized (delayTaskList) {
            Collections.sort(delayTaskList);
            while (!delayTaskList.isEmpty()) {
                WLCGTaskRunnable task = delayTaskList.poll();
                if (task != null) {
                    WLLog.i(TAG_DELAY_TASK, "run task ：" + task.getTaskName());
                    task.run();
                }
            }
            // notifyInstallFailCallbacks is the only reader of this map, so clearing it here means
            // the listeners queued so far will not be sent a later install failure.
            delayCallbackList.clear();
        }
    }

    /**
     * 将安装结果的副本通知给初始化时传入的回调
     */
    public final void notifyInstallResult(WLPluginInstallResult result) {
        // A null result is ignored. When no listener is stored the result is only logged, but
        // init() later replays a stored installResult, so a listener that registers later still
        // receives the success.
        if (result == null) {
            WLLog.w(TAG_CHECK, "pluginInstallCallback installResult is null!!!");
            return;
        }
        if (installListener != null) {
            // The listener receives what cloneOne() returns instead of the stored installResult or
            // failedResult object.
            WLPluginInstallResult resultCopy = result.cloneOne();
            installListener.installPluginResult(resultCopy);
        } else {
            WLLog.w(TAG_GAME_PLUGIN, "mWLPluginInstallListener is null");
        }
    }

    /**
     * 执行插件更新，同一时间只允许一个更新
     */
    public final void updatePluginReal(WLUpdateBase updateBase, WLPluginUpdateListener updateListener,
                                       ConditionCheck conditionCheck) {
        Log.i(TAG_GAME_PLUGIN, "updatePluginReal");
        // Only one update runs at a time: while updating is true, a later call returns without
        // ever telling its updateListener.
        if (updating) {
            WLLog.w(TAG_UPDATE_PLUGIN, "updatePlugin ing...,please wait");
            return;
        }
        // Set before the asynchronous update starts; it goes back to false only through
        // setUpdating, which the static helpers expose.
        updating = true;
        long startTime = System.currentTimeMillis();
        WLApplyPatchInfo patchInfo = new WLApplyPatchInfo();
        // An empty tenant key on the caller's updateBase object is filled from channelId, but only
        // when channelId is non-empty; otherwise the update goes ahead with the empty key.
        if (TextUtils.isEmpty(updateBase.getTenantKey())) {
            WLLog.w(TAG_UPDATE_PLUGIN, "channelId is null,will set channelId by tenantKey!");
            if (!TextUtils.isEmpty(channelId)) {
                WLLog.v(TAG_UPDATE_PLUGIN, "set channelId by tenantKey:" + channelId);
                updateBase.setTenantKey(channelId);
            }
        }
        // PluginUpdater performs the update; PatchApplyCallback receives the manager, the start
        // time and the patch info so it can report the outcome and the time taken.
        PluginUpdater.updatePlugin(hostApplication, updateBase,
                new PatchApplyCallback(this, patchInfo, startTime, updateBase, conditionCheck, updateListener));
    }

    /**
     * 更新插件
     */
    public void updatePlugin(WLUpdateBase updateBase, WLPluginUpdateListener updateListener,
                             ConditionCheck conditionCheck) {
        // If PluginUtils.canUpdateInProcess refuses the update for this process, this method does
        // nothing further.
        if (!PluginUtils.canUpdateInProcess(hostApplication, updateBase, updateListener)) {
            return;
        }
        // Passing null means no listener is told why the game is not ready. A pending update is
        // queued with ordering value -100 instead, and addDelayTask drops it when canOfferTask is
        // false.
        if (checkGameReady(null)) { //已初始化完成
            updatePluginReal(updateBase, updateListener, conditionCheck);
        } else { //还没初始化完成
            PluginUpdateTask task = new PluginUpdateTask(this, "updatePlugin", -100,
                    updateBase, updateListener, conditionCheck);
            addDelayTask(task);
        }
    }

    /**
     * 插件安装失败时，通知上层提交的回调执行失败
     */
    public void notifyInstallFailCallbacks() {
        try {
            // Locks on the singleton itself. Each entry is removed through the iterator, so the
            // map can be changed while it is walked without ConcurrentModificationException, and
            // entries are removed even when nothing is notified.
            synchronized (getInstance()) {
                WLLog.d(TAG_INSTALL_FAIL,"WLCGResultListener will call error ");
                Iterator<Map.Entry<String, Object>> iterator = delayCallbackList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    WLLog.v(TAG_INSTALL_FAIL,"key:" + entry.getKey());
                    Object object = entry.getValue();
                    // Listeners are notified only when failedResult is set. ResultCallBackListener
                    // gets error() and WLCGListener gets startGameError() with an empty middle
                    // argument; any other type is removed silently.
                    if (object != null && failedResult != null) {
                        String errorMessage = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_install_fail, failedResult.errorCode);
                        if (object instanceof ResultCallBackListener) {
                            ((ResultCallBackListener)object).error(failedResult.installResultCode, errorMessage);
                        } else if (object instanceof WLCGListener) {
                            ((WLCGListener)object).startGameError(failedResult.installResultCode, "", errorMessage);
                        }
                    }
                    iterator.remove();
                }
                // Queued tasks are dropped because, once the install has failed, runDelayTasks
                // will not run them.
                delayTaskList.clear();
            }
        } catch (Exception e) {
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("installFailCallback has exception:\n"), TAG_INSTALL_FAIL);
        }
    }

    /**
     * The start, resume and pause events are accepted but change no state here; only onGameExit
     * does anything.
     */
    @Override
    public void onGameStart(GameSchemeEnum schemeEnum) {

    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void onGamePause() {

    }

    @Override
    public void onGameExit(boolean cancelReporter) {
        //清空延迟任务列表
        delayTaskList.clear();
        delayCallbackList.clear();
    }

    /**
     * A null listener marks a retry and keeps the stored one. A non-null listener replaces the
     * stored one, so only the latest caller hears the result.
     */
    public void init(WLPluginInstallListener listener) {
        if (listener == null) {
            WLLog.w(TAG_INIT,"maybe retry install GamePlugin,so WLPluginInstallListener is null!!");
        }
        // Only the listener of the latest call is kept; a retry (null listener) keeps the stored one.
        if (installListener != null && listener != null) {
            WLLog.w(TAG_GAME_PLUGIN,"mWLPluginInstallListener not null,has Multiple calls init !!!");
            installListener = null;
        }

        if (listener != null) {
            installListener  = listener;
        }

        // After a success, every later call only replays the stored result. failedResult does not
        // stop a new attempt, but installCount keeps growing: a fourth call makes it 4, so a
        // further failure goes straight to the final path with no retry.
        if (installResult != null) {
            Log.i(TAG_INIT_PLUGIN,"initPlugin already done！");
            notifyInstallResult(installResult);
            return;
        }

        if (installing) { //如果正在安装插件
            WLLog.w(TAG_INIT_PLUGIN,"initPlugin ing...,please wait");
            return;
        }

        // The flag is set before the plugin is fetched, so a call made while this attempt runs
        // returns at the installing check above.
        installing = true;//标记执行插件安装
        this.installCount ++;
        WLLog.v(TAG_INIT,"start install GamePlugin,current install count="+installCount);

        // The same plugin name is written into the failure results built in PluginInitCallback.
        plugin = pluginManager.getPlugin("wl_game");

        // The file existence and length are only logged; the install goes ahead even if the file
        // is missing.
        File pluginFile = new File(plugin.getApkFilePath());
        WLLog.d(TAG_INFO, "" + plugin.getPluginInfo().toJson());
        WLLog.d(TAG_GAME_PLUGIN, "before checkRemotePlugin "
                + "getApkFilePath:" + "exits:" + pluginFile.exists() +"\n"
                + pluginFile.getAbsolutePath() + "\n"
                + pluginFile.length());

        GamePluginCheckListener checkListener = new GamePluginCheckListener(this);
        PluginConfigSource configSource = WLCGProtocolService.getService(PluginConfigSource.class);
        // Stays false when no config service is registered, so the plugin is then installed
        // without the remote check. A registered service must be a DefaultPluginConfig or the cast
        // throws ClassCastException.
        boolean canLoadRemotePlugin = false;
        if (configSource != null) {
            canLoadRemotePlugin = ((DefaultPluginConfig) configSource).getConfig(hostApplication).isLoadRemotePlugin();
        }

        if (!canLoadRemotePlugin) {
            WLLog.w(TAG_CHECK_REMOTE, "根据配置，不执行远端插件加载逻辑！！！");
            checkListener.install2();
        } else {//检查远端插件信息后再安装
            WLLog.d(TAG_CHECK_REMOTE, "will load remoteplugin!!!");
            PluginBase requestPlugin = WLCGProtocolService.getService(PluginBase.class);
            // A missing remote-info service becomes an install failure with error code -1, handed
            // to the same check listener that a real check would use.
            if (requestPlugin == null) {
                WLLog.e(TAG_CHECK_REMOTE, "RequestRemotePluginInfoProtocol is null!");
                WLPluginInstallResult result = PluginInstallHelper.buildInstallResult(plugin, channelId, -1,
                        "RequestRemotePluginInfoProtocol is null!");
                checkListener.onInstallFail(result);
            } else {
                WLLog.d(TAG_GAME_PLUGIN, "start checkRemotePlugin...");
                ((PluginInfoRequester)requestPlugin).start(hostApplication, new RemotePluginLoader(this, checkListener));
            }
        }
    }

    /**
     * 已调用初始化、是安装进程且安装未失败时，才可以缓存延迟任务和回调
     */
    public final boolean canOfferTask() {
        // For example, during an install in the installer process after init was allowed and
        // before any final failure, this returns true; after failedResult is set it returns false,
        // and new tasks and callbacks are then dropped.
        return initAllow && installerProcess && failedResult == null;
    }

    /**
     * 安装失败处理：未达到3次时延迟1秒重试，否则记录失败结果并通知上层
     */
    public final void onInstallFailed(WLPluginInstallResult result) {
        WLLog.e(TAG_GAME_PLUGIN, "installFail: " + installCount);
        // Writes the attempt count into the result and into count. For example, the first failure
        // has count 1, so it reports 121 and posts a retry after 1000 ms. The third failure has
        // count 3, so it stores failedResult, reports the result's own code and notifies the
        // listener.
        int count = result.installCount = installCount;
        // Cleared before the retry is scheduled, so the retried init() is not turned away by its
        // installing check.
        installing = false;
        if (count < 3) {
            WLLog.v(TAG_INIT, Thread.currentThread().getName() + " install fail will retry,current install count=" + installCount);
            ReportUtils.reportInstallResult(hostApplication, 121, result);
            WLCGConfigUtils.postDelay(new PluginInstallRunnable2(this), 1000L);
        } else {
            WLLog.w(TAG_INIT, Thread.currentThread().getName() + " install fail,already install count=" + installCount
                    + " max install count=3");
            failedResult = result;
            ReportUtils.reportInstallResult(hostApplication, result.installResultCode, result);
            notifyInstallResult(failedResult);
        }
    }

    /**
     * 请求插件自动更新
     */
    public void autoUpdateRequest() {
        try {
            // Needs autoUpdate to be true and no other request running. autoUpdateExcuting is set
            // before the request, and this method resets it only when it catches an exception.
            if (!autoUpdate) {
                Log.i(TAG_GAME_PLUGIN, "plugin cannot auto update,because is false!!!");
                return;
            }
            if (autoUpdateExcuting) {
                WLLog.d(TAG_GAME_PLUGIN, "also excute autoUpdateRequest!!!!");
                return;
            }
            autoUpdateExcuting = true;
            WLLog.i(TAG_GAME_PLUGIN, "start autoUpdateRequest");
            VersionProvider updateProtocol = WLCGProtocolService.getService(VersionProvider.class);
            if (updateProtocol == null) {
                WLLog.w(TAG_GAME_PLUGIN, "WLCGPluginUpdateProtocol is null!");
                return;
            }
            ((PluginUpdateChecker) updateProtocol).requestPluginUpdate(hostApplication, plugin, new PluginUpdateDispatcher(this));
        } catch (Exception e) {
            autoUpdateExcuting = false;
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("autoUpdateRequest has exception:\n"), TAG_UPDATE_PLUGIN);
        }
    }

    /**
     * 插件有热更新任务时，通知上层
     */
    public final void reportUpdateEvent(PluginUpdateTypeEnum pluginUpdateTypeEnum) {
        // A null type is ignored, and WHOLE_UPDATE2 is logged but not sent upward. For other
        // types, the action built by the update-action service is marked with the type's value and
        // the update-task flag, then dispatched.
        if (pluginUpdateTypeEnum == null) {
            WLLog.d(TAG_UPDATE_PLUGIN, "reportPluginNeedUpdateEvent pluginUpdateTypeEnum is null");
            return;
        }
        WLLog.d(TAG_UPDATE_PLUGIN, "插件有热更新任务了: " + pluginUpdateTypeEnum.toString());
        if (pluginUpdateTypeEnum == PluginUpdateTypeEnum.WHOLE_UPDATE2) {
            WLLog.e(TAG_UPDATE_PLUGIN, pluginUpdateTypeEnum.explain + " 不做发送消息给到上层");
            return;
        }
        UpdateActionSource actionSource = WLCGProtocolService.getService(UpdateActionSource.class);
        if (actionSource != null) {
            // The registered service must be a DefaultUpdateAction, otherwise the cast throws
            // ClassCastException. If no service is registered, nothing is dispatched.
            PluginUpdateAction action = ((DefaultUpdateAction) actionSource).buildUpdateAction(hostApplication);
            action.setType(pluginUpdateTypeEnum.value);
            action.setUpdateTaskInfo(true);
            ReportUtils.dispatchPluginUpdateAction(hostApplication, action, true, false);
        }
    }

    /**
     * 插件未初始化完成时，缓存延迟任务
     */
    public void addDelayTask(WLCGTaskRunnable task) {
        // A null task is ignored. A task is queued only when canOfferTask is true; otherwise it is
        // dropped with a log entry and never runs.
        if (task == null) {
            WLLog.w(TAG_DELAY_TASK, "TaskRunnable is Null");
            return;
        }
        if (canOfferTask()) {
            // Builds a new list if the public field has been set to null.
            if (delayTaskList == null) {
                delayTaskList = new LinkedList<>();
            }
            Log.i(TAG_DELAY_TASK, "off to task:" + task.getTaskName());
            delayTaskList.offer(task);
        } else {
            WLLog.v(TAG_DELAY_TASK, "install plugin fail or cannot offer,[" + task.getTaskName() + "]didnot offer2Task");
        }
    }

    /**
     * 插件未初始化完成时，缓存上层提交的回调
     */
    public void addResultListener(String key, Object listener) {
        // An empty key or a null listener is ignored with no log. A listener is stored only when
        // canOfferTask allows it.
        if (!TextUtils.isEmpty(key) && listener != null) {
            if (canOfferTask()) {
                delayCallbackList.put(key, listener);
            } else {
                WLLog.v(TAG_DELAY_TASK, "install plugin fail or cannot offer,[" + key + "]didnot offer2ResultListeners");
            }
        }
    }

    /**
     * 插件初始化回调
     */
    class PluginInitCallback extends PluginInstallLogger {
        /**
         * An inner class, not a static nested one, so it reads and writes the enclosing manager's
         * fields directly. A failure is sent through onInstallFailed, so the retry limit applies
         * to it.
         */
        @Override
        public void onInitFailure(InstallTracker tracker) {
            super.onInitFailure(tracker);
            WLPluginInstallResult errorResult = PluginUtils.toInstallResult(tracker);
            // Code 120 is the one this class puts on every install failure result it builds; the
            // tracker supplies the error code, and its JSON form goes into extraMsg.
            errorResult.installResultCode = 120;
            errorResult.currentVersion = plugin.getVersionCode();
            errorResult.errorCode = tracker.errorCode;//错误码
            errorResult.channel = channelId;//执行安装的渠道
            errorResult.extraMsg = WLCGGsonUtils.toJSONString(tracker);//额外信息
            onInstallFailed(errorResult);
        }

        @Override
        public void onInitSuccess(InstallTracker tracker) {
            super.onInitSuccess(tracker);
            // Cleared first, so every path below, success, null Application or caught exception,
            // ends with no install marked as running.
            installing = false;
            try {
                Application pluginApplication = plugin.getApplication();
                WLLog.i(TAG_INIT_PLUGIN, "WLGamePlugin:pluginVersion---->" + plugin.getVersionCode() + ",pluginApplication---->" + pluginApplication);
                // This case skips onInstallFailed: there is no retry, failedResult is set at once
                // with error code 6021, and installResult stays null, so a later init() tries
                // again.
                if (pluginApplication == null){ //游戏插件对象为空时，插件安装失败
                    failedResult = new WLPluginInstallResult("wl_game");//显式传递插件名称
                    failedResult.installResultCode = 120;
                    failedResult.currentVersion = plugin.getVersionCode();
                    failedResult.errorCode = 6021;
                    failedResult.channel = channelId;//执行安装的渠道
                    failedResult.extraMsg = "mGamePlugin Application is null";
                    notifyInstallResult(failedResult);
                    ReportUtils.sendInstallUpdateResultToServer(hostApplication,
                            6021, failedResult.extraMsg);
                } else {
                    //插件安装成功，需要完成剩余步骤：
                    // 1、强转应用对象，通过 Application 强转 WLCGGameHandle 对象
                    WLCGGameHandle gamePluginImpl = (WLCGGameHandle) pluginApplication;
                    // Kept only once, so after a retry that succeeds the first game object stays
                    // in place.
                    if (game == null) { // 2、获取 WLCGGame 对象并存储起来
                        game = gamePluginImpl.getWLCGGame();
                    }
                    String gamePluginSdkVersion = game.getSdkPluginVersion();
                    WLLog.v(TAG_VERSION, "check for mGamePluginImpl,sdkVersion=" + gamePluginSdkVersion);
                    // 3、记录基准包 versionCode
                    baseVersionCode = gamePluginImpl.getPluginBaseVersionCode();
                    // 4、打印各版本信息
                    WLLog.v(TAG_VERSION,"contanierSdkVersion:");
                    ZennoRioService.getInstance().getContainerSDKVersion();
                    ZennoRioService.getInstance().getContainerSDKVersionCode();
                    WLLog.v(TAG_VERSION,"GamePluginVersion:");
                    getPluginSdkVersionSafe();
                    getPluginVersionCode();
                    getBaseVersionCodeLogged();
                    // 5、安装结果返回到上层业务方
                    installResult = PluginUtils.toInstallResult(tracker);
                    installResult.installResultCode = 110; //安装成功
                    installResult.currentVersion = plugin.getVersionCode();
                    installResult.extraMsg = "install success！";
                    installResult.channel = channelId;//执行安装的渠道
                    installResult.installCount = installCount;//安装次数
                    ReportUtils.reportInstallResult(hostApplication, installResult.installResultCode, installResult);
                    notifyInstallResult(installResult);
                }
            } catch (Exception e) {
                String errorMsg = WLCGCommonUtils.getStackFromException(e);
                WLLog.e(TAG_EXCEPTION,"installsuccess but has exception：" + errorMsg);
                WLPluginInstallResult errorResult = new WLPluginInstallResult("wl_game");
                errorResult.installResultCode = 120;
                errorResult.currentVersion = plugin.getVersionCode();
                errorResult.errorCode = -1020;
                errorResult.channel = channelId;//执行安装的渠道
                errorResult.extraMsg = TextLogUtils.concat("install fail: ", errorMsg);
                onInstallFailed(errorResult);
            }

        }
    }

    /**
     * 检测游戏是否已经初始化完成，未完成时将原因通知给回调
     */
    public boolean checkGameReady(Object call) {
        // Returns true only when game is set. Otherwise it returns false, and the reason reaches
        // call only in two cases: init not yet allowed (6020) and a final install failure
        // (failedResult's code and message). While installing, before any attempt, or outside the
        // installer process, only a log entry is written.
        boolean gameReady = false;
        if (game != null) {
            gameReady = true;
        } else {//游戏不可用的异常提示
            if (!initAllow) {
                String initErrorMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_not_call_init);
                WLLog.e(TAG_INIT,initErrorMsg);
                throw2Listener(call,6020,initErrorMsg);
            } else if(installerProcess){
                WLLog.w(TAG_CHECK,"WLCGGame is null ,is install plugin success？:" + (failedResult != null));
                if (installing) { //如果正在安装插件
                    WLLog.w(TAG_CHECK,"initPlugin ing...,please wait");
                } else if (failedResult != null) {
                    WLLog.e(TAG_CHECK,"initPlugin fail...!");
                    String installFailMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_install_fail, failedResult.errorCode);
                    throw2Listener(call,failedResult.installResultCode, installFailMsg);
                }
            } else {
                WLLog.v(TAG_CHECK,"current process cannot init plugin... so do nothing");
            }
        }
        return gameReady;
    }

    /**
     * 游戏未准备好，将错误通知给回调
     */
    public final void throw2Listener(Object object, int errorCode, String errorMsg) {
        // Does nothing for null or for unknown types. A ResultCallbackWrapper is checked first; it
        // passes the error to its inner listener when there is one, and it always calls
        // CrashCatchManager.notifyNodeEnd(), even when that inner listener is null.
        WLLog.e(TAG_GAME_PLUGIN,"throw2Listener: " + object);
        if(object != null){
            if (object instanceof ResultCallbackWrapper) {
                ResultCallbackWrapper wrapper = (ResultCallbackWrapper)object;
                if (wrapper.listener != null){
                    wrapper.listener.error(errorCode,errorMsg);
                }
                CrashCatchManager.getInstance().notifyNodeEnd();
            } else if(object instanceof ResultCallBackListener){
                ( (ResultCallBackListener)object).error(errorCode, errorMsg);
            } else if(object instanceof WLCGListener){
                ( (WLCGListener)object).startGameError(errorCode, "", errorMsg);
            }

        }
    }

    /**
     * Static helpers that take the manager as an argument and act on its fields or methods
     * directly; each setter returns the value it just stored.
     */
    public static void reportUpdateEventStatic(GamePluginManager manager, PluginUpdateTypeEnum pluginUpdateTypeEnum) {
        manager.reportUpdateEvent(pluginUpdateTypeEnum);
    }

    public static void updatePluginStatic(GamePluginManager manager, WLUpdateBase updateBase,
                                          WLPluginUpdateListener updateListener,
                                          ConditionCheck conditionCheck) {
        manager.updatePluginReal(updateBase, updateListener, conditionCheck);
    }

    public static void notifyInstallResultStatic(GamePluginManager manager, WLPluginInstallResult result) {
        manager.notifyInstallResult(result);
    }

    public static void handleInstallFailed(GamePluginManager manager, WLPluginInstallResult result) {
        manager.onInstallFailed(result);
    }

    public static WLPluginInstallResult setFailedResult(GamePluginManager manager, WLPluginInstallResult result) {
        manager.failedResult = result;
        return manager.failedResult;
    }

    public static WLPluginInstallResult setInstallResult(GamePluginManager manager, WLPluginInstallResult result) {
        manager.installResult = result;
        return manager.installResult;
    }

    public static PluginInitCallback setCallback(GamePluginManager manager, PluginInitCallback initCallback) {
        manager.callback = initCallback;
        return manager.callback;
    }

    public static WLCGGame setGame(GamePluginManager manager, WLCGGame game) {
        manager.game = game;
        return manager.game;
    }

    /**
     * Apart from updatePluginReal, this is the only place in this class that changes updating, so
     * it is what lets a new update run.
     */
    public static boolean setUpdating(GamePluginManager manager, boolean isUpdating) {
        manager.updating = isUpdating;
        return manager.updating;
    }

    public static AgilePluginManager getPluginManager(GamePluginManager manager) {
        return manager.pluginManager;
    }

    public static PluginInitCallback getCallback(GamePluginManager manager) {
        return manager.callback;
    }

    public static WLCGGame getGame(GamePluginManager manager) {
        return manager.game;
    }

    public static String getChannelId(GamePluginManager manager) {
        return manager.channelId;
    }

    public static AgilePlugin getPlugin(GamePluginManager manager) {
        return manager.plugin;
    }

    public static Application getApplication2(GamePluginManager manager) {
        return manager.hostApplication;
    }

    public static WLPluginInstallResult getInstallResult(GamePluginManager manager) {
        return manager.installResult;
    }

    public static WLPluginInstallResult getFailedResult(GamePluginManager manager) {
        return manager.failedResult;
    }

    public static int setBaseVersionCode(GamePluginManager manager, int baseVersionCode) {
        manager.baseVersionCode = baseVersionCode;
        return manager.baseVersionCode;
    }

    public static int getBaseVersionCode(GamePluginManager manager) {
        return manager.baseVersionCode;
    }

    public static int getInstallCount(GamePluginManager manager) {
        return manager.installCount;
    }

    /**
     * Writes installing directly, so it skips the guard that init() and the callbacks keep around
     * this flag.
     */
    public static boolean setInstalling(GamePluginManager manager, boolean isInstalling) {
        manager.installing = isInstalling;
        return manager.installing;
    }
}
