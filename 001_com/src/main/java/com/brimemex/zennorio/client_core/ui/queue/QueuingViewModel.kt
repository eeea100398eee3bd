/*
 * Drives the queue screen's network calls: leaving a node's queue, refreshing the status of queued
 * nodes, and asking the server to start a session on a chosen node. Each request is sent with
 * enqueue, and its callback reports back only through the four LiveData fields the screen
 * observes: the node list, the start result, the failed response and a load state. On the start
 * path a failed reply produces two state values in a row, so those states go through postState to
 * keep both in order.
 */
package com.brimemex.zennorio.client_core.ui.queue

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.lifecycle.MutableLiveData
import com.evdavan.sdk.EvdavanPlatform
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.NodeItem
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.StartGameInfo
import com.brimemex.zennorio.client_core.util.GameConfigStore
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.state.LoadState
import com.brimemex.zennorio.common.base.BaseViewModel
import com.brimemex.zennorio.common.util.DebugLog
import com.brimemex.zennorio.common.util.DisplayUtils
import com.brimemex.zennorio.common.util.JsonUtils
import com.eldanex.gamesdk.WLCGConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * 排队viewModel
 */
class QueuingViewModel : BaseViewModel() {

    private val tag = "QueuingViewModel"
    /**
     * Obtained once per view model instance and shared by every request below.
     */
    private val apiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)
    val startGameInfoLiveData = MutableLiveData<StartGameInfo>()    // 游戏信息
    val responseLiveData = MutableLiveData<ResponseCommon<*>>()     // 错误消息
    val nodeListLiveData = MutableLiveData<List<NodeBean>>()        // 节点列表
    val stateLiveData = MutableLiveData<LoadState>()                // 加载状态

    /**
     * Each state is posted as its own main-thread task. LiveData.postValue keeps only the latest
     * value when several are posted before the main thread runs, so two back-to-back postValue
     * calls such as ResponseError then StateDone would lose the first.
     */
    private fun postState(state: LoadState) {
        Handler(Looper.getMainLooper()).post { stateLiveData.value = state }
    }

    /**
     * 退出排队
     */
    fun quitQueue(context: Context?, nodeBean: NodeBean) {
        // With no context nothing is sent. The reply is only logged on success, and nothing is
        // posted to any LiveData either way.
        if (context == null) return
        apiService.quitQueue(ZennoRioUrls.queueQuitUrl, ApiParams.buildNodeParams(context, nodeBean.nodeId)).enqueue(object : ResponseCallback<Void>() {
            override fun onSuccess(common: ResponseCommon<Void>) {
                DebugLog.info(tag, "exitQueue: success")
            }
        })
    }

    /**
     * 获取节点信息
     */
    fun loadNodes(context: Context?, queueList: List<NodeBean>) {
        // A null context returns before the loading state starts, so no loadingDone is owed.
        if (context == null) return
        loading()
        apiService.nodeList(ZennoRioUrls.nodeListUrl, ApiParams.buildAuthParamsAlt(context)).enqueue(object : ResponseCallback<List<NodeItem>>() {
            override fun onSuccess(common: ResponseCommon<List<NodeItem>>) {
                loadingDone()
                // The output follows the server's order, not queueList's. For each returned node,
                // the first queued bean with the same id gets the server status written into it in
                // place and is added. Queued nodes the server omits are dropped, and an id the
                // server repeats adds the same bean twice. Example: queue [A, B] and server
                // [B(busy), C] give [B] with status busy.
                val data = mutableListOf<NodeBean>()
                val result = common.result
                // A null result posts nothing, so observers keep the previous list; an empty
                // result posts an empty list.
                if (result != null) {
                    for (nodeItem in result) {
                        for (nodeBean in queueList) {
                            if (nodeItem.node == nodeBean.nodeId) {
                                nodeBean.nodeStatus = nodeItem.nodeStatus
                                data.add(nodeBean)
                                break
                            }
                        }
                    }
                    nodeListLiveData.postValue(data)
                }
            }

            override fun onNonSuccess(common: ResponseCommon<List<NodeItem>>?) {
                super.onNonSuccess(common)
                loadingDone()
            }

            override fun onRequestError(logCatMsg: String?, e: Exception?) {
                super.onRequestError(logCatMsg, e)
                loadingDone()
            }
        })
    }

    /**
     * 开启游戏
     */
    fun startZennoRio(context: Context, nodeBean: NodeBean, insets: WindowInsets?) {
        // The request carries the node id, a clientSubmit JSON string with the stream settings,
        // and a clientExt JSON string holding the safe-zone command line.
        val params = HashMap<String, String>()
        params["node"] = nodeBean.nodeId

        val appClientSubmit = JSONObject()
        try {
            appClientSubmit.put("bizData", WLCGConfig.getBizData())
            // 制定Resolution
            val size = DisplayUtils.getRealScreenSize(context as Activity)
            // The short side always comes first regardless of orientation, so a 2400 by 1080
            // screen gives "1080x2400".
            val resolution = size.shortSide.toString() + "x" + size.longSide
            appClientSubmit.put("resolution", resolution)
            // 指定CodecType
            appClientSubmit.put("codecType", WLCGConfig.getMediaCodecType().toString())
            // 指定BitRate
            val account = EvdavanPlatform.getInstance().getCurrentAccount(context)
            // With no current account, the bitrate key is looked up under user id 0.
            val keyBitRate =
                GameConfigStore.getBitrateId(context, account?.userId ?: 0L)
            appClientSubmit.put(
                "bitRate",
                ClientStateManager.getInstance().getBitRate(keyBitRate).toString()
            )
            // 指定Fps
            appClientSubmit.put("fps", ClientStateManager.getInstance().resolutionId.toString())
        } catch (e: JSONException) {
            // A failed put skips the remaining keys, but the request is still sent with whatever
            // was added before it.
            DebugLog.warn(tag, "startZennoRio: JSONException ", e)
        }
        params["clientSubmit"] = appClientSubmit.toString()

        val clientExtMap = HashMap<String, String>()
        // 编辑CmdLine
        val builder = StringBuilder()
        var safeInsetLeft = 0
        var safeInsetRight = 0
        var safeInsetTop = 0
        var safeInsetBottom = 0
        // Cutouts are read only on API 28 (P) and above with non-null insets; otherwise all four
        // paddings stay 0.
        val cutout: DisplayCutout? =
            if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                insets.displayCutout
            } else {
                null
            }
        if (cutout != null) {
            safeInsetLeft = cutout.safeInsetLeft
            safeInsetRight = cutout.safeInsetRight
            safeInsetTop = cutout.safeInsetTop
            safeInsetBottom = cutout.safeInsetBottom
        }
        builder.append("-SafeZonePaddingLeft=" + safeInsetLeft)
            .append(" -SafeZonePaddingRight=" + safeInsetRight)
            .append(" -SafeZonePaddingTop=" + safeInsetTop)
            .append(" -SafeZonePaddingBottom=" + safeInsetBottom)
        // Example with an 80 px top cutout: "-SafeZonePaddingLeft=0 -SafeZonePaddingRight=0
        // -SafeZonePaddingTop=80 -SafeZonePaddingBottom=0".
        clientExtMap["cmdLine"] = builder.toString()
        params["clientExt"] = JsonUtils.toJson(clientExtMap)

        ApiParams.appendAuthParams(context, params)
        apiService.start(ZennoRioUrls.startUrl, params)
            .enqueue(object : ResponseCallback<StartGameInfo>() {
                override fun onSuccess(common: ResponseCommon<StartGameInfo>) {
                    // Only one state value is posted here, so plain postValue cannot drop a state.
                    startGameInfoLiveData.postValue(common.result)
                    stateLiveData.postValue(LoadState.StateDone())
                }

                override fun onNonSuccess(common: ResponseCommon<StartGameInfo>?) {
                    super.onNonSuccess(common)

                    // The failed reply, which may be null, goes to responseLiveData alongside the
                    // ResponseError state.
                    responseLiveData.postValue(common)
                    postState(LoadState.ResponseError())
                    postState(LoadState.StateDone())
                }

                override fun onRequestError(logCatMsg: String?, e: Exception?) {
                    super.onRequestError(logCatMsg, e)

                    // Transport errors report Failure rather than ResponseError, then StateDone.
                    postState(LoadState.Failure())
                    postState(LoadState.StateDone())
                }
            })
    }
}
