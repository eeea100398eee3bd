/*
 * One node's name and int status code, read as sent; the status is zero when absent.
 */
package com.brimemex.zennorio.client_core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端节点状态 (GET query/nodeList)
 */
public class NodeItem {

    @SerializedName("node")
    public String node;

    @SerializedName("nodeStatus")
    public int nodeStatus;
}
