/*
 * Receives the outcome of one remote whole-plugin download started by WholePluginUpdater. On a
 * failure it either restarts the download through RetryWholeDownloadTask, or, once the updater's
 * retry counter refuses, reports a FAIL action and passes the failure to PluginUpdater. A finished
 * package goes to WholeDownloadSuccessTask on a background task. Every request detail comes from
 * the updater's public fields, which must be set before the download starts.
 */
package plugin.update.remote;

import android.util.Log;

import com.obrevo.file_downloader.Progress;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import java.io.File;

import app.plugin.ReportUtils;
import app.plugin.install.PartDownloadListener;
import app.plugin.patch.PluginUpdater;
import app.util.text.TextLogUtils;

/**
 * 远程插件整包下载监听器
 */
public class WholeDownloadListener extends PartDownloadListener {

    /**
     * This updater holds the current request, and its one retry counter is shared by every
     * listener it creates.
     */
    public final WholePluginUpdater updater;

    public WholeDownloadListener(WholePluginUpdater updater, Object myTag) {
        super(myTag);
        this.updater = updater;
    }

    @Override
    public void onError(Progress progress) {
        super.onError(progress);

        // doTryAgain is called before the retry starts. The retry calls startDownload, which
        // registers a new listener on the same updater instead of reusing this one.
        if (updater.retryUtils.canTryAgain()) {
            updater.retryUtils.doTryAgain();
            final Runnable retry = new RetryWholeDownloadTask(this);
            if (NetworkFactory.getInstance().isNetworkConnected()) {//网络直接可用，则直接重试
                Log.i(logTag, TextLogUtils.builderOf("will retry download,current retry download count = ").append(updater.retryUtils.getCurrentTryCount()).toString());
                // Runs synchronously inside this error callback.
                retry.run();
            } else {//网络不直接可用，则延迟一下下再次重试
                Log.i(logTag, TextLogUtils.builderOf("network is not connected,will retry download after 5000ms,current retry download count = ").append(updater.retryUtils.getCurrentTryCount()).toString());
                WLCGConfigUtils.postDelay(retry, 5000L);
            }
        } else {
            WLLog.e(logTag, TextLogUtils.builderOf("stop!already retry download count = ").append(updater.retryUtils.getCurrentTryCount()).toString());
            // Retries are used up. The result carries the plugin path, the error's stack trace and
            // the retry count. It becomes the FAIL action's JSON message, and its text goes to the
            // failure listener.
            final PluginDownloadResult result = new PluginDownloadResult();
            result.setPluginName(updater.plugin.getPluginName());
            result.setMessage("plugin["
                    + updater.pluginPath + "]download failed:\n" + WLCGCommonUtils.getStackFromException(progress.exception));
            result.setUpdateBase(this.updater.update);
            result.setRetryDownloadCount(this.updater.retryUtils.getCurrentTryCount());
            this.updater.updateAction.resetAllState();
            this.updater.updateAction.setUploadState(PluginActionStateEnum.FAIL.value);
            this.updater.updateAction.setMsg(WLCGCommonUtils.toJSONString(result));//回传本次下载结果信息
            ReportUtils.reportPluginUpdateAction(updater.hostApp, updater.updateAction);
            PluginUpdater.onUpdateFailure(
                    updater.update, updater.plugin, 107, result.getMessage(), updater.listener);
        }
    }

    @Override
    public void onFinish(Object file, Progress progress) {
        // The downloader passes the saved file as Object. The cast to File means any other type
        // throws ClassCastException.
        final File newPluginFile = (File) file;
        super.onFileFinished(newPluginFile, progress);
        // Reporting and installing run through WLCGAsyncTask rather than inside this callback.
        WLCGAsyncTask.run(new WholeDownloadSuccessTask(this, newPluginFile), 101);
    }
}
