/*
 * Applies a patch that arrives as a stream by spooling it into a temporary file and running
 * HPatch.patch on the old file, that file and a temporary output. The output is then copied into
 * the caller's stream. Two WLCGTempFile objects hold the intermediate files, and the finally block
 * closes them and both file streams on every exit.
 */
package plugin.patch;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTempFile;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.patch.HPatch;

import app.io.util.StreamUtils;
import app.delta.stream.apply.StreamDiffApplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public class AhDiffApplier implements StreamDiffApplier {

    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("AHDiffApplier");

    @Override
    public void applyStream(File oldFile, InputStream patchStream, OutputStream newFileStream) {
        WLCGTempFile tmpOldFile = null;
        WLCGTempFile tmpNewFile = null;
        FileOutputStream tmpPathFileOs = null;
        FileInputStream tmpNewFileIs = null;
        try {
            tmpNewFile = new WLCGTempFile("AHDiffApplier", "newFriendsFile.temp");
            // Removes anything left at the output path, so no stale file sits where HPatch writes.
            tmpNewFile.file.delete();

            tmpOldFile = new WLCGTempFile("AHDiffApplier", "patch.temp");
            tmpPathFileOs = new FileOutputStream(tmpOldFile.file);
            // tmpOldFile, despite its name, receives the patch bytes and supplies the patch path
            // below.
            StreamUtils.copyStream(patchStream, tmpPathFileOs);
            WLLog.d(logTag, "start patch");
            String oldPath = oldFile.getAbsolutePath();
            String patchPath = tmpOldFile.file.getAbsolutePath();
            String newPath = tmpNewFile.file.getAbsolutePath();

            int r = HPatch.patch(oldPath, patchPath, newPath, 1024L * 512);
            WLLog.d(logTag, "end patch:" + r);
            // Only 0 counts as success; this IOException is caught by the catch below and wrapped
            // again.
            if (r != 0) {
                throw new IOException("apply new file fail,code=" + r);
            }
            tmpNewFileIs = new FileInputStream(tmpNewFile.file);
            StreamUtils.copyStream(tmpNewFileIs, newFileStream);
            WLLog.d(logTag, "save 2file success");
        } catch (Exception e) {
            WLLog.e(logTag, WLCGCommonUtils.getStackFromException(e));
            // Wraps the failure in an IOException carrying the full stack text and throws it
            // undeclared through rethrowUnchecked.
            throw rethrowUnchecked(new IOException("applyDelta has exception:" + WLCGCommonUtils.getStackFromException(e)));
        } finally {
            WLCGFileUtils.closeIo(tmpPathFileOs);
            WLCGFileUtils.closeIo(tmpNewFileIs);
            WLCGFileUtils.closeIo(tmpNewFile);
            WLCGFileUtils.closeIo(tmpOldFile);
            WLLog.d(logTag, "close all io");
        }
    }

    // 不经 throws 声明抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the erased cast lets any Throwable
        // escape without a throws clause; it never returns, so the caller's throw only satisfies
        // the compiler.
        throw (T) thrown;
    }

}
