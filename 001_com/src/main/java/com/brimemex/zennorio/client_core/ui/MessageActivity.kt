/*
 * Shows a paged message list with pull-to-refresh and load-more. pageIndex records the page last
 * requested: onRefresh resets it to 1 and onLoadMore raises it, and both ask MessageViewModel for
 * that page. The observed LiveData then replaces the adapter contents for page 1 or appends to
 * them for later pages. The base class load hooks switch between the loading, empty and content
 * layouts and end the refresh or load-more animation. When a later page fails, pageIndex is
 * stepped back so the next load-more asks for that page again.
 */
package com.brimemex.zennorio.client_core.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.MessageAdapter
import com.brimemex.zennorio.client_core.databinding.CgActivityMessageBinding
import com.brimemex.zennorio.common.base.BaseViewBindingVMActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MessageActivity : BaseViewBindingVMActivity<MessageViewModel, CgActivityMessageBinding>(),
    OnRefreshLoadMoreListener {
    /**
     * 1-based page number, kept equal to the page last requested so an answer can be told apart as
     * first or later page.
     */
    private var pageIndex: Int = 1

    /**
     * Set in initViews, before any data can arrive.
     */
    lateinit var messageAdapter: MessageAdapter

    override fun observeViewModel() {
        // Null or empty data shows the empty layout and hides the list for the first page; for a
        // later page it only ends load-more with no more data.
        viewModel.getGiveDurationResultLiveData().observe(this) { durationResult ->
            if (durationResult.data.isNullOrEmpty()) {
                if (pageIndex > 1) {
                    binding.smartRefresh.finishLoadMore(0, true, true)
                    return@observe
                }
                binding.dataEmptyLayout.showEmpty()
                binding.dataEmptyLayout.showTip()
                binding.rvMessage.visibility = View.GONE
                return@observe
            }
            // Load-more stays on only while the server says a next page exists; the third argument
            // marks no more data when next is false.
            binding.smartRefresh.setEnableLoadMore(durationResult.next)
            binding.smartRefresh.finishLoadMore(0, true, !durationResult.next)
            if (pageIndex == 1) {
                messageAdapter.setMessages(durationResult.data!!)
            } else {
                messageAdapter.appendMessages(durationResult.data!!)
            }
            binding.dataEmptyLayout.showContent()
            binding.rvMessage.visibility = View.VISIBLE
        }
    }

    override fun initViews() {
        val rvMessage = binding.rvMessage
        rvMessage.layoutManager = LinearLayoutManager(this)
        messageAdapter = MessageAdapter(this)
        rvMessage.adapter = messageAdapter
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.smartRefresh.setOnRefreshLoadMoreListener(this)
        // Off until a successful page reports that a next page exists.
        binding.smartRefresh.setEnableLoadMore(false)
        binding.materialHeader.setColorSchemeResources(R.color.cg_expenses_refresh_color)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Back to page 1, so the answer replaces the list instead of appending.
        pageIndex = 1
        viewModel.loadMessages(this, pageIndex)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; askFailedPageAgain lowers it again if this page fails.
        pageIndex += 1
        viewModel.loadMessages(this, pageIndex)
    }

    override fun onLoadStart() {
        super.onLoadStart()
        // Loading is set here only for an answer that was not a success.
        askFailedPageAgain()
        binding.dataEmptyLayout.showLoading()
        binding.dataEmptyLayout.showTip()
        binding.rvMessage.visibility = View.GONE
    }

    override fun initData() {
        // Starts the first load by way of onRefresh, through the listener set in initViews.
        binding.smartRefresh.autoRefresh()
    }

    /**
     * Same layout as an empty first page, after a failed later page has been stepped back.
     */
    override fun onLoadEmpty() {
        super.onLoadEmpty()
        askFailedPageAgain()
        binding.dataEmptyLayout.showEmpty()
        binding.dataEmptyLayout.showTip()
        binding.rvMessage.visibility = View.GONE
    }

    /**
     * Page 1 ends the pull-to-refresh animation; any later page ends the load-more animation.
     */
    override fun onLoadComplete() {
        super.onLoadComplete()
        if (pageIndex == 1) {
            binding.smartRefresh.finishRefresh()
        } else {
            binding.smartRefresh.finishLoadMore()
        }
    }

    /** A later page that failed ends loading more and is asked again by the next load-more. */
    private fun askFailedPageAgain() {
        // Example: loading page 3 fails, pageIndex goes back to 2, and the next load-more requests
        // page 3 again.
        if (pageIndex > 1) {
            binding.smartRefresh.finishLoadMore(false)
            pageIndex -= 1
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cg_activity_message
    }

}
