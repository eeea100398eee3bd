/*
 * Shared factory, held in InstanceHolder with a null token, that builds a new applier per call:
 * PatchCreator by default, DefaultPatcher or LegacyPatcher from the deprecated methods.
 */
package plugin.patch;

import app.plugin.patch.PatchApplier;

/**
 * patch 工厂
 */
public class PatchFactory {

    public static class InstanceHolder {
        public static final PatchFactory INSTANCE = new PatchFactory(null);
    }

    public PatchFactory(PatchToken token) {

    }


    @Deprecated
    public PatchApplier createDefaultPatcher() {
        return new DefaultPatcher();
    }

    public PatchApplier createPatcher() {
        return new PatchCreator();
    }

    @Deprecated
    public PatchApplier createLegacyPatcher() {
        return new LegacyPatcher();
    }
}
