/*
 * Queues plugin initialization with the app id, secret and channel captured at construction,
 * passing name and priority to WLCGTaskRunnable.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class InitPluginTask extends WLCGTaskRunnable {

    public final ZennoRioService service;
    public final String appId;
    public final String secret;
    public final String channel;

    public InitPluginTask(ZennoRioService service, String name, int priority, String appId, String secret, String channel) {
        super(name, priority);
        this.service = service;
        this.appId = appId;
        this.secret = secret;
        this.channel = channel;
    }

    @Override
    public void runImpl() {
        // The Application is read from service.mGamePlugin when the task runs, not when it is
        // built.
        service.mGamePluginImpl.init(appId, service.mGamePlugin.getApplication(), secret, channel);
    }
}
