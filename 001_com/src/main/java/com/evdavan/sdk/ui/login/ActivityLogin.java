package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;

/**
 * The other login pages (account and password, phone and password, set password, tips), over
 * the first one; extras say whether it is the game's own login and how it is laid out.
 */
public class ActivityLogin extends ActivityStartAccount {

    private static void start(Context context, Class<? extends Fragment> fragment, Bundle args) {
        context.startActivity(intentFor(context, ActivityLogin.class, fragment, args));
    }

    /** After a code login of an account without password: set one (or skip). */
    public static void start(Context context, String userName, boolean accountCheckNeeded, boolean keepOpen) {
        Bundle args = new Bundle();
        args.putString("account", userName);
        args.putBoolean(EXTRA_LOGGED_IN, accountCheckNeeded);
        start(context, SetPasswordFragment.class, args);
    }

    /** The server refused the login with a message (12103). */
    public static void start(Context context, String message) {
        Bundle args = new Bundle();
        args.putShort(TipsWarnFragment.EXTRA_TIPS_TYPE, TipsWarnFragment.TYPE_EXIT_ACCOUNT);
        args.putString(TipsWarnFragment.EXTRA_TIPS_CONTENT, message);
        args.putBoolean("EXTRA_IS_BEFORE_LOGIN", true);
        start(context, TipsWarnFragment.class, args);
    }

    public static void start(Context context, Class<? extends Fragment> fragment, short platform, boolean primary,
                             boolean translucent, boolean tablet) {
        Bundle args = new Bundle();
        args.putShort("login_platform", platform);
        args.putBoolean(EXTRA_PRIMARY, primary);
        args.putBoolean("login_translucent", translucent);
        start(context, fragment, args);
    }

    /** A saved account whose fast login failed: log in again with its name. */
    public static void start(Context context, Class<? extends Fragment> fragment, short platform, String account,
                             boolean loggedIn, boolean fastLoginEnabled) {
        Bundle args = new Bundle();
        args.putShort("login_platform", platform);
        args.putString("account", account);
        args.putBoolean(EXTRA_LOGGED_IN, loggedIn);
        start(context, fragment, args);
    }

    public static void startForPlatform(Context context, Class<? extends Fragment> fragment, short platform,
                                        boolean loggedIn, boolean translucent, boolean fastLoginEnabled) {
        Bundle args = new Bundle();
        args.putShort("login_platform", platform);
        args.putBoolean(EXTRA_LOGGED_IN, loggedIn);
        args.putBoolean("login_translucent", translucent);
        start(context, fragment, args);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragment) {
        start(context, fragment, new Bundle());
    }

    public static void startWithAutoLogin(Context context, Class<? extends Fragment> fragment, boolean autoLogin) {
        Bundle args = new Bundle();
        args.putBoolean("auto_login", autoLogin);
        start(context, fragment, args);
    }

    /** The host handed a user name and token: log in with them. */
    public static void startWithUserInfo(Context context, Class<? extends Fragment> fragment, String userName,
                                         String token) {
        Bundle args = new Bundle();
        args.putString("account", userName);
        args.putString("token", token);
        start(context, fragment, args);
    }

    /** The user terms or privacy page a login screen links to. */
    public static void openProtocol(Context context, String url) {
        Intent intent = intentFor(context, ActivityLogin.class, GameSupportWebviewFragment.class, null);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_web_title", true);
        context.startActivity(intent);
    }

    @Override
    public boolean isPrimaryLogin() {
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        return args == null || args.getBoolean(EXTRA_PRIMARY, true);
    }

    @Override
    public boolean isLoggedIn() {
        Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
        return args == null || args.getBoolean(EXTRA_LOGGED_IN, true);
    }
}
