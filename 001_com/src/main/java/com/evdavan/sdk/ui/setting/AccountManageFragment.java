/*
 * Shows the current account's display name and wires each button to another screen or an action.
 * The phone and e-mail buttons go through openBind, which chooses between the bind screen and the
 * cancel-bind screen and passes a type number. The passport row is shown only when the platform
 * has a session id. Switching account starts the login and logout logs the account out, and both
 * then close this activity.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

/** Account management: change password, real name, bound phone, e-mail and passport, devices, switch account, log out. */
public class AccountManageFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_name")
    private TextView nameText;
    @ViewMapping(str_ID = "lib_change_password")
    private View changePasswordButton;
    @ViewMapping(str_ID = "lib_real_name")
    private View realNameButton;
    @ViewMapping(str_ID = "lib_switch_account")
    private View switchAccountButton;
    @ViewMapping(str_ID = "lib_logout")
    private View logoutButton;
    @ViewMapping(str_ID = "lib_bind_phone")
    private View bindPhoneButton;
    @ViewMapping(str_ID = "lib_bind_email")
    private View bindEmailButton;
    @ViewMapping(str_ID = "lib_login_devices")
    private View devicesButton;
    @ViewMapping(str_ID = "lib_wm_passport")
    private View passportButton;

    @Override
    protected void onInitData() {
        setFragmentSize(BIG_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_account_manage"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_account_manage"), null);
        ViewInjector.inject(this, view);
        // The account is read once, when the view is built. The click handlers below all use this
        // snapshot, so changes made on other screens are not seen here until the view is built
        // again.
        Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account != null) {
            nameText.setText(ResourceUtil.getDisplayName(account));
        }
        changePasswordButton.setOnClickListener(v -> EvdavanPlatform.getInstance().startChangePassword(mActivity));
        realNameButton.setOnClickListener(v -> switchFragment(CheckUserIdentificationFragment.class, null));
        switchAccountButton.setOnClickListener(v -> {
            // The login screen is started from mActivity before this activity finishes.
            LoginManager.getInstance().startLogin(mActivity);
            finishActivity();
        });
        bindPhoneButton.setOnClickListener(v -> {
            // Example: with no phone but a contact info value, the cancel-bind screen opens for
            // that contact info with type 1. With a phone, it opens for the phone with type 0.
            // With neither, the bind screen opens.
            if (account != null && TextUtils.isEmpty(account.getPhone()) && !TextUtils.isEmpty(account.getShowContactInfo())) {
                openBind(account.getShowContactInfo(), (short) 1);
            } else {
                openBind(account == null ? null : account.getPhone(), (short) 0);
            }
        });
        // The session id is shown as the passport: null hides the row, and a non-null value is
        // shown as the bound account with cancel-bind type 2.
        String passport = mCorePlatform.getSessionId();
        passportButton.setVisibility(passport == null ? View.GONE : View.VISIBLE);
        passportButton.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putShort("extra_cancel_bind_type", (short) 2);
            args.putString("show_account", passport);
            switchFragment(CancelBindFragment.class, args);
        });
        // E-mail uses type 3. An empty or missing e-mail opens the bind screen instead.
        bindEmailButton.setOnClickListener(v -> openBind(account == null ? null : account.getEmail(), (short) 3));
        devicesButton.setOnClickListener(v -> switchFragment(LoginDeviceManageFragment.class, null));
        logoutButton.setOnClickListener(v -> {
            EvdavanPlatform.getInstance().logoutAccount(mContext);
            finishActivity();
        });
        return view;
    }

    /** A bound phone or e-mail shows its bound state; otherwise the bind screen opens. */
    private void openBind(String bound, short cancelBindType) {
        Bundle args = new Bundle();
        // Empty and null are treated the same. The bind screen gets an empty bundle, so
        // cancelBindType is not passed on in that case.
        if (TextUtils.isEmpty(bound)) {
            switchFragment(BindPhoneOrEmailFragment.class, args);
        } else {
            args.putString("account", bound);
            args.putShort("extra_cancel_bind_type", cancelBindType);
            switchFragment(CancelBindFragment.class, args);
        }
    }
}
