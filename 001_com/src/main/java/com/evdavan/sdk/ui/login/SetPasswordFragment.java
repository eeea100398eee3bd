/*
 * Lets the user set a password for CorePlatform's current account or skip the step. The account
 * shown in the label comes from the "account" argument, but SetPasswordTask always submits for the
 * current account. Success marks the stored account as having a password. Success, a failure that
 * carries a message, and skipping all end in proceedAfterPassword, which finishes or closes the
 * login flow according to the host's login state.
 */
package com.evdavan.sdk.ui.login;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 为用户设置密码的界面
 */

public class SetPasswordFragment extends BaseFragment{
        /**
         * Used only to build the label text; the request itself takes the current account from
         * CorePlatform.
         */
        private String account;
        /**
         * Saved before a configuration change and put back afterwards by the restore hook.
         */
        private String savedPassword;
        private boolean savedFocus;

        /**
         * Progress text for SetPasswordTask. It is set in setupListeners, so a task must not be
         * created before that method has run.
         */
        private String dialogTitle;

        @ViewMapping(str_ID = "lib_account")
        private TextView accountText;
        @ViewMapping(str_ID = "lib_skip")
        private TextView skipText;
        @ViewMapping(str_ID = "lib_password_eye_layout")
        private LinearLayout passwordEyeLayout;
        @ViewMapping(str_ID = "lib_password")
        private EditText passwordInput;

        @ViewMapping(str_ID = "lib_password_eye")
        private ImageView passwordEye;
        @ViewMapping(str_ID = "lib_confirm")
        private Button confirmButton;
        /**
         * Tracks whether the password is shown in plain text; the eye button toggles it.
         */
        private boolean passwordVisible = false;
        private boolean fullScreen = false;

        @Override
        protected void onInitData() {
                if (getArguments() != null) {
                        account = getArguments().getString("account");
                        fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
                }

                // Only full-screen mode changes the size; otherwise the base class default is
                // kept.
                if (fullScreen) {
                        setFragmentSize(2);
                }

        }

        @Override
        protected void onInitTitle(boolean callLater) {
                super.onInitTitle(true);
                mTitleLayout.setTitle(getResString("SetUserInfoFragment_5"));
        }

        @Override
        protected View onInitView(View rootView) {
                // Assumes the host activity implements LoginManager.LoginHost. When it reports no
                // login, the background is made opaque.
                if (!((LoginManager.LoginHost) getActivity()).isLoggedIn()) {
                        setBackgroundNotTransparent();
                }
                setupFullScreen();
                final View view = mActivity.getLayoutInflater().inflate(
                        getResId(
                                "lib_fragment_reset_password", "layout"), null);
                ViewInjector.inject(this, view);
                setupListeners();
                return view;
        }

        @Override
        protected void onInitViewData() {
                // Button, hint and skip text are set from resources after the view is built.
                confirmButton.setText(getResString("lib_confirm"));
                passwordInput.setHint(getResString("lib_forget_password_set_password"));
                skipText.setText(getResString("lib_no_need_set_password"));
        }

        @Override
        protected void restoreDataFromLastConfiguration() {
                super.restoreDataFromLastConfiguration();
                // Only non-empty saved text is put back, and focus is restored only if the field
                // had it when saved.
                if (!TextUtils.isEmpty(savedPassword)) {
                        passwordInput.setText(savedPassword);
                }
                if (savedFocus) {
                        passwordInput.requestFocus();
                }
        }

        @Override
        protected void saveDataBeforeConfigurationChanged() {
                super.saveDataBeforeConfigurationChanged();
                // An empty field is saved as an empty string, which the restore step then skips.
                if (!TextUtils.isEmpty(passwordInput.getText().toString())) {
                        savedPassword = passwordInput.getText().toString();
                } else {
                        savedPassword = "";
                }
                savedFocus = passwordInput.isFocused();
        }

