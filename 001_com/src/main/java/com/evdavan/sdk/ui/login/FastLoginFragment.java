/*
 * Runs the fast-login screen: the last-used local account is preselected, a popup lists the stored
 * accounts plus a trailing create-new entry, and tapping login retries the selected account
 * through LiteLogin. onResume reloads the list from AccountDatabase and hands it to the popup's
 * adapter. Picking an entry, deleting one or a failed login can send the user on to the phone,
 * email, third-party or other login screens. The accounts list and selectedAccount are shared by
 * the popup click handler, the delete callback and the login callback, so each of them reads and
 * changes the same two objects.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.AccountHelper;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.lite.LiteLogin;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.ui.login.auto.AutoLoginTask;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.ClickUtils;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.PlatformIconUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

/**
 * 快速登陆
 */
public class FastLoginFragment extends BaseLoginActivity {
        /**
         * Tag used only for the Logger2 debug line written when the other-login-method row is
         * tapped.
         */
        private static final String TAG2 = FastLoginFragment.class.getCanonicalName();
        /**
         * ViewInjector fills these annotated views from the string ids when onInitView runs, so
         * they are null before that. The logo is handed to bindDebugToggle.
         */
        @ViewMapping(str_ID = "login_logo")
        private View loginLogo;
        @ViewMapping(str_ID = "lib_selected_account_layout")
        private View selectedAccountLayout;
        @ViewMapping(str_ID = "lib_platform_tip")
        private ImageView platformTip;
        @ViewMapping(str_ID = "lib_name")
        private TextView nameText;
        @ViewMapping(str_ID = "lib_login_nickname")
        private TextView nicknameText;
        @ViewMapping(str_ID = "lib_last_login_time")
        private TextView lastLoginTimeText;

        /**
         * Anchor view passed to showAndHideInMiddle each time the account popup opens.
         */
        @ViewMapping(str_ID = "lib_popup_window_anchor")
        private View popupAnchor;
        @ViewMapping(str_ID = "lib_login_layout")
        private View loginLayout;
        @ViewMapping(str_ID = "lib_other_login_method_layout")
        private View otherLoginMethodLayout;

        /**
         * Filled in onResume, with the create-new placeholder appended last. Popup click positions
         * index straight into this list, so it has to hold the same entries, in the same order, as
         * the adapter shows.
         */
        private List<Account> accounts;// 本地账号

        /**
         * Set from NotificationManager in onInitData and replaced by a popup pick or by
         * onAccountDeleted. It is null when there is no last account, and fastLogin then refuses
         * to start.
         */
        private Account selectedAccount;// 当前选中账号
        private AccountListAdapter accountAdapter;
        /**
         * Flips on each tap of the account row. It only decides whether the open-list event is
         * tracked; the popup is shown on every tap.
         */
        private boolean listShown;

