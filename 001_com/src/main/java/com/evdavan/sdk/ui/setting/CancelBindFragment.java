/*
 * Shows one linked credential of the current account and the action to change or remove it,
 * choosing among four layouts by the short "extra_cancel_bind_type" argument. onInitData must run
 * before onInitTitle and onInitView, because the title switch and setupViewData branch on
 * cancelBindType, and the setup methods read account, accountName, showAccount, bindInfoState and
 * passportFrom. onInitView inflates the layout and injects the @ViewMapping fields before
 * setupViewData touches them. When bindInfoState is true the button is a confirm that leaves the
 * screen. Otherwise it starts an unlink behind a confirm dialog and login check, or sends a code
 * through SendAuthCodeTask and opens AuthCodeFragment.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.setting.bind.LinkPhoneBindHelper;
import com.evdavan.sdk.ui.setting.bind.WmPassportBindHelper;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ViewInjector;

public class CancelBindFragment extends BaseFragment {

    @ViewMapping(str_ID = "lib_cancel_bind_imageview")
    private ImageView cancelBindImage;

    @ViewMapping(str_ID = "lib_bind_account")
    private TextView bindAccountText;

    @ViewMapping(str_ID = "lib_bind_tips")
    private TextView bindTipsText;

    @ViewMapping(str_ID = "lib_change_bind")
    private Button changeBindButton;

    /**
     * Current account, read in onInitData; the phone layouts take their shown text and the phone
     * number for SendAuthCodeTask from it.
     */
    private Account account;
    /**
     * Only the email layout shows this value, masked by StringUtils.maskAccount.
     */
    private String accountName;
    //绑定信息view状态
    private boolean bindInfoState;
    /**
     * 0 runs setupBindPhoneView, 1 setupPhoneView, 2 setupTortatixView and 3 setupEmailView; any
     * other value is logged and handled like 0.
     */
    private int cancelBindType;
    /**
     * Text shown in the passport layout, also passed to the bind listener on confirm.
     */
    private String showAccount;
    /**
     * Value 2 makes the passport flows finish the host activity instead of calling goBack.
     */
    private short passportFrom;

    @Override
    protected void onInitData() {
        setIsSameLayoutBetweenLandAndPort(false);
        account = mCorePlatform.getCurrentAccount(mContext);
        if (getArguments() != null) {
            accountName = getArguments().getString("account");
            bindInfoState = getArguments().getBoolean("bindInfoState");
            // Read with getShort and widened into the int field; Bundle.getShort returns 0 for a
            // missing key, so such callers get the setupBindPhoneView layout.
            cancelBindType = getArguments().getShort("extra_cancel_bind_type");
            showAccount = getArguments().getString("show_account");
            // Defaults to 1 when absent, which takes the goBack path.
            passportFrom = getArguments().getShort("wm_passport_from", (short) 1);
        }
    }

    @Override
    protected void onInitTitle(boolean showBack) {
        // Passes true to the base class whatever showBack holds, so the back control is always
        // shown.
        super.onInitTitle(true);
        switch (cancelBindType) {
            case 0:
                mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
                break;
            case 1:
                mTitleLayout.setTitle(getResString("lib_bind_link_phone"));
                break;
            case 2:
                mTitleLayout.setTitle(getResString("lib_bind_tortatix_account"));
                break;
            case 3:
                mTitleLayout.setTitle(getResString("BindAuthFragment_1"));
                break;
            // Falls back to the same title as case 0, matching the default branch of
            // setupViewData.
            default:
                Logger2.log(CancelBindFragment.class.getSimpleName(), "onInitTitle: " + cancelBindType);
                mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
                break;
        }
    }

    @Override
    protected View onInitView(View root) {
        // The host activity is cast to LoginManager.HostActivity, so any activity hosting this
        // fragment must implement it; outside full-screen mode the background is made half
        // transparent.
        if (!((LoginManager.HostActivity) getActivity()).isFullScreenMode()) {
            setBackgroundHalfTransparent();
        }
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_cancel_bind"), null);

        // The annotated view fields stay null until injection, so this has to come before
        // setupViewData.
        ViewInjector.inject(this, view);
        setupViewData();
        return view;
    }


    @Override
    protected void goBack() {
        // Back navigation, and every goBack call in this class, replaces this screen with
        // AccountManageFragment, passing null arguments and 2 as the third argument.
        switchFragment(AccountManageFragment.class, null, 2);
    }


    /**
     * Requests a captcha for accountName with code type 13, then opens AuthCodeFragment with that
     * same type and account, so the next screen verifies the matching code.
     */
    class SendAuthCodeTask extends ApiTask {
        final String accountName;

        public SendAuthCodeTask(Context context, String accountName) {
            // The base task is given a loading message string.
            super(context, CancelBindFragment.this.getResString("BindEmailFragment_3"));
            this.accountName = accountName;
        }

        protected NetworkResponse2<?> sendAuthCodeRequest(Object... params) {
            ApiClient client = new ApiClient(CancelBindFragment.this.mContext);
            // Uses the outer fragment's current account together with the number given to the
            // constructor.
            return client.sendPhoneCaptchaWithAccount(account, accountName, 13);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendAuthCodeRequest(params);
        }

        @Override
        protected void onSuccess2(NetworkResponse2<?> response) {
            // The fragment may be detached when the response arrives; without an activity the
            // switch is skipped.
            if (getActivity() == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putString("account", accountName);
            data.putInt("auth_code_type", 13);
            data.putString("dfgaAuthCodeType", "13-1");
            CancelBindFragment.this.switchFragment(AuthCodeFragment.class, data);
        }
    }

    private void setupTortatixView() {
        EventReporter.getInstance().trackEvent(mContext, "openLinkTortatixPassportView", ResourceUtil.getParams(mContext));
        // Confirm path: the registered bind listener receives showAccount, then is cleared so a
        // second tap cannot report again.
        if (bindInfoState) {
            changeBindButton.setText(getResString("lib_confirm"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CorePlatform.getInstance().getBindWmPassportListener() != null) {
                        CorePlatform.getInstance().getBindWmPassportListener().onSuccess(showAccount);
                        CorePlatform.getInstance().setBindWmPassportListener(null);
                    }
                    // passportFrom 2 ends the whole activity; any other value returns to
                    // AccountManageFragment.
                    if (passportFrom == 2) {
                        CancelBindFragment.this.finishActivity();
                    } else {
                        CancelBindFragment.this.goBack();
                    }
                }
            });
        } else {
            // Unlink path: a confirm dialog is shown first, and the unbind request starts only if
            // LoginChecker passes.
            cancelBindImage.setImageResource(getResDrawableId("lib_bind_wmpassport"));
            changeBindButton.setText(getResString("lib_relieve_link"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().trackEvent(mContext, "clickUnlinkTortatixPassportButton", ResourceUtil.getParams(mContext));
                    showConfirmDialog(getResString("lib_tips_unbind_wm_passport"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginChecker.getInstance(mContext).check()) {
                                WmPassportBindHelper.unbind(mContext, new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void args) {
                                        // After a successful unbind the platform session id is set
                                        // to null before leaving the screen.
                                        CorePlatform.getInstance().setSessionId(null);
                                        if (passportFrom == 2) {
                                            CancelBindFragment.this.finishActivity();
                                        } else {
                                            CancelBindFragment.this.goBack();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        // Both branches end by showing the linked account text and the success tip.
        bindAccountText.setText(showAccount);
        bindTipsText.setText(getResString("lib_tips_link_tortatix_account_success"));
    }

    /**
     * Only the confirm state installs a listener here; in the other state the button keeps the
     * text and behaviour the layout gives it.
     */
    private void setupEmailView() {
        if (bindInfoState) {
            changeBindButton.setText(getResString("lib_confirm"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelBindFragment.this.switchFragment(AccountManageFragment.class, null, 2);
                }
            });
        }
        bindAccountText.setText(StringUtils.maskAccount(accountName));
        bindTipsText.setText(getResString("lib_bind_email_tips"));
    }

    /**
     * Unlink flow for the linked phone: confirm dialog, then login check, then
     * LinkPhoneBindHelper.unbind. Unlike the passport flow, success only calls goBack, with no
     * session reset and no passportFrom check.
     */
    private void setupPhoneView() {
        EventReporter.getInstance().trackEvent(mContext, "openLinkPhoneView", ResourceUtil.getParams(mContext));
        if (bindInfoState) {
            changeBindButton.setText(getResString("lib_confirm"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelBindFragment.this.switchFragment(AccountManageFragment.class, null, 2);
                }
            });
        } else {
            changeBindButton.setText(getResString("lib_relieve_link"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().trackEvent(mContext, "clickUnlinkPhoneButton", ResourceUtil.getParams(mContext));
                    showConfirmDialog(getResString("lib_tips_unbind_link_phone"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginChecker.getInstance(mContext).check()) {
                                LinkPhoneBindHelper.unbind(mContext, new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void args) {
                                        goBack();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {

                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
        // Shows the account's contact text, not the accountName argument.
        bindAccountText.setText(account.getShowContactInfo());
        bindTipsText.setText(getResString("lib_tips_bind_link_phone_success"));
    }

    /**
     * Reports its events through trackEventOfType with type 1 and eventParamsOf, unlike the other
     * layouts, which use trackEvent.
     */
    private void setupBindPhoneView() {
        EventReporter.getInstance().trackEventOfType(mContext, 1, "openBindPhoneView", ResourceUtil.eventParamsOf(mContext));
        if (bindInfoState) {
            changeBindButton.setText(getResString("lib_confirm"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelBindFragment.this.switchFragment(AccountManageFragment.class, null, 2);
                }
            });
        } else {
            // Change path: after the login check, a captcha is requested for the account's phone,
            // and a successful response moves on to AuthCodeFragment.
            changeBindButton.setText(getResString("lib_change_phone"));
            changeBindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().trackEventOfType(mContext, 1, "clickChangePhoneButton", ResourceUtil.eventParamsOf(mContext));
                    if (LoginChecker.getInstance(mContext).check()) {
                        new SendAuthCodeTask(mContext, account.getPhone()).executeTask();
                    }
                }
            });
        }
        // Shows the account's cellphone display text under the phone tip.
        bindAccountText.setText(account.getShowCellphone());
        bindTipsText.setText(getResString("lib_bind_phone_tips"));
    }

    /**
     * Runs once per view creation, after injection, and picks the layout setup from
     * cancelBindType.
     */
    private void setupViewData() {
        switch (cancelBindType) {
            case 0:
                setupBindPhoneView();
                break;
            case 1:
                setupPhoneView();
                break;
            case 2:
                setupTortatixView();
                break;
            case 3:
                setupEmailView();
                break;
            default:
                Logger2.log(CancelBindFragment.class.getSimpleName(), "setViewDataAndAction: " + cancelBindType);
                setupBindPhoneView();
                break;
        }
    }
}
