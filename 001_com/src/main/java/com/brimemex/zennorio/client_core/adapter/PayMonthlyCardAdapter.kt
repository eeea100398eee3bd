/*
 * Lists purchasable products as selectable cards, each showing the whole price, the duration with
 * its unit and a per-day price, with the first card selected at the start. Selection works as in
 * the node list. A click stores the row's layout position, both the old and new rows are rebound,
 * and getSelectedProduct returns the item at the stored index, or null when that index is out of
 * range.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ProductInfo

import java.math.RoundingMode
import java.text.DecimalFormat

class PayMonthlyCardAdapter(
        items: List<ProductInfo>
) : RecyclerView.Adapter<PayMonthlyCardAdapter.ViewHolder>() {

    private val productList = items
    private var selectedPosition: Int = 0
    private var previousPosition: Int = -1

    private fun onItemClicked(holder: ViewHolder, adapter: PayMonthlyCardAdapter, v: View) {
        holder.itemView.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    /**
     * An empty product list gives null here, since size 0 is not greater than index 0.
     */
    fun getSelectedProduct(): ProductInfo? {
        if (productList.size > selectedPosition) {
            return productList[selectedPosition]
        }
        return null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productInfo = productList[position]
        holder.bind(productInfo)

        // Rebinding refreshes the selected state; clicks read layoutPosition at click time, so the
        // stored index matches the row's current place.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        // 设置item的点击事件
        holder.itemView.setOnClickListener {onItemClicked(holder,this,it)}

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pay_monthly_card, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rootView = view

        fun bind(productInfo: ProductInfo) {
            val pricePrefix = "元/天"
            val priceView: TextView = rootView.findViewById(R.id.tv_amount)
            val timeView: TextView = rootView.findViewById(R.id.tv_time)
            val priceDayView: TextView = rootView.findViewById(R.id.tv_amount_desc)
            //not display cents
            priceView.text = (productInfo.amount / 100).toString()
            timeView.text =
                    String.format("%d%s", productInfo.duration, productInfo.durationUnit)
            // Dividing by 100f keeps the fraction; e.g. amount 2999 over duration 30 gives 29.99 /
            // 30 = 0.9996.
            val priceOfDay = productInfo.amount / 100f / productInfo.duration
            val decimalFormat = DecimalFormat("##0.0")
            // FLOOR cuts rather than rounds, so 0.9996 shows as "0.9" and never "1.0"; the pattern
            // keeps one decimal and at least one integer digit.
            decimalFormat.roundingMode = RoundingMode.FLOOR
            priceDayView.text =
                    String.format("%s" + pricePrefix, decimalFormat.format(priceOfDay))
        }
    }
}
