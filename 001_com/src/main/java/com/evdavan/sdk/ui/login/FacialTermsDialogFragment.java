/*
 * Shows a terms page in a web view inside a dialog with accept and reject buttons; each button
 * tells an optional callback and then closes the dialog. newInstance puts the page URL in the
 * arguments and sets the dialog style, and onCreate reads the URL back. onCreateView inflates the
 * layout, and onViewCreated hands the view to setupViews, which injects the annotated fields,
 * fills in a default URL when none was given and wires everything. A configuration change rebuilds
 * and rewires the view in place, and a link tapped in the page opens in a separate container
 * screen.
 */
package com.evdavan.sdk.ui.login;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseWebViewClient;
import com.evdavan.sdk.ui.view.TitleSampleLayout;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 面部采集条款弹出对话框
 */
public class FacialTermsDialogFragment extends DialogFragment {

    /**
     * Null or empty until setupViews stores the default, which is then reused when the view is
     * rebuilt.
     */
    private String termsUrl;

    /**
     * Optional; with no callback the buttons only close the dialog.
     */
    private FacialTermsCallback callback;

    /**
     * Set in onCreateView and used by setupViews for strings and the web view client, so
     * setupViews must run after it.
     */
    private Context activity;

    /**
     * These fields are filled by ViewInjector.inject from the str_ID names and are null before
     * setupViews runs.
     */
    @ViewMapping( str_ID = "title_layout" ) private TitleSampleLayout titleLayout;
    @ViewMapping( str_ID = "webview" ) private WebView webView;
    @ViewMapping( str_ID = "btn_positive" ) private Button positiveButton;
    @ViewMapping( str_ID = "btn_negative" ) private Button negativeButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup parent = (ViewGroup) getView();
        if (parent != null) {
            // The old children are dropped and a layout inflated for the new configuration is
            // added. These are new views, so setupViews must inject and wire them again, because
            // onViewCreated is not involved in this path.
            parent.removeAllViewsInLayout();
            View view = onCreateView(getActivity().getLayoutInflater(), parent, null);
            setupViews(view);
            parent.addView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, termsUrl stays null and setupViews falls back to the default page.
        if (getArguments() != null) {
            termsUrl = getArguments().getString("terms_url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        DensityUtil.adjustDialog(getDialog());

        ConfigManager configManager = ConfigManager.getInstance();

        if (configManager.isTablet(activity)) {
            DensityUtil.adjustWindow(getDialog().getWindow());
        }

        View view = inflater.inflate(ResourceUtil.getLayoutId(activity,"lib_dialog_facial_terms"),null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        setupViews(view);
    }

    public static FacialTermsDialogFragment newInstance(Context context,String termsUrl) {
        FacialTermsDialogFragment dialog = new FacialTermsDialogFragment();

        Bundle args = new Bundle();
        args.putString("terms_url", termsUrl);
        dialog.setArguments(args);

        dialog.setStyle(DialogFragment.STYLE_NORMAL,
                        ResourceUtil.getStyleId(context,"LibDialog"));

        return dialog;
    }

    public void setCallback(FacialTermsCallback callback) {
        this.callback = callback;
    }

    private void setupViews(View view) {
        this.getDialog().setCanceledOnTouchOutside(false);//点击外部不消失

        // Injection must come first, since every line below uses the mapped fields.
        ViewInjector.inject(this, view);

        //从不缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        titleLayout.setReturnListener(null);//屏蔽返回按钮
        titleLayout.showSolidLine();
        titleLayout.setTitle(ResourceUtil.getString(activity, "lib_tips_title"));
        webView.setWebViewClient(new TermsWebViewClient(activity));

        if(TextUtils.isEmpty(termsUrl)){
            termsUrl = "https://sdk-static.example/facial/facecontract.html";
        }

        webView.loadUrl(termsUrl);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, while the dialog is still attached.
                if(callback != null){
                    callback.onAccept(view);
                }
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null){
                    callback.onReject(view);
                }
                dismiss();
            }
        });
    }

    private static class TermsWebViewClient extends BaseWebViewClient {
        private final Context context;

        private TermsWebViewClient(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Every intercepted URL opens in ActivityContainer under the terms title, and true is
         * returned for all of them.
         */
        @Override
        public boolean urlIntercept(WebView view, String url) {
            ActivityContainer.open(context, ResourceUtil.getString(context, "lib_tips_title"), url);
            return true;
        }
    }
}
