/*
 * Shows a small rounded dialog that, when confirm is tapped, asks the server for the passport
 * bound to the current account. A found passport becomes the session id, goes to the listener kept
 * by CorePlatform if one is set, and closes the activity. A null passport or a failed request
 * shows a toast and leaves the screen open.
 */
package com.evdavan.sdk.ui.setting;

import android.view.View;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.net.ResultCallback;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.setting.helper.WmPassportHelper;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

/** Binds the game's passport: asks the server again and hands the passport to the caller's listener. */
public class BindWmPassportFragment extends BaseFragment {
    @ViewMapping(str_ID = "lib_bind_tips")
    private TextView tipsText;
    @ViewMapping(str_ID = "lib_confirm")
    private View confirmButton;

    @Override
    protected void onInitData() {
        setFragmentSize(SMALL_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_bind_tortatix_account"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_bind_wm_passport"), null);
        // Fields marked with ViewMapping are filled only by this inject call, so the click
        // listener below has to be set after it.
        ViewInjector.inject(this, view);
        confirmButton.setOnClickListener(v -> WmPassportHelper.queryWmPassport(mContext, new ResultCallback<ActivityWmPassport>() {
            @Override
            public void onSuccess(ActivityWmPassport passport) {
                if (passport == null) {
                    ToastUtils.show(mContext, getResString("lib_verify_failed"));
                    return;
                }
                // The account name is preferred, and the uid is used only when the name is null.
                String account = passport.getWmAccount() != null ? passport.getWmAccount() : passport.getWmUid();
                // The session id is set before the listener hears of the account, so a listener
                // that reads the session already sees the new value.
                CorePlatform.getInstance().setSessionId(account);
                if (CorePlatform.getInstance().getBindWmPassportListener() != null) {
                    CorePlatform.getInstance().getBindWmPassportListener().onSuccess(account);
                }
                finishActivity();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(mContext, message);
            }
        }));
        return view;
    }
}
