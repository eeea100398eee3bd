package aplugin.core.install;

/** The steps of a plugin install; those after INSTALL_NOP are in progress (InstallTracker). */
public enum InstallState {
    INSTALL_FAIL,
    INSTALL_NOP,
    INSTALL_LOAD,
    INSTALL_APPLICATION,
    INSTALL_DONE
}
