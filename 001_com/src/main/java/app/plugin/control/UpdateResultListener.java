/*
 * Turns a patch update result into a PluginUpdateAction report and then into a generic update
 * result report, reaching the Application through the dispatcher's owner.
 */
package app.plugin.control;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.ReportUtils;
import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultUpdateAction;
import app.util.text.TextLogUtils;

/**
 * 仅用于 补丁更新结果的接收和上报
 */
public class UpdateResultListener implements WLPluginUpdateListener {

    /**
     * Its owner supplies the Application for both reports.
     */
    private final PluginUpdateDispatcher holder;

    public UpdateResultListener(PluginUpdateDispatcher holder){
        this.holder = holder;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult wlPluginUpdateResult) {
        // The action report needs an UpdateActionSource service that is a DefaultUpdateAction;
        // without the service it is skipped and only logged.
        UpdateActionSource updateProtocol = WLCGProtocolService.getService(UpdateActionSource.class);
        if (updateProtocol != null) {
            PluginUpdateAction item = ((DefaultUpdateAction) updateProtocol).buildUpdateAction(GamePluginManager.getApplication2(holder.owner));
            // The message joins the error code and extraMsg with a comma, so errorCode 3 with
            // extraMsg "timeout" gives "3,timeout".
            item.setMsg(wlPluginUpdateResult.errorCode + "," + wlPluginUpdateResult.extraMsg);
            item.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
            // 260 maps to SUCCESS and 270 to FAIL. Any other code is logged, and the action is
            // still reported without an install state being set here.
            switch (wlPluginUpdateResult.updateResultCode) {
                case 260:
                    item.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case 270:
                    item.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                default:
                    WLLog.e(GamePluginManager.TAG_GAME_PLUGIN, TextLogUtils.builderOf("补丁更新不会走到这，走到这说明出错了!!!code=").append(wlPluginUpdateResult.updateResultCode)
                            .toString());
                    break;
            }
            ReportUtils.reportPluginUpdateAction(GamePluginManager.getApplication2(holder.owner), item);
        } else {
            WLLog.e(GamePluginManager.TAG_GAME_PLUGIN, "when report patchUpdate,GetPluginUpdateActionProtocol is null");
        }
        // Runs for every result, whether or not the action report was sent.
        ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(holder.owner), wlPluginUpdateResult.updateResultCode, wlPluginUpdateResult);
    }

}
