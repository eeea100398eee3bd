/*
 * Holds the SDK's process-wide state as a single enum instance and drives start-up. init runs
 * once. It stores the context and strategy, records the start time, and initializes modules and
 * networking. It then waits for InitHelper's onReady before calling initApp. initApp fetches
 * configuration, and a successful reply supplies a switch value whose flags decide which crash
 * handlers are started.
 */
package com.brimemex.android.library.crashsdk.sys;

import android.content.Context;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.a.ModuleManager;
import com.brimemex.android.library.crashsdk.b.Logger2;
import com.brimemex.android.library.crashsdk.d.InitHelper;
import com.brimemex.android.library.crashsdk.d.StartupRecorder;
import com.brimemex.android.library.crashsdk.d.StateFormatter;
import com.brimemex.android.library.crashsdk.javacrash.JavaCrashHandler;
import com.brimemex.android.library.crashsdk.anr.AnrHandler;
import com.brimemex.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.brimemex.android.library.crashsdk.net.InitListener;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.net.SwitchConfig;
import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;
import com.brimemex.android.library.crashsdk.open.UserStrategy;
import com.brimemex.android.library.crashsdk.sigquit.SigQuitCrashHandler;

public enum CrashCore {

    INSTANCE;

    private final static Logger2 logger = Logger2.getLogger("CrashSDK.CrashCore");

    /**
     * Set before any setup work, so later calls return at once even if the first call stopped
     * part-way.
     */
    private volatile static boolean initialized = false;

    /**
     * Null until init runs; static so other classes can read it without the instance.
     */
    public static Context sContext;
    public static UserStrategy sUserStrategy;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public long extraFileMaxSize = 2 * 1024 * 1024L;
    public String extraFilePath;
    public String extraFileState = StateFormatter.format(0);

    /**
     * Volatile so a value stored by reportExtraInfo on one thread is seen by getExtraInfo on
     * another.
     */
    private volatile String sExtraInfo;

    public String getExtraInfo() {
        return sExtraInfo;
    }

    private void initApp() {
        NetCoreAPI.INSTANCE.initApp(sContext, new InitListener() {
            @Override
            public void onSuccess(ResponseJSON responseJSON) {
                logger.debug("init.onSuccess：" + responseJSON);
                // Handlers start only when the code is 0 and the data status is true; every other
                // reply only logs a warning.
                if (responseJSON != null && responseJSON.getCode() == 0) {
                    if (responseJSON.getData() != null && responseJSON.getData().getStatus()) {
                        logger.debug("CrashSDK switch turn on, wsm = " + responseJSON.getData().getMsw());
                        SwitchConfig switchConfig = new SwitchConfig(responseJSON.getData().getMsw());
                        // Flag 1 switches logging, flag 2 starts the Java, native and SIGQUIT
                        // handlers together, and flag 4 starts the ANR handler separately.
                        Logger2.setEnabled(switchConfig.isEnabled(1));
                        // A new provider is built for each successful reply.
                        CrashHandlerProvider manager = new DefaultCrashHandlerProvider();
                        if (switchConfig.isEnabled(2)) {
                            manager.get(JavaCrashHandler.class).init();
                            manager.get(NativeCrashHandler.class).init();
                            manager.get(SigQuitCrashHandler.class).init();
                        }
                        if (switchConfig.isEnabled(4))
                            manager.get(AnrHandler.class).init();
                    } else {
                        logger.warn("CrashSDK switch turn off.");
                    }
                } else {
                    logger.warn("CrashSDK init.Failure");
                }
            }

            @Override
            public void onFailure(String message) {
                logger.debug("init.onFailure：" + message);
                logger.warn("CrashSDK init.Failure");
            }
        });
    }

    /**
     * Synchronized together with the flag check so two concurrent callers cannot both run setup;
     * arguments passed to later calls are ignored.
     */
    public synchronized void init(Context context, NetCoreAPI.Net net, UserStrategy strategy) {
        if (initialized) {
            return;
        }
        initialized = true;
        logger.debug("METHOD.init");
        sUserStrategy = strategy;
        sContext = context;
        StartupRecorder.record(context, SystemClock.uptimeMillis());

        ModuleManager.getInstance().init();
        NetCoreAPI.INSTANCE.initNet(net);
        // initApp runs only from onReady, so no crash handler starts before InitHelper reports
        // ready.
        InitHelper.init(context, net, new InitHelper.InitCallback() {
            @Override
            public void onReady() {
                initApp();
            }
        });
    }

    public void reportExtraInfo(String msg) {
        logger.debug("METHOD.reportExtraInfo");
        sExtraInfo = msg;
    }
}
