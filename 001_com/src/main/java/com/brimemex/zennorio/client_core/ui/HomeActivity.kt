/*
 * Runs the home screen of the cloud game client: it shows an optional splash sequence, starts the
 * crash, One and activity SDKs, and switches the launch panel between its logged-out and logged-in
 * layouts as bridge login and logout results arrive. Starting a game follows one chain: the start
 * button checks the network, fetchNodeList passes a non-empty node list to the view model, the
 * node-list observer picks a node, enterZennoRio asks the view model to start, and the start-game
 * observer either launches ZennoRioActivity or opens a queue dialog. The fields selectedNode,
 * queuingShown and pendingMaterialCheck carry state between these asynchronous steps. startObserve
 * must run before the activity starts, because it registers the result launcher and the LiveData
 * observers that the click handlers depend on.
 */
package com.brimemex.zennorio.client_core.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.one.networksdk.ApiServiceManager
import com.brimemex.android.library.crashsdk.net.NetCoreAPI
import com.brimemex.android.library.crashsdk.open.CrashSDKAPI
import com.brimemex.zennorio.client_bridge.BridgeManager
import com.brimemex.zennorio.client_bridge.LoginListener
import com.brimemex.zennorio.client_bridge.LogoutListener
import com.brimemex.zennorio.client_bridge.OnInitListener
import com.brimemex.zennorio.client_bridge.activity.BridgeRegistry
import com.brimemex.zennorio.client_bridge.core.bean.event.WebCloseEvent
import com.brimemex.zennorio.client_core.ZennoRioActivity
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.bean.NodeListResult
import com.brimemex.zennorio.client_core.bean.StartGameInfo
import com.brimemex.zennorio.client_core.bean.event.LogoutEvent
import com.brimemex.zennorio.client_core.biz.SdkInitializer
import com.brimemex.zennorio.client_core.biz.UpdateManager
import com.brimemex.zennorio.client_core.util.GameConfigStore
import com.brimemex.zennorio.client_core.databinding.ActivityHomeBinding
import com.brimemex.zennorio.client_core.databinding.LayoutLaunchBinding
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment
import com.brimemex.zennorio.client_core.ui.queue.QueuingDialog
import com.brimemex.zennorio.client_core.widget.GlideRoundTransform
import com.brimemex.zennorio.client_core.widget.DialogLifecycleListener
import com.brimemex.zennorio.common.base.BaseViewBindingVMActivity
import com.brimemex.zennorio.common.util.ClickThrottle
import com.brimemex.zennorio.common.util.DeviceAppUtils
import com.brimemex.zennorio.common.util.DebugLog
import com.brimemex.zennorio.common.util.JsonUtils
import com.brimemex.zennorio.common.util.NetworkUtils
import com.brimemex.zennorio.common.util.ResourceUtils
import com.brimemex.zennorio.common.util.ToastUtils
import com.brimemex.zennorio.common.util.showDialog
import com.brimemex.zennorio.common.widget.CheckboxDialog
import com.brimemex.zennorio.common.widget.MessageDialog
import com.brimemex.onefunction.open.OneFunctionSDK
import com.eldanex.bridge.listener.ResultCallBackListener
import com.eldanex.gamesdk.WLCGConfig
import com.wellevia.activity.ActivitySDK
import com.wellevia.activity.models.GameUserInfo
import com.wellevia.framework.base.device.DeviceUtils

import java.util.ArrayList

class HomeActivity : BaseViewBindingVMActivity<HomeViewModel, ActivityHomeBinding>() {

    companion object {
        @JvmField
        var subActionKey = "sub_action"

        @JvmField
        var openCloudPayAction = "open_cloud_pay"
    }

    private val tag = "HomeActivity"
    /**
     * Bound in initViews from the view with id layoutLaunch, so the handler, the click listeners
     * and the observers must not touch it before initViews has run.
     */
    private lateinit var layoutLaunchBinding: LayoutLaunchBinding

    /**
     * These are the what codes for handler: msgShowStudio is posted 1500 ms after start,
     * msgHideSplash 3000 ms after that, and msgExitReset 2000 ms after the first back press.
     */
    private val msgShowStudio = 1
    private val msgHideSplash = 2
    private val msgExitReset = 100

    /**
     * Both values are read from string resources in initOneSdk. The id is parsed with toInt each
     * time it is used, so the resource must hold a decimal integer or a NumberFormatException is
     * thrown.
     */
    private lateinit var oneAppId: String
    private lateinit var oneAppKey: String
    /**
     * Set only in the One SDK's success callback. onStart uses it so the activity SDK is
     * re-initialised only after the One SDK is ready.
     */
    private var oneSdkInitialized = false

