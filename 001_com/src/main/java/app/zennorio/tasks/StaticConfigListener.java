/*
 * Receives the static config request result: success hands the config string to the service's
 * setGlobalStaticConfig.
 */
package app.zennorio.tasks;

import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.ZennoRioService;

public class StaticConfigListener implements ResultCallBackListener {
    public final ZennoRioService service;

    public StaticConfigListener(ZennoRioService service) {
        this.service = service;
    }

    @Override
    public void error(int code, String msg) {
        WLLog.e(ZennoRioService.TAG,"jdoe static_config error = " + code + " msg =" + msg);
    }

    @Override
    public void success(String config) {
        service.setGlobalStaticConfig(config);
    }
}
