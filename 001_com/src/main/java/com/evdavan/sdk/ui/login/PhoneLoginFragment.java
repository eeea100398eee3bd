/*
 * Phone-number entry screen of the login flow. It inflates the layout and injects the mapped
 * views, then wires a country-code picker, a terms checkbox and a row of alternative login icons.
 * Pressing next with terms checked and the login checker available validates the number against
 * the selected country id, then runs AccountCheckTask in the background. A null result or one that
 * has a password opens PhonePasswordLoginFragment. Otherwise CodeSendTask requests a code and
 * opens VerificationCodeFragment whether the send succeeded or failed.
 */
package com.evdavan.sdk.ui.login;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.PhoneCheckResult;
import com.evdavan.sdk.common.Constants;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.setting.helper.CountryCodeLoader;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.ui.view.ProtocolTextView;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.DrawableUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ProtocolAgreement;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入手机号界面
 *
 */
public class PhoneLoginFragment extends BaseLoginActivity {
    private static final String TAG3 = PhoneLoginFragment.class.getCanonicalName();

    /**
     * These fields are filled by ViewInjector.inject in onInitView from the layout ids named in
     * each ViewMapping, so they stay null until onInitView has run.
     */
    @ViewMapping(str_ID = "lib_go_back")
    private ImageView backButton;
    @ViewMapping(str_ID = "login_logo")
    private View logoView;
    @ViewMapping(str_ID = "lib_account")
    private EditTextWithClearButton accountInput;
    @ViewMapping(str_ID = "lib_next")
    private Button nextButton;
    @ViewMapping(str_ID = "lib_phone_number_layout")
    private RelativeLayout phoneNumberLayout;
    @ViewMapping(str_ID = "lib_select_country_layout")
    private LinearLayout selectCountryLayout;
    @ViewMapping(str_ID = "lib_select_country_text")
    private TextView countryCodeText;
    @ViewMapping(str_ID = "lib_user_protocol_layout")
    private ViewGroup protocolLayout;
    @ViewMapping(str_ID = "lib_cb_user_protocol")
    private CheckBox protocolCheckBox;
    @ViewMapping(str_ID = "lib_tv_user_protocol")
    private ProtocolTextView protocolText;

    @ViewMapping(str_ID = "lib_popup_window_anchor")
    private View popupAnchor;

    /**
     * Snapshot taken by saveDataBeforeConfigurationChanged and replayed by
     * restoreDataFromLastConfiguration, so the typed number, focus and terms state carry over when
     * the view is rebuilt.
     */
    private String savedAccount;
    private boolean savedFocus;
    private boolean savedChecked;

    /**
     * Set from the login_go_back argument in onInitTitle; when true, bindListeners hides the back
     * arrow.
     */
    boolean hideBackButton = false;

    private CountryCodeAdapter countryAdapter;
    /**
     * countryId is used in validation, in both tasks and in analytics, while countryCode is only
     * displayed. Both stay null until refreshCountryCode falls back to 86 with id 1, or until a
     * popup item is picked.
     */
    private String countryId;
    private String countryCode;
    /**
     * Starts from the list cached in AppPreferences and may be replaced by the loader result.
     * Popup clicks index into it by position, so it must be the same list the adapter shows.
     */
    private ArrayList<CountryCode> countryCodes;
    private String sourceType;

    protected HiddenPopUp countryPopUp;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Landscape and portrait use different layouts here.
        this.setIsSameLayoutBetweenLandAndPort(false);//设置为横竖屏不同显示

        this.setFragmentSize(4);

        filterLoginTypes();

        // When login is supported, whatever filterLoginTypes left is replaced by exactly two
        // types, 0 and -100, which getLoginIconRes maps to the email icon and the scan-code icon.
        if(CorePlatform.getInstance().isLoginSupported()) {
            this.loginTypes = new int[]{
                    0,
                    -100
            };
        }
        countryCodes = AppPreferences.getInstance().getCountryCodes(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // showCountryPopup sizes the popup from the current width of phoneNumberLayout, so an open
        // popup is closed on rotation instead of being kept at the old size.
        if (countryPopUp != null && countryPopUp.isShowing()) {
            countryPopUp.hidePopupWindow();
        }
    }

    @Override
    protected void onInitTitle(boolean flag) {
        // The caller's flag is dropped and false is always passed to the base.
        super.onInitTitle(false);
        if(getArguments() != null) {
            hideBackButton = getArguments().getBoolean("login_go_back");
            sourceType = getArguments().getString("source_type");
        }
    }

