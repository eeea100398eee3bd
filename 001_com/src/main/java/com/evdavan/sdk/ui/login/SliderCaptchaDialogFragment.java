/*
 * Dialog that hosts a slider captcha web page, driven by the TortatixLoginData that newInstance
 * stores in its arguments. onViewCreated injects the views, turns off caching, registers a
 * JavaScript bridge named sliderCaptcha, installs clients that update the progress bar and error
 * layout, and loads the captcha URL. The page answers through the bridge. Cancel and success go to
 * the listener set with setListener, and success also dismisses the dialog. The page can also ask
 * the native side to call a page function through executeScript.
 */
package com.evdavan.sdk.ui.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.SliderCaptchaConfig;
import com.evdavan.sdk.bean.SliderCaptchaResult;
import com.evdavan.sdk.bean.TortatixLoginData;
import com.evdavan.sdk.jsbridge.SliderCaptchaCallNative;
import com.evdavan.sdk.ui.view.webkit.HybridWebChromeClient;
import com.evdavan.sdk.ui.view.webkit.HybridWebView;
import com.evdavan.sdk.ui.view.webkit.HybridWebViewClient;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class SliderCaptchaDialogFragment extends DialogFragment {

    @ViewMapping(str_ID = "lib_webview_progressbar")
    public ProgressBar progressBar;

    @ViewMapping(str_ID = "lib_hybridwebview")
    private HybridWebView webView;

    @ViewMapping(str_ID = "Lib_net_error_layout")
    protected View networkErrorLayout;

    private SliderCaptchaListener listener;

    private Context mContext;

    /**
     * Read in onCreate and dereferenced in onViewCreated, so the fragment must carry a login_data
     * argument, as newInstance provides.
     */
    private TortatixLoginData mLoginData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mLoginData = getArguments().getParcelable("login_data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This activity context is also used by the bridge and both web clients created later in
        // onViewCreated.
        mContext = getActivity();
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "lib_dialog_slider_captcha"), null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewInjector.inject(this, view);

        // With caching off, each open loads the captcha page again from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge is added before loadUrl, so the interface is already present when the page
        // first loads.
        registerJsBridge();
        webView.setWebViewClient(new SliderWebViewClient(mContext));
        webView.setWebChromeClient(new SliderWebChromeClient(mContext));
        webView.loadUrl(mLoginData.getCaptchaUrl());
    }

    /**
     * Applies the LibDialog style and puts the data under login_data, the key that onCreate reads.
     */
    public static SliderCaptchaDialogFragment newInstance(Context context, TortatixLoginData data) {
        SliderCaptchaDialogFragment f = new SliderCaptchaDialogFragment();
        int style = ResourceUtil.getStyleId(context, "LibDialog");
        f.setStyle(DialogFragment.STYLE_NORMAL, style);
        Bundle args = new Bundle();
        args.putParcelable("login_data", data);
        f.setArguments(args);
        return f;
    }

    private class SliderWebViewClient extends HybridWebViewClient {

        /**
         * Set by any error callback and never cleared, so once a load has failed, later
         * onPageFinished calls keep the error layout showing.
         */
        private boolean loadFailed = false;

        protected SliderWebViewClient(Context context) {
            super(context);
        }

        protected void showErrorView() {
            networkErrorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The progress bar is hidden when the page finishes, whether or not the load failed.
            progressBar.setVisibility(View.GONE);
            if (!loadFailed) {
                networkErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // from API 23 on, errors are handled by the WebResourceRequest overload
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }

            showErrorView();
            loadFailed = true;
        }

        @SuppressWarnings("deprecation")
        @TargetApi(21)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            // HTTP errors on a non-main-frame favicon request are only logged. Any other HTTP
            // error, including one on the main frame, shows the error layout.
            if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                //忽略对请求favicon的错误
                Logger2.e("SliderCaptchaDialogFragment", "favicon.ico onReceivedHttpError" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
            } else {
                showErrorView();
                loadFailed = true;
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @SuppressWarnings("deprecation")
        @TargetApi(21)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showErrorView();
            loadFailed = true;
        }
    }

    private class SliderWebChromeClient extends HybridWebChromeClient {

        public SliderWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            progressBar.setProgress(progress);
        }
    }

    private void registerJsBridge() {
        // The key and data from the login data are handed to the page through the bridge object.
        SliderCaptchaConfig jsBridgeData = new SliderCaptchaConfig(mLoginData.getCaptchaKey(), mLoginData.getCaptchaData());
        webView.addJavascriptInterface(new SliderCaptchaCallNative(mContext, jsBridgeData,
                new SliderCaptchaCallNative.Callback() {
            @Override
            public void onCancel() {
                // Cancel only notifies the listener and does not dismiss the dialog.
                if (listener!=null)
                    listener.onCancel();
            }

            @Override
            public void onSuccess(SliderCaptchaResult result) {
                // The listener is told first, then the dialog is dismissed.
                if (listener!=null)
                    listener.onVerified(result);
                dismiss();
            }

            @Override
            public void onCallJs(String function, String args) {
                // Builds a javascript: URL with args placed inside the parentheses, so function
                // onResult with args 1 becomes javascript:onResult(1).
                executeScript(String.format("javascript:%s(%s)", function, args));
            }
        }), "sliderCaptcha");
    }

    @SuppressLint("ObsoleteSdkInt")
    private void executeScript(String script) {
        // Below KitKat the javascript: URL is loaded as a page URL. From KitKat on,
        // evaluateJavascript runs it without a result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(script);
        } else {
            webView.evaluateJavascript(script, null);
        }
    }

    public void setListener(SliderCaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener. Both calls come from the bridge callbacks, and each is skipped when
     * no listener is set.
     */
    public interface SliderCaptchaListener {

        void onCancel();

        void onVerified(SliderCaptchaResult captchaResult);
    }
}
