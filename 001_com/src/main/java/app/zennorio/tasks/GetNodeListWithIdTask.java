/*
 * Deferred getNodeList request scoped by a node id, calling the two-argument overload with the id
 * and a ResultCallBackListener.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.ZennoRioService;

/**
 * 获取节点列表
 */
public class GetNodeListWithIdTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String nodeId;
    public final ResultCallBackListener listener;

    public GetNodeListWithIdTask(ZennoRioService zennoRioService, String getNodeList, String nodeId, ResultCallBackListener listener) {
        super(getNodeList, 0);
        this.service = zennoRioService;
        this.nodeId = nodeId;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        // nodeId is passed through exactly as given, with no null or empty check in this class,
        // and the overload is chosen by the extra String argument.
        service.mGamePluginImpl.getNodeList(nodeId, listener);
    }
}