    @Override
    public void onBackPressed(){
        // When the screen was opened from one fast login, back goes straight back. Otherwise, if
        // any accounts are stored, FastLoginFragment is opened, with the translucent flag passed
        // only when it is set. With no stored accounts, the base back handling runs.
        if("one_fast_login".equals(sourceType)){
            super.goBack();
            return;
        }
        List<Account> history = com.evdavan.sdk.db.AccountDatabase.getInstance(mContext).getAccounts();
        if (history != null && history.size() > 0) {
            Bundle data = null;
            if (isTranslucent) {
                data = new Bundle();
                data.putBoolean("login_translucent", isTranslucent);
            }
            switchFragment(FastLoginFragment.class, data, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected View onInitView(View view) {
        // setupOtherLoginIcons reads loginTypes, so onInitData must already have set it.
        // bindListeners needs the injected fields, so it has to run after inject.
        View v = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_start_account"), null);
        setupOtherLoginIcons(v);
        ViewInjector.inject(this, v, 2);
        // Only the local number is typed; the area code comes from the country picker.
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        bindListeners();
        com.evdavan.pay.util.EventReporter.getInstance().trackEvent(mContext, 1, "openLoginView", ResourceUtil.getParams());
        return v;
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        // An empty snapshot leaves the rebuilt field as it is, while the checkbox is always
        // restored, including to unchecked.
        if (!TextUtils.isEmpty(savedAccount)) {
            accountInput.setText(savedAccount);
        }
        if (savedFocus) {
            accountInput.requestFocus();
        }
        protocolCheckBox.setChecked(savedChecked);
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        if (!TextUtils.isEmpty(accountInput.getText().toString())) {
            savedAccount = accountInput.getText().toString();
        } else {
            savedAccount = "";
        }
        savedFocus = accountInput.isFocused();
        savedChecked = protocolCheckBox.isChecked();
    }

    private void updateCountryAdapter() {
        // The picker is only clickable when there is a real choice. A null list, or one with a
        // single entry, disables it.
        if (countryCodes != null && countryCodes.size() > 1) {
            selectCountryLayout.setEnabled(true);
        } else {
            selectCountryLayout.setEnabled(false);
        }
        // The adapter is created once and then reused with the new list. countryPopUp must already
        // exist, which is why bindListeners calls setupCountryPopup first.
        if (countryAdapter == null) {
            countryAdapter = new CountryCodeAdapter(mContext, countryCodes);
        } else {
            countryAdapter.setCountries(countryCodes);
        }
        countryPopUp.setAdapter(countryAdapter);
    }

    private void loadCountryCodes() {
        // Fetches only when the loader has nothing yet. On success, the list field is replaced and
        // the adapter refreshed. On failure, the cached list stays in use and only a debug line is
        // logged.
        if (!CountryCodeLoader.getInstance().isLoaded()) {
            CountryCodeLoader.getInstance().load(mContext, new CountryCodeLoader.Callback<ArrayList<CountryCode>>() {
                @Override
                public void onSuccess(final ArrayList<CountryCode> codes) {
                    countryCodes = codes;
                    updateCountryAdapter();
                }

                @Override
                public void onFailure() {
                    Logger2.d(TAG3, "update country code fail");
                }
            });
        }
    }

    private void refreshCountryCode() {
        // With nothing selected, the code falls back to 86 and id 1, so countryId is set before
        // the first validation or analytics call.
        if (countryCode != null) {
            countryCodeText.setText(countryCode);
        } else {
            countryCode = "86";//中国区号
            countryId = "1";
            countryCodeText.setText("86");
        }
    }

    private void setupCountryPopup() {
        countryPopUp = new HiddenPopUp(mContext);

        countryPopUp.setListView(getResLayoutId("lib_listview_select_country_code"));
        countryPopUp.setBackground(getResDrawableId("evdavan_login_edittext_bg"));
        countryPopUp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(countryCodes != null) {
                    // Choosing a different country clears the typed number, because isValidPhone
                    // checks the number against the country id. Choosing the same one keeps the
                    // text. In both cases the popup closes and the chosen id is reported.
                    if (!countryCodes.get(position).getCountryId().equals(countryId)) {
                        countryCode = countryCodes.get(position).getCode();
                        countryId = countryCodes.get(position).getCountryId();
                        accountInput.setText("");//切换区域代码之后清空输入内容
                    }
                    refreshCountryCode();
                    countryPopUp.hidePopupWindow();
                    HashMap<String, String> data = ResourceUtil.getParams(mContext);
                    data.put("areaCode", countryId);
                    com.evdavan.pay.util.EventReporter.getInstance().trackEvent(mContext, 1, "clickPhoneCodeButton", data);
                }
            }
        });
        countryPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The height is reset on dismiss, so the next show starts from 0 and only gets a
                // fixed height again if the list is long enough.
                countryPopUp.setPopupWindowHeight(0);
            }
        });
        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evdavan.pay.util.EventReporter.getInstance().trackEvent(mContext, 1, "clickPhoneNumListButton", ResourceUtil.getParams());
                hiddenInputKeyboard();

                showCountryPopup();
            }
        });
    }

    private void showCountryPopup() {
        // An empty or null list shows nothing.
        if(countryCodes!=null && countryCodes.size() > 0) {
            countryPopUp.setPopupWindowWidth(phoneNumberLayout.getWidth() + DensityUtil.dpToPx(mContext, 0));
            // The height is fixed only once the list reaches maxNumber entries. Outside portrait
            // the limit is 4 entries and 140dp. In portrait it is 5 entries and 200dp with login
            // icons, or 4 entries and 160dp without. For example, in portrait with two login types
            // and 6 codes, 6 >= 5 gives 200dp; with 3 codes the height stays at the reset value.
            int maxNumber = 4;
            int heightDp = 140;
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (loginTypes != null && loginTypes.length != 0) {
                    maxNumber = 5;
                    heightDp = 200;
                } else {
                    heightDp = 160;
                }
            }

            if (countryCodes != null && countryCodes.size() >= maxNumber) {
                countryPopUp.setPopupWindowHeight(DensityUtil.dpToPx(mContext, heightDp));
            }

            countryPopUp.showAndHideInMiddle(popupAnchor, -1);
        }
    }

    /**
     * 处理界面UI元素事件
     */
    private void bindListeners() {
        if (hideBackButton) {
            backButton.setVisibility(View.GONE);
        }
        bindDebugToggle(logoView);

        // Order matters here. refreshCountryCode sets the default code, setupCountryPopup creates
        // the popup that updateCountryAdapter writes into, and loadCountryCodes may call
        // updateCountryAdapter again later from its callback.
        refreshCountryCode();
        setupCountryPopup();
        updateCountryAdapter();
        loadCountryCodes();

        accountInput.updateClearDrawable(DrawableUtil.getDrawable(mContext, "evdavan_ic_input_clear"));
        backButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneLoginFragment.this.onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountInput.getText().toString().trim();

                // The tap is reported before any check, so it is counted even when the terms check
                // or validation stops the login.
                HashMap<String, String> data = ResourceUtil.getParams(mContext);
                data.put("areaCode", countryId);
                com.evdavan.pay.util.EventReporter.getInstance().trackEvent(mContext, "clickPhoneLoginButton", data);

                if (!checkTerms(Constants.TERMS_TYPE_PHONE)) {
                    ToastUtils.show(mActivity, getResString("lib_please_check_terms"));
                    return;
                }

                // When the checker is unavailable, the click ends here with no message.
                if(LoginChecker.getInstance(mContext).isAvailable() ) {
                    if (!StringUtils.isValidPhone(countryId, account)) {
                        ToastUtils.show(mContext, getResString("BindPhoneFragment_2"));
                        return;
                    }
                    new AccountCheckTask(countryId, account).executeTask();
                }
            }
        });

        protocolText.setProtocolClickListener(new ProtocolTextView.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String url) {
                ActivityLogin.openProtocol(mContext, url);
            }
        });

        //扩大点击区域
        protocolCheckBox.post(new Runnable() {
            @Override
            public void run() {
                // The delegate forwards touches in a 45x40 dp area at the top-left of
                // protocolLayout to the checkbox. It is posted to the checkbox's message queue
                // rather than set at once.
                Rect r = new Rect(0, 0, DensityUtil.dpToPx(mContext, 45), DensityUtil.dpToPx(mContext,40));
                protocolLayout.setTouchDelegate(new TouchDelegate(r, protocolCheckBox));
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is mirrored into ProtocolAgreement on every change.
                ProtocolAgreement.setChecked(isChecked);
            }
        });
    }

    /**
     * Requests a code for the number, then opens the code screen with countryId and account either
     * way. On failure it also adds auth_code_fail=true.
     */
    private class CodeSendTask extends ApiTask {
        private final String account, countryId;

        public CodeSendTask(String countryId, String account) {
            super(mContext, getResString("lib_sending"));
            this.account = account;
            this.countryId = countryId;
        }

        protected NetworkResponse2 requestSendCode(Object... params) {
            return new ApiClient(mContext).sendPhoneCaptcha(countryId, account, 16);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSendCode(params);
        }

        @Override
        protected void onFailure(NetworkResponse2<?> response) {
            super.onFailure(response);
            // A callback that arrives after the fragment has left its activity stops here, so no
            // fragment switch is attempted.
            if (getActivity() == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putString("countryId", countryId);
            data.putString("account", account);
            data.putBoolean("auth_code_fail", true);//验证码发送失败
            switchFragment(VerificationCodeFragment.class, data);//不管是否发送成功，都进入验证码界面
        }

        @Override
        protected void onSuccess2(NetworkResponse2 netResponse) {
            if (getActivity() == null) {
                return;
            }
            Bundle data = new Bundle();
            data.putString("countryId", countryId);
            data.putString("account", account);
            switchFragment(VerificationCodeFragment.class, data);
        }
    }

    /**
     * Calls verifyPhoneCaptcha with the number only, without the country id, then routes on the
     * PhoneCheckResult in the response.
     */
    private class AccountCheckTask extends ApiTask {
        private final String account, countryId;

        public AccountCheckTask(String countryId, String account) {
            super(mContext, getResString("lib_verifying"));
            this.countryId = countryId;
            this.account = account;
        }

        protected NetworkResponse2 requestAccountCheck(Object... params) {
            return new ApiClient(mContext).verifyPhoneCaptcha(account);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestAccountCheck(params);
        }

        @Override
        protected void onSuccess2(NetworkResponse2 netResponse) {
            if (getActivity() == null) {
                return;
            }
            // The response data is cast directly, so any other data type would throw here.
            PhoneCheckResult phoneCheckResult = (PhoneCheckResult) netResponse.getData();
            // A missing result takes the same route as an account with a password.
            if (phoneCheckResult == null || phoneCheckResult.hasPassword()) {
                Bundle data = new Bundle();
                data.putString("countryId", countryId);
                data.putString("account", account);
                switchFragment(PhonePasswordLoginFragment.class, data);
            } else {
                // The second task starts from this callback, so the check and the code send run
                // one after the other.
                new CodeSendTask(countryId, account).executeTask();
            }
        }
    }

    /**
     * Uses up to five icon slots; types beyond the fifth get no slot. Each used slot is made
     * visible and tagged with its login type for loginButtonListener, while unused slots keep the
     * visibility set in the layout.
     */
    private void setupOtherLoginIcons(View v) {
        ImageView mOtherLoginButtons[] = {
                (ImageView) v.findViewById(getResViewId("lib_other_login_1")),
                (ImageView) v.findViewById(getResViewId("lib_other_login_2")),
                (ImageView) v.findViewById(getResViewId("lib_other_login_3")),
                (ImageView) v.findViewById(getResViewId("lib_other_login_4")),
                (ImageView) v.findViewById(getResViewId("lib_other_login_5"))
        };

        if (loginTypes != null && loginTypes.length > 0) {
            for (int i = 0; i < loginTypes.length && i < 5; i++) {
                mOtherLoginButtons[i].setVisibility(View.VISIBLE);
                mOtherLoginButtons[i].setImageResource(getLoginIconRes(loginTypes[i]));
                mOtherLoginButtons[i].setTag(loginTypes[i]);
                mOtherLoginButtons[i].setOnClickListener(loginButtonListener);
            }
        }
    }

    @Override
    protected boolean checkTerms(String source) {
        // An unchecked box sends a disagree event tagged with the source and returns false; a
        // checked box returns true without an event.
        boolean checked = protocolCheckBox.isChecked();
        if (!checked) {
            HashMap<String, String> data = ResourceUtil.getParams(mContext);
            data.put("type", source);
            com.evdavan.pay.util.EventReporter.getInstance().trackEvent(mContext, "disagreeLoginViewContract", data);
        }
        return checked;
    }

    /**
     * Looks up the icon drawable by resource name. Types 3 and 93 share one icon, and any unlisted
     * type returns -1.
     */
    private int getLoginIconRes(int type) {
        final String resIconName;
        switch (type) {
            case 0:
                resIconName = "lib_evdavan_email_normal";
                break;
            case 1:
                resIconName = "lib_qq_normal";
                break;
            case 13:
                resIconName = "lib_weixin_normal";
                break;
            case 2:
                resIconName = "lib_sina_normal";
                break;
            case 3:
            case 93:
                resIconName = "lib_pwrd_normal";
                break;
            case -100:
                resIconName = "lib_login_scan_code";
                break;
            case -1:
                resIconName = "lib_visitor_normal";
                break;
            default:
                resIconName = null;
        }
        if (!TextUtils.isEmpty(resIconName)) {
            return getResDrawableId(resIconName);
        }
        return -1;
    }
}
