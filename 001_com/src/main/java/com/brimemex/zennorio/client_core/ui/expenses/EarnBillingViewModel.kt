package com.brimemex.zennorio.client_core.ui.expenses

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.bean.EarnBillingInfo
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.common.base.BaseViewModel

/**
 * One page of earned-time records (GET earnBilling) of a type (0 free, 1 recharge). Every outcome
 * ends in StateDone, after Failure when the page did not load.
 */
class EarnBillingViewModel : BaseViewModel() {

    private val apiService: ApiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    val earnBillingLiveData = MutableLiveData<EarnBillingInfo>()

    fun loadBilling(context: Context, type: Int, page: Int) {
        apiService.earnBilling(ZennoRioUrls.earnBillingUrl, ApiParams.buildDurationPageParams(context, type, page))
            .enqueue(pageCallback(earnBillingLiveData) { EarnBillingInfo() })
    }
}
