package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;

import com.evdavan.sdk.ui.BaseWebViewClient;

/** The client of a bridge page: its links stay in the page. */
public class HybridWebViewClient extends BaseWebViewClient {
    protected HybridWebViewClient(Context context) {
        super(context);
    }
}
