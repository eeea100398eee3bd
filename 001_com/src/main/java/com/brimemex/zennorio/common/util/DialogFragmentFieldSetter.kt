/*
 * Uses reflection to write a value into a field declared on DialogFragment itself, even a private
 * one.
 */
package com.brimemex.zennorio.common.util

import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field

object DialogFragmentFieldSetter {

    fun setDialogField(obj: Any, fieldName: String, fieldValue: Any) {
        val field: Field = DialogFragment::class.java.getDeclaredField(fieldName)
        field.isAccessible = true
        field.set(obj, fieldValue)
    }
}
