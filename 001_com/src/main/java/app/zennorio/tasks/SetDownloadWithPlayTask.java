/*
 * Queues registration of a download-with-play listener on the plugin implementation at priority 0;
 * the listener object is held by this task until it runs.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.gamesdk.ZennoRioService;

public class SetDownloadWithPlayTask extends WLCGTaskRunnable {

    public final ZennoRioService service;
    public final DownloadWithPlayListener listener;

    public SetDownloadWithPlayTask(ZennoRioService service, String name, DownloadWithPlayListener listener) {
        super(name, 0);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setDownloadWithPlay(listener);
    }
}
