/*
 * Runs a chat screen for one conversation: it shows stored and newly synced messages, sends text
 * and image messages, and adjusts the list height when the keyboard opens. onInitData reads the
 * arguments and builds the adapter, onInitView injects the views and binds listeners, and
 * onInitRequest starts a 3-second poll that runs syncSession on the handler thread. SyncCallback
 * saves server messages on a background task, adds unseen ones to messages, and refreshMessageList
 * rebuilds shownMessages from messages plus the session's stored messages. Each send creates a
 * Message with a temporary negative id; SendCallback moves it through statuses via
 * updateMessageStatus, and the sending flag pauses polling meanwhile.
 */
package com.evdavan.sdk.ui.message;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.PhotoBean;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.cache.Cache;
import com.evdavan.sdk.db.ChatDatabase;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme.BigBitmapFragment;
import com.evdavan.sdk.ui.theme.PhotoSelector;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the resize listener of the base view in onInitView, so keyboard-driven size
 * changes reach onResize.
 */
public class MessageListFragment extends BaseFragment implements ResizeLayout.OnResizeListener {
	private static final String TAG = MessageListFragment.class.getSimpleName();
	
	/**
	 * Views annotated with layout ids for ViewInjector.inject, which runs in onInitView;
	 * bindListeners uses them right after that call.
	 */
	@ViewMapping(str_ID="lib_no_content_layout", type="id") private View emptyView;
	@ViewMapping(str_ID="lib_message_listview", type="id") private ChatListView listView;
	@ViewMapping(str_ID="lib_message_send", type="id") private Button sendButton;
	@ViewMapping(str_ID="lib_reply_edit", type="id") private EditTextWithClearButton replyEdit;
	/**
	 * Created in onInitData over shownMessages, so the list shows whatever shownMessages holds
	 * after notifyDataSetChanged.
	 */
	private MessageListAdapter adapter;
	
	/**
	 * Comes from the arguments when comeFrom is 0; otherwise syncSession's callable assigns it
	 * from getSession, and applySendResult can replace it. Many methods return early while it is
	 * null.
	 */
	private Session session;
	
	// Params
	private String toUserId;
	/**
	 * Used as the title only while session is still null (see updateTitle).
	 */
	private String toUserName;
	/**
	 * Id of the newest message from another user in the last synced batch; onDestroy saves it only
	 * when it is above 0.
	 */
	private long lastMessageId;
	
	/**
	 * History pages from the database plus messages received by sync; loadMoreMessages inserts
	 * older pages at index 0, so element 0 is the reference for the next page.
	 */
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Rebuilt by refreshMessageList as messages followed by getSessionMessages; appendMessage also
	 * adds messages being sent.
	 */
	private List<Message> shownMessages = new ArrayList<Message>();
	/**
	 * Set to false the first time a history page comes back empty, so the "no more" toast shows
	 * once.
	 */
	private boolean hasMore = true;
	
	/**
	 * 0 means a session was passed in; any other value means only toUserId/toUserName were passed
	 * and the session is fetched per poll.
	 */
	private int comeFrom = 0;

	/**
	 * Makes only the first poll show a loading message; the poll clears it after that tick.
	 */
	private boolean needRefresh = true;
	/**
	 * Kept current by the adapter's onScroll override; SyncCallback uses it to decide whether a
	 * refresh scrolls to the end.
	 */
	private boolean atBottom = false;
	/**
	 * Only posts work to uiHandler; shutdownNow in onDestroy stops the polling.
	 */
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
	/**
	 * True while a send has status 2; poll ticks skip syncing meanwhile.
	 */
	private boolean sending = false;
	
