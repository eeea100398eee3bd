/*
 * Acts as a process-wide singleton facade that an app calls to drive a cloud game streaming
 * plugin, a crash collection plugin, a log plugin and a set of direct HTTP calls. Most methods ask
 * checkGamePluginInstallSuccess whether the game plugin is loaded and mGamePluginImpl is set. If
 * it is, they forward to mGamePluginImpl; if not, some wrap the call in a named delay task for
 * mGamePluginManager and the rest drop it or return a default. init must run first: it stores the
 * Application and tenant key, configures the three managers, starts async loading and registers a
 * one-time idle handler. Shared state lives in the public fields and in the protocol
 * implementations that the static block registers with dlq.
 */
package com.eldanex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.tencent.mmkv.MMKV;
import com.obrevo.file_transfer.FileTransferUtils;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.entity.AudioChannelTypeEnum;
import com.eldanex.bridge.entity.GenericMethodEnum;
import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.DeviceModeEntity;
import com.eldanex.gamesdk.entity.DeviceWhiteEntity;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;
import com.eldanex.gamesdk.worker.WLWorkReceiver;
import com.eldanex.http.HttpRequestFactory;
import com.eldanex.storage.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import uka.hqb.uka.agf;
import uka.hqb.uka.coq.qcx_2;
import uka.hqb.uka.coq_2;
import uka.hqb.uka.cpe.hqb;
import uka.hqb.uka.cpe_2;
import uka.hqb.uka.crk_2;
import uka.hqb.uka.hqb.coq;
import uka.hqb.uka.hqb.cpe;
import uka.hqb.uka.hqb.crk;
import uka.hqb.uka.hqb.dlq;
import uka.hqb.uka.hqb.exd;
import uka.hqb.uka.hqb.fzi;
import uka.hqb.uka.hqb.hhd;
import uka.hqb.uka.hqb.ksl;
import uka.hqb.uka.hqb.nwm;
import uka.hqb.uka.hqb.qcx;
import uka.hqb.uka.hqb.rav;
import uka.hqb.uka.hqb.uka.ewx;
import uka.hqb.uka.hqb.uka.grk;
import uka.hqb.uka.hqb.uka.myu;
import uka.hqb.uka.hqb.uka.nrm;
import uka.hqb.uka.hqb.uka.nsg;
import uka.hqb.uka.hqb.uka.pfz;
import uka.hqb.uka.hqb.uka.pnt;
import uka.hqb.uka.hqb.uka.ryz;
import uka.hqb.uka.hqb.uka.sje;
import uka.hqb.uka.hqb.uka.tto;
import uka.hqb.uka.hqb.uka.wec;
import uka.hqb.uka.hqb.uka.xdq;
import uka.hqb.uka.hqb_2;
import uka.hqb.uka.kfm;
import uka.hqb.uka.nwm_2;
import uka.hqb.uka.qcx.ipu;
import uka.hqb.uka.qcx.lop;
import uka.hqb.uka.tnp;
import uka.hqb.uka.whr;
import uka.hqb.uka.wmx;
import uka.hqb.uka.wqv;
import uka.hqb.uka.xkf;

public class WLCGGameService {
    /**
     * Log tags are produced by passing a literal through hqb.uka. TAG is used for plugin and
     * lifecycle messages, and TAG_STORE for the storage writes in the idle handler and the setApp*
     * methods.
     */
    public static final String TAG = hqb.uka("GameService");

    public static final String TAG_STORE = hqb.uka("store");

    // 应用上下文
    public Application mHostApplication;

    // 租户码
    public String mTenantKey;

    // host
    public String hostUrl;

    // 集成的插件实例管理
    public ipu mGamePluginManager;

    // 游戏SDK数据及功能入口
    public WLCGGame mGamePluginImpl;

    // 加载的游戏插件
    public AgilePlugin mGamePlugin;

    /**
     * Obtained once from AgilePluginManager.instance() in the constructor, which also turns off
     * that manager's automatic plugin updates.
     */
    public AgilePluginManager mPluginManager;

    /**
     * Crash collection plugin holder whose cpe field is the loaded plugin. Every crash call in
     * this class checks cpe for null first. When cpe is null, either a named task is handed to
     * mCrashCatchPlugin.uka or the call is skipped.
     */
    public uka.hqb.uka.qcx.pnt mCrashCatchPlugin;

    /**
     * Log plugin manager. It gets the host Application and tenant key in init and is told about
     * start, pause, resume, exit and plugin updates alongside the other two managers.
     */
    public lop mLogPluginManager;

    // 白名单配置
    public DeviceWhiteEntity mDeviceWhiteEntity;

    // 后台worker广播接收器
    public WLWorkReceiver mSdkWorkerReceiver;

    // 标记workManager是否初始化
    public boolean initWorkManager = false;

    // 注册各协议的实现
    static {
        // Pairs each protocol class with one implementation through dlq.uka(Class, impl); this
        // runs once during class initialization, before any instance exists. Later lookups cast
        // the result of dlq.uka(Class) to the paired class: hhd to nsg, rav to xdq, coq to ewx,
        // qcx to tto, and uka_2 to the nested dlq. Changing a pairing here makes those casts throw
        // ClassCastException.
        dlq.uka(cpe.class, new pnt());
        dlq.uka(fzi.class, new nrm());
        dlq.uka(crk.class, new myu());
        dlq.uka(ksl.class, new sje());
        dlq.uka(rav.class, new xdq());
        dlq.uka(uka.hqb.uka.hqb.uka_2.class, new uka.hqb.uka.hqb.uka.dlq());
        dlq.uka(exd.class, new pfz());
        dlq.uka(uka.hqb.uka.hqb.hqb.class, new wec());
        dlq.uka(hhd.class, new nsg());
        dlq.uka(uka.hqb.uka.hqb.kgp_2.class, new ryz());
        dlq.uka(nwm.class, new grk());
        dlq.uka(coq.class, new ewx());
        dlq.uka(qcx.class, new tto());
    }

    // WLCGGameService 单例
    private static class SingletonHolder {
        /**
         * Initialization-on-demand holder: INSTANCE is built the first time getInstance touches
         * SingletonHolder. JVM class initialization ensures that creation happens once, even
         * across threads.
         */
        public static final WLCGGameService INSTANCE = new WLCGGameService();
    }

    /**
     * Only fetches the shared manager objects for the game, crash and log plugins. No Application
     * is needed here, so the singleton can exist before init supplies one.
     */
    public WLCGGameService() {
        mPluginManager = AgilePluginManager.instance();
        //禁止插件自动更新
        mPluginManager.disableAutoUpdatePlugins();
        mGamePluginManager = ipu.fzi();
        mCrashCatchPlugin = uka.hqb.uka.qcx.pnt.coq();
        mLogPluginManager = lop.hqb();
    }

    public static WLCGGameService getInstance() {
        return WLCGGameService.SingletonHolder.INSTANCE;
    }

    /**
     * Passes a delay task to mGamePluginManager.uka, the same call the public methods make inline
     * when the game plugin is not yet ready.
     */
    private void offer2DelayTask(uka.hqb.uka.nwm.uka_2 delayTask) {
        mGamePluginManager.uka(delayTask);
    }

    /**
     * Registers a listener under the function name invokeFunc through
     * mGamePluginManager.uka(String, Object). The getNode, getNodeList and startGame fallbacks
     * make the same pairing after queuing their tasks.
     */
    private void offer2ResultListeners(String invokeFunc, Object listener) {
        mGamePluginManager.uka(invokeFunc, listener);
    }

    /**
     * Hands mGamePluginManager a ksl object that holds this service and the caller's install
     * listener.
     */
    private void initGamePlugin(WLPluginInstallListener listener) {
        mGamePluginManager.uka(new uka.hqb.uka.ksl(this, listener));
    }

