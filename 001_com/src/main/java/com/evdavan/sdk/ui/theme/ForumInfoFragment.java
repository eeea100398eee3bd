/*
 * Shows a user's profile: avatar, name, how they became a friend, recently played games and, from
 * the forum, user group, activity times and a credit list. onInitData takes the user id from the
 * arguments, and a passed friend overrides it. When an account is signed in, onResume loads
 * credits and binds user details. Forum data comes from the profile cached in SessionManager for
 * the signed-in user, or else from UserInfoTask. User details come from the passed friend, the
 * signed-in account or FriendLoadTask. These paths overwrite the shared fields userId, friend,
 * friendSource, forumProfile, credits and recentGames, and comparing userId with the signed-in id
 * decides which links appear.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdavan.pay.util.EventReporter;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.CreditInfo;
import com.evdavan.sdk.bean.ForumProfile;
import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.manager.NotificationManager;
import com.evdavan.sdk.manager.SessionManager;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ImageLoader;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ApiTask;
import com.evdavan.sdk.ui.BaseAsyncTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.theme2.GameAdapter;
import com.evdavan.sdk.ui.view.CustomHorizontalView;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.PermissionUtils;
import com.evdavan.sdk.util.PermissionUtils.PermissionCallback;
import com.evdavan.sdk.util.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumInfoFragment extends BaseFragment {

	@ViewMapping(str_ID = "lib_recent_play_game_textview", type = "id")
	private TextView recentPlayGameText;
	@ViewMapping(str_ID = "lib_forum_information", type = "id")
	private TextView forumInfoText;
	@ViewMapping(str_ID = "lib_forum_user_group_tag", type = "id")
	private TextView userGroupTagText;
	@ViewMapping(str_ID = "lib_forum_register_time_tag", type = "id")
	private TextView registerTimeTag;
	@ViewMapping(str_ID = "lib_forum_online_time_tag", type = "id")
	private TextView onlineTimeTag;
	@ViewMapping(str_ID = "lib_forum_lastvisit_time_tag", type = "id")
	private TextView lastVisitTimeTag;
	@ViewMapping(str_ID = "lib_forum_lastpublish_time_tag", type = "id")
	private TextView lastPublishTimeTag;
	@ViewMapping(str_ID = "lib_forum_person_avatar", type = "id")
	private ImageView avatarImage;
	@ViewMapping(str_ID = "lib_forum_name", type = "id")
	private TextView nameText;
	@ViewMapping(str_ID = "lib_send_message", type = "id")
	private TextView sendMessageText;
	@ViewMapping(str_ID = "lib_forum_usergroup", type = "id")
	private TextView userGroupText;
	@ViewMapping(str_ID = "lib_forum_register_time", type = "id")
	private TextView registerTimeText;
	@ViewMapping(str_ID = "lib_forum_online_time", type = "id")
	private TextView onlineTimeText;
	@ViewMapping(str_ID = "lib_forum_lastvisit_time", type = "id")
	private TextView lastVisitTimeText;
	@ViewMapping(str_ID = "lib_forum_lastpublish_time", type = "id")
	private TextView lastPublishTimeText;
	@ViewMapping(str_ID = "lib_my_collection", type = "id")
	private TextView myCollectionText;
	@ViewMapping(str_ID = "lib_my_theme", type = "id")
	private TextView myThemeText;
	@ViewMapping(str_ID = "lib_personal_layout", type = "id")
	private LinearLayout personalLayout;
	@ViewMapping(str_ID = "lib_credit_list", type = "id")
	private ListView creditList;
	@ViewMapping(str_ID = "game_layout", type = "id")
	private View gameLayout;
	@ViewMapping(str_ID = "lib_recent_play_game_layout", type = "id")
	private CustomHorizontalView recentGameLayout;
	@ViewMapping(str_ID = "source_layout", type = "id")
	private View sourceLayout;
	@ViewMapping(str_ID = "source_msg", type = "id")
	private TextView sourceMsg;
	@ViewMapping(str_ID = "source_mark", type = "id")
	private ImageView sourceMark;
	/**
	 * Id of the profile shown; it is compared with the signed-in account's id to decide
	 * own-profile behaviour.
	 */
	private long userId;
	private ForumProfile forumProfile;
	private Account currentAccount;
	private ArrayList<CreditInfo> credits;
	private ScrollView scrollView;
	private Friend friend;
	/**
	 * -1 means no friend source, which hides the source row; other values pick the source icon in
	 * bindSource.
	 */
	private int friendSource = -1;
	private List<Game> recentGames;
	private GameAdapter gameAdapter;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen width changes on rotation, so the send button's visibility and the name width
		// derived from it are recalculated.
		updateSendButton();
	}

	@Override
	protected void onInitData() {
		if (getArguments() != null) {
			// Bundle.getLong returns 0 when uid is absent.
			userId = getArguments().getLong("uid");
			if (getArguments().containsKey("friendSource")) {
				friendSource = getArguments().getInt("friendSource");
			}
			if (getArguments().containsKey("friend")) {
				// A passed friend takes precedence over uid for the id shown.
				Friend friend = getArguments().getParcelable("friend");
				this.friend = friend;
				if (friend != null) {
					userId = friend.getUid();
				}
			}
		}
		// Read once here; onResume fetches the account again, so this copy only steers the send
		// button and personalLayout.
		currentAccount = mCorePlatform.getCurrentAccount(mContext);
	}

	@Override
	protected void onInitTitle(boolean hasTitle) {
		// Forces a title bar whatever the caller passed.
		super.onInitTitle(true);
		mTitleLayout.setTitle(getResString("ForumInfoFragment_1"));
	}

	@Override
	protected View onInitView(View view) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		scrollView = (ScrollView) inflater.inflate(
				getResLayoutId("lib_fragment_forum_info"), null);
		// Fields must be injected before setupViews touches them.
		ViewInjector.inject(this, scrollView);
		setupViews();
		return scrollView;
	}

	@Override
	protected void onInitViewData() {
		userGroupTagText.setText(getResString("lib_user_group"));
		sendMessageText.setText(getResString("lib_send_message"));
		recentPlayGameText
				.setText(getResString("lib_recent_play_game"));
		forumInfoText.setText(getResString("lib_forum_information"));
		myCollectionText.setText(getResString("lib_my_collections"));
		myThemeText.setText(getResString("lib_my_themes"));
		registerTimeTag.setText(getResString("lib_register_time"));
		onlineTimeTag.setText(getResString("lib_online_time"));
		lastVisitTimeTag.setText(getResString("lib_last_visit"));
		lastPublishTimeTag.setText(getResString("lib_last_publish"));
	}

	@Override
	public void onResume() {
		super.onResume();

		Account account = mCorePlatform.getCurrentAccount(mContext);
		// With no signed-in account nothing is loaded, and the views keep their layout defaults.
		if (account == null) {
			return;
		}

		// Runs on every resume, so returning from another screen refreshes both credits and user
		// details.
		loadCredits(account);
		loadFriendDetails(account);
	}

	private void adjustNameWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Reserves 180dp for the rest of the row. At 3x density that is about 540px, which leaves
		// 540px for the names on a 1080px-wide screen.
		int barWidth = DensityUtil.dpToPx(mContext, 180);
		int nameWidth = metrics.widthPixels - barWidth;
		nameText.setMaxWidth(nameWidth);
		sourceMsg.setMaxWidth(nameWidth);
	}

	private void openChat() {
		// Chat needs a loaded friend, so without one the click does nothing. The chat screen opens
		// only after the permission callback reports success.
		if (friend != null) {
			PermissionUtils.requestPermission(mContext, false,
					new PermissionCallback() {
						@Override
						public void onPermissionResult(boolean hasPermission) {
							if (hasPermission) {
								// The uid is passed as a string, e.g. 12345 becomes "12345".
								Intent intent = ActivityContainer.createIntent(
										mContext, "" + friend.getUid(),
										friend.getNick());
								startActivity(intent);
							}
						}
					});
		}
	}

	private void bindFriend() {
		// Overwrites userId and friendSource with the friend's own values, so later own-profile
		// checks use the friend's id.
		friendSource = friend.getSource();
		userId = friend.getUid();
		if (!TextUtils.isEmpty(friend.getAvatar())) {
			ImageLoader.getInstance(mContext).loadHeadImage(avatarImage,
					friend.getAvatar());
		}
		nameText.setText(friend.getNick());
		bindSource();
		recentGames = friend.getUserGames();
		bindGames();
	}

	private void bindSource() {
		// friend is read only when the source isn't -1. bindAccount always sets -1 first, so of
		// the two callers only bindFriend reaches the switch. Sources 1 and 2 share an icon, and
		// any value outside 0 to 4 gets the game icon.
		if (friendSource == -1) {
			sourceLayout.setVisibility(View.GONE);
		} else {
			sourceLayout.setVisibility(View.VISIBLE);
			switch (friendSource) {
			case 0:
				sourceMark.setImageResource(getResDrawableId("lib_nickname"));
				break;
			case 1:
				sourceMark.setImageResource(getResDrawableId("lib_mail_list_normal"));
				break;
			case 2:
				sourceMark.setImageResource(getResDrawableId("lib_mail_list_normal"));
				break;
			case 3:
				sourceMark.setImageResource(getResDrawableId("lib_address_book"));
				break;
			case 4:
				sourceMark.setImageResource(getResDrawableId("lib_weibo_logo_normal"));
				break;
			default:
				sourceMark
						.setImageResource(getResDrawableId("lib_source_from_game"));
				break;
			}
			sourceMsg.setText(friend.getSourceMsg());
		}
	}

	private void bindGames() {
		// A null or empty list hides the whole games section. A new adapter is built on each call,
		// so repeated binds replace the list rather than append to it.
		if (recentGames != null && !recentGames.isEmpty()) {
			gameLayout.setVisibility(View.VISIBLE);
			gameAdapter = new GameAdapter(getActivity(), recentGames);
			recentGameLayout.setAdapter(gameAdapter);
			recentGameLayout.refreshLayout(false);
		} else {
			gameLayout.setVisibility(View.GONE);
		}
	}

	private void bindCredits() {
		// Task results can arrive after the fragment has left its activity; binding is skipped
		// then.
		if (getActivity() == null) {
			return;
		}
		// credits must already be set from forumProfile, because the adapter reads that field
		// directly.
		if (forumProfile != null) {
			creditList.setVisibility(View.VISIBLE);
			nameText.setText(forumProfile.getName());
			userGroupText.setText(forumProfile.getUserGroup());
			lastPublishTimeText.setText(forumProfile.getLastPublishTime());
			lastVisitTimeText.setText(forumProfile.getLastVisitTime());
			// The online time is formatted into the ForumInfoFragment_3 resource string.
			onlineTimeText.setText(String.format(
					getResString("ForumInfoFragment_3"),
					forumProfile.getOnlineTime()));
			registerTimeText.setText(forumProfile.getRegisterTime());
			CreditAdapter adapter = new CreditAdapter();
			creditList.setAdapter(adapter);
			this.scrollToTop(scrollView);
		} else {
			creditList.setVisibility(View.GONE);
		}
	}

	private void loadUserInfo() {
		// Fetches the forum profile only for a logged-in session; otherwise the credit list keeps
		// its current state.
		if (LoginChecker.getInstance(mContext).isLoggedIn()) {
			new UserInfoTask().execute();
		}
	}

	/**
	 * Reads the fragment's credits field on every call, so replacing credits changes what a later
	 * redraw shows.
	 */
	private class CreditAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return credits.size();
		}

		@Override
		public Object getItem(int position) {
			return credits.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CreditViewHolder holder = null;
			// On first use, inflates the row and keeps its two text views in a holder; recycled
			// rows get the holder back from their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						ForumInfoFragment.this.getResId("lib_credit_list_item",
								"layout"), null);
				holder = new CreditViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(ForumInfoFragment.this.getResId(
								"lib_credit_name", "id"));
				holder.creditText = (TextView) convertView
						.findViewById(ForumInfoFragment.this.getResId(
								"lib_forum_credit", "id"));
				convertView.setTag(holder);
			} else {
				holder = (CreditViewHolder) convertView.getTag();
			}
			CreditInfo creditInfo = credits.get(position);
			holder.nameText.setText(creditInfo.getName());
			holder.creditText.setText(Integer.toString(creditInfo.getCredit()));
			return convertView;
		}

		class CreditViewHolder {
			private TextView nameText;
			private TextView creditText;
		}
	}

	private void onSendMessage() {
		openChat();
	}

	private void updateSendButton() {
		// Hidden on the signed-in user's own profile or when no account was read; INVISIBLE keeps
		// its space in the layout.
		if (currentAccount == null || userId == currentAccount.getUserId()) {
			sendMessageText.setVisibility(View.INVISIBLE);
		} else {
			sendMessageText.setVisibility(View.VISIBLE);
			adjustNameWidth();
		}
	}

	private class UserInfoTask extends BaseAsyncTask {

		protected ApiResult fetchUserInfo(Object... params) {
			// Uses userId as it is when the task runs, not when it was created.
			return new ApiClient(mContext).getForumProfile(userId);
		}

		@Override
		protected void onSuccess(ApiResult result) {
			// A null result clears forumProfile but leaves the views as they were.
			forumProfile = (ForumProfile) result.getData();
			if (forumProfile != null) {
				Account account = mCorePlatform.getCurrentAccount(mContext);
				// Cache the profile only when it belongs to the signed-in user
				if (account != null && userId == account.getUserId()) {
					SessionManager.getInstance().setForumProfile(forumProfile);
				}
				credits = forumProfile.getCredits();
				bindCredits();
			}
		}

		private UserInfoTask() {
			super(ForumInfoFragment.this.mContext,
					ForumInfoFragment.this.getResString("ForumInfoFragment_4"));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchUserInfo(params);
		}
	}

	private void bindAccount(Account account) {
		// The account is the user's own, so no friend source is shown.
		friendSource = -1;
		if (!TextUtils.isEmpty(account.getAvatar())) {
			ImageLoader.getInstance(mContext).loadHeadImage(avatarImage,
					account.getAvatar());
		}
		nameText.setText(account.getNick());
		bindSource();
		recentGames = account.getUserGames();
		bindGames();
	}

	private class FriendLoadTask extends ApiTask {
		private Account account;
		private long friendUid;

		private FriendLoadTask(Account account, long friendUid) {
			super(ForumInfoFragment.this.mContext, "", false);
			this.account = account;
			this.friendUid = friendUid;
		}

		protected NetworkResponse2<?> fetchFriend(Object... params) {
			ApiClient client = new ApiClient(mContext);
			return client.getFriend(account, friendUid);
		}

		@Override
		protected void onSuccess2(NetworkResponse2<?> response) {
			// Replaces friend with the fetched one and binds it, which also resets userId and
			// friendSource from it.
			friend = (Friend) response.getData();
			if (friend != null) {
				bindFriend();
				// Keep the stored account's game list in sync with the fetched data
				if (account != null && friend.getUid() == account.getUserId()) {
					account.setUserGames(friend.getUserGames());
					NotificationManager.getInstance().saveAccount(mContext,
							account);
					NotificationManager.getInstance().updateAccount(account);
				}
			}
		}

		@Override
		protected void onFailure(NetworkResponse2<?> response) {
			// For another user's profile, falls back to the forum name if a profile has loaded.
			// Games are rebound from whatever recentGames already holds.
			if (forumProfile != null && account != null
					&& userId != account.getUserId()) {
				nameText.setText(forumProfile.getName());
			}
			bindGames();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchFriend(params);
		}
	}

	private void loadCredits(Account account) {
		// Prefers an already loaded profile, then the session's cached profile when viewing
		// oneself, and otherwise fetches it. For example, opening another user's profile always
		// starts UserInfoTask on the first resume.
		if (forumProfile == null) {
			if (userId == account.getUserId()) {
				forumProfile = SessionManager.getInstance().getForumProfile();
				if (forumProfile != null) {
					credits = forumProfile.getCredits();
					bindCredits();
				} else {
					loadUserInfo();
				}
			} else {
				loadUserInfo();
			}
		} else {
			credits = forumProfile.getCredits();
			bindCredits();
		}
	}

	private void setupViews() {
		bindGames();
		// Another user's profile hides the personal links to one's own collections and themes.
		if (currentAccount != null && userId != currentAccount.getUserId()) {
			personalLayout.setVisibility(View.GONE);
		}
		updateSendButton();
		myCollectionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(PersonCollectionFragment.class, null);
			}
		});
		myThemeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFragment(PersonSubjectFragment.class, null);
			}
		});
		sendMessageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the send-message click with the common parameters plus type 2 before
				// opening chat.
				HashMap<String, String> map = ResourceUtil.getCommonParams(mContext);
				map.put("type", "2");
				EventReporter.getInstance().report(mContext, 1, "sendMessage", map);
				onSendMessage();
			}
		});
		this.scrollToTop(scrollView);
	}

	private void loadFriendDetails(Account account) {
		// A passed friend is bound without a network call, and is treated as the account when its
		// uid is the signed-in user's.
		if (friend != null) {
			if (friend.getUid() == account.getUserId()) {
				bindAccount(account);
			} else {
				bindFriend();
			}
		} else {
			// Shows the account's own data at once. FriendLoadTask then fetches the user by id
			// when checkLogin passes, and its success rebinds the views.
			if (userId == account.getUserId()) {
				bindAccount(account);
			}
			if (LoginChecker.getInstance(mContext).checkLogin(false)) {
				new FriendLoadTask(account, userId).execute();
			}
		}
	}
}
