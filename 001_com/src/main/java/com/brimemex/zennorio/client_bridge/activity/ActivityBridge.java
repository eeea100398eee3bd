/*
 * Turns named string commands with JSON payloads into calls on the ActivitySDK singleton and
 * reports each result back through an ActivityCallback. dispatch is the entry point: it drops
 * every command while the callback says it is disabled, otherwise it picks a private handler by
 * method name. Each handler parses the JSON into a request bean and returns silently if parsing
 * gives null. It then calls the SDK with the bound activity or appId and forwards the SDK
 * listener's result to the matching callback method. The JavaScript round trip relies on setupSdk:
 * the listener it installs stores each JS action's ResultCallBack under a fresh id, and
 * respondToJs later finds that id on the main thread, delivers the response once and removes the
 * entry.
 */
package com.brimemex.zennorio.client_bridge.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityGetActivityAwardsStatusWithType;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityGetActivityData;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityGetActivityMaterialActIdList;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityGetDetailData;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityGetOutOfServiceAnnouncement;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityInit;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityReceiveActivityAwardsWithId;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityResponseToJs;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivitySendEventToJs;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityShowActivityListByTypesAndExtend;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityShowWithUrl;
import com.brimemex.zennorio.client_bridge.core.bean.RequestActivityTypeList;
import com.brimemex.zennorio.client_bridge.core.bean.RequestGameUserinfo;
import com.brimemex.zennorio.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.zennorio.client_bridge.core.bean.event.WebOpenEvent;
import com.brimemex.zennorio.common.util.DebugLog;
import com.brimemex.zennorio.common.util.DisplayUtils;
import com.brimemex.zennorio.common.util.JsonUtils;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.models.GameUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityBridge {

    /**
     * Receives every result; dispatch also asks it whether commands are disabled, and the show and
     * load handlers give it the request's webViewId first.
     */
    private final ActivityCallback callback;
    /**
     * Bound to the main looper, so respondToJs runs the stored ResultCallBack on the UI thread
     * whatever thread calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sent to the SDK as a decimal string wherever an app id is needed, e.g. 1001 becomes "1001".
     */
    private final int appId;
    /**
     * Read only by setupSdk, where it is paired with appId in addSignInfo.
     */
    private final String signKey;
    /**
     * Context for most SDK calls and for the pixel-to-dp conversion in setupSdk.
     */
    private final Activity activity;


    /**
     * Pending JS action callbacks keyed by action id. The map is created lazily by the first
     * storeCallback, so respondToJs returns -1 until a JS action has arrived. Entries are removed
     * only when a response is delivered for them.
     */
    private Map<String, ResultCallBack> callbacks;

    /** Last action id handed out; each new id is strictly greater. */
    private long lastActionId;

    /**
     * Uses the clock when it has moved past the last id, otherwise the last id plus one. If the
     * clock reads 5000 for two calls in a row, they get "5000" and "5001"; if it then steps back
     * to 4990, the next id is still "5002". Being synchronized, concurrent JS actions cannot draw
     * equal ids.
     */
    private synchronized String nextActionId() {
        long now = System.currentTimeMillis();
        lastActionId = now > lastActionId ? now : lastActionId + 1;
        return String.valueOf(lastActionId);
    }

    /**
     * Package-private; it only stores its arguments and makes no SDK call, so nothing reaches
     * ActivitySDK until dispatch runs.
     */
    ActivityBridge(Activity activity, int appId, String signKey,
                   ActivityCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.signKey = signKey;
        this.callback = callback;
    }

    /**
     * Takes no payload; it just asks the SDK to close.
     */
    private void close2() {
        ActivitySDK.getInstance().close();
    }

    /**
     * Requests awards for the parsed type list. A failure is reported as (false, null, code, msg)
     * and a success as (true, data, 0, null), so the callback sees code 0 with a null message on
     * success.
     */
    private void getActivityAwardsList2(String data) {
        RequestActivityTypeList bean = JsonUtils.fromJson(data, RequestActivityTypeList.class);
        if (bean == null) return;
        Log.i("ActivitySDKBridge", "getActivityAwardsList: typeList = " + bean.getTypeList().toString());
        ActivitySDK.getInstance().getActivityAwardsList(activity, bean.getTypeList(),
                new ActivitySDK.OnActivityAwardsListListener() {

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onActivityAwardsList(false, null, code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        callback.onActivityAwardsList(true, data, 0, null);
                    }
                });
    }

    /**
     * Passes the SDK's ok flag and JSON string to the callback unchanged.
     */
    private void getActivityAwardsStatus(String data) {
        RequestActivityGetActivityAwardsStatusWithType bean =
                JsonUtils.fromJson(data, RequestActivityGetActivityAwardsStatusWithType.class);
        if (bean == null) return;
        ActivitySDK.getInstance().getActivityAwardsStatusWithType(activity, bean.getTypeList(), new ActivitySDK.OnActivityDataListener() {

            @Override
            public void onActivityData(boolean ok, String json) {
                callback.onActivityAwardsStatus(ok, json);
            }
        });
    }

    /**
     * Forwards the bean's url, params, encrypt flag and GET flag along with appId as a string. The
     * params are copied into a new HashMap before the call, so the SDK is given a map of its own
     * rather than the bean's.
     */
    private void getActivityData2(String data) {
        RequestActivityGetActivityData bean = JsonUtils.fromJson(data, RequestActivityGetActivityData.class);
        if (bean == null) return;
        ActivitySDK.getInstance().getActivityData(
                activity,
                bean.getUrl(),
                String.valueOf(appId),
                new HashMap<>(bean.getParams()),
                bean.isEncrypt(),
                bean.isGet(),
                new ActivitySDK.OnActivityDataListener() {
                    @Override
                    public void onActivityData(boolean ok, String data) {
                        callback.onActivityData(ok, data);
                    }
                });
    }

    /**
     * Looks up one activity by the bean's activity id under this appId and relays (ok, data).
     */
    private void getActivityDetail2(String data) {
        RequestActivityGetDetailData bean = JsonUtils.fromJson(data, RequestActivityGetDetailData.class);
        if (bean == null) return;
        ActivitySDK.getInstance().getActivityDetail(
                activity,
                String.valueOf(appId),
                bean.getActivityId(),
                new ActivitySDK.OnActivityDetailListener() {
                    @Override
                    public void onActivityDetail(boolean ok, String data) {
                        callback.onActivityDetail(ok, data);
                    }
                });
    }

    /**
     * Needs no payload, which is why dispatch calls it without data.
     */
    private void getActivityList2() {
        ActivitySDK.getInstance().getActivityList(activity, String.valueOf(appId), new ActivitySDK.OnActivityListListener() {
            @Override
            public void onActivityList(boolean ok, String data) {
                callback.onActivityList(ok, data);
            }
        });
    }

    /**
     * Requests lists for the parsed types, using the same mapping as the awards list: failure
     * gives (false, null, code, msg) and success gives (true, data, 0, null).
     */
    private void getActivityListByTypes2(String data){
        RequestActivityTypeList bean = JsonUtils.fromJson(data, RequestActivityTypeList.class);
        if (bean == null) return;
        Log.i("ActivitySDKBridge", "getActivityListByTypes: typeList = " + bean.getTypeList().toString());
        ActivitySDK.getInstance().getActivityListByTypes(
                activity,
                bean.getTypeList(),
                new ActivitySDK.OnActivityListByTypeListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        callback.onActivityListByTypes(false, null, code, msg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        callback.onActivityListByTypes(true, data, 0, null);
                    }
                });
    }

    /**
     * Unlike most handlers this passes no activity, only appId as a string and the type list. A
     * failure reports a null list with the SDK's code; a success reports the list with code 0 and
     * a null message.
     */
    private void getArticleMaterialActIdList(String data){
        RequestActivityGetActivityMaterialActIdList bean = JsonUtils.fromJson(data, RequestActivityGetActivityMaterialActIdList.class);
        if (bean == null) return;
        ActivitySDK.getInstance().getArticleMaterialActIdListWithAppId(
                String.valueOf(appId),
                bean.getTypeList(),
                new ActivitySDK.OnGetArticleMaterialActIdListListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        callback.onActivityMaterialActIdList(null, code, msg);
                    }

                    @Override
                    public void onSuccess(List<String> data) {
                        callback.onActivityMaterialActIdList(data, 0, null);
                    }
                });
    }

    /**
     * Queries the announcement for the bean's server id. On success the integer state code is
     * turned into a string (3 becomes "3") and the error code is 0. On failure area, code string
     * and state are all null and the SDK's numeric code is passed on.
     */
    private void getOutOfServiceAnnouncement2(String data) {
        RequestActivityGetOutOfServiceAnnouncement bean = JsonUtils.fromJson(data, RequestActivityGetOutOfServiceAnnouncement.class);
        if (bean == null) return;
        ActivitySDK.getInstance().getOutOfServiceAnnouncement(
            bean.getServerId(),
            new ActivitySDK.IOutOfServerTipsListener() {

                @Override
                public void onFail(int code, String msg) {
                    callback.onOutOfServiceAnnouncement(null, null, null, code, msg);
                }

                @Override
                public void onSuccess(String area, String code, int state_code) {
                    callback.onOutOfServiceAnnouncement(area, code, String.valueOf(state_code), 0, null);
                }

            });
    }

    /**
     * Claims awards for the bean's activity id and relays the SDK's (ok, data) pair unchanged.
     */
    private void receiveActivityAwards(String data) {
        RequestActivityReceiveActivityAwardsWithId bean = JsonUtils.fromJson(data, RequestActivityReceiveActivityAwardsWithId.class);
        if (bean == null) return;
        ActivitySDK.getInstance().receiveActivityAwardsWithId(
                activity,
                bean.getActivityId(),
                new  ActivitySDK.OnActivityDataListener() {
                    @Override
                    public void onActivityData(boolean ok, String data) {
                        callback.onReceiveActivityAwards(ok, data);
                    }
                });
    }

    /**
     * The parsed bean only gates the call: a payload that does not parse as
     * RequestActivitySendEventToJs is dropped. The raw data string, not the bean, is what goes to
     * nativeToJs, and any JS reply reaches callback.onJsResponse.
     */
    private void sendEventToJs(String data) {
        RequestActivitySendEventToJs bean = JsonUtils.fromJson(data, RequestActivitySendEventToJs.class);
        if (bean == null) return;
        ActivitySDK.getInstance().nativeToJs(data, new ActivitySDK.OnJsResponseListener() {

            @Override
            public void onJsResponse(String event) {
                callback.onJsResponse(event);
            }
        });
    }

    /**
     * Builds GameUserInfo from the bean's role fields plus the uid and token read from OneSDK at
     * call time. setGameUserInfo takes no listener, so onGameUserInfoSet fires as soon as that
     * call returns, not on any confirmation from the SDK.
     */
    private void setGameUserInfo2(String data) {
        RequestGameUserinfo bean = JsonUtils.fromJson(data, RequestGameUserinfo.class);
        if (bean == null) return;
        GameUserInfo.Builder builder = new GameUserInfo.Builder()
                .setAppId(String.valueOf(appId))
                .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                .setServiceId(bean.getServiceId())
                .setServiceName(bean.getServiceName())
                .setRoleId(bean.getRoleId())
                .setRoleName(bean.getRoleName())
                .setRoleLevel(bean.getRoleLevel())
                .setRoleVip(bean.getRoleVipLevel())
                .setGender(bean.getGender())
                .setOccupation(bean.getOccupation())
                .setUserCharge(bean.getUserCharge())
                .setOfflineDuration(bean.getOffLineDuration())
                .setSect(bean.getSect())
                .setAvatar(bean.getAvatar());
        // The extend map is optional; when present it is copied into a new HashMap before going to
        // the builder.
        if (bean.getExtendMap() != null) {
            builder.setExtendMap(new HashMap<>(bean.getExtendMap()));
        }
        GameUserInfo gameUserInfo = builder.build();
        ActivitySDK.getInstance().setGameUserInfo(activity, gameUserInfo);
        callback.onGameUserInfoSet();
    }

    /**
     * Builds the SDK config from the bean and initializes the SDK with it. Web security domains
     * have all whitespace removed and are then split on commas, so " x, y " becomes ["x", "y"]; a
     * null field leaves the domains null. Channel and media ids are read from OneSDK as strings
     * when this runs. onSetupFinished is called right after init returns.
     */
    private void setupSdk(String data) {
        RequestActivityInit bean = JsonUtils.fromJson(data, RequestActivityInit.class);
        if (bean == null) return;
        // The bean gives position and size in pixels; each value is converted to dp before it goes
        // into the config.
        int x = bean.getX(); x = DisplayUtils.px2dp(activity, x);
        int y = bean.getY(); y = DisplayUtils.px2dp(activity, y);
        int width = bean.getWidth(); width = DisplayUtils.px2dp(activity, width);
        int height = bean.getHeight(); height = DisplayUtils.px2dp(activity, height);
        boolean isSurvey = bean.isSurvey();
        String bgColorHex = bean.getBgColor();

        ActivityConfig config = new ActivityConfig.Builder()
                .addSignInfo(String.valueOf(appId), signKey)
                .setSize(width, height)
                .setPosition(x, y)
                .setIsSurvey(isSurvey)
                .setBackgroundColorHex(bgColorHex)
                .setSupportZoom(bean.isSupportZoom())
                .setWebSecurityDomains(bean.getWebSecurityDomains() != null ? bean.getWebSecurityDomains().replaceAll("\\s+", "").split(",") : null)
                .setSupportDomStorage(bean.isSupportDomStorage())
                // OneSDK生成的渠道号
                .setChannelId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId()))
                .setMediaId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId()))
                // 开启点击区域之外即可点击
                .setCanTouchOutside(bean.isCanTouchOutside())
                // 设置状态栏样式
                .setBarStyle(bean.getBarStyle())
                .setCutOutAdapt(bean.isCutOutAdapt())
                .setMomentDomain(bean.getMomentDomain())
                .setCosDomain(bean.getCosDomain())
                .setMomentEnable(bean.isMomentEnable())
                .setSdkType(bean.getSdkType())
                .setServiceEnable(bean.isServiceEnable())
                .setUploadImageSize(bean.getUploadImageSize())
                .setUploadVideoSize(bean.getUploadVideoSize())
                .setUploadFileSize(bean.getUploadFileSize())
                // 监听Js传递过来的活动信息
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {

                    // The SDK calls this for each JS action. The callback is stored under the new
                    // id before callback.onJsAction is told about it, so a respondToJs for that id
                    // can always find the entry. A null callback only skips the notification; the
                    // entry is stored anyway.
                    @Override
                    public void onJsAction(String event, ResultCallBack callBack) {
                        // The action id is the current time in milliseconds, raised past the
                        // previous id when needed, so every action gets its own id.
                        String actionId = nextActionId();
                        DebugLog.info("ActivitySDKBridge","onJsAction: " + event + "---" + actionId);
                        storeCallback(actionId, callBack);
                        if (null != callback) {
                            callback.onJsAction(actionId, event);
                        }
                    }
                })
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    
                    // Posts a WebCloseEvent on LiveEventBus first, then notifies the callback if
                    // there is one.
                    @Override
                    public void onWebClose() {
                        DebugLog.info("ActivitySDKBridge","onWebClose: ");
                        LiveEventBus.get(WebCloseEvent.class).post(new WebCloseEvent());
                        
                        if (null != callback) {
                            callback.onWebClose();
                        }
                    }
                })
                .build();

        // The config passed here carries the JS action and web close listeners built above.
        ActivitySDK.getInstance().init(activity, config);
        
        callback.onSetupFinished();
    }

    /**
     * Hands the request's webViewId to the callback, then shows the list. Success is reported as
     * (true, 0, null) and failure as (false, code, msg).
     */
    private void showActivityListByTypes2(String data) {
        RequestActivityTypeList bean = JsonUtils.fromJson(data, RequestActivityTypeList.class);
        if (bean == null) return;
        callback.setWebViewId(bean.webViewId);
        ActivitySDK.getInstance().showActivityListByTypes(activity, bean.getTypeList(), new ActivitySDK.OnShowActivityListByTypeListener() {

            @Override
            public void onFail(int code, String msg) {
                callback.onShowActivityListByTypes(false, code, msg);
            }

            @Override
            public void onSuccess() {
                callback.onShowActivityListByTypes(true, 0, null);
            }
        });
    }

    /**
     * Same flow as showActivityListByTypes2, with the bean's extend params passed to the SDK as
     * well.
     */
    private void showActivityListByTypesAndExtend2(String data) {
        RequestActivityShowActivityListByTypesAndExtend bean = JsonUtils.fromJson(data, RequestActivityShowActivityListByTypesAndExtend.class);
        if (bean == null) return;
        callback.setWebViewId(bean.webViewId);
        ActivitySDK.getInstance().showActivityListByTypesAndExtend(
                activity,
                bean.getTypeList(),
                bean.getExtendParams(),
                new ActivitySDK.OnShowActivityListByTypeListener() {

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onShowActivityListByTypesAndExtend(false, code, msg);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onShowActivityListByTypesAndExtend(true, 0, null);
                    }
                });
    }


    /**
     * With a config, this builds an ActivityWebViewConfig from it and the url and calls
     * showSurveyConfig; without one, it calls showSurveyUrl with the bare url. Both routes report
     * web closes, and report survey finishes tagged with the request's webViewId. A WebOpenEvent
     * is posted once either show call returns.
     */
    private void openSurveys(String data) {
        RequestActivityShowWithUrl bean = JsonUtils.fromJson(data, RequestActivityShowWithUrl.class);
        if (bean == null) return;
        RequestActivityShowWithUrl.ConfigBean configBean = bean.config;
        callback.setWebViewId(bean.webViewId);
        if (configBean != null) {
            ActivityWebViewConfig config = new ActivityWebViewConfig.Builder()
                    .setBackgroundColorHex(configBean.bgColor)
                    .setCanTouchOutside(configBean.canTouchOutside)
                    .setBarStyle(configBean.barStyle)
                    .setUrl(bean.url)
                    .build();
            ActivitySDK.getInstance().showSurveyConfig(activity, config,
                    new ActivitySDK.OnWebCloseListener() {
                        @Override
                        public void onWebClose() {
                            callback.onWebClose();
                            Log.d("showSurveyUrl", "onWebClose");
                        }
                    },
                    new ActivitySDK.OnSurveyFinishListener() {
                        @Override
                        public void onSurveyFinish(String id1, String id2) {
                            callback.onSurveyFinish(id1, id2, bean.webViewId);
                            Log.d("showSurveyUrl", "onSurveyFinish surveyId=" + id1 + " answerId=" + id2);
                        }
                    }
            );
        } else {
            ActivitySDK.getInstance().showSurveyUrl(activity, bean.url,
                    new ActivitySDK.OnWebCloseListener() {
                        @Override
                        public void onWebClose() {
                            callback.onWebClose();
                            Log.d("showSurveyUrl", "onWebClose");
                        }
                    },
                    new ActivitySDK.OnSurveyFinishListener() {
                        @Override
                        public void onSurveyFinish(String id1, String id2) {
                            callback.onSurveyFinish(id1, id2, bean.webViewId);
                        }
                    });
        }

        LiveEventBus.get(WebOpenEvent.class).post(new WebOpenEvent());
    }

    /**
     * Uses the same config-or-url choice as openSurveys, but opens a plain web view with no close
     * or finish listeners; a WebOpenEvent is then posted in both cases.
     */
    private void load(String data) {
        RequestActivityShowWithUrl bean = JsonUtils.fromJson(data, RequestActivityShowWithUrl.class);
        if (bean == null) return;
        RequestActivityShowWithUrl.ConfigBean configBean = bean.config;
        callback.setWebViewId(bean.webViewId);
        if (configBean != null) {
            ActivityWebViewConfig config = new ActivityWebViewConfig.Builder()
                    .setBackgroundColorHex(configBean.bgColor)
                    .setCanTouchOutside(configBean.canTouchOutside)
                    .setBarStyle(configBean.barStyle)
                    .setUrl(bean.url)
                    .build();
            ActivitySDK.getInstance().showWebViewWithConfig(activity, config);
        } else {
            ActivitySDK.getInstance().showWebViewWithUrl(activity, bean.url);
        }

        LiveEventBus.get(WebOpenEvent.class).post(new WebOpenEvent());
    }

    /**
     * Every command is ignored while callback.isDisabled() is true, and unknown names fall to
     * default and do nothing. Each case hands the raw JSON on unchanged; only getActivityList and
     * close ignore it. respondToJs's return code is dropped here.
     */
    void dispatch(String method, String data) {
        if (callback.isDisabled()) return;
        switch (method) {
            case "activitySDK_setupSDK":            setupSdk(data);                 break;
            case "activitySDK_setGameUserInfo":     setGameUserInfo2(data);         break;
            case "activitySDK_showActivityListByTypesAndExtend": showActivityListByTypesAndExtend2(data);      break;
            case "activitySDK_showActivityListByTypes":       showActivityListByTypes2(data);         break;
            case "activitySDK_openSurveys":                 openSurveys(data);              break;
            case "activitySDK_load":                        load(data);                     break;

            case "activitySDK_getActivityDetail":
                getActivityDetail2(data);
                break;
            case "activitySDK_getActivityData":
                getActivityData2(data);
                break;
            case "activitySDK_getActivityList":
                getActivityList2();
                break;
            case "activitySDK_getActivityListByTypes":
                getActivityListByTypes2(data);
                break;

            case "activitySDK_getOutOfServiceAnnouncement":
                getOutOfServiceAnnouncement2(data);
                break;
            case "activitySDK_close":
                close2();
                break;
            case "activitySDK_receiveActivityAwards":
                receiveActivityAwards(data);
                break;
            case "activitySDK_sendEventToJs":
                sendEventToJs(data);
                break;
            case "activitySDK_responseToJs":
                respondToJs(data);
                break;
            case "activitySDK_getActivityAwardsStatus":
                getActivityAwardsStatus(data);
                break;
            case "activitySDK_getActivityAwardsList":
                getActivityAwardsList2(data);
                break;
            case "activitySDK_getActivityMaterialActIdList":
                getArticleMaterialActIdList(data);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the map on first use. Putting an existing id would replace its callback, but ids
     * from nextActionId never repeat.
     */
    void storeCallback(String id, ResultCallBack callBack) {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        callbacks.put(id, callBack);
    }

    /**
     * Returns -1 when the payload does not parse or no callback has been stored yet, otherwise 0.
     * The 0 only means delivery was queued on the main thread, not that the id matched.
     */
    public int respondToJs(String data) {
        // JavaScriptParam  'actionId':actionId  'response':response
        final RequestActivityResponseToJs bean = JsonUtils.fromJson(data, RequestActivityResponseToJs.class);
        if (bean == null) return -1;
        if (callbacks == null) return -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = bean.getActionId();
                // An empty or unknown id is dropped on the main thread without any report back to
                // the caller.
                if (TextUtils.isEmpty(id) || !callbacks.containsKey(id)) return;
                ResultCallBack resultCallBack = callbacks.get(id);
                if (resultCallBack != null) {
                    resultCallBack.onResult(bean.getResponse());
                    // Removing the entry after delivery means a second reply with the same id
                    // finds nothing and does nothing.
                    callbacks.remove(id);
                }
            }
        });
        return 0;
    }
}
