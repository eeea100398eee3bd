/*
 * Deferred call to the three-argument openAutoReconnectServer overload, passing the enable flag, a
 * timeout value and a retry count in that order.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenAutoReconnectWithParamsTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean reconnectEnabled;
    public final int reconnectTimeout;
    public final int reconnectRetries;

    /**
     * Both ints are forwarded unchanged, with no range or sign check in this class.
     */
    public OpenAutoReconnectWithParamsTask(ZennoRioService zennoRioService, String openAutoReconnectServer, boolean reconnectEnabled, int reconnectTimeout, int reconnectRetries) {
        super(openAutoReconnectServer, 0);
        this.service = zennoRioService;
        this.reconnectEnabled = reconnectEnabled;
        this.reconnectTimeout = reconnectTimeout;
        this.reconnectRetries = reconnectRetries;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.openAutoReconnectServer(reconnectEnabled, reconnectTimeout, reconnectRetries);
    }
}
