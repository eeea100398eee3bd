/*
 * Works as a process-wide singleton that fetches country codes through NetworkExecutor without a
 * network precheck. It saves a non-null list in AppPreferences and hands it to the callback. The
 * loaded flag turns true only on that path. A null list, a failed response or a network error each
 * reach the callback as onFailure and leave the flag as it was.
 */
package com.evdavan.sdk.ui.setting.helper;

import android.content.Context;

import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.NetworkExecutor;
import com.evdavan.sdk.net.NetworkTask;

import java.util.ArrayList;

/** Loads the phone country codes once from the server and stores them for the login screens. */
public class CountryCodeLoader {
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure();
    }

    private static final CountryCodeLoader INSTANCE = new CountryCodeLoader();
    /**
     * Volatile so that a read through isLoaded sees a write made on another thread.
     */
    private volatile boolean loaded;

    public static CountryCodeLoader getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(final Context context, final Callback<ArrayList<CountryCode>> callback) {
        NetworkExecutor.getInstance().execute(context, new NetworkTask.Builder()
                .setCallable(() -> new ApiClient(context).getCountryCodes())
                .setCallback(new NetworkExecutor.NetworkCallback<ArrayList<CountryCode>>() {
                    @Override
                    public void onSuccess(NetworkResponse2<ArrayList<CountryCode>> response) {
                        if (response.getData() == null) {
                            callback.onFailure();
                            return;
                        }
                        // The flag is set before the save and the callback, so a caller checking
                        // isLoaded from its onSuccess already sees true.
                        loaded = true;
                        AppPreferences.getInstance().saveCountryCodes(context, response.getData());
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public boolean isShowError(NetworkResponse2<ArrayList<CountryCode>> response) {
                        // Returning false asks the executor not to show its own error, so the
                        // caller hears of it only through onFailure.
                        return false;
                    }

                    @Override
                    public void onFail(NetworkResponse2<ArrayList<CountryCode>> response) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNetworkError() {
                        callback.onFailure();
                    }
                }).build(), false);
    }
}
