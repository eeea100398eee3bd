/*
 * Deferred getNodeList request whose results are delivered through a ResultCallbackWrapper rather
 * than a plain ResultCallBackListener.
 */
package app.zennorio.tasks;

import com.obrevo.utils.WLCGTaskRunnable;
import com.eldanex.gamesdk.ZennoRioService;

import app.plugin.install.ResultCallbackWrapper;

/**
 * 获取节点列表
 */
public class GetNodeListTask extends WLCGTaskRunnable {
    public final ZennoRioService service;
    public final ResultCallbackWrapper nodeInfoCallback;

    /**
     * nodeInfoCallback1 is the callback that is stored, and getNodeList is only the task name
     * passed to the superclass.
     */
    public GetNodeListTask(ZennoRioService zennoRioService, String getNodeList, ResultCallbackWrapper nodeInfoCallback1) {
        super(getNodeList, 0);
        this.service = zennoRioService;
        this.nodeInfoCallback = nodeInfoCallback1;
    }

    @Override
    public void runImpl() {
        service.mGamePluginImpl.getNodeList(nodeInfoCallback);
    }
}
