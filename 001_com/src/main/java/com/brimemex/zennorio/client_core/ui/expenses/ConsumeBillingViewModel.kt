package com.brimemex.zennorio.client_core.ui.expenses

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.bean.ConsumeBillingInfo
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.base.BaseViewModel
import com.brimemex.zennorio.common.state.LoadState

/**
 * One page of played-time records (GET consumeBilling). Every outcome ends in StateDone, after
 * Failure when the page did not load.
 */
class ConsumeBillingViewModel : BaseViewModel() {

    private val apiService: ApiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    val consumeBillingLiveData = MutableLiveData<ConsumeBillingInfo>()

    fun loadBilling(context: Context, page: Int) {
        apiService.consumeBilling(ZennoRioUrls.consumeBillingUrl, ApiParams.buildPageParams(context, page))
            .enqueue(pageCallback(consumeBillingLiveData) { ConsumeBillingInfo() })
    }
}

/** The page (or an empty one when it has none) into [target], then StateDone; Failure first when the page did not load. */
internal fun <T> BaseViewModel.pageCallback(target: MutableLiveData<T>, empty: () -> T) = object : ResponseCallback<T>() {
    override fun onSuccess(data: ResponseCommon<T>) {
        target.value = data.result ?: empty()
        loadState.value = LoadState.StateDone()
    }

    override fun onNonSuccess(response: ResponseCommon<T>?) {
        loadState.value = LoadState.Failure()
        loadState.value = LoadState.StateDone()
    }

    override fun onRequestError(msg: String?, exception: Exception?) {
        super.onRequestError(msg, exception)
        loadState.value = LoadState.Failure()
        loadState.value = LoadState.StateDone()
    }
}
