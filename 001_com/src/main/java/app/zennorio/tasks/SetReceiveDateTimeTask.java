/*
 * Deferred call that passes a receive time value to the game plugin together with the plugin's
 * application.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetReceiveDateTimeTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final int receiveTime;

    public SetReceiveDateTimeTask(ZennoRioService zennoRioService, String receiveDateTime, int receiveTime) {
        super(receiveDateTime, 0);
        this.service = zennoRioService;
        this.receiveTime = receiveTime;
    }

    @Override
    public void runImpl() {
        // By run time both mGamePluginImpl and mGamePlugin must be set, because the application
        // comes from mGamePlugin.getApplication().
        service.mGamePluginImpl.setReceiveDateTime(service.mGamePlugin.getApplication(), receiveTime);
    }
}
