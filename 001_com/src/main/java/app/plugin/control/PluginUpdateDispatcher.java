/*
 * Turns one update decision into a single plugin update call on GamePluginManager. dispatchUpdate
 * first fills the registered DefaultUpdateAction with the task id and the old and new version
 * numbers. It then picks a path: type 2 resets to the base version, and type 0 prefers a patch
 * over the whole package or takes the whole package alone. Each chosen path reports its update
 * type before calling updatePlugin with its own listener and ConditionCheck.
 */
package app.plugin.control;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import app.plugin.api.UpdateActionSource;
import app.plugin.impl.DefaultUpdateAction;
import app.plugin.install.FalseCondition;
import app.plugin.core.install.UpdateDispatchHandler;

public class PluginUpdateDispatcher implements UpdateDispatchHandler {

    public final GamePluginManager owner;

    public PluginUpdateDispatcher(GamePluginManager owner) {
        this.owner = owner;
    }

    /**
     * 根据整包更新信息和增量更新信息和taskId下载更新插件
     * @param updateType 更新类型
     * @param patchUpdate 增量更新信息
     * @param wholeUpdate 整包更新信息
     * @param taskId 任务id
     */
    public void dispatchUpdate(final int updateType, final WLPatchPluginUpdate patchUpdate,
                               final WLPluginUpdate wholeUpdate, final String taskId) {

        //更新前置上报
        final UpdateActionSource protocol = WLCGProtocolService.getService(UpdateActionSource.class);
        if (protocol != null) {
            // The target version follows the path that will be taken: the base version for type 2,
            // else the patch's, else the whole package's, else -1. For example, type 0 with no
            // patch and a whole versionCode of 35 gives newVersion 35. The long is narrowed with a
            // plain int cast, so only its low 32 bits survive.
            int oldVersion = owner.getPluginVersionCode(), newVersion;
            if (updateType == 2) {
                newVersion = owner.getBaseVersionCodeLogged();
            } else if (patchUpdate != null) {
                newVersion = (int) patchUpdate.getVersionCode();
            } else if (wholeUpdate != null) {
                newVersion = (int) wholeUpdate.getVersionCode();
            } else {
                newVersion = -1;
            }
            // Assumes the registered service is a DefaultUpdateAction; any other implementation
            // makes this cast throw ClassCastException.
            DefaultUpdateAction actionSource = (DefaultUpdateAction) protocol;
            actionSource.taskId = taskId;
            actionSource.oldVersion = oldVersion;
            actionSource.version = newVersion;
            WLLog.i(actionSource.LOG_TAG, "taskId is [" + taskId + "],oldVerison is [" + oldVersion + "],newVersion is [" + newVersion + "]");
            PluginUpdateAction updateAction = actionSource.updateAction;
            // An action that was already built receives the same task id and versions, as strings.
            if (updateAction != null) {
                updateAction.setTaskId(taskId);
                actionSource.updateAction.setOldVersion(String.valueOf(actionSource.oldVersion));
                actionSource.updateAction.setVersion(String.valueOf(actionSource.version));
            }
        } else {
            WLLog.e(GamePluginManager.TAG_UPDATE_PLUGIN,
                    "when setPluginActionInfo ,GetPluginUpdateActionProtocol is null");
        }
        // The reporting above runs for any type, including the unknown types that end in the error
        // log below.
        if (updateType == 2) {
            GamePluginManager.reportUpdateEventStatic(owner, PluginUpdateTypeEnum.RESET2BASEVERSION);
            WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, "reset to baseVersion!");
            // Reset builds a bare WLPluginUpdate that carries only the current plugin name and
            // type 2.
            WLUpdateBase update = new WLPluginUpdate();
            update.setPluginName(GamePluginManager.getPlugin(owner).getPluginName());
            update.setUpdateType(2);
            owner.updatePlugin(update, new ResetBaseVersionListener(this), new FalseCondition());
        } else if (updateType == 0) {
            if (patchUpdate != null) {
                GamePluginManager.reportUpdateEventStatic(owner, PluginUpdateTypeEnum.PATCH_UPDATE);
                // PatchFailoverStrategy is built with wholeUpdate, which can be null here, and
                // passed as the ConditionCheck; the reset and whole-only paths pass a
                // FalseCondition instead.
                owner.updatePlugin(patchUpdate, new UpdateResultListener(this),
                        new PatchFailoverStrategy(this, wholeUpdate));
            } else if (wholeUpdate != null) {
                GamePluginManager.reportUpdateEventStatic(owner, PluginUpdateTypeEnum.WHOLE_UPDATE);
                owner.updatePlugin(wholeUpdate, new WholeUpdateListener(this),
                        new FalseCondition());
            } else {
                WLLog.v(GamePluginManager.TAG_UPDATE_PLUGIN, "no patch or whole update!");
            }
        } else {
            WLLog.e(GamePluginManager.TAG_UPDATE_PLUGIN, "has error !!!");
        }
    }
}
