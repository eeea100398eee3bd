/*
 * Handles the HTTP response to a PluginVersionListRequest. A success body is AES-decrypted with
 * the request's tenant key, parsed into PluginVersionBean objects and handed to the request's
 * listener, which must be a PluginVersionChooser. A failed request is retried through the
 * request's tryAgainUtils, either at once when the network is up or after 5 seconds when it is
 * not. Once retries run out, a FAIL action is reported and the chooser receives null, which it
 * treats as no update.
 */
package app.plugin.impl;

import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.network.NetworkFactory;
import com.eldanex.gamesdk.entity.PluginDownloadResult;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

import okhttp3.Call;

import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

public class VersionListCallback extends ResponseSuccessFulCallback {

    public final PluginVersionListRequest task;

    public VersionListCallback(PluginVersionListRequest versionListRequest) {
        this.task = versionListRequest;
    }

    @Override
    public void onCallbackSuccess(Call call, String result) {
        // Decryption and parse errors are not retried. They go straight to the chooser as null,
        // just like an exhausted request failure.
        try {
            String decryptData = WLCGSignUtils.decryptByAES(result, task.tenantKey, EncryptModeEnum.METHODKEY_AESKEY_MD5, Base64ModeEnum.DECRYPT_DATA_FROM_PAAS);
            ((PluginVersionChooser)task.listener).dispatchVersionList(WLCGGsonUtils.parseArray(decryptData, PluginVersionBean.class));
        } catch (Exception e) {
            TextLogUtils.logStackTrace(e, TextLogUtils.builderOf("parse String has exception:\n"), task.logTag);
            ((PluginVersionChooser)task.listener).dispatchVersionList(null);
        }
    }

    @Override
    public void onFail(int code, String message) {
        if (task.tryAgainUtils.canTryAgain()) {
            // The attempt is counted before it is launched, so the logged count and any final
            // reported count include it.
            task.tryAgainUtils.doTryAgain();
            Runnable runnable = new RetryRequestTask(this);
            // Connectivity only decides the delay. Both branches run the same RetryRequestTask,
            // which calls requestPluginVersionList on the same request.
            if (NetworkFactory.getInstance().isNetworkConnected()) {
                android.util.Log.i(task.logTag, TextLogUtils.builderOf("will retry request,current retry count = ").append(task.tryAgainUtils.getCurrentTryCount()).toString());
                runnable.run();
            } else {
                android.util.Log.i(task.logTag, TextLogUtils.builderOf("network is not connected,will retry request after 5000ms,current retry count = ").append(task.tryAgainUtils.getCurrentTryCount()).toString());
                WLCGConfigUtils.postDelay(runnable, 5000L);
            }
        } else {
            // The serialized result, holding plugin name, URL, code, message and retries spent,
            // becomes the action's msg before it is dispatched.
            PluginDownloadResult result = new PluginDownloadResult();
            result.setPluginName(task.agilePlugin.getPluginName());
            String errMsg = TextLogUtils.builderOf("get plugin version list[").append(task.versionListUrl).append("]failed，code=").append(code).append(",message=").append(message).toString();
            result.setMessage(errMsg);
            result.setUpdateBase(null);
            result.setRetryDownloadCount(task.tryAgainUtils.getCurrentTryCount());
            task.updateAction.setUploadState(PluginActionStateEnum.FAIL.value);
            task.updateAction.setMsg(WLCGCommonUtils.toJSONString(result));
            ReportUtils.dispatchPluginUpdateAction(task.application, task.updateAction, false, true);
            if (task.listener != null) {
                ((PluginVersionChooser)task.listener).dispatchVersionList(null);//no update from server
            }
        }
    }

}
