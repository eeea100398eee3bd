/*
 * Picks its DiffApplier once, in the constructor, from the DiffRegistry singleton, then forwards
 * each applyPatch call to it unchanged.
 */
package plugin.patch;

import java.io.File;

import app.delta.stream.io.StreamFormat;
import app.plugin.patch.PatchApplier;
import archive.patch.core.diff.apply.DiffApplier;
import archive.patch.core.diff.apply.DiffFactory;
import archive.patch.core.diff.apply.impl.ArchiveDiffFactory;
import archive.patch.core.diff.apply.impl.DefaultDiffApplier;
import archive.patch.core.diff.apply.impl.DiffRegistry;

@Deprecated
public class LegacyPatcher implements PatchApplier {

    public DiffApplier patcher;

    public LegacyPatcher() {
        DiffRegistry diffRegistry = DiffRegistry.getInstance();
        StreamFormat format = StreamFormat.ARCHIVE;
        DiffFactory<StreamFormat> factory = diffRegistry.factory;
        // Without a registered factory it falls back to DefaultDiffApplier; otherwise the factory
        // is cast to ArchiveDiffFactory, which throws ClassCastException for any other factory
        // type.
        if (factory == null) {
            patcher = new DefaultDiffApplier();
        } else {
            patcher = ((ArchiveDiffFactory) factory).create(format);
        }
    }

    @Override
    public void applyPatch(File file, File file1, File file2) {
        patcher.applyPatch(file,file1,file2);
    }
}
