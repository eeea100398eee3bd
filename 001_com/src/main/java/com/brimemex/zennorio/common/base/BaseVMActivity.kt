/*
 * Activity base that adds a ViewModel and optional data binding to BaseKtActivity's startup order.
 * initLayout creates the ViewModel first, then either binds the layout through DataBindingUtil or
 * falls back to plain setContentView. initPage then observes the ViewModel's load-state and
 * loading LiveData before calling initViews and loadData. Observed values are mapped onto empty
 * open hooks that subclasses override.
 */
package com.brimemex.zennorio.common.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brimemex.zennorio.common.state.LoadState
import java.lang.reflect.ParameterizedType

/**
 * @description 带ViewModel的Activity
 */
abstract class BaseVMActivity<VM : BaseViewModel>(private var useDataBinding: Boolean = false) :
    BaseKtActivity() {
    lateinit var mViewModel: VM

    protected lateinit var mBinding: ViewDataBinding

    private fun <VM> resolveViewModelClass(obj: Any): VM {
        // Takes the first type argument of the direct generic superclass, so the concrete class
        // must extend BaseVMActivity directly with a concrete VM, e.g. class X :
        // BaseVMActivity<MyVM>(); otherwise the cast throws.
        return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
    }

    private fun observeViewModel() {
        // Both observers use this activity as lifecycle owner, so updates arrive only while it is
        // active.
        mViewModel.getLoadStateLiveData().observe(this, { onStateChanged(it) })
        mViewModel.getLoadingLiveData().observe(this, { onLoadingChanged(it) })
    }

    private fun onStateChanged(state: LoadState) {
        // Loading calls onLoading, Failure calls onError then onLoadingEnd, and StateDone calls
        // onSuccess then onLoadingEnd.
        if (state is LoadState.Loading) {
            onLoading()
        } else if (state is LoadState.Failure) {
            onError()
            onLoadingEnd()
        } else if (state is LoadState.StateDone) {
            onSuccess()
            onLoadingEnd()
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            onConnected()
        } else {
            onDisconnected()
        }
    }

    /**
     * 默认创建需要的VM,子类可重写此方法创建ViewModel
     */
    open fun createViewModel(): VM {
        val vm = ViewModelProvider(this).get(resolveViewModelClass<Class<VM>>(this))
        return vm
    }

    abstract fun getBindingLayoutId(): Int

    override fun initLayout() {
        // mViewModel is assigned here, before onPreInit and initPage, because observeViewModel in
        // initPage reads it.
        mViewModel = createViewModel()
        if (useDataBinding) {
            // mBinding is initialised only on this branch; reading it when useDataBinding is false
            // throws UninitializedPropertyAccessException.
            mBinding = DataBindingUtil.setContentView(this, getLayoutResId2())
            mBinding.lifecycleOwner = this
        } else {
            super.initLayout()
        }
    }

    /**
     * Routing getLayoutResId2 to getBindingLayoutId lets subclasses give one layout id for both
     * the binding and plain paths.
     */
    override fun getLayoutResId2(): Int {
        return getBindingLayoutId()
    }

    override fun initPage() {
        observeViewModel()
        initViews()
        loadData()
    }

    /**
     * 页面加载状态
     */
    open fun onConnected() {}

    open fun onDisconnected() {}

    open fun onSuccess() {}

    open fun onError() {}

    open fun onLoading() {}

    open fun onLoadingEnd() {}

    abstract fun initViews()

    abstract fun loadData()

    open fun isUseDataBinding(): Boolean {
        return useDataBinding
    }

}
