/*
 * Handles the end of a plugin package download. It checks the file and its MD5, prepares the new
 * version on a clone of the plugin, records it as current, and reports one UpdateResult to the
 * callback. Each failure reports resultCode -1 with an errorCode naming the step that failed, and
 * a null callback means no report is made.
 */
package aplugin.core.update;

import android.content.Context;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;

import java.io.File;

import aplugin.core.download.Downloader;
import aplugin.core.install.UpdateResult;
import aplugin.core.plugin.PluginInstallHelper;
import app.download.HashUtils;
import app.download.UpdateErrorListener;

public final class UpdateDownloadCallback implements Downloader.DownloadListener2
{
    public final String logTag;
    public final UpdateCallback callback;
    public final AgilePlugin plugin;
    public final UpdateInfo2.DownloadInfo downloadInfo;
    public final String targetVersion;
    public final Context context;

    public UpdateDownloadCallback(String logTag, UpdateCallback callback, AgilePlugin plugin, final UpdateInfo2.DownloadInfo downloadInfo,
            final String targetVersion, final Context context)
    {
        this.logTag = logTag;
        this.callback = callback;
        this.plugin = plugin;
        this.downloadInfo = downloadInfo;
        this.targetVersion = targetVersion;
        this.context = context;
    }

    @Override
    public void onDownloaded(File file)
    {
        try {
            Log.e(logTag, "downloadPluginFile finish: ");

            // Error 103 when the downloader gave no file or the file is gone from disk.
            if (file == null || (!file.exists())) {
                if (this.callback != null) {
                    final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, 103,
                        new RuntimeException("download file: " + downloadInfo.url + " fail."));
                    ((UpdateErrorListener)callback).onError(ret);
                }
            } else {
                final String md5 = HashUtils.fileMd5(file);
                // An exact, case-sensitive string match; if fileMd5 returns null, the call throws
                // and is reported as 107 below.
                if (md5.equals(downloadInfo.md5))
                {
                    // 先执行预安装
                    int resultCode = 0;
                    String errorDetail = "";
                    // Work happens on a clone, so plugin keeps its old version values for the
                    // report and is untouched if any step fails.
                    final AgilePlugin tmp = plugin.cloneOne();
                    if (tmp.upgradeVersion(targetVersion)) {
                        final int result = tmp.prepare();
                        // 2 is the only prepare result treated as success; every other value is
                        // passed through as the error code.
                        if (result == 2) {
                            // The update is reported as done only after this succeeds; false leads
                            // to error 105.
                            if (PluginInstallHelper.setNewVersion(context, tmp.getPluginName(), targetVersion)) {
                                Log.e(logTag, "plugin update success, target version is " + targetVersion);
                                if (callback != null) {
                                    final UpdateResult ret = new UpdateResult(plugin.getPluginName(), 1, downloadInfo.priority);
                                    // Old version values come from plugin and new ones from the
                                    // prepared clone.
                                    ret.oldVersionCode = plugin.getVersionCode();
                                    ret.oldVersionName = plugin.getVersionName();
                                    ret.newVersionCode = tmp.getVersionCode();
                                    ret.newVersionName = tmp.getVersionName();
                                    ret.detail = downloadInfo.application;
                                    ((UpdateErrorListener)callback).onSuccess(ret);
                                }
                                // Returning here keeps the success case from reaching the error
                                // report below.
                                return;
                            }
                            resultCode = 105;
                            errorDetail = "set new plugin version fail.";
                        }
                        else if (result == -203) {
                            // -203 is passed on as the error code, with a message about an invalid
                            // apk or a version mismatch.
                            resultCode = result;
                            errorDetail = "the plugin apk invalid or the plugin update version code is not same to the package info.";
                        }
                        else {
                            resultCode = result;
                            errorDetail = "prepare plugin fail.";
                        }
                    }
                    else {
                        // upgradeVersion returned false for targetVersion, so prepare is never
                        // called.
                        resultCode = 104;
                        errorDetail = "upgrade new plugin version fail, is null?";
                    }

                    // Reached for 104, 105, -203 and any other prepare result, each wrapped in a
                    // RuntimeException carrying errorDetail.
                    if (this.callback != null) {
                        final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, resultCode, new RuntimeException(errorDetail));
                        ((UpdateErrorListener)callback).onError(ret);
                    }
                }
                else
                {
                    // 删除下载文件
                    file.delete();

                    // The mismatched file was deleted above, so a retry must download it again.
                    if (this.callback != null) {
                        final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, 103,
                            new RuntimeException("check md5 fail."));
                        ((UpdateErrorListener)callback).onError(ret);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception, including one thrown by the listener's onSuccess, becomes error 107.
            if (callback != null) {
                final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, 107, e);
                ((UpdateErrorListener)callback).onError(ret);
            }
        }
    }

    @Override
    public void onFailed(Exception e) {
        if (this.callback != null) {
            // Failures reported by the downloader itself give error 108 with its exception.
            final UpdateResult ret = new UpdateResult(plugin.getPluginName(), -1, 108, e);
            ((UpdateErrorListener)callback).onError(ret);
        }
    }
}
