/*
 * Mutable result of one plugin install. It is named when constructed and filled in through its
 * public fields. cloneOne gives an independent snapshot, and toString gives a short line for
 * logging.
 */
package com.eldanex.gamesdk.entity;

/** Result of one plugin install: code 110 installed, 120 failed, with the steps it went through. */
public class WLPluginInstallResult {
    public int installResultCode;
    public long installTime;
    public String timeInfo;
    public String pluginName;
    public int repeatCount;
    public String currentStep;
    public String currentVersion;
    public int errorCode;
    public String channel;
    public String extraMsg;
    public int installCount;
    public float downloadProgress;

    public WLPluginInstallResult(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * Copies every field into a new object. All of them are primitives or strings, so later
     * changes to this object never show in the copy.
     */
    public WLPluginInstallResult cloneOne() {
        WLPluginInstallResult copy = new WLPluginInstallResult(pluginName);
        copy.installResultCode = installResultCode;
        copy.installTime = installTime;
        copy.timeInfo = timeInfo;
        copy.repeatCount = repeatCount;
        copy.currentStep = currentStep;
        copy.currentVersion = currentVersion;
        copy.errorCode = errorCode;
        copy.channel = channel;
        copy.extraMsg = extraMsg;
        copy.installCount = installCount;
        copy.downloadProgress = downloadProgress;
        return copy;
    }

    @Override
    public String toString() {
        // Prints only the name, the codes, the version, the channel, the install count and the
        // extra message. Times, step, repeat count and progress are left out.
        return "WLPluginInstallResult{pluginName='" + pluginName + "', installResultCode=" + installResultCode
                + ", errorCode=" + errorCode + ", currentVersion='" + currentVersion + "', channel='" + channel
                + "', installCount=" + installCount + ", extraMsg='" + extraMsg + "'}";
    }
}
