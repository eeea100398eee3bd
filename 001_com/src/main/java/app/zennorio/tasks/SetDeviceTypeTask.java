/*
 * Queues a device type change on the plugin implementation at priority 0, passing the integer type
 * through unchanged.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetDeviceTypeTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final int deviceType;

    public SetDeviceTypeTask(ZennoRioService service, String name, int deviceType) {
        super(name, 0);
        this.service = service;
        this.deviceType = deviceType;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setDeviceType(deviceType);
    }
}
