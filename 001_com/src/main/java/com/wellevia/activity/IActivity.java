package com.wellevia.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.bean.open.AlbumEditorInfo;
import com.wellevia.activity.bean.open.DeeplinkBean;
import com.wellevia.activity.bean.open.SocialForumShareImgInfo;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.open.sub.CosAPI;
import com.wellevia.activity.open.sub.MomentAPI;
import com.wellevia.activity.open.sub.VoiceAPI;
import com.wellevia.activity.video.live.LiveShowConfig;
import com.wellevia.activity.video.vod.IVodShowListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public entry point of the SDK. Each feature area is either a method here or one of the sub-API
 * accessors further down.
 */
public interface IActivity {

    /**
     * 获取版本号
     */
    String sdkVersion();

    /**
     * SDK初始化
     *
     * @see ActivityConfig
     */
    @Deprecated
    void init(ActivityConfig activityConfig);

    /**
     * SDK初始化
     */
    void init(Context context, ActivityConfig config);

    /**
     * 释放SDK资源
     */
    void release();

    /**
     * Getter paired with the init overloads above.
     */
    ActivityConfig getActivityConfig();

    /**
     * 设置游戏信息
     */
    void setGameUserInfo(Context context, GameUserInfo userInfo);

    /**
     * 获取消息中心所有活动列表
     *
     * @param data     只传入包名，appid
     * @param callback success中得到的是包含活动列表详细信息的Json数组
     */
    void getActivityList(Context context, String data, ActivitySDK.OnActivityListListener callback);

    /**
     * 获取活动详情
     *
     * @param activityId appid+"_"+actId
     * @param callback   success中得到的是包含活动详细信息的Json
     */
    void getActivityDetail(Context context, String appId, String activityId, ActivitySDK.OnActivityDetailListener callback);

    /**
     * 获取活动数据，根据情况决定是否优先读取缓存
     *
     * @param appId      应用ID
     * @param activityId 活动ID
     * @param params     http请求带的参数
     * @param fromCache  是否优先读取缓存数据
     * @param needRefresh 返回缓存数据后是否再更新一次缓存
     * @param callback   success返回的是活动内容的json string
     */
    void getActivityData(Context context, String appId, String activityId, HashMap<String, String> params,
                         boolean fromCache, boolean needRefresh, ActivitySDK.OnActivityDataListener callback);
    
    /**
     * 获取礼包对应试玩状态
     *
     * @param context  上下文
     * @param actIds   活动的id
     * @param listener 请求结果的监听
     */
    void getActivityAwardsStatusWithType(Context context, List<String> actIds, ActivitySDK.OnActivityDataListener listener);
    
    /**
     * 领取礼包
     *
     * @param context  上下文
     * @param actId    活动的id
     * @param listener 请求结果的监听
     */
    void receiveActivityAwardsWithId(Context context, String actId, ActivitySDK.OnActivityDataListener listener);
    
    /**
     * 获取角色
     *
     * @param listener 请求结果的监听
     */
    void getRolesWithServerId(Context context,String client, String sid, String serverId, ActivitySDK.OnRolesListener listener);
    
    /**
     * 获取活动面板数据
     *
     * @param context    上下文
     * @param types      活动的标识
     * @param callback   请求结果的监听
     */
    void showActivityListByTypes(Activity context, List<Integer> types, ActivitySDK.OnShowActivityListByTypeListener callback);
    
    /**
     * 获取活动面板数据 携带extend
     *
     * @param context    上下文
     * @param types      活动的标识
     * @param extend     传的扩展数据
     * @param callback   请求结果的监听
     */
    void showActivityListByTypesAndExtend(Activity context, List<Integer> types,Map<String,String> extend,ActivitySDK.OnShowActivityListByTypeListener callback);
    
