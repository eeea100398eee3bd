/*
 * Persists SDK settings in Android SharedPreferences through one eagerly created singleton.
 * App-wide values (app identity, third-party keys, QR account settings, consent flags, login
 * option config, web view config) live in one shared file, while country codes and the last login
 * user id each have a separate file. Per-user values go through two lazily created inner stores,
 * MessageStore and ForumStore. These look up the current account on every call and open a
 * pay-provider preferences file whose name embeds that account's user id; with no current account
 * they return null, false or -1 and write nothing. Getters and setters pair by key, so a value
 * read back is whatever the matching save last wrote.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.pay.storage.PayPreferencesProvider;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.ForumAccount;
import com.evdavan.sdk.bean.InitConfig2;
import com.evdavan.sdk.util.LoginOptionCodec;
import com.evdavan.sdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Central store for SDK settings. App-wide values live in the "evdavan_preference_app_info" file.
 * Per-user values go through the pay preferences provider, in files named after the current
 * account's user id.
 */
public class AppPreferences {
    /**
     * Created at class load, so getInstance needs no locking; only the two inner stores below are
     * created lazily.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();
    private MessageStore messageStore;
    private ForumStore forumStore;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the AppPreferences instance so concurrent first calls create exactly one
     * MessageStore; later calls return that same object.
     */
    public synchronized MessageStore getMessageStore() {
        if (messageStore == null) {
            messageStore = new MessageStore();
        }
        return messageStore;
    }

    /**
     * Same lock-guarded lazy creation as getMessageStore, with its own field.
     */
    public synchronized ForumStore getForumStore() {
        if (forumStore == null) {
            forumStore = new ForumStore();
        }
        return forumStore;
    }

    /**
     * Non-static inner class, so its methods can call the outer getPayPreferences. The forum
     * account goes into a per-user file, while the forum script name goes into one app-wide file
     * shared by all users.
     */
    public class ForumStore {
        /**
         * Builds the per-user file name: user id 42 gives "forumAccount_42". The entry inside that
         * file is always "forumAccount".
         */
        private String forumAccountKey(long id) {
            return String.format("forumAccount_%d", id);
        }

