/*
 * Queues registration of a WeChat factor and callback pair on the plugin implementation at
 * priority 0. Both objects are kept by this task and passed together in a single
 * setWeChatFunCallback call.
 */
package app.zennorio.tasks;

import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.gamesdk.ZennoRioService;

public class SetWeChatCallbackTask extends WLCGTaskRunnable {

    public final ZennoRioService service;
    public final IWeChatFactor factor;
    public final IWeChatFunCallback callback;

    public SetWeChatCallbackTask(ZennoRioService service, String name, IWeChatFactor factor, IWeChatFunCallback callback) {
        super(name, 0);
        this.service = service;
        this.factor = factor;
        this.callback = callback;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.setWeChatFunCallback(factor,callback);
    }
}
