/*
 * Passes download library events on to a PluginDownloader. Errors are forwarded with code 108 and
 * the exception's stack text. A finished file is verified through forwardCheckFile with a
 * PluginFileCallback before any result is reported, and progress fractions go to the downloader's
 * listener.
 */
package app.plugin.impl;

import com.obrevo.file_downloader.Progress;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.log.WLLog;

import java.io.File;

import app.plugin.control.RemotePluginDownloadCallback;
import app.plugin.install.ProgressDownloadListener;
import app.util.text.TextLogUtils;

public class ProgressDownloadCallback extends ProgressDownloadListener {

    public final PluginDownloader task;

    public ProgressDownloadCallback(PluginDownloader downloader, Object tag) {
        super(tag);
        this.task = downloader;
    }

    @Override
    public void onError(Progress progress) {
        super.onError(progress);
        String stackString = WLCGCommonUtils.getStackFromException(progress.exception);
        PluginDownloader.forwardDownloadError(task, 108, stackString);
    }

    @Override
    public void onFinish(Object o, Progress progress) {
        // The finished object must be a File, or this cast throws.
        File pluginFile = (File) o;
        super.onFileFinished(pluginFile, progress);
        WLLog.d(PluginDownloader.LOG_TAG, "download finish");
        //先校验下载的文件，再通知结果
        PluginDownloader.forwardCheckFile(task, pluginFile, PluginDownloader.getPluginInfo(task), new PluginFileCallback(this));
    }

    @Override
    public void onProgress(Progress progress) {
        // The listener is cast to RemotePluginDownloadCallback on every progress event, so it must
        // be that type.
        WLLog.v(PluginDownloader.LOG_TAG, TextLogUtils.builderOf("download onProgress:").append(progress.toString()).toString());
        ((RemotePluginDownloadCallback) PluginDownloader.getDownloadListener(task)).onDownloadProgress(progress.fraction);
    }

}
