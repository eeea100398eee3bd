/*
 * Shows consumption billing records. Each row gives the total duration used, how it split between
 * free and recharged time, and the start date. Callers either replace the whole list with
 * setRecords or add a page with appendRecords, and both redraw every row with
 * notifyDataSetChanged. Binding looks up each view on every call and sets the visibility of both
 * duration slots in every branch, so a recycled row never keeps the previous record's layout.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.ConsumeBillingInfo
import com.brimemex.zennorio.common.util.TimeFormatUtils

class ExpensesConsumeAdapter : RecyclerView.Adapter<ExpensesConsumeAdapter.ViewHolder>() {

    /**
     * Owned by the adapter and changed only by setRecords and appendRecords, so getItemCount and
     * onBindViewHolder read the same list.
     */
    private val records = ArrayList<ConsumeBillingInfo.ConsumeBillingDataBean>()

    /**
     * Keeps the existing rows and adds the new ones at the end, as for a further page of results.
     */
    fun appendRecords(consumeBillingList: List<ConsumeBillingInfo.ConsumeBillingDataBean>) {
        records.addAll(consumeBillingList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cg_item_expenses_consume_record, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Clearing first means a reloaded list replaces the earlier rows instead of duplicating them.
     */
    fun setRecords(consumeBillingList: List<ConsumeBillingInfo.ConsumeBillingDataBean>) {
        records.clear()
        records.addAll(consumeBillingList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return records.size
    }

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(consumeBillingInfo: ConsumeBillingInfo.ConsumeBillingDataBean) {
            val tvExpensesTitle: TextView = rootView.findViewById(R.id.tv_expenses_title)
            val ivExpensesFreeDuration: ImageView = rootView.findViewById(R.id.iv_expenses_free_duration)
            val tvExpensesFreeDuration: TextView = rootView.findViewById(R.id.tv_expenses_free_duration)
            val ivExpensesRechargeDuration: ImageView = rootView.findViewById(R.id.iv_expenses_recharge_duration)
            val tvExpensesRechargeDuration: TextView = rootView.findViewById(R.id.tv_expenses_recharge_duration)
            val tvExpensesDateContent: TextView = rootView.findViewById(R.id.tv_expenses_date_content)
            tvExpensesTitle.text = rootView.resources.getString(R.string.cg_expenses_game_duration, consumeBillingInfo.consumeDuration)
            // When neither free nor recharged time was used, the free slot is reused to show the
            // monthly card text and icon, and the recharge slot is hidden.
            if (consumeBillingInfo.consumeFreeDuration == 0 && consumeBillingInfo.consumeRechargeDuration == 0) {
                ivExpensesRechargeDuration.visibility = View.GONE
                tvExpensesRechargeDuration.visibility = View.GONE
                tvExpensesFreeDuration.visibility = View.VISIBLE
                ivExpensesFreeDuration.visibility = View.VISIBLE
                tvExpensesFreeDuration.text = rootView.resources.getString(R.string.cg_expenses_monthly_card_text)
                ivExpensesFreeDuration.setImageResource(R.drawable.cg_ic_expenses_monthly_card)
            } else {
                // Otherwise each slot is shown only for a positive value. For example, free 0 and
                // recharge 30 hides the free slot and shows the recharge slot with 30.
                if (consumeBillingInfo.consumeFreeDuration > 0) {
                    tvExpensesFreeDuration.visibility = View.VISIBLE
                    ivExpensesFreeDuration.visibility = View.VISIBLE
                    tvExpensesFreeDuration.text = rootView.resources.getString(R.string.cg_expenses_game_free_duration, consumeBillingInfo.consumeFreeDuration)
                    ivExpensesFreeDuration.setImageResource(R.drawable.cg_ic_expenses_free_duration)
                } else {
                    ivExpensesFreeDuration.visibility = View.GONE
                    tvExpensesFreeDuration.visibility = View.GONE
                }
                if (consumeBillingInfo.consumeRechargeDuration > 0) {
                    ivExpensesRechargeDuration.visibility = View.VISIBLE
                    tvExpensesRechargeDuration.visibility = View.VISIBLE
                    // Only the text is set here, so the recharge icon keeps whatever image the
                    // layout gives it.
                    tvExpensesRechargeDuration.text = rootView.resources.getString(R.string.cg_expenses_game_recharge_duration, consumeBillingInfo.consumeRechargeDuration)
                } else {
                    ivExpensesRechargeDuration.visibility = View.GONE
                    tvExpensesRechargeDuration.visibility = View.GONE
                }
            }
            tvExpensesDateContent.text = TimeFormatUtils.formatDate(consumeBillingInfo.startTime)
        }
    }
}
