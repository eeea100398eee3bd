/*
 * Acts as the single entry point a host app uses to drive a game session through a loaded game
 * plugin. Protocol services are registered when the class loads, and init() sets up storage,
 * networking, static config, the game, crash and log plugin managers, and a one-shot idle task on
 * the calling thread. Most public calls go straight to mGamePluginImpl once
 * checkGamePluginInstallSuccess() passes. While the game plugin is not ready, many calls are
 * wrapped in a task and queued on mGamePluginManager, some also storing a result listener under a
 * tag, and the rest are dropped or return a default. Lifecycle calls (start, pause, resume, exit)
 * fan out to the game, crash and log managers and to an optional GameLifecycleListener service.
 */
package com.eldanex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.tencent.mmkv.MMKV;
import com.obrevo.bussiness.config.StaticConfigManager;
import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.solid.abs.IWeChatFactor;
import com.obrevo.solid.entity.DeviceModeEntity;
import com.obrevo.solid.entity.DeviceWhiteEntity;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.CodecTypeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.storage.entity.StorageEnum;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGDeviceUtil;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.obrevo.utils.prototol.IGameLife;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.bridge.listener.IWeChatFunCallback;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;
import com.eldanex.gamesdk.worker.WLWorkReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.zennorio.tasks.SetDecoderWhiteListTask;
import app.zennorio.tasks.SetAvLagThresholdTask;
import app.zennorio.tasks.GetNodeListTask;
import app.zennorio.tasks.OpenTouchTask;
import app.zennorio.tasks.StartGameTask;
import app.zennorio.tasks.ReportToPaasTask;
import app.zennorio.tasks.EnableLowDelayAudioTask;
import app.zennorio.tasks.OpenSensorTask;
import app.zennorio.tasks.CheckHevcPerformanceTask;
import app.zennorio.tasks.OpenAutoReconnectTask;
import app.zennorio.tasks.PluginInstallListenerWrapper;
import app.zennorio.tasks.SetCameraEncodeConfigTask;
import app.zennorio.tasks.SetReceiveDateTimeTask;
import app.zennorio.tasks.SetUserAgentTask;
import app.zennorio.tasks.InitPluginTask;
import app.zennorio.tasks.StaticConfigListener;
import app.zennorio.tasks.GenericMethodTask;
import app.zennorio.tasks.SendCameraStreamTask;
import app.zennorio.tasks.OpenDebugTask;
import app.zennorio.tasks.OpenAutoReconnectWithParamsTask;
import app.zennorio.tasks.OpenVerificationTask;
import app.zennorio.tasks.SetCursorModeTask;
import app.zennorio.tasks.SetDeviceTypeTask;
import app.zennorio.tasks.SetDownloadWithPlayTask;
import app.zennorio.tasks.SetOaidTask;
import app.zennorio.tasks.SetWeChatCallbackTask;
import app.zennorio.tasks.SetBitrateRangeTask;
import app.zennorio.tasks.GetNodeWithIdTask;
import app.zennorio.tasks.GetNodeListWithIdTask;
import app.zennorio.tasks.GetNodeMeasureTask;
import app.zennorio.tasks.GetNodeCallbackTask;
import app.zennorio.tasks.InitPluginRunnable;
import app.zennorio.tasks.DeviceWhiteListCallbackImpl;
import app.plugin.api.EventSender;
import app.plugin.api.VersionProvider;
import app.plugin.api.ReportSink;
import app.plugin.api.ProtocolService;
import app.plugin.api.PluginBase;
import app.plugin.api.UpdateActionSource;
import app.plugin.api.PluginListener;
import app.plugin.api.PluginLoader;
import app.plugin.api.LifecycleHook;
import app.plugin.api.StatusListener;
import app.plugin.api.PluginConfigSource;
import app.plugin.api.ServiceMarker;
import app.plugin.impl.EventBroadcaster;
import app.plugin.impl.PluginUpdateChecker;
import app.plugin.impl.PluginInfoRequester;
import app.plugin.impl.PluginDownloader;
import app.plugin.impl.ConfigPinger;
import app.plugin.impl.ObreVoUrlConfig;
import app.plugin.impl.PluginVersionListRequest;
import app.plugin.impl.HttpTagHolder;
import app.plugin.impl.ReportUpdateAction;
import app.plugin.impl.StorageHelper;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.impl.DefaultPluginConfig;
import app.plugin.PluginUtils;
import app.plugin.install.ResultCallbackWrapper;
import app.plugin.install.ForwardingCgListener;
import app.plugin.patch.GameLifecycleListener;
import app.plugin.control.LogPluginManager;
import app.plugin.control.GamePluginManager;
import app.plugin.control.SetTenantIdTask;
import app.plugin.control.SetContainerSdkVerNameTask;
import app.plugin.control.SetContainerSdkVerCodeTask;
import app.plugin.control.InitSdkTask;
import app.plugin.control.SetStartGameTimeTask;
import app.plugin.control.SetRecordIdTask;
import app.plugin.control.SetUserIdTask;
import app.plugin.control.SetGameStaticConfigTask;
import app.plugin.control.CrashCatchManager;

/**
 * State is kept in public mutable fields. Helper and task classes built with this instance, such
 * as InitPluginRunnable, StaticConfigListener and the queued tasks, can reach those fields
 * directly.
 */
public class ZennoRioService {
    public static final String TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("GameService");
    public static final String TAG_STORE = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("store");

    /**
     * Set by init(). Only its emptiness is read here: the idle handler uses it to decide whether
     * to update the report domain.
     */
    public String hostUrl;
    /**
     * Assigned only by the first init() call that finds it null, so later init() calls keep the
     * first application. getHostApplication() throws while it is still null.
     */
    public Application mHostApplication;
    public String mTenantKey;
    //plugin相关
    public AgilePlugin mGamePlugin;//游戏插件
    /**
     * Non-null only after the game plugin has been loaded outside this class. Together with
     * mGamePluginManager.checkGameReady() it decides whether a call is forwarded now or queued.
     */
    public WLCGGame mGamePluginImpl;
    public AgilePluginManager mPluginManager;//插件管理类
    /**
     * Updated by saveGameParams() from the "schemeType" entry during startGame(). It keeps its
     * previous value, UNKNOW_GAME_SCHEME at first, if parsing the start message fails. Every
     * onGameStart() listener receives it.
     */
    public GameSchemeEnum mGameSchemeEnum = GameSchemeEnum.UNKNOW_GAME_SCHEME;

    public static ZennoRioService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Read by getMediaCodecType(). While it is null, the codec choice falls back entirely to the
     * device capability check.
     */
    public DeviceWhiteEntity mDeviceWhiteEntity;//云设备白名单信息
    //定义插件化延时任务及消息回调
    public GamePluginManager mGamePluginManager;
    //crash_catch Sdk manager
    public CrashCatchManager mCrashCatchPlugin;
    /**
     * Receives the application, tenant key and installer-process flag through init(), and the same
     * lifecycle events as the crash manager.
     */
    public LogPluginManager mLogPluginManager;

    /**
     * Created and registered at most once, because the idle handler checks for null first. A
     * repeated init() therefore does not register a second receiver.
     */
    public WLWorkReceiver mSdkWorkerReceiver;//LocalBroadcastManager-<Service  Worker>

    /**
     * Holder idiom: the instance is built the first time getInstance() touches this class. By then
     * the outer class's static block has already registered the eleven protocol services that the
     * constructor and the later lookups depend on.
     */
    private static class SingletonHolder {
        public static final ZennoRioService instance = new ZennoRioService();
    }

    /**
     * 初始化相关
     */
    public class InitIdleHandler implements MessageQueue.IdleHandler {
        public final ZennoRioService zennoRioService = ZennoRioService.this;

