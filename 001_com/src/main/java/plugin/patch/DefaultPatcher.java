/*
 * Forwards applyPatch, arguments in the same order, to a StreamPatcher created once per
 * DefaultPatcher.
 */
package plugin.patch;

import java.io.File;

import app.plugin.patch.PatchApplier;
import archive.patch.core.diff.apply.DiffApplier;

@Deprecated
public class DefaultPatcher implements PatchApplier {

    public DiffApplier patcher;

    public DefaultPatcher() {
        patcher = new StreamPatcher();
    }

    @Override
    public void applyPatch(File file, File file1, File file2) {
        patcher.applyPatch(file, file1, file2);
    }
}
