/*
 * Queues a call that switches plugin debug mode with the given level, stored with the task's name
 * and priority.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenDebugTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean debug;
    public final int level;

    public OpenDebugTask(ZennoRioService service, String name, int priority, boolean open, int level) {
        super(name,priority);
        this.service = service;
        // The constructor parameter open is stored as the debug field.
        this.debug = open;
        this.level = level;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.openDebug(debug,level);
    }
}
