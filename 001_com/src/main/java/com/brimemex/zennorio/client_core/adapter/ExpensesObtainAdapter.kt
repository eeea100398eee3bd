/*
 * Shows records of obtained duration, one row per record with the product name, the time it was
 * obtained and the duration in minutes. setRecords replaces the rows and appendRecords adds to the
 * end, and each triggers a full redraw.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.EarnBillingInfo
import com.brimemex.zennorio.common.util.TimeFormatUtils

class ExpensesObtainAdapter : RecyclerView.Adapter<ExpensesObtainAdapter.ViewHolder>() {
    /**
     * Changed only through setRecords and appendRecords.
     */
    private val records: MutableList<EarnBillingInfo.EarnBillingDataBean> = ArrayList()

    fun appendRecords(earnBillingList: List<EarnBillingInfo.EarnBillingDataBean>) {
        records.addAll(earnBillingList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cg_item_expenses_record, parent, false))
    }

    fun setRecords(earnBillingList: List<EarnBillingInfo.EarnBillingDataBean>) {
        records.clear()
        records.addAll(earnBillingList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return records.size
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(earnBillingData: EarnBillingInfo.EarnBillingDataBean) {
            val tvTitle: TextView = rootView.findViewById(R.id.tv_expenses_title)
            val tvDate: TextView = rootView.findViewById(R.id.tv_expenses_date)
            val tvDesc: TextView = rootView.findViewById(R.id.tv_expenses_desc)
            tvTitle.text = earnBillingData.productName
            // The date comes from TimeFormatUtils.formatDate applied to createTime and is placed
            // after a fixed label.
            tvDate.text = String.format("获取时间：%s", TimeFormatUtils.formatDate(earnBillingData.createTime))
            // %d requires duration to be an integral type, and a fixed minutes label follows it.
            tvDesc.text = String.format("%d分钟", earnBillingData.duration)
        }
    }
}
