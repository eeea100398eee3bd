/*
 * Dialog fragment base that adds a ViewModel and optional data binding to BaseKtDialogFragment.
 * onViewCreated creates the ViewModel before the parent's onViewCreated runs. That parent call
 * reaches initialize, which observes the ViewModel's LiveData and then runs initData and loadData
 * in that order. onCreateView either inflates a fresh binding or reuses a kept plain view, and
 * load states are mapped onto open hooks subclasses override.
 */
package com.brimemex.zennorio.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brimemex.zennorio.common.state.LoadState
import java.lang.reflect.ParameterizedType

abstract class BaseVMDialogFragment<VM : BaseViewModel>(private val useDataBinding: Boolean = false) :
    BaseKtDialogFragment() {
    protected lateinit var mViewModel: VM

    protected lateinit var mBinding: ViewDataBinding

    abstract fun getBindingLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun loadData()

    private fun createViewModel(): VM {
        val vm = ViewModelProvider(this).get(resolveViewModelClass<Class<VM>>(this))
        return vm
    }

    /**
     * The concrete class must extend BaseVMDialogFragment directly with a concrete type argument;
     * the first argument is taken as the ViewModel class, else the cast throws.
     */
    fun <VM> resolveViewModelClass(obj: Any): VM {
        return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
    }

    private fun observeViewModel() {
        // Observers follow the fragment's own lifecycle, not its view's.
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


    open fun onConnected() {}
    open fun onDisconnected() {}
    open fun onSuccess() {}
    open fun onError() {}
    open fun onLoading() {}
    open fun onLoadingEnd() {}

    override fun getLayoutResId(): Int {
        return getBindingLayoutId()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With data binding, a new binding is inflated on every call and the kept content view is
        // not used.
        if (useDataBinding) {
            mBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
            // Making the fragment the binding's lifecycle owner lets LiveData bound in the layout
            // update the views.
            mBinding.lifecycleOwner = this
            return mBinding.root
        } else {
            // Without data binding, a kept view is detached from its old parent, otherwise the
            // layout is inflated and stored for reuse.
            if (getContentView() != null) {
                val parent = getContentView()?.parent as ViewGroup?
                parent?.removeView(getContentView())
            } else {
                setContentView(inflater.inflate(getLayoutResId(), container, false))
            }
            return getContentView()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mViewModel must be set before super.onViewCreated, because that calls initialize, which
        // observes it; the reverse order would read an uninitialised lateinit.
        mViewModel = createViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        observeViewModel()
        initData(savedInstanceState)
        loadData()
    }


}
