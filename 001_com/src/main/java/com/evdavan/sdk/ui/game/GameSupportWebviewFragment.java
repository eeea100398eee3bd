/*
 * Builds a WebView that loads the URL from "extra_url_to_load", with JavaScript on, and shows the
 * "extra_webview_title" title when the title bar is on. Back first walks the page history and
 * closes the Activity only when there is none.
 */
package com.evdavan.sdk.ui.game;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.ui.BaseFragment;

/**
 * A web page of the platform (policies, customer service): the URL in "extra_url_to_load", with
 * a title bar when "extra_wether_show_web_title" is set.
 */
public class GameSupportWebviewFragment extends BaseFragment {
    protected WebView webView;
    protected String url;
    private String title;
    private boolean showTitle;

    @Override
    protected void onInitData() {
        setFragmentSize(FULL_FRAGMENT_DIALOG);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("extra_url_to_load");
            title = args.getString("extra_webview_title");
            // Missing means no title bar.
            showTitle = args.getBoolean("extra_wether_show_web_title", false);
        }
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        // showTitle is passed on in place of isFullScreen.
        super.onInitTitle(showTitle);
        if (title != null) {
            mTitleLayout.setTitle(title);
        }
    }

    @Override
    protected View onInitView(View fragmentView) {
        webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // A null URL leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }
}
