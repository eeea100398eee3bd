/*
 * A full-screen dialog that lists the NodeBean items passed in its arguments, lets the user pick
 * one through NodeListAdapter, and reports the result to an ActionListener. onViewReady reads
 * "node_list" and "from_switch" from the arguments. from_switch chooses between two button sets: a
 * single enter button that reports the selected node at once, or a confirm/back pair in which
 * confirm first shows a CheckboxDialog. Every exit path ends in dismissAllowingStateLoss, and the
 * listener must be set through setOnActionListener before a click, or the callbacks are skipped.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.NodeListAdapter
import com.brimemex.zennorio.client_core.adapter.SpaceItemDecoration
import com.brimemex.zennorio.client_core.bean.NodeBean
import com.brimemex.zennorio.client_core.databinding.DialogNodeSelectBinding
import com.brimemex.zennorio.common.base.BaseDialogFragment
import com.brimemex.zennorio.common.widget.CheckboxDialog

class NodeSelectFragment : BaseDialogFragment() {

    private var _binding: DialogNodeSelectBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    val binding: DialogNodeSelectBinding
        get() = _binding!!

    private var fromSwitch = false
    /**
     * Stays null when the arguments have no "node_list"; then no adapter is built, the list is
     * empty and no node can be reported.
     */
    private var nodeList: List<NodeBean>? = null
    private var adapter: NodeListAdapter? = null
    /**
     * Kept only in this field, so it has to be set on each instance; while it is null, every click
     * still dismisses but reports nothing.
     */
    private var listener: ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogNodeSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        arguments?.let {
            nodeList = it.getParcelableArrayList("node_list")
            fromSwitch = it.getBoolean("from_switch", false)
        }
        (binding.rvNodeList.itemAnimator as DefaultItemAnimator?)?.let {
            it.supportsChangeAnimations = false
        }
        val layoutManager = LinearLayoutManager(context)
        nodeList?.let {
            adapter = NodeListAdapter(it)
        }
        binding.rvNodeList.layoutManager = layoutManager
        binding.rvNodeList.addItemDecoration(SpaceItemDecoration(8, 1))
        binding.rvNodeList.adapter = adapter
        // Opened while queuing: offer switching node or going back to the queue
        if (fromSwitch) {
            // INVISIBLE rather than GONE keeps the hidden button's space in the layout, so the
            // swapped buttons do not shift their neighbours.
            binding.btnEnterGame.visibility = View.INVISIBLE
            binding.llQueue.visibility = View.VISIBLE
            binding.btnConfirm.setOnClickListener { onQueueConfirmClick(it) }
            binding.btnBackQueue.setOnClickListener { onBackQueueClick(it) }
        } else {
            binding.llQueue.visibility = View.INVISIBLE
            binding.btnEnterGame.visibility = View.VISIBLE
            binding.btnEnterGame.setOnClickListener { onEnterGameClick(it) }
        }
        binding.ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        listener?.onClose()
        dismissAllowingStateLoss()
    }

    private fun onEnterGameClick(view: View) {
        // With no node selected, the listener is not called, but the dialog still closes.
        adapter?.getSelectedNode()?.let {
            listener?.onNodeSelected(it)
        }
        dismissAllowingStateLoss()
    }

    private fun onQueueConfirmClick(view: View) {
        showSwitchConfirm()
    }

    private fun onBackQueueClick(view: View) {
        // Going back to the queue is reported to the listener as onClose, just like the close
        // icon.
        listener?.onClose()
        dismissAllowingStateLoss()
    }

    private fun showSwitchConfirm() {
        val builder = CheckboxDialog.Builder(context)
        builder.setTitle(getString(R.string.cg_dialog_prompt_title))
        builder.setMessage(getString(R.string.cg_content_switch_node))
        builder.setPositiveButton(getString(R.string.cloud_game_confirm)) { _, _ -> onConfirmSwitch() }
        // A null negative action only closes the prompt, and the node list stays open.
        builder.setNegativeButton(getString(R.string.cloud_game_cancel), null)
        builder.create().show()
    }

    private fun onConfirmSwitch() {
        // Runs only after the prompt is confirmed; it then reports and dismisses just as
        // onEnterGameClick does.
        adapter?.getSelectedNode()?.let {
            listener?.onNodeSelected(it)
        }
        dismissAllowingStateLoss()
    }

    fun setOnActionListener(onActionListener: ActionListener) {
        this.listener = onActionListener
    }

    interface ActionListener {
        fun onClose()
        fun onNodeSelected(node: NodeBean)
    }

}
