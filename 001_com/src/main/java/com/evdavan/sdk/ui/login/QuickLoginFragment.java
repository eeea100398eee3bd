/*
 * Shows the user name passed in. On the login button it builds an Account from that name and the
 * token and hands it to LiteLogin's auto-login. The callback finishes the login when the token is
 * accepted. When it is refused, the callback shows the server's message and goes back to the login
 * screen. The other-login link returns to the login screen without sending any request.
 */
package com.evdavan.sdk.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.lite.LiteLogin;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.login.auto.AutoLoginTask;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Login with the user name and token the host handed in ("account", "token" arguments): one tap
 * checks the token; a refused token leads to the usual login.
 */
public class QuickLoginFragment extends TranslucentFragment {
    @ViewMapping(str_ID = "lib_name")
    private TextView nameText;
    @ViewMapping(str_ID = "lib_login")
    private Button loginButton;
    @ViewMapping(str_ID = "lib_other_login")
    private TextView otherLoginText;

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_quick_login"), null);
        ViewInjector.inject(this, view);
        // With no arguments both values are null, and a button tap then sends a null name and a
        // null token.
        final String userName = getArguments() == null ? null : getArguments().getString("account");
        final String token = getArguments() == null ? null : getArguments().getString("token");
        nameText.setText(userName);
        loginButton.setOnClickListener(v -> {
            Account account = new Account();
            account.setUserName(userName);
            account.setToken(token);
            // The user id is parsed from the user name. For example, "10086" gives id 10086, while
            // "abc" or a null name throws NumberFormatException and the id becomes 0.
            try {
                account.setUserId(Long.parseLong(userName));
            } catch (NumberFormatException e) {
                account.setUserId(0);
            }
            // Either outcome ends this screen's flow: success finishes the login, and refusal
            // returns to the login screen.
            LiteLogin.getInstance().autoLogin(mContext, account, true, true, new AutoLoginTask.Callback() {
                @Override
                public void onComplete() {
                    LoginManager.getInstance().finishLogin(mContext);
                }

                @Override
                public void onResponse(NetworkResponse2<Object> response) {
                    ToastUtils.show(mContext, response.getMessage());
                    LoginManager.getInstance().returnToLogin(mContext);
                }
            });
        });
        otherLoginText.setOnClickListener(v -> LoginManager.getInstance().returnToLogin(mContext));
        return view;
    }
}
