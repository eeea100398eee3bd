/*
 * Hosts a stack of fragments inside one activity. onCreate applies the window settings and
 * inflates a base layout, then lets the subclass build its content and push fragments through
 * showFragment. The private FragmentStack adds each new fragment over the previous one in the
 * content frame; on goBack it removes the top fragment and shows the one below, or closes the
 * activity when only one is left. Back key presses and non-OK activity results go to the top
 * fragment, while RESULT_OK closes the activity. The activity registers itself with
 * PayActivityManager on create and removes itself on destroy.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdavan.pay.PayActivityManager;
import com.evdavan.pay.PayManager;
import com.evdavan.sdk.ui.view.ResizeLayout;

import java.util.Stack;

/**
 * 所有依赖Fragment实现的Activity均要继承该类
 */
public abstract class FragmentHostActivity extends FragmentActivity {

    /**
     * 需布局需指定以下resIds
     * <p>
     * R.layout.pay_activity_base_layout
     * R.id.content_layout
     */
    private final int defaultValue = 0;
    protected Context context;
    /**
     * Saved and restored across instance-state changes together with fragmentArgs, under the keys
     * fragmentClazz and fragmentBundle.
     */
    protected Class<? extends Fragment> fragmentClass;
    protected Bundle fragmentArgs = new Bundle();
    protected int contentLayoutId;
    protected ResizeLayout resizeLayout;
    private FragmentStack fragmentStack;
    private FragmentManager fragmentManager;
    private PayManager payManager;
    private InputMethodManager inputMethodManager;
    private int orientation;
    /**
     * Stays true until onCreate finishes, so a configuration change delivered during creation does
     * not rebuild the content.
     */
    private boolean firstCreate = true; //默认第一次onCreate

