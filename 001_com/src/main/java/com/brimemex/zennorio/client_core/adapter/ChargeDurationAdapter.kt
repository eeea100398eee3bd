/*
 * Lists purchasable products as rows and tracks a single selection by adapter position. Binding
 * marks a row selected when its position matches selectedPosition. A click moves the selection and
 * rebinds the old and new rows, so only one row stays marked. Callers read the choice through
 * selectedProduct.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ProductInfo

class ChargeDurationAdapter(private val products: List<ProductInfo>) : RecyclerView.Adapter<ChargeDurationAdapter.ViewHolder>() {

    private var previousPosition = -1
    /**
     * Starts at 0, so the first product is selected before any click. previousPosition holds -1
     * only until the first click.
     */
    private var selectedPosition = 0

    val selectedProduct: ProductInfo?
        get() {
            // Returns null only when the list has no item at the selected index, for example an
            // empty list with index 0.
            return if (products.size > selectedPosition) {
                products[selectedPosition]
            } else null
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(products[position])
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.itemView.setOnClickListener {
            holder.itemView.isSelected = true
            previousPosition = selectedPosition
            selectedPosition = holder.layoutPosition
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_pay_charge_duration, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(productInfo: ProductInfo) {
            val tvAmount: TextView = rootView.findViewById(R.id.tv_amount)
            val tvTime: TextView = rootView.findViewById(R.id.tv_time)
            tvAmount.text = "${(productInfo.amount / 100)}"
            // %d requires duration to be an integral type, and the unit text is appended with no
            // separator.
            tvTime.text = String.format("%d%s", productInfo.duration, productInfo.durationUnit)
        }
    }
}
