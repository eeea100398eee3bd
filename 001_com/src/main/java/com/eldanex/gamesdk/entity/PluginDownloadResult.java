package com.eldanex.gamesdk.entity;

/** Result of one plugin or patch download, reported as JSON with the update action. */
public class PluginDownloadResult {
    public String pluginName;
    public String message;
    public WLUpdateBase updateBase;
    public int retryDownloadCount;

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdateBase(WLUpdateBase updateBase) {
        this.updateBase = updateBase;
    }

    public void setRetryDownloadCount(int retryDownloadCount) {
        this.retryDownloadCount = retryDownloadCount;
    }
}