    /**
     * 获取活动面板数据
     *
     * @param activity    上下文
     * @param types      活动的标识
     * @param callback   请求结果的监听
     */
    void getActivityListByTypes(Activity activity, List<Integer> types,ActivitySDK.OnActivityListByTypeListener callback);
    
    
    /**
     * 缓存活动资源
     *
     * @param activity    上下文
     * @param types      活动的标识
     * @param extend     传的扩展数据
     */
    void cacheActivityListByTypesAndExtend(Activity activity, List<Integer> types,Map<String,String> extend);

    /**
     * 获取礼包列表
     *
     * @param context  上下文
     * @param types    类型
     * @param listener 请求结果的监听
     */
    void getActivityAwardsList(Activity context, List<Integer> types, ActivitySDK.OnActivityAwardsListListener listener);

    /**
     * 兑换码校验
     *
     * @param cdkey    CDKEY
     * @param callback CDKEY兑换请求结果
     */
    void redeemCodeVerify(Context context, String data, String cdkey, ActivitySDK.OnRedeemListener callback);

    /**
     * Takes no player reference, so it acts on whichever player the SDK is currently showing.
     */
    void closeVideoPlayer();

    /**
     * Takes a list of page URLs to fetch ahead of showing them. An empty list gives nothing to
     * fetch.
     */
    void preDownloadHtmlResource(Context context, List<String> urls);

    //呼出活动web页
    void showWebViewWithUrl(Activity activity, String url);
    /**
     * Config-based form of showWebViewWithUrl, for callers that need more than a bare URL.
     */
    void showWebViewWithConfig(Activity activity, ActivityWebViewConfig activityWebViewConfig);

    //释放web资源
    void closeUniWebView(WebView uniWebView);

    //传入webview 设置uniWebView
    void setUniWebView(WebView uniWebView, WebViewClient uniWebViewClient);

    //执行webview js action
    boolean executeWebViewAction(String action, String data);
    //需要传入webview时才调用
    void bindUniWebViewToBridge();

    //打开一个长时间存在的webView
    void openPermanentWebView(Activity activity, boolean autoShow);

    /**
     * 传送字符串数据到JavaScript端
     *
     * @param data  数据字符串
     */
    @Deprecated
    void nativeToJs(String action, String data);
    /**
     * 传送字符串数据到JavaScript端
     *
     * @param message  数据字符串
     */
    void nativeToJs(String message);

    /**
     * 传送字符串数据到JavaScript端并监听回调
     *
     * @param message 数据字符串
     * @param onJsResponseListener 消息回调监听
     */
    void nativeToJs(String message, ActivitySDK.OnJsResponseListener onJsResponseListener);
    /**
     * 传送字符串数据到JavaScript端
     */
    void nativeToJsUseJSON(String action, HashMap<String, Object> data);
    /**
     * 设置屏幕横竖屏展示类型
     */
    void setScreenOrientation(int orientation);

    /**
     * 用户问题回复页
     *
     * @param activity Activity
     * @param data     url
     */
    void showSurveyUrl(Activity activity, String data, ActivitySDK.OnWebCloseListener onWebCloseListener, ActivitySDK.OnSurveyFinishListener onSurveyFinishListener);
    /**
     * 打开图片编辑
     *
     * @param activity Activity
     * @param albumEditorInfo     图片处理参数
     */
    void openImageEditWithImageData(Activity activity, AlbumEditorInfo albumEditorInfo, ActivitySDK.IImageEditorListener listener);
    /**
     * 保存图片到相册
     *
     * @param activity Activity
     */
    void saveImageToPhotoAlbum(Activity activity, byte[] data, String filename, ActivitySDK.ISaveAlbumPhotoListener listener);

    /**
     * 问题回复页
     *
     * @param activity          Activity
     */
    void showSurveyConfig(Activity activity, ActivityWebViewConfig activityWebViewConfig, ActivitySDK.OnWebCloseListener onWebCloseListener, ActivitySDK.OnSurveyFinishListener onSurveyFinishListener);

    /**
     * Separate from release(). It takes no arguments and returns nothing, so any failure is not
     * reported to the caller.
     */
    void close();

    //检查权限
    int checkPermissionStatus(Activity activity, int permissions);

