package com.brimemex.zennorio.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brimemex.zennorio.common.state.LoadState
import java.lang.reflect.ParameterizedType

/**
 * 带ViewModel与ViewBinding的DialogFragment：VM与VB取自子类的泛型参数，VB由其静态bind(View)生成。
 * When the view is ready: the ViewModel, its loading and load-state observers, observeViewModel,
 * initView/initViews, then onReady. Each resume calls shouldNotifyVisibility.
 */
abstract class BaseViewBindingVMDialogFragment<VM : BaseViewModel, VB : ViewBinding> : BaseDialogFragment() {

    lateinit var binding: VB

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutId(), container, false)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VB>
        binding = type.getMethod("bind", View::class.java).invoke(null, root) as VB
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this).get(type)
        viewModel.getLoadingLiveData().observe(viewLifecycleOwner) { if (it) showLoading() else dismissLoadingDialog() }
        viewModel.getLoadStateLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is LoadState.Loading -> onLoadStart()
                is LoadState.Failure, is LoadState.ResponseError -> onLoadError()
                else -> {}
            }
        }
        observeViewModel()
        initView(savedInstanceState)
        initViews(savedInstanceState)
        onReady()
    }

    override fun onResume() {
        super.onResume()
        shouldNotifyVisibility()
    }

    open fun getTagName(): String? = getLogTag()

    open fun getLogTag(): String = javaClass.simpleName

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun observeViewModel() {}

    open fun onReady() {}

    open fun shouldNotifyVisibility() {}

    open fun showLoading() {}

    open fun dismissLoadingDialog() {}

    open fun onLoadStart() {}

    open fun onLoadError() {}
}
