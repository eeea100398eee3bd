/*
 * Stream-level applier that clears the inherited closeStreams flag and sends each applyStream call
 * through a new StreamApplierFactory, passing its arguments on unchanged.
 */
package plugin.patch;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import archive.patch.core.diff.apply.impl.AbstractStreamApplier;

@Deprecated
public class StreamPatcher extends AbstractStreamApplier {

    public StreamPatcher() {
        this.closeStreams = false;
    }

    @Override
    public void applyStream(File tmpFile, InputStream patchStrem, OutputStream newFileStream) {
        new StreamApplierFactory(this).applyStream(tmpFile, patchStrem, newFileStream);
    }
}
