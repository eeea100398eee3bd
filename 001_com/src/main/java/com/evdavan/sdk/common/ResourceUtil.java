/*
 * Finds resources by name in the host app's package, builds the property maps tracking events send
 * and fills account rows on screen. Every resource getter ends in getIdentifier, so a missing name
 * yields 0 and the string and colour helpers turn that into "" or 0. Every parameter helper starts
 * from getDefaultProperties, which returns a new map each call, and adds app or user keys.
 * getDisplayName picks the account's shown name; AccountHelper calls it only after checking the
 * account for null.
 */
package com.evdavan.sdk.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;

import java.util.HashMap;

/**
 * The SDK's resources, looked up by name in the host app's package; the parameters every
 * tracked event carries; and the keys of the login actions.
 */
public class ResourceUtil {
    public static final String ACTION_DEFAULT = "default";
    public static final String ACTION_PASSWORD = "password";
    public static final String ACTION_PHONE = "phone";
    public static final String ACTION_PHONE_PASSWORD = "phonePassword";
    public static final String ACTION_THIRD_PARTY = "thirdParty";
    public static final String ACTION_USERNAME = "userName";
    public static final String LOGIN_TYPE_FAST = "fast";
    public static final String ACCOUNT_LOGIN_TYPE = "account";
    public static final int LOGIN_TEMP_TYPE = 1;
    public static final String SET_PASSWORD_SOURCE = "setPassword";
    public static final String SOURCE_DEFAULT = "default";
    public static final String SOURCE_IDENTIFICATION_CHECK = "identificationCheck";
    public static final String TYPE_DOMESTIC = "1";
    public static final String TYPE_OVERSEA = "2";
    public static final String KEY_IDENTIFICATION = "identification";

    // ---- resources by name

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when the host package has no resource of that name and type, e.g. a layout
        // name with a typo.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Both three-argument forms are the same lookup as getIdentifier.
     */
    public static int getResId(Context context, String name, String type) { return getIdentifier(context, name, type); }
    public static int getResourceId(Context context, String name, String type) { return getIdentifier(context, name, type); }
    /** An id resource. */
    public static int getResId(Context context, String name) { return getIdentifier(context, name, "id"); }
    /**
     * getId and getViewId repeat the id lookup above; the other getters differ only in the type
     * passed.
     */
    public static int getId(Context context, String name) { return getIdentifier(context, name, "id"); }
    public static int getViewId(Context context, String name) { return getIdentifier(context, name, "id"); }
    public static int getLayoutId(Context context, String name) { return getIdentifier(context, name, "layout"); }
    public static int getDrawableId(Context context, String name) { return getIdentifier(context, name, "drawable"); }
    public static int getStyleId(Context context, String name) { return getIdentifier(context, name, "style"); }

    public static int getColor(Context context, String name) {
        int id = getIdentifier(context, name, "color");
        // A missing colour gives 0, which as a colour int is fully transparent; getColor(int,
        // Theme) needs API 23 or newer.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        // Checks the id first because getString would throw for id 0.
        return id == 0 ? "" : context.getString(id);
    }

    public static String getResString(Context context, String name) { return getString(context, name); }

    // ---- event parameters

    public static HashMap<String, String> getDefaultProperties() {
        // A new map each call, so a caller adding keys never changes another caller's map.
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        return map;
    }

    /**
     * These three aliases return the same fresh map as getDefaultProperties.
     */
    public static HashMap<String, String> getParams() { return getDefaultProperties(); }
    public static HashMap<String, String> getDefaultParams() { return getDefaultProperties(); }
    public static HashMap<String, String> newEventParams() { return getDefaultProperties(); }

    /** The default properties with the app and, when someone is logged in, the user. */
    public static HashMap<String, String> getParams(Context context) {
        HashMap<String, String> map = getDefaultProperties();
        if (context != null) {
            // With a null context neither appId nor userId is added, and the map holds only the
            // three defaults.
            map.put("appId", String.valueOf(CorePlatform.getInstance().getServiceType(context)));
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account != null) {
                // userId is added only when an account is logged in.
                map.put("userId", String.valueOf(account.getUserId()));
            }
        }
        return map;
    }

    /**
     * All five aliases return the same map as getParams(Context).
     */
    public static HashMap<String, String> getContextProperties(Context context) { return getParams(context); }
    public static HashMap<String, String> getTrackParams(Context context) { return getParams(context); }
    public static HashMap<String, String> eventParamsOf(Context context) { return getParams(context); }
    public static HashMap<String, String> getCommonParams(Context context) { return getParams(context); }
    public static HashMap<String, String> getEventParams(Context context) { return getParams(context); }

    public static HashMap<String, String> getAccountParams(Account account) {
        // A null account leaves only the default keys; otherwise userId and platform are added as
        // text.
        HashMap<String, String> map = getDefaultProperties();
        if (account != null) {
            map.put("userId", String.valueOf(account.getUserId()));
            map.put("platform", String.valueOf(account.getPlatform()));
        }
        return map;
    }

    public static HashMap<String, String> getUserIdParams(long userId) {
        HashMap<String, String> map = getDefaultProperties();
        map.put("userId", String.valueOf(userId));
        return map;
    }

    // ---- account rows

    /** The name line shows the nick (or the account name), the second line the account name. */
    public static void showAccountName(TextView nameText, TextView nicknameText, Account account) {
        // Example: user name "alice" with nick "alice" shows one line; nick "Al" shows "Al" on top
        // and "alice" below. The account must not be null, since getNick is called on it.
        String name = getDisplayName(account);
        String nick = account.getNick();
        if (TextUtils.isEmpty(nick) || nick.equals(name)) {
            nameText.setText(name);
            nicknameText.setVisibility(View.GONE);
        } else {
            nameText.setText(nick);
            nicknameText.setText(name);
            nicknameText.setVisibility(View.VISIBLE);
        }
    }

    public static void showLastLoginTime(TextView timeText, Account account) {
        // A null time shows as an empty line rather than the text "null".
        timeText.setText(account.getLastLoginTime() == null ? "" : account.getLastLoginTime());
    }

    /** The account's user name, phone or e-mail, whichever it has first; else its id. */
    public static String getDisplayName(Account account) {
        // Tries user name, then phone, then e-mail, skipping null and empty ones; with none set,
        // user id 42 gives "42".
        if (!TextUtils.isEmpty(account.getUserName())) {
            return account.getUserName();
        }
        if (!TextUtils.isEmpty(account.getPhone())) {
            return account.getPhone();
        }
        if (!TextUtils.isEmpty(account.getEmail())) {
            return account.getEmail();
        }
        return String.valueOf(account.getUserId());
    }
}