        /**
         * Removes only the current user's entry and leaves other users' files untouched. With no
         * current account it does nothing.
         */
        public void clearForumAccount(Context context) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, forumAccountKey(account.getUserId()));
            prefs.edit().remove("forumAccount").commit();
        }

        /**
         * Stores the account as Gson JSON under "forumAccount". A null account or a missing
         * current user is ignored rather than clearing the entry, so removal needs
         * clearForumAccount.
         */
        public void saveForumAccount(Context context, ForumAccount forumAccount) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null || forumAccount == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, forumAccountKey(account.getUserId()));
            Gson gson = new Gson();
            String json = gson.toJson(forumAccount);
            prefs.edit().putString("forumAccount", json).commit();
        }

        /**
         * 保存论坛js名称
         */
        public void saveForumJsName(Context context, String url) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(getForumJsPrefsName(), Context.MODE_PRIVATE);
            // Keeps only the text after the last slash: "a/b/forum_v2.js" gives "forum_v2.js".
            // With no slash, lastIndexOf is -1, so the whole url is kept; a trailing slash stores
            // an empty name. The url must not be null.
            String jsName = url.substring(url.lastIndexOf("/") + 1);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("forumJsName", jsName);
            editor.commit();
        }

        /**
         * Reads back what saveForumAccount wrote for the current user. With no account, or no
         * stored entry, the result is null, because Gson turns the empty default string into null.
         */
        public ForumAccount getForumAccount(Context context) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return null;
            }
            SharedPreferences prefs = getPayPreferences(context, forumAccountKey(account.getUserId()));
            Gson gson = new Gson();
            String json = prefs.getString("forumAccount", "");
            return gson.fromJson(json, new TypeToken<ForumAccount>() {
            }.getType());
        }

        /**
         * 论坛JS名称是否发生变化
         */
        public boolean isForumJsNameChanged(Context context, String url) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(getForumJsPrefsName(), Context.MODE_PRIVATE);
            // Extracts the name exactly as saveForumJsName does, so the two compare like for like.
            String jsName = url.substring(url.lastIndexOf("/") + 1);
            String currentJsName = preferences.getString("forumJsName", "");
            // An empty extracted name never counts as a change, so a url ending in a slash returns
            // false. Any other difference from the stored name returns true, including when
            // nothing has been stored yet.
            return !TextUtils.isEmpty(jsName) && !jsName.equals(currentJsName);
        }


        /**
         * The one file name used by both forum script methods; it is not tied to any user.
         */
        private String getForumJsPrefsName() {
            return "forumJS";
        }

    }

    /**
     * Per-user message state. Its synchronized methods lock the MessageStore instance, which is a
     * different monitor from the one guarding getMessageStore. The new-message flags and the tip
     * time share one file per user, drafts use another, and each user and session type pair gets
     * its own latest-id file.
     */
    public class MessageStore {
        /**
         * User 42 gives "message_42", which holds newMessageState, systemNewMessageState and
         * newMessageTipTime.
         */
        private String messageKey(long id) {
            return String.format("message_%d", id);
        }

        /**
         * One file per user; each draft inside it is keyed by its session id written as a decimal
         * string.
         */
        private String draftKey(long id) {
            return String.format("preference_session_draft_%d", id);
        }

        /**
         * False both when there is no current account and when the flag was never written.
         */
        public synchronized boolean hasSystemNewMessage(Context context) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return false;
            }
            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));
            return prefs.getBoolean("systemNewMessageState", false);
        }

        /**
         * Both ids go into the file name: user 42 and type 3 give
         * "preference_message_new_mark_42_3", so each session type keeps its own current_id.
         */
        private String newMarkKey(long userId, long sessionType) {
            return String.format("preference_message_new_mark_%d_%d", userId, sessionType);
        }

        /**
         * 获得最近一次通知时间
         *
         * @return 若没有通知过返回-1
         */
        public synchronized long getNewMessageTipTime(Context context) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return -1;
            }
            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));
            // -1 is returned both for a missing account and for a user who was never notified, so
            // callers cannot tell the two apart.
            return prefs.getLong("newMessageTipTime", -1);
        }


        /**
         * 是否有新消息
         */
        public synchronized boolean hasNewMessage(Context context) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return false;
            }

            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));
            return prefs.getBoolean("newMessageState", false);
        }

        /**
         * 保存最近一次通知时间
         */
        public synchronized void saveNewMessageTipTime(Context context, long messageTipTime) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));
            // Overwrites unconditionally. commit writes synchronously, so a following
            // getNewMessageTipTime sees the new value.
            prefs.edit().putLong("newMessageTipTime", messageTipTime).commit();
        }


        /**
         * 保存系统消息(公告)是否有更新
         */
        public synchronized void setSystemNewMessage(Context context, boolean isNew) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));

            // hasSystemNewMessage locks the same MessageStore monitor; Java allows this because
            // the lock is reentrant. The write happens only when the value actually changes.
            if (isNew != hasSystemNewMessage(context)) {
                prefs.edit().putBoolean("systemNewMessageState", isNew).commit();
            }
            // Runs whenever a current account exists, even if the flag was already equal, so every
            // call triggers a refresh. setNewMessage has no such refresh.
            NotificationManager.getInstance().refresh();
        }

        public synchronized void setNewMessage(Context context, boolean isNew) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, messageKey(account.getUserId()));
            // Skips the disk commit when the stored flag already matches.
            if (isNew != hasNewMessage(context)) {
                prefs.edit().putBoolean("newMessageState", isNew).commit();
            }
        }

        /**
         * Returns null when there is no current account, but an empty string when that session
         * simply has no draft.
         */
        public String getSessionDraft(Context context, long id) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return null;
            }
            SharedPreferences prefs = getPayPreferences(context, draftKey(account.getUserId()));
            return prefs.getString(Long.toString(id), "");
        }

        public void saveSessionDraft(Context context, long id, String draft) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account == null) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, draftKey(account.getUserId()));
            // Under SharedPreferences rules, a null draft removes the key, after which
            // getSessionDraft returns the empty default.
            prefs.edit().putString(Long.toString(id), draft).commit();
        }

        /**
         * 记录当前最新的一条id
         */
        public void saveCurrentId(Context context, long type, long currentId) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            // A zero type or a zero id is treated as invalid and not stored, so a saved current_id
            // is never 0.
            if (account == null || type == 0 || currentId == 0) {
                return;
            }
            SharedPreferences prefs = getPayPreferences(context, newMarkKey(account.getUserId(), type));
            prefs.edit().putLong("current_id", currentId).commit();
        }
    }

    public String getWeixinAppId(Context context) {
        // Null when never saved. saveWeixinAppId never writes an empty value, so any stored id is
        // non-empty.
        return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getString(
                "evdavan_preference_weixin_app_id", null);
    }

    public String getSinaAppKey(Context context) {
        // The default is the string "-1", not null, so a null check on the result never detects
        // the unsaved case.
        return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getString(
                "evdavan_preference_sina_app_key", "-1");
    }

    public int getQrAccountPlatform(Context context) {
        // When login is unsupported, the stored value is ignored and 0 is returned. Since 0 is
        // also the default when nothing was saved, 0 means unavailable either way.
        if (CorePlatform.getInstance().isLoginSupported()) {
            return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getInt(
                    "evdavan_preference_QR_code_account_platform", 0);
        }
        return 0;
    }

    public int getQrAccountAppId(Context context) {
        // Gated the same way as getQrAccountPlatform.
        if (CorePlatform.getInstance().isLoginSupported()) {
            return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getInt(
                    "evdavan_preference_QR_code_account_app_id", 0);
        }
        return 0;
    }

    public int[] getLoginOptionConfig(Context context) {
        String v = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getString(
                "KEY_LOGIN_OPTION_CONFIG", "");
        // An absent or empty entry gives null rather than an empty array.
        if (StringUtils.isEmpty(v)) {
            return null;
        }
        // Reads back the string written by LoginOptionCodec.encode in saveLoginOptionConfig,
        // passing it first through decodeString and then decode to get the int array.
        return LoginOptionCodec.decode(LoginOptionCodec.decodeString(v));
    }

    /**
     * 获取上一次成功登录的userID
     */
    public Long getLastLoginUserId(Context context) {
        // Uses its own "lastLoginAccount" file rather than the app info file. It returns 0 when no
        // login was recorded, boxed into a non-null Long.
        SharedPreferences sp = context.getSharedPreferences("lastLoginAccount",
                Context.MODE_PRIVATE);
        return sp.getLong("lastLoginUserID", 0);
    }

    public boolean isUserTermsAccepted(Context context) {
        return context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE)
                .getBoolean("user_terms_status", false);
    }

    public boolean isThirdLoginProtocolAccepted(Context context) {
        return context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE)
                .getBoolean("third_login_protocol_status", false);
    }

    /**
     * False until saveActivated writes true. That save uses apply, so the new value is visible in
     * memory at once but reaches disk later.
     */
    public boolean isActivated(Context context) {
        return context.getSharedPreferences(
                "evdavan_preference_app_info", Context.MODE_PRIVATE).getBoolean(
                "evdavan_activated", false);
    }

    public boolean isClipboardAgreed(Context context) {
        return context.getSharedPreferences(
                "evdavan_preference_app_info", Context.MODE_PRIVATE).getBoolean(
                "evdavan_agree_clipboard", false);
    }

    /**
     * Every per-user read and write in both inner stores goes through here. The second argument is
     * the computed file name, such as "message_42".
     */
    public SharedPreferences getPayPreferences(Context context, String publicKey) {
        PayPreferencesProvider provider = PayPreferencesProvider.getInstance();
        return provider.getPreferences(context, publicKey);
    }

    public void saveCountryCodes(Context context, ArrayList<CountryCode> countryCodes) {
        // Null input is ignored, so any previously saved list is kept.
        if (context == null || countryCodes == null) {
            return;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "country_code_config", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(countryCodes);
        // The whole list is stored as one Gson JSON array string in the separate
        // "country_code_config" file, which getCountryCodes reads back.
        preferences.edit().putString("country_code", json).commit();
    }

    public AppInfo getAppInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                "evdavan_preference_app_info", Context.MODE_PRIVATE);
        // The app id key serves as the marker that saveAppInfo has run. Without it, null is
        // returned instead of an AppInfo filled with defaults.
        if (prefs.contains("evdavan_preference_app_id")) {
            AppInfo result = new AppInfo();
            result.setAppId(prefs.getInt("evdavan_preference_app_id", 0));
            result.setAppKey(prefs.getString("evdavan_preference_app_key", null));
            result.setChannelId(prefs.getInt("evdavan_preference_app_channel_id", 0));
            return result;
        }
        return null;
    }

    public String getQqAppId(Context context) {
        return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getString(
                "evdavan_preference_qq_app_id", null);
    }

    /**
     * 传入为空时不覆盖已保存的值
     */
    public void saveSinaAppKey(Context context, String sinaAppKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        if (!StringUtils.isEmpty(sinaAppKey)) {
            editor.putString("evdavan_preference_sina_app_key", sinaAppKey);
        }
        // When nothing was put, this commit still runs and leaves the file unchanged.
        editor.commit();
    }

    public ArrayList<CountryCode> getCountryCodes(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(
                "country_code_config", Context.MODE_PRIVATE);
        String countryCodeJson = preferences.getString("country_code", "");
        // Missing or empty JSON yields null.
        if (TextUtils.isEmpty(countryCodeJson)) {
            return null;
        } else {
            ArrayList<CountryCode> countryCodes = null;
            // A parse failure is caught and printed, leaving countryCodes null. Callers therefore
            // get null both for missing data and for corrupt data.
            try {
                Gson gson = new Gson();
                countryCodes = gson.fromJson(countryCodeJson, new TypeToken<ArrayList<CountryCode>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return countryCodes;
        }
    }

    /**
     * 传入为空时不覆盖已保存的值
     */
    public void saveWeixinAppId(Context context, String weixinAppId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        if (!StringUtils.isEmpty(weixinAppId)) {
            editor.putString("evdavan_preference_weixin_app_id", weixinAppId);
        }
        editor.commit();
    }

    public void saveClipboardAgreed(Context context, boolean isAgreed) {
        // apply updates the in-memory value at once and writes to disk in the background, unlike
        // the commit that most other setters here use.
        context.getSharedPreferences(
                "evdavan_preference_app_info", Context.MODE_PRIVATE).edit().putBoolean(
                "evdavan_agree_clipboard", isAgreed).apply();
    }

    /**
     * 传入为空时不覆盖已保存的值
     */
    public void saveQqAppId(Context context, String qqAppId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        if (!StringUtils.isEmpty(qqAppId)) {
            editor.putString("evdavan_preference_qq_app_id", qqAppId);
        }
        editor.commit();
    }

    public void saveActivated(Context context, boolean isActivated) {
        context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit().putBoolean(
                "evdavan_activated", isActivated).apply();
    }

    public void saveAppInfo(Context context, AppInfo appInfo) {
        // appInfo must not be null. All three fields go in one commit, so getAppInfo sees them
        // together; a null app key is removed rather than stored.
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        editor.putInt("evdavan_preference_app_id", appInfo.getAppId());
        editor.putString("evdavan_preference_app_key", appInfo.getAppKey());
        editor.putInt("evdavan_preference_app_channel_id", appInfo.getChannelId());
        editor.commit();
    }

    public void saveQrAccountAppId(Context context, int qrAccountAppId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        editor.putInt("evdavan_preference_QR_code_account_app_id", qrAccountAppId);
        editor.commit();
    }

    public void saveQrAccountPlatform(Context context, int qrAccountPlatform) {
        SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        editor.putInt("evdavan_preference_QR_code_account_platform", qrAccountPlatform);
        editor.commit();
    }

    /**
     * Writes any caller-chosen key into the shared app info file. A key equal to one of the fixed
     * keys above, such as "evdavan_activated", overwrites that setting.
     */
    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Counterpart of saveBoolean. Reading a key that was stored with another type, for example by
     * saveInt, makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean2(Context context, String key, boolean defValue) {
        return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt2(Context context, String key, int defValue) {
        return context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public void saveWebViewConfig(Context context, InitConfig2 config) {
        // A null config is ignored, and any earlier JSON is kept.
        if (config != null) {
            SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            editor.putString("preference_webview_url", gson.toJson(config));
            editor.commit();
        }
    }

    public void saveLoginOptionConfig(Context context, ArrayList configs) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
        // A null list leaves the previously encoded string in place for getLoginOptionConfig to
        // read.
        if (configs != null) {
            editor.putString("KEY_LOGIN_OPTION_CONFIG", LoginOptionCodec.encode(configs));
        }
        editor.commit();
    }

    public void saveThirdLoginProtocolAccepted(Context context, boolean isSuccess) {
        context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit().putBoolean("third_login_protocol_status", isSuccess).apply();
    }

    /**
     * 保存最后一次成功登录的userID
     */
    public void saveLastLoginUserId(Context context, Long userId) {
        // userId must not be null, because putLong unboxes it. commit writes synchronously, so
        // getLastLoginUserId sees the value immediately afterwards.
        context.getSharedPreferences("lastLoginAccount", Context.MODE_PRIVATE).edit().putLong(
                "lastLoginUserID", userId).commit();
    }


    public void saveUserTermsAccepted(Context context, boolean isAgreed) {
        context.getSharedPreferences(
                "evdavan_preference_app_info", Context.MODE_PRIVATE).edit().putBoolean(
                "user_terms_status", isAgreed).apply();
    }
}
