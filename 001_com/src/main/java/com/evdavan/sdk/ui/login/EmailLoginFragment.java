/*
 * Builds the account-login form and pre-fills the account when an "account" argument is given. On
 * login it checks both fields before starting a password login task. The forgot-password link
 * switches to FindPasswordEmailFragment with no arguments, so anything typed here is not carried
 * over.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.ui.login.task.PasswordLoginTask;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Login with the platform account: user name, phone or e-mail, and password. "Forgot password"
 * opens the find-password screen.
 */
public class EmailLoginFragment extends TranslucentFragment {
    @ViewMapping(str_ID = "lib_account")
    private EditText accountInput;
    @ViewMapping(str_ID = "lib_password")
    private EditText passwordInput;
    @ViewMapping(str_ID = "lib_login")
    private Button loginButton;
    @ViewMapping(str_ID = "lib_forget_password")
    private TextView forgetPasswordText;

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_account_login"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_email_login"), null);
        ViewInjector.inject(this, view);
        // When "account" is present but null, the field stays empty instead of being set to null
        // text.
        if (getArguments() != null && getArguments().getString("account") != null) {
            accountInput.setText(getArguments().getString("account"));
        }
        loginButton.setOnClickListener(v -> login());
        forgetPasswordText.setOnClickListener(v -> switchFragment(FindPasswordEmailFragment.class, null));
        return view;
    }

    private void login() {
        // The account is trimmed, so "   " counts as empty. The password is taken as typed, so a
        // password made only of spaces passes the empty check.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(mContext, getResString("lib_input_account"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mContext, getResString("lib_input_password"));
            return;
        }
        // LoginChecker has the last word: when its check returns false, no task starts and this
        // method shows nothing itself.
        if (LoginChecker.getInstance(mContext).check()) {
            new PasswordLoginTask(mActivity, account, password).executeTask();
        }
    }
}
