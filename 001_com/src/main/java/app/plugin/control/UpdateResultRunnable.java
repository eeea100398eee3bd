/*
 * Delivers a finished plugin update result after PatchApplyCallback posts it to the main thread.
 * Without a ConditionCheck, the result is both reported and given to the listener. With one, a
 * result coded 270 passes on to the fallback only if its error code is in
 * WLConstants.ErrorCodes_PatchUpdate_CanWholeUpdate and the check allows it. Such a result is
 * recoded 271 and reported as a failed patch action instead of reaching the listener. Any other
 * result goes only to the listener.
 */
package app.plugin.control;

import android.app.Application;

import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.constants.WLConstants;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import java.util.Arrays;

import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

public class UpdateResultRunnable implements Runnable {

    public final PatchApplyCallback callback;

    public final WLPluginUpdateResult result;

    public UpdateResultRunnable(PatchApplyCallback callback, WLPluginUpdateResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Works on the object that cloneOne() returns, so the recoding below is applied to that
        // object rather than to the stored field.
        final WLPluginUpdateResult result = this.result.cloneOne();
        WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, TextLogUtils.builderOf("updatePluginReal:")
                .append(WLCGGsonUtils.toJSONString(result))
                .toString());
        if (callback.callback == null) {
            ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(callback.owner), result.updateResultCode, result);
            if (callback.listener != null) {
                callback.listener.onUpdateResult(result);
            }
        } else {
            // All three tests must pass, and isAllowed is evaluated last, only after the code and
            // error code match. For example, a patch result of 220 arrives here as 270 after
            // PatchApplyCallback's remap.
            final boolean updateFailed = result.updateResultCode == 270;
            final boolean capableWholeUpdate = Arrays.asList(WLConstants.ErrorCodes_PatchUpdate_CanWholeUpdate).contains(result.errorCode);
            if (updateFailed && capableWholeUpdate && callback.callback.isAllowed()) {
                result.updateResultCode = 271;
                String extraMsg = result.extraMsg;
                // The earlier extraMsg is passed into the wl_plugin_try_to_whole_update string
                // resource. The action message then joins errorCode and this new text with a
                // comma.
                result.extraMsg = WLCGResUtils.INSTANCE.getString(
                        R.string.wl_plugin_try_to_whole_update, extraMsg);
                ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(callback.owner), result.updateResultCode, result);
                //处理上报
                final UpdateActionSource protocol = WLCGProtocolService.getService(UpdateActionSource.class);
                if (protocol != null) {
                    Application application = GamePluginManager.getApplication2(callback.owner);
                    // Same ClassCastException precondition as in PluginUpdateDispatcher: the
                    // service must be a DefaultUpdateAction.
                    PluginUpdateAction action = ((DefaultUpdateAction) protocol).buildUpdateAction(application);
                    action.setMsg(result.errorCode + ","
                            + result.extraMsg);
                    action.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
                    action.setInstallState(PluginActionStateEnum.FAIL.value);
                    ReportUtils.reportPluginUpdateAction(GamePluginManager.getApplication2(callback.owner), action);
                } else {
                    WLLog.e(GamePluginManager.TAG_GAME_PLUGIN,
                            "when report patchUpdate fail,GetPluginUpdateActionProtocol is null");
                }
            } else {
                // This branch calls the listener but skips reportUpdateResult, unlike the branch
                // with no check.
                if (callback.listener != null) {
                    callback.listener.onUpdateResult(result);
                }
            }
        }
    }
}
