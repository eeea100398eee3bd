/*
 * Callback pair for when a DialogFragment is shown or dismissed.
 */
package com.brimemex.zennorio.client_core.widget

import androidx.fragment.app.DialogFragment

interface DialogLifecycleListener {
    fun onShow(dialog: DialogFragment)
    fun onDismiss(dialog: DialogFragment)
}
