/*
 * Shared constants for the SDK. Three static predicates sort numeric report codes into error, info
 * and warn groups. Nested types hold storage names, cache keys, a date format, path templates with
 * %s placeholders, JSON and command keys, and IME flags. Count, Time and Config fields are public
 * static but not final. They are therefore shared global state that any code may change at
 * runtime, and readers see the current value rather than an inlined copy.
 */
package com.obrevo.solid.entity.constant;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class WLCGSDKConstants {
    public static final int INOUT_BUFFER_ERROR_INTERVAL = 20;

    /**
     * Exact-match test against a fixed list of single values, with no ranges. Neighbouring codes
     * are not included: 6017 and 6018 return true, but 6019 returns false. The error, info and
     * warn sets have no code in common, and a code may fall into none of them.
     */
    public static boolean isErrorReportCode(int code) {
        return code == 6017
                || code == 6018
                || code == 6128
                || code == 6129
                || code == 6131
                || code == 6141
                || code == 6142
                || code == 6041
                || code == 6043
                || code == 6044
                || code == 6071
                || code == 6072
                || code == 6064
                || code == 6136
                || code == 6138
                || code == 6109
                || code == 6143
                || code == 6999
                || code == 6068
                || code == 6075
                || code == 6095
                || code == 6100
                || code == 6101
                || code == 6102
                || code == 6103
                || code == 6104
                || code == 6106
                || code == 6116
                || code == 6120
                || code == 6628
                || code == 1011
                || code == 1012
                || code == 1013
                || code == 1017
                || code == 1018
                || code == 1030
                || code == 1040
                || code == 1050
                || code == 1080
                || code == 1090
                || code == 1100
                || code == 1110
                || code == 1111
                || code == 1112
                || code == 1113

                || code == 7000
                || code == 7012
                || code == 7103
                || code == 7104;
    }

    /**
     * Mixes single values with inclusive ranges. Because && binds tighter than ||, each range is
     * tested as a unit without parentheses. For example, 6425 matches the 6400..6430 range and
     * returns true, while 6325 returns false. 6319 appears both singly and as a range start, and
     * 6430 closes one range while opening the next. These overlaps do not change any result, since
     * a single match returns true.
     */
    public static boolean isInfoReportCode(int code) {
        return code == 6132 || code == 6133
                || code == 6134 || code == 6127
                || code == 6140 || code == 6164
                || code == 6165 || code == 6173
                || code == 6166 || code == 6180
                || code == 6167 || code == 6174
                || code == 6175 || code == 6177
                || code == 6152 || code == 6084
                || code == 6085 || code == 6086
                || code == 6300 || code == 6301
                || code == 6067 || code == 6073
                || code == 6077 || code == 6079
                || code == 6139 || code == 6153
                || code == 6604 || code == 6605
                || code == 6606 || code == 6607
                || code == 6608 || code == 6609
                || code == 6611 || code == 6612
                || code == 6613 || code == 6618
                || code == 6318 || code == 6623
                || code == 6622 || code == 6624
                || code == 6625 || code == 6626
                || code == 6627 || code == 6083
                || code == 6125 || code == 6160
                || code == 6161 || code == 6162
                || code == 6163 || code == 6319
                || code == 6088 || code == 6089
                || code == 6090 || code == 6042
                || code == 6078 || code == 6080
                || code == 6082 || code == 6094
                || code == 6105 || code == 6107
                || code == 6111 || code == 6112
                || code == 6117 || code == 6118
                || code == 6123 || code == 6124
                || code == 6630 || code == 6631
                || code == 6632 || code == 6633
                || code == 6451 || code == 6087

                || code >= 6319 && code <= 6324

                || code >= 6400 && code <= 6430

                || code >= 6430 && code <= 6450;
    }

    /**
     * Ten exact codes and no ranges; everything else returns false here.
     */
    public static boolean isWarnReportCode(int code) {
        return code == 6126 || code == 6170
                || code == 6171 || code == 6172
                || code == 6176 || code == 6168
                || code == 6066 || code == 6121
                || code == 6130 || code == 6350;
    }

    public interface CacheStorageName {
        /**
         * 移动端配置缓存文件名
         */
        String SDK_CONFIG = "wlcg_sdk_setting";
    }

    /**
     * Lookups depend only on the string values, so renaming a constant changes nothing stored.
     * Every value in this interface is distinct; a new key must keep it so, or two constants would
     * address the same entry.
     */
    public interface CacheKey {
        /**
         * ali ext
         */
        String WLCG_ALI_EXT = "wlcg_ext";
        /**
         * OAID
         */
        String WLCG_OAID = "obrevo_oaid";
        /**
         * 开启debug提示
         */
        String OPEN_DEBUG = "wlcg_open_debug";
        /**
         * 上次游戏数据md5的校验值
         */
        String VERIFICATION_FOR_LAST_GAME_DATA_MD5 = "verificationForlastgamedatamd5";
        /**
         * 上次游戏数据的md5
         */
        String LAST_GAME_DATA_MD5 = "lastgamedatamd5";
        /**
         * 平台的游戏列表节点接口
         */
        String NODE_LIST_URL = "wlcg_node_list";

        /**
         * 打开触屏 - paas
         */
        String OPEN_TOUCH = "wlcg_open_touch";

        /**
         * 开启2.0的陀螺仪开关
         */
        String WLCG_OPEN_SENSOR = "wlcg_open_sensor";
        /**
         * 平台的游戏列表节点接口的固定tag
         */
        String NODE_FOR_TAG = "nodeList_tag";
        /**
         * 平台的游戏列表节点接口的playeUrl响应
         */
        String NODE_LIST_PARAMS = "nodeList_parames";
        /**
         * 游戏列表ping接口
         */
        String PING_RESULT = "PINGRESULT";
        /**
         * 获取ping接口数据的接收时间
         */
        String RECEIVE_DATE_TIME = "wlcg_ReceiveDateTime";
        /**
         * 游戏节点联系人缓存（新）
         */
        String GAME_NODE_CONTACT_NEW = "wlcg_node_game_contact_new";
        /**
         * 游戏节点联系人缓存
         */
        String GAME_NODE_CONTACT = "wlcg_node_game_contact";
        /**
         * 游戏配置信息
         */
        String SDK_GAME_PARAM = "sdk_game_param";
        /**
         * 解码失败时间
         */
        String DECODE_FAILED_TIME = "wlcg_DecodeFailedTime";
        /**
         * AVLag阈值
         */
        String AVLAG_THRESHOLD = "wlcg_AVLagThreshold";
        /**
         * 开启震动
         */
        String OPEN_VIBRATION = "wlcg_OpenVibration";
        /**
         * 云游戏sdk 开启自动重连server功能
         */
        String WLCG_OPEN_AUTO_RECONNECT_SERVER = "wlcg_openAutoReconnectServer";
        /**
         * gs2client连接超时
         */
        String GS2CLIENT_TIMEOUT_KEY = "gs2client_timeout";
        /**
         * 码率位置
         */
        String VIDEO_BITRATE_POSTION = "VideoBitrate";
        /**
         * CPU架构
         **/
        String CPU_MODEL = "cpu_model";
        /**
         * 上次CPU架构分析时间-时间戳
         **/
        String LAST_ANALYZED_CPU_MODEL_TIME = "last_analyzed_cpu_model_time";
    }

    /**
     * One shared formatter, created when the interface is initialized, producing zero-padded,
     * 24-hour timestamps. The SuppressLint annotation silences the lint warning about having no
     * explicit Locale, so the device default locale applies.
     */
    public interface Format {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat timeFormat_full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Relative path templates meant for String.format. They take differing numbers of arguments:
     * three for the two superScript download and unzip paths, one for SUPER_SO_INFO and
     * SUPER_SO_UN_ZIP, and two for SUPER_SO_DOWNLOAD. For example,
     * String.format(SUPER_SO_DOWNLOAD, "a", "b") gives "superScript/a/srso/download/b". Passing
     * too few arguments throws MissingFormatArgumentException.
     */
    public interface CacheDir {
        /**
         * 超分so保存文件夹
         */
        String SUPER_SCRIPT_DOWNLOAD = "superScript/%s/%s/%s/download";
        /**
         * 超分so unzip 文件夹
         */
        String SUPER_SCRIPT_UNZIP = "superScript/%s/%s/%s/unzip";

        /**
         * 超分so info 文件缓存地址
         */
        String SUPER_SO_INFO = "superScript/%s/superSoInfo.txt";

        /**
         * 超分新下载的so解压地址
         */
        String SUPER_SO_UN_ZIP = "superScript/%s/srso/unzip";

        /**
         * 超分新下载的so缓存地址
         */
        String SUPER_SO_DOWNLOAD = "superScript/%s/srso/download/%s";


    }

    /**
     * Tunable counts held as mutable statics. Any assignment changes the value for every reader in
     * the process until the next assignment.
     */
    public static final class Count {
        /**
         * decodeError触发方法的可触发数量
         */
        public static int DECODE_ERROR_COUNT = 5;
        /**
         * 心跳保活次数
         */
        public static int KEEP_ALIVE_MAX_COUNT = 30;

        /**
         * ping次数
         */
        public static int PING_COUNT = 4;

        /**
         * 解码fps为0次数
         */
        public static int DECODE_FPS_0_COUNT_MAX = 3;

        /**
         * 重连次数
         */
        public static int AUTO_RECONNECT_COUNT = 10;
        public static int AUTO_RECONNECT_COUNT_MIN = 1;
    }

    /**
     * Mutable delays and timeouts; the products are milliseconds, so 5 * 1000 is 5000 ms. Like
     * Count, these can be reassigned at runtime and are read live.
     */
    public static final class Time {
        /**
         * 数据接口请求超时的数值单位ms
         */
        public static int CONNECT_TIMEOUT = 5 * 1000;
        /**
         * 重连runnable的延迟时间
         */
        public static int AUTO_RECONNECT_RUNNABLE_DELAY = 5 * 1000;
        /**
         * javaNode 最大重连时间
         */
        public static int AUTO_RECONNECT_TIMEOUT = 5 * 1000;
        /**
         * 1000 ms.
         */
        public static int AUTO_RECONNECT_TIMEOUT_MIN = 1 * 1000;
        /**
         * 鉴权的超时时间
         */
        public static int AUTH_TIME = 5 * 1000;
        /**
         * ping接口的超时时间
         */
        public static int PING_TIMEOUT = 500;
        /**
         * 轮询查询音视频状态间隔
         */
        public static int QUERY_AUDIO_VIDEO_STATE_INTERVAL = 1000;
        /**
         * 解码错误回调结果
         */
        public static int DECODE_ERROR_TIME_INTERVAL = 200;
        /**
         * 对于测量带宽的定时器时间间隔 ms --default 3分钟180*1000
         */
        public static int MEASURE_BANDWITDH_INTERVAL = 180 * 1000;
        /**
         * 测量带宽超时时间
         */
        public static int MEASURE_BANDWITDH_READ_TIMEOUT = 4 * 1000;
        /**
         * 测量带宽一次阅读的字节数
         */
        public static int MEASURE_BANDWITDH_MAX_BYTE_DATA = 1024;
        /**
         * 下载超分失败重传时间 3s
         */
        public static int DOWNLOAD_SUPER_SCRIPT_RETRY_DELAY_TIME = 3000;
        /**
         * 等待所有node列表的等待时间
         */
        public static int WAIT_ALL_NODE_LIST = 1000;
    }

    /**
     * Runtime-mutable switch that starts as false.
     */
    public static final class Config {
        /**
         * ping接口的测速结果是否缓存
         */
        public static boolean SPEED_USE_CACHE = false;

    }

    /**
     * Exact, case-sensitive JSON field names; a key lookup fails on any spelling that differs.
     */
    public interface JsonObjectKey {

        /**
         * 视频宽
         */
        String WIDTH = "width";
        /**
         * 视频高
         */
        String HEIGHT = "height";
        /**
         * 游戏屏幕方向
         */
        String SCREEN_ORIENTATION = "screen_orientation";
        /**
         * 视频类型 针对\"switch_video_resolution\"（降低分辨率）这一个cmd得特殊处理
         */
        String SWITCH_VIDEO_TYPE = "switch_video_type";
    }

    /**
     * Lowercase literals; comparisons with equals are case-sensitive, so "Landscape" would not
     * match.
     */
    public interface DefaultConstant {
        /**
         * 横屏模式
         */
        String ORIENTATION_LANDSCAPE = "landscape";
        /**
         * 竖屏模式
         */
        String ORIENTATION_PORTRAIT = "portrait";
    }

    /**
     * Key names for a command and up to three arguments.
     */
    public interface CMDParams {
        String CMD = "cmd";
        String ARG = "arg";
        String ARG1 = "arg1";
        String ARG2 = "arg2";
    }

    /**
     * JSON key names for an error report: code, message and exception.
     */
    public interface reprotJsonParams {
        String ERROR_CODE = "errorCode";
        String ERROR_MSG = "errorMsg";
        String EXCEPTION = "exception";
    }

    /**
     * Each mode occupies its own bit: REPLACE is 1 (bit 0), ADD is 0x10 = 16 (bit 4) and ULTRA is
     * 0x100 = 256 (bit 8). Modes can therefore be OR-ed together and tested with &. For example,
     * ADD | ULTRA = 272, and (272 & ADD) != 0. The underscores are only Java digit separators, and
     * ADD is hexadecimal 10, not decimal ten.
     */
    public interface IME_MODE {
        /**
         * 单词
         */
        int REPLACE = 1;
        /**
         * 多词
         */
        int ADD = 0x0000_0010;
        /**
         * ultra_combo数据
         */
        int ULTRA = 0x0000_0100;
    }

    /**
     * Sequential version numbers 1 to 3, not bit flags; compare them with ==, not &.
     */
    public interface INPUT_VER {
        /**
         * pb消息
         */
        int pb_v1 = 1;
        /*
        三代版本
         */
        int pb_v2 = 2;
        /*
        cmd 5xx json format 的 input data数据
         */
        int input_data_v3 = 3;

    }

    public interface IME {
        String IME_CONTENT = "content";
        String IME = "imes";
    }

    /**
     * Because it extends IME, it also exposes IME_CONTENT and IME. ULTRA_IME.IME_CONTENT therefore
     * resolves to "content".
     */
    public interface ULTRA_IME extends IME {
        String CHANGE_TEXT_BEFORE = "text_before";
        String CHANGE_TEXT = "text";
        String CHANGE_START = "start";
        String CHANGE_BEFORE = "before";
        String CHANGE_COUNT = "count";
        String SELECTION_START = "selectionStart";
        String SELECTION_END = "selectionEnd";
        String INPUT_TYPE = "inputType";
        String ULTRA_MODE = "ultraMode";
        String ULTRA_DATA = "ultraData";
        /**
         * 强制输入法更新光标
         */
        String CLOUD_IME_UPDATE_SELECTION = "cloud_ime_update_selection";
    }

}
