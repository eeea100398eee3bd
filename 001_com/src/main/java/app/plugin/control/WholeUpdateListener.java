/*
 * Reports the outcome of a whole-package update; PluginUpdateDispatcher attaches this listener
 * when only a whole package is offered. It records a WHOLE_UPDATE action through ReportUtils when
 * the UpdateActionSource service exists. It then always reports the update result itself.
 */
package app.plugin.control;

import android.app.Application;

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

public class WholeUpdateListener implements WLPluginUpdateListener {

    public final PluginUpdateDispatcher dispatcher;

    public WholeUpdateListener(PluginUpdateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult result) {
        final UpdateActionSource protocol = WLCGProtocolService.getService(UpdateActionSource.class);
        if (protocol != null) {
            Application application = GamePluginManager.getApplication2(dispatcher.owner);
            PluginUpdateAction action = ((DefaultUpdateAction) protocol).buildUpdateAction(application);
            // The message joins errorCode and extraMsg with a comma, so an errorCode of 12 with an
            // extraMsg of "io" gives "12,io".
            action.setMsg(result.errorCode + "," + result.extraMsg);
            action.setType(PluginUpdateTypeEnum.WHOLE_UPDATE.value);
            // Only 210 maps to SUCCESS and only 220 maps to FAIL. Any other code logs an error,
            // and the action keeps whatever install state buildUpdateAction gave it.
            switch (result.updateResultCode) {
                case 210:
                    action.setInstallState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case 220:
                    action.setInstallState(PluginActionStateEnum.FAIL.value);
                    break;
                default:
                    WLLog.e(GamePluginManager.TAG_GAME_PLUGIN,
                            TextLogUtils.builderOf("整包更新不会走到这，走到这说明出错了!!!code=").append(result.updateResultCode).toString());
                    break;
            }
            ReportUtils.reportPluginUpdateAction(GamePluginManager.getApplication2(dispatcher.owner), action);
        } else {
            WLLog.e(GamePluginManager.TAG_GAME_PLUGIN,
                    "when report wholeUpdate,GetPluginUpdateActionProtocol is null");
        }
        // Runs even when the service is missing, so the result report does not depend on the
        // action report.
        ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(dispatcher.owner), result.updateResultCode, result);
    }

}
