package com.evdavan.sdk.manager;

import android.content.Context;

import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.ForumAccount;
import com.evdavan.sdk.bean.ForumProfile;
import com.evdavan.sdk.net.ApiClient;

/** The user's forum session: the forum account (sections) and profile, and whether the list must reload. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private ForumProfile forumProfile;
    private volatile boolean refreshNeeded;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public ForumAccount getForumAccount(Context context) {
        return AppPreferences.getInstance().getForumStore().getForumAccount(context);
    }

    /** Logs in to the forum (worker thread) and stores the account on success. */
    public ApiResult<ForumAccount> requestForumAccount(Context context) {
        ApiResult<ForumAccount> result = new ApiClient(context).getForumAccount();
        if (result.getCode() == 0 && result.getData() != null) {
            AppPreferences.getInstance().getForumStore().saveForumAccount(context, result.getData());
        }
        return result;
    }

    public ForumProfile getForumProfile() { return forumProfile; }
    public void setForumProfile(ForumProfile forumProfile) { this.forumProfile = forumProfile; }
    public boolean isRefreshNeeded() { return refreshNeeded; }
    public void setRefreshNeeded(boolean refreshNeeded) { this.refreshNeeded = refreshNeeded; }
}
