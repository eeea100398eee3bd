package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.view.WindowManager;

/**
 * Keeps the game window, and the float view on it, out of the display cutout.
 */
class SetFloatViewNotSupportCutout extends SetFloatViewSupportCutout {
    SetFloatViewNotSupportCutout() {
        super("evdavan_setFloatViewNotSupportCutout", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
    }
}
