/*
 * Base DialogFragment that inflates its layout once and returns the same view on later
 * onCreateView calls. onViewCreated prepares the dialog window before it calls the subclass hooks
 * initialize and then bindViews. onResume and onPause report shown and hidden to a
 * VisibilityListener only while shouldNotifyVisibility returns true, and onHiddenChanged reports
 * without that check.
 */
package com.brimemex.zennorio.common.base

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.brimemex.zennorio.common.util.DisplayUtils

abstract class BaseKtDialogFragment : DialogFragment() {

    private val TAG = "BaseKtDialogFragment"

    abstract fun getLayoutResId(): Int

    abstract fun initialize(savedInstanceState: Bundle?)

    abstract fun bindViews()


    private var contentView: View? = null

    private var listener: VisibilityListener? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogWindow()

        initialize(savedInstanceState)
        bindViews()
    }

    open fun shouldNotifyVisibility(): Boolean {
        return true
    }

    interface VisibilityListener {
        fun onShown()
        fun onHidden()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept view is detached from its old parent before being returned, because a view can
        // have only one parent; otherwise the layout is inflated without attaching it to
        // container.
        if (contentView != null) {
            val parent = contentView?.parent as ViewGroup?
            parent?.removeView(contentView)
        } else {
            contentView = inflater.inflate(getLayoutResId(), container, false)
        }
        return contentView
    }

    open fun isFullScreen(): Boolean {
        return false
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
     * Returning false from shouldNotifyVisibility silences both dispatchShown and dispatchHidden.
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

    protected fun setupDialogWindow() {
        // If there is no dialog or window yet, the window setup is skipped entirely.
        val window = dialog?.window ?: return
        // The window stays not focusable until the dialog is shown; the show listener then applies
        // immersive mode and clears the flag so the dialog can receive input.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        dialog!!.setOnShowListener { dialog ->
            clearWindowFlags(window, dialog)
        }
    }


    open fun getTagName(): String {
        return TAG
    }

    private fun clearWindowFlags(window: Window, dialog: DialogInterface) {
        DisplayUtils.setImmersiveMode(window)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * A view set here is returned by onCreateView instead of inflating the layout.
     */
    fun setContentView(contentView: View?) {
        this.contentView = contentView
    }

    fun getContentView(): View? {
        return contentView
    }

}
