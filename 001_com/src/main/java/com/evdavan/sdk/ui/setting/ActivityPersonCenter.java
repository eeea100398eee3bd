package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.ActivityContainer;

/** The user centre's host: account home and management, binding, real name. */
public class ActivityPersonCenter extends ActivityContainer implements LoginManager.Host, LoginManager.HostActivity {
    static final String EXTRA_RELOGIN = "person_center_relogin";

    public static Intent newIntent(Context context, Class<? extends Fragment> fragment) {
        return newIntent(context, fragment, null);
    }

    public static Intent newIntent(Context context, Class<? extends Fragment> fragment, Bundle args) {
        return intentFor(context, ActivityPersonCenter.class, fragment, args);
    }

    /** The account screens of the current account. */
    public static void start(Context context) {
        start(context, false);
    }

    /** relogin: a change of the bound phone asks for a new login. */
    public static void start(Context context, boolean relogin) {
        Intent intent = newIntent(context, AccountManageFragment.class);
        intent.putExtra(EXTRA_RELOGIN, relogin);
        context.startActivity(intent);
    }

    @Override
    public boolean shouldRelogin() {
        return getIntent().getBooleanExtra(EXTRA_RELOGIN, false);
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }
}
