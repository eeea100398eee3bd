/*
 * Abstract description of a plugin update: which plugin, what kind of update, the version it
 * brings, its channel, note, force flag and tenant key. The fields are public and are also
 * mirrored by getters and setters. Each subclass must supply cloneOne, and PluginDownloadResult
 * holds one of these objects.
 */
package com.eldanex.gamesdk.entity;

/** What a plugin update names: the plugin, the kind of update and the version it brings. */
public abstract class WLUpdateBase {

    public String pluginName;
    public int updateType;
    /**
     * The version code is a long here, whereas WLPluginUpdateResult keeps its version codes as
     * strings.
     */
    public long versionCode;
    public String channelId;
    public String updateNote;
    public boolean isForceUpdate;
    public String versionName;
    public String tenantKey;

    /**
     * Abstract, so each concrete update type returns a copy of its own class.
     */
    public abstract WLUpdateBase cloneOne();

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    /**
     * The setter drops the is prefix that both the field and the getter carry.
     */
    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }
}
