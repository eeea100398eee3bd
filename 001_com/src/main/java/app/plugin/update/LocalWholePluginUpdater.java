/*
 * Picks and starts the runnable that installs a whole plugin package for an update or a rollback.
 * Both entry points funnel into doUpdate, which lets PluginUpdater.validateWholeUpdate veto the
 * request and then chooses MockAliLogicRunnable or PluginUpdateRunnable. For the latter it first
 * sets two static hooks, which stay set for later callers.
 */
package app.plugin.update;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import aplugin.core.download.DownloadHub;
import app.plugin.patch.PluginUpdater;
import app.plugin.patch.WholeUpdateBase;

/**
 * 该类为SDK本地整包更新插件类。
 */
public class LocalWholePluginUpdater extends WholeUpdateBase {

    public LocalWholePluginUpdater() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("locWholeUpdate");
    }

    @Override
    public void performUpdate(Application application, AgilePlugin agilePlugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        WLLog.v(logTag, "plugin update by [LocalWholePluginUpdater]");
        doUpdate(application, agilePlugin, update, false, listener);
    }

    @Override
    public void performRollback(Application application, AgilePlugin agilePlugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        WLLog.v(logTag, "plugin rollback by [LocalWholePluginUpdater]");
        doUpdate(application, agilePlugin, update, true, listener);
    }

    public final void doUpdate(Application application, AgilePlugin agilePlugin, WLPluginUpdate update, boolean isRollback, WLPluginUpdateListener listener) {
        // Passes the inverse of isRollback; a false result ends the call before any runnable is
        // built.
        if (!PluginUpdater.validateWholeUpdate(application, update, agilePlugin, !isRollback, listener)) {
            return;
        }

        // Starts false, so a missing resource keeps the PluginUpdateRunnable path open; rollback
        // and SDK 31 then force true. Example: an update on SDK 33 with the resource false uses
        // PluginUpdateRunnable, while a rollback on any SDK uses MockAliLogicRunnable.
        boolean useMock = false;
        try {
            useMock = application.getResources().getBoolean(R.bool.mock_ali_logic_runnable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (isRollback) {
            useMock = true;
            Log.i(logTag, "is rollback will use mockAliLogic!");
        }

        if (Build.VERSION.SDK_INT == 31) {
            useMock = true;
            Log.i(logTag, "android 12 will use mockAliLogic!");
        }

        WLLog.v(logTag, "will use mockAliLogicRunnable [" + useMock + "]");
        Runnable updateRunnable;
        if (useMock) {
           updateRunnable = new MockAliLogicRunnable(agilePlugin,update, listener);
        } else {
            // Both assignments are static, so each call overwrites what the previous one set.
            DownloadHub.httpClient = new LocalFileHttpClient();
            aplugin.core.update.PluginUpdater.infoProvider = new UpdateInfoProvider(update);
            updateRunnable = new PluginUpdateRunnable(agilePlugin, update, listener);
        }
        // On the main thread doUpdate returns at once; elsewhere the caller blocks until the
        // runnable returns.
        if (WLCGConfigUtils.isMainThread()) {
            WLLog.v(logTag, "in main thread,will run in AsyncTask!");
            WLCGAsyncTask.run(updateRunnable, 101);
        } else {
            WLLog.v(logTag, "not in main thread,will run in this thread!");
            updateRunnable.run();
        }
    }

}