        /**
         * Runs once, the first time the calling thread's message queue goes idle after init().
         * Every exit path returns false, so the handler is removed after a single run. The steps
         * run in order: input checks, MMKV setup, report domain, worker receiver, tenantKey save,
         * then the device decode white list request.
         */
        @Override
        public boolean queueIdle() {
            WLLog.d(TAG, "InnerIdleHandler run");
            // 一、判空处理
            if (mHostApplication == null) {
                // Returning false here ends this handler for good. Only a later init(), which adds
                // a new InitIdleHandler, can retry the setup.
                WLLog.e(TAG, "queueIdle: mHostApplication is null!!!");
                return false;
            }
            if (TextUtils.isEmpty(mTenantKey)) {
                WLLog.e(TAG, "queueIdle: mTenantKey is empty!!!");
                return false;
            }
            //二、初始化存储插件
            if (WLStorageFactory.getInstance().getStorageEnum() == StorageEnum.MMKV) {
                // MMKV needs initialize() with a context before it can be used, so this runs only
                // when the storage factory has chosen MMKV as its backend.
                WLLog.d(TAG, "采用了mmkv，初始化mmkv");
                MMKV.initialize(mHostApplication);
            }

            //三、设置上报域名
            if (!TextUtils.isEmpty(hostUrl)) {
                // A non-empty hostUrl only gates this step. The domain itself comes from the
                // url.collect.example system property or its default. The cast needs the
                // registered ServiceMarker to be an ObreVoUrlConfig.
                ServiceMarker WLCGUrlProtocol = WLCGProtocolService.getService(ServiceMarker.class);
                if (WLCGUrlProtocol != null) {
                    ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) WLCGUrlProtocol;
                    urlConfig.updateDomain(System.getProperty("url.collect.example", "https://collect.example"));
                } else {
                    WLLog.e(TAG, "init WLCGUrlProtocol is null");
                }
            }

            // 四、注册广播，获取Worker扩展数据
            if (mSdkWorkerReceiver == null) {
                // Registered through LocalBroadcastManager, so it gets only in-process broadcasts
                // whose action is "receiver_action". getHostApplication() cannot throw here
                // because mHostApplication was checked above.
                mSdkWorkerReceiver = new WLWorkReceiver();
                IntentFilter intentFilter = new IntentFilter("receiver_action");
                LocalBroadcastManager.getInstance(getHostApplication())
                        .registerReceiver(mSdkWorkerReceiver, intentFilter);// 注册动态广播意图过滤器
            }

            // 五、存储每次初始化时候的tenantKey
            ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
            // Overwrites the stored "tenantKey" on every successful idle run. The cast matches the
            // StorageHelper that the static block registers for ProtocolService.
            if (WLCGStoreProtocol != null) {
                ((StorageHelper) WLCGStoreProtocol).putValue(
                        mHostApplication,
                        "tenantKey",
                        mTenantKey
                );
            } else {
                WLLog.w(TAG_STORE, "save tenantKey StoreProtocol is null!!!");
            }

