/*
 * Update record for a patch download, adding the local patch path, its MD5 and its size to the
 * fields of WLUpdateBase. cloneOne builds a new instance and copies, one by one, the seven
 * inherited values it names plus these three fields. A field added here or in the base is
 * therefore carried over only if cloneOne sets it too. The path and MD5 getters turn null into an
 * empty string.
 */
package com.eldanex.gamesdk.entity;

/**
 * 增量更新，和服务器交互时使用的 bean
 */
public class WLPatchPluginUpdate extends WLUpdateBase {

    public String patchPath; // 下载到本地的增量包路径
    public String patchMD5; // 增量包文件的 MD5 验证信息
    public int patchFileSize; // 增量包文件大小

    /**
     * Json 转对象所以需要 public
     */
    public WLPatchPluginUpdate() {
    }

    public WLPatchPluginUpdate cloneOne() {
        WLPatchPluginUpdate resultPlugin = new WLPatchPluginUpdate();
        resultPlugin.setPluginName(pluginName);
        resultPlugin.setUpdateType(updateType);
        resultPlugin.setVersionCode(versionCode);
        resultPlugin.setChannelId(channelId);
        resultPlugin.setUpdateNote(updateNote);
        resultPlugin.setForceUpdate(isForceUpdate);
        resultPlugin.setVersionName(versionName);
        resultPlugin.setPatchPath(patchPath);
        resultPlugin.setPatchMD5(patchMD5);
        resultPlugin.setPatchFileSize(patchFileSize);
        return resultPlugin;
    }

    public int getPatchFileSize() {
        return patchFileSize;
    }

    public String getPatchMD5() {
        return patchMD5 == null ? "" : patchMD5;
    }

    public String getPatchPath() {
        return patchPath == null ? "" : patchPath;
    }

    public void setPatchFileSize(int patchFileSize) {
        this.patchFileSize = patchFileSize;
    }

    public void setPatchMD5(String patchMD5) {
        this.patchMD5 = patchMD5;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }
}
