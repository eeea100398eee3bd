/*
 * Shared keys, names and code tables for the SDK. Of the three Integer arrays, two hold event
 * codes from WLEventConstants, one for codes marked to send as errors and one for warnings. The
 * third holds WLErrorCode values after which a failed patch update may fall back to a whole
 * update.
 */
package com.eldanex.gamesdk.constants;

public class WLConstants {

    public static final boolean PLUGIN_AUTO_UPDATE_DEFAULT = false;

    public static final String SP_NAME = "wl_hotfix_sdk";

    public static final String MIHOYO_UPDATE_TAG = "mihoyo_update_by_localfile";

    /**
     * Format string with two %s slots, so String.format needs two arguments: first the place where
     * the check ran, then the item found null.
     */
    public static final String WARING_NULL = "when [%s] found [%s] is null";

    public static final String TENANT_KEY = "tenant_key";

    public static final String APP_ENVIRONMENT = "app_environment";

    public static final String APP_DEVICE_ID = "app_device_id";

    public static final String APP_PACKAGE_NAME = "app_packagename";

    public static final String DEVICE_DECODE_WHITE_LIST = "device_decode_white_list";

    /**
     * Fully qualified class name kept as a string, so renaming or moving that class is not caught
     * at compile time and this text must be changed by hand.
     */
    public static final String GAME_PLUGIN_APPLICATION_PATH = "com.eldanex.hotfix_sdk.HotFixApp";

    // 部分错误需要上报,SDK 预先设置
    public static final Integer[] ErrorCodes_Send_Error = {
            WLEventConstants.CODE_INSTALL_FAIL // 安装插件失败
    };

    /**
     * Seven event codes in WLEventConstants numbering, which differs from the WLErrorCode
     * numbering used by the array below, so a code only means something when matched against an
     * array of its own kind.
     */
    public static final Integer[] ErrorCodes_Send_Warn = {
            WLEventConstants.CODE_UPDATE_FAIL,
            WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL,
            WLEventConstants.CODE_UPDATE_RESET_FAIL,
            WLEventConstants.CODE_UPDATE_FAIL_SELF,
            WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE,
            WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_FAIL,
            WLEventConstants.CODE_INSTALL_FAIL_RETRY
    };

    /**
     * 增量更新失败后可以尝试的全量更新错误码
     */
    public static final Integer[] ErrorCodes_PatchUpdate_CanWholeUpdate = {
            WLErrorCode.ERROR_UPDATE_PATCH_FILE_NOT_ACCESSIBLE, //  增量包不可获取
            WLErrorCode.ERROR_UPDATE_PATCH_FILE_CHECK_MD5, //  生成的新插件文件，MD5校验失败
            WLErrorCode.ERROR_UPDATE_GENERATE_FILE, //  生成的新插件文件失败
            WLErrorCode.ERROR_UPDATE_NEW_PLUGIN_FILE_NOT_ACCESSIBLE, //  全量插件包不可获取
            WLErrorCode.ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH, //  更新插件的名字和当前插件名字不一致
            WLErrorCode.ERROR_UPDATE_GET_PLUG_INFILE_PLUGIN_NAME_FAIL, //  获取更新的插件的名字失败
            WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL, // 增量更新的 Plugin 准备异常
    };
}
