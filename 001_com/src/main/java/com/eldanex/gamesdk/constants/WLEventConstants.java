/*
 * Event field keys and numeric event codes for plugin install and update reporting. The four
 * string keys name the action, type, code and message of an event. The int codes follow their
 * type's hundreds digit: 100 for install with codes 110 to 129, and 200 for update with codes 210
 * to 273, while 300 and the 602x codes stand outside those types.
 */
package com.eldanex.gamesdk.constants;

public class WLEventConstants {

    // 插件事件对象
    public static final String ACTION = "wlcg_event_action";

    // 插件事件类型
    public static final String TYPE = "wlcg_event_type";

    // 插件事件编码
    public static final String CODE = "wlcg_event_code";

    // 插件事件说明
    public static final String MSG = "wlcg_event_info";

    public static final int TYPE_INSTALL = 100; // 插件安装类型

    public static final int CODE_INSTALL_SUCCESS = 110; // 插件安装成功
    public static final int CODE_INSTALL_FAIL = 120;  // 插件安装失败
    public static final int CODE_INSTALL_FAIL_RETRY = 121;  // 插件安装失败，重复尝试
    public static final int CODE_DOWNLOAD_REMOTE_PLUGIN = 122;  // 下载远程插件

    public static final int TYPE_UPDATE = 200; // 插件更新类型

    public static final int CODE_UPDATE_SUCCESS = 210; // 插件更新成功
    public static final int CODE_UPDATE_FAIL = 220; // 插件全量更新失败
    public static final int CODE_UPDATE_FAIL_SELF = 221; // 插件全量更新失败，由SDK自身原因导致
    public static final int CODE_UPDATE_SKIPPED = 225;// 新版本包已经更新过。

    // 增量更新
    public static final int CODE_UPDATE_WITH_PATCH_SUCCESS = 260; // 插件增量更新成功
    public static final int CODE_UPDATE_WITH_PATCH_FAIL = 270; // 插件增量更新失败

    /**
     * 271 marks the fallback attempt itself; 272 and 273 record its outcome.
     */
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE = 271; // 插件增量更新失败，尝试全量更新
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_SUCCESS = 272; // 插件增量更新失败，尝试全量更新成功
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_FAIL = 273; // 插件增量更新失败，尝试全量更新失败

    // 插件重置
    public static final int CODE_UPDATE_RESET_SUCCESS = 233;
    /**
     * Reset codes 233 and 234 share the update type's 2xx range.
     */
    public static final int CODE_UPDATE_RESET_FAIL = 234;

    // 异常处理
    @Deprecated
    public static final String UPDATE_BY_SDK_USER = "update_by_sdkuser";
    public static final int CODE_NOT_CALL_SDK_INIT = 6020; //未调用sdkInit
    public static final int CODE_GAMEPLUGIN_APPLICATION_ISNULL = 6021; //gamePlugin application为空


    // 接口上报事件
    public static final int CODE_REPORT_PLUGIN_UPDATE_EVENT = 300;

}
