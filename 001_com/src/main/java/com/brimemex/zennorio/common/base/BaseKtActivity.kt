/*
 * Base activity whose onCreate, after the superclass, runs initLayout, onPreInit, initPage and
 * initData in that order; subclasses supply the layout id and page setup.
 */
package com.brimemex.zennorio.common.base

import android.os.Bundle

abstract class BaseKtActivity : BaseActivity() {

    abstract fun getLayoutResId2(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initLayout()

        onPreInit()

        initPage()

        initData()

    }

    open fun initLayout() {
        setContentView(getLayoutResId2())
    }

    open fun onPreInit() {}

    abstract fun initPage()

    abstract fun initData()

}
