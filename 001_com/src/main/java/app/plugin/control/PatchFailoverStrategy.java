/*
 * Condition checked after a patch update fails: when a whole-package update descriptor is present
 * it reports a WHOLE_UPDATE2 event and starts that update on the dispatcher's owner, with
 * WholeUpdateListener2 receiving the outcome and a FalseCondition passed along.
 */
package app.plugin.control;

import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import app.plugin.install.ConditionCheck;
import app.plugin.install.FalseCondition;

public class PatchFailoverStrategy implements ConditionCheck {
    public final PluginUpdateDispatcher updateContext;


    public final WLPluginUpdate update;
    public PatchFailoverStrategy(PluginUpdateDispatcher context, WLPluginUpdate update){
        this.updateContext=context;
        this.update=update;
    }

    @Override
    public boolean isAllowed() {
        WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, "补丁包更新失败...");
        // Null means there is nothing to fall back to, so the check fails at once with no report
        // and no update.
        if (this.update == null) {
            WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, "未获取到整包信息，返回更新失败");
            return false;
        }
        GamePluginManager.reportUpdateEventStatic(this.updateContext.owner,PluginUpdateTypeEnum.WHOLE_UPDATE2);
        WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, "准备进行整包更新...");
        this.updateContext.owner.updatePlugin(this.update, new WholeUpdateListener2(this), new FalseCondition());
        return true;
    }
}
