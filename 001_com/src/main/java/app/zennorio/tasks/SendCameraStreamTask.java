/*
 * Queues one encoded camera frame for the plugin implementation, always at priority 0.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SendCameraStreamTask extends WLCGTaskRunnable {

    public final ZennoRioService service;
    public final byte[] data;

    public SendCameraStreamTask(ZennoRioService service, String name, byte[] data) {
        super(name, 0);
        this.service = service;
        // Only the array reference is stored, so later changes by the caller are visible when the
        // task runs.
        this.data = data;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.sendCameraEncodeStream(data);
    }
}
