/*
 * Shows a non-cancelable dialog whose title and body are passed through fragment arguments. show
 * packs both strings into a Bundle and shows a new instance under the tag "desc_dialog".
 * onViewReady reads the strings back and wires the close icon. The binding is kept in a nullable
 * field that onCreateView assigns.
 */
package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.client_core.databinding.CgDialogDescBinding
import com.brimemex.zennorio.common.base.BaseDialogFragment

class DescDialog : BaseDialogFragment() {
    private var _binding: CgDialogDescBinding? = null
    /**
     * The non-null accessor throws NullPointerException if it is read before onCreateView has
     * assigned _binding.
     */
    val binding: CgDialogDescBinding
        get() = _binding!!

    companion object {
        val titleKey = "title"
        val contentKey = "content"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager?,
            title: String?,
            content: String?
        ) {
            val bundle = Bundle().apply {
                putString(titleKey, title)
                putString(contentKey, content)
            }
            DescDialog().apply {
                arguments = bundle
            }.apply {
                // Callers must pass a non-null manager; a null one throws NullPointerException
                // here, before anything is shown.
                showFragment(fragmentManager!!, "desc_dialog")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CgDialogDescBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // With this set, a back press or an outside touch does not dismiss the dialog; only the
        // close icon does.
        isCancelable = false
        binding.ivClose.setOnClickListener {
            // dismissAllowingStateLoss lets the close click work even after the host's state has
            // been saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        arguments?.let { bundle ->
            binding.tvTitle.text = bundle.getString(titleKey, "")
            binding.tvContent.text = bundle.getString(contentKey, "")
        }
    }
}
