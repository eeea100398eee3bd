/*
 * Works as a singleton that fetches the SDK config through NetworkExecutor and, on success, stores
 * it in ConfigManager before telling the caller. Three cases end in callback.onFailed: a failed
 * response, a network error and, when checkNetwork is set, a missing network. The caller therefore
 * has one path for every failure.
 */
package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;

import com.evdavan.sdk.ConfigManager;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.SdkConfig;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;

/** Loads the server's SDK switches before a login starts and hands them to ConfigManager. */
public class SdkConfigLoader {
    public interface Callback<T> {
        void onLoaded(T config);

        void onFailed();
    }

    private static final SdkConfigLoader INSTANCE = new SdkConfigLoader();

    public static SdkConfigLoader getInstance() {
        return INSTANCE;
    }

    /** checkNetwork: without a network the callback hears onFailed at once. */
    public void load(final Context context, final Callback<SdkConfig> callback, boolean checkNetwork) {
        NetworkExecutor.getInstance().execute(context, new NetworkTask.Builder()
                .setCallable(() -> new ApiClient(context).getSdkConfig())
                .setCallback(new NetworkExecutor.NetworkCallback<SdkConfig>() {
                    @Override
                    public void onSuccess(NetworkResponse2<SdkConfig> response) {
                        // ConfigManager is updated first, so code run from onLoaded already reads
                        // the new config. The data is stored as it comes, even when it is null.
                        ConfigManager.getInstance().setSdkConfig(response.getData());
                        callback.onLoaded(response.getData());
                    }

                    @Override
                    public boolean isShowError(NetworkResponse2<SdkConfig> response) {
                        // False asks the executor to show no error of its own, which leaves it to
                        // the caller to decide what to show.
                        return false;
                    }

                    @Override
                    public void onFail(NetworkResponse2<SdkConfig> response) {
                        callback.onFailed();
                    }

                    @Override
                    public void onNetworkError() {
                        callback.onFailed();
                    }

                    @Override
                    public void onNoNetwork() {
                        callback.onFailed();
                    }
                }).build(), checkNetwork);
    }
}