    /**
     * At most one timer is kept; startCountdown cancels any earlier timer before it creates a new
     * one.
     */
    private var countdownTimer: CountDownTimer? = null
    /**
     * While true, the node-list and start-game observers ignore new values. It is set whenever a
     * queue dialog is shown or re-joined, and only the dialog's close listener sets it back to
     * false.
     */
    private var queuingShown = false
    /**
     * Written by enterZennoRio before the start request, then read when the start result arrives,
     * so the queue dialog and the launch both get the chosen node.
     */
    private var selectedNode: NodeBean? = null

    // 双击返回键退出：是否已按过一次
    private var exitPending = false

    // 打开活动列表后，网页关闭时需要刷新活动素材状态
    private var pendingMaterialCheck = false

    // 当前免费时长提示是否为首次游戏奖励
    private var isFirstLoginTips = false

    /**
     * Created on demand by showLoading and cleared by dismissLoading, so the next showLoading
     * after a dismissal builds a new fragment.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Bound to the main looper, so the delayed splash and back-press messages change views on the
     * UI thread. onDestroy removes all three message codes.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The second splash step shows "ic_splash_text" when it exists and hides it after
                // another 3000 ms; otherwise the splash is hidden at once. With both images
                // present, the studio image shows from 0 ms, the text from 1500 ms, and the splash
                // is gone at 4500 ms. The launch panel is then enabled only when the user is
                // logged out, since tapping it starts login.
                msgShowStudio -> {
                    if (ResourceUtils.getDrawableId(context, "ic_splash_text") > 0) {
                        binding.ivSplash.setImageResource(ResourceUtils.getDrawableId(context, "ic_splash_text"))
                        this.sendEmptyMessageDelayed(msgHideSplash, 3000)
                    } else {
                        binding.ivSplash.visibility = View.GONE
                        layoutLaunchBinding.layoutLaunch.isEnabled = !BridgeManager.isLogin()
                    }
                }
                msgHideSplash -> {
                    binding.ivSplash.visibility = View.GONE
                    layoutLaunchBinding.layoutLaunch.isEnabled = !BridgeManager.isLogin()
                }
                // After 2000 ms the armed state expires, so a second back press later than that
                // only arms it again and does not exit.
                msgExitReset -> exitPending = false
            }
        }
    }

    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var cloudEventHandler: SdkInitializer

    override fun getLayoutId(): Int = R.layout.activity_home

    /**
     * The launch panel stays disabled until the splash ends, so taps during the splash cannot
     * start login. The crash SDK and One SDK are set up before SdkInitializer is created, and the
     * One SDK's success path loads the init config that this object later receives.
     */
    override fun initViews() {
        // layoutLaunch is bound through findViewById and LayoutLaunchBinding.bind rather than
        // through a generated field of ActivityHomeBinding.
        layoutLaunchBinding = LayoutLaunchBinding.bind(binding.root.findViewById(R.id.layoutLaunch))

        initCrashSdk()
        initOneSdk()

        cloudEventHandler = SdkInitializer(context)

        // Drawables are looked up by name, and the code treats a result above zero as found, so
        // each splash and background image is optional for a build.
        val backgroundId = ResourceUtils.getDrawableId(context, "cg_ic_background")
        if (backgroundId > 0) {
            layoutLaunchBinding.ivBackground.setImageResource(backgroundId)
        }

        layoutLaunchBinding.layoutLaunch.isEnabled = false

        // Without the studio splash, no handler message is posted and the launch panel is enabled
        // directly, whatever the login state.
        val splashId = ResourceUtils.getDrawableId(context, "ic_splash_studio")
        if (splashId > 0) {
            binding.ivSplash.setImageResource(splashId)
            handler.sendEmptyMessageDelayed(msgShowStudio, 1500)
        } else {
            binding.ivSplash.visibility = View.GONE
            layoutLaunchBinding.layoutLaunch.isEnabled = true
        }

        // The control area stays hidden until the user-info observer or a tap on the free-tips
        // banner calls showLoggedInLayout.
        layoutLaunchBinding.layoutCtrl.visibility = View.GONE

        bindClickListeners()
    }

    /**
     * On success, the One SDK callback sets the ready flag, starts the activity SDK and the API
     * service, and loads the init config, which then arrives in the init-config observer in
     * startObserve. A failure leaves all of these unset, and onStart then skips re-initialising
     * the activity SDK.
     */
    private fun initOneSdk() {
        oneAppId = getString(R.string.one_sdk_app_id)
        oneAppKey = getString(R.string.one_sdk_app_appkey)
        EvdavanPlatform.getInstance().setHideFloatView(this, "", true)
        BridgeManager.initOneSDK(this, oneAppId.toInt(), oneAppKey, object : OnInitListener {
            override fun onInitSucceed() {
                DebugLog.info(tag, "initOneSDK onInitSucceed ${DeviceUtils.getMiitOAID(context)}")
                oneSdkInitialized = true
                BridgeManager.initActivitySDK(activity, oneAppId.toInt(), oneAppKey, false)
                initApiService()
                viewModel.loadInitConfig(context)
            }

            override fun onInitFailed() {}
        })
    }

