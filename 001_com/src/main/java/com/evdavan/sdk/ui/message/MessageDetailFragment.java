/*
 * Shows one chat conversation, polls the server for new messages and sends replies. onInitData
 * reads either a session or a target user from the arguments. onInitRequest then schedules
 * requestMessages every three seconds, and LoadMessagesCallback stores what comes back, merges the
 * unseen messages into historyMessages and rebuilds the shown list through reloadMessages.
 * sendMessage builds a local message, and SendMessageCallback moves it through statuses 2, then 0
 * or 1, via updateMessageStatus, which persists it and appends it. Keyboard resizes reach the list
 * height through the handler, and the draft and the last peer message id are saved when leaving.
 */
package com.evdavan.sdk.ui.message;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme.BigBitmapFragment;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 消息页fragment
 */
public class MessageDetailFragment extends BaseFragment implements ResizeLayout.OnResizeListener
{
    private final static String TAG = MessageDetailFragment.class.getSimpleName();
    @ViewMapping(str_ID = "lib_message_listview", type = "id")
    private ChatListView listView;
    @ViewMapping(str_ID = "lib_reply_edit", type = "id")
    private EditTextWithClearButton replyEdit;
    @ViewMapping(str_ID = "lib_message_send", type = "id")
    private Button sendButton;
    @ViewMapping(str_ID = "lib_no_content_layout", type = "id")
    private View noContentLayout;

    /**
     * Set only when comeFrom is nonzero; used to fetch the session, or to send the first message
     * while session is still null.
     */
    private String toUserId;
    private String toUserName;
    /**
     * Null when opened for a user until the poll's callable or applySendResult fills it;
     * reloadMessages, restoreDraft and the saves on leaving do nothing while it is null.
     */
    private Session session;
    /**
     * Older messages from the database plus polled messages not yet shown, kept oldest first;
     * messages is rebuilt from this list followed by the session's stored messages.
     */
    private List<Message> historyMessages = new ArrayList<Message>();
    /**
     * The list the adapter shows; reloadMessages clears and refills it, and appendMessage adds to
     * it.
     */
    private List<Message> messages = new ArrayList<Message>();
    private MessageListAdapter adapter;
    /**
     * Cleared once a request for older history returns nothing, so the no-more toast shows only
     * once.
     */
    private boolean hasMore = true;
    /**
     * 0 means the arguments carry a Session; any other value means they carry a target user id and
     * name.
     */
    private int comeFrom = 0;
    /**
     * Holds the message id, not a time, of the newest message from someone other than the current
     * account, as found by findLastPeerMessageTime; saved on destroy only when positive.
     */
    private long lastMessageTime;
    /**
     * True only until the first poll has run, which is the only poll that shows a loading message.
     */
    private boolean firstLoad = true;
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
    /**
     * Kept up to date by the adapter's scroll callback; decides whether a poll result scrolls the
     * list to the end.
     */
    private boolean atBottom = false;

