/*
 * Produces the new file directly from an old file and a patch file through HPatch.patch, with no
 * temporary files or streams. Any failure is logged and rethrown as a PatchException without a
 * throws clause.
 */
package plugin.patch;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.patch.HPatch;

import app.plugin.patch.PatchApplier;
import archive.patch.core.diff.apply.PatchException;

import java.io.File;
import java.io.IOException;

public class PatchCreator implements PatchApplier {

    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("HPatchCreator");

    public PatchCreator() {
        WLLog.d(logTag, "create!");
    }

    @Override
    public void applyPatch(File oldFile, File patchFile, File newGenFile) {
        try {
            WLLog.d(logTag, "oldFile:" + oldFile.getAbsolutePath() + "\npatchFile:" + patchFile.getAbsolutePath() + "\nnewGenFile:" + newGenFile.getAbsolutePath());
            WLLog.d(logTag, "start patch");
            // Deletes an existing output first, so no stale file is left at the target path.
            if (newGenFile.exists()) {
                WLLog.d(logTag, "newGenFile exist delete first");
                newGenFile.delete();
            }
            int ret = HPatch.patch(oldFile.getAbsolutePath(), patchFile.getAbsolutePath(), newGenFile.getAbsolutePath(), 1024L * 512);
            WLLog.d(logTag, "end patch:" + ret);
            // Only 0 is success; the IOException raised here is caught below and wrapped in a
            // PatchException whose message holds its full stack text.
            if (ret != 0) {
                throw new IOException("apply new file fail,code=" + ret);
            }
            WLLog.d(logTag, "save 2file success");
        } catch (Exception e) {
            WLLog.e(logTag, WLCGCommonUtils.getStackFromException(e));
            throw rethrowUnchecked(new PatchException("applyDelta has exception:" + WLCGCommonUtils.getStackFromException(e)));
        } finally {
            WLLog.d(logTag, "nothing need close");
        }
    }

    // 不经 throws 声明抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns: T becomes RuntimeException at the call, and the erased cast lets the
        // exception escape undeclared.
        throw (T) thrown;
    }
}
