/*
 * Shows where a verification code was sent and lets the user resend it or check the code they
 * typed, running either request in a background CodeTask. The "countryId" and "account" arguments
 * go unchanged into every server call, and the subclass supplies the layout, the button enabling
 * and the calls themselves. A task disables the action buttons before it runs and enables them
 * again once a result arrives. Only a successful check reaches onVerifySuccess, together with the
 * subclass's getCodeType().
 */
package com.evdavan.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.util.ToastUtils;

/**
 * A code screen: shows where the code went ("account" and "countryId" arguments), sends it (again)
 * and checks the code the user typed. The subclass says how to send and check, and what follows.
 */
public abstract class BaseVerificationFragment extends BaseFragment {
    protected String countryId;
    protected String account;
    /** The code the user typed, once submitted. */
    protected String code;
    protected TextView accountText;
    protected EditText codeInputView;
    protected Button sendButton;
    protected Button submitButton;

    protected abstract int getContentLayoutId();

    protected abstract void setActionButtonsEnabled(boolean enabled);

    protected abstract NetworkResponse2 verifyCode(String countryId, String account, String code);

    protected abstract NetworkResponse2<?> requestResendCode(String countryId, String account);

    protected abstract NetworkResponse2<?> requestSendCode(String countryId, String account);

    protected abstract void onVerifySuccess(NetworkResponse2 response, String type);

    protected abstract String getCodeType();

    @Override
    protected void onInitData() {
        // Without arguments both fields stay null, and null is what the account text and the
        // server calls receive.
        if (getArguments() != null) {
            countryId = getArguments().getString("countryId");
            account = getArguments().getString("account");
        }
    }

    @Override
    protected View onInitView(View fragmentView) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        View view = mActivity.getLayoutInflater().inflate(getContentLayoutId(), null);
        accountText = view.findViewById(getResViewId("lib_account"));
        codeInputView = view.findViewById(getResViewId("lib_code"));
        sendButton = view.findViewById(getResViewId("lib_send"));
        submitButton = view.findViewById(getResViewId("lib_submit"));
        accountText.setText(account);
        // The send button always takes the resend path (CodeTask(true) calls requestResendCode),
        // and a successful resend reaches no subclass hook.
        sendButton.setOnClickListener(v -> new CodeTask(true).executeTask());
        submitButton.setOnClickListener(v -> {
            // Trimming makes "  1234 " into "1234"; input of only spaces becomes empty and gets
            // the failure toast without starting a task.
            String typed = codeInputView.getText().toString().trim();
            if (TextUtils.isEmpty(typed)) {
                ToastUtils.show(mContext, getResString("lib_send_auth_code_verify_failed"));
                return;
            }
            // Stored in the field because doInBackground reads code from there rather than from
            // task parameters.
            code = typed;
            new CodeTask(false).executeTask();
        });
        return view;
    }

    /** Sends the code again (send) or checks the typed one. */
    private class CodeTask extends ApiTask {
        private final boolean send;

        CodeTask(boolean send) {
            // The progress text follows the mode: "lib_sending" for a resend,
            // "lib_send_auth_code_verifying" for a check.
            super(mContext, getResString(send ? "lib_sending" : "lib_send_auth_code_verifying"));
            this.send = send;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return send ? requestResendCode(countryId, account) : verifyCode(countryId, account, code);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setActionButtonsEnabled(false);
        }

        @Override
        protected void onResult(Object obj) {
            // Buttons come back on for any result, success or failure, before the base class
            // handles it.
            setActionButtonsEnabled(true);
            super.onResult(obj);
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> result) {
            // A successful resend ends here; only a check passes on its response.
            if (!send) {
                onVerifySuccess(result, getCodeType());
            }
        }
    }
}
