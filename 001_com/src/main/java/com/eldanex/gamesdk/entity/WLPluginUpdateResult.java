/*
 * Mutable result of one plugin update. It is created with the plugin name and result code, then
 * filled through public fields. Patch details sit in an attached WLApplyPatchInfo, which three
 * getters read through with defaults. cloneOne copies every field but shares that attachment.
 */
package com.eldanex.gamesdk.entity;

/** Result of one plugin update: the code, the versions before and after, and how a patch went. */
public class WLPluginUpdateResult {
    public String pluginName;
    public int updateResultCode;
    public int errorCode;
    public String extraMsg;
    public String fromVersionName;
    public String toVersionName;
    public String fromVersionCode;
    public String toVersionCode;
    public String updateNote;
    public long updateTime;
    public String tenantKey;
    public String baseVersionCode;
    public String pluginPath;
    public WLApplyPatchInfo applyPatchInfo;

    public WLPluginUpdateResult(String pluginName, int updateResultCode) {
        this.pluginName = pluginName;
        this.updateResultCode = updateResultCode;
    }

    /**
     * With no patch info attached, these three getters answer 0 or an empty string. If an attached
     * object holds a null, that null passes through unchanged.
     */
    public long getApplyTime() {
        return applyPatchInfo == null ? 0 : applyPatchInfo.getApplyTime();
    }

    public String getNewPluginMD5() {
        return applyPatchInfo == null ? "" : applyPatchInfo.getNewPluginMD5();
    }

    public String getMessage() {
        return applyPatchInfo == null ? "" : applyPatchInfo.getMessage();
    }

    public WLPluginUpdateResult cloneOne() {
        WLPluginUpdateResult copy = new WLPluginUpdateResult(pluginName, updateResultCode);
        copy.errorCode = errorCode;
        copy.extraMsg = extraMsg;
        copy.fromVersionName = fromVersionName;
        copy.toVersionName = toVersionName;
        copy.fromVersionCode = fromVersionCode;
        copy.toVersionCode = toVersionCode;
        copy.updateNote = updateNote;
        copy.updateTime = updateTime;
        copy.tenantKey = tenantKey;
        copy.baseVersionCode = baseVersionCode;
        copy.pluginPath = pluginPath;
        // Copies the reference, not the WLApplyPatchInfo itself. Both results share one patch
        // record, so a setter called on it shows in each.
        copy.applyPatchInfo = applyPatchInfo;
        return copy;
    }

    @Override
    public String toString() {
        // from and to print the version codes, not the version names.
        return "WLPluginUpdateResult{pluginName='" + pluginName + "', updateResultCode=" + updateResultCode
                + ", errorCode=" + errorCode + ", from=" + fromVersionCode + ", to=" + toVersionCode
                + ", extraMsg='" + extraMsg + "'}";
    }
}
