/*
 * Keeps one shared SDK instance that holds the config, the player info and the open web screen,
 * and turns each public call into either a page launch or a signed request to the activity server.
 * Requests go through request, which checks for a config, signs the parameters with signed (player
 * fields, config ids, a seconds timestamp and an MD5 sign) and hands the server's code, msg and
 * data to a Reply that maps them onto the caller's listener. Opening a page takes two steps: open
 * stores the pending listeners, and onPageOpened moves them onto the screen once it is created,
 * while onPageClosed clears the screen again. init must come before any request, otherwise each
 * call answers CODE_NOT_INIT.
 */
package com.wellevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.one.networksdk.ApiServiceManager;
import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.net.ActivityApi;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The web activity SDK: activity pages and surveys shown in a web screen ({@link ActivityWebActivity}) whose
 * pages talk to the app through a JS bridge, and the activity server's API (lists, details, data, awards,
 * material ids, out-of-service announcements). Requests carry the sign info of the config, the player's
 * info and a signature. Listeners are called on the main thread.
 */
public class ActivitySDK {
    private static final String TAG = "ActivitySDK";
    /** Codes given to onFail besides the server's own: no answer, SDK not initialised, nothing to show. */
    public static final int CODE_NETWORK = -1;
    /**
     * Given by request itself, before any network call, when no config is set, and by the list
     * page when the config disappears while its request is in flight.
     */
    public static final int CODE_NOT_INIT = -2;
    /**
     * Only showActivityListByTypesAndExtend gives it, when the server's data is missing, is not an
     * array or is an empty array.
     */
    public static final int CODE_EMPTY = -3;

    /**
     * Eagerly built singleton, so all the state below is shared by every caller of getInstance.
     */
    private static final ActivitySDK INSTANCE = new ActivitySDK();

    /**
     * Delivers answers that do not come from a network callback (cached data, not-initialised
     * errors, JS action results) on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Activity data keyed by the sorted text of its request params (see getActivityData); only
     * release clears it, and a new answer for the same key overwrites the old one.
     */
    private final Map<String, String> dataCache = new HashMap<>();
    /** Listeners of messages sent to the open page, by message id, until the page answers. */
    private final Map<String, OnJsResponseListener> jsResponses = new HashMap<>();
    /**
     * Counter for nativeToJs message ids; it is pre-incremented, so the first id is "1".
     */
    private int lastMessageId;
    /**
     * Null until init and again after release; request and the list page check it before using it.
     */
    private ActivityConfig config;
    private GameUserInfo userInfo;
    /**
     * The screen now showing: onPageOpened sets it, and onPageClosed clears it only when that same
     * screen closes.
     */
    private ActivityWebActivity page;
    /**
     * Listeners handed to open, held only until the new screen calls onPageOpened, which moves
     * them onto it and clears them here.
     */
    private OnWebCloseListener openingClose;
    private OnSurveyFinishListener openingSurvey;

    private ActivitySDK() {
    }

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the config; later requests and pages read it, so init must come before them, and
     * calling it again replaces it for later calls.
     */
    public void init(Context context, ActivityConfig config) {
        this.config = config;
    }

    /** Closes the web screen and forgets the config, the player and the cached data. */
    public void release() {
        close();
        config = null;
        userInfo = null;
        // Dropping the cache makes a later getActivityData with fromCache fetch from the server
        // again.
        dataCache.clear();
    }

    /** Closes the open web screen, if any. */
    public void close() {
        if (page != null) {
            // finish only asks the screen to close; page is cleared later, in onPageClosed, when
            // the screen is destroyed.
            page.finish();
        }
    }

