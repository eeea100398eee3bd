/*
 * Base Fragment that inflates its layout once and returns the same view on later onCreateView
 * calls. onViewCreated then runs the subclass hooks initialize and bindViews in that order.
 * onResume and onPause report shown and hidden to a VisibilityListener, gated by
 * shouldNotifyVisibility, while onHiddenChanged reports without that gate.
 */
package com.brimemex.zennorio.common.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseKtFragment : Fragment() {
    
    private val TAG = "BaseFragment"
    abstract fun getLayoutResId(): Int

    abstract fun initialize(savedInstanceState: Bundle?)

    abstract fun bindViews()

    private var contentView: View? = null

    private var listener: VisibilityListener? = null

    interface VisibilityListener {
        fun onShown()
        fun onHidden()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept view is removed from its previous parent first, since a view attached elsewhere
        // cannot be returned again; otherwise the layout is inflated unattached.
        if (contentView != null) {
            val parent = contentView?.parent as ViewGroup?
            parent?.removeView(contentView)
        } else {
            contentView = inflater.inflate(getLayoutResId(), container, false)
        }
        return contentView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Log.d(getTagName(), "onHiddenChanged: fragment--->$this" + "hidden--->" + hidden)
        if (listener != null) {
            if (hidden) {
                listener?.onHidden()
            } else {
                listener?.onShown()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        Log.d(getTagName(), "onPause: fragment--->$this")
        dispatchHidden()
    }

    override fun onResume() {
        super.onResume()
        Log.d(getTagName(), "onResume: fragment--->$this")
        dispatchShown()
    }

    /**
     * initialize runs before bindViews, so setup done in initialize is in place when views are
     * bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(savedInstanceState)
        bindViews()
    }


    open fun shouldNotifyVisibility(): Boolean {
        return true
    }

    /**
     * Returning false from shouldNotifyVisibility stops both dispatch methods before they log or
     * notify.
     */
    open fun dispatchShown() {
        if (!shouldNotifyVisibility()) {
            return
        }
        Log.d(getTagName(), "show: $this")
        listener?.onShown()
    }

    open fun dispatchHidden() {
        if (!shouldNotifyVisibility()) {
            return
        }
        Log.d(getTagName(), "hidden: $this")
        listener?.onHidden()
    }

    open fun getTagName(): String {
        return TAG
    }


    /**
     * A view set here replaces inflation in onCreateView.
     */
    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    fun getContentView(): View? {
        return contentView
    }

    open fun isFullScreen(): Boolean {
        return false
    }

}
