/*
 * Finishes a successful remote whole-plugin download. It reports a SUCCESS update action with the
 * plugin path and retry count, then hands the downloaded package to the LOCAL whole updater taken
 * from PatchFactory. The updater's rollback flag chooses between performRollback and performUpdate
 * on that local updater. The cached package is deleted after that call returns.
 */
package plugin.update.remote;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.io.File;

import app.plugin.ReportUtils;
import app.plugin.patch.GameLifecycleListener;
import app.plugin.patch.PatchFactory;
import app.plugin.patch.PluginSource;
import app.plugin.patch.WholeUpdateBase;
import app.util.text.TextLogUtils;

public class WholeDownloadSuccessTask implements Runnable {

    /**
     * Supplies the log tag and the updater whose fields describe the request.
     */
    public final WholeDownloadListener listener;
    public final File pluginFile;

    public WholeDownloadSuccessTask(WholeDownloadListener listener, File pluginFile) {
        this.listener = listener;
        this.pluginFile = pluginFile;
    }

    @Override
    public void run() {
        final PluginDownloadResult result = new PluginDownloadResult();
        result.setPluginName(listener.updater.plugin.getPluginName());
        result.setMessage("plugin["
                + listener.updater.pluginPath + "]download success");
        result.setUpdateBase(listener.updater.update);
        result.setRetryDownloadCount(listener.updater.retryUtils.getCurrentTryCount());
        listener.updater.updateAction.resetAllState();
        listener.updater.updateAction.setUploadState(PluginActionStateEnum.SUCCESS.value);   //成功
        listener.updater.updateAction.setMsg(WLCGCommonUtils.toJSONString(result));//回传本次下载结果信息
        ReportUtils.reportPluginUpdateAction(listener.updater.hostApp, listener.updater.updateAction);
        final WholeUpdateBase wholeUpdater = PatchFactory.Holder.INSTANCE.getPluginUpdater(PluginSource.LOCAL);
        //通过协议回调给插件更新器，并提供完整插件安装包
        WLCGProtocolService.registerService(GameLifecycleListener.class, wholeUpdater);
        // The local package's absolute path is set on the object returned by cloneOne, not on
        // listener.updater.update itself.
        final WLPluginUpdate realUpdate = listener.updater.update.cloneOne();
        realUpdate.setPluginPath(pluginFile.getAbsolutePath());
        // The flag comes from whichever of performUpdate or performRollback last ran on the
        // updater.
        if (listener.updater.rollback) {
            wholeUpdater.performRollback(listener.updater.hostApp, listener.updater.plugin, realUpdate, listener.updater.listener);
        } else {
            wholeUpdater.performUpdate(listener.updater.hostApp, listener.updater.plugin, realUpdate, listener.updater.listener);
        }
        // Runs only after performUpdate or performRollback returns. The log records whether delete
        // succeeded, and a failed delete is only logged.
        WLLog.v(listener.logTag, TextLogUtils.builderOf("update success,delete cache newPluginFile:").append(pluginFile.delete()).toString());
    }
}