	/**
	 * Created with no Looper argument, so it uses the looper of the thread that constructs the
	 * fragment. onResize sends what 0 when the view shrinks (arg1 is the shrink amount) and what 1
	 * otherwise.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			switch (msg.what)
			{
			case 0://键盘弹起
				// For a 1920 px display and an 800 px shrink the list becomes 1120 px tall, then
				// it jumps to the last message so it stays above the keyboard.
				params.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
				listView.setLayoutParams(params);
				listView.setSelection(shownMessages.size());
				break;
			case 1://键盘收回
				// onResize always sends arg1 = 0 here, so the list gets the full display height
				// back.
				params.height = mContext.getResources().getDisplayMetrics().heightPixels - msg.arg1;
				listView.setLayoutParams(params);
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photos is the list returned by getPhotos in onInitData, so its size reflects what the
		// selector just added; the last entry is the newest pick and opens in the preview.
		mPhotoSelector.onPhotoResult(requestCode, data);
		if(photos.size()!=0){
			sendImageFromPath(((PhotoBean) mPhotoSelector.getPhotos().get(photos.size()-1)).getPath());
		}
	}

	@Override
	public void onBackPressed() {
		String content = replyEdit.getText().toString().trim();
		if (session != null) {
			AppPreferences.getInstance().getMessageStore().saveSessionDraft(mContext, session.getSessionId(), content);
		}
		goBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		uiHandler.removeCallbacks(null);
		// Drops any resize messages still queued so heights computed for the old orientation are
		// not applied.
		uiHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Remembers the last peer message id per session, then stops the poll so no more ticks
		// reach uiHandler.
		if (session != null && lastMessageId > 0) {
			AppPreferences.getInstance().getMessageStore().saveCurrentId(mContext, session.getSessionId(), lastMessageId);
		}
		scheduler.shutdownNow();
	}

	private ArrayList<PhotoBean> photos;
	@Override
	protected void onFragmentResult(Bundle arguments) {
		// Reads the same "imageMessage" key that sendImageFromPath and onMessageClick put in the
		// bundle, and sends that message with the current account.
		super.onFragmentResult(arguments);
		if (arguments != null) {
			Message imageMessage = arguments.getParcelable("imageMessage");
			if (imageMessage != null) {
				sendImageMessage(mCorePlatform.getCurrentAccount(mContext), imageMessage);
			}
		}
	}

	@Override
	protected void onInitData() {
		if (getArguments() != null) {
			comeFrom = getArguments().getInt("comeFrom");
			if (comeFrom == 0) {// 从消息列表过来的
				session = getArguments().getParcelable("session");
			} else {
				// 从好友关系进来的，想要跟他聊天
				toUserId = getArguments().getString("toUserId");
				toUserName = getArguments().getString("toUserName");
			}
		}
		setIsSameLayoutBetweenLandAndPort(false);
		adapter  = new  MessageListAdapter(mContext, shownMessages){
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				super.onScroll(arg0, firstVisibleItem, visibleItemCount,
						totalItemCount);
				// 如果底部的消息可见说明是拉到底部了
				if (firstVisibleItem + visibleItemCount >= totalItemCount -1) {
					atBottom = true;
				} else {
					atBottom = false;
				}
			}
		};
		mPhotoSelector = new PhotoSelector(mContext);
		photos = mPhotoSelector.getPhotos();
	}

	@Override
	protected void onInitRequest() {
		super.onInitRequest();

		// First tick after 10 ms, then every 3000 ms. The pool thread only posts, so syncSession
		// and the flag checks run on uiHandler's thread.
		scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (sending) return;
						syncSession(needRefresh);
						if (needRefresh) {
							needRefresh = false;
						}
					}
				});
			}
		}, 10L , 3000L, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onInitTitle(boolean m_bCompatible) {
		// Always passes true, whatever argument it receives. The right button opens the album, and
		// the picked photo comes back through onActivityResult.
		super.onInitTitle(true);
		mTitleLayout.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitleLayout.setRightTextViewDrawable(getResDrawableId("lib_button_chatmessage_selector"));
		mTitleLayout.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhotoSelector.requestPhoto(PhotoSelector.PhotoSource.LAUNCH_ALBUM);
			}
		});
		updateTitle();
	}

	@Override
	protected View onInitView(View layout) {
		// bindListeners relies on the adapter made in onInitData and on the views injected just
		// before it, so this order must hold.
		mFragmentBaseView.setOnResizeListener(this);
		View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_message_list"), null);
		ViewInjector.inject(this, view);
		initHint();
		bindListeners();		
		return view;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		// Only changes where one dimension stays the same are handled. Height 1800 to 1000 at the
		// same width sends what 0 with arg1 800. When nothing changes, both blocks send what 1.
		if (w == oldw) {
			android.os.Message message = new android.os.Message();
			if (h < oldh) {
				message.what = 0;
				message.arg1 = oldh - h;
				uiHandler.sendMessage(message);
			} else {
				message.what = 1;
				message.arg1 = 0;
				uiHandler.sendMessage(message);
			}
		}
		if (h == oldh) {
			android.os.Message message = new android.os.Message();
			if (w < oldw) {
				message.what = 0;
				message.arg1 = oldw - w;
				uiHandler.sendMessage(message);
			} else {
				message.what = 1;
				message.arg1 = 0;
				uiHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onResume() {
		// Refreshes the title because session may have been set while the fragment was not shown.
		super.onResume();
		updateTitle();
	}

	private void bindListeners() {
		// Pull-to-refresh is off; the "more" callback pages older messages from the database, and
		// scrolling hides the keyboard.
		listView.setRefreshEnable(false);
		adapter.setListener(new MessageListAdapter.MessageActionListener() {
			@Override
			public void onMessageResend(Message message) {
				retryMessage(message);
			}
			
			@Override
			public void onMessageLongPress(Message message) {
				confirmDeleteMessage(message);
			}
			
			@Override
			public void onMessageClick(Message message) {
				if (message != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("imageMessage", message);
					switchFragment(BigBitmapFragment.class, bundle);
				}
			}
		});
		listView.setAdapter(adapter);
		// The adapter is also the scroll listener, so its onScroll override keeps atBottom
		// current.
		listView.setOnScrollListener(adapter);
		listView.setTipsText(getResString("lib_evdavan_refresh_tips"));
		listView.setHasMore(hasMore);
		listView.setSelection(shownMessages.size());
		listView.setOnRefreshListener(new ChatListView.RefreshListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void more() {
				loadMoreMessages();
			}
		});
		listView.setScrollListener(new ChatListView.IScrollListener() {
			@Override
			public void onScroll() {
				hiddenInputKeyboard();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage();
			}
		});
		replyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					sendButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.GONE);
				}
			}
		});
		// Runs after the TextWatcher is attached, so a restored draft also makes the send button
		// visible.
		restoreDraft();
		updateEmptyView();
	}

	/**
	 * Rejects input that is empty after trimming or longer than 1000 characters. The box is
	 * cleared only when an account exists; otherwise the text stays and nothing is sent.
	 */
	private void sendTextMessage() {
		Account account = mCorePlatform.getCurrentAccount(mContext);
		String content = replyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(mContext, getResString("MessageDetailFragment_2"));
			return ;
		}
		if (content.length() > 1000) {
			ToastUtils.show(mContext, getResString("MessageDetailFragment_length_limit"));
			return;
		}
		if (account != null) {
			replyEdit.setText("");
			Message message = createMessage(account);
			message.setContent(content);
			sendMessageToServer(mCorePlatform.getCurrentAccount(mContext), message);
		}
	}
	
	/**
	 * Uses the id of the oldest loaded message as the reference, or 0 when none is loaded. With 20
	 * older messages, count is 19, so finishLoading selects the last row of the new page and the
	 * view stays near where the user was.
	 */
	private void loadMoreMessages() {
		long referenceMessageId = 0;
		if (!messages.isEmpty()) {
			referenceMessageId = messages.get(0).getMessageId();
		}
		List<Message> moreMessages = ChatDatabase.getInstance(mContext).getMessageHistory(mCorePlatform.getCurrentAccount(mContext), session, referenceMessageId);
		if (moreMessages != null && !moreMessages.isEmpty()) {
			final int count = moreMessages.size() - 1;
			messages.addAll(0, moreMessages);
			refreshMessageList(false, true, false, count);
		} else {
			if (hasMore) {
				hasMore = false;
				ToastUtils.show(mContext, getResString("MessageDetailFragment_no_more_message"));
				finishLoading(false, 0);
			}
		}
	}

	private void restoreDraft() {
		if (session != null) {
			String draft = AppPreferences.getInstance().getMessageStore().getSessionDraft(mContext, session.getSessionId());
			if (!TextUtils.isEmpty(draft)) {
				replyEdit.setText(draft);
			}
		}
	}

	private void updateAdapterSession() {
		if (session != null) {
			adapter.setSession(session);
		}
	}

	private void updateEmptyView() {
		if (shownMessages == null || shownMessages.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets the input box hint from a string resource.
	 */
	private void initHint() {
		replyEdit.setHint(getResString("lib_reply_subject"));
	}

	/**
	 * A session of type 2 is titled by its subject, other sessions by the peer's name; before a
	 * session exists, a non-empty toUserName is used.
	 */
	private void updateTitle() {
		if (session != null) {
			if (session.getSessionType() == 2) {
				mTitleLayout.setTitle(session.getSubject());
			} else {
				mTitleLayout.setTitle(session.getToUserName());
			}
		} else {
			if (!TextUtils.isEmpty(toUserName)) {
				mTitleLayout.setTitle(toUserName);
			}
		}
	}

	private void appendMessage(Message message) {
		// updateMessageStatus calls this on every status change of the same object (2, then 0 or
		// 1), so the contains check stops it from being added twice.
		if (!shownMessages.contains(message)) {
			shownMessages.add(message);
		}
		updateAdapterSession();
		listView.setAdapter(adapter);
		listView.setSelection(shownMessages.size());
		updateEmptyView();
		updateTitle();
	}

	private void retryMessage(final Message message) {
		// Only messages with status 1, which SendCallback sets on any failure, can be resent, and
		// only when logged in. Type 0 is resent as text, type 2 as an image, and other types are
		// ignored.
		if (message != null && message.getStatus() == 1) {
			if (!LoginChecker.getInstance(mContext).isLoggedIn()) {
				return;
			}
			Account account = mCorePlatform.getCurrentAccount(mContext);
			if (account != null) {
				if (message.getType() == 0) {
					sendMessageToServer(account, message);
				} else if (message.getType() == 2) {
					sendImageMessage(account, message);
				}
			}
		}
	}

	private void confirmDeleteMessage(final Message message) {
		// Only failed messages can be deleted; confirming removes the message from the visible
		// list and from the database.
		if (message != null && message.getStatus() == 1) {
			showConfirmDialog(getResString("MessageDetailFragment_1"), 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shownMessages.remove(message);
							ChatDatabase.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
							finishLoading(false, 0);
							adapter.notifyDataSetChanged();
					}});
		}
	}
	
	/**
	 * The account must not be null. The id is the negative current time, and applySendResult
	 * treats any id below 0 as not yet confirmed by the server. Status starts at -1 until
	 * SendCallback.onStart sets 2.
	 */
	private Message createMessage(Account account) {
		Message message = new Message();
		if (session != null) {
			message.setSessionId(session.getSessionId());
		}
		message.setMessageId(-System.currentTimeMillis());
		message.setNick(account.getNick());
		message.setFromUserId(account.getUserId());
		message.setAvatar(account.getAvatar());
		message.setStatus(-1);
		message.setCreateTime(System.currentTimeMillis());
		return message;
	}

	private void sendMessageToServer(final Account account, final Message message) {
		// Without a session the text goes to toUserId as a new conversation; with one it is a
		// reply. SendCallback drives the message's status either way.
		NetworkTask task = new NetworkTask.Builder()
		.setCallback(new SendCallback(message))
		.setCallable(new NetworkExecutor.NetworkCallable() {
			@Override
			public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
				ApiClient apiClient = new ApiClient(mContext);
				if (session == null) {
					return apiClient.sendMessage(account, toUserId, message.getContent());
				}
				return apiClient.replyMessage(account, session.getSessionId(), message.getContent());
			}
		}).build();
		NetworkExecutor.getInstance().execute(mContext, task);
	}

	private void sendImageMessage(final Account account, final Message message) {
		// Progress restarts at 0 for retries. The listener stores each progress value on the
		// message and redraws the list so the row can show it.
		message.setProgress(0);
		NetworkTask task = new NetworkTask.Builder()
		.setCallback(new SendCallback(message))
		.setCallable(new NetworkExecutor.NetworkCallable() {
			@Override
			public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
				ApiClient apiClient = new ApiClient(mContext);
				apiClient.setDownloadListener(new ImageLoader.ResultCallback() {
					@Override
					public void onResult(int progress) {
						Logger2.debug(TAG, "progress:" + progress);
						message.setProgress(progress);
						adapter.notifyDataSetChanged();
					}
				});
				if (session == null) {
					return apiClient.sendMediaMessage(account, toUserId, message.getContent(), message);
				}
				return apiClient.sendMediaReply(account, session.getSessionId(), message.getContent(),  0, 2);
			}
		}).build();
		NetworkExecutor.getInstance().execute(mContext, task);
	}

	/**
	 * When isReload is true, messages is first replaced by the newest database page. When
	 * isLastPage is true, finishLoading(isAdapterRefresh, count) runs afterwards. Without an
	 * account or session it does nothing, so nothing is rebuilt.
	 */
	private void refreshMessageList(boolean isReload, boolean isLastPage, boolean isAdapterRefresh, int count) {
		Account account = mCorePlatform.getCurrentAccount(mContext);
		if (account == null || session == null) {
			return;
		}
		shownMessages.clear();
		if (isReload) {
			updateAdapterSession();
			messages.clear();
			List<Message> moreMessages = ChatDatabase.getInstance(mContext).getMessageHistory(account, session, 0L);
			if (moreMessages != null) {
				messages.addAll(moreMessages);
			}
		}
		shownMessages.addAll(messages);
		List<Message> sessionMessages = 
				ChatDatabase.getInstance(mContext).getSessionMessages(account, session);
		if (sessionMessages != null) {
			shownMessages.addAll(sessionMessages);
		}
		adapter.notifyDataSetChanged();
		if (isLastPage) {
			finishLoading(isAdapterRefresh, count);
		}
	}

	/**
	 * The parameter hides the field of the same name. true ends a refresh and scrolls to the end;
	 * false ends a "more" load and selects messageIndex unless it is 0, which leaves the position
	 * as it is.
	 */
	private void finishLoading(boolean atBottom, int messageIndex) {
		listView.setHasMore(hasMore);
		if (atBottom) {
			listView.onRefreshComplete();
			listView.setSelection(shownMessages.size());
		} else {
			listView.onGetMoreComplete();
			if (messageIndex != 0) {
				listView.setSelection(messageIndex);
			}
		}
		updateEmptyView();
	}

	/**
	 * The callable runs through NetworkExecutor. When comeFrom is not 0 it fetches the session for
	 * toUserId on every poll and returns any non-zero response code so SyncCallback.onFail handles
	 * it. It asks for 300 messages when nothing is stored for the session yet and 50 otherwise.
	 */
	private void syncSession(boolean showloading) {
		final Account account = mCorePlatform.getCurrentAccount(mContext);
		if (account == null) {
			return;
		}
		NetworkTask.Builder builder = new NetworkTask.Builder();
		if (showloading) {
			builder.setLoadingMessage(getResString("MessageDetailFragment_3"));
		}
		NetworkTask task = builder
		.setCallback(new SyncCallback(account))
		.setCallable(new NetworkExecutor.NetworkCallable() {
			@Override
			public NetworkResponse2 onExecuteEvdavanNetworkInterface() {
				ApiClient apiClient = new ApiClient(mContext);
				if (comeFrom != 0) {
					NetworkResponse2 response = apiClient.getSession(account, toUserId);
					if (response.getCode() == 0) {
						session = (Session) response.getResult();
					} else {
						return response;
					}
				}
				if (!ChatDatabase.getInstance(mContext).hasMessages(account, session)) {
					return apiClient.getMessages(account, 0L, session.getSessionId(), 300);
				} else {
					return apiClient.getMessages(account, 0L, session.getSessionId(), 50);
				}
			}
		}).build();
		NetworkExecutor.getInstance().execute(mContext, task, false);
	}

	/**
	 * Stores the session on every change but saves the message only for status 0 or 1, not for the
	 * in-flight status 2. Status 0 also makes it the session's last message. The sending flag
	 * follows status 2.
	 */
	private void updateMessageStatus(int status, final Message message) {
		message.setStatus(status);
		if (session != null) {
			ChatDatabase.getInstance(mContext).upsertSession(mCorePlatform.getCurrentAccount(mContext), session);
			if (status == 0 || status == 1) {
				ChatDatabase.getInstance(mContext).saveMessage(mCorePlatform.getCurrentAccount(mContext), message);
			}
			if (status == 0) {
				session.setLastMessage(message);
				ChatDatabase.getInstance(mContext).updateSessionLastMessage(mCorePlatform.getCurrentAccount(mContext), session, message);
			}
		}
		appendMessage(message);
		if (status == 2) {
			sending = true;
		} else {
			sending = false;
		}
	}

	/**
	 * A reply returns a Message; a response holding a Session (a first message that created the
	 * session) gives the session's last message. A row saved earlier under the temporary negative
	 * id, for example after a failed attempt, is deleted before the message takes the server id.
	 */
	private void applySendResult(NetworkResponse2 response, Message message) {
		Message result = null;
		if (session != null && !(response.getResult() instanceof Session)) {
			result = (Message) response.getResult();
		} else {
			session = (Session) response.getResult();
			result = session.getLastMessage();
		}
		if (result != null) {
			if (message.getMessageId() < 0) {
				ChatDatabase.getInstance(mContext).deleteMessage(mCorePlatform.getCurrentAccount(mContext), message);
			}
			message.setMessageId(result.getMessageId());
			message.setSessionId(session.getSessionId());
			message.setContent(result.getContent());
			message.setCreateTime(result.getCreateTime());
			message.setType(result.getType());
		}
	}
    
    /**
     * Builds a type-2 message and opens the preview with the file path; onFragmentResult later
     * receives the message under the same "imageMessage" key.
     */
    private void sendImageFromPath(String bitmapPath) {
    	Message message = createMessage(mCorePlatform.getCurrentAccount(mContext));
		message.setType(2);
		Bundle arg = new Bundle();
		arg.putString("BITMAP_PATH", bitmapPath);
		arg.putParcelable("imageMessage", message);
		switchFragment(BigBitmapFragment.class, arg);
    }
	
	private class SyncCallback extends NetworkExecutor.NetworkCallback {
		private Account account;
		
		private SyncCallback(Account account) {
			super();
			this.account = account;
		}
		
		@Override
		public boolean isShowError(NetworkResponse2 response) {
			if (response.getCode() != 11101) {
				return true;
			} else {
				return super.isShowError(response);
			}
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(final NetworkResponse2 response) {
			super.onSuccess(response);
			ChatDatabase.getInstance(mContext).upsertSession(account, session);
			new BaseTask() {
				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					List<Message> serverMessages = (List<Message>) result;
					List<Message> newMessages = new ArrayList<Message>();
					for (Message m : serverMessages) {
						// Only messages not already displayed are added, matched with
						// contains(). storeMessages still saves every message received.
						if (!shownMessages.contains(m)) {
							newMessages.add(m);
						}
					}
					messages.addAll(newMessages);
					// When not at the bottom, isLastPage is false, so finishLoading is skipped and
					// the user's scroll position is kept.
					if (atBottom) {
						refreshMessageList(false, true, true, 0);
					} else {
						refreshMessageList(false, false, true, 0);
					}
					if (session.isHasNewMessage()) {
						ChatDatabase.getInstance(mContext).updateSessionHasNewMessage(mCorePlatform.getCurrentAccount(mContext), session, false);
					}
					if (session.isHasNewMessage()) {
						ChatDatabase.getInstance(mContext).updateSessionHasNewMessage(mCorePlatform.getCurrentAccount(mContext), session, false);
					}
				}
				@Override
				protected Object doInBackground(Object[] params) {
					return loadNewMessages((Void[]) params);
				}
				
				protected List<Message> loadNewMessages(Void... params) {
					storeMessages(account, response);
					return (List<Message>) response.getResult();
				}
			}.execute(new Void[0]);
		}
		
		@Override
		public void onFail(NetworkResponse2 response) {
			// Code 11101 only ends the loading state; other codes go through handleLoadFailure.
			if (response.getCode() == 11101) {
				finishLoading(true, 0);
			} else {
				handleLoadFailure();
			}
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			handleLoadFailure();
		}
		
		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			handleLoadFailure();
		}

		@Override
		public void onStopLoading() {
			super.onStopLoading();
			handleLoadFailure();
		}
		
		/**
		 * With no session yet (getSession failed), the screen closes after 500 ms. Otherwise
		 * loading just ends and the list stays.
		 */
		private void handleLoadFailure() {
			if (session == null) {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						goBack();
					}
				}, 500L);
			} else {
				finishLoading(true, 0);
			}
		}

		/**
		 * Saves every received message; a null or empty batch leaves lastMessageId unchanged.
		 */
		private synchronized void storeMessages(Account account, NetworkResponse2 response) {
			List<Message> serverMessages = (List<Message>) response.getResult();
			if (serverMessages != null && !serverMessages.isEmpty()) {
				ChatDatabase.getInstance(mContext).saveMessages(account, serverMessages);
				lastMessageId = findLastPeerMessageId(account, serverMessages);
			}
		}

		/**
		 * Scans from the end for the first message not sent by the account. For [peer 10, self 11,
		 * self 12] it returns 10; if every message is from the account it returns 0, which
		 * onDestroy skips.
		 */
		private long findLastPeerMessageId(Account account, List<Message> serverMessages) {
			long referId = 0;
			for (int i = serverMessages.size() - 1; i >= 0; i --) {
				Message m = serverMessages.get(i);
				if (m.getFromUserId() != account.getUserId()) {
					referId = m.getMessageId();
					break;
				}
			}
			return referId;
		}
	}
	
	/**
	 * Maps send results to statuses: onStart sets 2, onSuccess sets 0, and every failure path sets
	 * 1.
	 */
	private class SendCallback extends NetworkExecutor.NetworkCallback {
		private Message message;
		
		private SendCallback(Message message) {
			super();
			this.message = message;
		}

		@Override
		public void onStart() {
			super.onStart();
			updateMessageStatus(2, message);
		}
		
		@Override
		public void onSuccess(NetworkResponse2 response) {
			super.onSuccess(response);
			ToastUtils.show(mContext, getResString("MessageDetailFragment_4"));
			String key = null;
			if (message.getType() == 2) {
				// The cached copy is found by the temporary id and the local file is deleted while
				// getContent() still holds the local path. Both must happen before applySendResult
				// overwrites these fields.
				key = Cache.getInstance(mContext).getCache(Cache.CacheType.TYPE_LARGE_IMAGE).getPath("image", String.valueOf(message.getMessageId())+"true");
				ImageLoader.getInstance(mContext).deleteFile(message.getContent());
			}
			applySendResult(response, message);
			if (message.getType() == 2) {
				// Re-caches the image with the key looked up under the temporary id, now that the
				// message carries the server id and content.
				ImageLoader.getInstance(mContext).cacheMessageImage(message, key);
			}
			// Runs after applySendResult, so the saved row and the session's last message use the
			// server id.
			updateMessageStatus(0, message);
		}
		
		@Override
		public void onFail(final NetworkResponse2 response) {
			super.onFail(response);
			updateMessageStatus(1, message);
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			updateMessageStatus(1, message);
		}

		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			updateMessageStatus(1, message);
		}

		@Override
		public void onStopLoading() {
			super.onStopLoading();
			updateMessageStatus(1, message);
		}
	}
}
