/*
 * Dialog fragment that shows a notice containing the app's label, with one part of the text
 * highlighted, and two buttons. Both buttons dismiss the dialog and then notify an optional
 * listener, each with a different callback. The view binding is created in onCreateView and
 * reached through getBinding by the other methods.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.databinding.DialogMobileDataBinding
import com.brimemex.zennorio.client_core.widget.DialogLifecycleListener
import com.brimemex.zennorio.common.base.BaseDialogFragment
import com.brimemex.zennorio.common.util.DeviceAppUtils

class MobileDataDialog : BaseDialogFragment() {
    private var binding: DialogMobileDataBinding? = null

    /**
     * Throws if called before onCreateView has stored the binding; the binding is never cleared
     * afterwards.
     */
    fun getBinding(): DialogMobileDataBinding {
        return binding!!
    }

    /**
     * Optional; when null the buttons only dismiss the dialog.
     */
    private var listener: DialogLifecycleListener? = null

    fun setListener(listener: DialogLifecycleListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().tvContent.text = buildContentText(
            getString(
                R.string.cg_tips_network_content,
                DeviceAppUtils.getAppLabel(
                    activity
                )
            )
        )
        getBinding().btnPositive.setOnClickListener {
            // Allows dismissal even after the host's state has been saved.
            dismissAllowingStateLoss()
            // The positive button reports onDismiss to the listener.
            listener?.onDismiss(this@MobileDataDialog)
        }
        getBinding().btnNegative.setOnClickListener {
            dismissAllowingStateLoss()
            // The negative button reports onShow to the listener.
            listener?.onShow(this@MobileDataDialog)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the binding in the field before returning its root view, so onViewCreated can use
        // getBinding.
        val binding = DialogMobileDataBinding.inflate(inflater, container, false).also {
            this.binding = it
        }
        return binding.root
    }

    /**
     * Colors characters at indices 6 to 9 (the end index 10 is exclusive); the formatted string
     * must be at least 10 characters long, or setSpan throws.
     */
    private fun buildContentText(content: String): SpannableString {
        val word = SpannableString(content)
        word.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.cg_tips_network_content_highlight_text_color)),
            6, 10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return word
    }
}
