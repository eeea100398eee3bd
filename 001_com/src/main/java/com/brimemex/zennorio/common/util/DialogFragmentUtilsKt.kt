/*
 * Shows the dialog by first setting DialogFragment's private dismissed and shown flags through
 * reflection, then adding it in a transaction committed even after state is saved.
 */
package com.brimemex.zennorio.common.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

fun DialogFragment.showDialog(manager: FragmentManager, tag: String) {
    DialogFragmentFieldSetter.setDialogField(this, "mDismissed", false)
    DialogFragmentFieldSetter.setDialogField(this, "mShownByMe", true)
    manager.beginTransaction().apply {
        add(this@showDialog, tag)
        commitAllowingStateLoss()
    }
}
