/*
 * Base for login screens that reads the login_translucent argument (false by default) during data
 * setup and, when it is true, calls setBackgroundNotTransparent once the view data is initialised.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.ui.BaseFragment;

public abstract class TranslucentFragment extends BaseFragment {
    protected boolean isTranslucent;

    @Override
    protected void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            isTranslucent = getArguments().getBoolean("login_translucent", false);
        }
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        if (isTranslucent) {
            setBackgroundNotTransparent();
        }
    }
}
