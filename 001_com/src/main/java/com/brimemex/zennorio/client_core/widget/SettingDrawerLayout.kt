/*
 * Implements a slide-out settings drawer for a streaming game client, covering resolution, frame
 * rate, network-status display, recommended-node and super-resolution switches, plus account time
 * and delay readouts. The sequence is onCreate → initViews, which finds views, restores saved
 * choices from GameConfigStore into three two-column lists and starts observing events. Each
 * onShow → requestUserInfo, whose callback posts to the shared userInfoLiveData, whose observer
 * fills in the time fields. Each list is a SettingAdapter that marks the picked item and calls
 * back into the drawer's apply methods, which push the value to WLCGConfig or a listener and
 * persist it.
 */
package com.brimemex.zennorio.client_core.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.lxj.xpopup.core.DrawerPopupView
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.SettingItemInfo
import com.brimemex.zennorio.client_core.bean.UserInfo
import com.brimemex.zennorio.client_core.bean.event.ResolutionChangeEvent
import com.brimemex.zennorio.client_core.biz.NetStatusListener
import com.brimemex.zennorio.client_core.util.GameConfigStore
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.constant.SettingType
import com.brimemex.zennorio.client_core.constant.SettingType.Resolution
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.client_core.ui.DescDialog
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment
import com.brimemex.zennorio.common.util.ClickThrottle
import com.brimemex.zennorio.common.util.DebugLog
import com.brimemex.zennorio.common.util.DeviceAppUtils
import com.brimemex.zennorio.common.util.ResourceUtils
import com.brimemex.zennorio.common.widget.MessageDialog
import com.eldanex.gamesdk.WLCGConfig

