/*
 * Handles the static-config HTTP response. A successful body is passed to the listener and then
 * cached in the "static_config" store under "static_config_key". On failure, that cached copy is
 * served instead, and the listener gets an error only when nothing usable is cached.
 */
package app.config.startup;

import android.app.Application;
import android.text.TextUtils;

import com.obrevo.bussiness.config.StaticConfigManager;
import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.listener.ResultCallBackListener;

import okhttp3.Call;

public class StaticConfigCallback extends ResponseSuccessFulCallback {

    public final ResultCallBackListener listener;
    public final Application application;

    public StaticConfigCallback(StaticConfigManager staticConfigManager, ResultCallBackListener listener, Application application) {
        this.listener = listener;
        this.application = application;
    }

    @Override
    public void onCallbackSuccess(Call call, String result) {
        // The listener hears the fresh result before it is written, and each success is saved
        // under the same key.
        listener.success(result);
        WLStorageFactory.getInstance().getStorageProtocol(application, "static_config").save("static_config_key", result);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        WLLog.e("static_config", "get error, code = " + errorCode + " msg = " + errorMsg);
        String localConfig = WLStorageFactory.getInstance().getStorageProtocol
                (application, "static_config").getString("static_config_key");
        // TextUtils.isEmpty treats both null and "" as missing, so a key that was never saved
        // falls through to listener.error with the original code and message.
        if (!TextUtils.isEmpty(localConfig)) {
            listener.success(localConfig);
        } else {
            listener.error(errorCode, errorMsg);
        }
    }

}
