/*
 * Hands out a fresh whole or patch updater on each call; InstanceHolder keeps one shared factory,
 * built with a null token.
 */
package app.plugin.update;

import app.plugin.patch.PatchUpdateBase;
import app.plugin.patch.WholeUpdateBase;

public class UpdaterFactory {

    public static class InstanceHolder {
        public static final UpdaterFactory INSTANCE = new UpdaterFactory(null);
    }

    public UpdaterFactory(UpdateToken token) {

    }

    public WholeUpdateBase createWholeUpdater() {
        return new LocalWholePluginUpdater();
    }

    public PatchUpdateBase createPatchUpdater() {
        return new LocalPatchPluginUpdater();
    }

}
