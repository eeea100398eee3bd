/*
 * Gives a new DefaultDiffApplier on every call, whatever format is passed.
 */
package archive.patch.core.diff.apply.impl;

import app.delta.stream.io.StreamFormat;
import archive.patch.core.diff.apply.DiffApplier;
import archive.patch.core.diff.apply.DiffFactory;

public class ArchiveDiffFactory implements DiffFactory<StreamFormat> {
    @Override
    public DiffApplier create(StreamFormat format) {
        return new DefaultDiffApplier();
    }
}
