package com.evdavan.sdk.ui;

import android.content.Context;

import com.evdavan.sdk.floatwindow.EdgeManager;
import com.evdavan.sdk.util.ActivityUtil;

/** The SDK's windows: counts the app's Activities from init on and closes the login pages. */
public class UiManager {
    private static final UiManager INSTANCE = new UiManager();

    public static UiManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ActivityUtil.getInstance().register(context);
    }

    public void onLoginSucceeded() {
        EdgeManager.getInstance().setShowing(true);
    }

    /** Another account logged in: the float window refreshes for it. */
    public void onAccountChanged() {
        EdgeManager.getInstance().setShowing(true);
    }

    public void closeLoginUi() {
        LoginPageManager.getInstance().clearStack();
    }
}
