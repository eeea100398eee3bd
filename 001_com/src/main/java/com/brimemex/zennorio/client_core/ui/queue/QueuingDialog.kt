/*
 * Shows the queue rank, size and estimated wait for one node, and polls the view model until the
 * server returns a schedule, at which point it closes itself and passes the result and node to
 * onStartGame. Polling runs on a main-thread handler: onReady posts the first timeoutWhat message,
 * each StateDone posts the next one, and onDestroyView removes any pending message. Switching
 * nodes goes from requestNodeList through viewModel.loadNodes and nodeListLiveData into the
 * picker, and a pick restarts the request for the new node at once. The arguments must hold
 * "start_game_info" and "node_bean" before initViews runs, because later steps read the lateinit
 * fields.
 */
package com.brimemex.zennorio.client_core.ui.queue

import android.content.DialogInterface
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
import android.view.WindowInsets
import android.view.WindowManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.NodeListResult
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.StartGameInfo
import com.brimemex.zennorio.client_core.bean.event.LogoutEvent
import com.brimemex.zennorio.client_core.databinding.CgDialogQueuingBinding
import com.brimemex.zennorio.client_core.ui.LoadingDialog
import com.brimemex.zennorio.client_core.ui.NodeSelectFragment
import com.brimemex.zennorio.common.state.LoadState
import com.brimemex.zennorio.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.zennorio.common.util.ClickThrottle
import com.brimemex.zennorio.common.util.DebugLog
import com.brimemex.zennorio.common.util.JsonUtils
import com.brimemex.zennorio.common.util.ToastUtils
import com.brimemex.zennorio.common.widget.CheckboxDialog
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.gamesdk.WLCGConfig

/**
 * Shows the queue state for one node and polls the server while waiting. onStartGame runs once the
 * server returns a non-empty schedule; a dialog restored with its screen gets it from the screen again.
 */
class QueuingDialog(var onStartGame: (StartGameInfo, NodeBean) -> Unit = { _, _ -> }) : BaseViewBindingVMDialogFragment<QueuingViewModel, CgDialogQueuingBinding>() {
    // Holds the queue data from the arguments and is shown by onReady; later updates come only
    // from startGameInfoLiveData.
    lateinit var startGameInfo: StartGameInfo
    // The node being queued for; every poll, the start callback and quitQueue read this field, so
    // a node switch takes effect everywhere.
    lateinit var queueNodeBean: NodeBean
    private var loadingDialog: LoadingDialog? = null
    private var nodeSelectFragment: NodeSelectFragment? = null
    private var exitDialog: CheckboxDialog? = null
    // Counts every response on responseLiveData, including token failures. It is not reset here,
    // so the third one over the dialog's life closes it.
    private var failCount = 0
    private var closeListener: CloseListener? = null

    private val logTag = "QueuingDialog"
    // The single message code used to schedule and cancel polls; removeMessages with this code
    // stops the chain.
    private val timeoutWhat = 10001

    override fun getLogTag() = logTag

    fun setCloseListener(listener: CloseListener?) {
        this.closeListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.cg_dialog_queuing
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // With cancel turned off, back presses and outside taps do not close the dialog; only the
        // exit prompt, failures, logout or a game start do.
        isCancelable = false
        arguments?.let {
            // The !! throws if a key is missing. Without any arguments both fields stay unset, and
            // onReady would throw when it reads them.
            startGameInfo = it.getParcelable<StartGameInfo>("start_game_info")!!
            queueNodeBean = it.getParcelable("node_bean")!!
        }

        binding.btnExitQueue.setOnClickListener {
            if (ClickThrottle.isDoubleClick()) return@setOnClickListener
            showExitQueueDialog()
        }

        binding.tvSwitch.setOnClickListener {
            requestNodeList()
        }
    }

    override fun observeViewModel() {
        viewModel.startGameInfoLiveData.observe(this) {
            DebugLog.info(logTag, "startGameInfoLiveData observe: ")
            // An empty schedule means the game has not started. Only the two listed statuses
            // refresh the text; any other status leaves the view as it was.
            if (TextUtils.isEmpty(it.schedule)) {
                if (it.status == 9001 || it.status == 9002) {
                    // 排队ing
                    updateQueueInfo(it)
                }
            } else {
                // The picker and the exit prompt are closed before the hand-off so neither one
                // stays open over the game. onStartGame runs only after this dialog is dismissed.
                dismissChildDialogs()
                dismissAllowingStateLoss()
                onStartGame(it, queueNodeBean)
            }
        }

        viewModel.stateLiveData.observe(this) {
            if (it is LoadState.StateDone) {
                // Each finished request schedules the next poll 5 s later, so polls never overlap:
                // onReady → 5 s → startZennoRio → StateDone → 5 s → …
                handler.sendEmptyMessageDelayed(timeoutWhat, 5000)
            }
        }

        viewModel.responseLiveData.observe(this) {
            // token失效，关闭排队页面
            if (it.code == 10004) {
                // Other observers of LogoutEvent can react to the expired token; this dialog
                // closes, but the count below still goes up.
                LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
                dismissAllowingStateLoss()
                ToastUtils.showToast(context, it.message)
            } else {
                ToastUtils.showToast(context, it.message)
            }
            // Worked example: three error responses in a row bring failCount to 1, 2 and then 3.
            // The third one shows the failure toast and dismisses the dialog.
            failCount++
            if (failCount >= 3) {
                ToastUtils.showToast(context, getString(R.string.cg_tips_queuing_fail))
                dismissAllowingStateLoss()
            }
        }

        viewModel.nodeListLiveData.observe(this) {
            DebugLog.info(logTag, "nodeBeanListLiveData observe: ${it.size}")
            showNodeSelectFragment(it)
        }
    }

