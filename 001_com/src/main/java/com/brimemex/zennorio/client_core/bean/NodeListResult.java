/*
 * Wraps the node list under "nodeResult"; getNodeResult returns the held list itself, which is
 * null when the key is missing.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 云游戏SDK返回的节点列表 (WLCGConfig.getNodeList)
 */
public class NodeListResult {

    @SerializedName("nodeResult")
    private List<NodeBean> nodeResult;

    public List<NodeBean> getNodeResult() {
        return nodeResult;
    }
}
