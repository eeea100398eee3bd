/*
 * Deferred call that turns the game plugin's auto-reconnect on or off with a single flag.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenAutoReconnectTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean autoReconnectEnabled;

    public OpenAutoReconnectTask(ZennoRioService zennoRioService, String openAutoReconnect, boolean autoReconnectEnabled) {
        super(openAutoReconnect, 0);
        this.service = zennoRioService;
        this.autoReconnectEnabled = autoReconnectEnabled;
    }

    @Override
    public void runImpl() {
        // Uses the one-argument overload, whereas OpenAutoReconnectWithParamsTask calls the
        // overload that also takes two int settings.
        service.mGamePluginImpl.openAutoReconnectServer(autoReconnectEnabled);
    }
}
