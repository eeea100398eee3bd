/*
 * Queues one call to the plugin implementation's genericMethod, carrying the method enum and
 * string parameter captured at construction, with the name and priority handed to
 * WLCGTaskRunnable.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.gamesdk.ZennoRioService;

public class GenericMethodTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final GenericMethodEnum method;
    public final String param;

    public GenericMethodTask(ZennoRioService service, String name, int priority, GenericMethodEnum method, String param) {
        super(name,priority);
        this.service = service;
        this.method = method;
        this.param = param;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.genericMethod(method,param);
    }
}
