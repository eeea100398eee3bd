package com.brimemex.zennorio.common.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brimemex.zennorio.common.state.LoadState
import java.lang.reflect.ParameterizedType

/**
 * 带ViewModel与ViewBinding的Activity：VM与VB取自子类的泛型参数，VB由其静态bind(View)生成。
 * onCreate order: initSdk, content view and binding, ViewModel, startObserve, observeViewModel,
 * initViews, initData, releaseUserSession.
 */
abstract class BaseViewBindingVMActivity<VM : BaseViewModel, VB : ViewBinding> : BaseActivity() {

    lateinit var binding: VB

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSdk()
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        val root = layoutInflater.inflate(getLayoutId(), null)
        setContentView(root)
        binding = (types[1] as Class<VB>).getMethod("bind", View::class.java).invoke(null, root) as VB
        viewModel = ViewModelProvider(this).get(types[0] as Class<VM>)
        startObserve()
        viewModel.getLoadingLiveData().observe(this) { if (it) showLoading() else dismissLoading() }
        viewModel.getLoadStateLiveData().observe(this) {
            when (it) {
                is LoadState.Loading -> onLoadStart()
                is LoadState.Failure, is LoadState.ResponseError -> onLoadEmpty()
                is LoadState.StateDone -> onLoadComplete()
            }
        }
        observeViewModel()
        initViews()
        initData()
        releaseUserSession()
    }

    open fun initSdk() {}

    open fun startObserve() {}

    open fun observeViewModel() {}

    open fun initViews() {}

    open fun initData() {}

    open fun releaseUserSession() {}

    open fun showLoading() {}

    open fun dismissLoading() {}

    open fun onLoadStart() {}

    open fun onLoadEmpty() {}

    open fun onLoadComplete() {}
}