    override fun showLoading() {
        super.showLoading()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        // Both checks stop repeated calls from adding the same fragment twice. A dialog that was
        // kept because it was not visible is reused here.
        if (loadingDialog?.isAdded == false && loadingDialog?.isVisible == false) {
            loadingDialog?.showFragment(childFragmentManager,"dialog_loading")
        }
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // The reference is cleared only after a visible dialog is dismissed; otherwise the same
        // instance stays for the next showLoading.
        if (loadingDialog?.isVisible == true) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == timeoutWhat) {
                Log.e(logTag, "handleMessage: ${context}")
                // A null context means the fragment is detached, so no poll is sent. Because only
                // StateDone posts the next message, skipping here ends the polling chain.
                if (context != null) {
                    startZennoRio(queueNodeBean)
                }
            }
        }
    }

    // Returns the same handler that the polling uses, so code outside the class can post or remove
    // timeoutWhat messages.
    fun getHandler(): Handler {
        return handler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(logTag, "queuing dialog onDestroyView")
        // Drops any pending poll so that no request is made after the view is gone.
        handler.removeMessages(timeoutWhat)
        // Reverses the keep-screen-on flag that onReady sets.
        activity?.let { it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Log.i(logTag, "onDismiss: ")
        // Runs on every dismissal path: game start, exit confirm, token failure and the third
        // failure.
        closeListener?.onClose()
    }

    override fun onReady() {
        updateNodeInfo(queueNodeBean)
        updateQueueInfo(startGameInfo)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Starts the chain; the first poll runs 5 s after the dialog is ready.
        handler.sendEmptyMessageDelayed(timeoutWhat, 5000)
    }

    interface CloseListener {
        fun onClose()
    }

    private fun dismissChildDialogs() {
        if (nodeSelectFragment?.isVisible == true) {
            nodeSelectFragment?.dismissAllowingStateLoss()
        }
        if (exitDialog?.isShowing == true) {
            exitDialog?.dismiss()
        }
    }

    private fun requestNodeList() {
        showLoading()
        val startTime = System.currentTimeMillis()
        DebugLog.info(logTag, "getNodeList start: $startTime")
        // getNodeList needs the app game id from the init config; without a config no request is
        // made.
        ClientStateManager.getInstance().getInitConfig()?.let {
            WLCGConfig.getNodeList(it.appGameId, object : ResultCallBackListener {
                override fun error(code: Int, msg: String) {
                    // The callback can arrive after the dialog is hidden, and in that case nothing
                    // in the view is touched.
                    if (!isVisible) {
                        return
                    }
                    dismissLoadingDialog()
                    ToastUtils.showToast(context, getString(R.string.cg_tips_get_node_error))
                    DebugLog.warn(logTag, "getNodeList: code  = $code - msg = $msg")
                }

                override fun success(result: String) {
                    // Loading is dismissed before the visibility check, so it closes even when the
                    // result is then dropped.
                    dismissLoadingDialog()
                    DebugLog.info(logTag, "getNodeList end: ${System.currentTimeMillis() - startTime}")
                    DebugLog.info(logTag, "getNodeList succes: $result")
                    if (!isVisible) {
                        return
                    }
                    val nodeListResult = JsonUtils.fromJson(result, NodeListResult::class.java)
                    // A null or empty node list is ignored, so the picker opens only when there is
                    // at least one node.
                    if (nodeListResult?.nodeResult != null && nodeListResult.nodeResult.size > 0) {
                        viewModel.loadNodes(context,nodeListResult.nodeResult)
                    }
                }

            })
        }
    }

    private fun updateNodeInfo(nodeBean: NodeBean) {
        binding.tvNodeName.text = nodeBean.nodeName
        // The raw status is set as the background drawable level, so a level-based background can
        // follow it. Values outside 0 to 3 change the level but leave the text as it was.
        binding.tvNodeStatus.background.level = nodeBean.nodeStatus
        when (nodeBean.nodeStatus) {
            0 -> binding.tvNodeStatus.setText(R.string.cg_good)

            1 -> binding.tvNodeStatus.setText(R.string.cg_good)

            2 -> binding.tvNodeStatus.setText(R.string.cg_crowed)

            3 -> binding.tvNodeStatus.setText(R.string.cg_full)
        }
    }

    private fun buildQueuePositionText(info: StartGameInfo): SpannableStringBuilder? {
        context?.let {
            val prefix = it.getString(R.string.cg_queuing_position_prefix)
            val suffix = it.getString(R.string.cg_queuing_position_suffix)
            val builder = SpannableStringBuilder()
            builder.append(prefix)
            // Worked example: with rank 3 and queueSize 12, the text is prefix + "3" + " / " +
            // "12" + suffix. If the prefix is 5 characters long, the first span covers [5,6) and
            // the second covers [9,11).
            var spanStart = builder.length
            builder.append(info.rank.toString())
            var spanEnd = builder.length
            var colorSpan = ForegroundColorSpan(it.resources.getColor(R.color.cg_queuing_content_highlight_text_color))
            builder.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" / ")
            spanStart = builder.length
            builder.append(info.queueSize.toString())
            spanEnd = builder.length
            colorSpan = ForegroundColorSpan(it.resources.getColor(R.color.cg_queuing_content_highlight_text_color))
            // The suffix is added before the second setSpan, but the span uses the saved bounds,
            // so the suffix stays uncolored.
            builder.append(suffix)
            builder.setSpan(colorSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }
        // Returns null when detached; TextView shows null as empty text.
        return null
    }

    private fun updateQueueInfo(info: StartGameInfo) {
        // A positive vip value chooses the VIP title; zero or a negative value gives the normal
        // title.
        if (info.vip > 0) {
            binding.tvTitle.text = getString(R.string.cg_queuing_vip)
        } else {
            binding.tvTitle.text = getString(R.string.cg_queuing)
        }

        binding.tvContentLine1.setText(buildQueuePositionText(info))
        binding.tvContentLine2.text = getString(R.string.cg_queuing_waiting_time, info.estimate)
    }

    private fun showNodeSelectFragment(nodeBeanList: List<NodeBean>) {
        // A new picker is made on each switch, and only the latest one is reachable from
        // dismissChildDialogs.
        nodeSelectFragment = NodeSelectFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("node_list", ArrayList(nodeBeanList))
        bundle.putBoolean("from_switch", true)
        nodeSelectFragment?.arguments = bundle
        nodeSelectFragment?.setOnActionListener(object : NodeSelectFragment.ActionListener {
            override fun onNodeSelected(nodeBean: NodeBean) {
                DebugLog.info(logTag, "onSelectNode: ${nodeBean.nodeName}")
                // The node is stored even when the dialog is not visible, so later polls and
                // quitQueue use it.
                queueNodeBean = nodeBean
                if (isVisible) {
                    updateNodeInfo(nodeBean)
                    // Dropping the pending poll keeps only one request in flight. The 5 s chain
                    // starts again from this request's StateDone.
                    handler.removeMessages(timeoutWhat)
                    // 直接开始启动云游戏
                    startZennoRio(nodeBean)
                }
            }
            override fun onClose() {}
        })
        nodeSelectFragment?.showFragment(childFragmentManager, "nodeSelect")
    }

    private fun showExitQueueDialog() {
        val builder = CheckboxDialog.Builder(context)
        builder.setTitle(getString(R.string.cg_dialog_prompt_title))
        builder.setMessage(getString(R.string.cg_content_exit_queue))
        // Dismisses first, then tells the server to leave the queue for the current node, which
        // may be one switched to.
        builder.setPositiveButton(getString(R.string.cloud_game_confirm)) { dialog: DialogInterface?, which: Int ->
            dismissAllowingStateLoss()
            viewModel.quitQueue(context, queueNodeBean)
        }
        builder.setNegativeButton(getString(R.string.cloud_game_cancel), null)
        exitDialog = builder.create()
        exitDialog?.show()
    }

    // Sends one queue or start request for the node through the view model. The result arrives
    // through startGameInfoLiveData, stateLiveData or responseLiveData.
    private fun startZennoRio(nodeBean: NodeBean) {
        //检测是否登录
        if (EvdavanPlatform.getInstance().getCurrentAccount(context) == null) {
            DebugLog.error(logTag, "startZennoRio: not login")
            return
        }
        // rootWindowInsets exists only from API 23; on older versions null is passed to the view
        // model.
        var windowInsets: WindowInsets? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowInsets = activity?.window?.decorView?.rootWindowInsets
        }
        // No request is made without a context.
        context?.let {
            viewModel.startZennoRio(it, nodeBean,windowInsets)
        }
    }
}
