/*
 * Integer error codes for plugin install, update and patch failures, grouped by numeric range:
 * -1000 to -1021 for general and environment errors, -100 to -107 and -300/-301 for install and
 * init, positive 101 to 108 for version and download steps, -200 to -203 for preparing plugin
 * files, -30xx for whole-package updates and -31xx for patch updates. Each constant here has a
 * distinct value, so one code identifies one cause, and a new code should keep that.
 */
package com.eldanex.gamesdk.constants;

public class WLErrorCode {

    public static final int ERROR_UNKNOWN = -1000;//未知错误
    public static final int ERROR_NO_NETWORK = -1010;//无网络连接
    public static final int ERROR_CREATE_DIR_FAIL = -1011;//创建目录失败
    public static final int ERROR_AVAILABLE_SPACE_NOT_ENOUGH = -1012;//存储空间不足
    public static final int ERROR_REMOTE_PLUGIN_VERITY_FAIL = -1013;     //远程插件验证失败
    public static final int ERROR_REMOTE_PLUGIN_ISNULL = -1014;     //远程插件为空
    public static final int ERROR_REMOTE_PLUGIN_NOT_OPEN = -1015;     //远程插件未开启
    public static final int ERROR_FILE_NOT_ACCESSIBLE = -1016;     //文件不可访问
    /**
     * -301 and -300 fall outside the -1000 block above even though they are declared among the
     * general errors.
     */
    public static final int ERROR_CAN_NOT_FIND_PLUGIN = -301;//插件不存在
    public static final int ERROR_INIT_FAIL = -300;//初始化失败
    public static final int ERROR_INSTALL_APK_FAIL = -100;//安装APK文件失败
    public static final int ERROR_INSTALL_SO_LIB_FAIL = -101;//安装so包失败
    public static final int ERROR_INSTALL_DEX_FAIL = -102;//安装dex到dexListElement失败
    public static final int ERROR_INSTALL_CONTEXT_FAIL = -103;//安装到getResources失败
    public static final int ERROR_INSTALL_PACKAGE_INFO_FAIL = -104;//安装到mPackages失败
    public static final int ERROR_INSTALL_APPLICATION_FAIL = -105;//安装到mAllApplications失败
    public static final int ERROR_INSTALL_REMOTE_FAIL = -106;  //下载远程插件时安装接口中无效的运行环境
    public static final int ERROR_INSTALL_LOADED_APK = -107;     //反射处理loadApkLock失败
    /**
     * These two use the -10xx range although they are declared among the -10x install codes.
     */
    public static final int ERROR_INSTALL_GET_GAME_SERVICE = -1020;  // 获取 GameServiceManager 失败
    public static final int ERROR_INSTALL_WITH_REMOTE_PLUGIN = -1021;

    /**
     * The positive codes are declared out of numeric order; the value, not the position, is what a
     * caller matches.
     */
    public static final int ERROR_SET_NEW_VERSION = 105;  //记录新版本到数据库时失败
    public static final int ERROR_UPGRADE_VERSION = 104;  //迭代版本号时失败
    public static final int ERROR_ACCESS_OSS = 108;                   // 文件操作失败
    public static final int ERROR_DOWNLOAD_FILE = 107;                   // 下载文件失败
    public static final int ERROR_CHECK_MD5 = 103;                   // MD5校验失败
    public static final int ERROR_CHECK_UPDATE = 102;                   // 检查更新失败
    public static final int ERROR_UPDATE_BY_PLUGIN_VERSION_IS_LESS_CURRENT = 101;  //更新的插件版本比当前版本低
    public static final int ERROR_UPDATE_DO_NOT_HAS_THIS_PLUGIN = -3001;           // 需求更新的插件不存在

    public static final int ERROR_UPDATE_PREPARE_APK_FAIL = -200;    // 插件安装的 Apk 文件不存在
    public static final int ERROR_UPDATE_PREPARE_SO_LIB_FAIL = -201;    // 插件安装的 So 文件不存在
    public static final int ERROR_UPDATE_PREPARE_DEX_FAIL = -202;    // 插件安装的 Dex 文件不存在
    /**
     * -203 is one of the codes listed in WLConstants.ErrorCodes_PatchUpdate_CanWholeUpdate, like
     * -3002, -3004, -3005 and -3102 to -3104 below.
     */
    public static final int ERROR_UPDATE_PREPARE_PACKAGE_FAIL = -203;    // 增量更新的 Plugin 准备异常

    // 插件包更新
    public static final int ERROR_UPDATE_NEW_PLUGIN_FILE_NOT_ACCESSIBLE = -3002;     // 全量新插件包更新时,新插件包不可获取
    public static final int ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH = -3004;     // 更新插件的名字和当前插件名字不一致
    public static final int ERROR_UPDATE_GET_PLUG_INFILE_PLUGIN_NAME_FAIL = -3005;     // 获取更新的插件的名字失败
    public static final int ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH = -3006;     // 可用空间不足

    // 增量包更新
    public static final int ERROR_UPDATE_PATCH_UNKNOWN = -3120;     // patch 更新中出现的未知错误
    /**
     * -3120 above is numbered apart from this -3101 to -3104 sequence.
     */
    public static final int ERROR_UPDATE_OLD_PLUGIN_NOT_ACCESSIBLE = -3101;     // 增量包更新时,插件包不可获取
    public static final int ERROR_UPDATE_PATCH_FILE_NOT_ACCESSIBLE = -3102;     // 增量包更新时,增量包不可获取
    public static final int ERROR_UPDATE_PATCH_FILE_CHECK_MD5 = -3103;     // 生成的新插件文件，MD5校验失败
    public static final int ERROR_UPDATE_GENERATE_FILE = -3104;                   // 生成的新插件文件失败
}
