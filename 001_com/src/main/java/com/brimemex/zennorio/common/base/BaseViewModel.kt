package com.brimemex.zennorio.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brimemex.zennorio.common.state.LoadState

/**
 * ViewModel基类：加载框显示状态与页面加载状态。
 * The values are posted, so the loads may report from any thread.
 */
open class BaseViewModel : ViewModel() {

    val loadState = MutableLiveData<LoadState>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    fun getLoadStateLiveData(): LiveData<LoadState> = loadState

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

    fun showLoading() {
        loadingLiveData.postValue(true)
    }

    fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    fun loading() {
        loadState.postValue(LoadState.Loading())
    }

    fun loadingDone() {
        loadState.postValue(LoadState.StateDone())
    }
}