    /**
     * Called from both onCreate and onRestoreInstanceState. A null bundle, or one without the key,
     * leaves fragmentClass and fragmentArgs unchanged.
     */
    private void restoreFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("fragmentClazz")) {
                fragmentClass = (Class<? extends Fragment>) savedInstanceState.getSerializable
                        ("fragmentClazz");
                // getBundle returns null when the key holds no bundle, so fragmentArgs can become
                // null here.
                fragmentArgs = savedInstanceState.getBundle("fragmentBundle");
            }
        }
    }

    /**
     * The stack and contentLayoutId must both exist before initContentView runs, because a
     * showFragment call made from it pushes onto the stack and adds the fragment to that
     * container.
     */
    private void initViews() {
        fragmentStack = new FragmentStack(0);
        View view = getLayoutInflater().inflate(getResourceId("pay_activity_base_layout",
                "layout"), null);
        resizeLayout = (ResizeLayout) view;
        setContentView(resizeLayout);
        contentLayoutId = getResourceId("content_layout", "id");
        initContentView();
    }

    protected abstract void initContentView();

    protected void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 2);
        }
    }

    /**
     * 子类可重写此方法来处理Activity的Intent
     *
     * @param intent Intent
     */
    protected void handleIntent(Intent intent) {
    }

    protected BaseFragment getCurrentFragment() {
        // java.util.Stack.peek throws EmptyStackException when nothing has been pushed, so back
        // presses and activity results need at least one fragment to have been shown.
        return (BaseFragment) fragmentStack.entries.peek().fragment;
    }

    /**
     * 关闭Activity
     * ps:给子类使用
     */
    public void closeActivity() {
        finish();
    }


    /**
     * 结果为RESULT_OK时关闭Activity，否则交给当前Fragment处理
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a child activity that finishes with RESULT_OK makes this activity finish with
        // RESULT_OK too. RESULT_CANCELED is instead forwarded to the top fragment's
        // onActivityResult.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            closeActivity();
        } else {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        getCurrentFragment().handleBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // Rebuilds the content by calling initContentView again between the onRelayout and
        // onRelayoutDone hooks. The fragment stack itself is not reset.
        if (!firstCreate) {
            hideKeyboard();
            onRelayout();
            initContentView();
            onRelayoutDone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initViews calls further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = this;
        // PayManager is initialized before initialize reads its full-screen setting.
        PayManager.getInstance(this).init();
        PayActivityManager.getInstance().addActivity(this);
        // The order matters here. The window and intent are handled first, then saved state may
        // overwrite the fragmentClass and fragmentArgs set by handleIntent, and only after that
        // are the views and the stack created.
        initialize(getIntent());
        restoreFragmentState(savedInstanceState);
        initViews();
        firstCreate = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default handling does not finish the activity.
        // The top fragment decides what happens, normally popping the stack through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getCurrentFragment().handleBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFragmentState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("fragmentClazz", fragmentClass);
        outState.putBundle("fragmentBundle", fragmentArgs);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and keeps the other window flags. In full screen
     * the window pans over the keyboard; otherwise it resizes. In both cases the keyboard starts
     * hidden.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void initialize(Intent intent) {
        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        orientation = getResources().getConfiguration().orientation;
        payManager = PayManager.getInstance(this.context);
        setFullscreen(payManager.isFullScreen());
        handleIntent(intent);
    }

    /**
     * 动态显示Fragment
     *
     * @param clazz  Fragment的类名
     * @param bundle 需要动态传递给fragment的参数，通过setArguments()方法传递
     */
    protected void showFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        hideKeyboard();
        // A null class closes the activity instead of pushing anything.
        if (clazz != null) {
            fragmentStack.push(clazz, bundle);
        } else {
            closeActivity();
        }
    }

    /**
     * 动态返回Fragment
     *
     * @param bundle bundle
     */
    protected void goBack(Bundle bundle) {
        hideKeyboard();
        // When only one fragment is left, pop closes the activity and leaves the stack unchanged.
        fragmentStack.pop(bundle);
    }

    protected int getResourceId(String name, String defType) {
        return getResources().getIdentifier(name, defType, getPackageName());
    }


    /**
     * 子类需要更新或者初始化View时重载此方法。
     */
    protected void onRelayoutDone() {
    }

    protected void onRelayout() {
    }

    /**
     * Fragment 堆栈管理
     */
    private class FragmentStack {
        private int containerId;
        private Stack<StackEntry> entries = new Stack<StackEntry>();

        private FragmentStack(int containerId) {
            this.containerId = containerId;
        }

        private void push(Class<? extends Fragment> clazz, Bundle bundle) {
            StackEntry entry = new StackEntry();
            // The bundle becomes the new fragment's arguments.
            entry.fragment = Fragment.instantiate(FragmentHostActivity.this, clazz
                    .getCanonicalName(), bundle);
            entry.className = clazz.getCanonicalName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The current top fragment gets an explicit onPause call. It stays added underneath
            // the new fragment rather than being removed.
            if (!entries.empty())
                entries.peek().fragment.onPause();
            transaction.add(contentLayoutId, entry.fragment);
            // commitAllowingStateLoss avoids an exception when a push happens after state has been
            // saved. executePendingTransactions applies the add immediately, so the fragment is
            // attached before it goes on the stack.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            entries.push(entry);
        }

        private boolean pop(Bundle bundle) {
            // Example: with three entries, pop removes the third and shows the second. With one
            // entry, it closes the activity and returns false.
            if (entries.size() > 1) {
                removeTop();
                showTop(bundle);
                return true;
            }
            closeActivity();
            return false;
        }


        private void showTop(Bundle bundle) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = entries.peek().fragment;
            // Only BaseFragment subclasses receive the returned bundle, and only when a bundle was
            // passed.
            if (fragment instanceof BaseFragment && bundle != null) {
                ((BaseFragment) fragment).onRestoreArgs(bundle);
            }
            // onResume is called directly to pair with the onPause call made in push.
            fragment.onResume();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private void removeTop() {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = entries.pop().fragment;
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private class StackEntry {
            private String className;
            private Fragment fragment;

            @Override
            public boolean equals(Object o) {
                // Equality uses only the class name, so two entries for the same fragment class
                // compare as equal.
                return className.equals(((StackEntry) o).className);
            }
        }
    }
}
