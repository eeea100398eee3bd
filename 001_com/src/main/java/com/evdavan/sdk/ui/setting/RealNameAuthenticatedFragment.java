/*
 * Shows the current account's real-name identification and its review status. onInitData reads the
 * source and an optional JSON copy of the identification from the arguments, and
 * resolveIdentification prefers the account's own identification, parsing the JSON with Gson only
 * as a fallback. onInitView inflates and injects the views, then showRealNameStatus sends an open
 * event and fills the name, ID and status. If no identification could be resolved, it shows a
 * toast instead.
 */
package com.evdavan.sdk.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RealNameAuthenticatedFragment extends BaseFragment {
    private boolean oversea;
    /**
     * Defaults to ResourceUtil.SOURCE_DEFAULT when absent or when there are no arguments; reported
     * in the open event.
     */
    private String source;
    private Account account;
    private UserIdentification identification;

    @ViewMapping(str_ID = "lib_real_name_confirmed_text_view")
    private TextView realNameText;
    @ViewMapping(str_ID = "lib_ID_number_confirmed_text_view")
    private TextView idNumberText;

    // 审核信息
    @ViewMapping(str_ID = "lib_real_name_fail_layout")
    private View failLayout;
    @ViewMapping(str_ID = "lib_real_name_check_text_view")
    private TextView checkText;
    @ViewMapping(str_ID = "lib_real_name_check_layout")
    private View checkLayout;
    /**
     * Must be read from the arguments before resolveIdentification runs, which onInitData ensures.
     */
    private String identificationJson;

    @Override
    protected void onInitData() {
        super.onInitData();

        if (getArguments() != null) {
            source = getArguments().getString("source", ResourceUtil.SOURCE_DEFAULT);
            identificationJson = getArguments().getString(ResourceUtil.KEY_IDENTIFICATION);
        } else {
            source = ResourceUtil.SOURCE_DEFAULT;
        }
        account = mCorePlatform.getCurrentAccount(mContext);
        // Without a current account, identification stays null and the view later shows the
        // failure toast.
        if (account != null) {
            oversea = account.isOversea();
            identification = resolveIdentification();
        }
    }

    /**
     * 解析实名信息
     */
    private UserIdentification resolveIdentification() {
        // The account's stored identification wins; the JSON argument is parsed only when the
        // account has none.
        UserIdentification userIdentification = null;
        if (account.getIdentification() != null) {
            userIdentification = account.getIdentification();
        } else if (identificationJson != null) {
            userIdentification = parseIdentification(identificationJson);
        }
        return userIdentification;
    }

    @Override
    protected void onInitTitle(boolean showBack) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_real_name"));
    }

    @Override
    protected View onInitView(View view) {
        View rootView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_realname_authenticated"),
                null);
        ViewInjector.inject(this, rootView);
        showRealNameStatus();
        return rootView;
    }

    /**
     * 展示实名信息
     */
    private void showRealNameStatus() {
        // Event type 1, tagged with the domestic or oversea type and the source.
        HashMap<String, String> map = ResourceUtil.newEventParams();
        map.put("type", oversea ? ResourceUtil.TYPE_OVERSEA : ResourceUtil.TYPE_DOMESTIC);
        map.put("source", source);
        EventReporter.getInstance().trackEventOfType(mContext, 1, "openRealNameView", map);

        // The failure layout is hidden first and shown again only for status 3.
        failLayout.setVisibility(View.GONE);
        if (identification != null) {
            // 审核状态显示
            switch (identification.getStatus()) {
                case 1:// 审核成功
                    checkLayout.setVisibility(View.GONE);
                    break;
                case 2:// 审核中
                    checkText.setText(getResString("lib_real_name_checking"));
                    break;
                case 3:// 审核失败
                    checkText.setText(getResString("lib_real_name_check_failed"));
                    checkLayout.setBackgroundResource(
                            ResourceUtil.getDrawableId(mContext, "lib_red_with_corner_background_realname"));
                    failLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    checkLayout.setVisibility(View.GONE);
                    break;
            }

            // Each line is the label, ": " and the value, for example the name label followed by
            // ": " and the stored real name.
            realNameText.setText(getResString("lib_real_name_authenticate_real_name") + ": "
                    + identification.getRealName());
            idNumberText.setText(getResString("lib_real_name_authenticate_card_id") + ": "
                    + identification.getIdNumber());
        } else {
            ToastUtils.show(mContext, getResString("lib_real_name_get_info_failed"));
        }
    }

    /**
     * Empty or null JSON gives null; a parse exception is printed and also gives null.
     */
    private UserIdentification parseIdentification(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<UserIdentification>() {
                }.getType();
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
