package com.brimemex.zennorio.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brimemex.zennorio.common.state.LoadState
import java.lang.reflect.ParameterizedType

/**
 * 带ViewModel与ViewBinding的Fragment：VM与VB取自子类的泛型参数，VB由其静态bind(View)生成。
 * When the view is created: the ViewModel, its load-state observer, observeViewModel, initView,
 * then bindViews.
 */
abstract class BaseViewBindingVMFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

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
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProvider(this).get(type)
        viewModel.getLoadStateLiveData().observe(viewLifecycleOwner) {
            when (it) {
                is LoadState.Loading -> onLoadStart()
                is LoadState.Failure, is LoadState.ResponseError -> onLoadError()
                is LoadState.StateDone -> onLoadFinished()
            }
        }
        observeViewModel()
        initView(savedInstanceState)
        bindViews()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun bindViews() {}

    open fun observeViewModel() {}

    open fun onLoadStart() {}

    open fun onLoadError() {}

    open fun onLoadFinished() {}
}
