/*
 * Finishes a successful remote patch download. It reports a SUCCESS update action with the patch
 * path and retry count, then hands the downloaded file to the LOCAL patch updater taken from
 * PatchFactory. The updater's rollback flag chooses between performRollback and performUpdate on
 * that local updater. The cached download is deleted after that call returns.
 */
package plugin.update.remote;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.io.File;

import app.plugin.ReportUtils;
import app.plugin.patch.GameLifecycleListener;
import app.plugin.patch.PatchFactory;
import app.plugin.patch.PatchUpdateBase;
import app.plugin.patch.PluginSource;
import app.util.text.TextLogUtils;

public class PatchDownloadSuccessTask implements Runnable {

    /**
     * Supplies the log tag and the updater whose fields describe the request.
     */
    public final PatchDownloadListener listener;
    public final File patchFile;

    public PatchDownloadSuccessTask(PatchDownloadListener listener, File patchFile) {
        this.listener = listener;
        this.patchFile = patchFile;
    }

    @Override
    public void run() {
        final PluginDownloadResult result = new PluginDownloadResult();
        result.setPluginName(listener.updater.plugin.getPluginName());
        result.setMessage("patch["
                + listener.updater.patchPath + "]download success");
        result.setUpdateBase(listener.updater.update);
        result.setRetryDownloadCount(listener.updater.retryUtils.getCurrentTryCount());
        listener.updater.updateAction.resetAllState();
        listener.updater.updateAction.setUploadState(PluginActionStateEnum.SUCCESS.value);   //成功
        listener.updater.updateAction.setMsg(WLCGCommonUtils.toJSONString(result));//回传本次下载结果信息
        ReportUtils.reportPluginUpdateAction(listener.updater.hostApp, listener.updater.updateAction);
        final PatchUpdateBase patchUpdater = PatchFactory.Holder.INSTANCE.getPatchSource(PluginSource.LOCAL);
        //通过协议回调给插件更新器，并提供补丁包
        WLCGProtocolService.registerService(GameLifecycleListener.class, patchUpdater);
        // The local file's absolute path is set on the object returned by cloneOne, not on
        // listener.updater.update itself.
        final WLPatchPluginUpdate realUpdate = listener.updater.update
                .cloneOne();
        realUpdate.setPatchPath(patchFile.getAbsolutePath());
        // The flag comes from whichever of performUpdate or performRollback last ran on the
        // updater.
        if (listener.updater.rollback) {
            patchUpdater.performRollback(listener.updater.hostApp, listener.updater.plugin, realUpdate, listener.updater.listener);
        } else {
            patchUpdater.performUpdate(listener.updater.hostApp, listener.updater.plugin, realUpdate, listener.updater.listener);
        }
        // Runs only after performUpdate or performRollback returns. The log records whether delete
        // succeeded, and a failed delete is only logged.
        WLLog.v(listener.logTag, TextLogUtils.builderOf("update success,delete cache patchFile:").append(patchFile.delete()).toString());
    }
}
