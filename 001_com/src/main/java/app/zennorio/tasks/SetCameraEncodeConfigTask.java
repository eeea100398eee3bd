/*
 * Deferred call that passes a camera encode config string to the game plugin.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class SetCameraEncodeConfigTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String config;
    public SetCameraEncodeConfigTask(ZennoRioService zennoRioService, String cameraEncodeConfig, String config) {
        // cameraEncodeConfig names the task, and config is the value applied.
        super(cameraEncodeConfig,0);
        this.service = zennoRioService;
        this.config = config;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setCameraEncodeConfig(config);
    }
}