        /**
         * Created in onInitData, given its list layout, background and listeners in
         * setupPopupWindow, and given its adapter in setupAccountAdapter.
         */
        protected HiddenPopUp popupWindow;

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                // 配置变化时隐藏弹出的账号列表
                if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.hidePopupWindow();
                }
        }

        @Override
        protected void onInitData() {
                super.onInitData();
                setIsSameLayoutBetweenLandAndPort(false);
                setFragmentSize(4);
                popupWindow = new HiddenPopUp(mContext);
                // Can be null when no account was used before. updateSelectedAccountView then
                // shows the select-account prompt and hides the nickname and time rows.
                selectedAccount = NotificationManager.getInstance().getLastAccount(mContext);
                listShown = false;

        }

        @Override
        protected View onInitView(View rootView) {
                final View view = mActivity.getLayoutInflater().inflate(
                        getResLayoutId("lib_fragment_select_account"), null);
                // Injection has to come before initListeners, because that method and
                // updateSelectedAccountView dereference the injected views straight away.
                ViewInjector.injectWithMode(this, view, 2);
                initListeners();
                return view;
        }

        @Override
        public void onResume() {
                super.onResume();
                // Reloads the stored accounts each time the fragment resumes, so accounts added or
                // removed on other screens show up. A null result leaves the current list and
                // adapter untouched.
                List<Account> tmpList = AccountDatabase.getInstance(mContext).getAccounts();
                if (null != tmpList) {
                        // Once a list exists it is cleared and refilled rather than replaced,
                        // which keeps the same object the adapter was built with and the
                        // item-click handler reads.
                        if (null == accounts) {
                                accounts = tmpList;
                        } else {
                                accounts.clear();
                                accounts.addAll(tmpList);
                        }

                        // Every reload appends exactly one create-new placeholder after the stored
                        // accounts. With 2 stored accounts the list has 3 entries, and the last
                        // one is the placeholder.
                        Account createAccount = new Account();
                        createAccount.setIsCreateNew(true);
                        accounts.add(createAccount);
                        // Builds the adapter on the first resume and only re-points it on later
                        // ones. It expects popupWindow to exist already.
                        setupAccountAdapter();
                }
        }

        @Override
        protected void showConfirmDialog(String message, View.OnClickListener listener) {
                // The dialog is kept in the inherited mConfirmDialog. Only the positive button
                // runs the caller's listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, getResStyleId("LibDialog"));
                builder.setAlertMessage(message);
                builder.setPositiveButton(getResString("lib_dialog_confirm"),
                        listener);
                builder.setNegativeButton(getResString("lib_dialog_cancel"),
                        new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                        });
                mConfirmDialog = builder.create();
                // The window is set up through DensityUtil before show so the dialog appears with
                // those settings.
                DensityUtil.setupDialogWindow(mConfirmDialog.getWindow());
                mConfirmDialog.show();
        }

        private void updateSelectedAccountView() {
                // Picking the create-new placeholder does not fill the row. It tracks the click
                // and moves straight to PhoneLoginFragment, and the return skips the display code
                // below.
                if (null != selectedAccount && selectedAccount.isCreateNew()) {
                        EventReporter.getInstance().trackEvent(mContext, 1,
                                "clickNewLoginButton",
                                ResourceUtil.getDefaultProperties());
                        switchFragment(PhoneLoginFragment.class, null);
                        return;
                }

                // A real account shows its platform icon, its name and nickname through
                // ResourceUtil, and its last login time.
                if (null != selectedAccount) {
                        platformTip.setImageResource(PlatformIconUtil.getIconResId(mContext, selectedAccount));
                        nicknameText.setVisibility(View.VISIBLE);
                        ResourceUtil.showAccountName(nameText, nicknameText, selectedAccount);
                        ResourceUtil.showLastLoginTime(lastLoginTimeText, selectedAccount);
                } else {
                        // With no selection, the name row shows the select-account prompt and the
                        // secondary rows are hidden.
                        nameText.setText(getResString("lib_select_account"));
                        lastLoginTimeText.setVisibility(View.GONE);
                        nicknameText.setVisibility(View.GONE);
                }
        }

        private void setupPopupWindow() {
                // Configures the popup once from initListeners; the adapter is attached separately
                // in setupAccountAdapter.
                popupWindow
                        .setListView(getResLayoutId("lib_listview_select_account"));
                popupWindow
                        .setBackground(getResDrawableId("evdavan_account_manage_bg"));
                popupWindow
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                        // The position indexes accounts directly, which relies on
                                        // the adapter listing that same list in the same order.
                                        // The row is refreshed before the popup hides, so a
                                        // placeholder pick navigates away at once.
                                        if (null != accounts) {
                                                selectedAccount = accounts.get(position);
                                                updateSelectedAccountView();
                                                popupWindow.hidePopupWindow();
                                        }
                                }
                        });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                                // showAccountPopup sets a height only when the list reaches its
                                // cap. Resetting to 0 on dismiss keeps a cap from an earlier,
                                // longer list from carrying over into the next showing.
                                popupWindow.setPopupWindowHeight(0);
                        }
                });
        }

        /**
         * Does nothing for a null or empty list. Otherwise it sizes the popup to the account row's
         * width and caps its height by orientation before showing it.
         */
        private void showAccountPopup() {
                // show the account list popup
                if (null != accounts && accounts.size() > 0) {

                        // Uses the row's current width, so the popup lines up with the row it
                        // opens from.
                        popupWindow.setPopupWindowWidth(
                                selectedAccountLayout.getWidth()
                                                + DensityUtil.dpToPx(mContext, 0));
                        // 横屏时只显示三条记录
                        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                // The height is capped at five 56 dp rows in portrait and three in
                                // landscape. For example, 7 entries in portrait give 5 × 56 = 280
                                // dp converted to pixels. With 4 entries in portrait no height is
                                // set here, so the popup keeps whatever height it last had, which
                                // is 0 after a dismiss.
                                if (null != accounts && accounts.size() >= 5) {
                                        popupWindow.setPopupWindowHeight(DensityUtil
                                                .dpToPx(mContext, 56) * 5);
                                }
                        } else {
                                if (null != accounts && accounts.size() >= 3) {
                                        popupWindow.setPopupWindowHeight(DensityUtil
                                                .dpToPx(mContext, 56) * 3);
                                }
                        }

                        popupWindow.showAndHideInMiddle(popupAnchor);
                }
        }

        /**
         * Creates the adapter on the first call, attaches the delete listener and installs the
         * adapter in the popup. Later calls only hand the current accounts list to the existing
         * adapter.
         */
        private void setupAccountAdapter() {
                if (null == accountAdapter) {
                        accountAdapter = new AccountListAdapter(mContext, accounts);
                        accountAdapter
                                .setListener(new AccountListAdapter.OnDeleteListener() {
                                        @Override
                                        public void onDelete(final Account account) {
                                                // Ignores a delete tap that follows the previous
                                                // click too quickly, so repeated taps cannot stack
                                                // several confirmation dialogs.
                                                if (ClickUtils.isFastClick()) {
                                                        return;
                                                }

                                                // 提示
                                                String message = "";
                                                // The prompt is the display name placed between two
                                                // resource strings.
                                                message += (getResString("lib_AccountAdapter_dialog_alert1")
                                                        + ResourceUtil
                                                                .getDisplayName(account) + getResString("lib_AccountAdapter_dialog_alert2"));
                                                showConfirmDialog(
                                                        message,
                                                        new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(
                                                                        View v) {
                                                                        // Everything below runs only when the user confirms
                                                                        // in the dialog.
                                                                        EventReporter.getInstance().trackEvent(
                                                                                mContext,
                                                                                1,
                                                                                "deleteAccount",
                                                                                ResourceUtil.getDefaultProperties());

                                                                        // 删除本地账号
                                                                        Account myAccount = mCorePlatform
                                                                                .getCurrentAccount(mContext);
                                                                        // 不管哪一种情况，若删除的本地账号是默认账号则要去除默认账号
                                                                        if (null != myAccount
                                                                                && myAccount
                                                                                        .getUserId() == account
                                                                                .getUserId()) {
                                                                                // Clears CorePlatform's current account when it has
                                                                                // the same user id as the deleted entry, so it does
                                                                                // not point at a removed account.
                                                                                CorePlatform.getInstance()
                                                                                        .deleteAccount(mContext);
                                                                        }
                                                                        // Removes the account from storage by user id first,
                                                                        // so the next onResume reload does not bring it
                                                                        // back. Then it removes it from the in-memory list
                                                                        // and refreshes the popup.
                                                                        AccountDatabase.getInstance(
                                                                                mContext)
                                                                                .deleteAccount(
                                                                                        account.getUserId());
                                                                        accounts.remove(account);
                                                                        accountAdapter.notifyDataSetChanged();
                                                                        // Runs after the list shrinks, so onAccountDeleted's
                                                                        // size checks see the new count.
                                                                        onAccountDeleted(account);
                                                                }
                                                        });
                                        }
                                });
                        // The popup gets the adapter only once; later reloads go through
                        // setAccounts instead.
                        popupWindow.setAdapter(accountAdapter);
                } else {
                        accountAdapter.setAccounts(accounts);
                }
        }

        /**
         * Tracks the click, then refuses to start without a selected account or when LoginChecker
         * fails. Otherwise it auto-logs in the selected account and handles the outcome in the
         * callback.
         */
        private void fastLogin() {
                // 在登陆
                EventReporter.getInstance()
                        .trackClick(mContext,
                                "clickFastLoginButton",
                                ResourceUtil.getDefaultProperties());
                if (null == selectedAccount) {
                        ToastUtils.show(mContext,
                                getResString("lib_select_account"));
                        return;
                }
                // When the check fails, this method returns without a message of its own.
                if (!LoginChecker.getInstance(mContext).check()) {
                        return;
                }
                LiteLogin.getInstance().autoLogin(
                        mContext,
                        selectedAccount,
                        true,
                        true, new AutoLoginTask.Callback() {
                                @Override
                                public void onComplete() {
                                        LoginManager.getInstance().setLoginType(mContext, ResourceUtil.LOGIN_TYPE_FAST);
                                        onLoginError(ResourceUtil.LOGIN_TYPE_FAST);
                                }

                                @Override
                                public void onResponse(NetworkResponse2<Object> response) {
                                        // Any server message is shown before the response is
                                        // routed.
                                        if (!StringUtils.isEmpty(response.getMessage())) {
                                                ToastUtils.show(mContext, response.getMessage());
                                        }
                                        // Response code 9 sends the user to PhoneLoginFragment
                                        // with login_go_back set, and failure handling is skipped.
                                        // Any other code is reported to LoginManager as a
                                        // fast-login failure and then routed by the account's
                                        // platform.
                                        if (response.getCode() == 9) {
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("login_go_back", true);
                                                switchFragment(PhoneLoginFragment.class, bundle);
                                        } else {
                                                LoginManager.getInstance().handleLoginFailure(mContext,
                                                        AccountHelper.toLoginInfo(selectedAccount),
                                                        ResourceUtil.LOGIN_TYPE_FAST, response);
                                                boolean fastLoginEnabled = ConfigManager.getInstance()
                                                        .isFastLoginEnabled(mContext);
                                                // The failure has already been reported at this
                                                // point; if the fragment is detached, the platform
                                                // routing is skipped.
                                                if (null == getActivity()) {
                                                        return;
                                                }
                                                // Assumes the host activity is an
                                                // ActivityStartAccount; the cast fails for any other
                                                // host.
                                                boolean isLoggedIn = ((ActivityStartAccount) getActivity())
                                                                .isLoggedIn();
                                                // Platform 0 reopens the password screen: the
                                                // phone-password form when the account has a phone
                                                // number, otherwise the email form with the user
                                                // name.
                                                if (selectedAccount.getPlatform() == 0) {
                                                        if (!StringUtils.isEmpty(selectedAccount
                                                                .getPhone())) {
                                                                ActivityLogin
                                                                        .start(mContext,
                                                                                PhonePasswordLoginFragment.class,
                                                                                selectedAccount
                                                                                        .getPlatform(),
                                                                                selectedAccount
                                                                                        .getPhone(),
                                                                                isLoggedIn,
                                                                                fastLoginEnabled);
                                                        } else {
                                                                ActivityLogin
                                                                        .start(mContext,
                                                                                EmailLoginFragment.class,
                                                                                selectedAccount
                                                                                        .getPlatform(),
                                                                                selectedAccount
                                                                                        .getUserName(),
                                                                                isLoggedIn,
                                                                                fastLoginEnabled);
                                                        }
                                                } else if (selectedAccount.getPlatform() == -1) {
                                                        // Platform -1 only shows a generic failure toast.
                                                        ToastUtils
                                                                .show(mContext,
                                                                        getResString("lib_login_failed"));
                                                } else if (selectedAccount.getPlatform() == 1) {
                                                        // Platforms 1, 2 and 13 each restart third-party
                                                        // login with that same value. Platform 3 opens
                                                        // TortatixLoginFragment instead. Any other platform
                                                        // gets no further step after the failure report.
                                                        startThirdPartyLogin((short) 1);
                                                } else if (selectedAccount
                                                                .getPlatform() == 2) {
                                                        startThirdPartyLogin((short) 2);
                                                } else if (selectedAccount
                                                                .getPlatform() == 13) {
                                                        startThirdPartyLogin((short) 13);
                                                } else if (selectedAccount.getPlatform() == 3) {
                                                        ActivityLogin.startForPlatform(mContext,
                                                                TortatixLoginFragment.class,
                                                                (short) 93,
                                                                ((LoginManager.LoginHost) getActivity()).isLoggedIn(),
                                                                false,
                                                                fastLoginEnabled);
                                                }
                                        }
                                }

                                // Stores the given login type and ends the flow in line with the
                                // host's login state. It does nothing more when the fragment is
                                // detached.
                                private void onLoginError(String desc) {
                                        LoginManager.getInstance().setLoginType(
                                                mContext, desc);
                                        if (getActivity() != null) {
                                                if (((LoginManager.LoginHost) getActivity())
                                                                .isLoggedIn()) {
                                                        LoginManager.getInstance().finishLogin(mContext);
                                                } else {
                                                        LoginManager.getInstance().closeLogin(mContext);
                                                }
                                        }
                                }
                        });
        }

        /**
         * Order matters here: tracking the open event comes first, then the row is filled from
         * selectedAccount and the popup is configured, and only after that are the click handlers
         * attached.
         */
        private void initListeners() {
                EventReporter.getInstance().trackEvent(mContext, 1,
                        "openFastLoginView",
                        ResourceUtil.getDefaultProperties());
                updateSelectedAccountView();
                setupPopupWindow();
                bindDebugToggle(loginLogo);
                // 点击选择账号按钮，弹出已有账号列表
                selectedAccountLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (listShown) {
                                        listShown = false;
                                } else {
                                        EventReporter.getInstance().trackEvent(mContext,
                                                1,
                                                "openFastLoginListView",
                                                ResourceUtil.getDefaultProperties());
                                        listShown = true;
                                }
                                // The popup opens on every tap; listShown only changes which taps
                                // get tracked.
                                showAccountPopup();
                        }
                });
                // 点击快速登陆
                loginLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                fastLogin();
                        }
                });

                // 点击其它登录方式
                otherLoginMethodLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                EventReporter.getInstance().trackEvent(mContext,
                                        1,
                                        "clickFastOtherLoginButton",
                                        ResourceUtil.getDefaultProperties());

                                // The config flag picks the route. When fast login is enabled,
                                // LoginManager's login screen is shown with mode 2 and the host's
                                // login state. Otherwise this fragment switches to
                                // PhoneLoginFragment.
                                boolean fastLoginEnabled = ConfigManager.getInstance()
                                        .isFastLoginEnabled(mContext);
                                Logger2.debug(TAG2, "restore: showFastLogin = " + fastLoginEnabled);
                                if (fastLoginEnabled) {
                                        boolean isLoggedIn = ((LoginManager.LoginHost) getActivity())
                                                        .isLoggedIn();
                                        LoginManager.getInstance()
                                                .showLogin(mActivity,
                                                        isLoggedIn, 2);
                                } else {
                                        Bundle b = null;
                                        // The translucent flag is passed on only when it is set;
                                        // otherwise the bundle stays null.
                                        if (isTranslucent) {
                                                b = new Bundle();
                                                b.putBoolean("login_translucent",
                                                        isTranslucent);
                                        }
                                        switchFragment(PhoneLoginFragment.class,
                                                b, 1);
                                }
                        }
                });

        }

        /**
         * 当本地账号被删除时是否执行额外的动作
         */
        private void onAccountDeleted(Account account) {
                // 若删除的是当前选中的账号，则改选列表中的第一个账号
                if (null != selectedAccount && selectedAccount.getUserId() == account.getUserId()) {
                        // If the deleted account was the selected one, the new first entry is
                        // shown and selected. When no stored account remains that entry is the
                        // create-new placeholder, and the size check below then leaves the screen.
                        if (accounts.size() >= 1) {
                                platformTip
                                        .setImageResource(PlatformIconUtil.getIconResId(mContext, accounts.get(0)));
                                ResourceUtil.showAccountName(nameText, nicknameText, accounts.get(0));
                                selectedAccount = accounts.get(0);
                        }
                }
                // The popup is reopened so the user sees the list without the deleted entry; the
                // second call runs only if the popup is still not showing after the first.
                showAccountPopup();

                if (!popupWindow.isShowing()) {
                        showAccountPopup();
                }

                // A size of 1 means only the placeholder from onResume is left. For example,
                // deleting the last of 1 stored account leaves [placeholder], so the popup is
                // hidden and PhoneLoginFragment opens with login_go_back.
                if (null == accounts || accounts.size() == 1) {
                        // 账号被删除完后，不需要显示
                        popupWindow.hidePopupWindow();
                        // 不存在本地账号时跳转到其它登录界面
                        Bundle b = new Bundle();
                        b.putBoolean("login_go_back",
                                true);
                        switchFragment(PhoneLoginFragment.class, b);
                }

        }

}
