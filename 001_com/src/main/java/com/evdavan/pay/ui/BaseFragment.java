/*
 * Provides a base for fragments whose view is a ResizeLayout built from a named layout resource,
 * with a hidden title bar and a content frame that the subclass fills through createContentView.
 * Resources are looked up by name at runtime in the hosting activity's package, so context must be
 * set in onCreate before any view or dialog is built. Back navigation runs from the title's return
 * button or handleBack through popFragment to backWithState, which asks a FragmentHostActivity
 * host to pop its stack. On a configuration change, a showing alert is redisplayed and the content
 * view is rebuilt between the onRelayout and onRelayoutDone hooks.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.ui.view.TitleLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.common.ResourceUtil;

public abstract class BaseFragment extends Fragment {

    protected TitleLayout titleLayout;
    protected InputMethodManager inputMethodManager;
    protected Context context;
    protected Activity activity;
    protected FrameLayout contentLayout;
    protected ResizeLayout rootLayout;
    protected AlertDialog alertDialog;
    /**
     * Starts true so that a configuration change arriving before the first onCreateView does not
     * rebuild a view that does not exist yet. onCreateView sets it to false once rootLayout and
     * contentLayout are in place.
     */
    private boolean layoutReady = true; // default true first fragment onCreateView

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned root. getIdentifier returns 0 for an unknown name, so each named layout and id must
     * exist in the host package.
     */
    private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
        rootLayout = (ResizeLayout) inflater.inflate(getLayoutResource("pay_fragment_base_layout"), container, false);
        contentLayout = (FrameLayout) rootLayout.findViewById(getIdResource("content_layout"));
        titleLayout = (TitleLayout) rootLayout.findViewById(getIdResource("title_layout"));
        // Runs before createContentView, so subclass code in onTitleReady sees a configured title
        // before its content is built.
        setupTitle();
        View contentView = createContentView(rootLayout);
        // A null content view leaves whatever the base layout already put in the content frame.
        if (contentView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
    }

    /**
     * The title starts hidden, so a subclass that wants it visible must show it in onTitleReady,
     * which is called last.
     */
    private void setupTitle() {
        titleLayout.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        titleLayout.setVisibility(View.GONE);
        onTitleReady(titleLayout);
    }

    /**
     * 创建内容视图
     *
     * @param inflatedView 根视图
     * @return view
     */
    protected abstract View createContentView(View inflatedView);

    /**
     * Builds a one-button alert by passing null for both the negative text and its listener.
     */
    protected void showPositiveAlert(String message, View.OnClickListener onPositiveClickListener) {
        String positiveText = getStringResource("pay_alert_dialog_positive_text");
        showAlert(message, positiveText, onPositiveClickListener, null, null);
    }

    protected int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Skipped when the fragment is detached, because the window token comes from the activity's
     * decor view.
     */
    protected void hideKeyboard() {
        if (getActivity() != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 2);
            }
        }
    }

    protected void setTransparentBackground() {
        // The leading 00 alpha byte in the ARGB string makes the color fully transparent, so
        // whatever lies behind the fragment shows through.
        rootLayout.setBackgroundColor(Color.parseColor("#00555555"));
    }

    /**
     * 处理返回事件
     */
    public void handleBack() {
        this.popFragment();
    }

    /**
     * 关闭当前Fragment
     */
    protected void popFragment() {
        // Passing null means the fragment that is exposed next gets no onRestoreArgs call (see
        // FragmentStack.showTop in FragmentHostActivity).
        this.backWithState(null);
    }

    protected void finishActivity() {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debug("BaseFragment", "onActivityCreated");
    }

    /**
     * 当设备朝向发生变化时会调用此方法。
     *
     * @param newConfig 设备的新设置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismissing and then showing again redraws the dialog for the new configuration. Only the
        // most recently created dialog is tracked in alertDialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.show();
        }
        hideKeyboard();
        // Example: rotating while the fragment has a view (layoutReady is false) calls onRelayout,
        // replaces the content frame's children with a fresh createContentView result, then calls
        // onRelayoutDone. The title layout is not rebuilt.
        if (!layoutReady) {
            onRelayout();
            View contentView = createContentView(rootLayout);
            if (contentView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(contentView);
            }
            onRelayoutDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("BaseFragment", "onCreate");

        // Both fields hold the hosting activity. The resource helpers below depend on context
        // being set here.
        this.context = getActivity();
        this.activity = getActivity();
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after the fields above are set, so subclasses may use context and
        // inputMethodManager inside onInit.
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger2.debug("BaseFragment", "onCreateView");
        inflateLayout(inflater, container);
        // From here on, configuration changes rebuild the content view.
        layoutReady = false;
        return rootLayout;
    }

    /**
     * 创建一个AlertDialog
     *
     * @param message                Message
     * @param positiveText           positiveText
     * @param onPositiveClickListener onPositiveClickListener
     * @param negativeText           negativeText
     * @param onNegativeClickListener onNegativeClickListener
     * @return Dialog
     */
    protected Dialog createAlertDialog(String message, String positiveText,
                                       View.OnClickListener onPositiveClickListener,
                                       String negativeText, View.OnClickListener onNegativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getStyleResource("PayDialog"));
        builder.setAlertMessage(message);
        builder.setPositiveButton(positiveText, onPositiveClickListener);
        builder.setNegativeButton(negativeText, onNegativeClickListener);

        // Kept in the field so that onConfigurationChanged can show it again. Each call overwrites
        // the previous reference.
        alertDialog = builder.create();
        // Touching outside the dialog does not close it, so the user must answer through a button.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    protected String getStringResource(String stringName) {
        // Strings go through ResourceUtil, unlike the other lookups here, which use getIdentifier
        // directly.
        return ResourceUtil.getString(context, stringName);
    }

    protected int getIdResource(String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    protected void showConfirmAlert(String message, View.OnClickListener onPositiveClickListener) {
        String positiveText = this.getStringResource("pay_alert_dialog_positive_text");
        String negativeText = this.getStringResource("pay_alert_dialog_negative_text");
        this.showAlert(message, positiveText, onPositiveClickListener, negativeText, null);
    }

    protected void showAlert(String message, String positiveText,
                             View.OnClickListener onPositiveClickListener,
                             String negativeText, View.OnClickListener onNegativeClickListener) {
        Dialog alertDialog = this.createAlertDialog(message, positiveText,
                onPositiveClickListener, negativeText, onNegativeClickListener);
        alertDialog.show();
    }

    protected int getLayoutResource(String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    protected void backWithState(Bundle state) {
        // Any other kind of host activity ignores the request, so back does nothing there unless a
        // subclass overrides handleBack or popFragment.
        if (this.activity instanceof FragmentHostActivity) {
            FragmentHostActivity fragmentHostActivity = ((FragmentHostActivity) this.activity);
            fragmentHostActivity.goBack(state);
        }
    }

    protected int getResourceId(String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    protected int getStyleResource(String style) {
        return context.getResources().getIdentifier(style, "style", context.getPackageName());
    }


    /**
     * 初始化一些参数、变量
     */
    protected void onInit() {
    }

    /**
     * {@link TitleLayout}初始化后会回调该方法。
     *
     * @param titleLayout {@link com.evdavan.pay.ui.view.TitleLayout}
     */
    protected void onTitleReady(TitleLayout titleLayout) {
    }


    protected void onRelayout() {
    }

    /**
     * Receives the bundle that a fragment above this one passed to backWithState when it was
     * popped. It is called only for a non-null bundle.
     */
    protected void onRestoreArgs(Bundle args) {
    }

    /**
     * 子类需要更新或者初始化View时重载此方法。
     */
    protected void onRelayoutDone() {
    }
}
