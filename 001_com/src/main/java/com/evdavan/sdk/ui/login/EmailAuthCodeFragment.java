/*
 * Reads the account, country id and source from the arguments, shows the account, and runs one
 * nested task that either asks the server to send a code or checks a typed code. For an account
 * without "@" the send runs as soon as the view is built; an e-mail account waits for the send
 * button. A checked code starts the password reset with the typed password and the source
 * argument. Every later step relies on the fields that onInitData sets.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.login.task.ResetPasswordTask;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Find password: the code sent to the e-mail (or phone) in "account", and a new password. A
 * correct code sets the password and logs in.
 */
public class EmailAuthCodeFragment extends TranslucentFragment {
    @ViewMapping(str_ID = "lib_account")
    private TextView accountText;
    @ViewMapping(str_ID = "lib_code")
    private EditText codeInput;
    @ViewMapping(str_ID = "lib_password")
    private EditText passwordInput;
    @ViewMapping(str_ID = "lib_send")
    private Button sendButton;
    @ViewMapping(str_ID = "lib_confirm")
    private Button confirmButton;
    /**
     * These stay null when the fragment has no arguments, and a null account counts as not an
     * e-mail.
     */
    private String account;
    private String countryId;
    private String source;

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
        if (getArguments() != null) {
            account = getArguments().getString("account");
            countryId = getArguments().getString("countryId");
            source = getArguments().getString("dfgaEmailAuthCodeType");
        }
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_forget_password_set_password"));
    }

    private boolean isEmail() {
        return account != null && account.contains("@");
    }

    /** The code type of the phone's text message: 18 overseas, 16 at home. */
    private int phoneCodeType() {
        return StringUtils.isOverseasCountryId(countryId) ? 18 : 16;
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_email_auth_code"), null);
        ViewInjector.inject(this, view);
        accountText.setText(account);
        // The send button builds a task with a null code, which makes it request a new code
        // instead of checking one.
        sendButton.setOnClickListener(v -> new CodeTask(null, null).executeTask());
        confirmButton.setOnClickListener(v -> {
            // Only the code is trimmed. The password keeps any spaces the user typed, and its
            // length is checked as typed.
            String code = codeInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(mContext, getResString("lib_send_auth_code_verify_failed"));
                return;
            }
            // Example: a five-character password stops here with a toast, while six characters go
            // on to the check.
            if (password.length() < 6) {
                ToastUtils.show(mContext, getResString("lib_password_too_short"));
                return;
            }
            new CodeTask(code, password).executeTask();
        });
        // A phone account gets its code sent at once when the screen opens, so the user does not
        // have to tap send first.
        if (!isEmail()) {
            new CodeTask(null, null).executeTask();
        }
        return view;
    }

    /** Sends a code (code null) or checks it and then sets the new password. */
    private class CodeTask extends ApiTask {
        private final String code;
        private final String password;

        CodeTask(String code, String password) {
            // The progress text uses the same null test on the code that doInBackground uses to
            // choose between send and check.
            super(mContext, getResString(code == null ? "lib_sending" : "lib_send_auth_code_verifying"));
            this.code = code;
            this.password = password;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient client = new ApiClient(mContext);
            // There are four possible server calls: send or check, each for e-mail or phone. The
            // phone calls also pass the country id and the 18/16 code type.
            if (code == null) {
                return isEmail() ? client.sendEmailCode(account) : client.sendPhoneCaptcha(countryId, account, phoneCodeType());
            }
            return isEmail() ? client.checkEmailCaptcha(account, code)
                    : client.verifyPhoneCaptchaWithArea(countryId, account, code, phoneCodeType());
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> result) {
            // A successful send does nothing more here. A checked code goes on to reset the
            // password, but only while the activity is still alive.
            if (code != null && mActivity != null && !mActivity.isFinishing()) {
                new ResetPasswordTask(mActivity, account, password, source).executeTask();
            }
        }
    }
}
