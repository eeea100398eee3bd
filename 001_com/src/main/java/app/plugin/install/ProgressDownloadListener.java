/*
 * A base download listener that logs each lifecycle event at verbose level under a per-instance
 * tag, passing its tag argument straight to DownloadListener.
 */
package app.plugin.install;

import com.obrevo.file_downloader.Progress;
import com.obrevo.file_downloader.download.DownloadListener;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import app.util.text.TextLogUtils;

import java.io.File;

public class ProgressDownloadListener extends DownloadListener {
    /**
     * Public and non-final so a subclass can replace it in its constructor, as the
     * partial-progress listener does.
     */
    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("WLDownload");
    public ProgressDownloadListener(Object tag){
        super(tag);
    }
    @Override
    public void onStart(Progress progress) {
        WLLog.v(logTag,"download start");
    }

    @Override
    public void onError(Progress progress) {
        WLLog.v(logTag,TextLogUtils.builderOf("download error:").append(progress.toString()).toString());
        // After the summary line, logs the stack trace of the exception carried in the progress
        // object.
        WLLog.v(logTag,WLCGCommonUtils.getStackFromException(progress.exception));
    }

    @Override
    public void onPause(Progress progress) {
        WLLog.v(logTag,TextLogUtils.builderOf("download onPause:").append(progress.toString()).toString());
    }

    @Override
    public void onRemove(Progress progress) {
        WLLog.v(logTag,TextLogUtils.builderOf("onRemove:").append(progress.toString()).toString());
    }

    /**
     * Logs completion using only the progress summary.
     */
    public void onFileFinished(File file, Progress progress){
        WLLog.v(logTag,TextLogUtils.builderOf("download finish:").append(progress.toString()).toString());
    }
}
