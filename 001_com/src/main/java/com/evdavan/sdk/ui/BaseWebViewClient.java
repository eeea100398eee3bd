package com.evdavan.sdk.ui;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A page's links go to urlIntercept; when it takes one, the page stays. */
public class BaseWebViewClient extends WebViewClient {
    public BaseWebViewClient(Context context) {
    }

    public boolean urlIntercept(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return urlIntercept(view, request.getUrl().toString());
    }
}
