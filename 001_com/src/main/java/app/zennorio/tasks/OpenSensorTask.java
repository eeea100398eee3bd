/*
 * Deferred call that turns the game plugin's sensor input on or off.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenSensorTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean sensorEnabled;

    public OpenSensorTask(ZennoRioService zennoRioService, String openSensor, boolean sensorEnabled) {
        super(openSensor, 0);
        this.service = zennoRioService;
        this.sensorEnabled = sensorEnabled;
    }

    @Override
    public void runImpl() {
        // mGamePluginImpl is read only when the task runs.
        service.mGamePluginImpl.openSensor(sensorEnabled);
    }
}
