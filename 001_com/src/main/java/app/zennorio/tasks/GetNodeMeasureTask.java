/*
 * Deferred single-node query with speed measurement. It calls the four-argument getNode overload
 * with the node id, a MeasureSpeedConfigEnum, a boolean flag and the listener.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.ZennoRioService;

//查询单节点并测速
public class GetNodeMeasureTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final String nodeId;
    public final MeasureSpeedConfigEnum speedConfig;
    public final boolean enabled;
    public final ResultCallBackListener listener;

    /**
     * The boolean parameter speedConfig1 is stored as enabled, and the getNode string is only the
     * task name handed to the superclass, which always receives 0 as its second argument.
     */
    public GetNodeMeasureTask(ZennoRioService zennoRioService, String getNode, String nodeId, MeasureSpeedConfigEnum speedConfig, boolean speedConfig1, ResultCallBackListener listener) {
        super(getNode, 0);
        this.service = zennoRioService;
        this.nodeId = nodeId;
        this.speedConfig = speedConfig;
        this.enabled = speedConfig1;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.getNode(nodeId,
                speedConfig,
                enabled,
                listener);
    }
}
