package aplugin.core;

import aplugin.core.install.InstallTracker;

/** Told by the plugin host how an install goes: suspended, done or failed, with its tracker. */
public interface InstallStateListener {
    void onInitSuspend(InstallTracker installTracker);

    void onInitSuccess(InstallTracker installTracker);

    void onInitFailure(InstallTracker installTracker);
}