class SettingDrawerLayout(private val context2: Context) : DrawerPopupView(context2),
    CompoundButton.OnCheckedChangeListener {
    private val logTag = "SettingDrawerLayout"
    private var ivDownload: ImageView? = null
    private var tvUid: TextView? = null
    private var startSwitch: Switch? = null
    private var enhancementSwitch: Switch? = null
    private var resolutionListView: RecyclerView? = null
    private var resolutionAdapter: SettingAdapter? = null
    private var frameListView: RecyclerView? = null
    private var netStateListView: RecyclerView? = null
    private var txDelay: TextView? = null
    private var imgDelay: ImageView? = null
    /**
     * Set when showEnhancementSwitch runs before the views exist; initViews reads it to reveal the
     * switch once they are found.
     */
    private var pendingEnhancementShow = false

    private var txCurrentTimeState: TextView? = null
    private var txFreeTimeRemain: TextView? = null
    private var rlEnhancement: RelativeLayout? = null
    private var ivHelp: ImageView? = null
    private var tvMonthlyCardStatus: TextView? = null
    private var tvRechargeTimeRemain: TextView? = null
    private var tvRechargeTimeRemainPay: TextView? = null
    private var tvTipsTimeConsuming: TextView? = null
    private var tvNode: TextView? = null
    private var onBackClickListener: OnBackClickListener? = null
    private var onPayMonthlyClickListener: OnPayMonthlyClickListener? = null
    private var networkModelListener: NetStatusListener? = null
    /**
     * Session start in epoch milliseconds, since onUserInfoChanged subtracts it from
     * System.currentTimeMillis() to get elapsed minutes.
     */
    var startTime = 0L
    /**
     * Read only in initViews, so setNodeName must be called before the popup is created for the
     * name to appear.
     */
    private var nodeName = ""
    fun setOnClickBackListener(onBackClickListener: OnBackClickListener?) {
        this.onBackClickListener = onBackClickListener
    }

    fun setOnClickPayMonthlyListener(onPayMonthlyClickListener: OnPayMonthlyClickListener?) {
        this.onPayMonthlyClickListener = onPayMonthlyClickListener
    }

    fun setNetworkModelListener(listener: NetStatusListener?) {
        networkModelListener = listener
    }

    fun setNodeName(nodeName: String) {
        this.nodeName = nodeName
    }

    /**
     * All view lookups happen here, once per popup creation, so fields used by other methods stay
     * null until then.
     */
    override fun onCreate() {
        super.onCreate()
        val mContext = context
        initViews(mContext)
    }

    /**
     * Runs on every show, so the remaining-time readout is refreshed from the server each time the
     * drawer opens.
     */
    override fun onShow() {
        super.onShow()
        requestUserInfo(context2)
    }

    /**
     * Order matters here: switches get their stored state before or after their listener is
     * attached, the lists are marked from stored ids before their adapters are set, and the
     * deferred enhancement flag is handled last when rlEnhancement exists.
     */
    fun initViews(context: Context) {
        tvUid = findViewById(R.id.txPassId)
        startSwitch = findViewById(R.id.startSwitch)
        // The stored value is restored before the listener is attached, so this restore does not
        // call ClientStateManager.setSupported.
        startSwitch?.isChecked = GameConfigStore.isRecommendNode(context)
        startSwitch?.setOnCheckedChangeListener(this)
        resolutionListView = findViewById(R.id.resolutionListView)
        txDelay = findViewById(R.id.txDelay)
        imgDelay = findViewById(R.id.image_delay)
        txCurrentTimeState = findViewById(R.id.txCurrentTimeState)
        txFreeTimeRemain = findViewById(R.id.txFreeTimeRemain)
        ivHelp = findViewById(R.id.iv_help)
        tvNode = findViewById(R.id.tvNode)
        tvMonthlyCardStatus = findViewById(R.id.tv_monthly_card_status)
        tvRechargeTimeRemain = findViewById(R.id.tvRechargeTimeRemain)
        tvRechargeTimeRemainPay = findViewById(R.id.tvRechargeTimeRechargePay)
        tvTipsTimeConsuming = findViewById(R.id.tvTipsTimeConsuming)
        ivDownload = findViewById(R.id.image_setting_download)

        //渲染功能部分
        rlEnhancement = findViewById(R.id.rlEnhancement)
        enhancementSwitch = findViewById(R.id.enhancementSwitch)
        // This listener is attached before the pending-enhancement block below, so a checked-state
        // change made there also runs onCheckedChanged and re-applies the stored value.
        enhancementSwitch!!.setOnCheckedChangeListener(this)
        // The UID label is only filled when an account is present; otherwise it keeps its layout
        // text.
        val currentAccount = EvdavanPlatform.getInstance().getCurrentAccount(context)
        currentAccount?.let {
            tvUid!!.text = context.getString(R.string.cg_drawer_uid, it.userId)
        }
        ivDownload!!.setOnClickListener { onDownloadClick(context, it) }

        //初始化分辨率处理
        resolutionListView!!.layoutManager =
            object : GridLayoutManager(context, 2) {
                // Vertical scrolling is turned off so the two-column grid does not scroll on its
                // own inside the drawer.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val resolutionData = createResolutionItems()
        // Marks the item whose id equals the stored bitrate id; with no signed-in account the
        // lookup uses account id 0, and if no id matches, no item starts selected.
        for (item in resolutionData) {
            var accountId: Long = 0
            val account = EvdavanPlatform.getInstance().getCurrentAccount(getContext())
            if (account != null) {
                accountId = account.userId
            }
            if (item.id == GameConfigStore.getBitrateId(getContext(), accountId)) {
                item.isChecked = true
            }
        }
        // Kept in a field so onResolutionChanged can replace its items later; the other two
        // adapters are not retained.
        resolutionAdapter = SettingAdapter(resolutionData, 0)
        resolutionListView!!.adapter = resolutionAdapter
        frameListView = findViewById(R.id.frameListView)
        frameListView!!.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val fpsItemData = createFrameItems()
        for (item in fpsItemData) {
            // Same marking rule for frame rate: the item whose id (30 or 60) equals the stored fps
            // is selected.
            if (item.id == GameConfigStore.getGameFps(getContext())) {
                item.isChecked = true
            }
        }
        frameListView!!.adapter = SettingAdapter(fpsItemData, 1)
        netStateListView = findViewById(R.id.netStateListView)
        netStateListView!!.layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val netStateData = createNetStateItems()
        for (item in netStateData) {
            // Stored net type is compared with item ids 10, 11 and 12.
            if (item.id == GameConfigStore.getNetType(getContext())) {
                item.isChecked = true
            }
        }
        netStateListView!!.adapter = SettingAdapter(netStateData, 2)
        findViewById<View>(R.id.img_go_back).setOnClickListener { onBackClick(it) }
        ivHelp!!.setOnClickListener { onHelpClick(context, it) }
        tvRechargeTimeRemainPay!!.setOnClickListener { onRechargeClick(context, it) }
        observeEvents()
        tvNode!!.text = nodeName
        // Handles a showEnhancementSwitch call made before the views were found.
        if (pendingEnhancementShow) {
            rlEnhancement!!.visibility = View.VISIBLE
            if(GameConfigStore.isSuperResolutionOpen(getContext())){
                DebugLog.info(logTag,"showOpenSuperResolution: true")
                enhancementSwitch!!.setChecked(true)
            }else{
                enhancementSwitch!!.setChecked(false)
            }
        }
    }

    /**
     * 显示【超分辨率】开关，视图尚未初始化时延后到初始化时显示
     */
    fun showEnhancementSwitch(){
        // rlEnhancement is null until initViews runs; in that case the request is only recorded
        // through pendingEnhancementShow.
        rlEnhancement?.apply {
            this.visibility = View.VISIBLE
            if(GameConfigStore.isSuperResolutionOpen(this@SettingDrawerLayout.context)){
                DebugLog.info(logTag,"showOpenSuperResolution: true")
                // Since the listener is already attached, a state change here also calls
                // WLCGConfig.openSuperResolution with the stored value.
                enhancementSwitch!!.setChecked(true)
            }else{
                enhancementSwitch!!.setChecked(false)
            }
        } ?: let {
            pendingEnhancementShow = true
        }
    }

    /**
     * One listener serves both switches and tells them apart by view id; each branch applies the
     * new state, then persists it so initViews can restore it next time.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == R.id.startSwitch) {
            ClientStateManager.getInstance().setSupported(isChecked)
            GameConfigStore.setRecommendNode(context, isChecked)
        }else if(buttonView.id == R.id.enhancementSwitch){
            DebugLog.info(logTag,"showOpenSuperResolution: $isChecked")
            WLCGConfig.openSuperResolution(isChecked)
            GameConfigStore.setSuperResolutionOpen(context, isChecked)
        }
    }

    /**
     * One adapter class serves all three lists; viewType is fixed per instance (0 resolution, 1
     * frame rate, 2 network display) and chooses both the row layout and the click handling.
     */
    inner class SettingAdapter(
        private var items: List<SettingItemInfo>,
        private val viewType: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Built on first need and then reused, so repeated clicks do not stack dialogs.
         */
        private var confirmDialog: MessageDialog? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            // Reads the holder's current adapter position instead of the pos argument; the click
            // lambdas below capture this value.
            val position = holder.bindingAdapterPosition
            val item = items[position]
            if (holder is SettingItemHolder) {
                val lp = holder.textView.layoutParams as FrameLayout.LayoutParams
                // 列表显示为双列，右侧一列留出左间距
                if (position % 2 == 0) {
                    lp.leftMargin = 0
                } else {
                    lp.leftMargin = dpToPx(context, 8f)
                }
                holder.textView.layoutParams = lp
                holder.textView.text = item.showText
                holder.textView.isSelected = item.isChecked
                if (viewType == 0) {
                    // The crown icon appears only on the ORIGINAL resolution row; frame-rate rows
                    // keep whatever visibility the layout gives them.
                    if (item.id == SettingType.Resolution.ORIGINAL.id) {
                        holder.vipIcon.visibility = View.VISIBLE
                    } else {
                        holder.vipIcon.visibility = View.GONE
                    }
                }
                holder.textView.setOnClickListener { view ->
                    onItemClick(
                        item, position, this@SettingDrawerLayout, view
                    )
                }
            } else {
                // Any viewType other than 0 or 1 builds this holder type in onCreateViewHolder
                // only for 2, so this cast depends on viewType being 2 here.
                holder as SettingNetItemHolder
                holder.titleView.text = item.showText
                holder.itemLayout.isSelected = item.isChecked
                holder.titleView.isSelected = item.isChecked
                holder.descView.isSelected = item.isChecked
                holder.descView.text = item.desc
                val lp = holder.itemLayout.layoutParams as LinearLayout.LayoutParams
                // 列表显示为双列，右侧一列留出左间距
                if (position % 2 == 0) {
                    lp.leftMargin = 0
                } else {
                    lp.leftMargin = dpToPx(context, 8f)
                }
                holder.itemLayout.layoutParams = lp
                holder.itemLayout.setOnClickListener { onNetItemClick(position, this@SettingDrawerLayout, item, it) }
            }
        }

        /**
         * Ignores the type argument and uses the constructor's viewType, so every row in one list
         * shares one layout; unknown values fall back to the resolution/frame layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            holder = when (viewType) {
                0, 1 -> {
                    val view = inflate(
                        parent.context, R.layout.adapter_item_drawer_resolution_or_frame, null
                    )
                    SettingItemHolder(view)
                }

                2 -> {
                    val view2 = inflate(parent.context, R.layout.adapter_item_drawer_net, null)
                    SettingNetItemHolder(view2)
                }

                else -> {
                    val view = inflate(
                        parent.context, R.layout.adapter_item_drawer_resolution_or_frame, null
                    )
                    SettingItemHolder(view)
                }
            }
            return holder
        }

        /**
         * Replaces the whole list and rebinds every row; used when the resolution changes
         * elsewhere.
         */
        fun setItems(dataList: List<SettingItemInfo>) {
            items = dataList
            notifyDataSetChanged()
        }

        private fun onItemClick(
            itemInfo: SettingItemInfo,
            position: Int,
            layout: SettingDrawerLayout,
            view: View
        ) {
            //0 分辨率切换  1帧率切换
            if (viewType == 0) {
                // ORIGINAL requires a VIP user; when userInfo has not loaded yet, the click does
                // nothing at all.
                if (itemInfo.id == SettingType.Resolution.ORIGINAL.id) {
                    //原画
                    val userInfo = ClientStateManager.getInstance().userInfo
                    userInfo?.let {
                        // A non-VIP user gets the monthly-card prompt, and the selection stays
                        // unchanged.
                        if (it.isVip) {
                            selectItem(position)
                            layout.applyResolution(itemInfo)
                        } else {
                            showBuyMonthlyCardDialog()
                        }
                    }
                } else {
                    selectItem(position)
                    layout.applyResolution(itemInfo)
                }
            } else if (viewType == 1) {
                selectItem(position)
                layout.applyFrameRate(itemInfo)
            }
        }

        private fun onNetItemClick(
            position: Int,
            layout: SettingDrawerLayout,
            itemInfo: SettingItemInfo,
            view: View
        ) {
            selectItem(position)
            layout.applyNetModel(itemInfo)
        }

        /**
         * Clears every flag and then sets one, so exactly one item is checked; a full
         * notifyDataSetChanged redraws both columns.
         */
        private fun selectItem(position: Int) {
            for (item in items) {
                item.isChecked = false
            }
            items[position].isChecked = true
            notifyDataSetChanged()
        }

        private fun showBuyMonthlyCardDialog() {
            if (confirmDialog == null) {
                val builder = MessageDialog.Builder(context2)
                builder.setMessage(resources.getString(R.string.cg_tips_buy_monthly_card))
                builder.setNegativeButton(resources.getString(R.string.cg_no), null)
                // Confirming only forwards the view to onPayMonthlyClickListener; with no listener
                // set, nothing happens.
                builder.setPositiveButton(resources.getString(R.string.cg_yes)) {
                    onBuyMonthlyCardConfirm(this@SettingDrawerLayout, it)
                }
                confirmDialog = builder.create()
            }
            // The show guard keeps a second click from reopening a dialog that is already visible.
            if (confirmDialog != null && !confirmDialog!!.isShowing) {
                confirmDialog!!.show()
            }
        }

        private fun onBuyMonthlyCardConfirm(layout: SettingDrawerLayout, view: View) {
            layout.onPayMonthlyClickListener?.onClick(view)
        }
    }

    /**
     * Holds the label and VIP icon of a resolution or frame-rate row, looked up once when the
     * holder is built.
     */
    inner class SettingItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView
        val vipIcon: ImageView

        init {
            textView = view.findViewById(R.id.txShowText)
            vipIcon = view.findViewById(R.id.ivShowVip)
        }
    }

    /**
     * Holds the title, description and clickable container of a network-display row.
     */
    inner class SettingNetItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView
        val descView: TextView
        val itemLayout: LinearLayout

        init {
            titleView = view.findViewById(R.id.txShowText)
            descView = view.findViewById(R.id.txDescText)
            itemLayout = view.findViewById(R.id.lyNetItem)
        }
    }

    /**
     * Handles only success: it posts the result to the shared LiveData, so it may run on any
     * thread and the drawer's observer updates the views on the main thread.
     */
    class UserInfoCallback internal constructor() : ResponseCallback<UserInfo?>() {
        override fun onSuccess(responseCommon: ResponseCommon<UserInfo?>) {
            ClientStateManager.getInstance().userInfoLiveData.postValue(responseCommon.result)
        }
    }

    /**
     * Builds one unchecked item per Resolution constant in declaration order, labelled with the
     * constant's name; the result is always a fresh list.
     */
    private fun createResolutionItems(): List<SettingItemInfo> {
        val itemInfoList = mutableListOf<SettingItemInfo>()
        Resolution.values().forEach { item ->
            itemInfoList.add(SettingItemInfo(item.id, item.name, false))
        }
        return itemInfoList
    }

    /**
     * Item ids are the frame rates themselves, and applyFrameRate passes them straight to
     * WLCGConfig.setFps.
     */
    private fun createFrameItems(): List<SettingItemInfo> {
        val itemInfoList = mutableListOf<SettingItemInfo>()
        itemInfoList.add(SettingItemInfo(30, "30帧", false))
        itemInfoList.add(SettingItemInfo(60, "60帧", false))
        return itemInfoList
    }

    /**
     * Ids 10, 11 and 12 are matched again in applyNetModel and stored as the net type.
     */
    private fun createNetStateItems(): List<SettingItemInfo> {
        val itemInfoList: MutableList<SettingItemInfo> = ArrayList()
        itemInfoList.add(SettingItemInfo(10, "不显示", "隐藏当前网络综合状态", false))
        itemInfoList.add(SettingItemInfo(11, "显示", "显示当前网络综合状态", false))
        itemInfoList.add(SettingItemInfo(12, "详细", "显示当前网络延迟、丢包率、带宽、帧率", false))
        return itemInfoList
    }

    /**
     * Fire-and-forget: nothing is returned, and the reply reaches the drawer only through
     * userInfoLiveData.
     */
    private fun requestUserInfo(context: Context) {
        val service = ApiServiceManager.getInstance().obtainService(
            ApiService::class.java
        ) as ApiService
        val params = ApiParams.buildAuthParams(context)
        val url = ZennoRioUrls.userInfoUrl
        service.getUserInfo(url, params).enqueue(UserInfoCallback())
    }

    private fun onDownloadClick(context: Context, view: View) {
        // Looks the URL up by resource name; when it resolves to empty, the click is ignored.
        val downloadUrl =
            ResourceUtils.getString2(getContext(), "cg_official_url")
        if (!TextUtils.isEmpty(downloadUrl)) {
            DeviceAppUtils.openUrl(context, downloadUrl)
        }
    }

    private fun onBackClick(view: View) {
        onBackClickListener?.onClick(view)
    }

    /**
     * Shows nothing until the init config has loaded; the context must be a FragmentActivity for
     * the cast to succeed.
     */
    private fun onHelpClick(context: Context, view: View) {
        val initConfig = ClientStateManager.getInstance().initConfig
        if (initConfig != null) {
            DescDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                context.getString(R.string.cg_tips_remain_time_help_title),
                context.getString(
                    R.string.cg_tips_remain_time_help_content,
                    initConfig.perDayFirstLoginGiveDuration, initConfig.perDayResetTimePoint
                )
            )
        }
    }

    private fun onRechargeClick(context: Context, view: View) {
        // Throttles quick repeated taps so only one payment dialog is opened.
        if (ClickThrottle.isDoubleClick()) {
            return
        }
        val payDialog = CloudPayFragment()
        val bundle = Bundle()
        // The "tab" argument tells CloudPayFragment which tab to open.
        bundle.putInt("tab", 101)
        payDialog.arguments = bundle
        payDialog.setStyle(
            DialogFragment.STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style
        )
        payDialog.show(
            (context as FragmentActivity).supportFragmentManager, "pay_dialog"
        )
    }

    /**
     * Declared as fun interface so callers can pass a lambda.
     */
    fun interface OnPayMonthlyClickListener {
        fun onClick(view: View)
    }

    fun interface OnBackClickListener {
        /**
         * 返回按键回调
         */
        fun onClick(view: View)
    }

    private fun observeEvents() {
        // Both observers use this popup as the lifecycle owner, so delivery follows the popup's
        // lifecycle.
        LiveEventBus.get(ResolutionChangeEvent::class.java).observe(this, Observer { event ->
            onResolutionChanged(event)
        })
        ClientStateManager.getInstance().userInfoLiveData.observe(this, Observer { info ->
            onUserInfoChanged(info)
        })
    }

    /**
     * Builds a fresh list, so the earlier selection is dropped and only the item whose id matches
     * the event is checked.
     */
    private fun onResolutionChanged(event: ResolutionChangeEvent) {
        val resolutionData = createResolutionItems()
        for (item in resolutionData) {
            if (item.id == event.resolutionId) {
                item.isChecked = true
            }
        }
        resolutionAdapter?.setItems(resolutionData)
    }

    private fun onUserInfoChanged(info: UserInfo?) {
        info?.let {
            // Elapsed whole minutes since startTime, for example 150000 ms gives 150000 / 1000 /
            // 60 = 2.
            val currDuration = (System.currentTimeMillis() - startTime) / 1000 / 60
            setGameRemainTime(currDuration, it)
        }
    }

    /**
     * Applies only the Resolution whose id matches; an unknown id changes neither WLCGConfig nor
     * the store.
     */
    private fun setResolutionAction(resolutionId: Int) {
        for (res in Resolution.values()) {
            if (resolutionId == res.id) {
                DebugLog.info("One_ZennoRioClient", "drawer setResolutionAction: definition = $res")
                WLCGConfig.setBitrate(res.definition)
                WLCGConfig.autoBitrateAdjust(res.adjust)
                GameConfigStore.setBitrateId(context, res.id)
                break
            }
        }
    }

    fun updateDelayView(delay: Int) {
        // Skips updates while hidden or before onCreate, because the delay views are only found in
        // initViews.
        if (!this.isShow()) return
        if (!this.isCreated) return
        txDelay!!.text = context2.getString(R.string.cg_delay_colon, delay)
        // Green up to 60, yellow from 61 to 200, red above; for example, a delay of 150 shows
        // yellow.
        if (delay <= 60) {
            imgDelay!!.setImageResource(R.drawable.cg_ic_net_delay_green)
            txDelay!!.setTextColor(resources.getColor(R.color.cg_net_delay_green_color))
        } else if (delay <= 200) {
            imgDelay!!.setImageResource(R.drawable.cg_ic_net_delay_yellow)
            txDelay!!.setTextColor(resources.getColor(R.color.cg_net_delay_yellow_color))
        } else {
            txDelay!!.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
            imgDelay!!.setImageResource(R.drawable.cg_ic_net_delay_red)
        }
    }

    /**
     * 设置游戏可以玩的时长
     */
    fun setGameRemainTime(currDuration: Long, info: UserInfo) {
        // The three time fields are set with !!, so this may only be called after initViews has
        // run.
        txCurrentTimeState!!.text = context2.getString(R.string.cg_date_minute, currDuration)
        // Durations are split into hours and minutes by 60; for example, 125 gives 2 and 5.
        var duration = info.remainedFreeDuration / 60
        var minute = info.remainedFreeDuration % 60
        txFreeTimeRemain!!.text = context2.getString(R.string.cg_date_hour_minute, duration, minute)
        duration = info.remainedRechargeDuration / 60
        minute = info.remainedRechargeDuration % 60
        tvRechargeTimeRemain!!.text = context2.getString(R.string.cg_date_hour_minute, duration, minute)
        // Monthly-card status here comes from vip > 0, while the ORIGINAL-resolution check in the
        // adapter reads isVip.
        if (info.vip > 0) {
            tvMonthlyCardStatus!!.isSelected = true
            tvMonthlyCardStatus!!.setText(R.string.cg_drawer_status_monthly_card_opened)
            tvTipsTimeConsuming!!.setText(R.string.cg_tips_monthly_card_efficient)
        } else {
            tvMonthlyCardStatus!!.isSelected = false
            tvMonthlyCardStatus!!.setText(R.string.cd_drawer_status_monthly_card_free)
            tvTipsTimeConsuming!!.setText(R.string.cg_tips_duration_time)
        }
    }

    private fun applyNetModel(itemInfo: SettingItemInfo) {
        // The choice is persisted first, so ids outside 10 to 12 are still stored but notify no
        // listener.
        GameConfigStore.setNetType(this.context, itemInfo.id)
        when (itemInfo.id) {
            10 -> {
                networkModelListener?.onNetStatusChanged(NetworkStatusBar.NetModel.NONE)
            }
            11 -> {
                networkModelListener?.onNetStatusChanged(NetworkStatusBar.NetModel.SIMPLE)
            }
            12 -> {
                networkModelListener?.onNetStatusChanged(NetworkStatusBar.NetModel.DETAIL)
            }
        }
    }

    private fun applyFrameRate(itemInfo: SettingItemInfo) {
        // The item id is the frame rate itself (30 or 60); it is sent to WLCGConfig and saved for
        // the next initViews.
        WLCGConfig.setFps(itemInfo.id)
        GameConfigStore.setGameFps(context, itemInfo.id)
        ClientStateManager.getInstance().setResolutionId(itemInfo.id)

    }

    private fun applyResolution(itemInfo: SettingItemInfo) {
        setResolutionAction(itemInfo.id)
    }
    /**
     * Rounds to the nearest pixel; for example, 8dp at density 2.75 gives 8 * 2.75 + 0.5 = 22.5,
     * truncated to 22.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


    /**
     * XPopup inflates this layout as the drawer content before onCreate, which is why initViews
     * can find every view by id.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.view_setting_drawer
    }




}
