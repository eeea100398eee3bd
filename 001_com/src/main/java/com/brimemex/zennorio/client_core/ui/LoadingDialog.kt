package com.brimemex.zennorio.client_core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.brimemex.zennorio.client_core.R
import com.brimemex.zennorio.common.base.BaseDialogFragment
import com.brimemex.zennorio.common.util.showDialog

/**
 * 加载框 (cg_dialog_start_loading); it cannot be cancelled by the user.
 */
class LoadingDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.ZennoRio_Full_DialogFragment_Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.cg_dialog_start_loading, container, false)

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        showDialog(manager, tag)
    }

    /**
     * Shows unless this dialog is already added or its manager has saved its state.
     */
    fun showSafely(manager: FragmentManager, tag: String) {
        if (!isAdded && !manager.isStateSaved) {
            show(manager, tag)
        }
    }
}
