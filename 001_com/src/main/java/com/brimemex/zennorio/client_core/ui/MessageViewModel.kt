/*
 * Loads one page of the give-duration list and publishes it to MessageActivity through LiveData.
 * It also reports each outcome through the inherited loadState, and the activity's load hooks
 * react to those states. Each outcome sets loadState twice, ending with StateDone. Success sets
 * only StateDone after posting the page. A non-success answer sets Loading first and a request
 * error sets Failure first.
 */
package com.brimemex.zennorio.client_core.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.bean.GiveDurationResult
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.state.LoadState
import com.brimemex.zennorio.common.base.BaseViewModel

class MessageViewModel : BaseViewModel() {

    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    private val giveDurationResultLiveData = MutableLiveData<GiveDurationResult>()

    fun getGiveDurationResultLiveData(): MutableLiveData<GiveDurationResult> {
        return giveDurationResultLiveData
    }

    /**
     * pageIndex is 1-based and passed as it is to buildPageOnlyParams.
     */
    fun loadMessages(context: Context, pageIndex: Int) {
        apiService.giveDurationList(
            ZennoRioUrls.giveUrl,
            ApiParams.buildPageOnlyParams(context, pageIndex)
        )
            .enqueue(object : ResponseCallback<GiveDurationResult>() {
                override fun onSuccess(responseCommon: ResponseCommon<GiveDurationResult>) {
                    // The page is posted before StateDone is set.
                    getGiveDurationResultLiveData().postValue(responseCommon.result)
                    loadState.setValue(LoadState.StateDone())
                }
                override fun onNonSuccess(responseCommon: ResponseCommon<GiveDurationResult>?) {
                    super.onNonSuccess(responseCommon)
                    // Loading marks a non-success answer here, not a request in progress;
                    // MessageActivity's onLoadStart handles it as a failure.
                    loadState.setValue(LoadState.Loading())
                    loadState.setValue(LoadState.StateDone())
                }
                override fun onRequestError(errorCode: String?, e: java.lang.Exception?) {
                    super.onRequestError(errorCode, e)
                    // Failure comes before StateDone, so observers of loadState see both states in
                    // that order.
                    loadState.setValue(LoadState.Failure())
                    loadState.setValue(LoadState.StateDone())
                }
            })
    }
}
