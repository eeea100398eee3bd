/*
 * Shows a fixed list of account actions in a RecyclerView, one row per AccountManageItem, each
 * with an icon and a title taken from resource ids. The list is fixed at construction and nothing
 * here changes it, so the row count stays constant.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.AccountManageItem

class AccountManageAdapter(private val items: List<AccountManageItem>) : RecyclerView.Adapter<AccountManageAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_manage, parent, false))

    override fun getItemCount(): Int = items.size

    class ViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        fun bind(accountManageItem: AccountManageItem) {
            val ivItemIcon: ImageView = rootView.findViewById(R.id.iv_item_icon)
            val tvItemTitle: TextView = rootView.findViewById(R.id.tv_item_title)
            ivItemIcon.setImageResource(accountManageItem.iconId)
            tvItemTitle.setText(accountManageItem.title)
            // A tap runs the item's own function. The listener is replaced on every bind, so a
            // recycled row never runs the previous item's action.
            rootView.setOnClickListener { accountManageItem.function.invoke() }
        }
    }
}
