/*
 * Update record for a whole-plugin download, adding the local plugin path, its MD5 and its file
 * size to the fields of WLUpdateBase. cloneOne creates a fresh instance and copies, one by one,
 * the seven inherited values it names and these three fields. Any field added later is lost in the
 * copy unless cloneOne also sets it. getPluginPath and getPluginMD5 return an empty string for
 * null, and the size reads 0 until set.
 */
package com.eldanex.gamesdk.entity;

/**
 * 和服务器交互时使用的 bean
 */
public class WLPluginUpdate extends WLUpdateBase {

    public String pluginPath; // 下载到本地的插件路径
    public String pluginMD5; // 插件文件的 MD5 验证信息
    public int pluginFileSize; // 插件文件大小

    /**
     * Json 转对象所以需要 public
     */
    public WLPluginUpdate() {
    }

    public WLPluginUpdate cloneOne() {
        WLPluginUpdate resultPlugin = new WLPluginUpdate();
        resultPlugin.setPluginName(pluginName);
        resultPlugin.setUpdateType(updateType);
        resultPlugin.setVersionCode(versionCode);
        resultPlugin.setChannelId(channelId);
        resultPlugin.setUpdateNote(updateNote);
        resultPlugin.setForceUpdate(isForceUpdate);
        resultPlugin.setVersionName(versionName);
        resultPlugin.setPluginPath(pluginPath);
        resultPlugin.setPluginMD5(pluginMD5);
        resultPlugin.setPluginFileSize(pluginFileSize);
        return resultPlugin;
    }

    public int getPluginFileSize() {
        return pluginFileSize;
    }

    public String getPluginMD5() {
        return pluginMD5 == null ? "" : pluginMD5;
    }

    public String getPluginPath() {
        return pluginPath == null ? "" : pluginPath;
    }

    public void setPluginFileSize(int pluginFileSize) {
        this.pluginFileSize = pluginFileSize;
    }

    public void setPluginMD5(String pluginMD5) {
        this.pluginMD5 = pluginMD5;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }
}