    /**
     * 初始化崩溃收集插件
     */
    public final void initCatchCrashPlugin() {
        // The cast selects the uka overload that takes a WLPluginInstallListener; no listener is
        // passed.
        mCrashCatchPlugin.uka((WLPluginInstallListener) null);

        uka.hqb.uka.qcx.pnt crashPlugin = mCrashCatchPlugin;

        String tenantKey = mTenantKey;
        // Every setting below follows one rule. If crashPlugin.cpe is set, it is called now.
        // Otherwise a task carrying the method name and the value is queued, so the setting is
        // kept while the crash plugin is still loading. mTenantKey is only filled by init, so
        // calling this before init sends a null tenant.
        if (crashPlugin.cpe != null) {
            crashPlugin.cpe.setTenantId(tenantKey);
        } else {
            crashPlugin.uka(new uka.hqb.uka.qcx.hhd(crashPlugin, "setTenantId", 20, tenantKey));
        }

        // Empty string when no qcx protocol is registered.
        String containerSdkVersionName = getContainerSDKVersion();
        if (crashPlugin.cpe != null) {
            crashPlugin.cpe.setContainerSdkVerName(containerSdkVersionName);
        } else {
            crashPlugin.uka(new uka.hqb.uka.qcx.ryz(crashPlugin, "setContainerSdkVerName", 20, containerSdkVersionName));
        }

        // The version code is sent as text, so a missing qcx protocol gives -1, sent as "-1".
        String containerSdkVersionCode = String.valueOf(getContainerSDKVersionCode());
        if (crashPlugin.cpe != null) {
            crashPlugin.cpe.setContainerSdkVerCode(containerSdkVersionCode);
        } else {
            crashPlugin.uka(new uka.hqb.uka.qcx.tto(crashPlugin, "setContainerSdkVerCode", 20, containerSdkVersionCode));
        }

        if (crashPlugin.cpe != null) {
            crashPlugin.cpe.setReportUrlDomain("https://collect.streamsdk.example");
        } else {
            crashPlugin.uka(new uka.hqb.uka.qcx.exd(crashPlugin, "setReportUrlDomain", 20, "https://collect.streamsdk.example"));
        }

        // init is issued after all setters, so on the direct path the crash SDK starts with
        // tenant, versions and report domain already applied. The deferred form carries no value
        // and is named initCrashSdk.
        if (crashPlugin.cpe != null) {
            crashPlugin.cpe.init(crashPlugin.coq.getApplication());
        } else {
            crashPlugin.uka(new uka.hqb.uka.qcx.rav(crashPlugin, "initCrashSdk", -10));
        }
    }

    /**
     * 设置是否开启更新功能
     *
     * @param bool ：开关
     */
    public void setPluginAutoUpdate(final boolean bool) {
        // The same flag reaches all three managers: as the whr field on the game plugin manager,
        // and through kgp on the crash and log managers.
        mGamePluginManager.whr = bool;
        mCrashCatchPlugin.kgp(bool);
        mLogPluginManager.kgp(bool);
    }

    /**
     * app宿主设置 host
     *
     * @param hostUrl
     */
    public void setHostUrl(Application hostApplication, String hostUrl) {
        // Only the first Application is kept. A later call with another Application still replaces
        // hostUrl but leaves mHostApplication unchanged; init follows the same first-wins rule.
        if (mHostApplication == null) {
            mHostApplication = hostApplication;
        }
        this.hostUrl = hostUrl;
    }

    /**
     * 设置UA
     *
     * @param UA
     */
    public void setUA(String UA) {
        // Forwards at once when the game plugin is ready. Otherwise it stores a ryz task named
        // setUA holding the string as a delay task in mGamePluginManager, so the value is not
        // dropped.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setUA(UA);
        } else {
            uka.hqb.uka.ryz delayTask = new uka.hqb.uka.ryz(WLCGGameService.this, "setUA", UA);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 设置串流的屏幕
     *
     * @param screen
     */
    public void setVideoScreen(int screen) {
        // Nothing is queued here, unlike setUA. A call made before the game plugin is ready is
        // discarded. The same holds for every method in this class whose readiness check has no
        // else branch.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setVideoScreen(screen);
        }
    }

