/*
 * Stand-in for XPopup's SimpleCallback (see XPopup): told when a popup was dismissed.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onDismiss(BasePopupView popupView) {
    }
}