    /**
     * what 0 means the keyboard opened, with arg1 as the height it took; what 1 means it closed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            ViewGroup.LayoutParams lp = listView.getLayoutParams();
            switch (msg.what)
            {
                case 0:// 键盘弹出
                    // For example a 1920 pixel screen with an 800 pixel keyboard gives the list
                    // 1120 pixels, and the selection moves to the end so the newest message stays
                    // visible.
                    lp.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    listView.setLayoutParams(lp);
                    listView.setSelection(messages.size());
                    break;
                case 1:// 键盘隐藏
                    // arg1 is always 0 for this case, so the list takes the full screen height
                    // again.
                    lp.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    listView.setLayoutParams(lp);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed()
    {
        // The trimmed text is saved even when it is empty, so restoreDraft finds whatever was last
        // left in the box.
        String draft = replyEdit.getText().toString().trim();
        if (session != null)
        {
            AppPreferences.getInstance().getMessageStore().saveSessionDraft(mContext, session.getSessionId(), draft);
        }
        goBack();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Drops resize messages still queued, so a height worked out for the old orientation is
        // not applied after the change.
        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Persists the last peer message id for the session, then stops the poll timer so no more
        // requests are posted.
        if (session != null && lastMessageTime > 0)
        {
            AppPreferences.getInstance().getMessageStore().saveCurrentId(mContext, session.getSessionId(), lastMessageTime);
        }
        scheduler.shutdownNow();
    }

    @Override
    protected void onInitData()
    {
        if (getArguments() != null)
        {
            // Chooses between the two ways of opening the chat; with no arguments comeFrom stays 0
            // and session stays null.
            comeFrom = getArguments().getInt("comeFrom");
            if (comeFrom == 0)
            {
                session = getArguments().getParcelable("session");
            } else
            {
                toUserId = getArguments().getString("toUserId");
                toUserName = getArguments().getString("toUserName");
            }
        }
        setIsSameLayoutBetweenLandAndPort(false);
        adapter = new MessageListAdapter(mContext, messages)
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Counts as the bottom when at most one row is hidden below, e.g. first 10 plus 8
                // visible is 18, which is at least 19 - 1 with 19 rows.
                atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        };
    }

    @Override
    protected void onInitRequest()
    {
        super.onInitRequest();
        // Starts polling after 10 ms and then every 3 seconds. Each tick posts to the handler, so
        // requestMessages and firstLoad are touched only on the handler's thread, and only the
        // first call asks for the loading message.
        scheduler.scheduleAtFixedRate(new Runnable()
        {

            @Override
            public void run()
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        requestMessages(firstLoad);
                        if (firstLoad)
                        {
                            firstLoad = false;
                        }
                    }
                });
            }
        }, 10, 3 * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onInitTitle(boolean hasTitle)
    {
        // Always shows a title whatever hasTitle says, and wires the return button to
        // onBackPressed so the draft is saved.
        super.onInitTitle(true);
        mTitleLayout.setReturnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        updateTitle();
    }

    @Override
    protected View onInitView(View rootView)
    {
        // Registers for resize events, inflates the content and injects the annotated fields;
        // initChatView needs those fields injected before it runs.
        mFragmentBaseView.setOnResizeListener(this);
        View contentView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_message_list_no_voice"), null);
        ViewInjector.inject(this, contentView);
        initChatView();
        return contentView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh)
    {
        // A height-only change is taken as the keyboard in portrait. Shrinking sends message 0
        // with the lost height, and growing sends message 1. For example a change from 1920 to
        // 1120 sends 0 with arg1 800.
        if (w == oldw)
        {
            android.os.Message msg = new android.os.Message();
            if (h < oldh)
            {// 键盘弹出
                msg.what = 0;
                msg.arg1 = oldh - h;
            } else
            {// 键盘隐藏
                msg.what = 1;
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }

        // A width-only change follows the same rule using widths, which covers the keyboard in
        // landscape.
        if (h == oldh)
        {
            android.os.Message msg = new android.os.Message();
            if (w < oldw)
            {// 键盘弹出
                msg.what = 0;
                msg.arg1 = oldw - w;
            } else
            {// 键盘隐藏
                msg.what = 1;
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void loadMoreMessages()
    {
        // Asks for messages older than the oldest loaded one, with id 0 when nothing is loaded
        // yet; the local list hides the field of the same name.
        long beforeMessageId = 0;
        if (!historyMessages.isEmpty())
        {
            beforeMessageId = historyMessages.get(0).getMessageId();
        }
        List<Message> messages = ChatDatabase.getInstance(mContext).getMessageHistory(mCorePlatform.getCurrentAccount(mContext), session, beforeMessageId);
        if (messages != null && !messages.isEmpty())
        {
            // position is the index of the last prepended row, so the view keeps the user's place;
            // for example 20 older rows give position 19.
            int position = messages.size() - 1;
            historyMessages.addAll(0, messages);
            reloadMessages(false, true, false, position);
        } else
        {
            // An empty result turns off hasMore and ends the load-more state, but only the first
            // time.
            if (hasMore)
            {
                hasMore = false;
                ToastUtils.show(mContext, getResString("MessageDetailFragment_no_more_message"));
                onLoadComplete(false, 0);
            }
        }
    }

    private void restoreDraft()
    {
        if (session != null)
        {
            // Puts a saved non-empty draft for this session back into the reply box.
            String draft = AppPreferences.getInstance().getMessageStore().getSessionDraft(mContext, session.getSessionId());
            if (!TextUtils.isEmpty(draft))
            {
                replyEdit.setText(draft);
            }
        }
    }

    private void updateAdapterSession()
    {
        if (session != null)
        {
            adapter.setSession(session);
        }
    }

    private void updateEmptyView()
    {
        // Shows the placeholder when nothing is displayed, and hides it without freeing its space
        // otherwise.
        if (messages == null || messages.isEmpty())
        {
            noContentLayout.setVisibility(View.VISIBLE);
        } else
        {
            noContentLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void sendMessage()
    {
        Account account = mCorePlatform.getCurrentAccount(mContext);
        String content = replyEdit.getText().toString().trim();
        // Rejects empty text and text over 1000 characters with a toast; with no current account
        // nothing happens and the text stays in the box.
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.show(mContext, getResString("MessageDetailFragment_2"));
        } else if (content.length() > 1000)
        {
            ToastUtils.show(mContext, getResString("MessageDetailFragment_length_limit"));
        } else if (account != null)
        {
            // The box is cleared first, and the new local message then goes to sendToServer, whose
            // callbacks show it with each status.
            replyEdit.setText("");
            Message message = createMessage(account);
            message.setContent(content);
            sendToServer(mCorePlatform.getCurrentAccount(mContext), message);
        }
    }



    private void initChatView()
    {
        replyEdit.setHint(getResString("lib_reply_subject"));
        // Pull-to-refresh is off and only more() does any work, so the list's top loader only
        // pages in older history.
        listView.setRefreshEnable(false);
        // Resend and long press come from sent rows; a click opens the message in
        // BigBitmapFragment.
        adapter.setListener(new MessageListAdapter.MessageActionListener()
        {
            @Override
            public void onMessageResend(final Message message)
            {
                resendMessage(message);
            }

            @Override
            public void onMessageLongPress(final Message message)
            {
                showDeleteDialog(message);
            }

            @Override
            public void onMessageClick(Message message)
            {
                if (message != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("imageMessage", message);
                    switchFragment(BigBitmapFragment.class, bundle);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setTipsText(getResString("lib_evdavan_refresh_tips"));
        listView.setHasMore(hasMore);
        listView.setSelection(messages.size());

        listView.setOnRefreshListener(new ChatListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void more()
            {
                loadMoreMessages();
            }
        });
        // Any scroll of the list hides the keyboard.
        listView.setScrollListener(new ChatListView.IScrollListener()
        {
            @Override
            public void onScroll()
            {
                hiddenInputKeyboard();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sendMessage();
            }
        });
        // The draft and the empty view are restored last, once the adapter and listeners are in
        // place.
        restoreDraft();
        updateEmptyView();
    }

    private void updateTitle()
    {
        // Prefers the session's other user name; without a session it falls back to toUserName
        // when that is set.
        if (session != null)
        {
            mTitleLayout.setTitle(session.getToUserName());
        } else
        {
            if (!TextUtils.isEmpty(toUserName))
            {
                mTitleLayout.setTitle(toUserName);
            }
        }
    }

    private void appendMessage(Message message)
    {
        // contains uses Message.equals, so a message that is already listed, such as one changing
        // status, is not added twice.
        if (!messages.contains(message))
        {
            messages.add(message);
        }
        updateAdapterSession();
        // Setting the adapter again and selecting past the last index scrolls the list to the
        // newest message.
        listView.setAdapter(adapter);
        listView.setSelection(messages.size());
        updateEmptyView();
        updateTitle();
    }

    private void showDeleteDialog(final Message message)
    {
        // status 1: sending failed
        if (message != null && message.getStatus() == 1)
        {
            showConfirmDialog(getResString("MessageDetailFragment_1"), new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    messages.remove(message);
                    ChatDatabase.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
                    onLoadComplete(false, 0);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void resendMessage(final Message message)
    {
        // A resend needs status 1, a login and a current account. It only goes out when the
        // message's sender is the current account.
        if (message != null && message.getStatus() == 1 && LoginChecker.getInstance(mContext).isLoggedIn())
        {
            Account account = mCorePlatform.getCurrentAccount(mContext);
            // Ids are compared as numbers, so the sender must match the current user exactly.
            if (account != null && message.getSenderId() == account.getUserId())
            {
                sendToServer(account, message);
            }
        }
    }

    /**
     * Builds a pending local message for the current account with status -1 and the session id
     * when there is a session. applySendResult later relies on the id being negative to delete
     * this local copy from the database.
     */
    private Message createMessage(Account account)
    {
        Message message = new Message();
        if (session != null)
        {
            message.setSessionId(session.getSessionId());
        }
        message.setMessageId(-System.currentTimeMillis()); // use the negative number as the temporary id.
        message.setNickname(account.getNick());
        message.setUserId(account.getUserId());
        message.setFromUserId(account.getUserId());
        message.setAvatar(account.getAvatar());
        message.setStatus(-1);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    /**
     * Does nothing without an account or a session. isRefresh also ends the list's loading state
     * through onLoadComplete, passing smooth and position on.
     */
    private void reloadMessages(boolean reloadHistory, boolean isRefresh, boolean smooth, int position)
    {
        Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account == null || session == null)
        {
            return;
        }
        messages.clear();
        // With reloadHistory the history is first replaced by the newest page from the database,
        // the one before id 0.
        if (reloadHistory)
        {
            updateAdapterSession();
            historyMessages.clear();
            List<Message> msgs = ChatDatabase.getInstance(mContext).getMessageHistory(account, session, 0);
            if (msgs != null)
            {
                historyMessages.addAll(msgs);
            }
        }
        // Shown order is history first, then the session's stored messages.
        messages.addAll(historyMessages);
        List<Message> msgs = ChatDatabase.getInstance(mContext).getSessionMessages(account, session);
        if (msgs != null)
        {
            messages.addAll(msgs);
        }
        adapter.notifyDataSetChanged();
        if (isRefresh)
        {
            onLoadComplete(smooth, position);
        }
    }

