package app.plugin.core.install;

import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

/** Runs what the version list chose: code 0 with the patch and/or whole update (or none), 2 to reset to the base. */
public interface UpdateDispatchHandler {
    void dispatchUpdate(int code, WLPatchPluginUpdate patchUpdate, WLPluginUpdate wholeUpdate, String updateMessage);
}
