/*
 * Same pattern for the debug-mode flag: the task keeps the value, and runImpl later sets it on
 * CrashCatchManager.getCrashCatch(owner) at the caller-given priority.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class SetDebugModeTask extends WLCGTaskRunnable {

    public final CrashCatchManager owner;

    public final boolean debugMode;

    public SetDebugModeTask(CrashCatchManager owner, String tag, int priority, boolean debugMode) {
        super(tag, priority);
        this.owner = owner;
        this.debugMode = debugMode;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(owner).setDebugMode(debugMode);
    }
}
