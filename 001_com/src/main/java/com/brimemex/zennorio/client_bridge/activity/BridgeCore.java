/*
 * A singleton that connects the client to OneSDK, OneFunction and the web activity SDK, and relays
 * the cloud game's calls. initOneSDK runs first: it stores the activity, app id and key, inits
 * OneFunction, and inits OneSDK with callbacks that pass every login and logout result to
 * BridgeRegistry's listeners. The lifecycle and login methods then forward to the OneSDK API with
 * a no-op completion. initDateBridge builds the two bridges that notifyRemoteData picks between by
 * the call's type prefix, and both reply through answer, which needs setSender first. The
 * activity-list helpers load the app's activity list, then derive the types or act ids they need
 * from it.
 */
package com.brimemex.zennorio.client_bridge.activity;

import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import android.app.Activity;
import android.os.Bundle;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.zennorio.client_bridge.LoginListener;
import com.brimemex.zennorio.client_bridge.LogoutListener;
import com.brimemex.zennorio.client_bridge.OnInitListener;
import com.brimemex.zennorio.client_bridge.Sender;
import com.brimemex.zennorio.client_bridge.core.bean.RequestCommon;
import com.brimemex.zennorio.client_bridge.core.bean.ResultCommon;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.JsonBytesCodec;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The client's bridge to the OneSDK (init, login, logout, lifecycle; login and logout results go to
 * every listener in BridgeRegistry) and to the web activity SDK (init with the app's sign info, the
 * activity list page, whether activity material exists). The cloud game's "activitySDK_*" calls
 * go to the ActivityBridge of the player screen, its other calls (OneSDK, OneFunction) to its
 * OneSDKBridge, and their answers back to the game.
 */
public class BridgeCore {
    private static final String TAG = "BridgeCore";
    /**
     * Created eagerly, so every caller shares one instance and its fields.
     */
    private static final BridgeCore INSTANCE = new BridgeCore();

    /**
     * Written by initOneSDK, initDateBridge and initActivitySDK; whichever ran last wins.
     */
    private Activity activity;
    private int appId;
    /**
     * Also the key answer encodes replies with. initActivitySDK passes its key to the SDK without
     * storing it here.
     */
    private String signKey;
    /**
     * Null until setSender; until then answers are logged and dropped.
     */
    private Sender sender;
    /**
     * Both bridges stay null until initDateBridge, and notifyRemoteData ignores all data before
     * that.
     */
    private ActivityBridge activityBridge;
    private OneSDKBridge oneSDKBridge;

    public static BridgeCore getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the activity with OneSDK and inits it; the listener hears whether init succeeded.
     */
    public static void initOneSDK(Activity activity, int appId, String signKey, OnInitListener listener) {
        // initOneSDK is static but writes the singleton's fields, so later instance calls such as
        // getDeviceId see this activity.
        INSTANCE.activity = activity;
        INSTANCE.appId = appId;
        INSTANCE.signKey = signKey;
        // The activity is registered with OneSDKManagerAPI before api() fetches the API object
        // used below.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        // OneFunction's extension API (PC scan login, compliance page, user terms) starts with OneSDK
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder().setAppId(appId).setAppKey(signKey)
                .setExtensionConfig(FunExtensionConfig.newBuilder().build()).build());
        // The three callback objects are given only here. Every later login or logout, whoever
        // starts it, reports through them.
        api().onesdkInit(appId, signKey, new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                // A null listener is allowed, and the init result is then unheard.
                if (listener != null) listener.onInitSucceed();
            }

            @Override
            public void onInitFailed(String msg) {
                DebugLog.warn(TAG, "onesdkInit failed: " + msg);
                if (listener != null) listener.onInitFailed();
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String userId, String token) {
                // Listeners are called in registration order from a copy of the registry, so a
                // listener may remove itself while it is being called.
                for (LoginListener l : BridgeRegistry.getInstance().loginListeners()) l.onLoginSucceed(userId, token);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // The failure code is dropped, and listeners get only the message.
                for (LoginListener l : BridgeRegistry.getInstance().loginListeners()) l.onLoginFailed(msg);
            }

