/*
 * Stand-in for XPopup's DrawerPopupView (see XPopup): a popup whose content is a drawer at the
 * start edge of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(@NonNull Context context) {
        super(context);
    }
}
