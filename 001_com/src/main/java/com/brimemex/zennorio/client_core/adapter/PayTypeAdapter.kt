/*
 * Shows payment options ordered by their seq value, each with a name and an icon picked from its
 * pay type code, and tracks one selected option. Items arrive through setPayTypes, which sorts
 * them, resets the selection to the first row and redraws the whole list. Clicks then move the
 * selection and rebind the two affected rows, and getSelectedPayType reads the stored index back.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.PayTypeInfo

import java.util.ArrayList

class PayTypeAdapter : RecyclerView.Adapter<PayTypeAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setPayTypes is called.
     */
    private var payTypes: List<PayTypeInfo> = ArrayList()
    private var selectedPosition: Int = 0
    private var previousPosition: Int = -1

    private fun onItemClicked(holder: ViewHolder, adapter: PayTypeAdapter, view: View) {
        holder.itemView.isSelected = true
        previousPosition = selectedPosition
        selectedPosition = holder.layoutPosition
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    fun getSelectedPayType(): PayTypeInfo? {
        if (payTypes.size > selectedPosition) {
            return payTypes[selectedPosition]
        }
        return null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(payTypes[position])
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        // 设置item的点击事件
        holder.itemView.setOnClickListener { onItemClicked(holder, this, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cg_item_pay_type, parent, false)
        return ViewHolder(view)
    }

    fun setPayTypes(payTypeList: List<PayTypeInfo>?) {
        // A null list is ignored, which leaves the current items and selection as they are.
        if (payTypeList != null) {
            // sortedWith returns a new sorted list and is stable, so options with equal seq keep
            // their given order.
            payTypes = payTypeList.sortedWith(SeqComparator())
            // itemCount reads the new list's size, so this check must follow the assignment; for
            // an empty list the old index stays and getSelectedPayType returns null.
            if (itemCount > 0) {
                selectedPosition = 0
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return payTypes.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rootView = view

        fun bind(payTypeInfo: PayTypeInfo) {
            val icon: ImageView = rootView.findViewById(R.id.iv_icon)
            val name: TextView = rootView.findViewById(R.id.tv_type_name)
            name.text = payTypeInfo.optionName

            // Code 6 gets the alipay icon and code 9 the wechat icon; any other code leaves the
            // image view untouched.
            when (payTypeInfo.optionPayType) {
                6 -> {
                    icon.setImageResource(R.drawable.cg_ic_alipay)
                }
                9 -> {
                    icon.setImageResource(R.drawable.cg_ic_wechat)
                }
            }
        }
    }

    class SeqComparator : Comparator<PayTypeInfo>
    {
        /**
         * compareValues sorts in ascending order and puts a null seq before any value.
         */
        override fun compare(lhs: PayTypeInfo, rhs: PayTypeInfo): Int = compareValues(lhs.seq, rhs.seq)
    }


}
