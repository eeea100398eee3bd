package archive.patch.core.diff.apply.impl;

import app.delta.stream.io.StreamFormat;
import archive.patch.core.diff.apply.DiffFactory;

/** The registered applier factory; none is registered by default. */
public class DiffRegistry {
    private static final DiffRegistry INSTANCE = new DiffRegistry();

    public DiffFactory<StreamFormat> factory;

    public static DiffRegistry getInstance() {
        return INSTANCE;
    }
}
