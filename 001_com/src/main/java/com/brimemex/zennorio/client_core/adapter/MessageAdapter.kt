/*
 * Lists gift messages that grant duration and lets the user claim each one from its row. The
 * button reflects giveStatus: expired rows are disabled, unclaimed rows send a receive request
 * through ApiService, and claimed rows are shown selected with no click action. While a request
 * runs, a shared LoadingDialog is shown. On success, a MessageDialog shows the server message, and
 * once the user confirms it the row is marked claimed locally and rebound. setMessages and
 * appendMessages load the messages, and both redraw the whole list.
 */
package com.brimemex.zennorio.client_core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.bean.GiveDurationResult.GiveDurationInfo
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.client_core.ui.LoadingDialog
import com.brimemex.zennorio.common.util.TimeFormatUtils
import com.brimemex.zennorio.common.widget.MessageDialog

class MessageAdapter(private val context: Context?) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    /**
     * Created lazily on the first claim and reused for later ones, so the adapter holds one
     * loading dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    private val messages: MutableList<GiveDurationInfo> = ArrayList()

    private fun dismissLoading() {
        val loadingDialog = loadingDialog
        // Only a visible dialog is dismissed. dismissAllowingStateLoss lets this run even after
        // the activity has saved its state, which can happen when a response arrives late.
        if (loadingDialog != null && loadingDialog.isVisible) {
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    private fun showLoading() {
        if (loadingDialog == null) loadingDialog = LoadingDialog()
        // Checking isAdded as well as isVisible stops a second quick tap from adding the same
        // fragment while the first show is still pending.
        if (loadingDialog != null
            && !loadingDialog!!.isAdded && !loadingDialog!!.isVisible
        ) {
            // The constructor's context must be a FragmentActivity here, because its support
            // fragment manager hosts the dialog.
            loadingDialog?.showSafely((context as FragmentActivity).supportFragmentManager, "dialog_loading")
        }
    }

    fun appendMessages(messageList: List<GiveDurationInfo>) {
        messages.addAll(messageList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured once at bind time and reused later in the success callback to
        // update and rebind this entry.
        val index = holder.absoluteAdapterPosition
        val info = messages[index]
        // This context comes from the row's view and shadows the constructor's. It is the one used
        // for strings and for the result dialog.
        val context = holder.itemView.context
        holder.contentView.text = info.productName
        holder.sourceView.text = info.sourceSystemName
        holder.dateView.text = String.format(
            "邮件有效期至 %s",
            TimeFormatUtils.formatDate(info.expireTime)
        )
        when (info.giveStatus) {
            -1 -> {
                holder.receiveButton.isSelected = false
                holder.receiveButton.isEnabled = false
                holder.receiveButton.text = context.getString(R.string.cg_expired)
            }
            0 -> {
                holder.receiveButton.isSelected = false
                holder.receiveButton.isEnabled = true
                holder.receiveButton.text = context.getText(R.string.cg_receive)
                holder.receiveButton.setOnClickListener {
                    showLoading()
                    (ApiServiceManager.getInstance().obtainService(ApiService::class.java) as ApiService)
                        .receiveGiveDuration(ZennoRioUrls.receiveGiveUrl, ApiParams.buildReceiveParams(holder.dateView.context, info.id, info.productId))
                        .enqueue(object : ResponseCallback<Void>() {
                            override fun onRequestError(message: String?, exception: Exception?) {
                                super.onRequestError(message, exception)
                                dismissLoading()
                            }

                            override fun onSuccess(t: ResponseCommon<Void>) {
                                dismissLoading()
                                val builder = MessageDialog.Builder(context)
                                builder.setMessage(t.message)
                                builder.setNegativeButton(null, null)
                                builder.setPositiveButton(context.getString(R.string.cg_complete)) {
                                    // Set only after the user confirms the dialog. Rebinding the
                                    // row then takes the claimed branch, which clears the click
                                    // listener.
                                    info.giveStatus = 1
                                    messages[index] = info
                                    notifyItemChanged(index)
                                }
                                builder.create().show()
                            }

                            // On a non-success response the loading dialog is dismissed and the
                            // row stays unclaimed, so the user can tap again.
                            override fun onNonSuccess(common: ResponseCommon<Void>?) {
                                dismissLoading()
                            }
                        })
                }
            }
            1 -> {
                holder.receiveButton.isSelected = true
                holder.receiveButton.isEnabled = true
                holder.receiveButton.text = context.getString(R.string.cg_received)
                holder.receiveButton.setOnClickListener(null)
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cg_item_message, parent, false))
    }

    fun setMessages(messageList: List<GiveDurationInfo>) {
        messages.clear()
        messages.addAll(messageList)
        notifyDataSetChanged()
    }

    /**
     * Unlike the other holders, this one looks up its views once when it is created and keeps them
     * in fields.
     */
    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val contentView: TextView
        val sourceView: TextView
        val dateView: TextView
        val receiveButton: Button

        init {
            contentView = rootView.findViewById(R.id.tv_content)
            sourceView = rootView.findViewById(R.id.tv_source)
            dateView = rootView.findViewById(R.id.tv_date)
            receiveButton = rootView.findViewById(R.id.btnReceive)
        }
    }
}
