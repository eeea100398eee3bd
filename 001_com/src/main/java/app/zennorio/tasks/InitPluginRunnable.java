/*
 * Plain Runnable that runs the service's plugin start-up sequence.
 */
package app.zennorio.tasks;

import com.eldanex.gamesdk.ZennoRioService;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

public class InitPluginRunnable implements Runnable {

    public final ZennoRioService service;
    public final WLPluginInstallListener listener;

    public InitPluginRunnable(ZennoRioService zennoRioService, WLPluginInstallListener listener) {
        this.service = zennoRioService;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The steps run in this order: plugin info from the host application, log plugin install
        // with no listener, game plugin init with the caller's listener, then crash plugin init.
        service.mPluginManager.initPluginInfo(service.mHostApplication);
        service.mLogPluginManager.installPlugin((WLPluginInstallListener) null);
        service.initGamePlugin(listener);
        service.initCatchCrashPlugin();
    }
}
