/*
 * Applies a patch file to an older copy of a plugin to produce its update or rollback package, and
 * keeps the patch on disk after a successful update. performUpdate and performRollback both go
 * through applyPatch, which wraps the work in a PatchUpdateTask. It runs that task on a background
 * task when called on the main thread, or inline otherwise. The task holds lock for its whole run,
 * writes pendingUpdate, patchFile, patchApplied and rollingBack, and calls cachePatchFile from its
 * finally block before unlocking, so cachePatchFile sees the flags of that same run.
 */
package app.plugin.update;

import android.app.Application;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;

import app.io.util.StreamUtils;
import app.plugin.update.common.CacheDirNames;
import app.plugin.install.PluginUpdateListener;
import app.plugin.patch.PatchUpdateBase;
import app.util.text.TextLogUtils;

/**
 * 利用补丁插件文件进行升级，默认会优先使用安装于宿主内的基础插件所提供的插件进行补丁升级
 */
public class LocalPatchPluginUpdater extends PatchUpdateBase {

    /**
     * The update currently being applied. cachePatchFile reads its version code and patch MD5, so
     * each task sets it once it holds the lock.
     */
    public WLPatchPluginUpdate pendingUpdate;

    /**
     * Patch file of the current run, set by the task from the update's patch path; cachePatchFile
     * copies from it.
     */
    public File patchFile;
    /**
     * Held by PatchUpdateTask.run from before the shared fields are written until after
     * cachePatchFile, so tasks sharing this updater run one at a time.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * 默认优先使用基础插件作为旧插件
     */
    public boolean useBasePlugin = true;
    /**
     * 补丁合成是否成功
     */
    public boolean patchApplied = false;
    /**
     * 当前操作是否回滚
     */
    public boolean rollingBack = false;
    /**
     * 宿主
     */
    public Application hostApplication = ZennoRioService.getInstance().getHostApplication();

    public LocalPatchPluginUpdater() {
        // The tag built here is used by every log call in this class and in PatchUpdateTask.
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("locPatchUpdate");
    }

    @Override
    public void performUpdate(final Application application, final AgilePlugin plugin, final WLPatchPluginUpdate update, final PluginUpdateListener callback) {
        WLLog.v(logTag,"plugin update by [LocalPatchPluginUpdater]");
        applyPatch(application, plugin, update, false, callback);
    }

    @Override
    public void performRollback(final Application application, final AgilePlugin plugin, final WLPatchPluginUpdate update, final PluginUpdateListener callback) {
        WLLog.v(logTag,"plugin rollback by [LocalPatchPluginUpdater]");
        applyPatch(application, plugin, update, true, callback);
    }

    /**
     * The task resets patchApplied under the lock so that an earlier success cannot make
     * cachePatchFile keep the patch from a failed run. rollingBack alone decides whether caching
     * is skipped.
     */
    public final void applyPatch(final Application application, final AgilePlugin plugin, final WLPatchPluginUpdate update, final boolean rollback, final PluginUpdateListener callback) {
        Runnable patchUpdateTask = new PatchUpdateTask(this, application, update, plugin, rollback, callback);
        if (WLCGConfigUtils.isMainThread()) {
            WLLog.v(logTag,"in main thread,will run in AsyncTask!");
            WLCGAsyncTask.run(patchUpdateTask, 101);
        } else {
            WLLog.v(logTag,"not in main thread,will run in this thread!");
            // Running inline blocks the caller until the merge, the follow-up whole-file update
            // and the patch caching have finished.
            patchUpdateTask.run();
        }
    }

    /**
     * Copies the patch only after a non-rollback run whose merge produced a non-empty file. The
     * copy goes into a directory named after the update's version code, next to the app's cache
     * directory.
     */
    public static void cachePatchFile(LocalPatchPluginUpdater updater) {
        if(updater.rollingBack){
            WLLog.w(updater.logTag, "stop cachePatchFile, current action is rollback!!");
            return;
        }
        if(!updater.patchApplied){
            WLLog.w(updater.logTag, "stop cachePatchFile, not applyPatchSuccess!!");
            return;
        }
        WLLog.i(updater.logTag, TextLogUtils.builderOf("will save patch file:").append(updater.patchFile.getAbsolutePath()).toString());
        // Example: with version code 12 the files go to <data dir>/<patchCacheDir>/12, where the
        // data dir is the parent of getCacheDir().
        File patchCacheDir = new File(updater.hostApplication.getCacheDir().getParentFile(), CacheDirNames.patchCacheDir + File.separator + updater.pendingUpdate.getVersionCode());
        boolean createDirResult = WLCGFileUtils.createDir(patchCacheDir);
        if (createDirResult) {
            File patchCacheFile = null;
            File md5File = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                patchCacheFile = new File(patchCacheDir, "patch_cache.dat");
                md5File = new File(patchCacheDir, "md5.dat");
                boolean result = WLCGFileUtils.createNewFile(patchCacheFile);
                // The && means md5.dat is created only when patch_cache.dat was; if either
                // creation fails, nothing is copied.
                boolean md5Result = result && WLCGFileUtils.createNewFile(md5File);
                if (result && md5Result) {
                    Log.i(updater.logTag, "create patchCacheFile & md5File success");
                    fis = new FileInputStream(updater.patchFile);
                    fos = new FileOutputStream(patchCacheFile);
                    StreamUtils.copyStream(fis, fos);
                    WLCGFileUtils.writContent2File(updater.pendingUpdate.getPatchMD5(), md5File);
                    Log.i(updater.logTag, "save patchCacheFile & md5File success");
                } else {
                    WLLog.w(updater.logTag, "create patchCacheFile or md5File fail!!");
                }
            } catch (Exception e) {
                // Errors are only logged, so a failed copy does not change the outcome the task
                // has already reported to the callback.
                WLLog.e(updater.logTag, "cachePatchFile:\n" + WLCGCommonUtils.getStackFromException(e));
            } finally {
                WLCGFileUtils.closeIo(fis);
                WLCGFileUtils.closeIo(fos);
            }
        } else {
            WLLog.w(updater.logTag, "create patchCacheDir fail!!");
        }
    }

}