    /**
     * smooth ends the refresh state and jumps to the end; otherwise it ends the load-more state
     * and moves to position, where 0 means no jump.
     */
    private void onLoadComplete(boolean smooth, int position)
    {
        listView.setHasMore(hasMore);
        if (smooth)
        {
            listView.onRefreshComplete();
            listView.setSelection(messages.size());
        } else
        {
            listView.onGetMoreComplete();
            if (position != 0)
            {
                listView.setSelection(position);
            }
        }
        updateEmptyView();
    }

    private void requestMessages(boolean showAnimation)
    {
        // Without a current account no request is made, so polling ticks do nothing.
        final Account account = mCorePlatform.getCurrentAccount(mContext);
        if (account == null)
        {
            return;
        }

        NetworkTask.Builder builder = new NetworkTask.Builder();
        if (showAnimation)
        {
            builder.setLoadingMessage(getResString("MessageDetailFragment_3"));
        }
        // The callable runs inside NetworkExecutor and may set session, so the callback and later
        // polls see the fetched session.
        NetworkTask networkTask = builder.setCallback(new LoadMessagesCallback(account))
                .setCallable(new NetworkExecutor.NetworkCallable()
                {
                    @Override
                    public NetworkResponse2 onExecuteEvdavanNetworkInterface()
                    {
                        // When opened for a user rather than a session, fetch the session first.
                        ApiClient client = new ApiClient(mContext);
                        if (comeFrom != 0)
                        {
                            NetworkResponse2<Session> response = client.getSession(account, toUserId);
                            // A nonzero code returns that response without fetching messages,
                            // which leaves session null.
                            if (response.getCode() == 0)
                            {
                                session = response.getData();
                            } else
                            {
                                return response;
                            }
                        }
                        // hasMessages false means nothing is stored for this session yet, so the
                        // first page asks for 300 messages instead of 20.
                        boolean storeFully = ChatDatabase.getInstance(mContext).hasMessages(account, session);
                        if (!storeFully)
                        {
                            return client.getMessages(account, 0, session.getSessionId(), 300);
                        } else
                        {
                            return client.getMessages(account, 0, session.getSessionId(), 20);
                        }
                    }
                }).build();
        NetworkExecutor.getInstance().execute(mContext, networkTask);
    }

