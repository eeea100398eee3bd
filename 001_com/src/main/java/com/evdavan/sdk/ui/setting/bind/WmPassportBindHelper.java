package com.evdavan.sdk.ui.setting.bind;

import android.content.Context;

import com.evdavan.sdk.net.ResultCallback;

/** Unbinds the WM passport bound to the current account (the phone helper's task, asking the passport's unbind). */
public final class WmPassportBindHelper {
    private WmPassportBindHelper() {
    }

    public static void unbind(Context context, final ResultCallback<Void> callback) {
        LinkPhoneBindHelper.unbind(context, callback, true);
    }
}
