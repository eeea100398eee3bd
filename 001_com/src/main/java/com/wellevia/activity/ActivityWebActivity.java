package com.wellevia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The web screen of the activity SDK: one page in a WebView, placed and sized as the SDK's config says.
 * Pages reach the app through window.activitySDK (see {@link JsBridge}); closing the screen tells the
 * page's close listener.
 */
public class ActivityWebActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_BACKGROUND = "backgroundColorHex";
    static final String EXTRA_TOUCH_OUTSIDE = "canTouchOutside";
    /** The name under which the pages find the bridge. */
    public static final String JS_NAME = "activitySDK";

    ActivitySDK.OnWebCloseListener onClose;
    ActivitySDK.OnSurveyFinishListener onSurveyFinish;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityConfig config = ActivitySDK.getInstance().getConfig();
        if (getIntent().getBooleanExtra(EXTRA_TOUCH_OUTSIDE, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(color(getIntent().getStringExtra(EXTRA_BACKGROUND)));
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(config != null && config.supportZoom);
        settings.setDomStorageEnabled(config != null && config.supportDomStorage);
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(new JsBridge(this), JS_NAME);
        FrameLayout.LayoutParams params;
        if (config != null && config.width > 0 && config.height > 0) {
            params = new FrameLayout.LayoutParams(dp(config.width), dp(config.height));
            params.leftMargin = dp(config.x);
            params.topMargin = dp(config.y);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        root.addView(webView, params);
        setContentView(root);
        ActivitySDK.getInstance().onPageOpened(this);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        ActivitySDK.getInstance().onPageClosed(this);
        webView.destroy();
        super.onDestroy();
    }

    void evaluate(String script) {
        webView.evaluateJavascript(script, null);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** "#RRGGBB" or "#AARRGGBB"; none or a wrong one leaves the screen clear. */
    private static int color(String hex) {
        try {
            return hex == null ? Color.TRANSPARENT : Color.parseColor(hex);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * What the pages call, as window.activitySDK: action(event, callbackId) for the app's OnJsActionListener,
     * response(id, data) to answer a message from the app, surveyFinish(surveyId, answerId) and close().
     * Pages call it off the main thread; each call is handed to the main thread.
     */
    public static final class JsBridge {
        private final ActivityWebActivity page;
        private final Handler main = new Handler(Looper.getMainLooper());

        JsBridge(ActivityWebActivity page) {
            this.page = page;
        }

        @JavascriptInterface
        public void action(String event, String callbackId) {
            main.post(() -> ActivitySDK.getInstance().onJsAction(page, event, callbackId));
        }

        @JavascriptInterface
        public void response(String id, String data) {
            main.post(() -> ActivitySDK.getInstance().onJsResponse(id, data));
        }

        @JavascriptInterface
        public void surveyFinish(String surveyId, String answerId) {
            main.post(() -> {
                if (page.onSurveyFinish != null) {
                    page.onSurveyFinish.onSurveyFinish(surveyId, answerId);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            main.post(page::finish);
        }
    }
}
