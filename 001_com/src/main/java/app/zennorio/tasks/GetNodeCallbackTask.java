/*
 * Deferred no-argument getNode request to the game plugin, with the result going to the captured
 * listener.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.ZennoRioService;

/**
 * 查询资源
 */
public class GetNodeCallbackTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final ResultCallBackListener listener;
    public GetNodeCallbackTask(ZennoRioService zennoRioService, String getNode, ResultCallBackListener listener) {
        // The constructor's string becomes the task name, and the second superclass argument is
        // fixed at 0.
        super(getNode,0);
        this.service = zennoRioService;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.getNode(listener);
    }
}
