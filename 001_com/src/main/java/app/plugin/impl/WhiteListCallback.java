/*
 * Handles the response to a ConfigPinger's device decode white list request. On success the raw
 * body goes to the pinger's listener, which must be a DeviceWhiteListCallbackImpl. The same string
 * is then stored under device_decode_white_list through the protocol service, if one is
 * registered. On failure the same configUrl is requested again while the retry helper allows it;
 * after that, only an error is logged.
 */
package app.plugin.impl;

import android.app.Application;

import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;

import okhttp3.Call;

import app.zennorio.tasks.DeviceWhiteListCallbackImpl;
import app.plugin.api.ProtocolService;

public class WhiteListCallback extends ResponseSuccessFulCallback {

    public final ConfigPinger request;
    public final Application application;

    public WhiteListCallback(ConfigPinger request, Application application) {
        this.request = request;
        this.application = application;
    }

    @Override
    public void onCallbackSuccess(Call call, String result) {
        WLLog.d(request.LOG_TAG, "requestDeviceDecodeWhiteList end!");
        ((DeviceWhiteListCallbackImpl) request.pingListener).onDeviceWhiteListReceived(result);
        //存储原值
        ProtocolService service = WLCGProtocolService.getService(ProtocolService.class);
        // With no registered service the listener still receives the list, but it is not saved for
        // later use.
        if (service != null) {
            ((StorageHelper) service).putValue(application, "device_decode_white_list", result);
        } else {
            WLLog.w(request.LOG_TAG, "WLCGStoreProtocol is null,do not save this white list");
        }
    }

    @Override
    public void onFail(int code, String message) {
        // doTryAgain runs before the new request so the helper's count covers it. The retry asks
        // the same URL again.
        if (request.retryHelper.canTryAgain()) {
            WLLog.d(request.LOG_TAG, "will retry");
            request.retryHelper.doTryAgain();
            request.pingUrl(application, request.configUrl);
        } else {
            // Once retries are used up, nothing reaches the listener; the failure is only logged.
            WLLog.e(request.LOG_TAG, "requestDeviceDecodeWhiteList fail code=" + code + " msg=" + message);
        }
    }
}
