/*
 * Bridges plugin install results back to the download task owned by a ProgressDownloadCallback:
 * failures go through PluginDownloader's error forwarding, and a ready file has its absolute path
 * recorded on the plugin info before the task's listener receives it.
 */
package app.plugin.impl;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

import java.io.File;

import app.plugin.control.RemotePluginDownloadCallback;
import app.plugin.install.PluginInstallCallback;

public class PluginFileCallback implements PluginInstallCallback {
    public final ProgressDownloadCallback owner;

    public PluginFileCallback(ProgressDownloadCallback downloadCallback) {
        this.owner = downloadCallback;
    }

    @Override
    public void onInstallFailed(int errorCode, String errMsg) {
        PluginDownloader.forwardDownloadError(owner.task, errorCode, errMsg);
    }

    @Override
    public void onFileReady(File localFile, RemotePluginInfo remotePluginInfo) {
        //记录本地文件路径后再交给下载监听
        remotePluginInfo.setLocalPath(localFile.getAbsolutePath());
        ((RemotePluginDownloadCallback) PluginDownloader.getDownloadListener(owner.task)).onPluginInfoReceived(remotePluginInfo);
    }
}
