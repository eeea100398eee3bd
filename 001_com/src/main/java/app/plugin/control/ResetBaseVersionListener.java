/*
 * Reports the result of a reset to the plugin's base version. When an UpdateActionSource service
 * exists it builds a RESET2BASEVERSION action, maps the result code to a back state and reports
 * that action; the plain update result is reported in every case, even without the service.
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

public class ResetBaseVersionListener implements WLPluginUpdateListener {

    public final PluginUpdateDispatcher updateContext;

    public ResetBaseVersionListener(PluginUpdateDispatcher context) {
        this.updateContext = context;
    }

    @Override
    public void onUpdateResult(WLPluginUpdateResult wlPluginUpdateResult) {
        //上报
        UpdateActionSource protocol= WLCGProtocolService.getService(UpdateActionSource.class);
        if(protocol!=null){
            // The service must be a DefaultUpdateAction, as it is cast; the message joins error
            // code and extra text with a comma, so 5 and "io" give "5,io".
            PluginUpdateAction pluginUpdateAction = ((DefaultUpdateAction) protocol).buildUpdateAction(GamePluginManager.getApplication2(updateContext.owner));
            pluginUpdateAction.setMsg(wlPluginUpdateResult.errorCode+","+wlPluginUpdateResult.extraMsg);
            pluginUpdateAction.setType(PluginUpdateTypeEnum.RESET2BASEVERSION.value);
            // 233 sets back state SUCCESS and 234 sets FAIL; any other code is logged as an error
            // and the action is still reported with no back state set.
            switch (wlPluginUpdateResult.updateResultCode){
                case 233:
                    pluginUpdateAction.setBackState(PluginActionStateEnum.SUCCESS.value);
                    break;
                case 234:
                    pluginUpdateAction.setBackState(PluginActionStateEnum.FAIL.value);
                    break;
                default:
                    WLLog.e(GamePluginManager.TAG_GAME_PLUGIN,TextLogUtils.builderOf("回滚不会走到这，走到这说明出错了!!!code=").append(wlPluginUpdateResult.updateResultCode).toString());
            }
            ReportUtils.reportPluginUpdateAction(GamePluginManager.getApplication2(updateContext.owner), pluginUpdateAction);
        }else{
            WLLog.e(GamePluginManager.TAG_GAME_PLUGIN,"when report reset2BaseVersion,GetPluginUpdateActionProtocol is null");
        }

        //上报
        ReportUtils.reportUpdateResult(GamePluginManager.getApplication2(updateContext.owner),wlPluginUpdateResult.updateResultCode,wlPluginUpdateResult);
    }
}
