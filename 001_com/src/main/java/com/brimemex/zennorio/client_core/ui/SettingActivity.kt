/*
 * A settings screen that loads stored preferences from GameConfigStore into two switches and three
 * horizontal lists (resolution, frame rate and network-status display), and writes each change
 * back as soon as the user makes it. The inner SettingAdapter serves all three lists. Its
 * constructor argument viewType (0, 1 or 2) picks the row layout and which apply method a click
 * calls. Each list is single-choice: the checked state lives in each SettingItemInfo's isChecked
 * flag and is redrawn by a full rebind. Picking the ORIGINAL resolution depends on the user's VIP
 * flag; a user without it gets a CloudPayFragment payment dialog instead.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evdavan.sdk.EvdavanPlatform
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.SettingItemInfo
import com.brimemex.zennorio.client_core.util.GameConfigStore
import com.brimemex.zennorio.client_core.constant.SettingType
import com.brimemex.zennorio.client_core.databinding.ActivitySettingBinding
import com.brimemex.zennorio.client_core.ui.pay.CloudPayFragment
import com.brimemex.zennorio.common.base.BaseActivity
import com.brimemex.zennorio.common.util.ClickThrottle

class SettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingBinding

    /**
     * 清晰度
     */
    private fun createResolutionItems(): List<SettingItemInfo> {
        val results = mutableListOf<SettingItemInfo>()
        // Builds one unchecked item per Resolution constant, in declaration order, using the
        // constant's id and its enum name as the shown text.
        SettingType.Resolution.values().forEach {
            results.add(SettingItemInfo(it.id, it.name, false))
        }
        return results
    }

    /**
     * 帧率
     */
    private fun createFrameItems(): List<SettingItemInfo> {
        return mutableListOf<SettingItemInfo>().apply {
            // The ids 30 and 60 are the frame-rate values themselves; they are compared with
            // getGameFps and stored as-is by applyFrame.
            add(SettingItemInfo(30, "30\u5e27", false))
            add(SettingItemInfo(60, "60\u5e27", false))
        }
    }

    /**
     * 当前网络
     */
    private fun createNetStateItems(): List<SettingItemInfo> {
        return mutableListOf<SettingItemInfo>().apply {
            // Ids 10 to 12 are matched against getNetType and saved by applyNetState; these items
            // use the constructor that also takes the description shown by the network row.
            add(SettingItemInfo(10, "\u4e0d\u663e\u793a", "\u9690\u85cf\u5f53\u524d\u7f51\u7edc\u7efc\u5408\u72b6\u6001", false))
            add(SettingItemInfo(11, "\u663e\u793a", "\u663e\u793a\u5f53\u524d\u7f51\u7edc\u7efc\u5408\u72b6\u6001", false))
            add(SettingItemInfo(12, "\u8be6\u7ec6", "\u663e\u793a\u5f53\u524d\u7f51\u7edc\u5ef6\u8fdf\u3001\u4e22\u5305\u7387\u3001\u5e26\u5bbd\u3001\u5e27\u7387", false))
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // One listener serves both switches and tells them apart by view id; any other view is
        // ignored.
        if (buttonView.id == R.id.startSwitch) {
            // The recommend-node switch updates both the in-memory ClientStateManager and the
            // persisted store.
            ClientStateManager.getInstance().setSupported(isChecked)
            GameConfigStore.setRecommendNode(this, isChecked)
        } else if (buttonView.id == R.id.switch720p) {
            GameConfigStore.setGameConfig720pStart(this, isChecked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.startSwitch.isChecked = GameConfigStore.isRecommendNode(this)
        // The listener is attached only after isChecked has been set from storage, so loading the
        // stored value does not call onCheckedChanged and write it straight back.
        binding.startSwitch.setOnCheckedChangeListener(this)
        binding.switch720p.isChecked = GameConfigStore.isGameConfig720pStart(this)
        binding.switch720p.setOnCheckedChangeListener(this)
        // 设置清晰度列表
        binding.resolutionListView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val resolutionItems = createResolutionItems()
        resolutionItems.forEach {
            // The stored bitrate id is looked up per user id; with no current account, 0 is used
            // as the user id.
            val user = EvdavanPlatform.getInstance().getCurrentAccount(this)
            var userid = 0L
            if (user != null)
                userid = user.getUserId()
            // If the stored id matches no item, every resolution item stays unchecked and nothing
            // is highlighted.
            if (it.id == GameConfigStore.getBitrateId(this, userid))
                it.isChecked = true
        }
        // List kind 0 makes the adapter use the resolution row layout, show the VIP icon and apply
        // clicks through applyResolution.
        binding.resolutionListView.adapter =
            SettingAdapter(resolutionItems, 0)
        // 设置帧率列表
        binding.frameListView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val frameItems = createFrameItems()
        frameItems.forEach {
            if (it.id == GameConfigStore.getGameFps(this)) {
                it.isChecked = true
            }
        }
        binding.frameListView.adapter =
            SettingAdapter(frameItems, 1)
        // 设置网络状态列表
        binding.netStateListView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val netStateItems = createNetStateItems()
        netStateItems.forEach {
            if (it.id == GameConfigStore.getNetType(this)) {
                it.isChecked = true
            }
        }
        binding.netStateListView.adapter =
            SettingAdapter(netStateItems, 2)
        findViewById<View>(R.id.iv_back).setOnClickListener {
           onBackClick(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun applyResolution(item: SettingItemInfo) {
        GameConfigStore.setBitrateId(this, item.id)
    }

    private fun applyFrame(item: SettingItemInfo) {
        GameConfigStore.setGameFps(this, item.id)
        // The same frame-rate value is also pushed into ClientStateManager through
        // setResolutionId.
        ClientStateManager.getInstance().setResolutionId(item.id)
    }

    private fun applyNetState(item: SettingItemInfo) {
        GameConfigStore.setNetType(context, item.id)
    }

    /**
     * viewType here is the list kind fixed per adapter. getItemViewType is not overridden, so the
     * viewType passed to onCreateViewHolder is always 0, and the code reads this.viewType instead.
     */
    inner class SettingAdapter(
        private val itemList: List<SettingItemInfo>,
        private var viewType: Int
    )
        : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when {
                this.viewType == 0
                        || this.viewType == 1 -> { // 支持清晰度、帧率配置
                    val view = View.inflate(parent.context, R.layout.adapter_item_resolution_or_frame, null)
                    SettingItemHolder(view)
                }
                this.viewType == 2 -> { // 是否显示网络状态配置
                    val view = View.inflate(parent.context, R.layout.adapter_item_net, null)
                    SettingNetItemHolder(view)
                }
                else -> {
                    val view = View.inflate(parent.context, R.layout.adapter_item_resolution_or_frame, null)
                    SettingItemHolder(view)
                }
            }
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // pos is captured by the click listeners below; selectItem rebinds every row, so each
            // listener is refreshed with the current position.
            val pos = holder.bindingAdapterPosition
            val item = itemList[pos]
            if (holder is SettingItemHolder) {
                holder.text.text = item.showText
                // isSelected drives the row's selected-state styling, which is how the checked
                // item is marked.
                holder.text.isSelected = item.isChecked

                // Only list kind 0 sets the VIP icon's visibility; for frame rows it keeps
                // whatever the layout declares.
                if (viewType == 0) {
                    if (item.id == SettingType.Resolution.ORIGINAL.id) { // 原画显示vip标识
                        holder.vipIcon.visibility = View.VISIBLE
                    } else {
                        holder.vipIcon.visibility = View.GONE
                    }
                }
                holder.text.setOnClickListener {
                    onResolutionItemClick(item, pos, this@SettingActivity, it)
                }
            } else {
                // Only list kind 2 creates SettingNetItemHolder, and those are the only holders
                // that are not SettingItemHolder, so this cast holds for every row that reaches
                // here.
                holder as SettingNetItemHolder
                holder.title.text = item.showText
                holder.layout.isSelected = item.isChecked
                holder.title.isSelected = item.isChecked
                holder.desc.isSelected = item.isChecked
                holder.desc.text = item.desc

                holder.layout.setOnClickListener {
                    onNetItemClick(pos, this@SettingActivity, item, it)
                }
            }
        }

        private fun onResolutionItemClick(
            item: SettingItemInfo,
            pos: Int,
            activity: SettingActivity,
            view: View
        ) {
            if (viewType == 0) {
                if (item.id == SettingType.Resolution.ORIGINAL.id) { // 原画仅限vip选择
                    // When userInfo is null, tapping ORIGINAL does nothing: no selection, no
                    // saving and no pay dialog.
                    ClientStateManager.getInstance().userInfo?.let {
                        if (it.isVip()) {
                            selectItem(pos)
                            activity.applyResolution(item)
                        } else {
                            showVipPay()
                        }
                    }
                } else {
                    selectItem(pos)
                    activity.applyResolution(item)
                }
            } else if (viewType == 1) {
                // List kind 2 never reaches here, because its rows are wired to onNetItemClick
                // instead.
                selectItem(pos)
                activity.applyFrame(item)
            }
        }

        private fun showVipPay() {
            // When ClickThrottle.isDoubleClick returns true, the pay dialog is not opened for this
            // tap.
            if (ClickThrottle.isDoubleClick()) {
                return
            }
            val cloudPayFragment = CloudPayFragment()
            val bundle = Bundle()
            // The pay dialog receives a "tab" argument of 0 and is shown under the tag
            // "pay_dialog".
            bundle.putInt("tab", 0)
            cloudPayFragment.arguments = bundle
            cloudPayFragment.setStyle(
                DialogFragment.STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style
            )
            cloudPayFragment.show((context as FragmentActivity).supportFragmentManager, "pay_dialog")
        }

        private fun onNetItemClick(
            pos: Int,
            activity: SettingActivity,
            item: SettingItemInfo,
            view: View
        ) {
            selectItem(pos)
            activity.applyNetState(item)
        }

        /**
         * Enforces single choice: every flag is cleared, the tapped one is set, and all rows are
         * redrawn. For example, with frame items [30, 60] where 30 is checked, tapping position 1
         * leaves 30 false and 60 true.
         */
        private fun selectItem(pos: Int) {
            itemList.forEach {
                it.isChecked = false
            }
            itemList[pos].isChecked = true
            notifyDataSetChanged()
        }

    }

    inner class SettingItemHolder(itemView: View) : ViewHolder(itemView) {

        val text: TextView = itemView.findViewById(R.id.txShowText)
        val vipIcon: ImageView = itemView.findViewById(R.id.ivShowVip)

    }

    inner class SettingNetItemHolder(itemView: View) : ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.txShowText)
        val desc: TextView = itemView.findViewById(R.id.txDescText)
        val layout: LinearLayout = itemView.findViewById(R.id.lyNetItem)

    }

}
