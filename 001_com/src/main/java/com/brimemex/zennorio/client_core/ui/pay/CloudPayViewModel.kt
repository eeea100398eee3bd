/*
 * Holds the pay screen's product list and user info in two LiveData fields, each filled by its own
 * request. loadProducts sets Loading first, posts the list on success without touching loadState,
 * and sets Failure when the request fails. loadUserInfo changes nothing in loadState and updates
 * only when a result arrives.
 */
package com.brimemex.zennorio.client_core.ui.pay

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.one.networksdk.ApiServiceManager
import com.brimemex.zennorio.client_core.bean.ProductInfo
import com.brimemex.zennorio.client_core.bean.ResponseCommon
import com.brimemex.zennorio.client_core.bean.UserInfo
import com.brimemex.zennorio.client_core.constant.ZennoRioUrls
import com.brimemex.zennorio.client_core.net.ApiParams
import com.brimemex.zennorio.client_core.net.ApiService
import com.brimemex.zennorio.client_core.net.ResponseCallback
import com.brimemex.zennorio.common.base.BaseViewModel
import com.brimemex.zennorio.common.state.LoadState

/**
 * The pay screen's products (GET productInfo) and the user's time (POST getUserInfo). A failed
 * product load reports Failure; a null context loads nothing.
 */
class CloudPayViewModel : BaseViewModel() {

    private val apiService: ApiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    val productsLiveData = MutableLiveData<List<ProductInfo>>()

    val userInfoLiveData = MutableLiveData<UserInfo>()

    fun loadProducts(context: Context?) {
        // A null context returns before loadState changes, so no Loading state is set.
        context ?: return
        loadState.value = LoadState.Loading()
        apiService.productInfo(ZennoRioUrls.productInfoUrl, ApiParams.buildDefaultParams(context))
            .enqueue(object : ResponseCallback<List<ProductInfo>>() {
                override fun onSuccess(data: ResponseCommon<List<ProductInfo>>) {
                    // A null result becomes an empty list, so observers get a list on every
                    // success.
                    productsLiveData.value = data.result ?: emptyList()
                }

                override fun onNonSuccess(response: ResponseCommon<List<ProductInfo>>?) {
                    // A non-success response and a request error both end in Failure, after the
                    // base callback's own handling of errors.
                    loadState.value = LoadState.Failure()
                }

                override fun onRequestError(msg: String?, exception: Exception?) {
                    super.onRequestError(msg, exception)
                    loadState.value = LoadState.Failure()
                }
            })
    }

    fun loadUserInfo(context: Context?) {
        context ?: return
        apiService.getUserInfo(ZennoRioUrls.userInfoUrl, ApiParams.buildAuthParams(context))
            .enqueue(object : ResponseCallback<UserInfo>() {
                override fun onSuccess(data: ResponseCommon<UserInfo>) {
                    // A null result leaves the previous value in place and does not notify
                    // observers.
                    data.result?.let { userInfoLiveData.value = it }
                }
            })
    }
}
