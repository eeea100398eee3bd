/*
 * Fetches a remote update configuration and shows UpdateDialog over the calling activity when the
 * server's version code is higher than the installed one. checkUpdate builds the config URL from a
 * string resource and sends an asynchronous Retrofit request. The callback hands the result to
 * ClientStateManager before it compares versions. The single instance keeps no state, so each call
 * simply issues a new request.
 */
package com.brimemex.zennorio.client_core.biz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.one.networksdk.ApiServiceManager;
import com.brimemex.zennorio.client_core.ClientStateManager;
import com.brimemex.zennorio.client_core.bean.UpdateInfo;
import com.brimemex.zennorio.client_core.net.ApiService;
import com.brimemex.zennorio.client_core.ui.UpdateDialog;
import com.brimemex.zennorio.common.util.DeviceAppUtils;
import com.brimemex.zennorio.common.util.ResourceUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateManager {

    /**
     * Holder idiom: the instance is created once, when this class is first loaded by the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static UpdateManager instance = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return InstanceHolder.instance;
    }

    private UpdateManager() {
    }

    private void showUpdateDialog(Activity activity, UpdateInfo info) {
        UpdateDialog updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        // UpdateDialog must read its arguments under this same "update_info" key.
        bundle.putParcelable("update_info", info);
        updateDialog.setArguments(bundle);
        // The cast requires a FragmentActivity; a ClassCastException here is caught by the try in
        // onResponse.
        updateDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "update_dialog");
    }

    public void checkUpdate(Activity activity) {
        String url = ResourceUtils.getString2(activity, "cg_update_url");
        // With no configured URL, the check is skipped entirely.
        if (url == null) {
            return;
        }
        // A system property can override the default host prefix; when it is unset, the
        // replacement equals the original and the URL is unchanged.
        url = url.replace("https://user.service.example", System.getProperty("url.user.service.example", "https://user.service.example"));
        ApiService apiService = ApiServiceManager.getInstance().obtainService(ApiService.class);
        // Appending the current time in milliseconds makes each request URL differ from the
        // previous one.
        Call<UpdateInfo> call = apiService.loadUpdateConfig(url + "?" + System.currentTimeMillis());
        call.enqueue(new Callback<UpdateInfo>() {
            @Override
            public void onFailure(Call<UpdateInfo> call, Throwable t) {
                // A failed request is only logged: no retry and no dialog.
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                try {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so those end
                    // here silently.
                    UpdateInfo updateInfo = response.body();
                    if (updateInfo != null) {
                        Log.i("One_ZennoRioClient", "onResponse: code = " + updateInfo.versionCode);
                        // The info is passed on whether or not it is newer.
                        ClientStateManager.getInstance().handleUpdateInfo(updateInfo);
                        // Only a strictly higher server code shows the dialog: installed 5 against
                        // server 7 shows it, but 7 against 7 does not.
                        if (DeviceAppUtils.getVersionCode(activity) < updateInfo.versionCode) {
                            showUpdateDialog(activity, updateInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
