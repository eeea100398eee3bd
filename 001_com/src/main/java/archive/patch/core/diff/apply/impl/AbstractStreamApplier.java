package archive.patch.core.diff.apply.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import archive.patch.core.diff.apply.DiffApplier;

/** Applies a patch given as a stream; the file form opens the patch and the new file as streams. */
public abstract class AbstractStreamApplier implements DiffApplier {

    /** Whether applyStream may close the streams it gets; applyPatch closes the ones it opened in any case. */
    public boolean closeStreams = true;

    public abstract void applyStream(File oldFile, InputStream patchStream, OutputStream newFileStream);

    @Override
    public void applyPatch(File oldFile, File patchFile, File newFile) {
        try (InputStream in = new FileInputStream(patchFile); OutputStream out = new FileOutputStream(newFile)) {
            applyStream(oldFile, in, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