    private fun bindClickListeners() {
        // Login and logout listeners are added lazily, keyed by this class's simple name. The
        // check stops them from being added twice. onDestroy removes them, so a recreated screen
        // registers them again on its first tap.
        layoutLaunchBinding.layoutLaunch.setOnClickListener {
            if (!BridgeRegistry.getInstance().isLoginRegistered(HomeActivity::class.java.simpleName)) {
                initLoginCallbacks()
            }
            BridgeManager.login()
        }

        // ClickThrottle drops rapid repeat taps. When SdkInitializer is not ready yet, the config
        // is requested again and the same network check and node request resume from its
        // InitCallback. On a mobile network, MobileDataDialog is shown first, and its dismissal
        // continues to node selection.
        layoutLaunchBinding.btnStartGame.setOnClickListener {
            if (ClickThrottle.isDoubleClick()) return@setOnClickListener
            if (cloudEventHandler.isInitialized()) {
                if (NetworkUtils.isMobileNetwork(context)) showMobileDataDialog()
                else requestNodeSelection()
            } else {
                viewModel.loadInitConfig(context)
                cloudEventHandler.setCallback(object : SdkInitializer.InitCallback {
                    override fun onInit() {
                        if (NetworkUtils.isMobileNetwork(context)) showMobileDataDialog()
                        else requestNodeSelection()
                    }
                })
            }
        }

        // The logout result arrives only through the registered LogoutListener, so the listeners
        // are ensured here before BridgeManager.logout is called.
        layoutLaunchBinding.ivLogout.setOnClickListener {
            val builder = MessageDialog.Builder(context)
            builder.setMessage(getString(R.string.cg_confirm_logout_game))
            builder.setNegativeButton(getString(R.string.cloud_game_cancel), null)
            builder.setPositiveButton(getString(R.string.cloud_game_confirm)) {
                if (!BridgeRegistry.getInstance().isLogoutRegistered(HomeActivity::class.java.simpleName)) {
                    initLoginCallbacks()
                }
                BridgeManager.logout()
            }
            builder.create().show()
        }

        // The banner works in two steps. After a first-game reward tip, a tap shows the daily
        // reward if perDayFirstLoginGiveDuration is above zero. For example, with 30 first-game
        // minutes and 10 daily minutes, the first tap shows 10 daily minutes and the second tap
        // shows the logged-in layout. If userInfo is null on the first step, only the flag is
        // cleared, and the next tap hides the banner.
        binding.layoutLoginFreeTips.root.setOnClickListener {
            if (isFirstLoginTips) {
                isFirstLoginTips = false
                val userInfo = ClientStateManager.getInstance().userInfo
                if (userInfo != null) {
                    val minute = userInfo.perDayFirstLoginGiveDuration
                    if (minute > 0) showFreeTips(false, minute) else {
                        binding.layoutLoginFreeTips.root.visibility = View.GONE
                        showLoggedInLayout()
                        refreshUserAvatar()
                    }
                }
            } else {
                binding.layoutLoginFreeTips.root.visibility = View.GONE
                showLoggedInLayout()
                refreshUserAvatar()
            }
        }

        layoutLaunchBinding.ivScanCode.setOnClickListener {
            OneFunctionSDK.extensionAPI().launchPCScanLogin(activity) {}
        }

        // The official URL comes from a string resource looked up by name; when it is empty, the
        // button does nothing.
        layoutLaunchBinding.ivDownload.setOnClickListener {
            val url = ResourceUtils.getStringByName(context, "cg_official_url")
            if (!TextUtils.isEmpty(url)) DeviceAppUtils.openUrl(activity, url)
        }

        layoutLaunchBinding.ivSetting.setOnClickListener {
            startActivity(Intent(context, SettingActivity::class.java))
        }

        layoutLaunchBinding.ivAccountManage.setOnClickListener {
            startActivity(Intent(context, AccountManageActivity::class.java))
        }

        // The help text is formatted with the daily free minutes and the reset time point from the
        // init config; nothing is shown before that config has loaded.
        layoutLaunchBinding.ivRemainingTimeTips.setOnClickListener {
            val config = ClientStateManager.getInstance().initConfig
            if (config != null) {
                DescDialog.show(
                    supportFragmentManager,
                    getString(R.string.cg_tips_remain_time_help_title),
                    getString(R.string.cg_tips_remain_time_help_content, config.perDayFirstLoginGiveDuration, config.perDayResetTimePoint)
                )
            }
        }

        // Tab 0 of CloudPayFragment is opened here and after a game result asks for pay;
        // showRechargeDialog opens tab 1 instead.
        layoutLaunchBinding.btnRenew.setOnClickListener {
            CloudPayFragment().apply { arguments = Bundle().apply { putInt("tab", 0) } }.show(supportFragmentManager, "pay_dialog")
        }

        // The loading dialog stays up until the activity SDK answers. Success sets
        // pendingMaterialCheck, so the next WebCloseEvent refreshes the activity icon's selected
        // state once.
        layoutLaunchBinding.ivShowActivity.setOnClickListener {
            showLoading()
            BridgeManager.showActivityListWithExtend(activity, object : ActivitySDK.OnShowActivityListByTypeListener {
                override fun onFail(code: Int, msg: String) {
                    dismissLoading()
                    DebugLog.warn(tag, "showActivityListWithExtend onFail: code = $code msg = $msg")
                }

                override fun onSuccess() {
                    pendingMaterialCheck = true
                    dismissLoading()
                    DebugLog.info(tag, "showActivityListWithExtend onSuccess: ")
                }
            })
        }

        layoutLaunchBinding.btnRecharge.setOnClickListener {
            showRechargeDialog()
        }

        layoutLaunchBinding.ivMessage.setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }
    }

    /**
     * The first flag picks the reward text and also decides what the next tap on the banner does,
     * as handled in bindClickListeners.
     */
    private fun showFreeTips(first: Boolean, minute: Int) {
        isFirstLoginTips = first
        if (first) {
            binding.layoutLoginFreeTips.tvFreeTipsDesc.setText(R.string.cg_first_game_login_rewards)
        } else {
            binding.layoutLoginFreeTips.tvFreeTipsDesc.setText(R.string.cg_daily_login_rewards)
        }
        binding.layoutLoginFreeTips.root.visibility = View.VISIBLE
        binding.layoutLoginFreeTips.tvFreeTipsMinute.text = minute.toString()
    }

    /**
     * Node selection continues in onDismiss, so any way of closing this dialog leads on to
     * fetching nodes.
     */
    private fun showMobileDataDialog() {
        val dialog = MobileDataDialog()
        dialog.setListener(object : DialogLifecycleListener {
            override fun onShow(dialogFragment: DialogFragment) {}

            override fun onDismiss(dialogFragment: DialogFragment) {
                requestNodeSelection()
            }
        })
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style)
        dialog.show(supportFragmentManager, "mobile_data")
    }

    /**
     * VIP users get a different message. Ticking the checkbox stores the reminder flag, and the
     * node observers check that flag to skip this dialog next time. The negative label starts
     * formatted with 30, matching the 30000 ms timer that updates it. Because the dialog cannot be
     * cancelled, it closes only through a button or through the timer, which dismisses it without
     * entering the game.
     */
    private fun showBeforeEnterDialog(nodeBean: NodeBean) {
        var content = getString(R.string.cg_dialog_before_enter_game_message)
        val userInfo = ClientStateManager.getInstance().userInfo
        if (userInfo != null && userInfo.isVip) {
            content = getString(R.string.cg_dialog_vip_before_enter_game_message)
        }
        val builder = CheckboxDialog.Builder(context)
        builder.setTitle(getString(R.string.cg_dialog_before_enter_game_title))
        builder.setMessage(content)
        builder.setHint(getString(R.string.cg_dialog_before_enter_game_hint))
        builder.setNegativeButton(getString(R.string.cg_dialog_before_enter_game_negative, 30)) { dialog, _ ->
            cancelCountdown()
            if ((dialog as CheckboxDialog).isChecked) {
                GameConfigStore.setDurationUsageReminder(context, true)
            }
        }
        builder.setPositiveButton(getString(R.string.cg_dialog_before_enter_game_positive)) { dialog, _ ->
            cancelCountdown()
            if ((dialog as CheckboxDialog).isChecked) {
                GameConfigStore.setDurationUsageReminder(context, true)
            }
            // Only the positive button goes on to the start request; the negative button just
            // stops the timer and saves the checkbox choice.
            enterZennoRio(nodeBean)
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The countdown starts after show because it updates and dismisses this dialog instance.
        startCountdown(dialog)
    }

    /**
     * This prompt is shown for a start result with code 20001. It uses the same 30-second
     * countdown, and either button stops the timer; only the positive one opens the recharge tab.
     */
    private fun showRechargePrompt(message: String) {
        val builder = CheckboxDialog.Builder(context)
        builder.setTitle(getString(R.string.cg_dialog_no_duration_title))
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.cg_dialog_to_recharge)) { _, _ ->
            cancelCountdown()
            showRechargeDialog()
        }
        builder.setNegativeButton(getString(R.string.cg_dialog_before_enter_game_negative, 30)) { _, _ ->
            cancelCountdown()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        startCountdown(dialog)
    }

    private fun showRechargeDialog() {
        CloudPayFragment().apply { arguments = Bundle().apply { putInt("tab", 1) } }.show(supportFragmentManager, "pay_dialog")
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes that type. A
     * chosen node goes through the same reminder check as the single-node path in the node-list
     * observer.
     */
    private fun showNodeSelect(nodeList: List<NodeBean>) {
        val fragment = NodeSelectFragment()
        val args = Bundle()
        args.putParcelableArrayList("node_list", ArrayList(nodeList))
        fragment.arguments = args
        fragment.setOnActionListener(object : NodeSelectFragment.ActionListener {
            override fun onNodeSelected(nodeBean: NodeBean) {
                if (GameConfigStore.isDurationUsageReminder(context)) {
                    enterZennoRio(nodeBean)
                } else {
                    showBeforeEnterDialog(nodeBean)
                }
            }

            override fun onClose() {}
        })
        fragment.showFragment(supportFragmentManager, "nodeSelect")
    }

    /**
     * The node is stored before the request, so the asynchronous result can be matched with it.
     * rootWindowInsets exists only from API 23 (M), so older devices pass null to startGame.
     */
    private fun enterZennoRio(nodeBean: NodeBean) {
        selectedNode = nodeBean
        DebugLog.info(tag, "startZennoRio: ${nodeBean.nodeId}")
        val windowInsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) window.decorView.rootWindowInsets else null
        viewModel.startGame(context, nodeBean, windowInsets)
    }

    /**
     * The node name is added only when a node is known. The intent goes through launcher, which
     * startObserve must have registered, so that the game's result can ask for the pay dialog.
     */
    private fun launchZennoRio(startGameInfo: StartGameInfo, nodeBean: NodeBean?) {
        val intent = Intent(activity, ZennoRioActivity::class.java)
        val initConfig = ClientStateManager.getInstance().initConfig
        intent.putExtra("user_id", startGameInfo.account)
        intent.putExtra("game_id", ClientStateManager.getInstance().initConfig.appGameId)
        intent.putExtra("schedule", startGameInfo.schedule)
        if (nodeBean != null) {
            intent.putExtra("node_name", nodeBean.nodeName)
        }
        launcher.launch(intent)
    }

    /**
     * Both listeners are registered together under the same key, whichever check triggered the
     * call. A successful login hands the uid and token to ActivitySDK, then asks for user info,
     * unread count and material status. The layout switch follows later from the user-info-loaded
     * observer.
     */
    private fun initLoginCallbacks() {
        BridgeRegistry.getInstance().addLoginListener(HomeActivity::class.java.simpleName, object : LoginListener {
            override fun onLoginCancelled() {
                ToastUtils.showToast(context, "登录取消")
            }

            override fun onLoginFailed(msg: String) {
                ToastUtils.showToast(context, msg)
            }

            override fun onLoginSucceed(userId: String, token: String) {
                ActivitySDK.getInstance().setGameUserInfo(context, GameUserInfo.Builder().setAppId(oneAppId).setUid(userId).setToken(token).build())
                viewModel.loadUserInfo(context, true)
                viewModel.loadUntreatedCount(context)
                checkActivityMaterial()
            }
        })

        // The posted LogoutEvent reaches other observers, and this screen's own observer in
        // startObserve, which applies the logged-out layout as well.
        BridgeRegistry.getInstance().addLogoutListener(HomeActivity::class.java.simpleName, object : LogoutListener {
            override fun onLogoutSucceed() {
                showLoggedOutLayout()
                LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
            }

            override fun onLogoutFailed(msg: String) {}
        })
    }

    /**
     * This layout and showLoggedInLayout are exact opposites. The launch panel is enabled only
     * while logged out, because tapping it starts login.
     */
    private fun showLoggedOutLayout() {
        layoutLaunchBinding.tvLaunchHint.visibility = View.VISIBLE
        layoutLaunchBinding.layoutCtrl.visibility = View.GONE
        layoutLaunchBinding.layoutLaunch.isEnabled = true
    }

    private fun showLoggedInLayout() {
        layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
        layoutLaunchBinding.layoutCtrl.visibility = View.VISIBLE
        layoutLaunchBinding.layoutLaunch.isEnabled = false
    }

    /**
     * The API service is set up before the base class's SDK setup runs. initOneSdk's success path
     * calls initApiService again.
     */
    override fun initSdk() {
        initApiService()
        super.initSdk()
    }

    /**
     * The crash SDK starts only when both the id and key string resources are non-empty.
     */
    private fun initCrashSdk() {
        val appId = ResourceUtils.getStringByName(context, "cg_crash_app_id")
        val appKey = ResourceUtils.getStringByName(context, "cg_crash_app_key")
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            CrashSDKAPI.initCrashSDK(context, appId, appKey, NetCoreAPI.Net.NET_MAINLAND)
        }
    }

    override fun releaseUserSession() {
        ClientStateManager.getInstance().initDeviceState(context)
        UpdateManager.getInstance().checkUpdate(this)
    }

    private fun initApiService() {
        val builder = com.one.networksdk.InitConfig.Builder().setDebugMode(DebugLog.isEnabled())
        ApiServiceManager.getInstance().init(context, builder.build())
    }

    /**
     * The timer runs for 30000 ms with 1000 ms ticks. Each tick writes the whole seconds left into
     * the negative button, using integer division, so 29600 ms shows 29. When the timer finishes,
     * it dismisses the dialog if it is still showing, and no button action runs.
     */
    private fun startCountdown(dialog: CheckboxDialog) {
        cancelCountdown()
        countdownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                dialog.setNegativeText(getString(R.string.cg_dialog_before_enter_game_negative, millisUntilFinished / 1000))
            }

            override fun onFinish() {
                if (dialog.isShowing) dialog.dismiss()
            }
        }
        countdownTimer?.start()
    }

    /**
     * Clearing the field makes repeated calls harmless and lets startCountdown always begin from
     * no timer.
     */
    private fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * dismissAllowingStateLoss is used because SDK callbacks can arrive after the activity's state
     * has been saved.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        val dialog = loadingDialog
        if (dialog != null) {
            // SDK callbacks can arrive after state is saved, or before the dialog's add has run
            // (its removal then follows the add). Allowing state loss avoids an
            // IllegalStateException from the fragment manager.
            dialog.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * One instance is reused. The isAdded and isVisible checks stop the same fragment from being
     * added twice when showLoading is called again before a dismissal.
     */
    override fun showLoading() {
        super.showLoading()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        val dialog = loadingDialog
        if (dialog != null && !dialog.isAdded && !dialog.isVisible) {
            dialog.showFragment(supportFragmentManager, "dialog_loading")
        }
    }

    /**
     * A first press arms exitPending and posts msgExitReset. A second press within 2000 ms calls
     * exitApp; otherwise the reset message disarms it first.
     */
    override fun onBackPressed() {
        if (exitPending) {
            exitApp()
        } else {
            exitPending = true
            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            handler.sendEmptyMessageDelayed(msgExitReset, 2000)
        }
    }

    /**
     * The activity icon's selected state mirrors whether the SDK reports material. A failure is
     * only logged and leaves the icon's previous state unchanged.
     */
    private fun checkActivityMaterial() {
        BridgeManager.getActivityMaterialActIdExist(object : ActivitySDK.OnGetArticleMaterialStatusListListener {
            override fun onFail(code: Int, msg: String) {
                DebugLog.error(tag, "getActivityMaterialActIdExist: code = $code$msg")
            }

            override fun onSuccess(exist: Boolean) {
                DebugLog.info(tag, "getActivityMaterialActIdExist: exist = $exist")
                layoutLaunchBinding.ivShowActivity.isSelected = exist
            }
        })
    }

    /**
     * Each time the screen becomes visible while logged in, user info, the unread count, material
     * status and the avatar are refreshed. The activity SDK is re-initialised only once the One
     * SDK has reported success.
     */
    override fun onStart() {
        super.onStart()
        BridgeManager.resetActivity(activity)
        if (BridgeManager.isLogin()) {
            viewModel.loadUserInfo(context, false)
            viewModel.loadUntreatedCount(context)
            checkActivityMaterial()
            refreshUserAvatar()
        }
        if (oneSdkInitialized) {
            BridgeManager.initActivitySDK(activity, oneAppId.toInt(), oneAppKey, false)
        }
    }

    /**
     * Removing the pending messages stops delayed splash or back-press messages from touching the
     * views after destruction. The bridge listeners are removed under the same key they were added
     * with.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(msgShowStudio)
        handler.removeMessages(msgHideSplash)
        handler.removeMessages(msgExitReset)
        ActivitySDK.getInstance().release()
        cancelCountdown()
        BridgeRegistry.getInstance().removeLoginListener(HomeActivity::class.java.simpleName)
        BridgeRegistry.getInstance().removeLogoutListener(HomeActivity::class.java.simpleName)
    }

    override fun startObserve() {
        // registerForActivityResult must be called before the activity is started. launchZennoRio
        // depends on this lateinit being set here.
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val intent = it.data
                if (intent != null) {
                    val stringExtra = intent.getStringExtra(subActionKey)
                    if (openCloudPayAction == stringExtra) {
                        val fragment = CloudPayFragment()
                        val arguments = Bundle()
                        arguments.putInt("tab", 0)
                        fragment.arguments = arguments
                        fragment.show(supportFragmentManager, "pay_dialog")
                    }
                }
            }
        }

        // The material check runs only for the first web close after a successful activity-list
        // open, because the flag is cleared before the check.
        LiveEventBus.get(WebCloseEvent::class.java).observe(this) {
            DebugLog.info(tag, "WebCloseEvent ：$pendingMaterialCheck")
            if (pendingMaterialCheck) {
                pendingMaterialCheck = false
                checkActivityMaterial()
            }
        }

        LiveEventBus.get(LogoutEvent::class.java).observe(this) { showLoggedOutLayout() }

        // The config is stored for the rest of the client and passed to SdkInitializer and the
        // super-resolution setup. The start button then checks cloudEventHandler.isInitialized
        // before it requests nodes.
        viewModel.getInitConfigLiveData().observe(this) { config ->
            ClientStateManager.getInstance().initConfig = config
            cloudEventHandler.init(context, config.appTenantKey, config.appClientSecret)
            WLCGConfig.initSuperResolution(config.appGameId)
        }

        // Durations are in minutes and split into hours and the rest, so 125 free minutes show as
        // 2 hours and 5 minutes.
        ClientStateManager.getInstance().userInfoLiveData.observe(this) { userInfo ->
            val freeMin = userInfo.remainedFreeDuration
            val freeHour = freeMin / 60
            val freeLeftMin = freeMin % 60

            val paidMin = userInfo.remainedRechargeDuration
            val paidHour = paidMin / 60
            val paidLeftMin = paidMin % 60

            layoutLaunchBinding.freeTimeHour.text = freeHour.toString()
            layoutLaunchBinding.freeTimeMinute.text = freeLeftMin.toString()
            layoutLaunchBinding.paidTimeHour.text = paidHour.toString()
            layoutLaunchBinding.paidTimeMinute.text = paidLeftMin.toString()

            // A vip value above zero selects the monthly-card title and shows the remaining days
            // with a renew label; otherwise the card shows as not activated with a create label.
            if (userInfo.vip > 0) {
                layoutLaunchBinding.monthlyCardTitle.isSelected = true
                val days = userInfo.remainedVipDuration
                layoutLaunchBinding.monthlyCardStatus.text = getString(R.string.cg_launch_monthly_card_remain, days)
                layoutLaunchBinding.btnRenew.setText(R.string.cg_renew)
            } else {
                layoutLaunchBinding.monthlyCardTitle.isSelected = false
                layoutLaunchBinding.monthlyCardStatus.setText(R.string.cg_no_activated)
                layoutLaunchBinding.btnRenew.setText(R.string.cg_create_card)
            }
        }

        // The observer acts only on a true value while logged in. A first-game reward takes
        // priority over the daily reward, and while either banner is shown the logged-in layout
        // waits for taps on it. With no reward, or with no user info, the logged-in layout and
        // avatar are shown at once.
        viewModel.getUserInfoLoaded().observe(this) {
            if (BridgeManager.isLogin()) {
                if (it) {
                    val userInfo = ClientStateManager.getInstance().userInfo
                    if (userInfo != null) {
                        val firstMin = userInfo.firstGameGiveDuration
                        val dailyMin = userInfo.perDayFirstLoginGiveDuration
                        if (firstMin > 0) {
                            showFreeTips(true, firstMin)
                            layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
                        } else if (dailyMin > 0) {
                            layoutLaunchBinding.tvLaunchHint.visibility = View.GONE
                            showFreeTips(false, dailyMin)
                        } else {
                            showLoggedInLayout()
                            refreshUserAvatar()
                        }
                    } else {
                        showLoggedInLayout()
                        refreshUserAvatar()
                    }
                }
            }
        }

        // The view model keeps its LiveData values across recreation, and a new observer receives
        // the last value again. Capturing the current value and skipping that same instance means
        // only fresh node lists run the flow, so dialogs are not reopened.
        val retainedNodeList = viewModel.getNodeListLiveData().value
        viewModel.getNodeListLiveData().observe(this) { nodeList ->
            if (nodeList === retainedNodeList) return@observe
            if (queuingShown) return@observe
            // A supported device skips node selection and uses the first node. That is valid
            // because fetchNodeList passes only non-empty lists to loadNodeList. Otherwise the
            // user picks from the whole list.
            if (ClientStateManager.getInstance().isSupported) {
                if (GameConfigStore.isDurationUsageReminder(context)) {
                    enterZennoRio(nodeList[0])
                } else {
                    showBeforeEnterDialog(nodeList[0])
                }
            } else {
                showNodeSelect(nodeList)
            }
        }

        val retainedStartGame = viewModel.getStartGameLiveData().value
        viewModel.getStartGameLiveData().observe(this) {
            DebugLog.info(tag, "startGameInfoLiveData observe: ")
            if (it === retainedStartGame) return@observe
            // The kept result comes again to a screen made anew; a restored queue dialog already shows it.
            if (queuingShown) return@observe
            // An empty schedule with status 9001 or 9002 opens the queue dialog, and any other
            // status does nothing here. A non-empty schedule launches the game with the stored
            // node.
            if (TextUtils.isEmpty(it.schedule)) {
                if (it.status == 9001 || it.status == 9002) {
                    val queuingDialog = QueuingDialog()
                    joinQueuingDialog(queuingDialog)
                    val arguments = Bundle()
                    arguments.putParcelable("start_game_info", it)
                    // selectedNode was stored by enterZennoRio before startGame, so the queue
                    // dialog and the launch both get the chosen node.
                    arguments.putParcelable("node_bean", selectedNode)
                    queuingDialog.arguments = arguments
                    queuingDialog.showDialog(supportFragmentManager, "queuing_dialog")
                    queuingShown = true
                }
            } else {
                launchZennoRio(it, selectedNode)
            }
        }

        // A queue dialog restored with this screen hands the game start to it again.
        (supportFragmentManager.findFragmentByTag("queuing_dialog") as? QueuingDialog)?.let { joinQueuingDialog(it) }

        // The message icon is selected while the unread count is above zero.
        viewModel.getUntreatedCountLiveData().observe(this) {
            if (it != null) {
                layoutLaunchBinding.ivMessage.isSelected = it.count > 0
            }
        }

        // The same replay guard as for node lists applies here. Code 20001 opens the recharge
        // prompt with the server message; any other result only shows the message as a toast.
        val retainedStartGameResult = viewModel.getStartGameResultLiveData().value
        viewModel.getStartGameResultLiveData().observe(this) {
            if (it === retainedStartGameResult) return@observe
            if (it.code == 20001) {
                showRechargePrompt(it.message)
            } else {
                ToastUtils.showToast(this, it.message)
            }
        }
    }

    /**
     * The start callback and close listener capture this activity, so they are attached both to a
     * new queue dialog and to one restored with the screen. Setting queuingShown here blocks the
     * start-game observer until the dialog closes.
     */
    private fun joinQueuingDialog(queuingDialog: QueuingDialog) {
        queuingDialog.onStartGame = { startGame, node -> launchZennoRio(startGame, node) }
        queuingDialog.setCloseListener(object : QueuingDialog.CloseListener {
            override fun onClose() {
                queuingShown = false
            }
        })
        queuingShown = true
    }

    /**
     * The avatar is centre-cropped and then given rounded corners of 22. Nothing changes when the
     * platform has no current account.
     */
    private fun refreshUserAvatar() {
        val account = EvdavanPlatform.getInstance().getCurrentAccount(context)
        if (account != null) {
            Glide.with(this)
                .load(account.avatar)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), GlideRoundTransform(context, 22))
                .into(layoutLaunchBinding.avatar)
            layoutLaunchBinding.tvUid.text = getString(R.string.cg_center_uid, account.userId)
        }
    }

    /**
     * The node request runs only once the init config exists. Success hides the loading dialog and
     * parses the JSON, and only a non-empty node list reaches the view model, so an empty or
     * unparsable result ends the flow without a message. An error shows a toast and logs the code.
     */
    private fun fetchNodeList() {
        showLoading()
        val config = ClientStateManager.getInstance().initConfig
        if (config != null) {
            WLCGConfig.getNodeList(config.appGameId, object : ResultCallBackListener {
                override fun error(code: Int, msg: String) {
                    dismissLoading()
                    ToastUtils.showToast(context, getString(R.string.cg_tips_get_node_error))
                    DebugLog.warn(tag, "getNodeList: code  = $code - msg = $msg")
                }

                override fun success(result: String) {
                    dismissLoading()
                    DebugLog.info(tag, "getNodeList succes: $result")
                    val nodeListResult = JsonUtils.fromJson(result, NodeListResult::class.java)
                    if (nodeListResult != null) {
                        val nodeResult = nodeListResult.nodeResult
                        if (nodeResult != null && nodeResult.size > 0) {
                            viewModel.loadNodeList(context, nodeResult)
                        }
                    }
                }
            })
        }
    }

    /**
     * Both the start button and the mobile-data dialog go through this method to start fetching
     * nodes.
     */
    private fun requestNodeSelection() {
        fetchNodeList()
    }
}