    private void sendToServer(final Account account, final Message message)
    {
        NetworkTask networkTask = new NetworkTask.Builder().setCallback(new SendMessageCallback(message)).setCallable(new NetworkExecutor.NetworkCallable()
        {
            @Override
            public NetworkResponse2 onExecuteEvdavanNetworkInterface()
            {
                ApiClient client = new ApiClient(mContext);
                // Without a session the text goes to toUserId, and applySendResult then reads the
                // response data as a Session; with a session it is a reply inside it.
                if (session == null)
                {
                    return client.sendMessage(account, toUserId, message.getContent());
                } else
                {
                    return client.replyMessage(account, session.getSessionId(), message.getContent());
                }
            }
        }).build();
        NetworkExecutor.getInstance().execute(mContext, networkTask);
    }

    /**
     * Sets the status and, with a session, upserts the session and saves the message only for sent
     * (0) or failed (1), not for sending (2). A sent message also becomes the session's last
     * message. The message is always appended to the shown list afterwards.
     */
    private void updateMessageStatus(int status, Message message)
    {
        message.setStatus(status);
        if (session != null)
        {
            ChatDatabase.getInstance(mContext).upsertSession(mCorePlatform.getCurrentAccount(mContext), session);
            if (status == 0 || status == 1)
            {
                ChatDatabase.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }
            if (status == 0)
            {
                session.setLastMessage(message);
                ChatDatabase.getInstance(mContext).updateSessionLastMessage(mCorePlatform.getCurrentAccount(mContext), session, message);
            }
        }
        appendMessage(message);
    }

