/*
 * Handles the node list answer for HomeViewModel.loadNodeList. On success it copies the server's
 * node status into the matching local NodeBean objects, sorts the matched nodes and posts them to
 * the model's node list LiveData. Non-success and request errors set the model's loadState to
 * Loading or Failure. Every outcome ends by hiding the model's loading indicator.
 */
package com.brimemex.zennorio.client_core.ui

import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.NodeItem
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.state.LoadState

internal class NodeListCallback(
    private val nodeBeanList: List<NodeBean>,
    private val model: HomeViewModel
) : ResponseCallback<MutableList<NodeItem>>() {
    override fun onSuccess(responseCommon: ResponseCommon<MutableList<NodeItem>>) {
        // The result type is non-null, so an answer without a result is not handled here.
        val nodeList: MutableList<NodeItem> =
            responseCommon.result
        val updateNodeList: MutableList<NodeBean> = mutableListOf()
        // Local nodes the server does not list are dropped; if the server lists the same node
        // twice, the same bean is added twice.
        for (nodeItem in nodeList) {
            for (nodeBean in nodeBeanList) {
                if (nodeItem.node == nodeBean.nodeId) {
                    // The status is written into the caller's own NodeBean, so the list passed to
                    // loadNodeList changes too.
                    nodeBean.nodeStatus = nodeItem.nodeStatus
                    updateNodeList.add(nodeBean)
                    // Only the first local bean with a matching id is updated.
                    break
                }
            }
        }
        // Sorts by nodeStatus ascending, then by ping ascending; a ping that cannot be read sorts last.
        updateNodeList.sortWith { o1, o2: NodeBean ->
            if (o1.nodeStatus == o2.nodeStatus) {
                (o1.pingResult?.toDoubleOrNull() ?: Double.MAX_VALUE).compareTo(o2.pingResult?.toDoubleOrNull() ?: Double.MAX_VALUE)
            } else {
                // Example: statuses 1 and 0 put the status-0 node first; with equal status, pings
                // "35" and "abc" put the 35 ms node first.
                o1.nodeStatus.compareTo(o2.nodeStatus)
            }
        }
        // Posted before loading is hidden.
        model.getNodeListLiveData().postValue(updateNodeList)
        HomeViewModel.hideLoading(model)
    }

    override fun onNonSuccess(responseCommon: ResponseCommon<MutableList<NodeItem>>?) {
        super.onNonSuccess(responseCommon)
        // Loading marks an answer that was not a success; no list is posted.
        model.loadState.setValue(LoadState.Loading())
        HomeViewModel.hideLoading(model)
    }

    override fun onRequestError(errorCode: String?, e: java.lang.Exception?) {
        super.onRequestError(errorCode, e)
        // On a request error no list is posted, so the last posted node list stays in place.
        model.loadState.setValue(LoadState.Failure())
        HomeViewModel.hideLoading(model)
    }
}
