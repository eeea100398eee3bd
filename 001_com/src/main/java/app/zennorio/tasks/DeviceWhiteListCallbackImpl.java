/*
 * Receives the device whitelist response for the service that owns the init idle handler, stores
 * the parsed entity on that service and forwards the raw text as the plugin decoder whitelist.
 */
package app.zennorio.tasks;

import com.obrevo.solid.entity.DeviceWhiteEntity;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.ZennoRioService;

import app.plugin.core.listener.PingConfigListener;

/**
 * 管理设备白名单
 */
public class DeviceWhiteListCallbackImpl implements PingConfigListener {

    public final ZennoRioService.InitIdleHandler owner;

    public DeviceWhiteListCallbackImpl(ZennoRioService.InitIdleHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceWhiteListReceived(String response) {
        // If parsing throws, setPluginDecoderWhiteList is skipped, mDeviceWhiteEntity is not
        // reassigned and the stack trace is only logged.
        try {
            owner.zennoRioService.mDeviceWhiteEntity = WLCGGsonUtils.parseObject(response, DeviceWhiteEntity.class);
            owner.zennoRioService.setPluginDecoderWhiteList(response);
        } catch (Exception e) {
            WLLog.e(ZennoRioService.TAG, WLCGCommonUtils.getStackFromException(e));
        }
    }
}
