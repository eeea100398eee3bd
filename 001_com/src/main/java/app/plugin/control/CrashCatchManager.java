/*
 * A process-wide singleton that installs the "wl_catchcrash" plugin through AgilePluginManager,
 * retries failed installs, and then forwards configuration and game lifecycle calls to the
 * ICrashCatch that the plugin's Application exposes. installPlugin starts an attempt, guarded by
 * the initializing flag and by pluginInstallResult. The CrashInstallListener callbacks then either
 * record success and capture crashCatch, or pass the failure to handleInstallFailure, which
 * schedules another attempt or stores the final failure. Settings that arrive before crashCatch
 * exists are queued in delayedTasks and run through drainTasks, while lifecycle events that arrive
 * with no crashCatch are dropped.
 */
package app.plugin.control;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.obrevo.utils.prototol.IGameLife;
import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.crashsdk.CrashCatchHandle;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import app.plugin.ReportUtils;
import app.plugin.PluginUtils;
import app.plugin.install.ConditionCheck;
import app.plugin.install.PluginInstallLogger;
import app.util.text.TextLogUtils;
import aplugin.core.install.InstallTracker;

public class CrashCatchManager implements PluginStateListener{

    static final String LOG_TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("CrashCatch");

    //静态内部类实现单例模式
    private static final class InstanceHolder { 

        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily, and JVM class initialization ensures that creation happens once.
         */
        private static final CrashCatchManager INSTANCE = new CrashCatchManager();
    }

    private CrashCatchManager() {

    }

    public static CrashCatchManager getInstance() {

        return InstanceHolder.INSTANCE;
    }


    /**
     * Neither application nor channel is assigned in this class; both are read into install
     * results and reports.
     */
    public Application application;
    public String channel;
    public AgilePlugin plugin;
    /**
     * Settings that need crashCatch wait here: enqueueTask appends to the tail, and
     * runDelayedTasks sorts the list before polling it empty.
     */
    private LinkedList<WLCGTaskRunnable> delayedTasks = new LinkedList<>();
    /**
     * Starts at -1 and is read and written only through the static getLastErrorCode and
     * setLastErrorCode.
     */
    private int lastErrorCode = -1;
    /**
     * Created on the first installPlugin call and reused afterwards, so it keeps the first user
     * listener it was given.
     */
    CrashInstallListener installListener;
    private AgilePluginManager pluginManager = AgilePluginManager.instance();

    /**
     * installCount is raised before the install call, so the first attempt runs with count 1, and
     * handleInstallFailure uses that count to decide whether to retry.
     */
    public void installPlugin(WLPluginInstallListener userInstallListener) {

        //是否初始化过
        if (pluginInstallResult != null) {

            Log.i(LOG_TAG, "initPlugin already done！");
            return;
        }
        if (initializing) {
            WLLog.w(LOG_TAG, "initPlugin ing...,please wait");
            return;
        }
        initializing = true;
        installCount++;
        WLLog.v(LOG_TAG, TextLogUtils.builderOf("start install GamePlugin,current install count=")
                .append(installCount).toString());
        // The plugin is looked up before install because the failure paths and onInitSuccess read
        // its name, version and Application.
        plugin = pluginManager.getPlugin("wl_catchcrash");
        if (installListener == null) {

            installListener = new CrashInstallListener(userInstallListener);
        }
        try {
            // Outcomes come back through installListener's onInitSuccess or onInitFailure; the
            // catch below handles only a throw from the install call itself.
            pluginManager.install("wl_catchcrash", installListener, null);
        } catch (Throwable throwable) {

            throwable.printStackTrace();
            // The result gets install code 120 and error code -1, and its message is the localized
            // resource text filled with "CatchPlugin" and the stack trace.
            WLPluginInstallResult errorResult = new WLPluginInstallResult(plugin.getPluginName());
            errorResult.repeatCount = 0;
            errorResult.installResultCode = 120;
            errorResult.currentVersion = plugin.getVersionCode();
            errorResult.errorCode = -1;
            errorResult.channel = channel;
            errorResult.extraMsg = WLCGResUtils.INSTANCE
                    .getString(R.string.wl_plugin_first_install_has_error, "CatchPlugin", WLCGCommonUtils.getStackFromException(throwable));
            handleInstallFailure(errorResult, userInstallListener);
        }
    }

    /**
     * Set by installPlugin and cleared by onInitSuccess or handleInstallFailure; while it is true,
     * further installPlugin calls are ignored.
     */
    private boolean initializing = false;


