/*
 * Holds the base addresses for speed tests, bandwidth downloads and crash collection, plus path
 * suffixes that are meant to follow a host. The fields are static but not final, so a value
 * assigned at runtime replaces the default for every later reader.
 */
package com.obrevo.solid.entity.constant;

public final class WLCGSDKUrlConstant {
    //测速地址
    public static String PING_URL = "https://config.zennorio.example";
    public static String PING_URL_MIHOYO= "https://partner-config.zennorio.example";
    //测速备份地址
    public static String PING_URL_BACKUP ="https://config-backup.zennorio.example";
    public static String PING_URL_MIHOYO_BACKUP= "https://partner-config-backup.zennorio.example";


    /**
     * 带宽测试地址
     */
    public static String BANDWITDH_URL_DEFAULT = "https://speed.zennorio.example/speedtest/download";
    /**
     * 带宽测试备份地址
     */
    public static String BANDWITDH_URL_BACKUP_DEFAULT = "https://speed-backup.zennorio.example/speedtest/download";

    public static String CATCH_CRASH_URL_HOST = "https://client-config.zennorio.example";


    /** 崩溃收集接口
     *
     */
    public static String CATCH_CRASH_UPLOAD ="/collect/mb/sdk_crash";

    /**
     * These paths begin with a slash and carry no scheme or host. A base address from the fields
     * above must be put in front before a request can be made.
     */
    public static String GET_ISP ="/sdk_api/getIsp";
    public static String SEND_PING_RESUT_TO_SERVER = "/collect/mb/test_speed";
    public static String CRASH_DATA_TO_SERVER = "/collect/mb/crash_producer";
    public static String SEND_DATA_TO_SERVER = "/collect/mb/producer";
    public static String CATCH_CRASH_INIT ="/collect/mb/sdk_init_info";

    /**
     * The node-list and config paths use an /sdk/api prefix, while GET_ISP uses /sdk_api and the
     * rest use /collect/mb.
     */
    public static String GET_NODE_LIST_FOR_SERVER = "/sdk/api/ping_node_list";
    public static String GET_CONFIG_FOR_SERVER = "/sdk/api/get_config";

}
