/*
 * Bean describing one patch application: the patch path, the MD5s of the old plugin, the patch and
 * the new plugin, the time taken and a message. WLPluginUpdateResult reads the time, new MD5 and
 * message through it.
 */
package com.eldanex.gamesdk.entity;

/** How a patch was applied: the files, their MD5s, the time it took and a message. */
public class WLApplyPatchInfo {
    private String patchPath;
    private String oldPluginMD5;
    private String patchMD5;
    private String newPluginMD5;
    /**
     * No unit is set here. The default is 0, the same value WLPluginUpdateResult reports when it
     * has no patch info.
     */
    private long applyTime;
    private String message;

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public String getOldPluginMD5() {
        return oldPluginMD5;
    }

    public void setOldPluginMD5(String oldPluginMD5) {
        this.oldPluginMD5 = oldPluginMD5;
    }

    public String getPatchMD5() {
        return patchMD5;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public String getNewPluginMD5() {
        return newPluginMD5;
    }

    public void setNewPluginMD5(String newPluginMD5) {
        this.newPluginMD5 = newPluginMD5;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
