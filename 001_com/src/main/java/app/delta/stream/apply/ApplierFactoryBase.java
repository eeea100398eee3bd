package app.delta.stream.apply;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/** Applies a patch stream through the applier its subclass makes. */
public abstract class ApplierFactoryBase {

    public abstract StreamDiffApplier createStreamDiffApplier();

    public void applyStream(File oldFile, InputStream patchStream, OutputStream newFileStream) {
        createStreamDiffApplier().applyStream(oldFile, patchStream, newFileStream);
    }
}
