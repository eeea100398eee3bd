/*
 * Shows the user centre home for the current account, with name and user id, and buttons that
 * switch to account management, forum info or notices, or open the forum through EvdavanPlatform.
 * Views come from @ViewMapping fields filled by ViewInjector, so injection has to come before any
 * field is used. The account is read once when the view is built, and the forum profile button
 * uses that same account. The notices button looks the account up again when clicked.
 */
package com.evdavan.sdk.ui.center;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.message.SystemMessageFragment;
import com.evdavan.sdk.ui.setting.AccountManageFragment;
import com.evdavan.sdk.ui.theme.ForumInfoFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

/** The user centre's home: who is logged in, and the way to the account screens, notices, the forum and its profile. */
public class AccountHomeFragment extends BaseFragment {
    /**
     * Null until ViewInjector.inject fills it by its str_ID.
     */
    @ViewMapping(str_ID = "lib_name")
    private TextView nameText;
    @ViewMapping(str_ID = "lib_user_id")
    private TextView userIdText;
    @ViewMapping(str_ID = "lib_account_manage")
    private View manageButton;
    @ViewMapping(str_ID = "lib_forum")
    private View forumButton;
    @ViewMapping(str_ID = "lib_messages")
    private View messagesButton;
    @ViewMapping(str_ID = "lib_forum_profile")
    private View forumProfileButton;

    @Override
    protected void onInitData() {
        // Sizes the screen as the big cornered dialog.
        setFragmentSize(BIG_FRAGMENT_DIALOG_CORNERS);
    }

    @Override
    protected void onInitTitle(boolean isFullScreen) {
        // The title bar is always requested with true, whatever isFullScreen says.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_user_center"));
    }

    @Override
    protected View onInitView(View fragmentView) {
        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_account_home"), null);
        // Must run before any view field below is touched, or those fields are still null.
        ViewInjector.inject(this, view);
        Account account = mCorePlatform.getCurrentAccount(mContext);
        // With no account the name and id keep their layout text, but every button is still wired.
        if (account != null) {
            // The nickname wins; without one, ResourceUtil.getDisplayName(account) provides the
            // name.
            nameText.setText(account.getNick() != null ? account.getNick() : ResourceUtil.getDisplayName(account));
            userIdText.setText(String.valueOf(account.getUserId()));
        }
        manageButton.setOnClickListener(v -> switchFragment(AccountManageFragment.class, null));
        forumButton.setOnClickListener(v -> EvdavanPlatform.getInstance().startAccountForum(mActivity));
        messagesButton.setOnClickListener(v -> openNotices());
        forumProfileButton.setOnClickListener(v -> {
            Bundle args = new Bundle();
            // The lambda uses the account captured above; with none, the uid sent is 0.
            args.putLong("uid", account == null ? 0 : account.getUserId());
            switchFragment(ForumInfoFragment.class, args);
        });
        return view;
    }

    /** The system notices the account sync stored, newest session first. */
    private void openNotices() {
        // The account is looked up again at click time, so this may be a different account from
        // the one displayed.
        List<SystemSession> sessions = ChatDatabase.getInstance(mContext)
                .getSystemSessions(mCorePlatform.getCurrentAccount(mContext));
        // A null or empty list opens nothing; otherwise only the list's first element is passed
        // on.
        if (sessions != null && !sessions.isEmpty()) {
            Bundle args = new Bundle();
            args.putParcelable("session", sessions.get(0));
            switchFragment(SystemMessageFragment.class, args);
        }
    }
}
