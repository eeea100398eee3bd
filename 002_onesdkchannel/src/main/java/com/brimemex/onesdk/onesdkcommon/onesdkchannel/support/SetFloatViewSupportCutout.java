package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;
import android.view.WindowManager;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.evdavan.sdk.EvdavanPlatform;

/**
 * Lets the game window, and the float view on it, lay out into the display cutout (or, given
 * another mode, keeps it out: SetFloatViewNotSupportCutout).
 */
class SetFloatViewSupportCutout extends EvdavanFunction {
    private final int mode;

    SetFloatViewSupportCutout() {
        this("evdavan_setFloatViewSupportCutout", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    SetFloatViewSupportCutout(String name, int mode) {
        super(name);
        this.mode = mode;
    }

    @Override
    String call(Activity activity, EvdavanPlatform platform, OneSDKParam param, IOneSDKListener[] listeners) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = mode;
        activity.getWindow().setAttributes(params);
        return "";
    }
}
