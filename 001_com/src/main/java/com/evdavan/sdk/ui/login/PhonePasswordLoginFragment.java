/*
 * Shows the phone number from the arguments as fixed text, so the user only types the password.
 * Login starts a phone password task when the password is not empty and LoginChecker allows it.
 * The forgot-password link hands the same phone and country id to EmailAuthCodeFragment with the
 * source "findpwd". Because a phone has no "@", that screen sends its code as soon as it opens.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.ui.login.task.PhonePasswordLoginTask;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Login with a phone number that has a password ("account", "countryId" arguments). "Forgot
 * password" sends a code to the phone and sets a new password.
 */
public class PhonePasswordLoginFragment extends TranslucentFragment {
    @ViewMapping(str_ID = "lib_account")
    private TextView accountText;
    @ViewMapping(str_ID = "lib_password")
    private EditText passwordInput;
    @ViewMapping(str_ID = "lib_login")
    private Button loginButton;
    @ViewMapping(str_ID = "lib_forget_password")
    private TextView forgetPasswordText;
    /**
     * Both stay null without arguments and are passed on unchanged, to the login task and to the
     * find-password screen.
     */
    private String phone;
    private String countryId;

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
        if (getArguments() != null) {
            phone = getArguments().getString("account");
            countryId = getArguments().getString("countryId");
        }
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_phone_password_login"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_phone_password_login"), null);
        ViewInjector.inject(this, view);
        accountText.setText(phone);
        loginButton.setOnClickListener(v -> {
            // The password is not trimmed. Only a fully empty field is refused here, and no length
            // rule applies at login.
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(mContext, getResString("lib_input_password"));
                return;
            }
            if (LoginChecker.getInstance(mContext).check()) {
                new PhonePasswordLoginTask(mActivity, phone, password).executeTask();
            }
        });
        forgetPasswordText.setOnClickListener(v -> {
            // These keys match the ones EmailAuthCodeFragment reads in onInitData, so renaming a
            // key on either side breaks the hand-off.
            Bundle args = new Bundle();
            args.putString("account", phone);
            args.putString("countryId", countryId);
            args.putString("dfgaEmailAuthCodeType", "findpwd");
            switchFragment(EmailAuthCodeFragment.class, args);
        });
        return view;
    }
}
