/*
 * Declares the int codes for the SDK's reported events, each with a one-line meaning in its
 * Javadoc where one is given. Most values fall in the 6000s and are loosely grouped by subject:
 * connection and handshake, starting the game, nodes and bandwidth, the decoder, device state and
 * settings. Declaration order does not follow numeric order, and AUTH_TIMEOUT (1113) lies outside
 * the 6000s. No value repeats within the interface, so each code maps back to exactly one name.
 */
package com.obrevo.solid.entity.constant;

/**
 * Interface fields are implicitly public static final compile-time constants. Their values are
 * copied into code that uses them, so a changed value only takes effect where that code is
 * rebuilt.
 */
public interface WLCGSDKReportCode {


    /**
     * 成功开始进入游戏，初始化组件
     */
    int START_GAME_SCREEN = 6038;


    /**
     * 业务服务器成功返回授权结果
     **/
    int AUTH_SUCCESS = 6080;

    /** 授权超时
     **/
    int AUTH_TIMEOUT = 1113;


    // 游戏服务器断开

    /**
     * 游戏服务器断开
     **/
    int GAME_SERVER_DISCONNECTED = 6075;


    /** 实时服务器连接失败
     */
    int CONNECT_GAME_SERVER_FAILED = 6041;


    /** 实时服务器连接成功
     */
    int CONNECT_GAME_SERVER_SUCCESS = 6042;


    /** 实时服务器连接超时
     */
    int CONNECT_GAME_SERVER_TIMEOUT = 6043;


    /**
     * 游戏连接握手错误，sdkMsg 校验失败
     */
    int SDKMSG_VERIFY_FAILED = 6102;


    /**
     * 游戏连接握手错误，无开始游戏参数
     */
    int STRAT_GAME_PARAMS_MISSING = 6100;


    /**
     * 游戏连接握手错误，无 sdkMsg
     */
    int SDKMSG_AUTH_VERIFY_MISSING = 6101;

    /** 开始游戏错误 1
     **/
    int START_GAME_ERROR_1 = 6103;

    /** 开始游戏错误 2
     **/
    int START_GAME_ERROR_2 = 6104;




    /**
     * SDK 握手连接中
     **/
    int SDK_INNER_CONNECT_ING = 6105;

    /**
     * SDK 握手连接失败
     **/
    int SDK_INNER_CONNECT_FAILED = 6106;

    /**
     * SDK 握手连接成功
     **/
    int SDK_INNER_CONNECT_SUCCESS = 6107;

    /** 租户校验失败
     **/
    int TENANT_VERIFY_FAILED = 6108;


    /**
     * 以模拟阿里的流程开始游戏
     **/
    int START_GAME_WITH_MOCK_ALI  = 6109;

    /** 使用相同的 sdkMsg 开始游戏
     **/
    int START_GAME_WITH_SAME_SDKMSG  = 6120;

    /** 游戏开始时间
     **/
    int SERVER_GAME_START_TIME  = 6111;


    /** 游戏开始返回下发到的游戏分辨率
     **/
    int SERVER_GAME_RESOLTION = 6112;

    /**  游戏相关信息
     **/
    int SERVER_MESSAGE  = 6113;


    /** 获取节点失败，无网络
     **/
    int GET_NODE_FAILED_NO_NETWORK  = 6114;

    /** 获取游戏节点失败
     **/
    int GET_NODE_FAILED  = 6116;

    /** 视频解码分辨率
     **/
    int VIDEO_DECODE_RESOLUTION  = 6117;


    /** 退出游戏
     **/
    int EXITGAME  = 6118;


    /** 发送的数据过大
     **/
    int SEND_DATA_IS_TOO_BIG  = 6121;


    /** 游戏服务器支持多 IP 连接
     **/
    int GAME_SERVER_SUPPORT_MORE_IP_CONNECT  = 6122;

    /** UDP 通讯连接
     **/
    int UPD_CONNECT = 6123;

    /** 游戏暂停继续
     **/
    int DOT_PAUSE_RESUME = 6124;


    /** 业务已确认带宽
     **/
    int BUSINESS_DATA_CONFIRM = 6125;

    /** 测试带宽sokect 超时 尝试重新测试带宽
     **/
    int TEST_BANDWIDTH_SOCKET_TIMEOUT_WILL_RETRY = 6126;


    /** 修改 CDN 地址
     **/
    int CHANGE_CDN_ADDRESS = 6127;


