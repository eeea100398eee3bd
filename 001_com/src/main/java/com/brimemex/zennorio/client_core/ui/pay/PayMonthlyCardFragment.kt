/*
 * Shows the card products in a horizontal list and opens the pay-type page for the selected card
 * through openPayType. The header reflects the VIP state in ClientStateManager, which is read once
 * when the view is created.
 */
package com.brimemex.zennorio.client_core.ui.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.zennorio.client_core.ClientStateManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.PayMonthlyCardAdapter
import com.brimemex.zennorio.client_core.bean.ProductInfo
import com.brimemex.zennorio.client_core.databinding.FragmentPayMonthlyCardBinding

/**
 * The monthly-card tab of the pay screen: the card products (argument "DATA") and the card's state.
 */
class PayMonthlyCardFragment : Fragment() {

    private lateinit var binding: FragmentPayMonthlyCardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPayMonthlyCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument leaves the list empty.
        val products = arguments?.getParcelableArrayList<ProductInfo>("DATA") ?: arrayListOf()
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = PayMonthlyCardAdapter(products)
        binding.recyclerView.adapter = adapter
        // Unlike the duration tab, this reads the selection through getSelectedProduct(); nothing
        // happens when no card is selected.
        binding.btnPay.setOnClickListener { adapter.getSelectedProduct()?.let { openPayType(it) } }
        val userInfo = ClientStateManager.getInstance().userInfo
        // A missing user is treated as not VIP and gets the buy prompt.
        if (userInfo != null && userInfo.isVip) {
            binding.tvCardTitle.setText(R.string.cg_tips_monthly_card_efficient)
            // remainedVipDuration is passed unchanged as the format argument of the remaining-days
            // text.
            binding.tvCardRemainDays.text = getString(R.string.cg_launch_monthly_card_remain, userInfo.remainedVipDuration)
        } else {
            binding.tvCardTitle.setText(R.string.cg_tips_buy_monthly_card)
            binding.tvCardRemainDays.setText(R.string.cg_no_activated)
        }
    }
}
