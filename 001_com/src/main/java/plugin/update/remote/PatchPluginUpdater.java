/*
 * Updates or rolls back a plugin by first downloading its patch from the path given in the
 * request. The download listener then passes the file to the local patch updater. performUpdate
 * and performRollback store the request in public fields and call startDownload.
 * PatchDownloadListener, PatchRetryTask and PatchDownloadSuccessTask read those fields back, so a
 * second request on the same instance replaces what a pending download reads. The retry counter
 * lives on the instance and is not reset between requests.
 */
package plugin.update.remote;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.file_downloader.download.FileDownload;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.install.PluginUpdateListener;
import app.plugin.patch.PatchUpdateBase;
import app.util.text.TextLogUtils;

/**
 * 远程插件补丁更新
 */
public class PatchPluginUpdater extends PatchUpdateBase {

    /**
     * These request fields are written by performUpdate or performRollback and read by the
     * listener and tasks.
     */
    public PluginUpdateListener listener;
    public String downloadKey;
    public String patchPath;
    /**
     * After the download, this chooses performRollback over performUpdate on the local updater.
     */
    public boolean rollback;
    public AgilePlugin plugin;
    public WLPatchPluginUpdate update;
    public Application hostApp;

    /**
     * Every listener this instance creates uses this counter, so the count spans all attempts made
     * through the instance.
     */
    public WLCGTryAgainUtils retryUtils = new WLCGTryAgainUtils("RemotePatchPluginUpdater", 1);
    public PluginUpdateAction updateAction;

    public PatchPluginUpdater() {
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("rmPatchUpdate");
        // A registered UpdateActionSource must be a DefaultUpdateAction, since it is cast to one.
        // With no source, an error is logged and a plain PluginUpdateAction is made.
        final UpdateActionSource actionSource = WLCGProtocolService.getService(UpdateActionSource.class);
        if (actionSource != null) {
            final Application application = ZennoRioService.getInstance().getHostApplication();
            updateAction = ((DefaultUpdateAction) actionSource).buildUpdateAction(application);
        } else {
            WLLog.e(logTag, "\u4eceGetPluginUpdateActionProtocol\u83b7\u53d6PluginUpdateAction\u5931\u8d25\uff0c\u5c1d\u8bd5new\u4e00\u4e2a\uff01");
            updateAction = new PluginUpdateAction();
        }
        // Set in both branches, so every report from this updater carries the patch update type.
        updateAction.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
    }

    @Override
    public void performUpdate(Application application, AgilePlugin plugin, WLPatchPluginUpdate update,
                              PluginUpdateListener listener) {
        WLLog.i(this.logTag, "this plugin update by [RemotePatchPluginUpdater]");
        // Builds the download key, for example patch path "a/b.patch" gives "patch_a/b.patch". The
        // key names the download request and tags its listener.
        final String downloadKey = "patch_" + update.getPatchPath();
        final String patchPath = update.getPatchPath();
        this.hostApp = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;
        this.downloadKey = downloadKey;
        this.patchPath = patchPath;
        this.rollback = false;
        this.startDownload();
    }

    @Override
    public void performRollback(Application application, AgilePlugin plugin, WLPatchPluginUpdate update,
                                PluginUpdateListener listener) {
        WLLog.i(this.logTag, "this plugin rollback by [RemotePatchPluginUpdater]");
        final String downloadKey = "patch_" + update.getPatchPath();
        final String pluginPath = update.getPatchPath();
        this.hostApp = application;
        this.plugin = plugin;
        this.update = update;
        this.listener = listener;
        this.downloadKey = downloadKey;
        this.patchPath = pluginPath;
        // Identical to performUpdate except for this flag, which the success task reads.
        this.rollback = true;
        this.startDownload();
    }

    public final void startDownload() {
        WLLog.i(logTag, TextLogUtils.builderOf("start downPatchPlugin,").append(this.retryUtils.getCurrentTryCount()).toString());

        // Each call, including each retry, registers a new PatchDownloadListener bound to this
        // updater.
        FileDownload.getInstance()
                .request(downloadKey, patchPath)
                .register(new PatchDownloadListener(this, downloadKey))
                .save()
                .start();
    }

}
