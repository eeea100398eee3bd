/*
 * Lists the duration products in a three-column grid, shows the remaining play time, and opens the
 * pay-type page for the selected product. openPayType is declared here and is also used by the
 * monthly-card tab.
 */
package com.brimemex.zennorio.client_core.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.ChargeDurationAdapter
import com.brimemex.zennorio.client_core.bean.ProductInfo
import com.brimemex.zennorio.client_core.databinding.FragmentPayDurationBinding

/**
 * The play-time tab of the pay screen: the duration products (argument "DATA") and the time left.
 */
class PayDurationFragment : Fragment() {

    private lateinit var binding: FragmentPayDurationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPayDurationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument gives an empty grid instead of a crash.
        val products = arguments?.getParcelableArrayList<ProductInfo>("DATA") ?: arrayListOf()
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        val adapter = ChargeDurationAdapter(products)
        binding.recyclerView.adapter = adapter
        // With no product selected, tapping pay does nothing.
        binding.btnPay.setOnClickListener { adapter.selectedProduct?.let { openPayType(it) } }
        // The user info is read once when the view is created, so the time shown is not refreshed
        // until the view is recreated.
        val userInfo = ClientStateManager.getInstance().userInfo
        // Free and recharge minutes are added together, and a missing user or value counts as 0.
        val minutes = (userInfo?.remainedFreeDuration ?: 0) + (userInfo?.remainedRechargeDuration ?: 0)
        // For example, 125 minutes gives hours 125 / 60 = 2 and minutes 125 % 60 = 5.
        binding.tvRemainAllDuration.text = getString(R.string.cg_date_hour_minute, minutes / 60, minutes % 60)
    }
}

/** The pay-type page for the chosen product takes this tab's place (of either tab); back returns here. */
internal fun Fragment.openPayType(product: ProductInfo) {
    // parentFragmentManager is the manager holding the calling tab, so the pay-type page replaces
    // that tab's container.
    parentFragmentManager.beginTransaction()
        .replace(R.id.container_view, CloudPayTypeFragment().apply { arguments = Bundle().apply { putParcelable("DATA", product) } })
        .addToBackStack(null)
        .commit()
}