        private void setupListeners() {
                // The open event carries the context properties plus the source key.
                HashMap<String, String> property = ResourceUtil.getContextProperties(mContext);
                property.put("source", ResourceUtil.SET_PASSWORD_SOURCE);
                EventReporter.getInstance().trackEvent(mContext, 1,
                        "openSetPwdView",
                        property);
                skipText.setVisibility(View.VISIBLE);
                // The label wraps the formatted account between two resource strings.
                accountText.setText(getResString("lib_is_setting_account")
                        + StringUtils.formatAccount(account)
                        + getResString("lib_is_setting_password"));
                dialogTitle = getResString("SetUserInfoFragment_2");
                passwordEyeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Switches between the visible-password and hidden-password input
                                // types and swaps the eye icon to match. The cursor is then moved
                                // to the end of the text after each change.
                                if (!passwordVisible) {
                                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                        passwordVisible = !passwordVisible;
                                        passwordEye
                                                .setImageDrawable(getResources()
                                                        .getDrawable(getResDrawableId("lib_password_open")));
                                        passwordInput
                                                .setSelection(passwordInput
                                                        .getText().length());
                                } else {
                                        passwordInput
                                                .setInputType(InputType.TYPE_CLASS_TEXT
                                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                        passwordVisible = !passwordVisible;
                                        passwordEye
                                                .setImageDrawable(getResources()
                                                        .getDrawable(getResDrawableId("lib_password_hide")));
                                        passwordInput
                                                .setSelection(passwordInput
                                                        .getText().length());
                                }

                        }
                });

                confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                EventReporter.getInstance()
                                        .trackEvent(mContext,
                                                1,
                                                "clickPwdOkButton",
                                                ResourceUtil
                                                        .getContextProperties(mContext));
                                // 设置密码
                                String password = passwordInput.getText()
                                        .toString().trim();
                                // Length is validated before LoginChecker runs, and the task
                                // starts only when both pass.
                                if (isValidPassword(password)) {
                                        if (LoginChecker
                                                        .getInstance(mContext)
                                                        .check()) {
                                                // This local account, from CorePlatform, shadows the
                                                // String field of the same name.
                                                Account account = CorePlatform.getInstance()
                                                        .getCurrentAccount(mContext);
                                                // 提交密码
                                                new SetPasswordFragment.SetPasswordTask(
                                                        account, password).execute();
                                        }
                                }
                        }
                });

                skipText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                EventReporter.getInstance()
                                        .trackEvent(mContext,
                                                1,
                                                "clickPwdJumpButton",
                                                ResourceUtil
                                                        .getContextProperties(mContext));
                                // Skipping passes a non-empty message, so a host that reports a
                                // login finishes with that message.
                                proceedAfterPassword(getResString("SetUserInfoFragment_6"));
                        }
                });
        }

        private void setupFullScreen() {
                if (fullScreen) {
                        setSupportFullScreenStatusBar();
                }
        }

        /**
         * When the host reports a login, an empty or null message finishes the login plainly and
         * any other message finishes it with that message. When it does not, the login is closed
         * and the activity is finished.
         */
        private void proceedAfterPassword(String message) {
                if (((LoginManager.LoginHost) getActivity()).isLoggedIn()) {

                        if (TextUtils.isEmpty(message)) {
                                LoginManager.getInstance().finishLogin(mContext);
                        } else {
                                LoginManager.getInstance().finishLoginWithMessage(mContext, message);
                        }
                } else {
                        LoginManager.getInstance().closeLogin(mContext);
                        finishActivity();
                }
        }

        private boolean isValidPassword(String oneString) {
                if (StringUtils.isEmpty(oneString)) {
                        ToastUtils.show(
                                mContext,
                                getResString("SetUserInfoFragment_3"));
                        return false;
                } else {
                        try {
                                // Length is counted in GBK bytes and must be 6 to 16. For example,
                                // "abc123" is 6 bytes and passes, while three Chinese characters
                                // are also 6 bytes, since each takes 2 bytes in GBK. Nine Chinese
                                // characters make 18 bytes and fail.
                                if (oneString.getBytes("GBK").length < 6 || oneString.getBytes("GBK").length > 16) {
                                        ToastUtils.show(mContext,
                                                getResString("SetUserInfoFragment_4"));
                                        return false;
                                }
                        } catch (UnsupportedEncodingException e) {
                                // If GBK is not available, the length check is skipped and the
                                // method returns true.
                                e.printStackTrace();
                        }

                }
                return true;
        }

        /**
         * Submits the password in the background and then leaves the screen through
         * proceedAfterPassword.
         */
        private class SetPasswordTask extends ApiTask {
                private String password;
                private Account account;

                public SetPasswordTask(Account account, String password) {
                        super(SetPasswordFragment.this.mContext, SetPasswordFragment.this.dialogTitle);
                        this.password = password;
                        this.account = account;
                }

                protected NetworkResponse2 submitPassword(Object... params) {
                        ApiClient client = new ApiClient(
                                SetPasswordFragment.this.mContext);
                        // changePassword is called with the account passed in and the trimmed
                        // password.
                        NetworkResponse2 response = client.changePassword(account,
                                password);
                        return response;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                        return submitPassword(params);
                }

                @Override
                protected void onFailure(NetworkResponse2<?> response) {
                        // A null response, an empty message or a detached fragment ends here
                        // silently. Otherwise the flow continues, carrying the server's message.
                        if (response == null
                                || TextUtils.isEmpty(response.getMessage()) || getActivity() == null) {
                                return;
                        }
                        proceedAfterPassword(response.getMessage());
                }

                @Override
                protected void onSuccess2(NetworkResponse2 response) {
                        // The current account is fetched again, marked as having a password and
                        // saved through NotificationManager before the fragment's state is
                        // checked.
                        Account account = CorePlatform.getInstance().getCurrentAccount(SetPasswordFragment.this.mContext);
                        // 设置本地账号是否设置密码
                        account.setHasPwd(true);
                        NotificationManager.getInstance().saveAccount(SetPasswordFragment.this.mContext, account);
                        // The save above happens even when the fragment is already detached; only
                        // navigation is skipped.
                        if (getActivity() == null) {
                                return;
                        }
                        proceedAfterPassword(null);
                }
        }
}
