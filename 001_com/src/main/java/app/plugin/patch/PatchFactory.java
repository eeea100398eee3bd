package app.plugin.patch;

import app.plugin.update.UpdaterFactory;
import app.plugin.patch.merge.PatcherFactory;
import plugin.update.remote.PluginUpdaterFactory;

public class PatchFactory {

    /**
     * The nested holder creates the singleton only when INSTANCE is first accessed.
     */
    public static class Holder {
        public static final PatchFactory INSTANCE = new PatchFactory();
    }
    private PatchFactory(){

    }

    // 按类型的声明序号选择实现，序号 0 及其他走默认实现
    public PatchApplier getPatcher(PatchType type) {
        PatchApplier patcher;
        // Dispatches on PatchType declaration order, so reordering the constants changes the
        // chosen patcher. A null type throws NullPointerException.
        switch (type.ordinal()) {
            case 1:
                patcher = PatcherFactory.Holder.INSTANCE.createDefaultPatcher();
                break;
            case 2:
                patcher = PatcherFactory.Holder.INSTANCE.createPatcher();
                break;
            default:
                patcher = PatcherFactory.Holder.INSTANCE.createLegacyPatcher();
                break;
        }
        return patcher;
    }
    public PatchUpdateBase getPatchSource(PluginSource source){
        PatchUpdateBase base;
        // Ordinal 0 uses UpdaterFactory, and every other source uses PluginUpdaterFactory.
        switch (source.ordinal()){
            case 0:
                base = UpdaterFactory.Holder.INSTANCE.createPatchUpdater();
                break;
            default:
                base = PluginUpdaterFactory.Holder.INSTANCE.createPatchUpdater();
                break;
        }
        return base;
    }

    public WholeUpdateBase getPluginUpdater(PluginSource source){
        WholeUpdateBase base;
        // Uses the same ordinal split as getPatchSource, so keep both in step when PluginSource
        // changes.
        switch (source.ordinal()){
            case 0:
                base = UpdaterFactory.Holder.INSTANCE.createWholeUpdater();
                break;
            default:
                base = PluginUpdaterFactory.Holder.INSTANCE.createWholeUpdater();
                break;
        }
        return base;
    }


}
