/*
 * Numeric result codes, all distinct, grouped roughly by area into blocks of negative values such
 * as -10xx, -12xx, -14xx, -15xx and -35xx. DOWNLOAD_FAILED (107) is the only positive code. As
 * interface constants they are inlined into callers at compile time, so a changed value takes
 * effect only after callers are recompiled. A new code must not reuse an existing value.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKErrorCode {
    /**
     * 文件夹的创建失败
     */
    int CREATE_DIR_FAIL = -1011;
    /**
     * 可用空间已经不足 -- 字节
     */
    int AVAILABLE_SPACE_NOT_ENOUGH = -1012;
    /**
     * 文件无法访问
     */
    int FILE_NOT_ACCESSIBLE = -1013;

    /**
     * 访问OSS失败
     */
    int ERROR_ACCESS_OSS = -1015;
    /**
     * 下载失败
     */
    int DOWNLOAD_FAILED = 107;
    /**
     * 解密失败
     */
    int DECRYPT_FAILED = -1401;
    /**
     * 解压文件失败
     */
    int UNZIP_FAILED = -1402;

    /**
     * MD5校验失败
     */
    int CHECK_MD5 = -1403;
    /**
     * json解析失败
     */
    int JSON_PARSE_FAILED = -1400;

    /**
     * 深度学习so文件不存在
     */
    int SUPER_SCRIPT_SO_NOT_EXISTS = -1399;

    /**
     * protobuf序列化失败
     */
    int PROTOBUF_SERIALIZE_FAILED = -1300;

    /**
     * 新主域名获取游戏节点联系人失败
     */
    int GET_GAME_NODE_CONTACT_FAILED_IN_NEW_MAIN_URL = -1251;
    /**
     * 新备域名获取游戏节点联系人失败
     */
    int GET_GAME_NODE_CONTACT_FAILED_IN_NEW_BACK_URL = -1252;

    /**
     * 主域名获取游戏节点联系人失败
     */
    int GET_GAME_NODE_CONTACT_FAILED_IN_MAIN_URL = -1241;
    /**
     * 备域名获取游戏节点联系人失败
     */
    int GET_GAME_NODE_CONTACT_FAILED_IN_BACK_URL = -1242;
    /**
     * 所有游戏节点为null
     */
    int ALL_NODE_LIST_IS_NULL = -1243;

    /**
     * 获取sensormanager失败
     */
    int SENSOR_MANAGER_IS_NULL = -1210;
    /**
     * 陀螺仪不可用
     */
    int NOT_SUPPORT_GYROSCOPE = -1211;
    /**
     * 旋转姿态传感器不可用
     */
    int NOT_SUPPORT_ROTATION_VECTOR = -1212;
    /**
     * 加速度计不可用
     */
    int NOT_SUPPORT_ACCELETEROMETER_VECTOR = -1213;

    /**
     * 请求带宽文件返回值为空
     */
    int REQUEST_BANDWIDTH_FILE_RESPONSE_IS_NULL = -1200;
    /**
     * 读取带宽文件失败
     */
    int READ_BANDWIDTH_FILE_HAS_EXCEPTION = -1201;

    /**
     * server下发状态解析失败
     */
    int SERVER_STATE_JSON_PARSE_FAILED = -1410;
    /**
     * Sit next to -1410 as the audio and camera counterparts of the server-state parse failure.
     */
    int SERVER_STATE_AUDIO_JSON_PARSE_FAILED = -1411;
    int SERVER_STATE_CAMERA_JSON_PARSE_FAILED = -1412;

    /**
     * 检查超分so文件失败
     */
    int CHECK_LOCAL_SR_SO_FAILED = -1501;
    /**
     * 检查超分so md5失败
     */
    int CHECK_MD5_SR_SO_INFO_FAILED = -1500;

    /**
     * 拷贝超分so文件到cpu架构目录失败
     */
    int INSTALL_NATIVE_LIBRARY_DIR_FAILED = -1503;

    /**
     * 超分so文件load Library 失败
     */
    int LOAD_SR_SO_FAILED = -1502;

    int IS_IN_MULTI_WINDOW_MODE = -1803;

    int ERROR_TRANS_DATA_FILE_LENGTH = -3500;
    int ERROR_TRANS_DATA_PROGRESS = -3501;
}