    /**
     * The stored player info goes into every later signed request through userInfo.toMap.
     */
    public void setGameUserInfo(Context context, GameUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    ActivityConfig getConfig() {
        return config;
    }

    // ---- web screen ----

    public void showWebViewWithUrl(Activity activity, String url) {
        // A plain page has no close or survey listener of its own, so closing it falls back to the
        // config's close listener.
        open(activity, new ActivityWebViewConfig.Builder().setUrl(url).build(), null, null);
    }

    public void showWebViewWithConfig(Activity activity, ActivityWebViewConfig webViewConfig) {
        open(activity, webViewConfig, null, null);
    }

    /**
     * The survey page's surveyFinish call reaches onSurveyFinishListener, and onWebCloseListener
     * replaces the config's close listener for this page only.
     */
    public void showSurveyUrl(Activity activity, String url, OnWebCloseListener onWebCloseListener,
                              OnSurveyFinishListener onSurveyFinishListener) {
        open(activity, new ActivityWebViewConfig.Builder().setUrl(url).build(), onWebCloseListener, onSurveyFinishListener);
    }

    public void showSurveyConfig(Activity activity, ActivityWebViewConfig webViewConfig,
                                 OnWebCloseListener onWebCloseListener, OnSurveyFinishListener onSurveyFinishListener) {
        open(activity, webViewConfig, onWebCloseListener, onSurveyFinishListener);
    }

    public void showActivityListByTypes(Activity activity, List<Integer> types, OnShowActivityListByTypeListener listener) {
        showActivityListByTypesAndExtend(activity, types, null, listener);
    }

    /** Opens the list page of the given activity types when the server has any activity of them. */
    public void showActivityListByTypesAndExtend(Activity activity, List<Integer> types, Map<String, String> extend,
                                                 OnShowActivityListByTypeListener listener) {
        // The same params are sent to the API and then, signed again with a fresh t and sign, put
        // on the page URL, so the page gets the same types and extend.
        Map<String, String> params = typesParams(types, extend);
        request(false, "/api/activity/listByTypes", params, (code, msg, data) -> {
            // Server errors come first, then a config that release cleared while the request was
            // in flight, then an empty answer.
            if (code != 0) {
                listener.onFail(code, msg);
            } else if (config == null) {
                listener.onFail(CODE_NOT_INIT, "ActivitySDK is not initialised");
            } else if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
                listener.onFail(CODE_EMPTY, "no activity of types " + types);
            } else {
                // Each signed param becomes a query parameter, encoded by HttpUrl and in the
                // TreeMap's key order, sign included.
                HttpUrl.Builder url = HttpUrl.get(base() + "/page/list.html").newBuilder();
                for (Map.Entry<String, String> e : signed(params).entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
                // The list page takes its background and touch-outside setting from the config,
                // not from a caller's ActivityWebViewConfig.
                open(activity, new ActivityWebViewConfig.Builder().setUrl(url.build().toString())
                        .setBackgroundColorHex(config.backgroundColorHex).setCanTouchOutside(config.canTouchOutside)
                        .setBarStyle(config.barStyle).build(), null, null);
                // onSuccess is called right after open, before the page has loaded.
                listener.onSuccess();
            }
        });
    }

    /**
     * Starts ActivityWebActivity with the page's URL, background and touch-outside flag as extras;
     * a null activity or config, or an empty URL, does nothing and calls no listener.
     */
    private void open(Activity activity, ActivityWebViewConfig webViewConfig, OnWebCloseListener onClose,
                      OnSurveyFinishListener onSurveyFinish) {
        if (activity == null || webViewConfig == null || TextUtils.isEmpty(webViewConfig.url)) {
            Log.w(TAG, "nothing to show");
            return;
        }
        // One web screen at a time: a new page replaces the open one.
        close();
        // The listeners wait here for the new screen's onCreate, because the system creates the
        // screen later and the Intent extras here carry only plain values.
        openingClose = onClose;
        openingSurvey = onSurveyFinish;
        activity.startActivity(new Intent(activity, ActivityWebActivity.class)
                .putExtra(ActivityWebActivity.EXTRA_URL, webViewConfig.url)
                .putExtra(ActivityWebActivity.EXTRA_BACKGROUND, webViewConfig.backgroundColorHex)
                .putExtra(ActivityWebActivity.EXTRA_TOUCH_OUTSIDE, webViewConfig.canTouchOutside));
    }

    /**
     * Called from the screen's onCreate before its URL loads, so page is set before the page can
     * call back.
     */
    void onPageOpened(ActivityWebActivity opened) {
        page = opened;
        opened.onClose = openingClose;
        opened.onSurveyFinish = openingSurvey;
        openingClose = null;
        openingSurvey = null;
    }

    /**
     * Only the current screen clears page and the pending JS listeners, so a replaced screen that
     * closes late leaves the newer one alone; example: open A, then open B (which finishes A), and
     * A's onDestroy runs after B's onCreate, so page == B and stays B.
     */
    void onPageClosed(ActivityWebActivity closed) {
        if (page == closed) {
            page = null;
            jsResponses.clear();
        }
        // The screen's own listener wins, otherwise the config's is used, so each close calls at
        // most one listener.
        OnWebCloseListener listener = closed.onClose != null ? closed.onClose
                : config != null ? config.onWebCloseListener : null;
        if (listener != null) {
            listener.onWebClose();
        }
    }

    // ---- JS bridge ----

    /** Sends a message to the open page (window.onNativeMessage(id, message)); its answer goes to the listener. */
    public void nativeToJs(String message, OnJsResponseListener listener) {
        if (page == null) {
            Log.w(TAG, "nativeToJs: no page open");
            return;
        }
        // Example: the third message sent since the SDK was loaded gets id "3".
        String id = String.valueOf(++lastMessageId);
        // Without a listener, the page's answer finds nothing in onJsResponse and is dropped.
        if (listener != null) {
            jsResponses.put(id, listener);
        }
        // gson.toJson turns id and message into quoted, escaped JS string literals, so the message
        // text reaches the page as a string argument; the && guard skips the call when the page
        // defines no handler.
        page.evaluate("window.onNativeMessage && window.onNativeMessage(" + gson.toJson(id) + "," + gson.toJson(message) + ")");
    }

    /** A page's call: goes to the config's OnJsActionListener, whose result returns to window.onNativeResult(callbackId, result). */
    void onJsAction(ActivityWebActivity from, String event, String callbackId) {
        // Actions are answered only while a config with a listener is set; otherwise the page's
        // callbackId never gets a result.
        OnJsActionListener listener = config != null ? config.onJsActionListener : null;
        if (listener == null) {
            Log.w(TAG, "no OnJsActionListener for " + event);
            return;
        }
        // The result is posted to the main thread before it touches the WebView, and it is dropped
        // if the calling screen is no longer the open one, for example because it was closed or
        // replaced meanwhile.
        listener.onJsAction(event, result -> main.post(() -> {
            if (page == from) {
                from.evaluate("window.onNativeResult && window.onNativeResult(" + gson.toJson(callbackId) + ","
                        + gson.toJson(result) + ")");
            }
        }));
    }

    /** A page's answer to the message with that id; each message is answered once. */
    void onJsResponse(String id, String response) {
        // remove makes a second answer with the same id find no listener, and unknown ids are
        // ignored.
        OnJsResponseListener listener = jsResponses.remove(id);
        if (listener != null) {
            listener.onJsResponse(response);
        }
    }

    // ---- activity API ----

    public void getActivityList(Context context, String appId, OnActivityListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        request(false, "/api/activity/list", params,
                (code, msg, data) -> listener.onActivityList(code == 0, code == 0 ? String.valueOf(data) : msg));
    }

    public void getActivityListByTypes(Activity activity, List<Integer> types, OnActivityListByTypeListener listener) {
        request(false, "/api/activity/listByTypes", typesParams(types, null), (code, msg, data) -> {
            if (code == 0) listener.onSuccess(String.valueOf(data));
            else listener.onFail(code, msg);
        });
    }

    public void getActivityDetail(Context context, String appId, String activityId, OnActivityDetailListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("activityId", activityId);
        request(false, "/api/activity/detail", params,
                (code, msg, data) -> listener.onActivityDetail(code == 0, code == 0 ? String.valueOf(data) : msg));
    }

    /**
     * The data of one activity. With fromCache, cached data is given at once when there is some, and is then
     * fetched again into the cache only with needRefresh; otherwise the data is fetched, cached and given.
     */
    public void getActivityData(Context context, String appId, String activityId, HashMap<String, String> params,
                                boolean fromCache, boolean needRefresh, OnActivityDataListener listener) {
        // The TreeMap sorts the keys, so the cache key is the same whatever order the params came
        // in, and appId and activityId replace params of the same name; example: {b=2, a=1} with
        // appId X and activityId 7 gives the key {a=1, activityId=7, appId=X, b=2}.
        Map<String, String> all = new TreeMap<>();
        if (params != null) all.putAll(params);
        all.put("appId", appId);
        all.put("activityId", activityId);
        String key = all.toString();
        String cached = dataCache.get(key);
        if (fromCache && cached != null) {
            // The cached answer is posted rather than called directly, so like a network answer it
            // arrives after this method returns.
            main.post(() -> listener.onActivityData(true, cached));
            if (!needRefresh) return;
        }
        request(false, "/api/activity/data", all, (code, msg, data) -> {
            // Failures never overwrite the cache, and a refresh after a cached answer only updates
            // the cache, so the listener hears once.
            if (code == 0) dataCache.put(key, String.valueOf(data));
            if (!fromCache || cached == null) listener.onActivityData(code == 0, code == 0 ? String.valueOf(data) : msg);
        });
    }

    public void getActivityAwardsList(Activity activity, List<Integer> types, OnActivityAwardsListListener listener) {
        request(false, "/api/awards/list", typesParams(types, null), (code, msg, data) -> {
            if (code == 0) listener.onSuccess(String.valueOf(data));
            else listener.onFail(code, msg);
        });
    }

    public void getActivityAwardsStatusWithType(Context context, List<String> actIds, OnActivityDataListener listener) {
        Map<String, String> params = new HashMap<>();
        // Ids are sent comma-joined, so [a, b] gives "a,b".
        params.put("actIds", TextUtils.join(",", actIds));
        request(false, "/api/awards/status", params,
                (code, msg, data) -> listener.onActivityData(code == 0, code == 0 ? String.valueOf(data) : msg));
    }

    public void receiveActivityAwardsWithId(Context context, String actId, OnActivityDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("actId", actId);
        // The only POST request; every other call here uses GET.
        request(true, "/api/awards/receive", params,
                (code, msg, data) -> listener.onActivityData(code == 0, code == 0 ? String.valueOf(data) : msg));
    }

    /** Whether any of the material act ids still exists on the server. */
    public void getActivityMaterialActIdExist(List<String> actIds, OnGetArticleMaterialStatusListListener listener) {
        materialActIds(null, actIds, (code, msg, ids) -> {
            // Exists means the server returned at least one id, and a failure goes to onFail
            // rather than to false.
            if (code == 0) listener.onSuccess(!ids.isEmpty());
            else listener.onFail(code, msg);
        });
    }

    /** Those of the material act ids that exist for the app of that id. */
    public void getArticleMaterialActIdListWithAppId(String appId, List<String> actIds,
                                                     OnGetArticleMaterialActIdListListener listener) {
        materialActIds(appId, actIds, (code, msg, ids) -> {
            if (code == 0) listener.onSuccess(ids);
            else listener.onFail(code, msg);
        });
    }

    private interface IdsReply {
        void onReply(int code, String msg, List<String> ids);
    }

    private void materialActIds(String appId, List<String> actIds, IdsReply reply) {
        Map<String, String> params = new HashMap<>();
        // A given appId replaces the config's one, because signed adds params after its own
        // fields; without it, the config's appId is sent.
        if (appId != null) params.put("appId", appId);
        params.put("actIds", TextUtils.join(",", actIds));
        request(false, "/api/material/actIds", params, (code, msg, data) -> {
            List<String> ids = new ArrayList<>();
            // A successful answer that is not a JSON array gives an empty list, so the exists
            // check reports false.
            if (code == 0 && data != null && data.isJsonArray()) {
                for (JsonElement id : data.getAsJsonArray()) ids.add(id.getAsString());
            }
            reply.onReply(code, msg, ids);
        });
    }

    public void getOutOfServiceAnnouncement(String serverId, IOutOfServerTipsListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        request(false, "/api/announcement", params, (code, msg, data) -> {
            // A success without object data is reported as CODE_NETWORK with the server's msg.
            if (code != 0 || data == null || !data.isJsonObject()) {
                listener.onFail(code != 0 ? code : CODE_NETWORK, msg);
                return;
            }
            JsonObject tips = data.getAsJsonObject();
            // The object must hold area, code and stateCode as primitive values.
            listener.onSuccess(tips.get("area").getAsString(), tips.get("code").getAsString(), tips.get("stateCode").getAsInt());
        });
    }

    // ---- requests ----

    private interface Reply {
        void onReply(int code, String msg, JsonElement data);
    }

    private static String base() {
        // A system property of that name replaces the default host; it is read on every call.
        return System.getProperty("url.activity.service.example", "https://activity.service.example");
    }

    private static Map<String, String> typesParams(List<Integer> types, Map<String, String> extend) {
        Map<String, String> params = new HashMap<>();
        // Types are joined by commas, so [1, 2] gives "1,2"; extend is sent as one JSON object
        // string, and a null or empty extend is left out.
        params.put("types", TextUtils.join(",", types));
        if (extend != null && !extend.isEmpty()) {
            params.put("extend", new Gson().toJson(extend));
        }
        return params;
    }

    /** The params with the config's ids, the player, the time and "sign" = md5(values by key order + sign key). */
    private Map<String, String> signed(Map<String, String> params) {
        Map<String, String> all = new TreeMap<>();
        if (userInfo != null) all.putAll(userInfo.toMap());
        all.put("appId", config.appId);
        if (config.channelId != null) all.put("channelId", config.channelId);
        if (config.mediaId != null) all.put("mediaId", config.mediaId);
        // Integer division drops the milliseconds, so 12345 ms gives "12".
        all.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        // The params go in last, so a param named like a config or player field replaces it.
        all.putAll(params);
        StringBuilder text = new StringBuilder();
        // Only the values are joined, in key order and with no separators, so keys do not enter
        // the sign; example: {a=1, b=22} with sign key K signs md5("122K").
        for (String value : all.values()) text.append(value);
        text.append(config.signKey);
        // sign is added after hashing, so it is not part of its own input.
        all.put("sign", md5(text.toString()));
        return all;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x keeps the leading zeros,
            // giving 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers exactly once through reply: CODE_NOT_INIT without a config, CODE_NETWORK when the
     * call fails or the body has no readable code, and otherwise the server's code, msg and data.
     */
    private void request(boolean post, String path, Map<String, String> params, Reply reply) {
        if (config == null) {
            main.post(() -> reply.onReply(CODE_NOT_INIT, "ActivitySDK is not initialised", null));
            return;
        }
        ActivityApi api = ApiServiceManager.getInstance().obtainService(ActivityApi.class);
        String url = base() + path;
        // Signed for each call, so each request has its own t and sign.
        Map<String, String> all = signed(params);
        (post ? api.post(url, all) : api.get(url, all)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // Retrofit gives a null body for non-2xx statuses, so these also land here, with
                // the HTTP status as msg.
                if (body == null || !body.has("code")) {
                    reply.onReply(CODE_NETWORK, "HTTP " + response.code(), null);
                    return;
                }
                int code;
                String msg;
                // A code or msg that is not a primitive throws and is treated like a missing code;
                // a null or JSON-null msg becomes an empty string.
                try {
                    code = body.get("code").getAsInt();
                    JsonElement m = body.get("msg");
                    msg = m != null && !m.isJsonNull() ? m.getAsString() : "";
                } catch (RuntimeException e) {
                    reply.onReply(CODE_NETWORK, "HTTP " + response.code(), null);
                    return;
                }
                // data is Java null when absent, or a JsonNull, so each reply checks it or turns
                // it into text.
                reply.onReply(code, msg, body.get("data"));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The throwable's toString becomes the message.
                reply.onReply(CODE_NETWORK, String.valueOf(t), null);
            }
        });
    }

