/*
 * Shows a selectable list of nodes, each row with a name, a colored ping reading and a queue
 * status, and a "recommend" label on the first row only. Selection is one index held in the
 * adapter, starting at row 0. onBindViewHolder marks a row selected when its layout position
 * equals that index. A click moves the index and asks RecyclerView to rebind both the old and new
 * rows, and getSelectedNode reads the index back. The list passed in is kept as given, so the row
 * count follows it.
 */
package com.brimemex.zennorio.client_core.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.NodeBean

class NodeListAdapter(
        nodeBeanList: List<NodeBean>
) : RecyclerView.Adapter<NodeListAdapter.ViewHolder>() {

    /**
     * Index of the selected row; it starts at 0, so the first node counts as chosen before any
     * click.
     */
    private var selectedPosition: Int = 0
    private var previousPosition: Int = -1
    private val nodeList = nodeBeanList

    private fun onItemClicked(holder: ViewHolder, adapter: NodeListAdapter, v: View) {
        holder.itemView.isSelected = true
        // The old index is saved before it is overwritten so both rows get rebound; e.g. a click
        // on row 3 while row 0 is selected rebinds row 0 as unselected and row 3 as selected.
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    fun getSelectedNode() : NodeBean? {
        // Returns null when the list is empty (0 > 0 fails) or shorter than the saved index.
        return if(nodeList.size > selectedPosition) {
            nodeList[selectedPosition]
        }else {
            null
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resources = holder.itemView.context.resources
        val nodeBean = nodeList[position]

        if (position == 0) {
            holder.recommendView.visibility = View.VISIBLE
        } else {
            holder.recommendView.visibility = View.GONE
        }

        holder.nodeNameView.text = nodeBean.nodeName
        // The ping text is parsed as a decimal and truncated toward zero, so "60.9" becomes 60 and
        // lands in the green band, while null or non-numeric text gives null.
        val ping = nodeBean.pingResult?.toDoubleOrNull()?.toInt()
        // Bands: up to 60 is green, 61 to 200 yellow, above 200 red; e.g. 150 shows yellow.
        // A ping that cannot be read shows red with a placeholder.
        if (ping == null) {
            holder.pingView.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
        } else if (ping <= 60) {
            holder.pingView.setTextColor(resources.getColor(R.color.cg_net_delay_green_color))
        } else if (ping <= 200) {
            holder.pingView.setTextColor(resources.getColor(R.color.cg_net_delay_yellow_color))
        } else {
            holder.pingView.setTextColor(resources.getColor(R.color.cg_net_delay_red_color))
        }
        holder.pingView.text = if (ping == null) "--" else "${ping}ms"

        // This is set on every bind because views are recycled, so a reused view must drop the
        // selected state of the row it showed before.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        // 设置item的点击事件
        holder.itemView.setOnClickListener {onItemClicked(holder,this,it)}
        // Statuses 0 and 1 share the good label; values outside 0 to 3 change neither the text nor
        // the color.
        when (nodeBean.nodeStatus) {
            0, 1 -> {
                holder.queueStatusView.setText(R.string.cg_good)
                holder.queueStatusView.setTextColor(resources.getColor(R.color.cg_queuing_status_idle_color))
            }
            2 -> {
                holder.queueStatusView.setText(R.string.cg_crowed)
                holder.queueStatusView.setTextColor(resources.getColor(R.color.cg_queuing_status_crowed_color))
            }
            3 -> {
                holder.queueStatusView.setText(R.string.cg_full)
                holder.queueStatusView.setTextColor(resources.getColor(R.color.cg_queuing_status_full_color))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_game_node, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return nodeList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recommendView: TextView = view.findViewById(R.id.tvRecommend)
        val nodeNameView: TextView = view.findViewById(R.id.tvNodeName)
        val pingView: TextView = view.findViewById(R.id.tvNodePing)
        val queueStatusView: TextView = view.findViewById(R.id.tvQueueStatus)
    }

}
