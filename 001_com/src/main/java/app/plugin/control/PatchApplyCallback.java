/*
 * Receives the result of one plugin update, stamps it with timing, tenant and version data, and
 * hands it to UpdateResultRunnable on the main thread. The patch info object is shared.
 * copyPatchInfo and mergeApplyResult fill it in, and onUpdateResult attaches that same object to
 * patch-update results, so those fills must happen before the result arrives to be carried along.
 */
package app.plugin.control;

import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import app.plugin.install.ConditionCheck;
import app.plugin.install.PluginUpdateListener;
import app.plugin.patch.GameLifecycleListener;

public class PatchApplyCallback implements PluginUpdateListener {

    public final GamePluginManager owner;

    public final WLApplyPatchInfo patchInfo;

    /**
     * Start time on the System.currentTimeMillis clock; onUpdateResult subtracts it from the
     * current time, so a start of 1000 and a finish of 4500 give an updateTime of 3500 ms.
     */
    public final long startTime;

    public final WLUpdateBase base;

    /**
     * Update gate handed on to UpdateResultRunnable; when it is null, that class reports the
     * result and passes it to listener without any fallback check.
     */
    public final ConditionCheck callback;

    public final WLPluginUpdateListener listener;

    public PatchApplyCallback(GamePluginManager owner, WLApplyPatchInfo patchInfo,
                              long startTime, WLUpdateBase base, ConditionCheck callback,
                              WLPluginUpdateListener listener) {
        this.owner = owner;
        this.patchInfo = patchInfo;
        this.startTime = startTime;
        this.base = base;
        this.callback = callback;
        this.listener = listener;
    }

    public void copyPatchInfo(WLApplyPatchInfo info) {
        patchInfo.setPatchPath(info.getPatchPath());
        patchInfo.setOldPluginMD5(info.getOldPluginMD5());
        patchInfo.setPatchMD5(info.getPatchMD5());
    }

    @Override
    public void onUpdateResult(final WLPluginUpdateResult result) {
        // Ends the update state before delivery: the lifecycle service is unregistered and the
        // owner's updating flag is cleared.
        WLCGProtocolService.unRegisterService(GameLifecycleListener.class);
        GamePluginManager.setUpdating(owner, false);
        result.updateTime = System.currentTimeMillis() - startTime;
        result.tenantKey = base.getTenantKey();
        result.baseVersionCode = String.valueOf(GamePluginManager.getBaseVersionCode(owner));
        // The whole-package type is tested first, so an object matching both types takes this
        // branch.
        if (base instanceof WLPluginUpdate) {
            result.pluginPath = ((WLPluginUpdate) base).getPluginPath();
        } else if (base instanceof WLPatchPluginUpdate) {
            result.applyPatchInfo = patchInfo;
            // Patch results are renumbered: 210 becomes 260 and 220 becomes 270, while other codes
            // pass unchanged. UpdateResultRunnable checks for 270 when deciding on a whole-package
            // fallback.
            switch (result.updateResultCode) {
                case 210:
                    result.updateResultCode = 260;
                    break;
                case 220:
                    result.updateResultCode = 270;
                    break;
            }
        }
        WLCGConfigUtils.runOnMainThread(new UpdateResultRunnable(this, result));
    }

    public void mergeApplyResult(WLApplyPatchInfo result) {
        this.patchInfo.setApplyTime(result.getApplyTime());
        this.patchInfo.setNewPluginMD5(result.getNewPluginMD5());
        this.patchInfo.setMessage(result.getMessage());
    }
}
