/*
 * Shows a non-cancelable queue screen while a cloud game waits to start on a chosen node, and
 * keeps it current by polling. The arguments supply the first StartGameInfo and NodeBean.
 * onInitData posts a delayed message to a main-looper Handler, which calls
 * StartGameManager.startGame, and each onComplete posts the next call 5 seconds later until the
 * view is destroyed. The switch link lists nodes from the SDK, merges load status from the app
 * server and opens NodeSelectFragment, whose choice replaces queueNodeBean and restarts at once.
 * An sdkMsg, fail code 10004, three failures or a confirmed exit close the dialog.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.evdavan.sdk.EvdavanPlatform
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.ClientCore
import com.brimemex.zennorio.client_core.ColorIds
import com.brimemex.zennorio.client_core.IdIds
import com.brimemex.zennorio.client_core.LayoutIds
import com.brimemex.zennorio.client_core.StringIds
import com.brimemex.zennorio.client_core.StyleIds
import com.brimemex.zennorio.client_core.bean.InitConfig
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.NodeItem
import com.brimemex.zennorio.client_core.bean.NodeListResult
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.StartGameInfo
import com.brimemex.zennorio.client_core.bean.event.LogoutEvent
import com.brimemex.zennorio.client_core.biz.StartGameManager
import com.brimemex.zennorio.client_core.constant.ApiConstants
import com.brimemex.zennorio.client_core.net.ApiCallback
import com.brimemex.zennorio.client_core.net.ApiRequestHelper
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.common.base.BaseDialogFragment
import com.brimemex.zennorio.common.util.ClickUtils
import com.brimemex.zennorio.common.util.JsonUtils
import com.brimemex.zennorio.common.util.Logger
import com.brimemex.zennorio.common.util.ToastUtils
import com.brimemex.zennorio.common.widget.dialog.CommonDialogBuilder
import com.eldanex.bridge.listener.ResutCallBackListener
import com.eldanex.gamesdk.WLCGConfig
import retrofit2.Call
import retrofit2.Response

class QueuingDialog : BaseDialogFragment() {
    private val TAG = "QueuingDialog"

    /**
     * Lets the host handle a startGame result that carries an sdkMsg, after this dialog and any
     * open node selector have been dismissed.
     */
    interface QueuingListener {
        // 排队接口返回的 sdkMessage
        fun onSdkMessage(message: String, nodeBean: NodeBean)
    }

    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so each later show
     * builds a new instance.
     */
    private var loadingDialog: LoadingDialog? = null

    // 排队中的节点选择弹窗
    private var nodeSelectFragment: NodeSelectFragment? = null

    /**
     * Counts startGame failures over the whole life of this instance, across every poll and node
     * switch; the third one closes the dialog.
     */
    private var failCount = 0

    var listener: QueuingListener? = null

    /**
     * Must be set from the "start_game_info" argument before onInitView binds the views.
     */
    lateinit var startGameInfo: StartGameInfo

    /**
     * Starts as the "node_bean" argument and is replaced by a node picked in the selector; both
     * polling and the quit request read it.
     */
    lateinit var queueNodeBean: NodeBean

    /**
     * Maps view ids to views found under this fragment's root, so repeated lookups skip
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the full-screen dialog style without a title bar; it is set in onCreate so it is
        // in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, StyleIds.ZennoRio_Full_DialogFragment_Dimen_Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.cg_dialog_queuing, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(TAG, "queuing dialog onDestroyView")
        // 这里一定要释放消息，否则实例永远被handler持有，无法被GC
        handler.removeMessages(timeoutWhat)
        // Undoes the keep-screen-on flag that onInitData added, so the host activity can sleep
        // again once the queue screen is gone.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The cached views belong to the destroyed view tree, so the cache is emptied; a recreated
        // view then gets fresh lookups.
        clearViewCache()
    }

    override fun onInitData() {
        super.onInitData()
        // Keeps the screen on while the user waits in the queue.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 5秒后重新请求排队状态
        handler.sendEmptyMessageDelayed(timeoutWhat, 5000)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Fragment 内部使用的 findViewById 的封装
    fun findCachedView(id: Int): View? {
        // Returns a cached view first; a miss falls back to the current root view and stores only
        // a non-null result, so a lookup made before the view exists can succeed later.
        var v = viewCache[id]
        if (v == null) {
            // 如果fragment view没加载好，或者view不存在，结果null
            v = view?.findViewById(id)
            // 避免存null值
            if (v != null) {
                viewCache[id] = v
            }
        }
        return v
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        // The dialog cannot be dismissed with back or an outside tap; the exit button and its
        // confirmation are the only way to leave by hand.
        isCancelable = false
        arguments?.let {
            // Both parcelables are required: a missing value throws here, and if arguments is null
            // the lateinit fields stay unset and the next line throws.
            startGameInfo = it.getParcelable("start_game_info")!!
            queueNodeBean = it.getParcelable("node_bean")!!
        }
        bindNodeInfo(queueNodeBean)
        updateQueuingInfo(startGameInfo)
        (findCachedView(IdIds.btnExitQueue) as Button).setOnClickListener {
            // Drops rapid repeat taps, so only one confirmation dialog is opened.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            showExitConfirm()
        }
        (findCachedView(IdIds.tvSwitch) as TextView).setOnClickListener { fetchNodeList() }
    }

    /**
     * Message id for the poll; it is removed in onDestroyView and before a node switch.
     */
    private val timeoutWhat = 10001

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                timeoutWhat -> {
                    // A message that arrives after the fragment is detached does nothing, so a
                    // late poll cannot start a game without a context.
                    if (context != null) {
                        startZennoRioWith(queueNodeBean)
                    }
                }
            }
        }
    }

    private fun bindNodeInfo(queueNodeBean: NodeBean) {
        // 绑定节点名称
        (findCachedView(IdIds.tvNodeName) as TextView).text = queueNodeBean.nodeName
        // 设置状态drawable
        (findCachedView(IdIds.tvNodeStatus) as TextView).background.level = queueNodeBean.nodeStatus
        // 绑定节点状态
        val statusRes = when (queueNodeBean.nodeStatus) {
            // Statuses 0 and 1 share cg_good. Any status outside 0–3 leaves the label text as it
            // was, while the background level still changes.
            0, 1 -> StringIds.cg_good
            2 -> StringIds.cg_crowed
            3 -> StringIds.cg_full
            else -> -1
        }
        if (statusRes != -1) {
            (findCachedView(IdIds.tvNodeStatus) as TextView).setText(statusRes)
        }
    }

    private fun updateQueuingInfo(startGameInfo: StartGameInfo) {
        // 绑定排队信息
        (findCachedView(IdIds.tvTitle) as TextView).text = getString(
            if (startGameInfo.vip > 0) {
                StringIds.cg_queuing_vip
            } else {
                StringIds.cg_queuing
            }
        )
        (findCachedView(IdIds.tvContentLine1) as TextView).text = buildQueuingText(startGameInfo)
        (findCachedView(IdIds.tvContentLine2) as TextView).text =
            getString(StringIds.cg_queuing_waiting_time, startGameInfo.estimate)
    }

    private fun buildQueuingText(startGameInfo: StartGameInfo): SpannableStringBuilder? {
        // With no context the method returns null, and the line-1 TextView is then set to empty
        // text.
        val ctx = context ?: return null
        val prefix: String = ctx.getString(StringIds.cg_queuing_position_prefix)
        val suffix: String = ctx.getString(StringIds.cg_queuing_position_suffix)
        val sb = SpannableStringBuilder()
        var start: Int
        var end: Int
        sb.append(prefix)
        // 当前排队位置，高亮
        start = sb.length
        // The span covers only the digits of rank. For example, with a 5-character prefix, rank 12
        // and queueSize 340, "12" is colored over [5,7) and "340" over [10,13) after the
        // 3-character " / ".
        sb.append(startGameInfo.rank.toString())
        end = sb.length
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from spreading to the " / " and the suffix
        // appended afterwards.
        sb.setSpan(
            ForegroundColorSpan(ctx.resources.getColor(ColorIds.cg_queuing_content_highlight_text_color)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 正斜杠
        sb.append(" / ")
        // 总人数
        start = sb.length
        sb.append(startGameInfo.queueSize.toString())
        end = sb.length
        sb.setSpan(
            ForegroundColorSpan(ctx.resources.getColor(ColorIds.cg_queuing_content_highlight_text_color)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(suffix)
        return sb
    }

    private fun showExitConfirm() {

        val builder = CommonDialogBuilder(context)
        builder.setTitle(getString(StringIds.cg_dialog_prompt_title))
        builder.setMessage(getString(StringIds.cg_content_exit_queue))
        // Confirming closes this dialog first and then tells the server to drop the node from the
        // queue; cancel (null listener) only closes the prompt.
        builder.setPositiveButton(
            getString(StringIds.cloud_game_confirm)
        ) { _, _ ->
            dismissAllowingStateLoss()
            // 通知服务器退出排队
            quitQueue2()
        }
        builder.setNegativeButton(
            getString(StringIds.cloud_game_cancel), null
        )
        val dialog = builder.create()

        dialog.show()
    }

    private fun quitQueue2() {
        val apiService: ApiService = ApiServiceManager.getInstance().obtainService(
            ApiService::class.java
        )
        // The request is fire-and-forget: both callbacks only defer to ApiCallback, so nothing
        // here reacts to the outcome.
        apiService.quitQueue(
            ApiConstants.QUIT_QUEUE,
            ApiRequestHelper.buildQueueParams(context, queueNodeBean.nodeId)
        ).enqueue(object : ApiCallback<ResponseCommon<Void?>>() {
            override fun onFailure(callHttp: Call<ResponseCommon<Void?>>?, throwable: Throwable?) {
                super.onFailure(callHttp, throwable)
            }

            override fun onResponse(
                callHttp: Call<ResponseCommon<Void?>>?,
                res: Response<ResponseCommon<Void?>>?
            ) {
                super.onResponse(callHttp, res)
            }
        })
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        val dialog: LoadingDialog? = loadingDialog
        // Guards against adding the same fragment twice when the switch link is tapped again while
        // loading is still shown.
        if (dialog != null && !dialog.isAdded && !dialog.isVisible) {
            dialog.showDialog(childFragmentManager, "dialog_loading")
        }

    }

    private fun dismissLoading() {
        val dialog: LoadingDialog? = loadingDialog
        // Only a visible dialog is dismissed and dropped.
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
            loadingDialog = null
        }

    }

    private fun fetchNodeList() {
        // The loading dialog stays up across both requests on the success path; it closes after
        // the second request, or here when the SDK result is empty or cannot be parsed.
        showLoading()
        // 这个接口会返回所有的节点，但是没有负载状态，所以还需要调用节点列表接口
        val start: Long = System.currentTimeMillis()
        Logger.debug(TAG, "getNodeList start: $start")

        val config: InitConfig? = ClientCore.getInstance().initConfig
        // With no InitConfig nothing is requested.
        if (config != null) {
            WLCGConfig.getNodeList(config.weilingGameId, object : ResutCallBackListener {
                override fun succes(json: String) {
                    val consume: Long = System.currentTimeMillis() - start
                    Logger.debug(TAG, "getNodeList end: $consume")
                    Logger.debug(TAG, "getNodeList succes: $json")
                    // A response that arrives after the dialog is hidden is ignored.
                    if (!isVisible) {
                        return
                    }
                    val result: NodeListResult? = JsonUtils.fromJson(
                        json,
                        NodeListResult::class.java
                    )
                    if (result != null) {
                        val nodes = result.nodeResult
                        // Only a non-empty node list moves on to the status request; the loading
                        // dialog is then closed in refreshNodeStatus.
                        if (nodes != null && nodes.size > 0) {
                            refreshNodeStatus(nodes)
                            return
                        }
                    }
                    dismissLoading()
                }

                override fun error(i: Int, str: String) {
                    if (!isVisible) {
                        return
                    }
                    dismissLoading()
                    // On an SDK error, loading closes and the user sees a toast; the code and
                    // message go only to the log.
                    ToastUtils.show(context, getString(StringIds.cg_tips_get_node_error))
                    Logger.warn(TAG, "getNodeList: code  = $i - msg = $str")
                }
            })
        }

    }

    /**
     * Merges server load status into the SDK's node list before showing the selector. Requires a
     * context; without one no request is made.
     */
    private fun refreshNodeStatus(nodes: List<NodeBean>) {
        context?.let {
            ApiServiceManager.getInstance().obtainService(
                ApiService::class.java
            )
                .nodeList(
                    ApiConstants.NODE_LIST,
                    ApiRequestHelper.buildNodeListParams(it)
                ).enqueue(object : ApiCallback<ResponseCommon<List<NodeItem>>>() {
                    override fun onFailure(
                        callHttp: Call<ResponseCommon<List<NodeItem>>>?,
                        throwable: Throwable?
                    ) {
                        super.onFailure(callHttp, throwable)
                        dismissLoading()
                    }

                    override fun onResponse(
                        callHttp: Call<ResponseCommon<List<NodeItem>>>?,
                        res: Response<ResponseCommon<List<NodeItem>>>?
                    ) {
                        super.onResponse(callHttp, res)
                        dismissLoading()
                        val common = res?.body()
                        // Proceeds only when the fragment is still added, HTTP status is 200 and
                        // the body's code is 0; otherwise the loading dialog closes and nothing is
                        // shown.
                        if (!isAdded || res?.code() != 200 || common == null || common.code != 0) {
                            return
                        }
                        val nodeBeans: MutableList<NodeBean> = ArrayList<NodeBean>()
                        val list = common.result
                        if (list != null) {
                            // The result follows the server's order and keeps only matched nodes.
                            // For example, SDK nodes A, B, C and server items [C:2, A:0] give [C,
                            // A] with statuses 2 and 0, and B is dropped. A server item repeated
                            // for one node adds the same bean twice. The beans in nodes are
                            // changed in place.
                            for (item: NodeItem? in list) {
                                if (item == null) {
                                    continue
                                }
                                for (bean: NodeBean in nodes) {
                                    if (item.node == bean.nodeId) {
                                        bean.nodeStatus = item.nodeStatus
                                        nodeBeans.add(bean)
                                        break
                                    }
                                }
                            }
                            // A null server list shows nothing; an empty match still opens the
                            // selector with no entries.
                            showNodeSelectFragment(nodeBeans)
                        }
                    }
                })
        }

    }

    private fun showNodeSelectFragment(nodeBeans: List<NodeBean>) {
        nodeSelectFragment = NodeSelectFragment()
        val args = Bundle()
        args.putParcelableArrayList("node_list", ArrayList(nodeBeans))
        // Marks the selector as opened from the switch link on this queue screen.
        args.putBoolean("from_switch", true)
        nodeSelectFragment?.arguments = args
        nodeSelectFragment?.setOnNodeSelectListener(object:NodeSelectFragment.NodeSelectListener{
            override fun onClose() {

            }

            override fun onNodeSelected(nodeBean: NodeBean) {
                // Stored even when hidden, so a later poll already uses the new node.
                queueNodeBean = nodeBean
                if (!isVisible) {
                    return
                }
                // 更新主界面上的信息
                bindNodeInfo(nodeBean)
                // Drops the pending poll so the old node is not requested again right after the
                // switch.
                handler.removeMessages(timeoutWhat)
                // 切换线路的时候直接重新调用开始云游戏接口
                startZennoRioWith(nodeBean)
            }

        })
        nodeSelectFragment?.showDialog(childFragmentManager, "nodeSelect")
    }

    private fun startZennoRioWith(nodeBean: NodeBean) {
        // 第一步：检查是否登录
        if (EvdavanPlatform.getInstance().getCurrentAccount(context) == null) {
            Logger.error(TAG, "startZennoRio: not login")
            return
        }
        var rootWindowInsets: WindowInsets? = null
        // View.rootWindowInsets exists from API 23, so older devices pass null insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val view: View? = activity?.window?.decorView
            if (view != null) {
                rootWindowInsets = view.rootWindowInsets
            }
        }
        StartGameManager.getInstance()
            .startGame(context, nodeBean, rootWindowInsets,
                object : StartGameManager.StartGameCallback {
                    override fun onComplete() {
                        if (!isVisible) {
                            return
                        }
                        // Schedules the next poll, which keeps the 5-second loop going; a hidden
                        // dialog skips it and the loop stops.
                        handler.sendEmptyMessageDelayed(timeoutWhat, 5000)
                    }

                    override fun onInfo(info: StartGameInfo) {
                        if (!isVisible) {
                            return
                        }
                        // sdkMessage不为空代表属于错误信息，都需要弹框显示，
                        // 之后的处理由各个应用方决定
                        if (!TextUtils.isEmpty(info.sdkMsg)) {
                            // The dialog and any open selector close before the listener is
                            // called, so the host handles the message with the queue screen gone.
                            dismissAllowingStateLoss()
                            if (nodeSelectFragment != null && nodeSelectFragment!!.isVisible) {
                                nodeSelectFragment!!.dismissAllowingStateLoss()
                            }
                            listener?.onSdkMessage(info.sdkMsg, nodeBean)
                            return
                        }
                        // 当前状态：有排队状态才会默认处理，其余处理需要补充
                        when (info.status) {
                            // Statuses 9001 and 9002 refresh the title and rank text; any other
                            // status is left alone here.
                            9001, 9002 -> updateQueuingInfo(
                                info
                            )
                        }
                    }

                    override fun onFail(code: Int, msg: String) {
                        if (!isVisible) {
                            return
                        }
                        // Code -1 is only logged; every other code is shown to the user as a
                        // toast.
                        if (code != -1) {
                            // 登录状态过期
                            if (code == 10004) {
                                d.c.a.a.a(LogoutEvent::class.java)
                                    .b(LogoutEvent())
                                dismissAllowingStateLoss()
                            }
                            ToastUtils.show(context, msg)
                        } else {
                            Logger.warn(TAG, "onFail: $msg")
                        }
                        // Every failure seen while visible counts, including -1 and 10004, so a
                        // run of three across polls closes the dialog with the generic
                        // queuing-failed toast.
                        failCount++
                        if (failCount >= 3) {
                            ToastUtils.show(context, getString(StringIds.cg_tips_queuing_fail))
                            dismissAllowingStateLoss()
                        }
                    }
                })
    }
}
