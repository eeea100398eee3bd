/*
 * Queues a cursor mode change on the plugin implementation at priority 0, passing the integer mode
 * through unchanged.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetCursorModeTask extends WLCGTaskRunnable {

    public final ZennoRioService service;
    public final int cursorMode;

    public SetCursorModeTask(ZennoRioService service, String name, int cursorMode) {
        super(name, 0);
        this.service = service;
        this.cursorMode = cursorMode;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setCursorMode(cursorMode);
    }
}
