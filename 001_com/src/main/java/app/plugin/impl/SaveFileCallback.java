/*
 * Receives the result of checking a downloaded plugin file and reports it to the
 * PluginDownloader's listener. A ready file is passed on as plugin info with its local path set. A
 * failed check reports the download error stored at construction, not the check's own code.
 */
package app.plugin.impl;

import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.entity.RemotePluginInfo;

import java.io.File;

import app.plugin.control.RemotePluginDownloadCallback;
import app.plugin.install.PluginInstallCallback;

public class SaveFileCallback implements PluginInstallCallback {

    public final PluginDownloader task;
    /**
     * onInstallFailed reports this code and message instead of its own arguments, adding the
     * download URL and the retry helper's current try count.
     */
    public final int downErrorCode;
    public final String downErrorMessage;


    public SaveFileCallback(PluginDownloader downloader, int errorCode, String errorMessage) {
        this.task = downloader;
        this.downErrorCode = errorCode;
        this.downErrorMessage = errorMessage;
    }

    @Override
    public void onInstallFailed(int code, String message) {
        WLLog.w(PluginDownloader.LOG_TAG, "check SaveRemotePluginFile fail," + "code=" + code + "\nmessage=" + message + "\nwill return downErrorCodeCode & downErrorMessage");
        ((RemotePluginDownloadCallback) PluginDownloader.getDownloadListener(task)).onDownloadError(downErrorCode, downErrorMessage + ",url=" + PluginDownloader.getDownloadUrl(task), PluginDownloader.getRetryHelper(task).getCurrentTryCount());
    }

    @Override
    public void onFileReady(File pluginFile, RemotePluginInfo pluginInfo) {
        // The info is passed on with the file's absolute path, so the listener can locate the
        // saved plugin.
        pluginInfo.setLocalPath(pluginFile.getAbsolutePath());
        ((RemotePluginDownloadCallback) PluginDownloader.getDownloadListener(task)).onPluginInfoReceived(pluginInfo);
    }


}