            // 六、在idle状态请求云设备解码白名单：先用缓存，再按tenantKey的md5请求
            StatusListener WLCGPingConfigProtocol = WLCGProtocolService.getService(StatusListener.class);
            // The StatusListener service is the ConfigPinger registered in the static block. Its
            // fields are set below before the request starts, so the callback and retry helper are
            // in place when any result arrives.
            if (WLCGPingConfigProtocol != null) {
                Application application = mHostApplication;
                String tenantKey = mTenantKey;
                DeviceWhiteListCallbackImpl whiteListCallback = new DeviceWhiteListCallbackImpl(this);
                ConfigPinger configPinger = (ConfigPinger) WLCGPingConfigProtocol;
                WLLog.d(configPinger.LOG_TAG, "start requestDeviceDecodeWhiteList!");
                if (application == null) {
                    WLLog.e(configPinger.LOG_TAG, "Application is null!!");
                } else if (TextUtils.isEmpty(tenantKey)) {
                    WLLog.e(configPinger.LOG_TAG, "tenantKey is empty!!");
                } else {
                    // Both the cached list below and the network request go to the same
                    // DeviceWhiteListCallbackImpl. The callback is built with this idle handler.
                    configPinger.pingListener = whiteListCallback;
                    configPinger.retryHelper = new WLCGTryAgainUtils("WLCGPingConfig", 1);
                    ProtocolService storeProtocol = WLCGProtocolService.getService(ProtocolService.class);
                    if (storeProtocol != null) {
                        // A non-empty stored list under "device_decode_white_list" is delivered at
                        // once, before the network request. Codec decisions can then use it
                        // immediately, and the fresh request is still sent afterwards.
                        String cachedWhiteList = ((StorageHelper) storeProtocol).getStorage(application)
                                .getString("device_decode_white_list", "");
                        if (!TextUtils.isEmpty(cachedWhiteList)) {
                            ((DeviceWhiteListCallbackImpl) configPinger.pingListener).onDeviceWhiteListReceived(cachedWhiteList);
                            WLLog.w(configPinger.LOG_TAG, "get cached device decode white list success");
                        }
                    } else {
                        WLLog.w(configPinger.LOG_TAG, "WLCGStoreProtocol is null");
                    }
                    ServiceMarker urlProtocol = WLCGProtocolService.getService(ServiceMarker.class);
                    if (urlProtocol != null) {
                        // When WLCGSdkSingleTest holds a test tenant key, it replaces the real key
                        // only for building these URLs. The stored tenantKey is not changed.
                        String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
                        if (!TextUtils.isEmpty(testTenantKey)) {
                            WLLog.w(configPinger.LOG_TAG, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
                            tenantKey = testTenantKey;
                        }
                        // Example: tenantKey "abc" is hashed as the md5 of "abcAndroid", giving
                        // <base>/sdkwhite/<md5>.html?ts=<current millis>. Appending the current
                        // time makes each request URL distinct.
                        String tenantKeyMd5 = WLCGSignUtils.md5FromContent(tenantKey + "Android");
                        ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) urlProtocol;
                        String whiteListUrl = System.getProperty("url.sdk-config.example", "https://sdk-config.example") + "/sdkwhite/" + tenantKeyMd5 + ".html";
                        String whiteListUrlWithTs = whiteListUrl + "?ts=" + System.currentTimeMillis();
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            WLLog.d(urlConfig.logTag, "getSdkWitheUrl: " + whiteListUrlWithTs);
                        }
                        configPinger.configUrl = whiteListUrlWithTs;
                        // The backup URL uses the same hash on a second base URL. Here it is only
                        // stored on the pinger; the request started below uses the primary
                        // configUrl.
                        String backupUrl = System.getProperty("url.sdk-config-backup.example", "https://sdk-config-backup.example") + "/sdkwhite/" + tenantKeyMd5 + ".html";
                        String backupUrlWithTs = backupUrl + "?ts=" + System.currentTimeMillis();
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            WLLog.d(urlConfig.logTag, "getSdkWitheUrlBack: " + backupUrlWithTs);
                        }
                        configPinger.whiteListBackupUrl = backupUrlWithTs;
                        configPinger.pingUrl(application, configPinger.configUrl);
                    } else {
                        WLLog.e(configPinger.LOG_TAG, "WLCGUrlProtocol is null");
                    }
                }
            } else {
                WLLog.w(TAG, "when init found WLCGPingConfigProtocol is null!!!");
            }
            WLLog.d(TAG, "InnerIdleHandler end");
            return false;// 返回false，消息只执行一次，队列中移除该接口
        }
    }

    /**
     * Auto update is turned off on the shared AgilePluginManager as soon as the service is
     * created. setPluginAutoUpdate() later passes the auto-update flag to each manager.
     */
    public ZennoRioService() {
        //插件管理类
        mPluginManager = AgilePluginManager.instance();
        mPluginManager.disableAutoUpdatePlugins();

        mGamePluginManager = GamePluginManager.getInstance();
        mCrashCatchPlugin = CrashCatchManager.getInstance();
        mLogPluginManager = LogPluginManager.instance();
    }

    /**
     * 初始化SDK注册各种实例
     */
    static {
        //1、事件上报实现类
        WLCGProtocolService.registerService(EventSender.class, new EventBroadcaster());
        //2、服务端请求器实现类
        WLCGProtocolService.registerService(ReportSink.class, new HttpTagHolder());
        //3、版本更新检测实现类
        WLCGProtocolService.registerService(VersionProvider.class, new PluginUpdateChecker());
        //4、插件化监听实现类
        WLCGProtocolService.registerService(PluginListener.class, new ReportUpdateAction());
        //5、存储器实现类
        WLCGProtocolService.registerService(ProtocolService.class, new StorageHelper());
        //6、插件相关信息请求器实现类
        WLCGProtocolService.registerService(PluginLoader.class, new PluginVersionListRequest());
        //7、插件升级入口及处理实现类
        WLCGProtocolService.registerService(UpdateActionSource.class, new DefaultUpdateAction());
        //8、插件安装下载过程监听实现类
        WLCGProtocolService.registerService(LifecycleHook.class, new PluginDownloader());
        //9、插件内容信息请求器实现类
        WLCGProtocolService.registerService(PluginBase.class, new PluginInfoRequester());
        //10、ping（host的云设备白名单）请求器实现类
        WLCGProtocolService.registerService(StatusListener.class, new ConfigPinger());
        //11、插件静态配置实现类
        WLCGProtocolService.registerService(PluginConfigSource.class, new DefaultPluginConfig());
    }

    /**
     * Same as the five-argument init() with no install listener.
     */
    public void init(Application application, String url, String tenantKey, String secret) {
        init(application, url, tenantKey, secret, null);
    }

    /**
     * 初始化SDK插件
     */
    public void init(Application application, String url, String tenantKey, String secret, WLPluginInstallListener listener) {

        // 一、首次进入预处理 mHostApplication
        if (mHostApplication == null) {
            // Only the first non-null application is kept. File transfer, networking and storage
            // use the kept application, while getStaticConfig() and the manager setup below use
            // the application passed in this call.
            mHostApplication = application;
        }
        // Runs before the process check, so file transfer is initialized in every process that
        // calls init(), not only the installer process.
        FileTransferUtils.init(mHostApplication);

        // 二、判断当前进程是否可以初始化插件
        boolean installerProcess = PluginUtils.isInstallProcess(mHostApplication);
        // In any other process init() stops here. hostUrl and mTenantKey stay unset, no idle
        // handler is added, and no plugin work is scheduled, so getTenantKey() returns "".
        if (!installerProcess) {
            // 二.one 不是插件安装进程，不做初始化插件动作并返回
            WLLog.v(TAG, "this process cannot init plugin!");
            return;
        } else {
            // 二.two 是插件安装进程，初始化插件动作
            WLLog.v(TAG, "this process will init plugin!");
        }
        // 三、初始化网络库
        this.hostUrl = url;
        this.mTenantKey = tenantKey;
        NetworkFactory.getInstance().init(mHostApplication);

        //四、获取静态配置
        getStaticConfig(application, mTenantKey);

        //五、初始化各个管理类
        mGamePluginManager.initAllow = true;
        // Each init() gives the managers their context, channel and process flag again and resets
        // their install counters to 0.
        mGamePluginManager.hostApplication = application;
        mGamePluginManager.channelId = tenantKey;
        mGamePluginManager.installerProcess = installerProcess;
        mGamePluginManager.installCount = 0;
        mCrashCatchPlugin.application = application;
        mCrashCatchPlugin.channel = tenantKey;
        mCrashCatchPlugin.installCount = 0;
        mLogPluginManager.init(application, tenantKey, installerProcess);

        //六、线程池执行插件初始化任务
        WLCGAsyncTask.run(new InitPluginRunnable(this, listener), 101);

        //七、主线程空闲时执行初始化
        Looper.myQueue().addIdleHandler(new InitIdleHandler());

        //八、初始化游戏插件，插件未就绪时缓存任务
        if (null != mGamePluginImpl) {
            // If the game plugin is already loaded, it is initialized immediately with the
            // plugin's own application. Otherwise an InitPluginTask carrying url, tenantKey and
            // secret is queued and performs the same call later.
            mGamePluginImpl.init(url, mGamePlugin.getApplication(), tenantKey, secret);
        } else {
            InitPluginTask cacheTask = new InitPluginTask(this, "init", 30, url, tenantKey, secret);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 获取静态配置
     */
    private void getStaticConfig(Application application, String mTenantKey) {
        // Requests static config for the tenant. The result goes to a StaticConfigListener built
        // with this service.
        StaticConfigManager.getInstance().getStaticConfig(application, mTenantKey,
                new StaticConfigListener(this));
    }


    /**
     * 初始化崩溃收集插件
     */
    public final void initCatchCrashPlugin() {
        // Installs the crash plugin first. crashCatch is then re-read before each step, so a step
        // uses the instance directly once it exists and otherwise enqueues an equivalent task on
        // mCrashCatchPlugin.
        mCrashCatchPlugin.installPlugin(null);

        ICrashCatch crashCatch = mCrashCatchPlugin.crashCatch;
        if (crashCatch != null) {
            crashCatch.setTenantId(mTenantKey);
        } else {
            mCrashCatchPlugin.enqueueTask(new SetTenantIdTask(mCrashCatchPlugin, "setTenantId", 20, mTenantKey));
        }

        String containerSdkVerName = getContainerSDKVersion();
        crashCatch = mCrashCatchPlugin.crashCatch;
        if (crashCatch != null) {
            crashCatch.setContainerSdkVerName(containerSdkVerName);
        } else {
            mCrashCatchPlugin.enqueueTask(new SetContainerSdkVerNameTask(mCrashCatchPlugin, "setContainerSdkVerName", 20,
                    containerSdkVerName));
        }

        // When the config service is missing the code is -1, so the string "-1" is what gets sent
        // or queued.
        String containerSdkVerCode = String.valueOf(getContainerSDKVersionCode());
        crashCatch = mCrashCatchPlugin.crashCatch;
        if (crashCatch != null) {
            crashCatch.setContainerSdkVerCode(containerSdkVerCode);
        } else {
            mCrashCatchPlugin.enqueueTask(new SetContainerSdkVerCodeTask(mCrashCatchPlugin, "setContainerSdkVerCode", 20,
                    containerSdkVerCode));
        }

        // The report domain is set directly on the manager, without the crashCatch check used for
        // the other steps.
        mCrashCatchPlugin.setReportDomain(System.getProperty("url.collect.example", "https://collect.example"));

        crashCatch = mCrashCatchPlugin.crashCatch;
        if (crashCatch != null) {
            // init comes last, so the tenant id and version values above are already applied or
            // queued ahead of it.
            crashCatch.init(mCrashCatchPlugin.plugin.getApplication());
        } else {
            mCrashCatchPlugin.enqueueTask(new InitSdkTask(mCrashCatchPlugin, "initCrashSdk", -10));
        }
    }

    public void initGamePlugin(WLPluginInstallListener listener) {
        // The caller's listener is wrapped together with this service before mGamePluginManager
        // starts installing the game plugin.
        mGamePluginManager.init(new PluginInstallListenerWrapper(this, listener));
    }


    private void offer2DelayTask(WLCGTaskRunnable delayTask) {
        mGamePluginManager.addDelayTask(delayTask);
    }


    private void offer2ResultListeners(String tag, Object listener) {
        mGamePluginManager.addResultListener(tag, listener);
    }


    /**
     * Reads the short keys of the decrypted auth map, for example "r" as recordId and "mr" as
     * server_location, and saves them with connectType as one map in storage. Any exception,
     * including getHostApplication() throwing before init(), is printed and swallowed, and every
     * later step is skipped.
     */
    private void saveGameParams(Map<String, String> dataMap, int connectType) {
        try {
            // Assigned first, so the scheme is already updated even if a later step throws.
            // startGame() passes it to every lifecycle listener.
            mGameSchemeEnum = GameSchemeEnum.create(dataMap.get("schemeType"));
            String recordId = dataMap.get("r");
            String tenantKey = dataMap.get("t");
            String instanceID = dataMap.get("i");
            String nodeID = dataMap.get("n");
            String userId = dataMap.get("u");
            String deviceId = dataMap.get("d");
            String serverLocation = dataMap.get("mr");
            String gameServerId = dataMap.get("gi");
            String codecType = dataMap.get("c");
            String hostSendUrl = dataMap.get("h");

            // The start time is taken while startGame() is still parsing. It goes to the crash
            // plugin, or is queued for it, along with the record and user ids.
            long startGameTime = System.currentTimeMillis();
            ICrashCatch crashCatch = mCrashCatchPlugin.crashCatch;
            if (crashCatch != null) {
                crashCatch.setStartGameTime(startGameTime);
            } else {
                mCrashCatchPlugin.enqueueTask(new SetStartGameTimeTask(mCrashCatchPlugin, "setStartGameTime", startGameTime));
            }
            crashCatch = mCrashCatchPlugin.crashCatch;
            if (crashCatch != null) {
                crashCatch.setRecordId(recordId);
            } else {
                mCrashCatchPlugin.enqueueTask(new SetRecordIdTask(mCrashCatchPlugin, "setRecordId", recordId));
            }
            crashCatch = mCrashCatchPlugin.crashCatch;
            if (crashCatch != null) {
                crashCatch.setUserId(userId);
            } else {
                mCrashCatchPlugin.enqueueTask(new SetUserIdTask(mCrashCatchPlugin, "setUserId", userId));
            }

            final Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("recordId", recordId);
            paramsMap.put("tenantKey", tenantKey);
            paramsMap.put("instanceId", instanceID);
            paramsMap.put("nodeId", nodeID);
            paramsMap.put("userId", userId);
            paramsMap.put("uuid", deviceId);
            paramsMap.put("server_location", serverLocation);
            paramsMap.put("gsId", gameServerId);
            // connectType is the only non-string value in the map; it is the int value of the
            // StartGameEntity's connect type.
            paramsMap.put("connectType", connectType);
            paramsMap.put("codecType", codecType);
            paramsMap.put("hostSendUrl", hostSendUrl);
            ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
            if (WLCGStoreProtocol != null) {
                Application application = getHostApplication();
                ((StorageHelper) WLCGStoreProtocol).getStorage(application).save(paramsMap);
                WLLog.d(TAG, "saveGameParams success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty names are ignored. getHostApplication() throws IllegalArgumentException if init() has
     * not set the host application, and nothing in this method catches it.
     */
    public void setAppPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            WLLog.w(TAG_STORE, "appPackageName is isEmpty!!!");
            return;
        }
        WLLog.i(TAG_STORE, "will save appPackageName");
        ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
        if (WLCGStoreProtocol != null) {
            Application application = getHostApplication();
            ((StorageHelper) WLCGStoreProtocol).putValue(
                    application,
                    "app_packagename",
                    packageName
            );
        } else {
            WLLog.w(TAG_STORE, "save appPackageName StoreProtocol is null!!!");
        }
    }

    /**
     * 保存 app_environment
     */
    public void setAppEnv(String appEnv) {
        // Same pattern as setAppPackageName(), stored under a different key, and it also needs
        // init() to have run first.
        if (TextUtils.isEmpty(appEnv)) {
            WLLog.w(TAG_STORE, "appEnv is isEmpty!!!");
            return;
        }
        WLLog.i(TAG_STORE, "will save appEnv");
        ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
        if (WLCGStoreProtocol != null) {
            Application application = getHostApplication();
            ((StorageHelper) WLCGStoreProtocol).putValue(
                    application,
                    "app_environment",
                    appEnv
            );
        } else {
            WLLog.w(TAG_STORE, "save AppEnv StoreProtocol is null!!!");
        }
    }

    /**
     * 保存 deviceId
     */
    public void setAppDeviceId(String appDeviceId) {
        // Same pattern again, for the device id. The empty check comes before the host application
        // lookup, so empty input never throws.
        if (TextUtils.isEmpty(appDeviceId)) {
            WLLog.w(TAG_STORE, "appDeviceId is isEmpty!!!");
            return;
        }
        WLLog.i(TAG_STORE, "will save appDeviceId");
        ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
        if (WLCGStoreProtocol != null) {
            Application application = getHostApplication();
            ((StorageHelper) WLCGStoreProtocol).putValue(
                    application,
                    "app_device_id",
                    appDeviceId
            );
        } else {
            WLLog.w(TAG_STORE, "save appDeviceId StoreProtocol is null!!!");
        }
    }

    // ===================================================common start
    //游戏插件参数设置

    /**
     * 设置帧率
     */
    public void setFps(int fps) {
        // Like most setters in this section, the call is dropped and not queued while the game
        // plugin is not ready. A frame rate set before the plugin loads is therefore lost.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setFps(fps);
        }
    }

    /**
     * 设置码率档位
     */
    public void setBitrateGear(int bitRateGear) {
        // Dropped while the plugin is not ready, like setFps().
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setBitrateGear(bitRateGear);
        }
    }

    /**
     * 设置屏幕分辨率
     */
    public void setGameResolution(int w, int h) {
        // Dropped while the plugin is not ready. Width and height are passed through unchecked.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setGameResolution(w, h);
        }
    }


    /**
     * 获取解码类型
     */
    public int getMediaCodecType() {


        // -1 means "not decided yet". The white list can only force H264, and anything it leaves
        // undecided goes to the device capability check.
        int type = -1;

        //1 优先查看云设备白名单里面是否有手机机型
        if (mDeviceWhiteEntity != null) {//云设备白名单信息
            List<DeviceModeEntity> h264CodecList = mDeviceWhiteEntity.getH264();
            if (!WLCGCommonUtils.isEmpty(h264CodecList)) {
                // Example: Build.MODEL "ABC-X1" becomes "abc-x1", and a white list entry " ABC-X1
                // " also trims and lowercases to "abc-x1". They match, the loop stops and the type
                // is H264.
                String currentDeviceModel = Build.MODEL.toLowerCase().trim();
                for (DeviceModeEntity deviceModeEntity : h264CodecList) {
                    String curDeviceModeH264 = deviceModeEntity.getM().toLowerCase().trim();//拿到白名单里面的机型进行比对
                    if (TextUtils.equals(currentDeviceModel, curDeviceModeH264)) {
                        type = CodecTypeEnum.H264.value;
                        break;
                    }
                }
            }
        } else {
            WLLog.w(TAG, "mDeviceWhiteEntity is empty,will use api check MediaCodecType!");
        }

        //2 云设备白名单没有发现，使用Api自适应
        if (type == -1) {
            // Reached when the white list object is missing, its H264 list is empty, or no model
            // matched.
            if (WLCGDeviceUtil.INSTANCE.isCanUseH265Codec()) {
                type = CodecTypeEnum.H265.value;
            } else {
                type = CodecTypeEnum.H264.value;
            }
        }

        //3 上报解码类型
        String msg = "getMediaCodecType=" + type;
        // The chosen type is reported even before the plugin is ready, through a queued
        // ReportToPaasTask. The return value does not wait for the report.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.reportToPaasInPlugin(6418, msg);
        } else {
            ReportToPaasTask cacheTask = new ReportToPaasTask(this, "report_getMediaCodecType", 6418, msg);
            mGamePluginManager.addDelayTask(cacheTask);
        }

        return type;
    }

    /**
     * 设置码率范围
     */
    public void setBitrateRange(int min, int max) {
        // Unlike setFps() or setBitrateGear(), this setter is queued as a SetBitrateRangeTask
        // instead of being dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setBitrateRange(min, max);
        } else {
            SetBitrateRangeTask cacheTask = new SetBitrateRangeTask(this, "setBitrateRange", min, max);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 是否开启自动码率调节
     */
    public void autoBitrateAdjust(int isAutoAdjust) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.autoBitrateAdjust(isAutoAdjust);
        }
    }

    /**
     * 获取码率配置
     */
    public void getBitrateConfig(ResultCallBackListener listener) {
        // When the plugin is not ready, the listener is given only to checkGameReady() and nothing
        // is queued here, so whether the caller hears back depends on that check.
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.getBitrateConfig(listener);
        }
    }

    /**
     * 按档位设置码率
     */
    public String setBitrateByLevel(int bitrateConfig) {
        // Returns an empty string while the plugin is not ready, instead of queueing the level.
        if (checkGamePluginInstallSuccess()) {
            return mGamePluginImpl.setBitrateByLevel(bitrateConfig);
        } else {
            return "";
        }
    }

    /**
     * 设置音视频卡顿阈值
     */
    public void setAVLagThreshold(int duration) {
        // The one-argument form always passes 200 as retryMax.
        setAVLagThreshold(duration, 200);
    }

    public void setAVLagThreshold(int bitrate, int retryMax) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setAVLagThreshold(bitrate, retryMax);
        } else {
            SetAvLagThresholdTask cacheTask = new SetAvLagThresholdTask(this, "setAVLagThreshold", bitrate, retryMax);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 切换丢包重传
     *
     * @param isOpen 打开或关闭
     */
    public void switchDataRetransmission(boolean isOpen) {
        // Not queued; calls made before the plugin is ready have no effect.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.switchDataRetransmission(isOpen);
        }
    }

    /**
     * 切换前向纠错(FEC)
     */
    public void switchForwardErrorCorrection(boolean isForward) {
        // Not queued; calls made before the plugin is ready have no effect.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.switchForwardErrorCorrection(isForward);
        }
    }

    /**
     * 自定义传感器(重力)系数
     *
     * @param xR x系数
     * @param yR y系数
     */
    public void setCustomSensorParameter(double xR, double yR) {
        // Sensor coefficients are forwarded only when ready. The sensor on/off switch below, in
        // contrast, is queued.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setCustomSensorParameter(xR, yR);
        }
    }

    /**
     * 解码渲染窗口
     *
     * @param x      左右
     * @param y      上下
     * @param width  宽
     * @param height 高
     */
    public void setVideoArea(short x, short y, short width, short height) {
        // The area is given as Java shorts, so each coordinate and size must fit in -32768 to
        // 32767.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setVideoArea(x, y, width, height);
        }
    }

    /**
     * 设置视频画面模式
     */
    public void setVideoScreen(int trunOn) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setVideoScreen(trunOn);
        }
    }

    // ===================================================common end

    // ===================================================touch  start

    /**
     * 自定义触摸事件
     */
    public void onCustomTouchEvent(MotionEvent motionEvent) {
        // Input events are forwarded only while the plugin is ready. Events that arrive earlier
        // are dropped, since queueing them would replay stale input.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onCustomTouchEvent(motionEvent);
        }
    }

    /**
     * 自定义鼠标事件
     */
    public void onCustomMouseEvent(int x, int y, final int keyDowned, final int eventAction) {
        // Dropped while not ready, like the other input events.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onCustomMouseEvent(x, y, keyDowned, eventAction);
        }
    }

    /**
     * 虚拟手柄按键
     */
    public void onGamePadButton(int keycode, int keyDown, int user) {
        // Dropped while not ready; keyDown and user are passed through as given.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onGamePadButton(keycode, keyDown, user);
        }
    }

    /**
     * 虚拟手柄摇杆和扳机
     */
    public void onGamePadAxis(int x, int y, int isLeft, int user) {
        // Dropped while not ready; isLeft is passed through as an int, not a boolean.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onGamePadAxis(x, y, isLeft, user);
        }
    }

    /**
     * 切换自定义操作处理类型
     */
    public void customOperatorForType(String type) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.customOperatorForType(type);
        }
    }

    /**
     * 切换新版输入法
     */
    public void openNewInputMethod(boolean open) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openNewInputMethod(open);
        }
    }

    /**
     * 设置震动 (true:设置震动 false:关闭震动)
     */
    public void openVibration(boolean open) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openVibration(open);
        }
    }

    /**
     * 开启或关闭传感器
     */
    public void openSensor(boolean open) {
        // Queued as an OpenSensorTask while the plugin is not ready, unlike the input forwarding
        // above.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openSensor(open);
        } else {
            OpenSensorTask cacheTask = new OpenSensorTask(this, "openSensor", open);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }
    // ===================================================touch  end


    // ====================================================network  start

    /**
     * 获取最优节点
     */
    public void getNode(ResultCallBackListener listener) {
        // While the plugin is not ready, the request is queued and the listener is also stored
        // under the tag "getOptimalNode". The measured getNode() variant below uses the same tag,
        // and the game-id variant uses "getOptimalNodeByGameId".
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.getNode(listener);
        } else {
            GetNodeCallbackTask cacheTask = new GetNodeCallbackTask(this, "getOptimalNode", listener);
            mGamePluginManager.addDelayTask(cacheTask);
            mGamePluginManager.addResultListener("getOptimalNode", listener); //这里直接添加一份数据在缓存中
        }
    }

    /**
     * 查询指定的Node(针对性查询)
     *
     * @param gameId
     */
    public void getNode(String gameId, ResultCallBackListener listener) {
        // Same queue-and-store pattern as the no-argument getNode(), with gameId carried in the
        // queued task.
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.getNode(gameId, listener);
        } else {
            GetNodeWithIdTask cacheTask = new GetNodeWithIdTask(this, "getOptimalNodeByGameId", gameId, listener);
            mGamePluginManager.addDelayTask(cacheTask);
            mGamePluginManager.addResultListener("getOptimalNodeByGameId", listener); //这里直接添加一份数据在缓存中
        }
    }

    /**
     * 查询指定的Node(针对性查询)
     *
     * @param configEnum   测速方式
     */
    public void getNode(String startGameId, MeasureSpeedConfigEnum configEnum, boolean nodeSelector, ResultCallBackListener listener) {
        // Stores its listener under "getOptimalNode", the same tag as the no-argument getNode().
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.getNode(startGameId, configEnum, nodeSelector, listener);
        } else {
            GetNodeMeasureTask cacheTask = new GetNodeMeasureTask(this, "getOptimalNode", startGameId, configEnum, nodeSelector, listener);
            mGamePluginManager.addDelayTask(cacheTask);
            mGamePluginManager.addResultListener("getOptimalNode", listener);
        }
    }

    /**
     * 查询所有Node
     */
    public void getNodeList(ResultCallBackListener listener) {

        // The caller's listener is wrapped once. The same wrapper is used for the direct call, the
        // queued task and the stored result listener.
        ResultCallbackWrapper listenerWrapper = new ResultCallbackWrapper(listener);

        //埋点，开始请求node
        IGetNode ICallLifecycle = mCrashCatchPlugin.crashCatch;
        // The crash plugin's get-node start marker is recorded before the request is sent or
        // queued, and only if the crash plugin is already loaded; it is not queued otherwise.
        if (ICallLifecycle != null) {
            ICallLifecycle.callGetNodeStart();
        }

        if (checkGamePluginInstallSuccess(listenerWrapper)) {
            mGamePluginImpl.getNodeList(listenerWrapper);
        } else {
            GetNodeListTask cacheTask = new GetNodeListTask(this, "getNodeList", listenerWrapper);
            mGamePluginManager.addDelayTask(cacheTask); //缓存一次，方便以后执行
            mGamePluginManager.addResultListener("getNodeList", listenerWrapper); //这里直接添加一份数据在缓存中
        }
    }

    /**
     * 查询所有Node(带游戏id)
     */
    public void getNodeList(String gameId, ResultCallBackListener listener) {
        // This overload passes the raw listener without a wrapper and records no get-node start
        // marker.
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.getNodeList(gameId, listener);
        } else {
            GetNodeListWithIdTask cacheTask = new GetNodeListWithIdTask(this, "getNodeListByGameId", gameId, listener);
            mGamePluginManager.addDelayTask(cacheTask); //缓存一次，方便以后执行
            mGamePluginManager.addResultListener("getNodeListByGameId", listener); //这里直接添加一份数据在缓存中
        }
    }

    /**
     * 获取网络质量情况
     */
    public boolean isUDPConnected() {
        // Returns false whenever the plugin is not ready, not only when the connection is down.
        if (checkGamePluginInstallSuccess()) {
            return mGamePluginImpl.isUDPConnected();
        } else {
            return false;
        }
    }

    /**
     * 保证和游戏的链接存活,防止因游戏内长时间无操作导致的中断
     */
    public void keepAliveForGame() {
        // Dropped while the plugin is not ready, so it has effect only during a running session.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.keepAliveForGame();
        }
    }

    /**
     * 打开/取消 连接异常时是否自动重连
     *
     * @param open
     */
    public void openAutoReconnectServer(boolean open) {
        // Queued while not ready. The parameterized overload below uses a different task name,
        // "openAutoReconnectServer-params".
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openAutoReconnectServer(open);
        } else {
            OpenAutoReconnectTask cacheTask = new OpenAutoReconnectTask(this, "openAutoReconnectServer", open);
            mGamePluginManager.addDelayTask(cacheTask); //缓存一次，方便以后执行
        }
    }

    /**
     * 打开/取消 连接异常时是否自动重连 (入参)
     *
     * @param reconnectRetries 重试次数
     * @param reconnectMaxWait 最大重连等待时间
     */
    public void openAutoReconnectServer(boolean open, int reconnectRetries, int reconnectMaxWait) {
        if (checkGamePluginInstallSuccess()) {
            // Retry count and maximum wait are passed through unchecked.
            mGamePluginImpl.openAutoReconnectServer(open, reconnectRetries, reconnectMaxWait);
        } else {
            OpenAutoReconnectWithParamsTask cacheTask = new OpenAutoReconnectWithParamsTask(this,
                    "openAutoReconnectServer-params", open, reconnectRetries, reconnectMaxWait);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 重新连接游戏服
     */
    public void reconnectServer() {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.reconnectServer();
        }
    }
    // ====================================================network end


    // =====================================================audio setting start

    /**
     * 切换音频传输通道
     */
    public void switchAudioChannel(boolean audioChannel, int disPatchChannelMode, int dispatchIndex) {
        // Dropped while not ready; the mode and index are passed through as given.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.switchAudioChannel(audioChannel, disPatchChannelMode, dispatchIndex);
        }
    }

    /**
     * 传输自定义PCM格式数据
     *
     * @param pcmData pcm数据
     */
    public void sendAudioPCMDataToGame(short[] pcmData) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendAudioPCMDataToGame(pcmData);
        }
    }

    // ======================================================audio setting end

    // =======================================================nio send
    public void sendDataToGameWithKey(String key,byte[] data, int dataLen) {
        // dataLen is passed exactly as given and is not compared with data.length here.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendDataToGameWithKey(key, data, dataLen);
        }
    }

    public void sendHighFqDataToGame(String key, byte[] data, int dataLen) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendHighFqDataToGame(key, data, dataLen);
        }
    }


    public void sendDataToGame(byte[] data, int dataLen) {
        // The length is logged before the readiness check, so calls dropped while the plugin is
        // not ready still show up in the log.
        WLLog.d(TAG, "sendDataToGame length="+dataLen);
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendDataToGame(data, dataLen);
        }
    }
    //=======================================================nio send end

    // =======================================================gamepad start
    /**
     * 切换多手柄控制顺序
     */
    public void setGamePadUserIndex(int gamePadUserId) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setGamePadUserIndex(gamePadUserId);
        }
    }
    // =======================================================gamepad end

    // ========================================================log begin

    /**
     * 开启调试日志
     */
    public void openDebug(boolean isDebug, int debugLevel) {
        // Local logging switches at once, whether or not the game plugin is ready. The plugin's
        // own setting is forwarded or queued.
        WLLog.openLog(isDebug, debugLevel);

        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openDebug(isDebug, debugLevel);
        } else {
            OpenDebugTask cacheTask = new OpenDebugTask(this, "openDebug", 20, isDebug, debugLevel);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    // ====================================================== log end

    // ========================================================sdk key 、share begin
    public void extraGetMethod(ResultCallBackListener listener) {
        // The extra get and set calls hand the listener to checkGameReady() and are neither
        // forwarded nor queued while the plugin is not ready.
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.extraGetMethod(listener);
        }
    }

    public void extraSetMethod(int id, String msg, ResultCallBackListener listener) {
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.extraSetMethod(id, msg, listener);
        }
    }

    public void extraSetMethod(int id, int value, ResultCallBackListener listener) {
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.extraSetMethod(id, value, listener);
        }
    }

    public void extraSetMethod(int id, boolean isOpen, ResultCallBackListener listener) {
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.extraSetMethod(id, isOpen, listener);
        }
    }
    // ===========================================================sdk key、share end

    // ===========================================================camera stream start 摄像头码流
    public void setCameraEncodeConfig(String msg) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setCameraEncodeConfig(msg);
        } else {
            // Queued as a SetCameraEncodeConfigTask while the plugin is not ready.
            SetCameraEncodeConfigTask cacheTask = new SetCameraEncodeConfigTask(this, "setCameraEncodeConfig", msg);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 发送摄像头采集的码流
     */
    public void sendCameraEncodeStream(byte[] data) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendCameraEncodeStream(data);
        } else {
            // Camera stream data is queued like the settings while the plugin is not ready, so
            // each early call adds one queued task.
            SendCameraStreamTask cacheTask = new SendCameraStreamTask(this, "sendCameraEncodeStream", data);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }
    // end摄像头码流===================================================

    // ===========================================================cursor start
    /**
     * 设置远程光标模式
     */
    public void setCursorMode(final int cursorMode) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setCursorMode(cursorMode);
        } else {
            // Queued as a SetCursorModeTask while the plugin is not ready.
            SetCursorModeTask cacheTask = new SetCursorModeTask(this, "setCursorMode", cursorMode);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    // ===========================================================cursor end

    // ===========================================================paste start

    public void sendStrToClipboard(String value) {
        // Dropped while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.sendStrToClipboard(value);
        }
    }

    // ============================================================paste end

    // ===========================================================mouse start
    /**
     * 自定义鼠标事件
     */
    public void onMouseEvent(int visibleWidth, int visibleHeight, float dx, float dy, float ulButtons, float usFlags) {
        if (checkGamePluginInstallSuccess()) {
            // Dropped while the plugin is not ready.
            mGamePluginImpl.onMouseEvent(visibleWidth, visibleHeight, dx, dy, ulButtons, usFlags);
        }
    }

    // ===============================================================mouse end

    // ===============================================================keyboard start
    /**
     * 自定义键盘事件
     */
    public void onKeyBoardEvent(int nKeyCode, int nModifiers) {
        if (checkGamePluginInstallSuccess()) {
            // Dropped while the plugin is not ready.
            mGamePluginImpl.onKeyBoardEvent(nKeyCode, nModifiers);
        }
    }

    // 默认按键相关
    public void defaultOnKeyDown(int nKeyCode, KeyEvent event) {
        // The default key and motion handlers are forwarded only while the plugin is ready and are
        // never queued.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.defaultOnKeyDown(nKeyCode, event);
        }
    }

    public void defaultOnKeyUp(int nKeyCode, KeyEvent event) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.defaultOnKeyUp(nKeyCode, event);
        }
    }

    public void defaultOnGenericMotionEvent(MotionEvent event) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.defaultOnGenericMotionEvent(event);
        }
    }
    // ===============================================================keyboard end

    public void startGame(Activity activity, FrameLayout frameLayout, final StartGameEntity startGameEntity, final WLCGListener listener) {
        // Any missing input makes startGame() report a single error and return before any session
        // work. The JSON names each missing input; for example, a null activity and an empty
        // sdkMsg give {"activity":"null","sdkMsg":"null"}.
        if (mHostApplication == null
                || activity == null
                || frameLayout == null
                || startGameEntity == null
                || TextUtils.isEmpty(startGameEntity.getSdkMsg())
                || listener == null) {

            JSONObject jsonObject = new JSONObject();
            try {
                if (mHostApplication == null) {
                    jsonObject.put("application", "null");
                }
                if (activity == null) {
                    jsonObject.put("activity", "null");
                }
                if (frameLayout == null) {
                    jsonObject.put("frameLayout", "null");
                }
                if (startGameEntity == null) {
                    jsonObject.put("startGameEntity", "null");
                } else {
                    if (TextUtils.isEmpty(startGameEntity.getSdkMsg())) {
                        jsonObject.put("sdkMsg", "null");
                    }
                }
                if (listener == null) {
                    jsonObject.put("listener", "null");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a null listener there is nobody to notify, so the call only returns.
            if (listener != null) {
                listener.startGameError(6100, "CUS001", jsonObject.toString());
            }
            return;
        }

        try {//解析sdkMsg
            // sdkMsg must be JSON with an "auth" string. It is AES-decrypted and turned into the
            // short-key map that saveGameParams() reads.
            String encodeAuthJson = new JSONObject(startGameEntity.getSdkMsg()).getString("auth");
            String decodeAuthJson = WLCGSignUtils.decryptByAES(encodeAuthJson, null, EncryptModeEnum.ONLY_AESKEY, Base64ModeEnum.DECRYPT_DATA_FROM_PAAS);
            Map<String, String> dataMap = WLCGCommonUtils.getDataToMap(decodeAuthJson);

            //更新域名
            String node_pwd = dataMap.get("l");
            // A non-empty "l" entry replaces the URL config's domain before the game is started.
            if (!TextUtils.isEmpty(node_pwd)) {
                ServiceMarker service = WLCGProtocolService.getService(ServiceMarker.class);
                if (service != null) {
                    ObreVoUrlConfig urlConfig = (ObreVoUrlConfig) service;
                    urlConfig.updateDomain(node_pwd);
                } else {
                    WLLog.e(TAG, "startGame WLCGUrlProtocol is null");
                }
            }

            //保存游戏参数
            ProtocolService WLCGStoreProtocol = WLCGProtocolService.getService(ProtocolService.class);
            if (WLCGStoreProtocol != null) {
                // Runs only when the store service exists; saveGameParams() looks the service up
                // again itself.
                saveGameParams(dataMap, startGameEntity.getConnectType().getValue());
            } else {
                WLLog.w(TAG_STORE, "save userId StoreProtocol is null!!!");
            }
        } catch (Exception e) {
            // Parse or decrypt failures are only printed. startGame() then continues with the
            // previous mGameSchemeEnum and saves no game parameters.
            e.printStackTrace();
        }

        // The caller's listener is wrapped once. The wrapper goes to the direct call, the queued
        // StartGameTask and the stored "startGame" result listener, while the readiness check gets
        // the unwrapped listener.
        ForwardingCgListener forwardingCgListener = new ForwardingCgListener(listener);
        if (checkGamePluginInstallSuccess(listener)) {
            mGamePluginImpl.startGame(activity, frameLayout, startGameEntity, forwardingCgListener);
        } else {
            StartGameTask startGameTask = new StartGameTask(this, "startGame", activity, frameLayout, startGameEntity, forwardingCgListener);
            mGamePluginManager.addDelayTask(startGameTask);
            mGamePluginManager.addResultListener("startGame", forwardingCgListener);
        }

        // Lifecycle notification happens even when the start itself was only queued, in this
        // order: game manager, crash plugin if loaded, log manager, then the optional
        // GameLifecycleListener service.
        mGamePluginManager.onGameStart(mGameSchemeEnum);
        IGameLife crashGameLife = mCrashCatchPlugin.crashCatch;
        if (crashGameLife != null) {
            crashGameLife.onGameStart(mGameSchemeEnum);
        }

        mLogPluginManager.onGameStart(mGameSchemeEnum);

        // 业务自己的回调
        GameLifecycleListener service = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (service != null) {
            service.onGameStart(mGameSchemeEnum);
        }
    }

    public void reStartGame() {
        if (checkGamePluginInstallSuccess()) {
            // Dropped while the plugin is not ready.
            mGamePluginImpl.reStartGame();
        }
    }

    /**
     * （云游service停止服务验证）
     */
    @Deprecated
    public void openVerificationForLastGameData(boolean isOpen) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.openVerificationForLastGameData(isOpen);
        } else {
            OpenVerificationTask cacheTask = new OpenVerificationTask(this, "openVerificationForLastGameData", isOpen);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void onPause() {
        // Order: game manager, crash plugin if loaded, log manager, game plugin if ready, then the
        // business listener. onResume() uses the same order.
        mGamePluginManager.onGamePause();
        IGameLife crashGameLife = mCrashCatchPlugin.crashCatch;
        if (crashGameLife != null) {
            crashGameLife.onGamePause();
        }
        mLogPluginManager.onGamePause();
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onPause();
        }
        //业务自己的回调
        GameLifecycleListener service = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (service != null) {
            service.onGamePause();
        }
    }

    public void onResume() {
        // The managers are notified before the game plugin resumes.
        mGamePluginManager.onGameResume();
        IGameLife crashGameLife = mCrashCatchPlugin.crashCatch;
        if (crashGameLife != null) {
            crashGameLife.onGameResume();
        }
        mLogPluginManager.onGameResume();
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.onResume();
        }
        //业务自己的回调
        GameLifecycleListener service = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (service != null) {
            service.onGameResume();
        }
    }

    public void exitGame() {
        // Defaults to recycling.
        exitGame(true);
    }

    public void exitGame(boolean is_recycle) {
        //清空缓存的任务及回调
        mGamePluginManager.delayTaskList.clear();
        mGamePluginManager.delayCallbackList.clear();

        // The crash and log managers are told about the exit before the game plugin itself exits.
        IGameLife crashGameLife = mCrashCatchPlugin.crashCatch;
        if (crashGameLife != null) {
            crashGameLife.onGameExit(is_recycle);
        }
        mLogPluginManager.onGameExit(is_recycle);

        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.exitGame(is_recycle);
        }
        //业务自己的回调
        GameLifecycleListener service = WLCGProtocolService.getService(GameLifecycleListener.class);
        if (service != null) {
            // The business listener is notified last, after the game plugin's exitGame() call
            // returns.
            service.onGameExit(is_recycle);
        }
    }

    public String getBizData() {
        if (checkGamePluginInstallSuccess()) {
            return mGamePluginImpl.getBizData();
        } else {
            WLLog.w(TAG, "call getBizData return getDeviceInfo!!!");
            // While the plugin is not ready, returns device info JSON built from the container
            // version and the host application instead of the plugin's data.
            return PluginUtils.buildDeviceInfoJson(getContainerSDKVersion(), mHostApplication);
        }
    }

    public String getExtData() {
        if (checkGamePluginInstallSuccess()) {
            return mGamePluginImpl.getExtData();
        } else {
            // Empty string while the plugin is not ready.
            return "";
        }
    }


    public void setPluginAutoUpdate(boolean autoUpdate) {
        // The same flag goes to all three managers. Turning it off only stores the flag, and
        // nothing is cancelled here.
        mGamePluginManager.autoUpdate = autoUpdate;
        mCrashCatchPlugin.allowAlwaysUpdate(autoUpdate);
        mLogPluginManager.setAutoUpdate(autoUpdate);
        // Set after the game plugin is installed (static config, host app), the auto update starts now.
        if (autoUpdate && mGamePluginManager.checkGameReady(null)) {
            mGamePluginManager.autoUpdateRequest();
        }
    }

    public void updatePlugin(WLUpdateBase data, WLPluginUpdateListener resultCallback) {
        // The same data and callback are handed to the game, crash and log managers, in that
        // order.
        mGamePluginManager.updatePlugin(data, resultCallback, null);
        mCrashCatchPlugin.updateCrashPlugin(data,resultCallback,null);
        mLogPluginManager.updatePlugin(data,resultCallback,null);
    }

    public final void setGlobalStaticConfig(final String globalStaticConfig) {

        //先处理内置插件的一些内容
        // crash catch plugin
        mCrashCatchPlugin.applyConfig(globalStaticConfig);

        //log catch plugin
        mLogPluginManager.setBaseUrl(globalStaticConfig);

        //发送给游戏插件处理
        GamePluginManager gamePluginManager = mGamePluginManager;
        // Uses checkGameReady() alone and calls the manager's game object directly. When it is not
        // ready, a SetGameStaticConfigTask named after the enum constant is queued instead.
        if (gamePluginManager.checkGameReady(null)) {
            gamePluginManager.game.genericMethod(GenericMethodEnum.setGameStaticConfig, globalStaticConfig);
        } else {
            SetGameStaticConfigTask cacheTask = new SetGameStaticConfigTask(gamePluginManager, GenericMethodEnum.setGameStaticConfig.name(), 10, globalStaticConfig);
            gamePluginManager.addDelayTask(cacheTask);
        }

        try {
            // Example: {"container_config":{"autoUpdate":true}} turns auto update on, a
            // container_config without autoUpdate turns it off, and no container_config leaves it
            // unchanged. Invalid JSON is only printed, after the config has already been forwarded
            // above.
            JSONObject jsonObject = new JSONObject(globalStaticConfig);
            JSONObject container_config = jsonObject.optJSONObject("container_config");
            if (container_config != null) {
                setPluginAutoUpdate(container_config.optBoolean("autoUpdate", false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void setPluginDecoderWhiteList(final String decoderWhiteListStr) {
        // Checks only mGamePluginImpl, not checkGameReady(), so the list goes straight to the
        // plugin as soon as the implementation object exists. Empty strings are logged and
        // dropped.
        if (!TextUtils.isEmpty(decoderWhiteListStr)) {
            if (mGamePluginImpl != null) {
                mGamePluginImpl.setPluginDecoderWhiteList(decoderWhiteListStr);
            } else {
                SetDecoderWhiteListTask cacheTask = new SetDecoderWhiteListTask(this, "setPluginDecoderWhiteList", 29, decoderWhiteListStr);
                mGamePluginManager.addDelayTask(cacheTask);
            }
        } else {
            WLLog.e(TAG, "setPluginDecoderWhiteList decoderWhiteListStr is empty");
        }
    }

    public int getGamePluginSDKVersionCode() {
        // These version getters read straight from mGamePluginManager, without the readiness check
        // or the queueing used above.
        return mGamePluginManager.getPluginVersionCode();
    }

    public String getGamePluginSDKVersion() {
        return mGamePluginManager.getPluginSdkVersionSafe();
    }


    public String getGamePluginSDKVersion2() {
        // Returns the manager's getPluginSdkVersion() result, while getGamePluginSDKVersion() uses
        // the manager's other getter.
        return mGamePluginManager.getPluginSdkVersion();
    }

    public int getGamePluginSDKBaseVersionCode() {
        return mGamePluginManager.getBaseVersionCodeLogged();
    }


    /**
     * 获取容器版本号
     */
    public String getContainerSDKVersion() {
        // Empty string when the config service is missing. The cast matches the
        // DefaultPluginConfig registered in the static block; mHostApplication can still be null
        // here if init() has not run.
        String containerSDKVersionName = "";
        PluginConfigSource ConfigProtocol = WLCGProtocolService.getService(PluginConfigSource.class);
        if (ConfigProtocol != null) {
            Application application = mHostApplication;
            containerSDKVersionName = ((DefaultPluginConfig) ConfigProtocol).getConfig(application).getContainerVerName();
        }
        WLLog.v(TAG, "containerSDKVersionName:"+containerSDKVersionName);
        return containerSDKVersionName;
    }

    /**
     * 获取容器版本号Code
     */
    public int getContainerSDKVersionCode() {
        // -1 when the config service is missing.
        int containerSDKVersionCode = -1;
        PluginConfigSource ConfigProtocol = WLCGProtocolService.getService(PluginConfigSource.class);
        if (ConfigProtocol != null) {
            Application application = mHostApplication;
            containerSDKVersionCode = ((DefaultPluginConfig) ConfigProtocol).getConfig(application).getContainerVerCode();
        }

        WLLog.v(TAG, "containerSDKVersionCode:"+containerSDKVersionCode);
        return containerSDKVersionCode;
    }

    public Application getHostApplication() {
        // Throws instead of returning null, so callers outside a try block fail at once if init()
        // has not run.
        if (null == mHostApplication) {
            throw new IllegalArgumentException("need call method [init()] first!");
        }
        return mHostApplication;
    }

    public String getTenantKey() {
        // Never returns null; an unset key reads as an empty string.
        return mTenantKey == null ? "" : mTenantKey;
    }

    // ================================the behavior which check game plugin has installed
    // check game plugin
    public boolean checkGamePluginInstallSuccess() {
        return checkGamePluginInstallSuccess(null);
    }

    private boolean checkGamePluginInstallSuccess(Object listener) {
        // Both conditions must hold. checkGameReady() runs first and receives the listener, and
        // the implementation object must also be set.
        return mGamePluginManager.checkGameReady(listener) && null != mGamePluginImpl;
    }


    /**
     * 设置音频通道类型
     */
    public void setAudioChannelType(final AudioChannelTypeEnum audioChannelType) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setAudioChannelType(audioChannelType);
        }
    }

    public void sendMessageToGame(String message) {
        if (checkGamePluginInstallSuccess()) {
            // Forwards to the plugin's sendMSGToGame(); dropped while the plugin is not ready.
            mGamePluginImpl.sendMSGToGame(message);
        }
    }

    public void setOAID(String oaid) {
        // Queued as a SetOaidTask while the plugin is not ready.
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.setOAID(oaid);
        } else {
            SetOaidTask cacheTask = new SetOaidTask(this, "setOAID", oaid);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void setBitrate(final int bitrate) {
        if (checkGamePluginInstallSuccess()) {
            // A single bitrate is dropped while not ready, while setBitrateRange() queues.
            mGamePluginImpl.setBitrate(bitrate);
        }
    }

    public void setDeviceType(int deviceType) {
        if (checkGamePluginInstallSuccess()) {
            // Queued as a SetDeviceTypeTask while the plugin is not ready.
            mGamePluginImpl.setDeviceType(deviceType);
        } else {
            SetDeviceTypeTask cacheTask = new SetDeviceTypeTask(this, "setDeviceType", deviceType);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void setDownloadWithPlay(DownloadWithPlayListener listener) {
        if (checkGamePluginInstallSuccess()) {
            // The listener travels in the queued task while the plugin is not ready.
            mGamePluginImpl.setDownloadWithPlay(listener);
        } else {
            SetDownloadWithPlayTask cacheTask = new SetDownloadWithPlayTask(this, "setDownloadWithPlay", listener);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void setWeChatFunCallback(IWeChatFactor factor, IWeChatFunCallback callback) {
        if (checkGamePluginInstallSuccess()) {
            // Both the factor and the callback are carried in the queued task while the plugin is
            // not ready.
            mGamePluginImpl.setWeChatFunCallback(factor, callback);
        } else {
            SetWeChatCallbackTask cacheTask = new SetWeChatCallbackTask(this, "setWeChatFunCallback", factor, callback);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void setUA(String ua) {
        if (checkGamePluginInstallSuccess()) {
            // Queued as a SetUserAgentTask while the plugin is not ready.
            mGamePluginImpl.setUA(ua);
        } else {
            SetUserAgentTask cacheTask = new SetUserAgentTask(this, "setUA", ua);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 开启SurfaceView触摸
     */
    public void openTouchForSurfaceView(boolean isCustomCgService) {
        if (checkGamePluginInstallSuccess()) {
            // Queued as an OpenTouchTask while the plugin is not ready.
            mGamePluginImpl.openTouchForSurfaceView(isCustomCgService);
        } else {
            OpenTouchTask cacheTask = new OpenTouchTask(this, "openTouchForSurfaceView", isCustomCgService);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 开启或者关闭低延迟音频
     */
    public void enableLowDelayAudio(boolean enable) {
        if (checkGamePluginInstallSuccess()) {
            // Queued as an EnableLowDelayAudioTask while the plugin is not ready.
            mGamePluginImpl.enableLowDelayAudio(enable);
        } else {
            EnableLowDelayAudioTask cacheTask = new EnableLowDelayAudioTask(this, "enableLowDelayAudio", enable);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 泛化回调
     *
     * @param method 传递给游戏插件的方法
     * @param param 泛化回调的参数
     */
    public void genericMethod(GenericMethodEnum method, String param) {
        if (checkGamePluginInstallSuccess()) {
            mGamePluginImpl.genericMethod(method, param);
        } else {
            // Queue level is 29 for the enum's first constant and 10 for every other method. The
            // task is named after the enum constant.
            int delayTaskLevel = 10;
            if (method.ordinal() == 0) {
                delayTaskLevel = 29;
            }
            GenericMethodTask cacheTask = new GenericMethodTask(this, method.name(), delayTaskLevel, method, param);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    public void setReceiveDateTime(int time) {
        if (checkGamePluginInstallSuccess()) {
            // Passes the game plugin's own application, as init() does.
            mGamePluginImpl.setReceiveDateTime(mGamePlugin.getApplication(), time);
        } else {
            SetReceiveDateTimeTask cacheTask = new SetReceiveDateTimeTask(this, "setReceiveDateTime", time);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }

    /**
     * 检测HEVC播放性能
     */
    public void checkHevcPlayPerformance(Activity activity, boolean hardwareAccelerate, CheckPlayPerformanceListener listener) {
        if (checkGamePluginInstallSuccess()) {
            // Queued with the activity, acceleration flag and listener while the plugin is not
            // ready.
            mGamePluginImpl.checkHevcPlayPerformance(activity, hardwareAccelerate, listener);
        } else {
            CheckHevcPerformanceTask cacheTask = new CheckHevcPerformanceTask(this, "checkHevcPlayPerformance", activity, hardwareAccelerate, listener);
            mGamePluginManager.addDelayTask(cacheTask);
        }
    }
}
