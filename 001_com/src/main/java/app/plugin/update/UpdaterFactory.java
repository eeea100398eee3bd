package app.plugin.update;

import app.plugin.patch.PatchUpdateBase;
import app.plugin.patch.WholeUpdateBase;

public class UpdaterFactory {

    public static class InstanceHolder {
        public static final UpdaterFactory INSTANCE = new UpdaterFactory(null);
    }

    public UpdaterFactory(UpdateToken token) {

    }

    /**
     * Each create call returns a new updater. The shared INSTANCE holds no state.
     */
    public WholeUpdateBase createUpdater() {
        return new LocalWholePluginUpdater();
    }

    public PatchUpdateBase createWholeUpdater() {
        return new LocalPatchPluginUpdater();
    }

}