    /**
     * crash_init_domain and crash_report_enable are read inside crash_config. Neither is applied
     * when crash_config is absent. A missing flag reads as false. Malformed JSON only prints a
     * stack trace.
     */
    public void applyConfig(String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            JSONObject crashConfig = jsonObject.optJSONObject("crash_config");
            if (crashConfig != null) {
                String domain = crashConfig.optString("crash_init_domain");
                if (!TextUtils.isEmpty(domain)) {
                    setReportDomain(domain);
                }
                boolean newCrashUpload = crashConfig.optBoolean("crash_report_enable");
                // When crashCatch is not ready, the flag is queued at priority 20, the same as the
                // domain task, and applied once the queue is drained.
                if (crashCatch != null) {
                    crashCatch.setCrashUpload(newCrashUpload);
                } else {
                    enqueueTask(new SetCrashUploadTask(this, "setCrashUpload", 20, newCrashUpload));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void allowAlwaysUpdate(boolean alwaysUpdate) {

        WLLog.d(LOG_TAG, "current plugin always can update!!!");
    }

    /**
     * Counts every installPlugin attempt that got past both guards, retries included, and is
     * stamped on each result.
     */
    public int installCount = 0;
    /**
     * Holds the result of the attempt that ended the retries.
     */
    private WLPluginInstallResult failedResult;

    private WLPluginInstallResult pluginInstallResult;

    public void updateCrashPlugin(WLUpdateBase plugin, WLPluginUpdateListener result, ConditionCheck callback) {

    }

    /**
     * Receives the install framework's init callbacks. Each override first calls the
     * PluginInstallLogger superclass, then turns the tracker into a WLPluginInstallResult.
     */
    class CrashInstallListener extends PluginInstallLogger {

        final CrashCatchManager manager = CrashCatchManager.this;

        public CrashInstallListener(WLPluginInstallListener installListener) {

            listener = installListener;
        }

        @Override
        public void onInitFailure(InstallTracker tracker) {

            super.onInitFailure(tracker);

            // A failure result carries code 120, the tracker's own errorCode and the tracker
            // serialized to JSON as its message. It then goes to handleInstallFailure with the
            // listener captured at construction.
            WLPluginInstallResult errorResult = PluginUtils.toInstallResult(tracker);
            errorResult.installResultCode = 120;
            errorResult.currentVersion = plugin.getVersionCode();
            errorResult.errorCode = tracker.errorCode;
            errorResult.channel = channel;
            errorResult.extraMsg = WLCGGsonUtils.toJSONString(tracker);
            handleInstallFailure(errorResult, listener);
        }

        WLPluginInstallListener listener;

        @Override
        public void onInitSuccess(InstallTracker tracker) {

            super.onInitSuccess(tracker);
            // Cleared before any checks, so a null Application or a failed cast still leaves the
            // manager free to start another attempt.
            initializing = false;

            try {
                Application pluginApplication = plugin.getApplication();
                Log.i(LOG_TAG, "pluginApplication---->" + pluginApplication);

                if (pluginApplication == null) {

                    // Reports code 6021 without storing pluginInstallResult or calling
                    // handleInstallFailure, so no retry is scheduled from this branch.
                    ReportUtils.sendInstallUpdateResultToServer(application, 6021, "mCrashPlugin Application is null");
                } else {
                    // The plugin's Application must implement CrashCatchHandle; otherwise the
                    // ClassCastException falls to the catch below and is handled as failure -1020.
                    CrashCatchHandle coreHandle = (CrashCatchHandle) pluginApplication;
                    // An ICrashCatch that is already set is kept.
                    if (crashCatch == null) {
                        crashCatch = coreHandle.getCrashCatch();
                    }
                    // Storing this result makes later installPlugin calls return early. Code 110
                    // marks success, and installCount records which attempt worked, for example 2
                    // after one retry.
                    pluginInstallResult = PluginUtils.toInstallResult(tracker);

                    pluginInstallResult.installResultCode = 110;
                    pluginInstallResult.currentVersion = plugin.getVersionCode();
                    pluginInstallResult.extraMsg = "install success！";
                    pluginInstallResult.channel = channel;
                    pluginInstallResult.installCount = installCount;
                    // Further work after success is handed to a CrashVersionLogger, built from
                    // this listener and the handle, and run through WLCGAsyncTask.
                    WLCGAsyncTask.run(new CrashVersionLogger(this, coreHandle), 101);
                }
            } catch (Exception e) {
                String errorStr = WLCGCommonUtils.getStackFromException(e);
                WLLog.e(LOG_TAG, "installsuccess but has exception：" + errorStr);
                // Anything thrown after the Application lookup, including the cast, gets error
                // code -1020 and enters the normal retry path.
                WLPluginInstallResult errorResult = new WLPluginInstallResult("wl_catchcrash");
                errorResult.installResultCode = 120;
                errorResult.currentVersion = plugin.getVersionCode();
                errorResult.errorCode = -1020;
                errorResult.channel = channel;
                errorResult.extraMsg = TextLogUtils.concat("install fail: ",errorStr);
                handleInstallFailure(errorResult, listener);
            }
        }
    }

    /**
     * Null tasks are logged and ignored; other tasks take effect only when runDelayedTasks sorts
     * and runs them.
     */
    public void enqueueTask(WLCGTaskRunnable task) {
        if (task == null) {
            WLLog.w(LOG_TAG, "TaskRunnable is Null");
            return;
        }
        if (delayedTasks == null) {
            delayedTasks = new LinkedList<>();
        }
        Log.i(LOG_TAG, TextLogUtils.builderOf("off to task:").append(task.getTaskName()).toString());
        delayedTasks.offer(task);
    }

    //run all of the before installSuc tasks
    private void runDelayedTasks() {
        WLLog.i(LOG_TAG, TextLogUtils.builderOf("delayTaskList size：")
                .append(delayedTasks.size()).toString());
        // The list is locked while it is sorted and drained, and the tasks run inside that lock.
        synchronized (delayedTasks) {

            // Tasks are ordered by WLCGTaskRunnable's natural ordering and removed as they run, so
            // a later drain runs only tasks queued since the last one.
            Collections.sort(delayedTasks);
            while (!delayedTasks.isEmpty()) {

                WLCGTaskRunnable task = delayedTasks.poll();
                if (task != null) {
                    WLLog.i(LOG_TAG, new StringBuilder().append("run task ：").append(task.getTaskName()).toString());
                    task.run();
                }

            }

        }
    }

    /**
     * Failures with installCount 1 and 2 report 121 and retry after 1000 ms. The third failure is
     * kept as failedResult and reported with its own code, so there are at most 3 attempts.
     */
    private void handleInstallFailure(WLPluginInstallResult errorResult, WLPluginInstallListener userInstallListener) {

        // The attempt number is stamped on the result, and initializing is cleared so the
        // scheduled retry can get past the guard in installPlugin.
        errorResult.installCount = installCount;
        initializing = false;
        if (installCount < 3) {

            WLLog.v(LOG_TAG, Thread.currentThread().getName() + " install fail will retry" + ",current install count=" + installCount);
            ReportUtils.dispatchInstallResult(application, 121, errorResult, false, true);
            // The next attempt is posted after 1000 ms as a PluginInstallRunnable built with this
            // manager and the same user listener.
            WLCGConfigUtils.postDelay(new PluginInstallRunnable(this,userInstallListener), 1000);
        } else {

            WLLog.w(LOG_TAG, Thread.currentThread().getName() + " install fail,already install count="
                    + installCount + " max install count=3");
            failedResult = errorResult;
            ReportUtils.dispatchInstallResult(application, errorResult.installResultCode, errorResult, false, true);
        }
    }

    /**
     * Applies the domain at once if crashCatch exists; otherwise it queues the domain at priority
     * 20 to be set when the queue is drained.
     */
    public void setReportDomain(String domain) {


        if (crashCatch != null) {
            crashCatch.setReportUrlDomain(domain);
        } else {
            enqueueTask(new SetReportUrlDomainTask(this, "setReportUrlDomain", 20, domain));
        }
    }

    /**
     * Like the lifecycle methods below, this does nothing before crashCatch is set, and the call
     * is not queued.
     */
    public void notifyNodeEnd() {
        IGetNode pluginGetNode = this.crashCatch;
        if (pluginGetNode != null) {
            pluginGetNode.callGetNodeEnd();
        }
    }
    /**
     * Assigned in onInitSuccess. Because it is also used as IGetNode and IGameLife, ICrashCatch
     * extends both interfaces.
     */
    public ICrashCatch crashCatch;

    @Override
    public void onGameStart(GameSchemeEnum schemeEnum) {
        // crashCatch is read into a local once, so the null check and the call see the same
        // reference.
        IGameLife pluginLifeCycle = this.crashCatch;
        if (pluginLifeCycle != null) {
            pluginLifeCycle.onGameStart(schemeEnum);
        }

    }

    @Override
    public void onGameResume() {

        IGameLife pluginLifeCycle = this.crashCatch;
        if (pluginLifeCycle != null) {
            pluginLifeCycle.onGameResume();
        }
    }

    @Override
    public void onGamePause() {
        IGameLife pluginLifeCycle = this.crashCatch;
        if (pluginLifeCycle != null) {
            pluginLifeCycle.onGamePause();
        }
    }

    @Override
    public void onGameExit(boolean cleanProcess) {
        IGameLife pluginLifeCycle = this.crashCatch;
        if (pluginLifeCycle != null) {
            pluginLifeCycle.onGameExit(cleanProcess);
        }
    }

    /**
     * These static accessors give other classes access to the manager's private state.
     */
    public static ICrashCatch getCrashCatch(CrashCatchManager manager) {
        return manager.crashCatch;
    }

    public static AgilePlugin getPlugin(CrashCatchManager manager) {
        return manager.plugin;
    }

    public static Application getApplication3(CrashCatchManager manager) {
        return manager.application;
    }

    public static WLPluginInstallResult getPluginInstallResult(CrashCatchManager manager) {
        return manager.pluginInstallResult;
    }

    public static void setLastErrorCode(CrashCatchManager manager, int code) {
        manager.lastErrorCode = code;
    }

    public static int getLastErrorCode(CrashCatchManager manager) {
        return manager.lastErrorCode;
    }

    /**
     * Public entry to runDelayedTasks; settings queued before install stay pending until it is
     * called.
     */
    public static void drainTasks(CrashCatchManager manager) {
        manager.runDelayedTasks();
    }
}