            @Override
            public void onLoginCancelled() {
                for (LoginListener l : BridgeRegistry.getInstance().loginListeners()) l.onLoginCancelled();
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                // OneSDKBridge's one-shot logout listener is reached here and unregisters itself
                // during the call, which the copied list allows.
                for (LogoutListener l : BridgeRegistry.getInstance().logoutListeners()) l.onLogoutSucceed();
            }

            @Override
            public void onLogoutFailed(String msg) {
                for (LogoutListener l : BridgeRegistry.getInstance().logoutListeners()) l.onLogoutFailed(msg);
            }
        });
    }

    private static IOneSDKAPI api() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
    }

    private static IOneSDKLifecycleAPI lifecycle() {
        // Lifecycle calls go to the same API object, cast to its lifecycle interface.
        return (IOneSDKLifecycleAPI) api();
    }

    /**
     * A no-op completion, for forwarded calls whose completion nobody waits on.
     */
    private static final IOneSDKAPICallback.ICompleteCallback DONE = () -> {
    };

    public void onCreate(Bundle savedInstanceState) {
        lifecycle().onCreate(savedInstanceState, DONE);
    }

    public void onStart() {
        lifecycle().onStart(DONE);
    }

    public void onResume() {
        lifecycle().onResume(DONE);
    }

    public void onRestart() {
        lifecycle().onRestart(DONE);
    }

    public void onPause() {
        lifecycle().onPause(DONE);
    }

    public void onStop() {
        lifecycle().onStop(DONE);
    }

    public void onDestroy() {
        lifecycle().onDestroy(DONE);
    }

    public void onAttachedToWindow() {
        lifecycle().onAttachedToWindow(DONE);
    }

    public boolean isLogin() {
        return api().onesdkIsHasLogin();
    }

    public void login() {
        api().onesdkLogin();
    }

    public void logout() {
        api().onesdkLogout();
    }

    public String getDeviceId() {
        // Returns an empty string before any activity has been stored.
        return activity == null ? "" : DeviceUtils.getDeviceUUID(activity);
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Data the cloud game sent for the bridge: a JSON request whose type names the call and whose
     * "params" object is the call's payload ("activitySDK_*" calls to ActivityBridge, others to
     * OneSDKBridge).
     */
    public void notifyRemoteData(String data) {
        DebugLog.info(TAG, "notifyRemoteData: " + data);
        // The data is parsed twice: once into RequestCommon for the type, and once as a raw
        // JsonObject for the value and params checks.
        RequestCommon request = JsonUtils.fromJson(data, RequestCommon.class);
        // Data that does not parse, has no type, or arrives before initDateBridge is dropped
        // without an answer.
        if (request == null || request.getType() == null || activityBridge == null) return;
        JsonObject message = JsonParser.parseString(data).getAsJsonObject();
        // an answer (it carries a value) is not a call: a call and its answer share the type
        if (message.has("value")) return;
        JsonElement params = message.get("params");
        // params is passed on as JSON text, or as null when absent. For example,
        // {"type":"onesdkPay","params":{...}} hands OneSDKBridge the type onesdkPay and the text
        // of that params object.
        String json = params == null ? null : params.toString();
        // The prefix alone picks the bridge: a type starting with activitySDK_ goes to
        // ActivityBridge, and onesdkGetUserId or oneFunctionSDK_openCdkeyCertify go to
        // OneSDKBridge.
        if (request.getType().startsWith("activitySDK_")) {
            activityBridge.dispatch(request.getType(), json);
        } else {
            oneSDKBridge.dispatch(request.getType(), json);
        }
    }

    /**
     * The player screen's data bridge: the cloud game's activity SDK, OneSDK and OneFunction calls
     * run on this activity, and their answers go back through the sender.
     */
    public void initDateBridge(Activity activity, int appId, String signKey) {
        this.activity = activity;
        this.appId = appId;
        this.signKey = signKey;
        // Activity-SDK answers and events go through GameActivityCallback, which sends them to the
        // game under activitySDK_ types.
        activityBridge = new ActivityBridge(activity, appId, signKey, new GameActivityCallback(activity));
        // OneSDKBridge gets answer as its Answer, so both bridges reply over the same sender and
        // key.
        oneSDKBridge = new OneSDKBridge(activity, this::answer);
    }

    /** Sends an answer to the cloud game, encoded with the app key as the player's other replies are. */
    private void answer(String type, Object value) {
        // The type and value are wrapped into one ResultCommon JSON object. For example,
        // onesdkGetUserId and its result bean become a single object holding both.
        String json = JsonUtils.toJson(new ResultCommon<>(type, value), ResultCommon.class);
        if (sender == null) {
            DebugLog.warn(TAG, "no data channel for " + json);
            return;
        }
        // The JSON text is turned into bytes by JsonBytesCodec using signKey before it goes to the
        // data channel.
        sender.sendClientData(JsonBytesCodec.jsonToBytes(signKey, json));
    }

    public void initActivitySDK(Activity activity, int appId, String signKey, boolean videoEnable) {
        this.activity = activity;
        this.appId = appId;
        // The app id goes in as text, paired with the key, as the SDK's sign info.
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder()
                .addSignInfo(String.valueOf(appId), signKey)
                .build());
    }

    /**
     * Opens the list page of every type of activity the server has for this app.
     */
    public void showActivityListWithExtend(Activity activity, ActivitySDK.OnShowActivityListByTypeListener listener) {
        // The activity list is loaded first. A failed load reports CODE_NETWORK to the listener
        // instead of opening a page.
        loadActivities((types, actIds) -> {
            if (types == null) {
                listener.onFail(ActivitySDK.CODE_NETWORK, "no activity list");
            } else {
                // The type set is copied to a list in first-seen order, and null is passed for the
                // extend data.
                ActivitySDK.getInstance().showActivityListByTypesAndExtend(activity, new ArrayList<>(types), null, listener);
            }
        });
    }

    /**
     * Whether any activity material of this app still exists on the server.
     */
    public void getActivityMaterialActIdExist(ActivitySDK.OnGetArticleMaterialStatusListListener listener) {
        // Only the act ids are used here. A failed load is reported as CODE_NETWORK, and an empty
        // list is still passed to the SDK.
        loadActivities((types, actIds) -> {
            if (actIds == null) {
                listener.onFail(ActivitySDK.CODE_NETWORK, "no activity list");
            } else {
                ActivitySDK.getInstance().getActivityMaterialActIdExist(actIds, listener);
            }
        });
    }

    private interface ActivitiesReply {
        void onReply(Set<Integer> types, List<String> actIds);
    }

    /** The types and act ids of this app's activities (both null when the list does not load). */
    private void loadActivities(ActivitiesReply reply) {
        // The app id is sent as text. A failed request yields two nulls, so callers need to check
        // only one of them.
        ActivitySDK.getInstance().getActivityList(activity, String.valueOf(appId), (success, data) -> {
            if (!success) {
                reply.onReply(null, null);
                return;
            }
            // A LinkedHashSet keeps each type once, in first-seen order. For example, elements
            // with types 2, 5, 2 give [2, 5], while actIds keeps all three ids.
            Set<Integer> types = new LinkedHashSet<>();
            List<String> actIds = new ArrayList<>();
            JsonElement list = JsonParser.parseString(data);
            // Data that is not a JSON array yields two empty collections, which callers treat as a
            // loaded list.
            if (list.isJsonArray()) {
                for (JsonElement e : (JsonArray) list) {
                    // Each element is read as an object with an int type and a string actId.
                    types.add(e.getAsJsonObject().get("type").getAsInt());
                    actIds.add(e.getAsJsonObject().get("actId").getAsString());
                }
            }
            reply.onReply(types, actIds);
        });
    }

    /**
     * Sends each answer and event of the activity SDK to the cloud game: type "activitySDK_" + the callback's name (onActivityList, ...),
     * value = its arguments by name, a boolean ok as status "success" or "fail".
     */
    private class GameActivityCallback implements ActivityCallback {
        private final Activity activity;
        /**
         * Set through setWebViewId and attached to the page events that follow. onSurveyFinish
         * sends its own argument instead, and the field stays null until the first set.
         */
        private String webViewId;

        GameActivityCallback(Activity activity) {
            this.activity = activity;
        }

        /**
         * Arguments alternate key and value. For example, send("onActivityList", "status",
         * "success", "data", d) sends type activitySDK_onActivityList with value {status:
         * "success", data: d}.
         */
        private void send(String type, Object... keysAndValues) {
            // A LinkedHashMap keeps the keys in argument order in the JSON sent.
            Map<String, Object> value = new LinkedHashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                value.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            answer("activitySDK_" + type, value);
        }

        private String status(boolean ok) {
            return ok ? "success" : "fail";
        }

        @Override
        public boolean isDisabled() {
            // Once the activity starts finishing, ActivityBridge runs no more calls from the game.
            return activity.isFinishing();
        }

        @Override
        public void setWebViewId(String webViewId) {
            this.webViewId = webViewId;
        }

        @Override
        public void onSetupFinished() {
            send("onSetupFinished");
        }

        @Override
        public void onGameUserInfoSet() {
            send("onGameUserInfoSet");
        }

        @Override
        public void onActivityList(boolean ok, String data) {
            send("onActivityList", "status", status(ok), "data", data);
        }

        @Override
        public void onActivityListByTypes(boolean ok, String data, int code, String msg) {
            send("onActivityListByTypes", "status", status(ok), "data", data, "code", code, "msg", msg);
        }

        @Override
        public void onActivityDetail(boolean ok, String data) {
            send("onActivityDetail", "status", status(ok), "data", data);
        }

        @Override
        public void onActivityData(boolean ok, String data) {
            send("onActivityData", "status", status(ok), "data", data);
        }

        @Override
        public void onActivityAwardsList(boolean ok, String data, int code, String msg) {
            send("onActivityAwardsList", "status", status(ok), "data", data, "code", code, "msg", msg);
        }

        @Override
        public void onActivityAwardsStatus(boolean ok, String data) {
            send("onActivityAwardsStatus", "status", status(ok), "data", data);
        }

        @Override
        public void onReceiveActivityAwards(boolean ok, String data) {
            send("onReceiveActivityAwards", "status", status(ok), "data", data);
        }

        @Override
        public void onActivityMaterialActIdList(List<String> actIds, int code, String msg) {
            // The act id list goes as data, with no status field; code and msg describe the
            // outcome.
            send("onActivityMaterialActIdList", "data", actIds, "code", code, "msg", msg);
        }

        @Override
        public void onOutOfServiceAnnouncement(String area, String code, String stateCode, int errorCode, String msg) {
            send("onOutOfServiceAnnouncement", "area", area, "code", code,
                    "stateCode", stateCode, "errorCode", errorCode, "msg", msg);
        }

        @Override
        public void onShowActivityListByTypes(boolean ok, int code, String msg) {
            // The two show events and onJsAction and onWebClose carry the last webViewId set.
            send("onShowActivityListByTypes", "status", status(ok), "code", code, "msg", msg, "webViewId", webViewId);
        }

        @Override
        public void onShowActivityListByTypesAndExtend(boolean ok, int code, String msg) {
            send("onShowActivityListByTypesAndExtend", "status", status(ok), "code", code, "msg", msg, "webViewId", webViewId);
        }

        @Override
        public void onJsAction(String actionId, String event) {
            send("onJsAction", "actionId", actionId, "event", event, "webViewId", webViewId);
        }

        @Override
        public void onJsResponse(String response) {
            send("onJsResponse", "response", response);
        }

        @Override
        public void onWebClose() {
            send("onWebClose", "webViewId", webViewId);
        }

        @Override
        public void onSurveyFinish(String surveyId, String answerId, String webViewId) {
            send("onSurveyFinish", "surveyId", surveyId, "answerId", answerId, "webViewId", webViewId);
        }
    }
}
