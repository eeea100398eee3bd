/*
 * Sends the typed account and password through a nested ApiClient subclass and handles the answer
 * in one ApiTask subclass. A captcha-required answer that carries data skips the base response
 * handling. The progress dialog is closed, the data is parsed into TortatixLoginData, and a
 * slider-captcha dialog opens. A verified captcha starts a new task with the same credentials plus
 * the ticket. A successful answer is parsed into an Account, stamped with the login time and
 * saved, and the main screen opens.
 */
package com.evdavan.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.SliderCaptchaResult;
import com.evdavan.sdk.bean.TortatixLoginData;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.sdk.net.JsonUtil;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.util.TimeUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with a Tortatix passport (account and password). When the server asks for a slider
 * captcha first (code 12105, with the captcha page in its data), the captcha page opens and the
 * login is sent again with its ticket.
 */
public class TortatixLoginFragment extends TranslucentFragment {
    /**
     * handleResponse compares the response code with this value. It is package-private, so other
     * classes in this package can read it.
     */
    static final int CODE_CAPTCHA_REQUIRED = 12105;

    @ViewMapping(str_ID = "lib_account")
    private EditText accountInput;
    @ViewMapping(str_ID = "lib_password")
    private EditText passwordInput;
    @ViewMapping(str_ID = "lib_login")
    private Button loginButton;

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_bind_tortatix_account"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_tortatix_login"), null);
        ViewInjector.inject(this, view);
        loginButton.setOnClickListener(v -> {
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            // Either empty field gives the same toast. The account is trimmed first, so an account
            // made only of spaces counts as empty.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.show(mContext, getResString("lib_login_account_error"));
                return;
            }
            // The first attempt carries no captcha, so no ticket or randstr is sent with it.
            new LoginTask(account, password, null).executeTask();
        });
        return view;
    }

    private static final class TortatixApi extends ApiClient {
        TortatixApi(Context context) {
            super(context);
        }

        /**
         * Builds a form of account and password, adding ticket and randstr only after a captcha
         * has been passed. It posts the form to the login URL with the data typed as a raw
         * JsonObject, so the data can later be parsed either as captcha data or as an account.
         */
        NetworkResponse2<JsonObject> login(String account, String password, SliderCaptchaResult captcha) {
            Map<String, String> params = new HashMap<>();
            params.put("account", account);
            params.put("password", password);
            if (captcha != null) {
                params.put("ticket", captcha.getTicket());
                params.put("randstr", captcha.getRandstr());
            }
            return requestStandard(ApiUrls.LOGIN_TORTATIX, params, true, new TypeToken<NetworkResponse2<JsonObject>>() { });
        }
    }

    private class LoginTask extends ApiTask {
        private final String account;
        private final String password;
        private final SliderCaptchaResult captcha;

        LoginTask(String account, String password, SliderCaptchaResult captcha) {
            super(mContext, getResString("lib_login_tips"));
            this.account = account;
            this.password = password;
            this.captcha = captcha;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new TortatixApi(mContext).login(account, password, captcha);
        }

        @Override
        protected void handleResponse(NetworkResponse2<?> result) {
            // This check runs before the base handling, so a captcha answer never reaches it. A
            // 12105 answer with null data falls through to the base class as usual.
            if (result != null && result.getCode() == CODE_CAPTCHA_REQUIRED && result.getData() != null) {
                // The progress dialog is closed first so it is not left showing behind the captcha
                // dialog.
                dismissDialog();
                showCaptcha(JsonUtil.fromJson(result.getData().toString(), TortatixLoginData.class));
                return;
            }
            super.handleResponse(result);
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> result) {
            // The activity is read once into a local, so the finishing check and the later calls
            // use the same reference.
            Activity activity = mActivity;
            if (result.getData() == null || activity == null || activity.isFinishing()) {
                return;
            }
            // The JSON data is parsed through its string form into an Account. The login time
            // stamped on it comes from the device clock at the moment of success.
            Account logged = JsonUtil.fromJson(result.getData().toString(), Account.class);
            logged.setLastLoginTime(TimeUtil.formatTime(System.currentTimeMillis()));
            NotificationManager.getInstance().saveAccount(activity, logged);
            LoginManager.getInstance().openMainScreen(activity);
        }

        private void showCaptcha(TortatixLoginData data) {
            // When the activity is gone or finishing, no dialog is shown and the login attempt
            // simply ends.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            SliderCaptchaDialogFragment dialog = SliderCaptchaDialogFragment.newInstance(mContext, data);
            dialog.setListener(new SliderCaptchaDialogFragment.SliderCaptchaListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onVerified(SliderCaptchaResult captchaResult) {
                    // Each verified captcha starts a fresh task with the kept account and
                    // password. If that attempt also gets a 12105 answer with data, the captcha
                    // opens again.
                    new LoginTask(account, password, captchaResult).executeTask();
                }
            });
            // The dialog goes on the activity's framework fragment manager under the tag
            // "slider_captcha".
            dialog.show(mActivity.getFragmentManager(), "slider_captcha");
        }
    }
}
