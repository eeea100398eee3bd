/*
 * Each screen is a Fragment named by class in EXTRA_FRAGMENT, its arguments taken from EXTRA_ARGS
 * merged over the intent's other extras; every static builder goes through intentFor. onCreate
 * shows the first screen with no back entry; switchFragment replaces the top one and normally adds
 * a back entry so goBack can pop to the screen below. goBack, onBackPressed and onActivityResult
 * all go to whatever fragment fills the container. show runs its transaction at once, so
 * getCurrentFragment sees a new screen as soon as show returns.
 */
package com.evdavan.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;

/**
 * The host of the SDK's screens: starts with the screen the intent names and stacks the screens
 * they switch to; back goes to the screen below (which hears the result), and closes the
 * Activity after the last one. The login, user-centre and code Activities are this host too.
 */
public class ActivityContainer extends FragmentActivity implements FragmentHost {
    /**
     * These two keys are removed before the extras reach the screen as arguments.
     */
    public static final String EXTRA_FRAGMENT = "evdavan_fragment";
    public static final String EXTRA_ARGS = "evdavan_fragment_args";

    /**
     * Its id is generated in onCreate before any transaction or lookup uses it.
     */
    private FrameLayout container;

    public static Intent newIntent(Context context, Class<? extends Fragment> fragment) {
        return newIntent(context, fragment, null);
    }

    public static Intent newIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        return intentFor(context, ActivityContainer.class, fragment, args);
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> fragment) {
        return newIntent(context, fragment);
    }

    /** A chat with the user toUserId (from a profile, before any session exists). */
    public static Intent createIntent(Context context, String toUserId, String toUserName) {
        // These keys reach the message screen as its arguments through onCreate's merge.
        Bundle args = new Bundle();
        args.putInt("comeFrom", 1);
        args.putString("toUserId", toUserId);
        args.putString("toUserName", toUserName);
        return newIntent(context, com.evdavan.sdk.ui.message.MessageListFragment.class, args);
    }

    /** A forum thread (of section, which may be null). */
    public static Intent createThemeIntent(Context context, com.evdavan.sdk.bean.Section section,
                                           com.evdavan.sdk.bean.Theme theme) {
        Bundle args = new Bundle();
        args.putParcelable("theme", theme);
        // A null section leaves section_id out, so the screen finds no such key.
        if (section != null) {
            args.putInt("section_id", section.getId());
        }
        return newIntent(context, com.evdavan.sdk.ui.theme.ThemeDetailFragment.class, args);
    }

    /** A web page with a title (policies, customer service). */
    public static void open(Context context, String title, String url) {
        // These values go on the intent, not in EXTRA_ARGS; onCreate's merge still hands them to
        // the web screen as arguments.
        Intent intent = newIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_webview_title", title);
        intent.putExtra("extra_wether_show_web_title", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected static Intent intentFor(Context context, Class<? extends FragmentActivity> host,
                                      Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(context, host);
        // A null fragment leaves EXTRA_FRAGMENT unset, and onCreate then shows nothing.
        if (fragment != null) {
            intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        }
        // An empty Bundle stands in for null args, so the extra is always there.
        intent.putExtra(EXTRA_ARGS, args == null ? new Bundle() : args);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
        // context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the FragmentManager restores the screens itself; showing the first one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (name != null) {
                Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
                // Extras of the intent (web pages, forum types) reach the screen as arguments too.
                Bundle all = new Bundle(getIntent().getExtras());
                all.remove(EXTRA_FRAGMENT);
                all.remove(EXTRA_ARGS);
                if (args != null) {
                    // Args are put last, so on a clashing key they win: an extra "title" of A and
                    // an arg "title" of B give the screen B.
                    all.putAll(args);
                }
                // The first screen gets no back entry, so goBack from it finishes the Activity.
                show(name, all, false);
            }
        }
    }

    private void show(String fragmentClass, Bundle args, boolean stack) {
        FragmentManager fm = getSupportFragmentManager();
        // The factory needs a public no-argument constructor; an unknown class name throws.
        Fragment fragment = fm.getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
        fragment.setArguments(args == null ? new Bundle() : args);
        if (stack) {
            // Allowing state loss lets a switch run after onSaveInstanceState, at the cost of that
            // switch being lost if the Activity is recreated.
            fm.beginTransaction().replace(container.getId(), fragment).addToBackStack(fragmentClass)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
        // Runs the commit now, so the caller's next getCurrentFragment finds the new screen.
        fm.executePendingTransactions();
    }

    /** The screen on top. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(container.getId());
    }

    @Override
    public void switchFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        show(fragmentClass.getName(), args, true);
    }

    @Override
    public void switchFragment(Class<? extends Fragment> fragmentClass, Bundle args, int flag) {
        // Flag 1 replaces without a back entry; any other value stacks. With screen A first and B
        // switched in with flag 1, goBack finds no entry and finishes.
        show(fragmentClass.getName(), args, flag != 1);
    }

    @Override
    public void goBack(Bundle data) {
        FragmentManager fm = getSupportFragmentManager();
        // With no entry, the first screen is on top, so back means leaving.
        if (fm.getBackStackEntryCount() == 0) {
            finish();
            return;
        }
        // Popped immediately so getCurrentFragment below returns the revealed screen.
        fm.popBackStackImmediate();
        Fragment top = getCurrentFragment();
        // Only a BaseFragment hears the result, and only when data is not null.
        if (top instanceof BaseFragment && data != null) {
            ((BaseFragment) top).onFragmentResult(data);
        }
    }

    @Override
    public void setBackgroundTransparent() {
        // Changes the window background only; the screens keep their own.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Pictures picked for a screen come back to the Activity; the screen on top takes them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment top = getCurrentFragment();
        if (top != null) {
            // The top screen gets every result, whichever screen started the request.
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment top = getCurrentFragment();
        // A BaseFragment decides for itself; any other fragment gets the default, which pops a
        // back entry or finishes.
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
