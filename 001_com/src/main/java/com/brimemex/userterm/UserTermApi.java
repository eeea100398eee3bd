/*
 * A single enum instance keeps the application context and the app and channel ids that init
 * stores. init runs first: agreeUserTerm does nothing without a context, and the compliance URL
 * uses the stored ids, which are 0 before init. openUserTerm hands the config's close-button flag
 * and callback to UserTermManager. openComplianceOnWebView builds the page address from a host
 * named by a system property and shows it in a full-screen dialog.
 */
package com.brimemex.userterm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimemex.onefunction.open.bean.UserTermConfig;

/**
 * OneFunction's user terms: the consent view (UserTermManager), the agreement kept on this
 * device, and the compliance page in a web view.
 */
public enum UserTermApi {
    INSTANCE;

    private static final String SP_FILE_NAME = "sp_one_user_term_cache_file";
    private static final String SP_KEY_AGREE = "sp_one_user_term_agree_key";
    private Context mContext;
    private int mAppId;
    private int mChannelId;

    public void init(Context context, int appId, String appKey, int channelId) {
        // The application context is kept, so the long-lived singleton holds no activity.
        mContext = context.getApplicationContext();
        mAppId = appId;
        mChannelId = channelId;
    }

    /** The game agreed in its own view: keep the agreement as the consent view does. */
    public void agreeUserTerm() {
        if (mContext != null) {
            // commit writes synchronously, so the agreement is stored by the time this returns.
            mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_KEY_AGREE, true).commit();
        }
    }

    public void openUserTerm(Activity activity, UserTermConfig config) {
        UserTermManager.getInstance().openUserTerm(activity, config.isShowCloseButton(), config.getCallback());
    }

    public void openComplianceOnWebView(Activity activity) {
        // The host comes from a system property, with a built-in default. With appId 12 and
        // channelId 3 the path becomes /www/compliance.html?appId=12&channelId=3 on that host.
        String url = Uri.parse(System.getProperty("url.static.xinghe.example", "https://static.xinghe.example")
                + "/www/compliance.html").buildUpon()
                .appendQueryParameter("appId", String.valueOf(mAppId))
                .appendQueryParameter("channelId", String.valueOf(mChannelId)).build().toString();
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps links loading inside this web view instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // The dialog uses a full-screen theme with no title, and the web view fills it.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