    /** 测试带宽响应码 不为200
     **/
    int TEST_BANDWIDTH_RESPONSE_CODE_NOT_200 = 6128;

    /** 测试带宽存在异常
     **/
    int TEST_BANDWIDTH_HAS_EXCEPTION = 6129;

    /** 解码降级为 264
     **/
    int DECODE_DEMOTION_TO_AVC = 6130;


    /** 发送测试带宽的UUID
     **/
    @Deprecated
    int SEND_BANDWIDTH_UUID_TO_PAAS = 6132;

    /** 启动完游戏发送测试带宽的UUID
     **/
    int SEND_BANDWIDTH_UUID_TO_PAAS_AFTER_START_GAME = 6153;

    /** 发送字符串到x86的剪切板内
     **/
    int CALL_SEND_STR_TO_X_86_CLIPBOARD = 6133;

    /** 业务侧上报其他的扩展内容
     **/
    int REPORT_EXT_INFO = 6135;

    /** Bandwidth as 0 or  consum time < 0
     **/
    int BANDWIDTH_OR_CONSUME_TIME_IS_LESS_THAN_0 = 6136;

    /** 获取游戏节点联系信息
     **/
    int DOT_GET_GAME_NODE_CONTACT = 6140;

    /** 获取游戏节点联系信息失败
     **/
    int GET_GAME_NODE_CONTACT_FAIL = 6141;

    /** 获取游戏节点联系信息成功但节点列表为空
     **/
    int GET_GAME_NODE_CONTACT_SUCCESS_BUT_ALL_NODE_LIST_ISNULL = 6142;

    /** 重连失败
     **/
    int RECONNECT_FAILED = 6143;


    // 异常埋点部分

    /**
     * 首次连接上报
     **/
    int FIRST_CONNECT_REPORT_6041 = 6071;

    /**
     * The suffix 6043 in this name is not this constant's value. 6043 is
     * CONNECT_GAME_SERVER_TIMEOUT, while this constant is 6044, so always pass the constant and
     * never the number in its name.
     */
    int FIRST_CONNECT_REPORT_6043 = 6044;

    /**
     * The suffix 6075 is GAME_SERVER_DISCONNECTED's value; this constant's own value is 6072.
     */
    int FIRST_CONNECT_REPORT_6075 = 6072;

    /**
     * 6073 continues the run 6071 to 6072 used by the first-connect codes above.
     */
    int CLOUDIME_LOCALAPPEND = 6073;

    /**
     * H265 切换为 H264
     **/
    int H265_CHANGE_TO_H264 = 6082;

    /**
     * 远端服务器屏幕旋转
     **/
    int REMOTE_SERVER_SCREEN_ROTATION = 6083;


    /**
     * 接收到 ARM 端的剪贴板内容
     **/
    int RECEIVE_ARM_CLIPBOARD_DATA = 6084;


    /**
     * 需要输入一段音频PCM数据
     **/
    int NEED_INPUT_AUDIO_PCM_DATA = 6085;
    /**
     * 需要手机进入振动模式
     **/
    int NEED_VIBRATE = 6086;
    /**
     * 上报网络信息
     **/
    int REPORT_NETWORK_COLLECT_INFO = 6087;
    /**
     * 收集卡顿信息
     **/

    int COLLECT_JANKEX_INFO = 6088;

    /**
     * game-x86 退出重启
     **/
    int CODE_X86_GAME_RESTART = 6089;

    /**
     * 首帧解码完成时间
     **/
    int FIRST_FRAME_DECODE_TIME = 6090;


    /**
     * 音频缺失帧数上报
     **/
    int AUDIO_LOST_COUNT = 6091;


    /**
     * 视频卡顿上报
     **/
    int VIDEO_JANK = 6092;

    /**
     * 视频帧缺失上报
     **/
    int VIDEO_FRAME_HAS_LOST = 6093;

    /**
     * 首次音频帧解码时间
     **/
    int FIRST_AUDIO = 6094;


    /**
     * 视频解码失败
     **/
    int VIDEO_DECODE_FAILED = 6095;


    /**
     * 6079 fills the gap between CODE_TRANS_IMAGE (6078) and AUTH_SUCCESS (6080), which are
     * declared elsewhere in this interface.
     */
    int NEED_OPEN_BROWSER = 6079;

    /**
     * 6318 opens the run 6318 to 6324, whose other members are declared below in a different
     * order.
     */
    int CODE_CHECK_PLAY_PERFORMANCE = 6318;


