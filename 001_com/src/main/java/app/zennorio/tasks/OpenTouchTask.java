/*
 * Deferred call that enables or disables touch handling for the plugin's surface view through
 * openTouchForSurfaceView.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

public class OpenTouchTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final boolean touchEnabled;

    public OpenTouchTask(ZennoRioService zennoRioService, String openTouch, boolean touchEnabled) {
        super(openTouch, 0);
        // The openTouch string is only the task name, and touchEnabled is the value applied.
        this.service = zennoRioService;
        this.touchEnabled = touchEnabled;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.openTouchForSurfaceView(touchEnabled);
    }
}
