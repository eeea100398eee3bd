/*
 * Deferred call that sets the plugin's user agent string.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetUserAgentTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String userAgent;

    public SetUserAgentTask(ZennoRioService zennoRioService, String userAgent, String userAgent1) {
        // The first userAgent parameter is only the task name, and userAgent1 is the string that
        // is stored and applied.
        super(userAgent, 0);
        this.service = zennoRioService;
        this.userAgent = userAgent1;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setUA(userAgent);
    }
}
