/*
 * Deferred single-node query that calls the two-argument getNode overload with a node id and a
 * listener, with no speed-measurement settings.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.ZennoRioService;

//查询单节点
public class GetNodeWithIdTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String nodeId;
    public final ResultCallBackListener listener;

    public GetNodeWithIdTask(ZennoRioService zennoRioService, String getNode, String nodeId, ResultCallBackListener listener) {
        super(getNode, 0);
        this.service = zennoRioService;
        this.nodeId = nodeId;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        // Differs from GetNodeMeasureTask only by calling the overload without the speed config
        // and flag.
        service.mGamePluginImpl.getNode(nodeId, listener);
    }
}
