/*
 * Declares the int report codes for super-resolution events. They run from 6430 to 6450, with gaps
 * at 6439 to 6442 and at 6448, and begin just above REQUEST_I_FRAME (6429) in WLCGSDKReportCode.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKSuperResolutionReportCode {

    int REQUEST_CONFIG_FAILED = 6430;
    int DOWNLOAD_FAILED = 6431;
    int CHECK_SUPPORT = 6432;
    int INIT_FAILED = 6433;
    int REQUEST_SRS_WHITE_LIST_FAILED = 6434;
    int OPEN_SUPER_RESOLUTION = 6435;
    int NO_AVAILABLE_SUPER_RESOLUTION_MODE = 6436;
    int DOT_USE_SR_SO = 6437;
    int DOT_COLLECT_VENDOR_FILE_PATH_INFO = 6438;
    int FAILED_MORE_THAN_20_COUNT =  6443;
    int RESIZE_RETRY_FAILED =  6444;
    int RESIZE_STATE = 6445;
    int RESIZE_STATE_BY_STREAM = 6446;
    int RESOLUTION = 6447;
    int CHECK_SUPPORT_REPORT_TO_APP = 6449;
    int SRS_FAILED_REPORT_TO_APP = 6450;
}
