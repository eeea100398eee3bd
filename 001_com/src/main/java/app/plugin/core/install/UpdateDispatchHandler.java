package app.plugin.core.install;

import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

/** Handed the outcome of an update check: the update type and the patch and whole-package updates found. */
public interface UpdateDispatchHandler {
    void dispatchUpdate(int updateType, WLPatchPluginUpdate patchUpdate, WLPluginUpdate pluginUpdate, String message);
}
