/*
 * Base fragment that wraps each subclass screen in a shared shell. The shell is a root
 * LinearLayout holding a ResizeLayout chosen by size flag, and that layout contains a title bar
 * and a content frame. onCreate caches the Activity, platform, input manager and orientation and
 * calls onInitData. onCreateView builds the shell, inserts the view from onInitView and calls
 * onInitViewData; onActivityCreated then calls onInitRequest. On a configuration change it closes
 * popups, dialogs and the keyboard, and unless the layout is marked as the same in both
 * orientations it rebuilds the inner layout between the save and restore hooks. Navigation and
 * background changes go through the host Activity cast to FragmentHost.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ui.theme.PhotoSelector;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.ui.view.TitleLayout;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.statusbar.StatusBarUtil;

public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * Size flags read by selectFragmentXml to choose the inner layout. The field mFragmentFlag
     * starts at 0, so BIG_FRAGMENT_DIALOG applies unless setFragmentSize is called first.
     */
    protected static final int BIG_FRAGMENT_DIALOG = 0x0;
    protected static final int SMALL_FRAGMENT_DIALOG = 0x1;
    protected static final int FULL_FRAGMENT_DIALOG = 0x2;
    protected static final int SMALL_FRAGMENT_DIALOG_SHARE = 0x3;
    protected static final int SMALL_FRAGMENT_DIALOG_CORNERS = 0x4;
    protected static final int BIG_FRAGMENT_DIALOG_CORNERS = 0x5;
    protected static final int AUTH_FRAGMENT_DIALOG_CORNERS = 0x6;

    protected static final int SOFT_KEYBOARD_SHOW = 0;
    protected static final int SOFT_KEYBOARD_HIDDEN = 1;

    /**
     * Outer container from lib_fragment_base; created once in onCreateView and kept across
     * rotations, while its single child is swapped.
     */
    protected LinearLayout mFragmentRootView;
    /**
     * Inner layout chosen by mFragmentFlag; replaced with a new inflation on each rebuilding
     * configuration change, as are mContentView and mTitleLayout.
     */
    protected ResizeLayout mFragmentBaseView;
    protected FrameLayout mContentView;
    protected TitleLayout mTitleLayout;
    public Context mContext;
    protected PhotoSelector mPhotoSelector;

    protected CorePlatform mCorePlatform;
    protected ViewGroup mContainer;
    protected LayoutInflater mInflater;

    protected AlertDialog mAlertDialog;
    protected AlertDialog mConfirmDialog;
    protected HiddenPopUp mHiddenSectionPopUp;
    protected HiddenPopUp mHiddenMorePopUp;
    /**
     * When true, onConfigurationChanged stops after closing popups and dialogs and keeps the
     * current views.
     */
    private boolean mIsSameLayoutBetweenLandAndPort = true;
    protected int mFragmentFlag;
    protected int mOrientation;
    protected Activity mActivity;
    protected InputMethodManager mInputMethodManager;


    /**
     * Wires the return button to onBackPressed, sizes the title for the current orientation and
     * calls onInitTitle(false), which hides the title bar unless a subclass overrides it.
     */
    private void initTitle() {
        mTitleLayout.setReturnListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateTitleWidth();
        onInitTitle(false);
    }

    /**
     * Inflates the shell, fills it with the subclass view and returns the root; mContext must
     * already be set by onCreate because every resource lookup here uses it.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {

        mFragmentRootView = (LinearLayout) inflater.inflate(getResLayoutId("lib_fragment_base"), container, false);

        int layoutId = getResLayoutId(selectFragmentXml());

        mFragmentBaseView = (ResizeLayout) inflater.inflate(layoutId, container, false);

        // Returning true consumes every touch on the inner layout, so taps on its empty areas do
        // not reach views behind the fragment.
        mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mContentView = (FrameLayout) mFragmentBaseView.findViewById(getResViewId("content_layout"));
        mTitleLayout = (TitleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));

        initTitle();

        // Calls through to the host Activity as a FragmentHost, so an Activity that does not
        // implement FragmentHost fails here with ClassCastException.
        setBackgroundTransparent();

        // The subclass receives the root view on first creation; during a rotation rebuild it
        // receives the new inner layout instead.
        View child = onInitView(mFragmentRootView);

        if (child != null) {
            mContentView.removeAllViews();
            mContentView.addView(child);
        }

        // The root ends up holding only the inner layout, which is why the returned root displays
        // the chosen size layout.
        if (mFragmentRootView != null) {
            mFragmentRootView.removeAllViews();
            mFragmentRootView.addView(mFragmentBaseView);
        }

        onInitViewData();

        return mFragmentRootView;
    }

    private void releaseImages(){
        if (mPhotoSelector != null) {
            mPhotoSelector.deletePhotos();
        }
    }

    /**
     * Maps mFragmentFlag to a layout name. For example, flag 0x2 gives lib_fragment_full, while an
     * unknown flag such as 9 logs an error and falls back to lib_fragment_small.
     */
    private String selectFragmentXml() {
        String xmlName = "lib_fragment_small";
        switch (mFragmentFlag) {
            case BIG_FRAGMENT_DIALOG:
                xmlName = "lib_fragment_big";
                break;
            case SMALL_FRAGMENT_DIALOG:
                xmlName = "lib_fragment_small";
                break;
            case FULL_FRAGMENT_DIALOG:
                xmlName = "lib_fragment_full";
                break;
            case SMALL_FRAGMENT_DIALOG_SHARE:
                xmlName = "lib_fragment_small_share";
                break;
            case SMALL_FRAGMENT_DIALOG_CORNERS:
                xmlName = "lib_fragment_small_corners";
                break;
            case BIG_FRAGMENT_DIALOG_CORNERS:
                xmlName = "lib_fragment_big_corners";
                break;
            case AUTH_FRAGMENT_DIALOG_CORNERS:
                xmlName = "lib_fragment_auth_corners";
                break;
            default:
                Log.e(TAG, "initView: setFragmentSize error, mFragmentFlag is " + mFragmentFlag);
                xmlName = null;
        }

        if (xmlName == null) {
            xmlName = "lib_fragment_small";
        }

        return xmlName;
    }

    /**
     * Caps the title at 160 dp in portrait and 240 dp otherwise, converted to pixels for the
     * current density.
     */
    private void updateTitleWidth() {

        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleLayout.setTitleMaxWidth(DensityUtil.dpToPx(mContext, 160));
        } else {
            mTitleLayout.setTitleMaxWidth(DensityUtil.dpToPx(mContext, 240));
        }
    }

    /**
     * Takes effect only when a layout is next inflated, so it has to be called before
     * onCreateView, or before a rebuilding configuration change.
     */
    protected void setFragmentSize(int size) {
        mFragmentFlag = size;
    }

    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Looks up a resource id by name in the host package's resources; Resources.getIdentifier
     * returns 0 when no resource matches.
     */
    protected int getResId(String name, String resType) {

        return mContext.getResources().getIdentifier(name, resType, mContext.getPackageName());
    }

    protected int getResViewId(String viewName) {

        return mContext.getResources().getIdentifier(viewName, "id", mContext.getPackageName());
    }

    protected int getResStyleId(String styleName) {

        return mContext.getResources().getIdentifier(styleName, "style", mContext.getPackageName());
    }

    protected int getResAnimId(String styleName) {

        return mContext.getResources().getIdentifier(styleName, "anim", mContext.getPackageName());
    }

    /**
     * Returns the dimension value in pixels rather than an id; a missing name gives id 0, for
     * which getDimension throws Resources.NotFoundException.
     */
    protected float getResDimenId(String stringName) {

        return mContext.getResources().getDimension(mContext.getResources().getIdentifier(stringName, "dimen",
                mContext.getPackageName()));
    }

    protected int getResLayoutId(String layoutName) {

        return ResourceUtil.getLayoutId(mContext,layoutName);
    }

    protected int getResDrawableId(String drawableName) {

        return mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());
    }

    protected String getResString(String stringName) {

        return ResourceUtil.getString(mContext,stringName);
    }

    protected int getResColor(String colorName) {

        return ResourceUtil.getColor(mContext,colorName);
    }

    /**
     * Runs after onCreateView in the fragment lifecycle, so onInitRequest can rely on the views
     * built in initView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debug(TAG, "onActivityCreated");
        onInitRequest();
    }


    /**
     * 该方法主要用于子类执行加载数据的功能，也可以执行初始化子View相关的内容
     */
    protected void onInitRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");

        // mContext and mActivity both hold the attaching Activity; getSystemService is called on
        // it immediately, so a detached fragment would fail here.
        mContext = getActivity();
        mActivity = getActivity();
        mCorePlatform = CorePlatform.getInstance();
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mOrientation = getResources().getConfiguration().orientation;
        // The flag is forced to false after onInitData returns, so a subclass that calls
        // setIsSameLayoutBetweenLandAndPort(true) inside onInitData is overridden; it has to call
        // it later to keep its layout across rotations.
        onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger2.debug(TAG, "onCreateView");

        // The inflater and container are kept so onConfigurationChanged can inflate the
        // replacement inner layout with the same parent.
        mInflater = inflater;
        mContainer = container;

        View fragmentView = initView(inflater, container);

        return fragmentView;
    }

    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info("ConfigurationChange", "BaseFragment onConfigurationChanged() newConfig=" + newConfig);

        // Popups, dialogs and the keyboard are closed on every change, including when the layout
        // is kept, because they were positioned for the old configuration.
        mOrientation = newConfig.orientation;

        updateTitleWidth();
        if (mHiddenSectionPopUp != null && mHiddenSectionPopUp.isShowing()) {
            mHiddenSectionPopUp.hidePopupWindow();
        }
        if (mHiddenMorePopUp != null && mHiddenMorePopUp.isShowing()) {
            mHiddenMorePopUp.hidePopupWindow();
        }

        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }

        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        hiddenInputKeyboard();

        if (mIsSameLayoutBetweenLandAndPort) {
            return;
        }

        // The subclass saves state before the old views are dropped;
        // restoreDataFromLastConfiguration runs only after the new views exist and onInitViewData
        // has run.
        saveDataBeforeConfigurationChanged();

        // Re-selects the layout from the current mFragmentFlag, so a size change made since
        // creation takes effect here.
        int layoutId = getResLayoutId(selectFragmentXml());
        mFragmentBaseView = (ResizeLayout) mInflater.inflate(layoutId, mContainer, false);

        mFragmentBaseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mContentView = (FrameLayout) mFragmentBaseView.findViewById(getResViewId("content_layout"));
        mTitleLayout = (TitleLayout) mFragmentBaseView.findViewById(getResViewId("lib_title_layout"));

        initTitle();

        View child = onInitView(mFragmentBaseView);

        if (child != null) {
            mContentView.removeAllViews();
            mContentView.addView(child);
        }

        if (mFragmentRootView != null) {
            mFragmentRootView.removeAllViews();
            mFragmentRootView.addView(mFragmentBaseView);
        }

        onInitViewData();

        restoreDataFromLastConfiguration();
    }

    protected void saveDataBeforeConfigurationChanged() {
    }

    protected void restoreDataFromLastConfiguration() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Temp data is saved before the photos held by mPhotoSelector are deleted.
        onSaveTempData();
        releaseImages();
    }

    public void onSaveTempData() {

    }

    /**
     * 该方法主要用于子类进行数据的初始化，一般用于初始化Model或者成员变量
     */
    protected void onInitData() {

    }

    /**
     * 该方法主要用于子类进行View的初始化
     *
     * @return 返回子Fragment的根View
     */
    protected abstract View onInitView(View fragmentView);

    /**
     * Shows the title bar only for full-screen use; with false, as passed by initTitle, it is
     * GONE.
     */
    protected void onInitTitle(boolean isFullScreen) {
        mTitleLayout.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    /***
     *
     * 该方法主要用于子类在初始化View后才能使用的方法
     */
    protected void onInitViewData() {
    }

    /**
     * 该方法主要用于恢复临时状态的方法
     */
    public boolean onRestoreTempData() {

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger2.debug(TAG, "onViewStateRestored");
    }

    protected void setIsSameLayoutBetweenLandAndPort(boolean isSameLayout) {
        mIsSameLayoutBetweenLandAndPort = isSameLayout;
    }

    protected void goBack() {

        goBack(null);
    }

    /**
     * Does nothing when the host Activity is not a FragmentHost.
     */
    protected void goBack(Bundle bundle) {

        if (mActivity instanceof FragmentHost) {
            ((FragmentHost) mActivity).goBack(bundle);
        }
    }

    /**
     * Unlike goBack, this casts without a check, so the host Activity has to implement
     * FragmentHost.
     */
    protected void switchFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {

        ((FragmentHost) mActivity).switchFragment(fragmentClass, bundle);
    }

    protected void switchFragment(Class<? extends Fragment> fragmentClass, Bundle bundle, int flag) {

        ((FragmentHost) mActivity).switchFragment(fragmentClass, bundle, flag);
    }

    /**
     * Paints root and inner layouts black at alpha 0x80, about 50 percent opacity.
     */
    protected void setBackgroundHalfTransparent() {
        setBackgroundHalfTransparent(true);
    }

    protected void setBackgroundNotTransparent() {
        setBackgroundNotTransparent(true);
    }

    protected void setBackgroundTransparent() {

        setBackgroundTransparent(true);
    }

    protected void setBackgroundWhite() {

        setBackgroundWhite(true);
        StatusBarUtil.setLightStatusBar(mActivity,true);
    }

    protected void setBackgroundHalfTransparent(boolean isTransparentInActivity) {

        mFragmentRootView.setBackgroundColor(Color.parseColor("#80000000"));
        mFragmentBaseView.setBackgroundColor(Color.parseColor("#80000000"));

        if (isTransparentInActivity) {
            ((FragmentHost) getActivity()).setBackgroundTransparent();
        }
    }

    /**
     * Alpha 0xAA is 170 of 255, about 67 percent opaque black, darker than the half-transparent
     * variant.
     */
    protected void setBackgroundNotTransparent(boolean isTransparentInActivity) {

        mFragmentRootView.setBackgroundColor(Color.parseColor("#AA000000"));
        mFragmentBaseView.setBackgroundColor(Color.parseColor("#AA000000"));

        if (isTransparentInActivity) {
            ((FragmentHost) getActivity()).setBackgroundTransparent();
        }
    }

    /**
     * Alpha 00 makes this color fully transparent whatever its RGB part.
     */
    protected void setBackgroundTransparent(boolean isTransparentInActivity) {

        mFragmentRootView.setBackgroundColor(Color.parseColor("#00555555"));
        mFragmentBaseView.setBackgroundColor(Color.parseColor("#00555555"));

        if (isTransparentInActivity) {
            ((FragmentHost) getActivity()).setBackgroundTransparent();
        }
    }

    /**
     * Opaque white; the no-argument overload also switches the status bar to light mode.
     */
    protected void setBackgroundWhite(boolean isTransparentInActivity) {

        mFragmentRootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mFragmentBaseView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        if (isTransparentInActivity) {
            ((FragmentHost) getActivity()).setBackgroundTransparent();
        }
    }

    /**
     * The positive button goes back through the host; the negative button does nothing beyond
     * closing the dialog.
     */
    protected void showConfirmDialog(String message) {
        showConfirmDialog(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    protected void showAlertDialog(String message, View.OnClickListener okListener) {

        showAlertDialog(message, okListener, null);
    }

    protected void showAlertDialog(String message,
                                   View.OnClickListener okListener, DialogInterface.OnCancelListener onCancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(message);
        builder.setTypeValue(AlertDialog.TypeValue.ALERT);
        builder.setPositiveButton(getResString("lib_dialog_confirm"), okListener);
        // Only the most recently created alert is stored, and that stored one is what a
        // configuration change dismisses.
        mAlertDialog = builder.create();
        mAlertDialog.setOnCancelListener(onCancelListener);
        mAlertDialog.show();
    }

    protected void showAlertDialog(CharSequence msg, String btnText, View.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(msg);
        builder.setTypeValue(AlertDialog.TypeValue.ALERT);
        builder.setPositiveButton(btnText, okListener);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }


    protected void showConfirmDialog(String message,
                                     View.OnClickListener okListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(message);
        builder.setPositiveButton(getResString("lib_dialog_confirm"), okListener);
        // An empty listener still gives the dialog a cancel button.
        builder.setNegativeButton(getResString("lib_dialog_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mConfirmDialog = builder.create();
        mConfirmDialog.show();
    }

    protected void showConfirmDialog(CharSequence msg, String btn1Text, View.OnClickListener okListener,
                                     String btn2Text, View.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(msg);
        builder.setPositiveButton(btn1Text, okListener);
        builder.setNegativeButton(btn2Text, cancelListener);
        mConfirmDialog = builder.create();
        mConfirmDialog.show();
    }

    protected void showConfirmDialog(CharSequence msg, String btn1Text, View.OnClickListener okListener,
                                     String btn2Text, View.OnClickListener cancelListener,
                                     DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
        builder.setAlertMessage(msg);
        builder.setPositiveButton(btn1Text, okListener);
        builder.setNegativeButton(btn2Text, cancelListener);
        mConfirmDialog = builder.create();
        mConfirmDialog.setOnCancelListener(onCancelListener);
        mConfirmDialog.show();
    }

    /**
     * 滚动到顶部
     */
    protected void scrollToTop(final ScrollView scrollView) {
        // Waits 500 ms before scrolling so layout has time to settle, then scrolls smoothly to the
        // top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Creates each popup once, then toggles both against the same anchor view.
     */
    protected void showMenuPopUp(View view) {

        if (mHiddenSectionPopUp == null) {
            mHiddenSectionPopUp = new HiddenPopUp(mContext);
        }

        if (mHiddenMorePopUp == null) {
            mHiddenMorePopUp = new HiddenPopUp(mContext);
        }

        mHiddenSectionPopUp.showAndHide(view);
        mHiddenMorePopUp.showAndHide(view);
    }

    /**
     * Hides the keyboard from the Activity's decor window; HIDE_NOT_ALWAYS leaves a keyboard that
     * the user opened explicitly on screen. Needs mInputMethodManager from onCreate.
     */
    protected void hiddenInputKeyboard() {
        if (getActivity() != null) {
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Switches to a white background with a light status bar. The title is pushed below the status
     * bar when the config is disabled; when it is enabled, this happens only on a tablet whose
     * Activity is still valid.
     */
    protected void setSupportFullScreenStatusBar() {
        setBackgroundWhite();
        if (!ConfigManager.getInstance().isConfigEnabled(mActivity)) {
            StatusBarUtil.adjustTitleLayout(mTitleLayout);
        } else {
            if ((DensityUtil.isTablet(mActivity)) && ActivityUtil.isActivityValid((Context) mActivity)) {
                StatusBarUtil.adjustTitleLayout(mTitleLayout);
            }
        }
    }

    /**
     * Replaces the return listener installed by initTitle with null.
     */
    protected void hideTitleLeftArrow() {
        mTitleLayout.setReturnListener(null);
    }

    protected void showSolidLine() {
        mTitleLayout.showSolidLine();
    }

    protected void hideSolidLine() {
        mTitleLayout.hideSolidLine();
    }

    protected void onFragmentResult(Bundle data) {
    }

}