    /**
     * Copies the server's values onto the local message object so that the shown row and the saved
     * row carry the server id.
     */
    private void applySendResult(NetworkResponse2 response, Message message)
    {
        Message lastMessage;
        if (session == null)
        {
            // With no session the response data is the new Session and its last message is used;
            // otherwise the data is the message itself.
            session = (Session) response.getData();
            lastMessage = session.getLastMessage();
        } else
        {
            lastMessage = (Message) response.getData();
        }
        if (lastMessage != null)
        {
            // A negative id means the message may be saved under its temporary id, for example
            // after an earlier failed try, so that copy is deleted before the server id replaces
            // it.
            if(message.getMessageId() < 0)
            {
                ChatDatabase.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
            }
            message.setMessageId(lastMessage.getMessageId());
            message.setSessionId(session.getSessionId());
            message.setContent(lastMessage.getContent());
            message.setTime(lastMessage.getTime());
            message.setUserId(lastMessage.getUserId());
        }
    }

    /**
     * Handles poll results for the account captured when the request was built.
     */
    private class LoadMessagesCallback extends NetworkExecutor.NetworkCallback
    {
        private Account account;

        private LoadMessagesCallback(Account account)
        {
            this.account = account;
        }

        @Override
        public void onSuccess(final NetworkResponse2 response)
        {
            super.onSuccess(response);
            // Upserts the session first, since it may have just been fetched by the callable.
            ChatDatabase.getInstance(mContext).upsertSession(account, session);
            // Does nothing more when every fetched message is already shown.
            if (!messages.containsAll((List<?>) response.getData()))
            {
                // A copy of the shown list, so doInBackground compares against a fixed list while
                // messages may still change.
                final List<Message> shown = new ArrayList<Message>(messages);
                new BaseTask<Void, Void, List<Message>>()
                {

                    @Override
                    protected List<Message> doInBackground(Void... params)
                    {
                        // Saves every fetched message and updates lastMessageTime, then keeps only
                        // those not already shown.
                        storeMessages(account, response);
                        List<Message> list = (List<Message>) response.getData();
                        List<Message> need = new ArrayList<Message>();
                        for (Message msg : list)
                        {
                            if (!shown.contains(msg))
                            {
                                need.add(msg);
                            }
                        }
                        return need;
                    }

                    @Override
                    protected void onPostExecute(List<Message> result)
                    {
                        super.onPostExecute(result);
                        historyMessages.addAll(result);
                        // Only when the user is at the bottom does the rebuild end the loading
                        // state and jump to the newest message; otherwise the rebuild leaves the
                        // scroll position alone.
                        if (atBottom)
                        {
                            reloadMessages(false, true, true, 0);
                        } else
                        {
                            reloadMessages(false, false, true, 0);
                        }
                        if (session.isHasNewMessage())
                        {
                            // Clears the session's new-message flag in the database once its
                            // messages are loaded.
                            ChatDatabase.getInstance(mContext).updateSessionHasNewMessage(mCorePlatform.getCurrentAccount(mContext), session, false);
                        }
                    }
                }.execute(new Void[0]);
            }
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // Hides the placeholder while a load runs.
            noContentLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onNetworkError()
        {
            super.onNetworkError();
            onLoadFailed();
        }

        @Override
        public void onStopLoading()
        {
            super.onStopLoading();
            onLoadFailed();
        }

        @Override
        public void onNoNetwork()
        {
            super.onNoNetwork();
            onLoadFailed();
        }

        @Override
        public void onFail(NetworkResponse2 response)
        {
            // Code 11101 ends loading as a normal completion; any other failure code goes through
            // onLoadFailed.
            if (response.getCode() == 11101)
            {
                onLoadComplete(true, 0);
            } else
            {
                onLoadFailed();
            }
        }

        @Override
        public boolean isShowError(NetworkResponse2 response)
        {
            // Only code 11101 defers to the base class to decide; every other code shows its
            // error.
            switch (response.getCode())
            {
                case 11101:
                    return super.isShowError(response);
            }
            return true;
        }

        private void onLoadFailed()
        {
            // Without a session nothing can be shown, so the screen closes itself after 500 ms;
            // otherwise the list just leaves its loading state.
            if (session == null)
            {
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        goBack();
                    }
                }, 500);
            } else
            {
                onLoadComplete(true, 0);
            }
        }

        /**
         * Saves only non-empty results. It is synchronized on this callback object.
         */
        private synchronized void storeMessages(Account account, NetworkResponse2 response)
        {
            List<Message> data = (List<Message>) response.getData();
            if (data != null && !data.isEmpty())
            {
                ChatDatabase.getInstance(mContext).saveMessages(account, data);
                lastMessageTime = findLastPeerMessageTime(account, data);
            }
        }

        /**
         * Scans from the end and returns the id of the first message the account did not send. For
         * example ids 5 (peer), 6 (me), 7 (me) give 5. It returns 0 when every message is the
         * account's own.
         */
        private long findLastPeerMessageTime(Account account, List<Message> messages)
        {
            for (int i = messages.size() - 1; i >= 0; i--)
            {
                Message m = messages.get(i);
                if (m.getSenderId() != account.getUserId())
                {
                    return m.getMessageId();
                }
            }
            return 0;
        }
    }

    /**
     * Moves one message through its statuses: 2 when the request starts, 1 on a failure, stop or
     * lack of network, and 0 after success.
     */
    private class SendMessageCallback extends NetworkExecutor.NetworkCallback
    {
        private Message message;

        private SendMessageCallback(Message message)
        {
            this.message = message;
        }

        @Override
        public void onStart()
        {
            super.onStart();
            updateMessageStatus(2, message);
        }

        @Override
        public void onStopLoading()
        {
            super.onStopLoading();
            updateMessageStatus(1, message);
        }

        @Override
        public void onNoNetwork()
        {
            super.onNoNetwork();
            updateMessageStatus(1, message);
        }

        @Override
        public void onNetworkError()
        {
            super.onNetworkError();
            updateMessageStatus(1, message);
        }

        @Override
        public void onSuccess(NetworkResponse2 response)
        {
            super.onSuccess(response);
            ToastUtils.show(mContext, getResString("MessageDetailFragment_4"));
            // applySendResult runs before updateMessageStatus, so the row saved as sent carries
            // the server id and session.
            applySendResult(response, message);
            updateMessageStatus(0, message);
        }

        @Override
        public void onFail(NetworkResponse2 response)
        {
            super.onFail(response);
            updateMessageStatus(1, message);
        }
    }

}
