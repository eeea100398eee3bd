/*
 * Shows a dialog with purchase tabs whose content comes from products loaded by CloudPayViewModel.
 * Every productsLiveData emission splits the products by productType into two child fragments and
 * shows the one named by the tab argument; tab clicks swap them in childFragmentManager. A
 * PaySuccessEvent from LiveEventBus reloads products. User info is loaded in
 * shouldNotifyVisibility. When polling is on and the new info equals the stored info in pay value,
 * a message delayed 5 seconds turns polling off and reloads products. Every user info is saved to
 * ClientStateManager.
 */
package com.brimemex.zennorio.client_core.ui.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ProductInfo
import com.brimemex.zennorio.client_core.bean.UserInfo
import com.brimemex.zennorio.client_core.bean.event.PaySuccessEvent
import com.brimemex.zennorio.client_core.databinding.FragmentPayCloudBinding
import com.brimemex.zennorio.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.zennorio.common.util.DebugLog

class CloudPayFragment : BaseViewBindingVMDialogFragment<CloudPayViewModel, FragmentPayCloudBinding>() {
    /**
     * Read only in onUserInfoChanged. The handler clears it when its message fires, so later user
     * info schedules nothing further unless setPollingEnabled(true) is called.
     */
    private var pollingEnabled = true
    private val delayMsgWhat = 1001
    private val delayMillis = 5000L
    private val tag = "CloudPayFragment"

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == delayMsgWhat) {
                setPollingEnabled(false)
                viewModel.loadProducts(context)
            }
        }
    }
    private var pageFragments: List<Fragment>? = null


    override fun getLayoutId() = R.layout.fragment_pay_cloud

    override fun getTagName() = tag

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivClose.setOnClickListener(::dismissDialog)
        var tabs = arrayOf("畅玩月卡", "购买时长")
        var initTab = 0
        val gotTab = arguments?.getInt("tab", 0)
        // 101 don't support monthly card , 0 monthly card, 1 play gametime
        if (gotTab == 101) {
            // The single remaining tab sits at position 0, while selectInitialTab still maps 101
            // to the second child fragment.
            tabs = arrayOf(tabs[1])
        } else if (gotTab == 1) {
            initTab = 1
        }
        for (tab in tabs) {
            val tempTab = binding.tabLayout.newTab()
            binding.tabLayout.addTab(tempTab.setText(tab))
        }
        // Selected before the listener is attached, so this does not call showChildFragment; the
        // child fragment first appears from selectInitialTab once products load.
        binding.tabLayout.getTabAt(initTab)?.select()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showChildFragment(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun onLoadStart() {
        super.onLoadStart()
        binding.dataEmptyLayout.loading()
        binding.dataEmptyLayout.loadError()
    }

    override fun onLoadError() {
        super.onLoadError()
        binding.dataEmptyLayout.empty()
        binding.dataEmptyLayout.loadError()
    }

    override fun observeViewModel() {
        LiveEventBus.get(PaySuccessEvent::class.java)
                .observe(this, Observer(this::onPaySuccess))
        viewModel.productsLiveData.observe(this, this::onProductsLoaded)
        viewModel.userInfoLiveData.observe(this, this::onUserInfoChanged)
    }

    fun setPollingEnabled(enabled: Boolean) {
        pollingEnabled = enabled
    }

    private fun onUserInfoChanged(userInfo: UserInfo) {
        if (pollingEnabled) {
            val prev = ClientStateManager.getInstance().userInfo
            // A reload is scheduled only when stored info exists and matches the new info in pay
            // value. On the first emission nothing is stored yet, so nothing is scheduled.
            if (prev != null && prev.equalsPayValue(userInfo)) {
                handler.sendEmptyMessageDelayed(delayMsgWhat, delayMillis)
            }
        }
        ClientStateManager.getInstance().userInfo = userInfo
    }

    private fun onProductsLoaded(products: List<ProductInfo>) {
        binding.dataEmptyLayout.loadSuccess()
        pageFragments = buildTabFragments(products)
        selectInitialTab()
    }

    private fun onPaySuccess(event: PaySuccessEvent) {
        viewModel.loadProducts(context)
    }

    private fun dismissDialog(view: View?) {
        dismissAllowingStateLoss()
    }

    private fun selectInitialTab() {
        // Returns when arguments is null; a missing tab key reads as 0 and shows the first child
        // fragment.
        val initialTab = arguments?.getInt("tab") ?: return
        if (pageFragments != null) {
            when (initialTab) {
                0 -> showChildFragment(0)
                1, 101 -> showChildFragment(1)
                else -> DebugLog.warn(getTagName(), "invalid tab")
            }
        }
    }

    /**
     * Type 1 products go to the duration fragment and type 2 to the monthly card fragment; other
     * types go to neither. The list order matches child indexes 0 and 1 used by showChildFragment.
     */
    private fun buildTabFragments(products: List<ProductInfo>): List<Fragment> {
        val productsDuration = ArrayList<ProductInfo>()
        val productsMonthlyCard = ArrayList<ProductInfo>()
        for (product in products) {
            if (product.productType == 1) {
                productsDuration.add(product)
            } else if (product.productType == 2) {
                productsMonthlyCard.add(product)
            }
        }
        val monthlyCardFragment = PayMonthlyCardFragment()
        monthlyCardFragment.arguments = Bundle().also { it.putParcelableArrayList("DATA", productsMonthlyCard) }
        val durationFragment = PayDurationFragment()
        durationFragment.arguments = Bundle().also { it.putParcelableArrayList("DATA", productsDuration) }
        return listOf(monthlyCardFragment, durationFragment)
    }

    private fun showChildFragment(tabPosition: Int) {
        // Ignored until products have loaded; tabPosition must be 0 or 1.
        if (pageFragments != null) {
            childFragmentManager.beginTransaction()
                    .replace(R.id.container_view, pageFragments!![tabPosition])
                    .commitAllowingStateLoss()
        }
    }

    override fun shouldNotifyVisibility() {
        viewModel.loadUserInfo(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Dimen_Style)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending delayed reload so the handler does not reach the view model after the
        // view is destroyed.
        handler.removeMessages(delayMsgWhat)
    }
}
