/*
 * Creates remote whole and patch updaters. Each call returns a new instance, so request fields and
 * retry counters are never shared between calls.
 */
package plugin.update.remote;

import app.plugin.patch.PatchUpdateBase;
import app.plugin.patch.WholeUpdateBase;

public class PluginUpdaterFactory {

    public static class InstanceHolder {
        /**
         * Built on first access to the holder class; the null placeholder is ignored.
         */
        public static final PluginUpdaterFactory instance = new PluginUpdaterFactory(null);
    }

    public PluginUpdaterFactory(EmptyPlaceholder placeholder) {
    }

    public WholeUpdateBase createWholeUpdater() {
        return new WholePluginUpdater();
    }

    public PatchUpdateBase createPatchUpdater() {
        return new PatchPluginUpdater();
    }

}