    /**
     * 设置帧率
     *
     * @param fps
     */
    public void setFps(int fps) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setFps(fps);
        }
    }

    /**
     * 设置游戏分辨率
     *
     * @param width  分辨率宽
     * @param height 分辨率高
     */
    public void setGameResolution(int width, int height) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setGameResolution(width, height);
        }
    }

    /**
     * 设置视频区域
     */
    public void setVideoArea(short top, short left, short width, short height) {
        // Values arrive as shorts, so callers must narrow their coordinates into -32768..32767
        // before calling.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setVideoArea(top, left, width, height);
        }
    }

    /**
     * 切换音频通道
     */
    public void switchAudioChannel(final boolean isAudioTriple, final int audioClient,
                                   final int audioMode) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.switchAudioChannel(isAudioTriple, audioClient, audioMode);
        }
    }

    /**
     * 开启新输入法
     */
    public void openNewInputMethod(final boolean isNew) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openNewInputMethod(isNew);
        }
    }

    /**
     * 发送地址信息
     *
     * @param location
     */
    public void setGPSData(final String location) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setGPSData(location);
        }
    }

    /**
     * 发送键盘输入事件
     */
    public void onKeyBoardEvent(final int inputData, final int keyCode) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onKeyBoardEvent(inputData, keyCode);
        }
    }

    /**
     * 设置前向纠错开关
     */
    public void switchForwardErrorCorrection(final boolean isSwitch) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.switchForwardErrorCorrection(isSwitch);
        }
    }

    /**
     * 设置数据重传开关
     */
    public void switchDataRetransmission(final boolean isSwitch) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.switchDataRetransmission(isSwitch);
        }
    }

    /**
     * 游戏SDK初始化方法
     *
     * @param hostApplication
     * @param tenantKey ：租户码
     */
    public void init(final Application hostApplication, final String hostUrl, final String tenantKey, final String appToken) {
        // Delegates with a null install listener.
        init(hostApplication, hostUrl, tenantKey, appToken, null);
    }

    public void init(final Application hostApplication, final String hostUrl, final String tenantKey, final String appToken, final WLPluginInstallListener listener) {

        if (mHostApplication == null) {
            mHostApplication = hostApplication;
        }

        // Runs before the main-process check, so file transfer is initialized in every process
        // even though the rest of init is skipped outside the main one.
        FileTransferUtils.init(mHostApplication);

        // When qcx.uka reports that this is not the main process, init returns here. hostUrl,
        // mTenantKey and the manager fields then stay unset in that process.
        boolean isMainProcess = uka.hqb.uka.cpe.qcx.uka(mHostApplication);

        if (!isMainProcess) {
            Log.v(TAG, "this process cannot init plugin!");
            return;
        }

        Log.v(TAG, "this process will init plugin!");

        this.hostUrl = hostUrl;

        mTenantKey = tenantKey;

        // Hands context to the game plugin manager. wqv always receives true because the non-main
        // case has already returned.
        mGamePluginManager.nrm = true;
        mGamePluginManager.hhd = hostApplication;
        mGamePluginManager.ryz = tenantKey;
        mGamePluginManager.wqv = isMainProcess;
        mGamePluginManager.wmx = 0;

        // The crash plugin only gets its Application and tenant as fields here. Its SDK settings
        // are pushed by initCatchCrashPlugin, which reads mTenantKey and so depends on this method
        // having run.
        mCrashCatchPlugin.qcx = hostApplication;
        mCrashCatchPlugin.hqb_3 = tenantKey;
        mCrashCatchPlugin.crk = 0;

        // The log manager receives the same Application, tenant key and main-process flag.
        mLogPluginManager.uka(hostApplication, tenantKey, isMainProcess);

        // 异步任务
        AsyncTask.run(new xkf(this, listener), 101);

        //添加空闲任务
        Looper.myQueue().addIdleHandler(new IdleHandlerImpl());

        // Decides only on mGamePluginImpl, without the mGamePluginManager check used elsewhere.
        // When it is null, the three arguments are queued as a kfm task named init. On the direct
        // path the plugin's own Application from mGamePlugin is passed, not the host one.
        if (mGamePluginImpl != null) {
            mGamePluginImpl.init(hostUrl, mGamePlugin.getApplication(), tenantKey, appToken);
        } else {
            kfm delayTask = new kfm(WLCGGameService.this, "init", 30, hostUrl, tenantKey, appToken);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 内部额外在线程空闲状态下执行的任务
     */
    public class IdleHandlerImpl implements MessageQueue.IdleHandler {

        /**
         * Registered on the calling thread's MessageQueue in init, so it runs once that thread
         * next goes idle, after pending messages. Every return is false, which makes Android
         * remove it after one run. It initializes MMKV, sets the collection domain, registers the
         * worker receiver, stores the tenant key and fetches the device decode whitelist.
         */
        @Override
        public boolean queueIdle() {

            Log.d(TAG, "InnerIdleHandler run");

            // Both guards return false, which removes the handler. If init ran without an
            // Application or with an empty tenant key, none of these steps is retried on later
            // idle periods.
            if (mHostApplication == null) {
                Log.e(TAG, "queueIdle: mHostApplication is null!!!");
                return false;
            }

            if (TextUtils.isEmpty(mTenantKey)) {
                Log.e(TAG, "queueIdle: mTenantKey is empty!!!");
                return false;
            }

            //跟随SDK集成的MMKV，统一初始化
            MMKV.initialize(mHostApplication);

            /**************** 添加启动配置（start） ***************/
            if (!TextUtils.isEmpty(hostUrl)) {
                // Applied only when hostUrl is non-empty; the domain handed to nsg.uka is a fixed
                // literal, not derived from hostUrl.
                hhd urlProtocol = dlq.uka(hhd.class);
                if (null != urlProtocol) {
                    nsg wLCGUrlProtocolImpl = (nsg) urlProtocol;
                    wLCGUrlProtocolImpl.uka("https://collect.streamsdk.example");
                } else {
                    Log.e(TAG, "init WLCGUrlProtocol is null");
                }
            }
            /**************** 添加启动配置（end） ***************/

            /**************** 启动后台worker（start） ***************/
            if (mSdkWorkerReceiver == null) {
                // The null check makes registration happen once. LocalBroadcastManager delivers
                // only broadcasts sent inside this process with action receiver_action.
                mSdkWorkerReceiver = new WLWorkReceiver();
                IntentFilter intentFilter = new IntentFilter("receiver_action");
                LocalBroadcastManager.getInstance(getHostApplication()).registerReceiver(mSdkWorkerReceiver, intentFilter);
            }
            /**************** 启动后台worker（end） ***************/

            /**************** 存储mTenantKey（start） ***************/
            rav storeProtocol = dlq.uka(rav.class);
            // Writes the tenant key through xdq under the key tenantKey when a store protocol is
            // registered; otherwise it only logs a warning.
            if (null == storeProtocol) {
                Log.w(TAG_STORE, "save tenantKey StoreProtocol is null!!!");
            } else {
                ((xdq) storeProtocol).uka(mHostApplication, "tenantKey", mTenantKey);
            }
            /**************** 存储mTenantKey（end） ***************/

            // 启动 获取支持硬解mediaCodec
            coq deviceWhiteList = dlq.uka(coq.class);
            // The result callback is an agf built around this handler. A cached copy goes straight
            // to agf.uka, and the same agf is stored on whiteListImpl.kgp before the network
            // request at the end starts.
            if (null != deviceWhiteList) {
                Application application = mHostApplication;
                String tenantKey = mTenantKey;
                agf whiteListCallback = new agf(this);
                ewx whiteListImpl = (ewx) deviceWhiteList;
                uka.hqb.uka.cpe.exd.uka(whiteListImpl.uka_4, "start requestDeviceDecodeWhiteList!");
                if (application == null) {
                    Log.e(whiteListImpl.uka_4, "Application is null!!");
                } else if (TextUtils.isEmpty(tenantKey)) {
                    Log.e(whiteListImpl.uka_4, "tenantKey is empty!!");
                } else {
                    whiteListImpl.kgp = whiteListCallback;
                    whiteListImpl.qcx = new uka.hqb.uka.coq.exd(1);

                    // 先使用本地缓存的白名单
                    rav whiteListStore = dlq.uka(rav.class);
                    if (whiteListStore != null) {
                        // Reads the cache under device_decode_white_list with an empty default. On
                        // a first run with nothing cached, only the network request supplies the
                        // list.
                        String cachedWhiteList = ((xdq) whiteListStore).uka(application).getString("device_decode_white_list", "");
                        if (!TextUtils.isEmpty(cachedWhiteList)) {
                            ((agf) whiteListImpl.kgp).uka(cachedWhiteList);
                            uka.hqb.uka.cpe.exd.cpe(whiteListImpl.uka_4, "get cached device decode white list success");
                        }
                    } else {
                        Log.w(whiteListImpl.uka_4, "WLCGStoreProtocol is null");
                    }

                    hhd urlProtocol = dlq.uka(hhd.class);
                    if (urlProtocol != null) {
                        // A test tenant key set on WLCGSdkSingleTest replaces the real one for the
                        // whitelist name only; mTenantKey is unchanged.
                        String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
                        if (!TextUtils.isEmpty(testTenantKey)) {
                            Log.w(whiteListImpl.uka_4, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
                            tenantKey = testTenantKey;
                        }
                        // The whitelist name is derived by cpe.uka from the tenant key and the
                        // platform label Android.
                        String whiteListName = uka.hqb.uka.cpe.cpe.uka(tenantKey, "Android");
                        nsg urlProtocolImpl = (nsg) urlProtocol;
                        // uka_2.uka builds the address from the base, whiteListName and .html,
                        // then ?ts= plus the current epoch milliseconds is appended. For example,
                        // time 1000 yields a query ts=1000, so addresses differ from launch to
                        // launch.
                        String whiteListUrl = uka.kgp.uka.uka.uka_2.uka("https://config.streamsdk.example/sdkwhite/", whiteListName,
                                ".html") + "?ts=" + System.currentTimeMillis();
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            Log.d(urlProtocolImpl.uka_4, "getSdkWitheUrl: " + whiteListUrl);
                        }
                        // The primary address goes in hqb_3 and the backup in nwm. The request
                        // started at the end uses hqb_3.
                        whiteListImpl.hqb_3 = whiteListUrl;
                        String whiteListBackUrl = uka.kgp.uka.uka.uka_2.uka("https://config-backup.streamsdk.example/sdkwhite/", whiteListName,
                                ".html") + "?ts=" + System.currentTimeMillis();
                        if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                            Log.d(urlProtocolImpl.uka_4, "getSdkWitheUrlBack: " + whiteListBackUrl);
                        }
                        whiteListImpl.nwm = whiteListBackUrl;
                        whiteListImpl.uka(application, whiteListImpl.hqb_3);
                    } else {
                        Log.e(whiteListImpl.uka_4, "WLCGUrlProtocol is null");
                    }
                }
            } else {
                Log.w(TAG, "when init found WLCGPingConfigProtocol is null!!!");
            }

            Log.d(TAG, "InnerIdleHandler end");

            //返回false代表执行后不再监听； 返回true代表持续监听
            return false;
        }
    }

    /**
     * 调用支持断开服务器重连接口
     *
     * @param isAutoReconnect
     */
    public void openAutoReconnectServer(final boolean isAutoReconnect) {

        // Queued as a tnp task when the plugin is not ready, so a reconnect setting made early is
        // kept rather than dropped.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openAutoReconnectServer(isAutoReconnect);
        } else {
            tnp delayTask = new tnp(WLCGGameService.this, "openAutoReconnectServer", isAutoReconnect);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 开启传感器
     *
     * @param isOpen
     */
    public void openSensor(final boolean isOpen) {

        // Same early-call handling as openAutoReconnectServer, with a whr task named openSensor.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openSensor(isOpen);
        } else {
            whr delayTask = new whr(WLCGGameService.this, "openSensor", isOpen);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 透传
     *
     * @param params
     */
    public void sendMessageToGame(final String params) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendMSGToGame(params);
        }
    }

    /**
     * 获取透传数据
     *
     * @return
     */
    public String getMessageForGame() {
        // Returns an empty string, never null, while the plugin is not ready.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            return mGamePluginImpl.getMessageForGame();
        }
        return "";
    }

    /**
     * 额外的set方法
     */
    public void extraSetMethod(final int method, final int param, ResutCallBackListener listener) {

        // Passes the listener into the readiness check instead of null. No delay task is queued
        // when the check fails, and the same applies to the other extraSetMethod overloads,
        // extraGetMethod and getBitrateConfig.
        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.extraSetMethod(method, param, listener);
        }
    }

    public void extraSetMethod(final int method, final String param, ResutCallBackListener listener) {

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.extraSetMethod(method, param, listener);
        }
    }

    public void extraSetMethod(final int method, final boolean param, ResutCallBackListener listener) {

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.extraSetMethod(method, param, listener);
        }
    }

    /**
     * 额外的get方法
     */
    public void extraGetMethod(final ResutCallBackListener listener) {
        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.extraGetMethod(listener);
        }
    }

    /**
     * 获取码率配置
     */
    public void getBitrateConfig(final ResutCallBackListener listener) {

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.getBitrateConfig(listener);
        }
    }

    public void getNode(final ResutCallBackListener listener) {

        // The fallback queues a cpe_2 task and also registers the listener under getOptimalNode.
        // The four-argument overload uses that same name, while the gameId overload uses
        // getOptimalNodeByGameId.
        String funct = "getOptimalNode";

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.getNode(listener);
        } else {
            cpe_2 delayTask = new cpe_2(WLCGGameService.this, funct, listener);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka(funct, listener);
        }
    }

    public void getNode(String gameId, final ResutCallBackListener listener) {

        String funct = "getOptimalNodeByGameId";

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.getNode(gameId, listener);
        } else {
            crk_2 delayTask = new crk_2(WLCGGameService.this, funct, gameId, listener);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka(funct, listener);
        }
    }

    public void getNode(String gameId, MeasureSpeedConfigEnum configEnum, boolean isGetMaxPlay, final ResutCallBackListener listener) {

        String funct = "getOptimalNode";

        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.getNode(gameId, configEnum, isGetMaxPlay, listener);
        } else {
            uka.hqb.uka.exd delayTask = new uka.hqb.uka.exd(WLCGGameService.this, funct, gameId, configEnum, isGetMaxPlay, listener);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka(funct, listener);
        }
    }

    public void getNodeList(final ResutCallBackListener listener) {
        //包装listener
        uka.hqb.uka.kgp.fzi listenerWapper = new uka.hqb.uka.kgp.fzi(listener);
        String funct = "getNodeList";
        // callGetNodeStart fires only when the crash plugin is already loaded; nothing is queued
        // for it. From here on the wrapper, not the caller's listener, is what the check, the
        // plugin call and the queued task receive.
        if (mCrashCatchPlugin.cpe != null) {
            mCrashCatchPlugin.cpe.callGetNodeStart();
        }
        boolean isSuccess = checkGamePluginInstallSuccess(listenerWapper);
        if (isSuccess) {
            mGamePluginImpl.getNodeList(listenerWapper);
        } else {
            nwm_2 delayTask = new nwm_2(WLCGGameService.this, funct, listenerWapper);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka(funct, listenerWapper);
        }
    }

    public void getNodeList(String gameId, final ResutCallBackListener listener) {

        String funct = "getNodeListByGameId";

        // Same fallback as getNode(gameId, listener), with a coq_2 task registered under
        // getNodeListByGameId.
        boolean isSuccess = checkGamePluginInstallSuccess(listener);
        if (isSuccess) {
            mGamePluginImpl.getNodeList(gameId, listener);
        } else {
            coq_2 delayTask = new coq_2(WLCGGameService.this, funct, gameId, listener);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka(funct, listener);
        }
    }

    /**
     * 通用方法调用
     *
     * @param method
     * @param params
     */
    public void genericMethod(GenericMethodEnum method, String params) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.genericMethod(method, params);
        } else {
            String tag = method.name();

            // The number given to the myu task depends on the constant's position. Ordinal 0 gets
            // 29 and any other ordinal gets 10; for example, the constant at ordinal 2 is queued
            // with 10. The task is tagged with the constant's name.
            int delayMsgType = method.ordinal() == 0 ? 29 : 10;

            uka.hqb.uka.myu delayTask = new uka.hqb.uka.myu(WLCGGameService.this, tag, delayMsgType, method, params);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 传递发送给游戏的信息
     *
     * @param byteArray      发送数据
     * @param signalling_len 长度
     */
    public void sendDataToGame(final byte[] byteArray, final int signalling_len) {
        // Logs the length argument, which is forwarded unchanged and is not compared with
        // byteArray.length.
        Log.d(TAG, "sendDataToGame length=" + signalling_len);
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendDataToGame(byteArray, signalling_len);
        }
    }

    /**
     * 传递发送给游戏的信息(可指定key)
     *
     * @param key            key
     * @param byteArray      发送数据
     * @param signalling_len 长度
     */
    public void sendDataToGameWithKey(String key, final byte[] byteArray,
                                      final int signalling_len) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendDataToGameWithKey(key, byteArray, signalling_len);
        }
    }

    public void sendHighFqDataToGame(final String key, final byte[] data, final int signalling_len) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendHighFqDataToGame(key, data, signalling_len);
        }
    }

    /**
     * 发送音频PCM数据给游戏
     *
     * @param pcmData
     */
    public void sendAudioPCMDataToGame(short[] pcmData) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendAudioPCMDataToGame(pcmData);
        }
    }

    /**
     * 是否开启末尾帧校验
     */
    @Deprecated
    public void openVerificationForLastGameData(final boolean isOpen) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openVerificationForLastGameData(isOpen);
        } else {
            // Same early-call handling as openSensor, with a dlq task named
            // openVerificationForLastGameData.
            uka.hqb.uka.dlq delayTask = new uka.hqb.uka.dlq(WLCGGameService.this, "openVerificationForLastGameData", isOpen);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 获取游戏信息
     *
     * @return
     */
    public String getBizData() {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            return mGamePluginImpl.getBizData();
        }

        // Without the plugin, returns the string ksl.qcx builds from the container SDK version
        // instead of the plugin's data.
        Log.w(TAG, "call getBizData return getDeviceInfo!!!");

        // 手机SDK信息
        String phoneSdkInfo = uka.hqb.uka.cpe.ksl.qcx(getContainerSDKVersion());
        return phoneSdkInfo;
    }

    /**
     * 获取扩展数据
     *
     * @return
     */
    public String getExtData() {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            return mGamePluginImpl.getExtData();
        }

        return "";
    }

    /**
     * 发送手柄按键事件
     */
    public void onGamePadButton(final int radio, final int mark, final int hasPad) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onGamePadButton(radio, mark, hasPad);
        }
    }

    /**
     * 发送摇杆事件
     */
    public void onGamePadAxis(final int stack, final int axis_1, final int axis_2, final int axis_3) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onGamePadAxis(stack, axis_1, axis_2, axis_3);
        }
    }

    /**
     * 设置手柄用户索引
     */
    public void setGamePadUserIndex(final int radio) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setGamePadUserIndex(radio);
        }
    }

    /**
     * Notifies, in this order, the game manager, the crash plugin (only if loaded), the log
     * manager, the game plugin (only if ready) and the optional qcx_2 debug object. onResume
     * mirrors this with kgp calls. None of these notifications is queued when its target is not
     * ready.
     */
    public void onPause() {
        mGamePluginManager.qcx();
        if (mCrashCatchPlugin.cpe != null) {
            mCrashCatchPlugin.cpe.callGamePause();
        }
        mLogPluginManager.qcx();
        //底层方法的调用逻辑全部插件化
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onPause();
        }
        // Looked up on each call; a null result just skips the debug notification.
        qcx_2 debugInfo = dlq.uka(qcx_2.class);
        if (null != debugInfo) {
            debugInfo.qcx();
        }
    }

    public void onResume() {
        mGamePluginManager.kgp();
        if (mCrashCatchPlugin.cpe != null) {
            mCrashCatchPlugin.cpe.callGameResume();
        }
        mLogPluginManager.kgp();
        //底层方法的调用逻辑全部插件化
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onResume();
        }
        qcx_2 debugInfo = dlq.uka(qcx_2.class);
        if (null != debugInfo) {
            debugInfo.kgp();
        }
    }

    /**
     * 结束游戏
     */
    public void exitGame() {
        // Defaults waitLog to true.
        exitGame(true);
    }

    /**
     * 结束游戏
     *
     * @param waitLog
     */
    public void exitGame(boolean waitLog) {

        // 清空插件管理器中的缓存
        mGamePluginManager.ksl_2.clear();
        mGamePluginManager.rav.clear();
        // waitLog is passed unchanged to the crash plugin, log manager, game plugin and debug
        // object.
        if (mCrashCatchPlugin.cpe != null) {
            mCrashCatchPlugin.cpe.callGameExit(waitLog);
        }
        mLogPluginManager.uka(waitLog);

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.exitGame(waitLog);
        }
        qcx_2 debugInfo = dlq.uka(qcx_2.class);
        if (null != debugInfo) {
            debugInfo.uka(waitLog);
        }

        // Last step hands the host Application to the kgp_2 singleton from crk. If init never
        // stored an Application, getHostApplication throws IllegalArgumentException here, after
        // the other exit steps have already run.
        uka.hqb.uka.crk.kgp_2.kgp().uka(getHostApplication());
    }

    /**
     * 重新开始游戏
     */
    public void reStartGame() {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.reStartGame();
        }
    }

    /**
     * 重连服务器
     */
    public void reconnectServer() {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.reconnectServer();
        }
    }

    /**
     * 启动串流
     *
     * @param activity
     * @param startGameInfo 启动信息
     * @param wlcgListener
     */
    public void startGame(final Activity activity, final FrameLayout surfaceView, final StartGameEntity startGameInfo, final WLCGListener wlcgListener) {

        // Missing activity, entity or sdkMsg reports 6100 with code CUS001, but only when a
        // listener exists. A null listener with otherwise valid input also returns at the next
        // check, so nothing starts without a listener.
        if (activity == null || startGameInfo == null || startGameInfo.getSdkMsg() == null) {
            if (wlcgListener != null) {
                wlcgListener.startGameError(6100, "CUS001", "启动参数缺失");
            }
            return;
        }

        if (wlcgListener == null) {
            return;
        }

        /******************** 赋值userId（start） ********************/
        try {
            // sdkMsg must be JSON with an auth string. getString throws JSONException when auth is
            // absent; the catch below prints it, so the collect address and saved parameters are
            // skipped while the launch continues.
            String json = startGameInfo.getSdkMsg();
            JSONObject jsonObject = new JSONObject(json);
            String signature = jsonObject.getString("auth");
            // The auth value goes through crk.kgp with crk.uka_4 and then ksl.kgp to yield a
            // string map. Its short keys are read here (l) and in saveGameParams.
            Map<String, String> mapParam = uka.hqb.uka.cpe.ksl.kgp(uka.hqb.uka.cpe.crk.kgp(signature, uka.hqb.uka.cpe.crk.uka_4));
            final String collectUrl = mapParam.get("l");
            if (!TextUtils.isEmpty(collectUrl)) {

                hhd wlcgUrlProtocol = dlq.uka(hhd.class);
                if (null == wlcgUrlProtocol) {
                    Log.e(TAG, "startGame WLCGUrlProtocol is null");
                } else {
                    nsg urlProtocolImpl = (nsg) wlcgUrlProtocol;
                    urlProtocolImpl.uka(collectUrl);
                }
            }

            rav storeProtocol = dlq.uka(rav.class);
            if (null == storeProtocol) {
                Log.w(TAG_STORE, "save userId StoreProtocol is null!!!");
            } else {
                // Runs only when a store protocol is registered. A null getConnectType() would
                // throw NullPointerException into the catch, skipping the save.
                saveGameParams(mapParam, startGameInfo.getConnectType().getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /******************** 赋值userId（end） ********************/

        if (activity instanceof LifecycleOwner) {
            // Only an Activity that is a LifecycleOwner is registered with the kgp_2 singleton,
            // together with the host Application.
            uka.hqb.uka.crk.kgp_2.kgp().uka(getHostApplication(), (LifecycleOwner) activity);
        }

        // The ksl wrapper goes to the plugin and to the queued wqv task, and is registered under
        // startGame when the plugin is not ready. The readiness check itself receives the raw
        // wlcgListener.
        uka.hqb.uka.kgp.ksl onLoadListener = new uka.hqb.uka.kgp.ksl(wlcgListener);
        boolean isSuccess = checkGamePluginInstallSuccess(wlcgListener);
        if (isSuccess) {
            mGamePluginImpl.startGame(activity, surfaceView, startGameInfo, onLoadListener);
        } else {
            wqv delayTask = new wqv(WLCGGameService.this, "startGame", activity, surfaceView, startGameInfo, onLoadListener);
            mGamePluginManager.uka(delayTask);
            mGamePluginManager.uka("startGame", onLoadListener);
        }

        // These start notifications run whether the game call went through or was queued. The
        // crash plugin is notified only if already loaded, and the debug object only if one is
        // found.
        mGamePluginManager.uka();
        if (mCrashCatchPlugin.cpe != null) {
            mCrashCatchPlugin.cpe.callGameStart();
        }
        mLogPluginManager.uka();
        qcx_2 debugInfo = dlq.uka(qcx_2.class);
        if (null != debugInfo) {
            debugInfo.uka();
        }
    }

    /**
     * 初始化 workmanager
     */
    public final void initWorkmanager() {
        // The flag only guards repeated calls to this method; it is set only after a successful
        // initialize.
        if (!initWorkManager) {
            Log.d(TAG, "workmanager will init");
            // 初始化 workmanager
            try {
                // WorkManager.initialize throws when WorkManager is already set up, and a null
                // mHostApplication throws too. Either exception is caught and printed, which
                // leaves initWorkManager false so a later call tries again.
                WorkManager.initialize(mHostApplication.getApplicationContext(),
                        new Configuration.Builder()
                                .build());
                Log.d(TAG, "workmanager init success");
                initWorkManager = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "workmanager is already init");
        }
    }

    /**
     * Copies the short keys of the decoded auth map into named fields; any absent key becomes a
     * null value. The record id, user id and a start timestamp go to the crash plugin, queued if
     * it is not loaded. The named fields are then saved in one map through the xdq store.
     */
    private void saveGameParams(Map<String, String> mapParam, int connectType) {

        try {
            String recordId = mapParam.get("r");
            String tenantKey = mapParam.get("t");
            String instanceId = mapParam.get("i");
            String nodeId = mapParam.get("n");
            String userId = mapParam.get("u");
            String uuid = mapParam.get("d");
            String serverLocation = mapParam.get("mr");
            String gsId = mapParam.get("gi");
            String codecType = mapParam.get("c");
            String hostSendUrl = mapParam.get("h");

            // 崩溃收集
            uka.hqb.uka.qcx.pnt logCrashPlugin = mCrashCatchPlugin;
            // The start time is taken when launch parameters are saved, before the stream
            // connects.
            long startGameTime = System.currentTimeMillis();
            if (logCrashPlugin.cpe != null) {
                logCrashPlugin.cpe.setStartGameTime(startGameTime);
            } else {
                logCrashPlugin.uka(new uka.hqb.uka.qcx.nwm(logCrashPlugin, "setStartGameTime", startGameTime));
            }

            if (logCrashPlugin.cpe != null) {
                logCrashPlugin.cpe.setRecordId(recordId);
            } else {
                logCrashPlugin.uka(new uka.hqb.uka.qcx.cpe(logCrashPlugin, "setRecordId", recordId));
            }

            if (logCrashPlugin.cpe != null) {
                logCrashPlugin.cpe.setUserId(userId);
            } else {
                logCrashPlugin.uka(new uka.hqb.uka.qcx.hqb(logCrashPlugin, "setUserId", userId));
            }

            // 保存到手机磁盘
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("recordId", recordId);
            paramsMap.put("tenantKey", tenantKey);
            paramsMap.put("instanceId", instanceId);
            paramsMap.put("nodeId", nodeId);
            paramsMap.put("userId", userId);
            paramsMap.put("uuid", uuid);
            paramsMap.put("server_location", serverLocation);
            paramsMap.put("gsId", gsId);
            // connectType is stored as an Integer, the only non-string value in the map.
            paramsMap.put("connectType", connectType);
            paramsMap.put("codecType", codecType);
            paramsMap.put("hostSendUrl", hostSendUrl);

            rav storeProtocol = dlq.uka(rav.class);
            // Without a store protocol the crash settings above still apply, but nothing is saved
            // to disk.
            if (null == storeProtocol) {
                return;
            }

            // getHostApplication throws if init has not stored an Application; the catch below
            // prints that exception.
            Application t1SdkApplication = getHostApplication();
            xdq protocolImpl = (xdq) storeProtocol;
            protocolImpl.uka(t1SdkApplication)
                    .save(paramsMap);

            Log.d(TAG, "saveGameParams success");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******************** launche(加载游戏)接口（start） ********************/
    public void startGameForParames(Map<String, String> map, final OnLoadResultListener listener) {
        // When no uka_2 protocol is registered, nothing happens and the listener is never called.
        // Offline devices get onFailure with the code held in httpProtocolImpl.uka. Otherwise the
        // caller's map is posted with postParams to the dispatch_slot path on hostUrl, and the
        // response goes to a cpe callback that wraps the listener.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {
            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;
            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.onFailure(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postParams(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/api/dispatch_slot"),
                                map,
                                new uka.hqb.uka.hqb.uka.cpe(httpProtocolImpl, listener));
            }
        }
    }
    /******************** launche(加载游戏)接口（end） ********************/

    /******************** 唤单接口（start） ********************/
    public void startGameForParames_onLine(Map<String, String> map, final OnLoadResultListener listener) {
        // Same flow as startGameForParames, but it posts to the play_invite test path and answers
        // through an exd callback.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {
            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;
            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.onFailure(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postParams(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/test/api/play_invite"),
                                map,
                                new uka.hqb.uka.hqb.uka.exd(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 唤单接口（end） ********************/

    /******************** demo唤单接口（start） ********************/
    public void startGameForPaasDemo(Map<String, String> map, final OnLoadResultListener listener) {
        // Unlike the two methods above, it sends the map as JSON with postJson to the demo
        // dispatch path, answering through a crk callback.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {
            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;
            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);

            if (!isNetWordOk) {
                //没网判定错误
                listener.onFailure(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJson(
                                uka.kgp.uka.uka.uka_2.uka(host, "/foreign/demo/api/demo_dispatch_slot"),
                                map,
                                new uka.hqb.uka.hqb.uka.crk(httpProtocolImpl, listener));
            }
        }
    }
    /******************** demo唤单接口（end） ********************/

    /******************** 激活接口（start） ********************/
    /**
     * 激活码激活
     *
     * @param act      激活码
     * @param deviceId
     * @param tenantId
     * @param type
     * @param listener 激活结果回调接口
     */
    public void activationForCode(String act, String deviceId, String tenantId, String type, final ResutCallBackListener listener) {
        // Builds its own JSON body with requestTime from httpProtocolImpl.uka(), the device id,
        // code and type, Build.VERSION.RELEASE as os and the fixed osCategory MB. No token header
        // is sent, unlike the config, game list, layout, instance and version calls below.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            // The offline error goes to listener.error because this method takes a
            // ResutCallBackListener; the same applies to every method below that takes one.
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                map.put("deviceId", deviceId);
                map.put("code", act);
                map.put("type", type);
                map.put("os", Build.VERSION.RELEASE);
                map.put("osCategory", "MB");
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJson(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/test/api/", "activation"),
                                map,
                                new uka.hqb.uka.hqb.uka.qcx(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 激活接口（end） ********************/

    /******************** 配置接口（start） ********************/
    public void getDefaultConfig(final ResutCallBackListener listener) {
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map map = new HashMap();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                Map headers = new HashMap();
                // The token header comes from httpProtocolImpl.qcx. The address is hostUrl plus
                // the literal path by plain concatenation rather than uka_2.uka.
                headers.put("token", httpProtocolImpl.qcx);
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJsonWithHeaders(
                                host + "/sdk/test/api/get_config/",
                                map,
                                headers,
                                new uka.hqb.uka.hqb.uka.nwm(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 配置接口（end） ********************/

    /******************** 游戏接口（start） ********************/
    public void getGameListForNodeId(String instanceId, String nodeId, final ResutCallBackListener listener) {
        // Sends instanceId and nodeId along with requestTime and the token header; a coq callback
        // handles the response.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                map.put("instanceId", instanceId);
                map.put("nodeId", nodeId);
                Map<String, String> headers = new HashMap<>();
                headers.put("token", httpProtocolImpl.qcx);
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJsonWithHeaders(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/test/api/", "game_list/"),
                                map,
                                headers,
                                new uka.hqb.uka.hqb.uka.coq(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 游戏接口（end） ********************/

    /******************** 布局接口（start） ********************/
    public void getGamePadLayout(String gameId, final ResutCallBackListener listener) {
        // Sends gameId with requestTime and the token header to the config test path, answering
        // through a kgp_2 callback.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                map.put("gameId", gameId);
                Map<String, String> headers = new HashMap<>();
                headers.put("token", httpProtocolImpl.qcx);
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJsonWithHeaders(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/test/api/config"),
                                map,
                                headers,
                                new uka.hqb.uka.hqb.uka.kgp_2(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 布局接口（end） ********************/

    /******************** 实例节点接口（start） ********************/
    public void getInstantAndNodes(final ResutCallBackListener listener) {
        // The body carries only requestTime. As in getDefaultConfig, the address is built by
        // concatenation and the token header is attached.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map map = new HashMap();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                Map headers = new HashMap();
                headers.put("token", httpProtocolImpl.qcx);
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJsonWithHeaders(
                                host + "/sdk/test/api/instance_node/",
                                map,
                                headers,
                                new uka.hqb.uka.hqb.uka.hqb(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 实例节点接口（end） ********************/

    /******************** 获取新版本接口（start） ********************/
    public void getLastVersion(String packName, final ResutCallBackListener listener) {
        // Sends packName with requestTime and the token header; a uka_2 callback handles the
        // response.
        uka.hqb.uka.hqb.uka_2 httpProtocol = dlq.uka(uka.hqb.uka.hqb.uka_2.class);
        if (null != httpProtocol) {

            Application t3SdkApplication = getHostApplication();
            String host = this.hostUrl;
            uka.hqb.uka.hqb.uka.dlq httpProtocolImpl = (uka.hqb.uka.hqb.uka.dlq) httpProtocol;

            boolean isNetWordOk = uka.hqb.uka.cpe.ksl.qcx(t3SdkApplication);
            if (!isNetWordOk) {
                //没网判定错误
                listener.error(httpProtocolImpl.uka, "网络异常，请检查网络");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("requestTime", String.valueOf(httpProtocolImpl.uka()));
                map.put("packName", packName);
                Map<String, String> headers = new HashMap<>();
                headers.put("token", httpProtocolImpl.qcx);
                HttpRequestFactory.getInstance()
                        .getDefaultTimeoutHttpRequest()
                        .postJsonWithHeaders(
                                uka.kgp.uka.uka.uka_2.uka(host, "/sdk/test/api/", "get_new_version"),
                                map,
                                headers,
                                new uka.hqb.uka.hqb.uka.uka_2(httpProtocolImpl, listener));
            }
        }
    }
    /******************** 获取新版本接口（end） ********************/

    /**
     * 开启或关闭debug模式
     *
     * @param isOpen
     */
    public void openDebug(final boolean isOpen) {

        // 设置本地调试开关
        uka.hqb.uka.cpe.exd.uka_4 = isOpen;

        // The static exd.uka_4 debug flag is set before this check. The local switch therefore
        // changes at once even when the plugin call has to wait as a queued nrm task.
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openDebug(isOpen);
        } else {
            uka.hqb.uka.nrm delayTask = new uka.hqb.uka.nrm(WLCGGameService.this, "openDebug", 20, isOpen);
            mGamePluginManager.uka(delayTask);
        }
    }

    public void unRegisterEvent() {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.unRegisterEvent();
        }
    }

    /**
     * @param xRatio x方向比例
     * @param yRatio y方向比例
     */
    public void setCustomSensorParameter(double xRatio, double yRatio) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setCustomSensorParameter(xRatio, yRatio);
        }
    }

    /**
     * 设置接收时间
     *
     * @param dateTime
     */
    public void setReceiveDateTime(final int dateTime) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            // Passes the plugin's own Application from mGamePlugin, not the host Application. When
            // the plugin is not ready, the value waits in a qcx_2 task instead.
            mGamePluginImpl.setReceiveDateTime(mGamePlugin.getApplication(), dateTime);
        } else {
            uka.hqb.uka.qcx_2 delayTask = new uka.hqb.uka.qcx_2(WLCGGameService.this, "setReceiveDateTime", dateTime);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 设置OAID
     *
     * @param oaid
     */
    public void setOAID(String oaid) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        // Same early-call handling as setUA, with an hhd task named setOAID.
        if (isSuccess) {
            mGamePluginImpl.setOAID(oaid);
        } else {
            uka.hqb.uka.hhd delayTask = new uka.hqb.uka.hhd(WLCGGameService.this, "setOAID", oaid);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 按等级设置码率
     *
     * @param bitrateParams
     * @return
     */
    public String setBitrateByLevel(final int bitrateParams) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            // Returns the plugin's answer, or an empty string while the plugin is not ready.
            return mGamePluginImpl.setBitrateByLevel(bitrateParams);
        }
        return "";
    }

    /**
     * 设置自动码率调整
     *
     * @param decodeFrameDuration
     */
    public void autoBitrateAdjust(final int decodeFrameDuration) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.autoBitrateAdjust(decodeFrameDuration);
        }
    }

    /**
     * @param enable 开启SurfaceView触摸
     */
    public void openTouchForSurfaceView(final boolean enable) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openTouchForSurfaceView(enable);
        } else {
            uka.hqb.uka.sje delayTask = new uka.hqb.uka.sje(WLCGGameService.this, "openTouchForSurfaceView", enable);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 检查串流是否已经正常连接
     *
     * @return
     */
    public boolean isUDPConnected() {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            // false covers two cases: the stream is not connected, or the plugin is not ready.
            return mGamePluginImpl.isUDPConnected();
        }
        return false;
    }

    /**
     * 设置摄像头编码配置
     */
    public void setCameraEncodeConfig(final String param) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setCameraEncodeConfig(param);
        } else {
            wmx delayTask = new wmx(WLCGGameService.this, "setCameraEncodeConfig", param);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 游戏保活
     */
    public void keepAliveForGame() {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.keepAliveForGame();
        }
    }

    /**
     * 发送字符串到剪贴板
     *
     * @param content
     */
    public void sendStrToClipboard(final String content) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendStrToClipboard(content);
        }
    }

    /**
     * 发送摄像头编码流
     *
     * @param byteArray
     */
    public void sendCameraEncodeStream(final byte[] byteArray) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.sendCameraEncodeStream(byteArray);
        } else {
            uka.hqb.uka.pnt delayTask = new uka.hqb.uka.pnt(WLCGGameService.this, "sendCameraEncodeStream", byteArray);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 按类型执行自定义操作
     *
     * @param datakey
     */
    public void customOperatorForType(String datakey) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.customOperatorForType(datakey);
        }
    }

    /**
     * 开启低延迟音频
     *
     * @param enable
     */
    public void enableLowDelayAudio(boolean enable) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.enableLowDelayAudio(enable);
        } else {
            uka.hqb.uka.kgp_2 delayTask = new uka.hqb.uka.kgp_2(WLCGGameService.this, "enableLowDelayAudio", enable);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 检测当前手机播放HEVC的性能
     */
    public void checkHevcPlayPerformance(Activity activity, boolean isGetPainResult, CheckPlayPerformanceListener listener) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.checkHevcPlayPerformance(activity, isGetPainResult, listener);
        } else {
            // The queued wec task holds the Activity, the flag and the listener, so nothing is
            // reported to the listener until that task is handled.
            uka.hqb.uka.wec delayTask = new uka.hqb.uka.wec(WLCGGameService.this, "checkHevcPlayPerformance", activity, isGetPainResult, listener);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 修改串流码率
     *
     * @param bitrate 码率
     */
    public void setBitrate(final int bitrate) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setBitrate(bitrate);
        }
    }

    /**
     * 修改串流码率调整等级
     *
     * @param gear 调整幅度
     */
    public void setBitrateGear(final int gear) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setBitrateGear(gear);
        }
    }

    /**
     * 设置接收端的鼠标模式
     *
     * @param mode_type
     */
    public void setCursorMode(final int mode_type) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setCursorMode(mode_type);
        } else {
            // Same early-call handling as setUA, with an rav task named setCursorMode.
            uka.hqb.uka.rav delayTask = new uka.hqb.uka.rav(WLCGGameService.this, "setCursorMode", mode_type);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 设置音频通道类型
     *
     * @param type
     */
    public void setAudioChannelType(AudioChannelTypeEnum type) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setAudioChannelType(type);
        }
    }

    /**
     * 指定设备类型
     *
     * @param type
     */
    public void setDeviceType(final int type) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setDeviceType(type);
        } else {
            uka.hqb.uka.tto delayTask = new uka.hqb.uka.tto(WLCGGameService.this, "setDeviceType", type);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 设置音画延迟阈值
     *
     * @param threshold
     */
    public void setAVLagThreshold(int threshold) {
        // Uses 200 as the default interval.
        setAVLagThreshold(threshold, 200);
    }

    public void setAVLagThreshold(int threshold, int interval) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.setAVLagThreshold(threshold, interval);
        } else {
            hqb_2 delayTask = new hqb_2(WLCGGameService.this, "setAVLagThreshold", threshold, interval);
            mGamePluginManager.uka(delayTask);
        }
    }

    /**
     * 获取解码类型
     *
     * @return 18：h264，21：h265
     */
    public int getMediaCodecType() {
        // -1 means undecided. A model match in the whitelist's H.264 list picks 18; otherwise
        // ksl.kgp() picks 21 when true and 18 when false. For example, Build.MODEL " ABC-100 "
        // normalizes to "abc-100" and matches an entry "ABC-100", giving 18 even where ksl.kgp()
        // would be true.
        int type = -1;

        DeviceWhiteEntity deviceWhite = mDeviceWhiteEntity;
        if (deviceWhite != null) {

            List<DeviceModeEntity> h264 = deviceWhite.getH264();

            // The loop is skipped when ksl.uka(h264) is true, which leaves the decision to
            // ksl.kgp().
            if (!uka.hqb.uka.cpe.ksl.uka(h264)) {

                String currentModel = Build.MODEL.toLowerCase().trim();

                b2:
                for (DeviceModeEntity modeEntity : h264) {

                    String m = modeEntity.getM().toLowerCase().trim();

                    if (TextUtils.equals(currentModel, m)) {
                        type = 18;
                        break b2;
                    }
                }
            }
        } else {
            uka.hqb.uka.cpe.exd.cpe(TAG, "mDeviceWhiteEntity is empty,will use api check MediaCodecType!");
        }

        if (type == -1) {
            boolean isSuccess = uka.hqb.uka.cpe.ksl.kgp();
            if (isSuccess) {
                type = 21;
            } else {
                type = 18;
            }
        }

        String msg = "getMediaCodecType=" + type;

        // The chosen type is reported with code 6418, either directly or through a queued fzi task
        // named report_getMediaCodecType. The return value never waits for either.
        boolean isSuccessLoadPlugin = checkGamePluginInstallSuccess();
        if (isSuccessLoadPlugin) {
            mGamePluginImpl.reportToPaasInPlugin(6418, msg);
        } else {
            uka.hqb.uka.fzi delayTask = new uka.hqb.uka.fzi(WLCGGameService.this, "report_getMediaCodecType", 6418, msg);
            mGamePluginManager.uka(delayTask);
        }
        return type;
    }

    /**
     * 开启或关闭振动
     *
     * @param isOpen true：开启，false：关闭
     */
    public void openVibration(boolean isOpen) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.openVibration(isOpen);
        }
    }

    /**
     * 获取游戏SDK版本
     *
     * @return
     */
    public String getGamePluginSDKVersion() {
        // The version getters read straight from mGamePluginManager and skip the readiness check
        // used elsewhere.
        return mGamePluginManager.crk();
    }

    /**
     * 获取游戏SDK版本VersionCode
     */
    public int getGamePluginSDKVersionCode() {
        return mGamePluginManager.dlq();
    }

    /**
     * 获取游戏SDK基础（base）版本名称
     */
    public String getGamePluginSDKVersion2() {
        return mGamePluginManager.exd();
    }

    /**
     * 获取游戏SDK基础（base）版本VersionCode
     */
    public int getGamePluginSDKBaseVersionCode() {
        return mGamePluginManager.cpe();
    }

    /**
     * 发送自定义鼠标事件
     */
    public void onCustomMouseEvent(final int key, final int val, final int value, final int pv) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onCustomMouseEvent(key, val, value, pv);
        }
    }

    /**
     * 发送自定义触摸事件
     *
     * @param event
     */
    public void onCustomTouchEvent(MotionEvent event) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.onCustomTouchEvent(event);
        }
    }

    /**
     * 屏幕事件触发
     */
    public void defaultOnGenericMotionEvent(MotionEvent ev) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.defaultOnGenericMotionEvent(ev);
        }
    }

    /**
     * 键盘事件触发
     */
    public void defaultOnKeyUp(int key, KeyEvent event) {

        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.defaultOnKeyUp(key, event);
        }
    }

    /**
     * 键盘事件触发
     */
    public void defaultOnKeyDown(int key, KeyEvent event) {
        boolean isSuccess = checkGamePluginInstallSuccess();
        if (isSuccess) {
            mGamePluginImpl.defaultOnKeyDown(key, event);
        }
    }

    /**
     * 获取租户码
     *
     * @return
     */
    public String getTenantKey() {
        // Never returns null, which callers building strings or maps can rely on.
        if (mTenantKey == null) {
            return "";
        }
        return mTenantKey;

    }

    /**
     * 获取手机SDK版本名号
     */
    public String getContainerSDKVersion() {
        // qcx is paired with tto in the static block, hence the cast. An empty string is returned
        // when no qcx protocol is registered.
        String phoneSdkVersionName = "";
        qcx storeProtocol = dlq.uka(qcx.class);
        if (null != storeProtocol) {
            phoneSdkVersionName = ((tto) storeProtocol).uka(mHostApplication).getContainerVerName();
        }
        Log.v(TAG, "containerSDKVersionName:" + phoneSdkVersionName);
        return phoneSdkVersionName;
    }

    /**
     * 获取手机SDK版本Code
     */
    public int getContainerSDKVersionCode() {
        // -1 signals that no qcx protocol is registered.
        int phoneSdkVersionCode = -1;
        qcx storeProtocol = dlq.uka(qcx.class);
        if (null != storeProtocol) {
            phoneSdkVersionCode = ((tto) storeProtocol).uka(mHostApplication).getContainerVerCode();
        }
        Log.v(TAG, "containerSDKVersionCode:" + phoneSdkVersionCode);
        return phoneSdkVersionCode;
    }

    /**
     * 设置软件包名
     */
    public void setAppPackageName(String appPackageName) {
        // Empty or null names are only logged. Otherwise the value is written through xdq under
        // app_packagename. setAppEnv and setAppDeviceId follow the same pattern with keys
        // app_environment and app_device_id, and all three reach getHostApplication only on that
        // path.
        if (TextUtils.isEmpty(appPackageName)) {
            Log.w(TAG_STORE, "appPackageName is isEmpty!!!");
        } else {
            String tag = "will save appPackageName";
            uka.hqb.uka.cpe.exd.hqb(TAG_STORE, tag);
            rav storeProtocol = dlq.uka(rav.class);
            if (null == storeProtocol) {
                Log.w(TAG_STORE, "save appPackageName StoreProtocol is null!!!");
            } else {
                ((xdq) storeProtocol).uka(getHostApplication(), "app_packagename", appPackageName);
            }
        }
    }

    /**
     * 设置软件的环境
     */
    public void setAppEnv(String appEnv) {
        if (TextUtils.isEmpty(appEnv)) {
            Log.w(TAG_STORE, "appEnv is isEmpty!!!");
        } else {
            String tag = "will save appEnv";
            uka.hqb.uka.cpe.exd.hqb(TAG_STORE, tag);
            rav storeProtocol = dlq.uka(rav.class);
            if (null == storeProtocol) {
                Log.w(TAG_STORE, "save AppEnv StoreProtocol is null!!!");
            } else {
                ((xdq) storeProtocol).uka(getHostApplication(), "app_environment", appEnv);
            }
        }
    }

    /**
     * 设置appDeviceId
     */
    public void setAppDeviceId(String appDeviceId) {
        if (TextUtils.isEmpty(appDeviceId)) {
            Log.w(TAG_STORE, "appDeviceId is isEmpty!!!");
        } else {
            String tag = "will save appDeviceId";
            uka.hqb.uka.cpe.exd.hqb(TAG_STORE, tag);
            rav storeProtocol = dlq.uka(rav.class);
            if (null == storeProtocol) {
                Log.w(TAG_STORE, "save appDeviceId StoreProtocol is null!!!");
            } else {
                ((xdq) storeProtocol).uka(getHostApplication(), "app_device_id", appDeviceId);
            }
        }
    }

    /**
     * 获取当前app的application
     *
     * @return
     */
    public Application getHostApplication() {
        // The HTTP methods, the setApp* writers, exitGame and saveGameParams all go through here.
        // Each can therefore throw IllegalArgumentException before init has stored an Application.
        if (mHostApplication == null) {
            throw new IllegalArgumentException("need call method [init()] first!");
        }
        return mHostApplication;
    }

    /**
     * 更新插件
     *
     * @param clientVersion
     */
    public void updatePlugin(WLUpdateBase clientVersion, WLPluginUpdateListener listener) {
        // The same update description and listener object go to all three managers in turn, with
        // null as the third argument each time.
        mGamePluginManager.uka(clientVersion, listener, null);
        mCrashCatchPlugin.uka(clientVersion, listener, null);
        mLogPluginManager.uka(clientVersion, listener, null);
    }

    /**
     * Empty input is logged and ignored. As in init, the only test is mGamePluginImpl being
     * non-null; when it is null, a pfz task named setPluginDecoderWhiteList is queued.
     */
    public final void setPluginDecoderWhiteList(String decoderWhiteListStr) {

        if (!TextUtils.isEmpty(decoderWhiteListStr)) {

            if (mGamePluginImpl != null) {
                mGamePluginImpl.setPluginDecoderWhiteList(decoderWhiteListStr);
            } else {
                uka.hqb.uka.pfz delayTask = new uka.hqb.uka.pfz(WLCGGameService.this, "setPluginDecoderWhiteList", 29, decoderWhiteListStr);
                mGamePluginManager.uka(delayTask);
            }
        } else {
            Log.e(TAG, "setPluginDecoderWhiteList decoderWhiteListStr is empty");
        }
    }

    /**
     * Public form of the check; the manager is given no object.
     */
    public boolean checkGamePluginInstallSuccess() {
        return checkGamePluginInstallSuccess(null);
    }

    /**
     * Ready means mGamePluginManager.uka accepts the given object (a listener or null) and
     * mGamePluginImpl is set. Both must hold, so a manager that reports success while
     * mGamePluginImpl is still null counts as not ready. The manager call always runs first, even
     * when mGamePluginImpl is null.
     */
    private boolean checkGamePluginInstallSuccess(Object delayTask) {
        boolean isLoadSuccess = mGamePluginManager.uka(delayTask);
        return isLoadSuccess && mGamePluginImpl != null;
    }
}
