/*
 * Pairs a drawable icon and a title with the action that the entry runs.
 */
package com.brimemex.zennorio.client_core.bean

import androidx.annotation.DrawableRes

data class AccountManageItem(@DrawableRes val iconId: Int, val title: String, val function: () -> Unit)
