package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The SDK's page view: JavaScript on, for pages that talk to the SDK through a bridge. */
public class HybridWebView extends WebView {
    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
