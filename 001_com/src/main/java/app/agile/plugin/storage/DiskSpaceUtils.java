package app.agile.plugin.storage;

import java.io.File;

public final class DiskSpaceUtils {
    private DiskSpaceUtils() {
    }

    /** Makes the folder of path and tells whether it has size bytes free. */
    public static boolean ensureSpace(long size, String path) {
        File dir = new File(path).getParentFile();
        dir.mkdirs();
        return dir.getUsableSpace() >= size;
    }
}
