/*
 * Deferred task that initialises the manager's crash catch object with the plugin's Application;
 * name and delay go unchanged to WLCGTaskRunnable.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGTaskRunnable;

public class InitSdkTask extends WLCGTaskRunnable {
    public final CrashCatchManager manager;
    public InitSdkTask(CrashCatchManager manager, String name,int delay) {
        super(name, delay);
        this.manager = manager;
    }

    @Override
    public void runImpl() {
        CrashCatchManager.getCrashCatch(this.manager).init(CrashCatchManager.getPlugin(this.manager).getApplication());
    }
}
