/*
 * Shows the played-time records in a pull-to-refresh list fed by ConsumeBillingViewModel. The page
 * counter links all the steps. onRefresh resets it to 1 and onLoadMore raises it before
 * requesting. updateList reads it to decide between replacing and appending, and onLoadFinished
 * and onLoadError read it to end the matching refresh or load-more gesture. When a later page
 * fails, the counter steps back so the next load-more asks for the same page again.
 */
package com.brimemex.zennorio.client_core.ui.expenses

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.ExpensesConsumeAdapter
import com.brimemex.zennorio.client_core.adapter.SpaceItemDecoration
import com.brimemex.zennorio.client_core.bean.ConsumeBillingInfo
import com.brimemex.zennorio.client_core.databinding.FragmentExpensesRecordBinding
import com.brimemex.zennorio.common.base.BaseViewBindingVMFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * The played-time tab, paged as the earned-time tabs are: page 1 replaces the records, a later
 * page appends to them, and load more stays on while the server says another page follows.
 */
class ExpensesConsumeFragment : BaseViewBindingVMFragment<ConsumeBillingViewModel, FragmentExpensesRecordBinding>(), OnRefreshLoadMoreListener {
    /**
     * The page last requested; it starts at 1 and is changed only by onRefresh, onLoadMore and
     * onLoadError.
     */
    private var page = 1
    private val expensesConsumeAdapter = ExpensesConsumeAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_expenses_record

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(16))
        binding.recyclerView.adapter = expensesConsumeAdapter
        binding.smartRefresh.setOnRefreshLoadMoreListener(this)
        // Load more stays off until a loaded page reports data.next, so a first page that is the
        // only page never shows the footer.
        binding.smartRefresh.setEnableLoadMore(false)
        binding.materialHeader.setColorSchemeResources(R.color.cg_expenses_refresh_color)
    }

    override fun bindViews() {
        // autoRefresh triggers onRefresh, which requests page 1; nothing is loaded before this
        // call.
        binding.smartRefresh.autoRefresh()
    }

    override fun observeViewModel() {
        viewModel.consumeBillingLiveData.observe(this) { data -> updateList(data) }
    }

    private fun updateList(data: ConsumeBillingInfo) {
        // isNullOrEmpty covers both a missing list and an empty one.
        if (data.data.isNullOrEmpty()) {
            // An empty later page keeps the records shown and only ends loading more.
            if (page > 1) {
                binding.smartRefresh.setEnableLoadMore(false)
                binding.smartRefresh.finishLoadMore(0, true, true)
                return
            }
            // Only an empty first page reaches here; the list is hidden and the empty layout takes
            // its place.
            binding.dataEmptyLayout.empty()
            binding.dataEmptyLayout.loadError()
            binding.recyclerView.visibility = View.GONE
            return
        }
        // For example, next = true enables load more and finishLoadMore(0, true, false) leaves the
        // footer open. next = false disables it and marks that no more data follows.
        binding.smartRefresh.setEnableLoadMore(data.next)
        binding.smartRefresh.finishLoadMore(0, true, !data.next)
        // Page 1 replaces the adapter's records, so a pull-to-refresh never shows duplicates; any
        // later page is appended.
        if (page == 1) expensesConsumeAdapter.setRecords(data.data) else expensesConsumeAdapter.appendRecords(data.data)
        binding.dataEmptyLayout.loadSuccess()
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun onLoadFinished() {
        // This ends whichever gesture started the request, decided by the current page.
        if (page == 1) binding.smartRefresh.finishRefresh() else binding.smartRefresh.finishLoadMore()
    }

    override fun onLoadError() {
        if (page > 1) {
            binding.smartRefresh.finishLoadMore(false)
            // This undoes the increment from onLoadMore, so the next attempt asks for the same
            // page.
            page--
        }
        binding.dataEmptyLayout.empty()
        binding.dataEmptyLayout.loadError()
        binding.recyclerView.visibility = View.GONE
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request; if the request fails, onLoadError lowers it
        // again.
        page++
        context?.let { viewModel.loadBilling(it, page) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes updateList replace the records instead of appending.
        page = 1
        context?.let { viewModel.loadBilling(it, page) }
    }
}
