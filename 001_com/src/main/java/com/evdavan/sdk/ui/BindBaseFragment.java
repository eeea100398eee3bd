/*
 * Runs the bind flow, in which the user edits the account (prefilled from the "account" argument),
 * asks for a code and submits it, each step through a background BindTask. Send and verify reuse
 * one task class: a null code means send, a typed code means verify. For a verify, errors go to
 * the overridable handleVerifyError, failures to onVerifyFailed and successes to onVerifySuccess
 * with the account read at submit time. For a send, errors use the base message, and its failure
 * and success go to no hook.
 */
package com.evdavan.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.util.ToastUtils;

/**
 * A bind screen: the phone or e-mail to bind ("account" argument, editable), a code sent to it and
 * the check of the typed code. The subclass says which server calls send and check, and what follows.
 */
public abstract class BindBaseFragment extends BaseFragment {
    protected String mAccount;
    protected String mCountryId;
    protected String mAuthCodeType;
    protected EditText mAccountInput;
    protected EditText mCodeInput;

    protected abstract NetworkResponse2<?> sendCaptchaRequest(String areaCode, String code);

    protected abstract NetworkResponse2<?> sendVerifyRequest(String areaCode, String phone, String code);

    protected abstract String getAuthCodeType();

    protected abstract void onVerifySuccess(NetworkResponse2<?> response, String account);

    /** A failed check; code is the code the user typed. */
    protected void onVerifyFailed(NetworkResponse2<?> response, String code) {
    }

    /** Shows the server's answer to a failed check; false keeps it quiet. */
    protected boolean handleVerifyError(NetworkResponse2<?> response) {
        // Nothing is shown when the response or its message is null or empty. The result is true
        // in every case, and BindTask ignores the returned value.
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtils.show(mContext, response.getMessage());
        }
        return true;
    }

    @Override
    protected void onInitData() {
        // The base class's data setup runs first, then the three arguments are read.
        super.onInitData();
        if (getArguments() != null) {
            mAccount = getArguments().getString("account");
            mCountryId = getArguments().getString("countryId");
            mAuthCodeType = getArguments().getString("dfgaAuthCodeType");
        }
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_bind_base"), null);
        mAccountInput = view.findViewById(getResViewId("lib_account"));
        mCodeInput = view.findViewById(getResViewId("lib_code"));
        Button send = view.findViewById(getResViewId("lib_send"));
        Button submit = view.findViewById(getResViewId("lib_submit"));
        // With no "account" argument the input starts with the layout's own text.
        if (mAccount != null) {
            mAccountInput.setText(mAccount);
        }
        send.setOnClickListener(v -> {
            // The account is read from the input again on every send, so an edited value is used;
            // it is not checked for emptiness here.
            mAccount = mAccountInput.getText().toString().trim();
            new BindTask(null).executeTask();
        });
        submit.setOnClickListener(v -> {
            String code = mCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(mContext, getResString("lib_send_auth_code_verify_failed"));
                return;
            }
            // Read again at submit, so the check uses what the input holds now, which may differ
            // from the account the code was sent to.
            mAccount = mAccountInput.getText().toString().trim();
            new BindTask(code).executeTask();
        });
        return view;
    }

    /** Sends the code (code null) or checks the typed one. */
    private class BindTask extends ApiTask {
        /**
         * Fixed per task: null selects the send request, anything else the verify request with
         * this code.
         */
        private final String code;

        BindTask(String code) {
            super(mContext, getResString(code == null ? "lib_sending" : "lib_send_auth_code_verifying"));
            this.code = code;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // mCountryId fills the areaCode parameter of both requests.
            return code == null ? sendCaptchaRequest(mCountryId, mAccount) : sendVerifyRequest(mCountryId, mAccount, code);
        }

        @Override
        protected void showErrorMessage(NetworkResponse2<?> result) {
            // A send error uses the base class's display, while a verify error goes to
            // handleVerifyError so subclasses can change it.
            if (code == null) {
                super.showErrorMessage(result);
            } else {
                handleVerifyError(result);
            }
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> result) {
            if (code != null) {
                // mAccount here is the value read when submit was pressed.
                onVerifySuccess(result, mAccount);
            }
        }

        @Override
        protected void onFailure(NetworkResponse2<?> result) {
            // A failed send reports nothing further; a failed verify hands over the typed code.
            if (code != null) {
                onVerifyFailed(result, code);
            }
        }
    }
}