    /**
     * Requests one permission value, unlike checkPermissionStatus, whose parameter is named in the
     * plural. The result arrives through the listener rather than a return value.
     */
    void requestPermission(Activity activity, int permission, ActivitySDK.IRequestPermissionListener listener);

    /**
     * Opens the system settings for the permission flow. It has no callback, so the caller has to
     * check the status again afterwards.
     */
    void jumpToPermissionSetting(Activity activity);

    /**
     * Sub-API accessors. Each one groups a feature area behind its own interface, so those calls
     * stay out of this one.
     */
    VoiceAPI voiceAPI();
    ConfigAPI configAPI();
    CosAPI cosAPI();
    ChatApi chatAPI();

    AlbumAPI albumAPI();
    MomentAPI momentAPI();

    /**
     * Live-show controls that take no arguments. They act on the live view that openLiveShowView,
     * openCommonLiveShowView or openPortraitLiveShowView opened.
     */
    void showLiveShowView();
    void hideLiveShowView();
    void hideLiveShowViewAndKeepAudio();
    void resumeLiveShowAudio();
    void closeLiveShowView();
    /* 打开直播 */
    void openLiveShowView(Activity activity, LiveShowConfig liveShowConfig);

    /**
     * 打开直播间
     * @param activity 宿主acvitity
     * @param roomid 直播间号
     */
    void openCommonLiveShowView(Activity activity, String roomid);
    /**
     * 打开透明直播间
     * @param activity 宿主activity
     * @param roomid 透明直播间号
     */
    void openPortraitLiveShowView(Activity activity, String roomid);
    /**
     * 设置直播静音
     */
    void setLiveShowMute(Boolean isMute);

    /**
     * Looks up an out-of-service announcement by online id. The result is delivered asynchronously
     * through the listener.
     */
    void getOutOfServiceAnnouncement(String onlineId, ActivitySDK.IOutOfServerTipsListener iOutOfServerTipsListener);
    /**
     * Opens the deeplink and reports the outcome through the listener instead of returning it.
     */
    void openDeeplinkUrl(Activity activity, DeeplinkBean deeplink, ActivitySDK.IOpenDeeplinkUrlListener listener);

    /**
     * 播放本地视频
     *
     * @param activity  Activity
     * @param videoPath 视频存放路径
     */
    void playVideoWithPath(Activity activity, String videoPath, IVodShowListener listener);

    /**
     * Clips the image described by socialForumShareImgInfo and shares it, together with msg, to
     * the social forum. The listener receives the result.
     */
    void graphicClippingAndShareSocialForumWithUrl(Activity activity, String msg, SocialForumShareImgInfo socialForumShareImgInfo, ActivitySDK.IOnOpenShareCommunityWithUrlListener iOpenShareCommunityWithUrlListener);

    /**
     * Cancels a pending showActivityListByTypes-style display.
     */
    void abortShowingActivityList();
    /**
     * 社区接口
     *
     * @param appId    内容管理appid
     * @param forumId  发帖发到哪个板块 选填
     * @param params   参数
     * @param fromCache  是否优先读取缓存数据
     * @param onActivityDataListener 回调监听
     */
    void getSocialForumData(Context context, String appId, String forumId, HashMap<String, String> params,
                                      boolean fromCache, ActivitySDK.OnActivityDataListener onActivityDataListener);

    /**
     * 检查游戏素材的actId是不是存在
     * @param actIds 传service层返回的actId
     * @param listener 服务器请求数据回调
     */
    void getActivityMaterialActIdExist(List<String> actIds, ActivitySDK.OnGetArticleMaterialStatusListListener listener);

    /**
     * 根据环境获取最新的actId
     * @param appId 获取环境的appId
     * @param actIds 传service层返回的actId
     * @param listener 服务器请求数据回调
     */
    void getArticleMaterialActIdListWithAppId(String appId, List<String> actIds, ActivitySDK.OnGetArticleMaterialActIdListListener listener);
}
