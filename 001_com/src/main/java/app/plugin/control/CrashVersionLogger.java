/*
 * Runnable that, when run, logs the plugin and crash-catch SDK versions held by a
 * CrashCatchManager, reports that manager's plugin install result, and then drains the manager's
 * task queue. All manager state is reached through static CrashCatchManager accessors that take
 * the manager carried by the install listener passed in. The crash handle supplies the plugin
 * version name and the plugin base version code.
 */
package app.plugin.control;

import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.crashsdk.CrashCatchHandle;
import com.eldanex.gamesdk.ZennoRioService;

import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

public class CrashVersionLogger implements Runnable {
    public final CrashCatchHandle crashHandle;

    /**
     * Only its manager field is used; every CrashCatchManager accessor in run is given it.
     */
    public final CrashCatchManager.CrashInstallListener reporter;

    public CrashVersionLogger(CrashCatchManager.CrashInstallListener reporter, CrashCatchHandle crashHandle) {
        this.reporter = reporter;
        this.crashHandle = crashHandle;
    }

    @Override
    public void run() {
        WLLog.v(CrashCatchManager.LOG_TAG, "------contanierSdkVersion------");
        String contanierSdkVersionName = ZennoRioService.getInstance().getContainerSDKVersion();
        String contanierSdkVersionCode = String.valueOf(ZennoRioService.getInstance().getContainerSDKVersionCode());
        //取巧，用 lastErrorCode 保存
        CrashCatchManager.setLastErrorCode(reporter.manager, this.crashHandle.getPluginBaseVersionCode());

        // The base version code has just been stored in the manager's last-error-code slot, which
        // is why the log below reads it back through getLastErrorCode under the label
        // pluginBaseVersionCode.
        String pluginVersionName = this.crashHandle.getPluginVersion();
        // Version code and name come from the manager's plugin, while pluginVersionName comes from
        // the crash handle, so the log shows both sources side by side.
        String pluginVersionCode = CrashCatchManager.getPlugin(reporter.manager).getVersionCode();
        String plugin1VersionName = CrashCatchManager.getPlugin(reporter.manager).getVersionName();
        WLLog.d(CrashCatchManager.LOG_TAG, TextLogUtils.builderOf("------CrashPluginVersion------>pluginBaseVersionCode=").append(CrashCatchManager.getLastErrorCode(reporter.manager)).append(",pluginVersionName=").append(pluginVersionName).append(",versionName=").append(plugin1VersionName).append(",versionCode=").append(pluginVersionCode).toString());


        String crashCatchVerName = CrashCatchManager.getCrashCatch(reporter.manager).getCrashCatchSDKVersion();
        String crashCatchVerCode = CrashCatchManager.getCrashCatch(reporter.manager).getCrashCatchSDKVersionCode();
        String wlCrashVersion = CrashCatchManager.getCrashCatch(reporter.manager).getWLCrashVersion();
        // After this log the install result is dispatched with the result's own installResultCode,
        // and only then are queued tasks drained, so queued tasks run after the report.
        WLLog.d(CrashCatchManager.LOG_TAG, "------CrashCatchVersion------>crashCatchVerName="+crashCatchVerName+",crashCatchVerCode="+crashCatchVerCode+",wlCrashVersion="+wlCrashVersion);

        //上报
        ReportUtils.dispatchInstallResult(CrashCatchManager.getApplication3(reporter.manager),
                CrashCatchManager.getPluginInstallResult(reporter.manager).installResultCode,
                CrashCatchManager.getPluginInstallResult(reporter.manager), false, true);

        //处理任务队列
        CrashCatchManager.drainTasks(reporter.manager);
    }
}
