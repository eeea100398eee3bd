package archive.patch.core.diff.apply;

import java.io.File;

/** Builds newFile from oldFile and a patch file. */
public interface DiffApplier {
    void applyPatch(File oldFile, File patchFile, File newFile);
}
