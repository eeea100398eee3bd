/*
 * Receives the outcome of the whole-package update started after a failed patch update, rewrites
 * its result code into the whole-update range and reports it twice: as a WHOLE_UPDATE2 update
 * action when an UpdateActionSource service exists, and always as a plain update result. The
 * result object is changed in place, so both reports carry the rewritten code.
 */
package app.plugin.control;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.ReportUtils;
import app.util.text.TextLogUtils;

public class WholeUpdateListener2 implements WLPluginUpdateListener {

    public final PatchFailoverStrategy strategy;

    public WholeUpdateListener2(PatchFailoverStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult wlPluginUpdateResult) {
        //转换为整包更新的错误码
        switch (wlPluginUpdateResult.updateResultCode) {
            // 210 becomes 272 and 220 becomes 273; any other code is left unchanged and later
            // reaches the error log in the second switch.
            case 210:
                wlPluginUpdateResult.updateResultCode = 272;
                break;
            case 220:
                wlPluginUpdateResult.updateResultCode = 273;
                break;
        }
        //上报
        UpdateActionSource protocol = WLCGProtocolService.getService(UpdateActionSource.class);
        if (protocol != null) {
            // The service must be a DefaultUpdateAction, as it is cast; the action gets the
            // owner's Application and the message "errorCode,extraMsg".
            PluginUpdateAction pluginUpdateAction = ((DefaultUpdateAction) protocol).buildUpdateAction(GamePluginManager.getApplication2(this.strategy.updateContext.owner));
            pluginUpdateAction.setMsg(wlPluginUpdateResult.errorCode + "," + wlPluginUpdateResult.extraMsg);
            pluginUpdateAction.setType(PluginUpdateTypeEnum.WHOLE_UPDATE2.value);
            switch (wlPluginUpdateResult.updateResultCode) {
                // 272 sets install state SUCCESS and 273 sets FAIL, so a received 210 ends up
                // reported as SUCCESS; other codes leave install state unset, but the action is
                // still reported.
                case 272:
                    pluginUpdateAction.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case 273:
                    pluginUpdateAction.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                default:
                    WLLog.e(GamePluginManager.TAG_GAME_PLUGIN, TextLogUtils.builderOf("补丁更新失败走整包更新不会走到这，走到这说明出错了!!!code=").append(wlPluginUpdateResult.updateResultCode).toString());
            }
            ReportUtils.reportPluginUpdateAction(GamePluginManager.getApplication2(this.strategy.updateContext.owner), pluginUpdateAction);
        } else {
            WLLog.e(GamePluginManager.TAG_GAME_PLUGIN, "when report [patchUpdate fail try wholeUpdate],GetPluginUpdateActionProtocol is null");
        }

        //上报
        ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(this.strategy.updateContext.owner), wlPluginUpdateResult.updateResultCode, wlPluginUpdateResult);

    }
}
