/*
 * Runs an AgilePlugin update on the calling thread and turns its UpdateResult into listener
 * callbacks. run maps each result code to a direct 233 result, to the PluginUpdater failure or
 * skip helpers, or to saveWholePackage. saveWholePackage first sends the listener a result with
 * code 210. It then copies the plugin file and its expected MD5 into a versioned cache folder
 * under the app's data directory. The listener is optional, and each direct call here checks it
 * for null.
 */
package app.plugin.update;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import aplugin.core.install.UpdateResult;
import app.io.util.StreamUtils;
import app.plugin.update.common.CacheDirNames;
import app.plugin.patch.PluginUpdater;
import app.util.text.TextLogUtils;

/**
 * 阿里方案下使用的runnable
 */
public class PluginUpdateRunnable implements Runnable {
    /**
     * Supplies the plugin path, version code and MD5 used by the cache copy, and is passed to the
     * PluginUpdater helpers.
     */
    public WLPluginUpdate updateInfo;

    public WLPluginUpdateListener listener;

    public AgilePlugin plugin;

    public String logTag = "AliLogic";

    public Application hostApplication;

    /**
     * Needs ZennoRioService to be initialised already, because the host application is read from
     * its singleton here. The log tag is rebuilt through buildPluginLogTAG from the default
     * "AliLogic".
     */
    public PluginUpdateRunnable(AgilePlugin plugin, WLPluginUpdate update, WLPluginUpdateListener listener) {
        hostApplication = ZennoRioService.getInstance().getHostApplication();
        this.plugin = plugin;
        this.updateInfo = update;
        this.listener = listener;
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG(logTag);
        WLLog.v(logTag, TextLogUtils.builderOf("use AliLogicRunnable to update plugin:")
                .append(update.getPluginName())
                .toString());
    }

    @Override
    public void run() {
        UpdateResult updateResult = plugin.update();
        String pluginName = updateResult.pluginName;
        // Locks on the listener when there is one, so runnables sharing a listener deliver results
        // one at a time; without a listener, the lock is this runnable. The whole switch runs
        // under the lock, including the file copy in saveWholePackage.
        synchronized (listener != null ? listener : this) {
            switch (updateResult.resultCode) {
                case 3:
                case 2:
                    // Codes 3 and 2 both yield result code 233 with a fixed reset message, and
                    // this path does not touch the cache.
                    WLPluginUpdateResult result = new WLPluginUpdateResult(pluginName, 233);
                    result.extraMsg = "reset to base version!";
                    if (listener != null) {
                        listener.onUpdateResult(result);
                    }
                    break;
                case -1:
                    // A failure passes the whole UpdateResult as JSON detail, along with its
                    // errorCode.
                    String detail = WLCGCommonUtils.toJSONString(updateResult);
                    PluginUpdater.onUpdateFailure(updateInfo, plugin, updateResult.errorCode, detail, listener);
                    break;
                case -2:
                    PluginUpdater.onUpdateSkipped(updateInfo, plugin, "skip this update!", listener);
                    break;
                case 0:
                    PluginUpdater.onUpdateSkipped(updateInfo, plugin, "already the latest version!", listener);
                    break;
                case 4:
                // Codes 4 and 1 share the default branch, so any code not listed above is also
                // treated as a whole package to save.
                case 1:
                default:
                    saveWholePackage(updateResult, pluginName);
                    break;
            }
        }
    }

    /**
     * 保存更新的整包
     */
    public final void saveWholePackage(UpdateResult updateResult, String pluginName) {
        WLPluginUpdateResult result = new WLPluginUpdateResult(pluginName, 210);
        result.updateNote = updateResult.detail;
        result.fromVersionCode = updateResult.oldVersionCode;
        result.toVersionCode = updateResult.newVersionCode;
        result.fromVersionName = updateResult.oldVersionName;
        result.toVersionName = updateResult.newVersionName;
        result.extraMsg = "update success!";
        // The listener hears 210 before caching starts, so a later cache failure shows only in the
        // log.
        if (listener != null) {
            listener.onUpdateResult(result);
        }
        File relicFile = new File(updateInfo.getPluginPath());
        WLCGFileUtils.openFilePermission(relicFile);
        if (WLCGFileUtils.isAccessableFile(relicFile)) {
            WLLog.i(logTag, TextLogUtils.builderOf("will save whole file:")
                    .append(relicFile.getAbsolutePath())
                    .toString());
            // The cache path is the parent of the cache dir, then wholeCacheDir, then the version
            // code. For example, version 57 gives <that parent>/<wholeCacheDir>/57, which holds
            // whole_cache.dat and md5.dat.
            File cacheDir = new File(hostApplication.getCacheDir().getParentFile(),
                    CacheDirNames.wholeCacheDir + File.separator + updateInfo.getVersionCode());
            if (WLCGFileUtils.createDir(cacheDir)) {
                File wholeCacheFile = new File(cacheDir, "whole_cache.dat");
                File md5File = new File(cacheDir, "md5.dat");
                // The && stops early, so md5.dat is not attempted when whole_cache.dat fails.
                if (WLCGFileUtils.createNewFile(wholeCacheFile) && WLCGFileUtils.createNewFile(md5File)) {
                    Log.i(logTag, "create wholeCacheDir & md5File success");
                    cachePatchFile(relicFile, wholeCacheFile, md5File);
                } else {
                    WLLog.w(logTag, "create wholeCacheDir or md5File fail!!");
                }
            } else {
                WLLog.w(logTag, "create wholeCacheDir fail!!");
            }
        } else {
            Log.i(logTag, "whole file cannot access");
        }
    }

    /**
     * whole cache saves the current patch file copy
     *
     * @param fullPluginFile whole package file
     * @param wholeCacheFile cached whole package file
     * @param md5File        MD5 file
     */
    private void cachePatchFile(File fullPluginFile, File wholeCacheFile, File md5File) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fullPluginFile);
            fos = new FileOutputStream(wholeCacheFile);
            StreamUtils.copyStream(fis, fos);
            // Writes the MD5 carried in updateInfo, not one computed from the copied bytes, and
            // only after the copy finished without throwing.
            WLCGFileUtils.writContent2File(updateInfo.getPluginMD5(), md5File);
            Log.i(logTag, "save wholeCacheFile & md5File success");
        } catch (Exception e) {
            // Any exception is logged with its stack trace and not rethrown, so the caller cannot
            // tell that the copy failed.
            WLLog.e(logTag, "cachePatchFile:\n" + WLCGCommonUtils.getStackFromException(e));
        } finally {
            WLCGFileUtils.closeIo(fis);
            WLCGFileUtils.closeIo(fos);
        }
    }
}
