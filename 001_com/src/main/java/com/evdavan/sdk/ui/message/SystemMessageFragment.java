/*
 * Shows the stored notices of one system session, passed in the arguments under "session". On the
 * first request it reads them from ChatDatabase in a background task and collects the unread ones.
 * In onPostExecute it installs the adapter and hands the unread list to FloatMessageManager. The
 * title bar's right text opens the history fragment for the same session. Leaving the screen marks
 * the session read and recomputes the account-wide new-notice flag, and without a session nothing
 * is loaded or marked.
 */
package com.evdavan.sdk.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.floatwindow.message.FloatMessageManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment {
    /**
     * Null when there were no arguments or no session among them; every path that uses it checks
     * for that first.
     */
    private SystemSession session;
    private List<SystemMessage> messages;
    private SystemMessageAdapter adapter;
    @ViewMapping(str_ID = "lib_system_message_listview", type = "id")
    private RefreshListView listView;
    /**
     * Filled by the background load and read afterwards in onPostExecute.
     */
    private List<SystemMessage> unreadMessages = new ArrayList<SystemMessage>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the whole session read in the local database when the screen goes away. Nothing is
        // marked when no session was passed.
        // The account's news mark stays while any of its notice sessions holds unread notices.
        if (session != null) {
            ChatDatabase db = ChatDatabase.getInstance(mContext);
            Account account = mCorePlatform.getCurrentAccount(mContext);
            db.markSystemMessagesRead(account, session, true);
            boolean unread = false;
            // For example, with two sessions where only the other one still holds unread notices,
            // unread ends true and the mark stays on.
            for (SystemSession s : db.getSystemSessions(account)) {
                unread |= db.hasUnreadSystemMessages(account, s);
            }
            AppPreferences.getInstance().getMessageStore().setSystemNewMessage(mContext, unread);
        }
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            // getParcelable returns null when the key is absent, which leaves session null.
            session = getArguments().getParcelable("session");
        }
    }

    @Override
    protected void onInitRequest() {
        super.onInitRequest();
        // The list shows no rows until loadMessages finishes and sets an adapter.
        loadMessages();
    }

    @Override
    protected View onInitView(View root) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(
                getResLayoutId("lib_fragment_system_message"), null);
        ViewInjector.inject(this, view);
        setupListView();
        return view;
    }

    @Override
    protected void onInitTitle(boolean fromHere) {
        super.onInitTitle(true);
        // The session may be null here, so the title falls back to an empty string.
        mTitleLayout.setTitle(session == null ? "" : session.getSessionTitle());
        mTitleLayout.setRightText(getResString("lib_history_message"));
        mTitleLayout.setRightTextViewColor(ResourceUtil.getColor(mContext,
                "lib_text_blue"));
        mTitleLayout.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a session the history button does nothing, since the history screen
                // needs the session to build its request.
                if (session != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("session", session);
                    switchFragment(SystemMessageHistoryFragment.class, args);
                }
            }
        });
    }

    private void loadMessages() {
        if (session != null) {
            new BaseTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // messages is assigned in the background, and onPostExecute reads it only
                    // after doInBackground returns, so the adapter gets the complete list.
                    messages = ChatDatabase.getInstance(mContext)
                            .getSystemMessages(
                                    mCorePlatform.getCurrentAccount(mContext),
                                    session);
                    // Collects the notices whose isRead is false, in the order the database
                    // returned them.
                    for (SystemMessage message : messages) {
                        if (!message.isRead()) {
                            unreadMessages.add(message);
                        }
                    }
                    return null;
                }

                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // A new adapter replaces the null one that setupListView attached.
                    adapter = new SystemMessageAdapter(mContext, messages);
                    listView.setAdapter(adapter);
                    FloatMessageManager.getInstance().setUnreadMessages(
                            unreadMessages);
                };
            }.execute();
        }
    }

    private void setupListView() {

        // adapter is still null here unless loadMessages has already finished.
        listView.setAdapter(adapter);
        // Pull-to-refresh and paging are turned off; all stored notices load in a single pass.
        listView.setRefreshEnable(false);
        listView.setHasMore(false);
    }
}
