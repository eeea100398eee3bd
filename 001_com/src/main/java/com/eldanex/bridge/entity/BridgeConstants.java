/*
 * Groups string keys and integer codes in nested interfaces, whose fields are implicitly public
 * static final, so callers reference them through the interface name.
 */
package com.eldanex.bridge.entity;

/**
 * 常量
 */
public class BridgeConstants {
    public interface WLWorkReceiver {
        String ACTION = "receiver_action";
        String TYPE = "receiver_type";

        /**
         * The codes 304, 272 and 288 tell cancel, common and unique work requests apart when read
         * under the TYPE key.
         */
        int TYPE_CANCEL_WORKER = 304;
        int TYPE_COMMON_WORKER = 272;
        int TYPE_UNIQUE_WORKER = 288;

        String WORKER_TAG = "worker_tag";
        String WORKER_DELAY_TIME = "worker_delay_time";

        String REPORT_SIGN_PARAM = "report_sign_param";
        String REPORT_MESSAGE = "report_message";
        String REPORT_URL = "report_url";
        String EXTRA_INFO = "extra_info";

        String UNIQUE_WORKER_TYPE = "unique_worker_type";
        String UNIQUE_WORKER_NAME = "unique_worker_name";
    }

    public interface UniqueWorkerType {
        String REPLACE = "replace";
        String KEEP = "keep";
        String APPEND = "append";
    }

    /**
     * Bitrate gear limits of -1 and 100; these constants only declare them and nothing here checks
     * a value against them.
     */
    public interface ThresholdData {
        int BITRATE_GEAR_MAX = 100;
        int BITRATE_GEAR_MIN = -1;
    }

}