    /**
     * 数据互通
     **/
    int DOT_DATA_INTER_WORK = 6165;

    /**
     * 业务端初始化
     */
    int DOT_INIT = 6300;

    /**
     * 阿里初始化
     */
    int DOT_INIT_ALI = 6301;



    /**
     * 重连服务器
     */
    int DOT_RECONNECT_SERVER = 6321;

    /**
     * 重新开始游戏
     */
    int DOT_RE_START_GAME = 6319;


    int DOT_SEND_MSG_TO_GAME = 6320;

    int DOT_OPEN_SENSOR =  6322;


    /**
     * 异常：检测到游戏无画面输出
     * 关闭：检测到游戏有画面输出
     */
    int DOT_KEEP_ALIVE_FOR_GAME = 6323;

    /**
     * 自定义运营商类型
     */
    int DOT_CUSTOM_OPERATOR_FOR_TYPE = 6324;

    /**
     * 设置视频画面
     */
    int DOT_SET_VIDEO_SCREEN = 6401;
    /**
     * 设置游戏分辨率
     */
    int DOT_SET_GAME_RESOLUTION = 6426;

    /**
     * 6428 and REQUEST_I_FRAME (6429) are the last free slots before
     * WLCGSDKSuperResolutionReportCode begins at 6430. A new code placed above 6429 would clash
     * with those codes.
     */
    int DOT_INIT_SR = 6428;

    /** 请求 I 帧
     *
     */
    int REQUEST_I_FRAME = 6429;

    /**
     * 解码降级分辨率
     */
    int DECODE_DEGRADE_RESOLUTION = 6350;

    /**
     * Together with DOT_SET_BITRATE_BY_LEVEL (6400) and DOT_SET_VIDEO_SCREEN (6401), this run
     * takes every value from 6400 to 6421. Neither report-code interface uses 6422 to 6425.
     */
    int DOT_AUTO_BITRATE_ADJUST = 6402;

    int DOT_SET_AV_LAG_THRESHOLD = 6403;

    int DOT_SET_DECODE_FAILED_TIME = 6404;

    int DOT_SET_BITRATE = 6405;

    int DOT_SET_BITRATE_BY_LEVEL = 6400;

    int DOT_SET_VIDEO_AREA = 6406;

    int DOT_SET_FPS = 6407;

    int DOT_SET_CUSTOM_SENSOR_PARAMETER = 6408;

    int DOT_OPEN_NEW_INPUT_METHOD = 6409;

    int DOT_SET_CURSOR_MODE = 6410;

    int DOT_SWITCH_CHANNEL_ENCRYPT = 6411;

    int DOT_SWITCH_AUDIO_CHANNEL = 6412;

    int DOT_OPEN_AUTO_RECONNECT_SERVER = 6413;

    int DOT_OPEN_VERIFICATION_FOR_LAST_GAME_DATA = 6414;

    int DOT_SET_RECEIVE_DATE_TIME = 6415;

    int DOT_OPEN_TOUCH_FOR_SURFACE_VIEW = 6416;

    int DOT_OPEN_DEBUG = 6417;

    int DOT_GET_MEDIA_CODEC_TYPE = 6418;

    int DOT_IS_CONTROL_CLIENT = 6419;

    int DOT_AUDIO_CHANNEL_TYPE = 6420;

    int DOT_OPEN_VIBRATE = 6421;

    /**
     * 6110 belongs to the 61xx range despite its place among the 64xx settings codes. It sits just
     * below SERVER_GAME_START_TIME (6111).
     */
    int AUDIO_JANK = 6110;


    /**
     * 6427 lies between DOT_SET_GAME_RESOLUTION (6426) and DOT_INIT_SR (6428).
     */
    int DOT_CALL_SYSTEM_APP_BY_INTENT = 6427;

    /** Android 手机 发送手指点触信息（按下 移动 抬起）
     * 包含 单点 双点 等
     */
    int WECHAG_APP_TOUCH_POINTS = 6451;


    // 节点与测速

    int ALL_NODE_PING_FAILED = 6017;

    /**
     * ALL_NODE_PING_FAILED (6017), this 6018 and START_GAME_SCREEN (6038) are the only 6000s
     * values below 6040.
     */
    int NO_AVAILABLE_NODE = 6018;

