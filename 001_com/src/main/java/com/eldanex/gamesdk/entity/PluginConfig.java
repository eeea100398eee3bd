/*
 * Mutable holder of SDK, container and plugin version names, version codes and plugin package
 * names, with a flag for loading the plugin remotely. Fields are public and also have getters and
 * setters. The setters store values as given, including null, while the String getters turn null
 * into an empty string, apart from getSdkPlatform. Int codes default to 0 and the flag to false
 * until set.
 */
package com.eldanex.gamesdk.entity;

/**
 * PluginConfig
 * <p>
 * 参数配置
 */
public class PluginConfig {

    /* 基础版本信息 */
    public String sdkPlatform; // SDK 平台类型
    public String sdkChannel; // SDK 渠道信息

    public String wlcgsdkVerName; // WLCGSDK版本名称
    public String containerVerName; // 容器版本名称
    public String gamePluginVerName; // game 插件版本名称
    public String crashPluginVerName; // crash 插件版本名称

    /**
     * A code never set reads as 0, which cannot be told apart from a code explicitly set to 0.
     */
    public int containerVerCode; // 容器版本编号
    public int gamePluginVerCode; // game 插件版本编号
    public int crashPluginVerCode; // crash 插件版本编号
    /**
     * Base version codes are kept beside the current codes above, so the game and crash plugins
     * each carry two codes.
     */
    public int gamePluginBaseVerCode; // game 插件基础版本编号
    public int crashPluginBaseVerCode; // crash 插件基础版本编号

    /* 插件信息 */
    public String gamePluginName; // game 插件包名
    public String crashPluginName; // crash 插件包名

    /**
     * Defaults to false when no setter call or direct assignment has set it.
     */
    public boolean loadRemotePlugin; // 是否从远程拉取插件

    public int getContainerVerCode() {
        return containerVerCode;
    }

    public String getContainerVerName() {
        // Null becomes "", so callers can compare or join the result without a null check, but an
        // unset name and an empty name look the same.
        return containerVerName == null ? "" : containerVerName;
    }

    public int getCrashPluginBaseVerCode() {
        return crashPluginBaseVerCode;
    }

    public String getCrashPluginName() {
        return crashPluginName == null ? "" : crashPluginName;
    }

    public int getCrashPluginVerCode() {
        return crashPluginVerCode;
    }

    public String getCrashPluginVerName() {
        return crashPluginVerName == null ? "" : crashPluginVerName;
    }

    public int getGamePluginBaseVerCode() {
        return gamePluginBaseVerCode;
    }

    public String getGamePluginName() {
        return gamePluginName == null ? "" : gamePluginName;
    }

    public int getGamePluginVerCode() {
        return gamePluginVerCode;
    }

    public String getGamePluginVerName() {
        return gamePluginVerName == null ? "" : gamePluginVerName;
    }

    public String getSdkChannel() {
        return sdkChannel == null ? "" : sdkChannel;
    }

    public String getSdkPlatform() {
        // Unlike the other String getters this one returns the raw field, so it yields null when
        // the platform was never set.
        return sdkPlatform;
    }

    public String getWlcgsdkVerName() {
        return wlcgsdkVerName == null ? "" : wlcgsdkVerName;
    }

    public boolean isLoadRemotePlugin() {
        return loadRemotePlugin;
    }

    public void setContainerVerCode(int containerVerCode) {
        this.containerVerCode = containerVerCode;
    }

    public void setContainerVerName(String containerVerName) {
        this.containerVerName = containerVerName;
    }

    public void setCrashPluginBaseVerCode(int crashPluginBaseVerCode) {
        this.crashPluginBaseVerCode = crashPluginBaseVerCode;
    }

    public void setCrashPluginName(String crashPluginName) {
        this.crashPluginName = crashPluginName;
    }

    public void setCrashPluginVerCode(int crashPluginVerCode) {
        this.crashPluginVerCode = crashPluginVerCode;
    }

    public void setCrashPluginVerName(String crashPluginVerName) {
        this.crashPluginVerName = crashPluginVerName;
    }

    public void setGamePluginBaseVerCode(int gamePluginBaseVerCode) {
        this.gamePluginBaseVerCode = gamePluginBaseVerCode;
    }

    public void setGamePluginName(String gamePluginName) {
        this.gamePluginName = gamePluginName;
    }

    public void setGamePluginVerCode(int gamePluginVerCode) {
        this.gamePluginVerCode = gamePluginVerCode;
    }

    public void setGamePluginVerName(String gamePluginVerName) {
        this.gamePluginVerName = gamePluginVerName;
    }

    public void setLoadRemotePlugin(boolean loadRemotePlugin) {
        this.loadRemotePlugin = loadRemotePlugin;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setSdkPlatform(String sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public void setWlcgsdkVerName(String wlcgsdkVerName) {
        this.wlcgsdkVerName = wlcgsdkVerName;
    }
}
