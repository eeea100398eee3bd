/*
 * Collects a real name and an ID number, checks them locally, and submits them through
 * ApiClient.verifyIdentity on NetworkExecutor, then reacts to the server's button code. On
 * acceptance the current Account gets the identification, a secure score raised by 30 and, for
 * non-oversea accounts, a sex derived from the ID number; the account is then saved and broadcast,
 * and LoginManager.onRealNameResult receives 0. Backing out or closing reports -1. The realName
 * and idNumber fields carry typed text across configuration changes and also feed the background
 * request, so the click handler fills them before submitting.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * 实名认证
 */
public class CheckUserIdentificationFragment extends BaseFragment {
    /**
     * Tags the event parameters with the screen this check was opened from.
     */
    private final String source = ResourceUtil.SOURCE_IDENTIFICATION_CHECK;
    /**
     * Sent as the identification type argument of verifyIdentity.
     */
    private final String identificationType = "1";
    /**
     * Chooses the event "type" value and decides whether sex is derived from the ID number.
     */
    private boolean oversea;
    private Account account;
    private long userId;

    @ViewMapping(str_ID = "tvRealNameTips")
    private TextView realNameTipsText;
    @ViewMapping(str_ID = "etRealNameInput")
    private EditTextWithClearButton realNameInput;
    @ViewMapping(str_ID = "etIdNumberInput")
    private EditTextWithClearButton idNumberInput;
    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * These four fields hold text and focus across a configuration change; realName and idNumber
     * also hold the trimmed values sent in the request.
     */
    private boolean realNameFocused;
    private String realName;
    private boolean idNumberFocused;
    private String idNumber;

