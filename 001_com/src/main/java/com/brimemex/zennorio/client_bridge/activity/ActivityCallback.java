package com.brimemex.zennorio.client_bridge.activity;

import java.util.List;

/**
 * What ActivityBridge reports of the activity SDK's answers and events, for the side that sent the
 * calls (the cloud game). A failure carries the SDK's code and message; success carries code 0.
 */
public interface ActivityCallback {
    /** While true, ActivityBridge runs no call. */
    boolean isDisabled();

    /** The web view id of the page the next page events belong to. */
    void setWebViewId(String webViewId);

    void onSetupFinished();

    void onGameUserInfoSet();

    void onActivityList(boolean ok, String data);

    void onActivityListByTypes(boolean ok, String data, int code, String msg);

    void onActivityDetail(boolean ok, String data);

    void onActivityData(boolean ok, String data);

    void onActivityAwardsList(boolean ok, String data, int code, String msg);

    void onActivityAwardsStatus(boolean ok, String data);

    void onReceiveActivityAwards(boolean ok, String data);

    void onActivityMaterialActIdList(List<String> actIds, int code, String msg);

    void onOutOfServiceAnnouncement(String area, String code, String stateCode, int errorCode, String msg);

    void onShowActivityListByTypes(boolean ok, int code, String msg);

    void onShowActivityListByTypesAndExtend(boolean ok, int code, String msg);

    /** A page's action, to be answered by a responseToJs call with the same action id. */
    void onJsAction(String actionId, String event);

    /** The open page's answer to an event sent to it. */
    void onJsResponse(String response);

    void onWebClose();

    void onSurveyFinish(String surveyId, String answerId, String webViewId);
}
