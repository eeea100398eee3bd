package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.LoginPageManager;

/**
 * The first login page: the saved-account list (FastLoginFragment) or phone login. It is the
 * game's own login (primary), and a successful login there ends the login flow.
 */
public class ActivityStartAccount extends ActivityContainer
        implements LoginManager.LoginHost, LoginManager.LoginStateProvider, LoginManager.HostActivity {
    static final String EXTRA_PRIMARY = "login_primary";
    static final String EXTRA_LOGGED_IN = "login_logged_in";

    public static void start(Context context, Class<? extends Fragment> fragment) {
        context.startActivity(intentFor(context, ActivityStartAccount.class, fragment, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginPageManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        LoginPageManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void finishSelf() {
        finish();
    }

    @Override
    public boolean isPrimaryLogin() {
        return getIntent().getBooleanExtra(EXTRA_PRIMARY, true);
    }

    /** Whether a login on this page reports success to the caller (else the page only closes). */
    @Override
    public boolean isLoggedIn() {
        return getIntent().getBooleanExtra(EXTRA_LOGGED_IN, true);
    }

    @Override
    public boolean isLoginFinished() {
        return isLoggedIn();
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }
}