    /**
     * Reports -1 to LoginManager after the base back handling; the title close button also routes
     * here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginManager.getInstance().onRealNameResult(-1);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        setFragmentSize(6);
        // Uses one layout for landscape and portrait, so saved text and focus can be reapplied
        // after rotation.
        setIsSameLayoutBetweenLandAndPort(true);
        // Account, userId and oversea are cached here because setupConfirmButton, run from
        // onInitView, reads userId and oversea.
        account = com.evdavan.sdk.CorePlatform.getInstance().getCurrentAccount(mContext);
        userId = account.getUserId();
        oversea = account.isOversea();
    }

    @Override
    protected void onInitTitle(boolean showBack) {
        super.onInitTitle(true);
        // The left arrow is hidden and close calls onBackPressed, so every exit from the title
        // reports -1.
        hideTitleLeftArrow();
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleLayout.setTitle(getResString("lib_real_name"));
    }

    @Override
    protected View onInitView(View root) {
        View view = LayoutInflater.from(mContext).inflate(getResLayoutId("lib_fragment_check_identification"), null);
        ViewInjector.inject(this, view);
        setupConfirmButton();
        return view;
    }

    @Override
    protected void onInitViewData() {
        // Server-configured tips replace the layout's default text only when they are non-null.
        if (LoginManager.getInstance().getRealNameConfig(mContext).getTips() != null) {
            realNameTipsText.setText(LoginManager.getInstance().getRealNameConfig(mContext).getTips());
        }
        realNameInput.updateClearDrawable(getResDrawableId("lib_clear_check_identification"));
        idNumberInput.updateClearDrawable(getResDrawableId("lib_clear_check_identification"));
    }

    @Override
    protected void restoreDataFromLastConfiguration() {
        // Empty saved strings are skipped, so a field that was empty stays untouched.
        if (!TextUtils.isEmpty(realName)) {
            realNameInput.setText(realName);
        }
        if (realNameFocused) {
            realNameInput.requestFocus();
        }
        if (!TextUtils.isEmpty(idNumber)) {
            idNumberInput.setText(idNumber);
        }
        if (idNumberFocused) {
            idNumberInput.requestFocus();
        }
    }

    @Override
    protected void saveDataBeforeConfigurationChanged() {
        // Empty input is saved as "", which restoreDataFromLastConfiguration then skips.
        if (!TextUtils.isEmpty(realNameInput.getText())) {
            realName = realNameInput.getText().toString();
        } else {
            realName = "";
        }
        realNameFocused = realNameInput.isFocused();
        if (!TextUtils.isEmpty(idNumberInput.getText())) {
            idNumber = idNumberInput.getText().toString();
        } else {
            idNumber = "";
        }
        idNumberFocused = idNumberInput.isFocused();
    }

    /**
     * Trimmed name must be 2 to 15 characters and the trimmed ID non-empty and at most 20, with no
     * minimum; the first failure shows a toast and returns false. Example: "  Li " trims to "Li"
     * of length 2 and passes, while a 21-character ID fails.
     */
    private boolean validateInput() {
        String realName = realNameInput.getText().toString().trim();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show(mContext, getResString("lib_real_name_input_name_not_null"));
            return false;
        } else if (realName.length() < 2 || realName.length() > 15) {
            ToastUtils.show(mContext, getResString("lib_real_name_input_name_error"));
            return false;
        } else {
            String idNumber = idNumberInput.getText().toString().trim();
            if (StringUtils.isEmpty(idNumber)) {
                ToastUtils.show(mContext, getResString("lib_real_name_input_id_not_null"));
                return false;
            } else if (idNumber.length() > 20) {
                ToastUtils.show(mContext, getResString("lib_real_name_input_id_error"));
                return false;
            } else {
                return true;
            }
        }
    }

    private void setupConfirmButton() {
        // The open event is sent once per view creation with userId, the domestic or oversea type
        // and source.
        HashMap<String, String> map = ResourceUtil.getUserIdParams(userId);
        map.put("type", oversea ? ResourceUtil.TYPE_OVERSEA : ResourceUtil.TYPE_DOMESTIC);
        map.put("source", source);
        EventReporter.getInstance().trackEvent(mContext, "openRealNameView", map);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().trackEvent(mContext, "clickRealNameButton", ResourceUtil.getUserIdParams(userId));
                if (validateInput()) {
                    // The request reads these fields, not the views, so the trimmed text is copied
                    // here before submitting.
                    realName = realNameInput.getText().toString().trim();
                    idNumber = idNumberInput.getText().toString().trim();
                    submitIdentification(mContext);
                }
            }
        });
    }

    private void submitIdentification(final Context context) {
        // The callable performs the request and IdentificationCallback handles the response; the
        // task shows the committing message while it runs.
        NetworkTask networkTask = new NetworkTask.Builder()
                .setLoadingMessage(getResString("lib_real_name_committing_card_info"))
                .setCallback(new IdentificationCallback(context))
                .setCallable(new NetworkExecutor.NetworkCallable() {
                    @Override
                    public NetworkResponse2<UserIdentification> onExecuteEvdavanNetworkInterface() {
                        ApiClient apiClient = new ApiClient(context);
                        // Sends the user id as a string, the token, type "1", the ID number, the
                        // name and true.
                        return apiClient.verifyIdentity(String.valueOf(account.getUserId())
                                , account.getToken(), identificationType, idNumber, realName, true);
                    }
                }).build();
        NetworkExecutor.getInstance().execute(context, networkTask);
    }

    private class IdentificationCallback extends NetworkExecutor.NetworkCallback<UserIdentification> {
        private final Context context;

        public IdentificationCallback(Context context) {
            this.context = context;
        }

        /**
         * Secure score is stored as a string: "40" becomes "70", and a non-numeric score makes
         * Integer.valueOf throw NumberFormatException. The account is saved and then broadcast,
         * and 0 is reported as the real-name result.
         */
        private void saveIdentificationResult(UserIdentification userIdentification) {
            if (!oversea) {
                account.setSex(StringUtils.getSexFromIdNumber(idNumber));
            }
            account.setIdentification(userIdentification);
            account.setSecureScore((Integer.valueOf(account.getSecureScore()) + 30) + "");
            NotificationManager.getInstance().saveAccount(context, account);
            NotificationManager.getInstance().notifyAccountChanged(account);
            LoginManager.getInstance().onRealNameResult(0);
        }

        @Override
        public void onSuccess(NetworkResponse2<UserIdentification> response) {
            super.onSuccess(response);
            // A null data object falls through handleResult without any action.
            handleResult(response.getData());
        }

        public void handleResult(final UserIdentification userIdentification) {
            if (userIdentification != null) {
                // 1 shows a dialog with no listener and saves nothing, so the user can edit and
                // resubmit; 2 saves and finishes only when its confirm button is clicked; 0 and
                // every other value save and finish at once.
                short button = userIdentification.getButton();
                switch (button) {
                    case 1: // 重新填写
                        showAlertDialog(Html.fromHtml(getResString("lib_real_name_review_failed")),
                                getResString("lib_real_name_modify"), null
                        );
                        break;
                    case 2: // 审核中，显示提示
                        showAlertDialog(Html.fromHtml(getResString("lib_real_name_under_review")),
                                getResString("lib_real_name_confirm"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveIdentificationResult(userIdentification);
                                        finishRealName();
                                    }
                                }
                        );
                        break;
                    case 0:
                    default:
                        saveIdentificationResult(userIdentification);
                        finishRealName();
                }
            }
        }

        private void finishRealName() {
            // The toast and finish run only while attached; otherwise a warning is logged and the
            // screen stays.
            if (getActivity() != null) {
                ToastUtils.show(context, getResString("lib_real_name_commit_card_info_success"));
                finishActivity();
            } else {
                Log.w("CheckUserIdentification", "finishRealName: activity is null");
            }
        }
    }
}
