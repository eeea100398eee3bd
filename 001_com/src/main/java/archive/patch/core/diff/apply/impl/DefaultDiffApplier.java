/*
 * Applies a patch by reading the whole old file and the whole patch into memory. The patched bytes
 * are written to the given stream.
 */
package archive.patch.core.diff.apply.impl;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import archive.patch.core.diff.apply.PatchException;
import io.sigpipe.jbsdiff.Patch;

/** Applies a bsdiff patch (io.sigpipe:jbsdiff) to the old file; a failure is a PatchException. */
public class DefaultDiffApplier extends AbstractStreamApplier {

    @Override
    public void applyStream(File oldFile, InputStream patchStream, OutputStream newFileStream) {
        try {
            // Both inputs are read in full first, so memory use grows with the sizes of the old
            // file and the patch.
            Patch.patch(Files.readAllBytes(oldFile.toPath()), patchStream.readAllBytes(), newFileStream);
        } catch (Exception e) {
            throw DefaultDiffApplier.<RuntimeException>rethrow(new PatchException("apply patch fail:" + e));
        }
    }

    /**
     * The unchecked cast to a type parameter lets the checked PatchException leave applyStream
     * without being declared. Callers catching Exception still receive a PatchException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
