/*
 * Singleton that maps a patch type or plugin source to a concrete patcher or updater, delegating
 * creation to the singletons of other factories. Every choice switches on an enum ordinal, so
 * reordering the enum constants changes which implementation is returned.
 */
package app.plugin.patch;

import app.plugin.update.UpdaterFactory;
import plugin.update.remote.PluginUpdaterFactory;

public class PatchFactory {

    /**
     * The holder class defers creating the single instance until INSTANCE is first read, and the
     * private constructor prevents any other instance.
     */
    public static class Holder {
        public static final PatchFactory INSTANCE = new PatchFactory();
    }
    private PatchFactory(){

    }

    // 按类型的声明序号选择实现，序号 0 及其他走默认实现
    public PatchApplier getPatcher(PatchType type) {
        PatchApplier patcher;
        // Ordinal 1 yields the default patcher, ordinal 2 the plain patcher, and ordinal 0 or any
        // other value the legacy patcher. A null type throws when ordinal() is called.
        switch (type.ordinal()) {
            case 1:
                patcher = plugin.patch.PatchFactory.InstanceHolder.INSTANCE.createDefaultPatcher();
                break;
            case 2:
                patcher = plugin.patch.PatchFactory.InstanceHolder.INSTANCE.createPatcher();
                break;
            default:
                patcher = plugin.patch.PatchFactory.InstanceHolder.INSTANCE.createLegacyPatcher();
                break;
        }
        return patcher;
    }
    public PatchUpdateBase getPatchSource(PluginSource source){
        PatchUpdateBase base;
        // Ordinal 0 uses the app updater factory; every other source uses the remote plugin
        // updater factory.
        switch (source.ordinal()){
            case 0:
                base = UpdaterFactory.InstanceHolder.INSTANCE.createPatchUpdater();
                break;
            default:
                base = PluginUpdaterFactory.InstanceHolder.instance.createPatchUpdater();
                break;
        }
        return base;
    }

    public WholeUpdateBase getPluginUpdater(PluginSource source){
        WholeUpdateBase base;
        // Same split by source as getPatchSource, but returns a whole-file updater instead of a
        // patch updater.
        switch (source.ordinal()){
            case 0:
                base = UpdaterFactory.InstanceHolder.INSTANCE.createWholeUpdater();
                break;
            default:
                base = PluginUpdaterFactory.InstanceHolder.instance.createWholeUpdater();
                break;
        }
        return base;
    }


}
