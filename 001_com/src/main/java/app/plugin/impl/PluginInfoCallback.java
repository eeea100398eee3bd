/*
 * Handles the answer to the plugin-info request. A successful body is AES-decrypted with the
 * owner's tenant key and parsed as a RemotePluginInfo list. Its first entry is accepted only if
 * its status is OPEN and it matches the local config; it is then stored and passed to loadPlugin.
 * Most failures go back to owner.onRequestFailed, which may retry. A config mismatch is instead
 * reported straight to the listener.
 */
package app.plugin.impl;

import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.RemotePluginInfo;
import com.eldanex.gamesdk.entity._enum.PluginVersionStateEnum;

import java.util.List;

import okhttp3.Call;

import app.plugin.api.ProtocolService;
import app.plugin.control.RemotePluginLoader;

public class PluginInfoCallback extends ResponseSuccessFulCallback {

    public final PluginInfoRequester owner;

    public PluginInfoCallback(PluginInfoRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onCallbackSuccess(Call call, String result) {
        try {
            String json = WLCGSignUtils.decryptByAES(result,
                    owner.tenantKey,
                    EncryptModeEnum.METHODKEY_AESKEY_MD5,
                    Base64ModeEnum.DECRYPT_DATA_FROM_PAAS);

            List<RemotePluginInfo> pluginInfos =
                    WLCGGsonUtils.parseArray(json, RemotePluginInfo.class);
            // An empty or missing list and a null first entry both give -1014 through
            // onRequestFailed, so they take the retry path.
            if (WLCGCommonUtils.isEmpty(pluginInfos)){
                owner.onRequestFailed(-1014,"remote plugin list is null");
                return;
            }

            // isSame stays false unless a cached entry exists and equals the remote one. So
            // loadPlugin's second argument is true on a first load or for a changed entry, and
            // false when an equal entry is cached.
            boolean isSame = false;
            RemotePluginInfo remotePluginInfo = pluginInfos.get(0);
            if (remotePluginInfo == null){
                owner.onRequestFailed(-1014,"remote plugin is null");
                return;
            }

            // Any status other than OPEN gives -1015 through the retry path.
            if (remotePluginInfo.getStatus() == PluginVersionStateEnum.OPEN.value){
                //远程【插件信息】与本地插件配置匹配
                if (owner.isLocalInfoValid(remotePluginInfo)){
                    ProtocolService storageHelper = WLCGProtocolService.getService(ProtocolService.class);
                    // The entry is stored under "remoteplugin_info", the key
                    // PluginInfoRequester.start reads back into localPluginInfo. A missing storage
                    // service is only logged, and loading still goes on.
                    if (storageHelper != null){
                        ((StorageHelper) storageHelper).putValue(owner.application,
                                "remoteplugin_info", WLCGCommonUtils.toJSONString(remotePluginInfo));
                    }else {
                        WLLog.w(PluginInfoRequester.LOG_TAG,
                                String.format("when [%s] found [%s] is null",
                                        "save RemotePluginInfo","WLCGStoreProtocol")
                        );
                    }

                    //判断远程插件信息是否跟当前缓存一致
                    if (owner.localPluginInfo != null){
                        if (remotePluginInfo.equals(owner.localPluginInfo)){
                            isSame = true;
                        }
                    }

                    WLLog.d(PluginInfoRequester.LOG_TAG,"is the same RemotePluginInfo");
                    //第二个参数表示插件信息是否有变化
                    ((RemotePluginLoader) owner.listener).loadPlugin(remotePluginInfo,!isSame);
                }else {
                    // A config mismatch bypasses onRequestFailed, so it is not retried and the
                    // cached entry is not consulted.
                    String errorMsg = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_basever_not_compare_with_remote);
                    ((RemotePluginLoader) owner.listener).onRequestError(-1013,errorMsg,owner.retryHelper.getCurrentTryCount());
                }
            }else {
                owner.onRequestFailed(-1015,"remote plugin not open");
            }
        }catch (Exception e){
            // Any exception while decrypting, parsing or dispatching becomes -1102, carrying the
            // raw response and the stack trace, and then takes the retry path like other failures.
            owner.onRequestFailed(-1102,
                    new StringBuilder("reuqestRemotePluginInfo [").append(result)
                            .append("]success,but callback has error:")
                            .append(WLCGCommonUtils.getStackFromException(e))
                            .toString());
        }
    }

    @Override
    public void onFail(int code, String message) {
        // Failures reported by the HTTP layer are passed on with their own code and message.
        owner.onRequestFailed(code,message);
    }
}
