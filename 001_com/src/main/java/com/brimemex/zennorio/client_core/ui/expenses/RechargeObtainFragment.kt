/*
 * Lists billing records page by page in a pull-to-refresh layout, requesting them from
 * EarnBillingViewModel with 1 as the first argument. onRefresh and onLoadMore set or advance page
 * and send the request. The reply arrives on earnBillingLiveData, and updateList either resets or
 * extends the adapter. The refresh and load-more callbacks, onLoadFinished and onLoadError all
 * share page, which has to match the request in flight. Loading begins with the automatic refresh
 * in bindViews.
 */
package com.brimemex.zennorio.client_core.ui.expenses

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.adapter.ExpensesObtainAdapter
import com.brimemex.zennorio.client_core.adapter.SpaceItemDecoration
import com.brimemex.zennorio.client_core.bean.EarnBillingInfo
import com.brimemex.zennorio.client_core.databinding.FragmentExpensesRecordBinding
import com.brimemex.zennorio.common.base.BaseViewBindingVMFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RechargeObtainFragment : BaseViewBindingVMFragment<EarnBillingViewModel, FragmentExpensesRecordBinding>(), OnRefreshLoadMoreListener {
    /**
     * Page number of the current request, starting at 1. A failed later page is undone in
     * onLoadError, so retrying requests the same page.
     */
    private var page = 1
    private lateinit var expensesObtainAdapter: ExpensesObtainAdapter

    private fun updateList(data: EarnBillingInfo) {
        // A null or empty first page hides the list and shows the empty state; an empty later page
        // only ends loading more. Both return before the adapter is touched.
        if (data.data == null || data.data!!.size == 0) {
            if (page > 1) {
                binding.smartRefresh.setEnableLoadMore(false)
                binding.smartRefresh.finishLoadMore(0, true, true)
                return
            }
            binding.dataEmptyLayout.empty()
            binding.dataEmptyLayout.loadError()
            binding.recyclerView.visibility = View.GONE
            return
        }
        binding.smartRefresh.setEnableLoadMore(data.next)
        // The third argument marks no more data exactly when next is false, which matches the
        // enable flag set just above.
        binding.smartRefresh.finishLoadMore(0, true, !data.next)
        // For example, with pages 1 and 2 shown, a refresh returning five records leaves just
        // those five, while a second page of five would make ten.
        if (page == 1) {
            expensesObtainAdapter.setRecords(data.data!!)
        } else {
            expensesObtainAdapter.appendRecords(data.data!!)
        }
        binding.dataEmptyLayout.loadSuccess()
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_expenses_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        expensesObtainAdapter = ExpensesObtainAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        with(binding.recyclerView) {
            addItemDecoration(SpaceItemDecoration(16))
            adapter = this@RechargeObtainFragment.expensesObtainAdapter
        }
        with(binding) {
            smartRefresh.setOnRefreshLoadMoreListener(this@RechargeObtainFragment)
            // Load more is first enabled by a non-empty response whose next flag is true.
            smartRefresh.setEnableLoadMore(false)
            materialHeader.setColorSchemeResources(R.color.cg_expenses_refresh_color)
        }
    }

    override fun bindViews() {
        binding.smartRefresh.autoRefresh()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        if (page == 1) {
            binding.smartRefresh.finishRefresh()
        } else {
            binding.smartRefresh.finishLoadMore()
        }
    }

    override fun onLoadStart() {
        super.onLoadStart()
        binding.dataEmptyLayout.loading()
        binding.dataEmptyLayout.loadError()
        binding.recyclerView.visibility = View.GONE
    }

    override fun onLoadError() {
        super.onLoadError()
        // Only a later page rolls back; a failed first page keeps page at 1 and just shows the
        // error state.
        if (page > 1) {
            binding.smartRefresh.finishLoadMore(false)
            page--
        }
        binding.dataEmptyLayout.empty()
        binding.dataEmptyLayout.loadError()
        binding.recyclerView.visibility = View.GONE
    }

    override fun observeViewModel() {
        viewModel.earnBillingLiveData.observe(this) { data ->
            updateList(data)
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        context?.let { viewModel.loadBilling(it, 1, page) }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting before the request makes updateList treat the reply as a fresh first page.
        page = 1
        context?.let { viewModel.loadBilling(it, 1, page) }
    }
}
