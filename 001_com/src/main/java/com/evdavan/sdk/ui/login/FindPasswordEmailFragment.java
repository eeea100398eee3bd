/*
 * Collects an email address for password recovery, checks it on the device, and then runs
 * SendEmailAuthTask in the background. That task checks the address with checkUsernameAvailable
 * and, depending on the returned code, requests an email code or rewrites the response. On success
 * the email auth-code screen opens for the find-password flow. The typed text and focus are saved
 * before a configuration change and put back after it, and an optional full-screen argument
 * chooses the fragment size and status-bar setup.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.screen.FullScreenHelper;

public class FindPasswordEmailFragment extends TranslucentFragment {
        @ViewMapping(str_ID = "lib_account")
        private EditText accountInput;// 输入的email
        @ViewMapping(str_ID = "lib_select_country_layout")
        private LinearLayout countryLayout;
        @ViewMapping(str_ID = "lib_confirm")
        private Button confirmButton;

        // saved across configuration changes
        private String savedAccount;
        private boolean savedFocus;
        /**
         * Read from extra_is_full_screen in onInitData; setupFullScreen reads it again when the
         * view is built.
         */
        private boolean fullScreen;

        @Override
        protected void onInitData() {
                super.onInitData();
                setIsSameLayoutBetweenLandAndPort(false);

                // Without arguments, fullScreen stays false and the fragment uses size 1.
                if (getArguments() != null) {
                        fullScreen = getArguments().getBoolean("extra_is_full_screen",
                                        false);
                }
                if (fullScreen) {
                        setFragmentSize(2);
                } else {
                        setFragmentSize(1);
                }

        }

        @Override
        protected void onInitTitle(boolean callLater) {
                // Always passes true to the base class, whatever callLater is.
                super.onInitTitle(true);
                mTitleLayout.setTitle(getResString("SendEmailOrPhoneFragment4_1"));
        }

        @Override
        protected View onInitView(View rootView) {
                // Full-screen setup runs before the layout is inflated.
                setupFullScreen();
                final View view = mActivity.getLayoutInflater().inflate(
                        getResLayoutId("lib_fragment_send_email_or_phone"), null);
                // The views must be injected before setupListeners touches them.
                ViewInjector.inject(this, view);
                setupListeners();
                return view;
        }

        @Override
        protected void restoreDataFromLastConfiguration() {
                super.restoreDataFromLastConfiguration();
                // Only non-empty saved text is put back, and focus is restored only if the field
                // had it when saved.
                if (!TextUtils.isEmpty(savedAccount)) {
                        accountInput.setText(savedAccount);
                }
                if (savedFocus) {
                        accountInput.requestFocus();
                }
        }

        @Override
        protected void saveDataBeforeConfigurationChanged() {
                super.saveDataBeforeConfigurationChanged();
                // An empty field is saved as an empty string, which the restore step then skips.
                if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                        savedAccount = accountInput.getText().toString();
                } else {
                        savedAccount = "";
                }
                savedFocus = accountInput.isFocused();
        }

        private void setupFullScreen() {
                if (fullScreen) {
                        setSupportFullScreenStatusBar();
                        FullScreenHelper.apply(mActivity);
                }
        }

        private void setupListeners() {
                // The country picker in this shared layout is hidden, because this screen only
                // takes an email.
                countryLayout.setVisibility(View.GONE);
                confirmButton.setText("下一步");
                EventReporter.getInstance().trackEvent(mContext, 1,
                        "openEvdaVanEmailFindPwdView",
                        ResourceUtil.getDefaultProperties());

                accountInput.setHint(getResString("SendEmailOrPhoneFragment4_3"));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                String email = accountInput.getText().toString().trim();
                                // Both the LoginChecker check and email validation must pass; each
                                // failure shows its own feedback and no request is made.
                                if (LoginChecker.getInstance(mContext).check()) {
                                        if (validateEmail(email)) {
                                                // 发送邮件
                                                EventReporter.getInstance()
                                                        .trackEvent(mContext, 1,
                                                                "clickEvdaVanEmailNextButton",
                                                                ResourceUtil.getDefaultProperties());
                                                        // This screen always uses code type 0.
                                                        new FindPasswordEmailFragment.SendEmailAuthTask(email, 0).executeTask();
                                        }
                                }
                        }
                });

                accountInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(final CharSequence s, int start, int before,
                                int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                String str = s.toString();
                                if (str.contains(". com")) {

                                        int mPos = str.indexOf(". com");
                                        s.delete(mPos + 1, mPos + 2);
                                }
                        }
                });
        }

        /**
         * Empty input and badly formed input each get their own toast and return false.
         */
        private boolean validateEmail(String email) {
                if (TextUtils.isEmpty(email)) {
                        ToastUtils.show(
                                mContext,
                                getResString("SendEmailOrPhoneFragment_7"));
                        return false;
                } else if (!StringUtils.isEmail(email)) {
                        ToastUtils.show(
                                mContext, getResString("lib_email_format_incorrect"));
                        return false;
                }
                return true;
        }

        /**
         * Runs the check-and-send requests in the background, then opens the auth-code screen on
         * success. It holds the trimmed email and the code type it was given.
         */
        private class SendEmailAuthTask extends ApiTask {
                private final String email;
                private final int codeType;

                public SendEmailAuthTask(String email, int codeType) {
                        // The resource string given to the base task is the task's progress text.
                        super(FindPasswordEmailFragment.this.mContext,
                                FindPasswordEmailFragment.this.getResString("SendEmailOrPhoneFragment_10"));
                        this.email = email;
                        this.codeType = codeType;
                }

                protected NetworkResponse2 requestAuthCode(Object... params) {
                        ApiClient client = new ApiClient(FindPasswordEmailFragment.this.mContext);
                        // The first request checks the address. Only code 10008 leads to the
                        // email-code request, and code types 0 and 1 make the same call.
                        NetworkResponse2 response = client.checkUsernameAvailable(email);
                        if (response.getCode() == 10008) {
                                switch (codeType) {
                                        case 0:
                                                response = client.sendEmailCode(email);
                                                break;
                                        case 1:
                                                response = client.sendEmailCode(email);
                                                break;
                                }
                        } else if (response.getCode() == 0) {
                                // Code 0 from the check is returned as code 1, with a message that
                                // depends on the code type. Any other code is returned unchanged.
                                response.setCode(1);
                                switch (codeType) {
                                        case 0:
                                                response.setMessage(getResString("SendEmailOrPhoneFragment_11"));
                                                break;
                                        case 1:
                                                response.setMessage(getResString("SendEmailOrPhoneFragment_12"));
                                                break;
                                }
                        }
                        return response;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                        return requestAuthCode(params);
                }

                @Override
                protected void onSuccess2(NetworkResponse2 response) {
                        // Passes the email, the findpwd type, auth code type 1 and show_age_rating
                        // to the auth-code screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("account", email);
                        bundle.putString("dfgaEmailAuthCodeType",
                                "findpwd");
                        bundle.putInt("auth_code_type",
                                1);
                        bundle.putBoolean("show_age_rating",
                                true);

                        ActivityAuthCode.start(FindPasswordEmailFragment.this.mContext,
                                EmailAuthCodeFragment.class,
                                bundle,
                                true);
                }
        }

}
