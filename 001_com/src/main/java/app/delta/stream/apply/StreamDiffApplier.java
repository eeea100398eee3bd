/*
 * Writes the new file built from an old file and a patch stream.
 */
package app.delta.stream.apply;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamDiffApplier {
    void applyStream(File oldFile, InputStream patchStream, OutputStream newFileStream);
}