    // ---- listeners ----

    public interface OnActivityListListener {
        void onActivityList(boolean success, String data);
    }

    public interface OnActivityDetailListener {
        void onActivityDetail(boolean success, String data);
    }

    public interface OnActivityDataListener {
        void onActivityData(boolean success, String data);
    }

    public interface OnActivityListByTypeListener {
        void onFail(int code, String msg);

        void onSuccess(String data);
    }

    public interface OnActivityAwardsListListener {
        void onFail(int code, String msg);

        void onSuccess(String data);
    }

    public interface OnShowActivityListByTypeListener {
        void onFail(int code, String msg);

        void onSuccess();
    }

    public interface OnGetArticleMaterialStatusListListener {
        void onFail(int code, String msg);

        void onSuccess(boolean exist);
    }

    public interface OnGetArticleMaterialActIdListListener {
        void onFail(int code, String msg);

        void onSuccess(List<String> actIds);
    }

    public interface IOutOfServerTipsListener {
        void onFail(int code, String msg);

        void onSuccess(String area, String code, int stateCode);
    }

    public interface OnJsResponseListener {
        void onJsResponse(String response);
    }

    public interface OnJsActionListener {
        /**
         * The event's result goes back through callBack, and onJsAction then posts it to the page
         * that asked.
         */
        void onJsAction(String event, ResultCallBack callBack);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnSurveyFinishListener {
        /**
         * Called with the ids that the page passes to its surveyFinish call.
         */
        void onSurveyFinish(String surveyId, String answerId);
    }

    /** Listeners that only IActivity names (roles, redeem codes, image editor, album, permissions, deeplinks, sharing). */
    public interface OnRolesListener {
    }

    public interface OnRedeemListener {
    }

    public interface IImageEditorListener {
    }

    public interface ISaveAlbumPhotoListener {
    }

    public interface IRequestPermissionListener {
    }

    public interface IOpenDeeplinkUrlListener {
    }

    public interface IOnOpenShareCommunityWithUrlListener {
    }
}
