/*
 * Queues setting the OAID string on the plugin implementation at priority 0, passing the value
 * through unchanged.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetOaidTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String oaid;

    public SetOaidTask(ZennoRioService service, String name, String oaid) {
        super(name, 0);
        this.service = service;
        this.oaid = oaid;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setOAID(oaid);
    }
}
