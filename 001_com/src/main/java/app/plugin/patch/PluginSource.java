/*
 * Marks whether an update file is a local path or a remote one to download.
 */
package app.plugin.patch;

/**
 * 插件资源描述，描述插件是在线还是离线资源
 */
public enum PluginSource {

    LOCAL("local"),  //本地
    REMOTE("remote"),    //远程，需要下载

    ;

    public String name;

    PluginSource(String name){
        this.name = name;
    }

    public String getName() {
        return null == name ? "" : name;
    }
}
