/*
 * Feeds the plugin framework's update check from one stored WLPluginUpdate. getUpdateInfo always
 * returns the marker URL that LocalFileHttpClient answers without network access, and
 * getPluginInfo builds download info whose url is the update's local plugin path.
 */
package app.plugin.update;

import android.content.Context;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import aplugin.core.update.CheckUpdateInfo;
import aplugin.core.update.UpdateInfo2;

public class UpdateInfoProvider implements aplugin.core.update.UpdateInfoProvider {

    public WLPluginUpdate pluginUpdate;

    public UpdateInfoProvider(WLPluginUpdate pluginUpdate) {
        this.pluginUpdate = pluginUpdate;
    }

    @Override
    public CheckUpdateInfo getUpdateInfo(Context context, AgilePlugin agilePlugin) {
        CheckUpdateInfo info = new CheckUpdateInfo();
        info.url = "mihoyo_update_by_localfile";
        return info;
    }

    /**
     * The url argument is ignored; every call returns info built from the same pluginUpdate.
     */
    @Override
    public UpdateInfo2 getPluginInfo(String url) {
        UpdateInfo2 updateInfo2 = new UpdateInfo2();
        UpdateInfo2.DownloadInfo downloadInfo = new UpdateInfo2.DownloadInfo();
        downloadInfo.priority = pluginUpdate.getUpdateType();
        downloadInfo.size = pluginUpdate.getVersionCode();
        // The MD5 is lower-cased before use, and a null MD5 throws NullPointerException here.
        downloadInfo.md5 = pluginUpdate.getPluginMD5().toLowerCase();
        downloadInfo.url = pluginUpdate.getPluginPath();
        downloadInfo.timeoutSeconds = pluginUpdate.getPluginFileSize();
        downloadInfo.application = pluginUpdate.getUpdateNote();
        pluginUpdate.getVersionName();
        downloadInfo.resumable = pluginUpdate.isForceUpdate();
        updateInfo2.info = downloadInfo;
        // Force update is always set, whatever the stored update's own force flag.
        updateInfo2.forceUpdate = true;
        return updateInfo2;
    }
}