    /**
     * 6131 fills the gap between DECODE_DEMOTION_TO_AVC (6130) and SEND_BANDWIDTH_UUID_TO_PAAS
     * (6132).
     */
    int TEST_BANDWIDTH_SUCCESS_BUT_IS_0 = 6131;

    int NUMBER_OF_SPEED_MEASUREMENT_INTERFACES = 6612;

    int TEST_SPEED_MARK = 6613;

    /**
     * The deprecated timing codes hold 6604 to 6609 and 6611, so these values stay taken even if
     * the constants fall out of use. Reusing one would give two names the same code.
     */
    @Deprecated
    int OVERALL_SPEED_MEASUREMENT_TIME = 6604;

    @Deprecated
    int PULL_NODE_TIME_BY_TENANT = 6605;

    @Deprecated
    int GET_TENANT_CONFIG_TIME_DNS = 6606;

    @Deprecated
    int PULL_NODE_TIME_BY_GAME = 6607;

    @Deprecated
    int GET_GAME_NODE_CONFIG_TIME_DNS = 6608;

    @Deprecated
    int TIME_OF_NODE_SPEED_MEASUREMENT_PING = 6609;

    @Deprecated
    int BD_TIME_DNS = 6611;

    int REPORT_GET_TENANT_CONFIG_FAIL = 6138;

    int REPORT_GET_TENANT_CONFIG_SUCCESS = 6139;


    // 应用与设备状态

    int BACKGROUND_TO_FOREGROUND_REPORT_1110 = 6064;

    int LONG_TIME_NO_INPUT_NOTIFY = 6066;

    int RECEIVE_GS_SERVER_VERSION = 6067;

    int SYSTEM_VERSION_IS_TOO_LOW = 6068;

    int NEED_OPEN_IME = 6077;

    int CODE_TRANS_IMAGE = 6078;

    int RECEIVE_STR_FROM_X86_CLIPBOARD = 6134;

    int REFRESH_RATE_CHANGE = 6152;

    int SCREEN_ORIENTATION = 6160;

    int CONFIGURATION_CHANGE = 6161;

    int TRIM_MEMORY = 6162;

    int LOW_MEMORY = 6163;

    int DOT_SENSOR = 6164;

    int DOT_WHITE_LIST = 6166;

    int DOT_TOUCH = 6167;

    int DOT_UDP_PING_ERROR = 6168;

    int DOT_START_GAME = 6180;

    int DOT_DEVICE_STATE = 6250;

    /**
     * 6999 is the highest value in the interface, far above the next highest,
     * ILLEGAL_DEQUEUE_ERROR (6628).
     */
    int DOT_SDK_HAS_ERROR = 6999;

    int NETWORK_TYPE_CHANGE = 6618;


    // 解码器相关

    int DECODER_CREATE_ERROR = 6170;

    /**
     * The decoder codes run from DECODER_CREATE_ERROR (6170) to DECODER_CONSUME_TIME (6177)
     * without gaps. ILLEGAL_DEQUEUE_ERROR instead takes 6628, right after
     * REPORT_GAME_SCREEN_ADAPTATION (6627).
     */
    int DECODER_INPUT_BUFFER_ERROR = 6171;

    int DECODER_OUTPUT_BUFFER_ERROR = 6172;

    int DECODER_NAME = 6173;

    int DECODER_SUPPORT_LOW_LATENCY = 6174;

    int DECODER_HUAWEI_SUPPORT_LOW_LATENCY = 6175;

    int DECODER_HAS_EXCEPTION = 6176;

    int DECODER_CONSUME_TIME = 6177;

    int ILLEGAL_DEQUEUE_ERROR = 6628;


    // 游戏信息上报

    int REPORT_GAME_CAMERA_CONFIG = 6622;

    int REPORT_GAME_CAMERA_STATE = 6623;

    int REPORT_CONTAINER_ROTATION_STATE = 6624;

    int REPORT_CDN_VERSION_INFO = 6625;

    int REPORT_CONNECT_INFO = 6626;

    int REPORT_GAME_SCREEN_ADAPTATION = 6627;

    /**
     * 6629 is unused, and these SDP, HDR and TUN report codes take 6630 to 6633.
     */
    int REPORT_SDK_SDP_INFO = 6630;

    int REPORT_GS_SDP_INFO = 6631;

    int REPORT_HDR_SUPPORT_INFO = 6632;

    int REPORT_TUN_SUPPORT_INFO = 6633;


}
