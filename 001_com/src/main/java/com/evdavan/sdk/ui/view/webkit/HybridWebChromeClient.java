package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.webkit.WebChromeClient;

/** The chrome client of a bridge page (progress). */
public class HybridWebChromeClient extends WebChromeClient {
    public HybridWebChromeClient(Context context) {
    }
}
