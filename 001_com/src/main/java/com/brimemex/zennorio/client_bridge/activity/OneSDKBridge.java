/*
 * Created by BridgeCore.initDateBridge with the player activity and an Answer that sends to the
 * cloud game; BridgeCore.notifyRemoteData calls dispatch with each call's type and params text.
 * Getters answer at once with a Result bean. Pay, logout, callFunction and the two OneFunction
 * calls answer later from SDK callbacks. Calls with a payload first parse the params JSON into a
 * bean and return silently when it is null. Logout briefly registers a listener in BridgeRegistry
 * under TAG to catch its result.
 */
package com.brimemex.zennorio.client_bridge.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.zennorio.client_bridge.LogoutListener;
import com.brimemex.zennorio.client_bridge.core.bean.RequestOneFunctionSDKGetUserRoleInfoList;
import com.brimemex.zennorio.client_bridge.core.bean.RequestOneFunctionSDKOpenCdkeyCertify;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneFunctionSDKGetUserRoleInfoList;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneFunctionSDKOpenCdkeyCertify;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKCommonCallFunction;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKCommonIsSupportFunction;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetAppUUID;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetBIName;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetChannelId;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetChannelMediaId;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetChannelName;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetChannelPlatform;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetDeviceModel;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetDeviceRAM;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetDeviceSys;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetMainChannelId;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetSubchannelId;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetToken;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKGetUserId;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKIsHasLogin;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKLogout;
import com.brimemex.zennorio.client_bridge.core.bean.ResultOneSDKPay;
import com.brimemex.zennorio.common.util.JsonUtils;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Routes the cloud game's OneSDK calls (type = the name of the OneSDK API method, as "onesdkLogin") to
 * OneSDKManagerAPI's API and its OneFunction calls (type "oneFunctionSDK_" + the ExtensionAPI method's name) to
 * OneFunctionSDK, as ActivityBridge does the "activitySDK_*" calls; each answer goes back under the call's type
 * with its Result bean. The login's answer is the one every OneSDK login sends (ZennoRioActivity); role submits
 * have none. Unknown types are ignored; a call whose payload does not parse is dropped.
 */
class OneSDKBridge {
    /**
     * Also the key of the logout listener in BridgeRegistry.
     */
    private static final String TAG = "OneSDKBridge";
    /**
     * A no-op completion for role submits, which send no answer.
     */
    private static final IOneSDKAPICallback.ICompleteCallback DONE = () -> {
    };

    interface Answer {
        void send(String type, Object value);
    }

    /** The payload of a channel function call: its name and named arguments. */
    private static class FunctionCall {
        /**
         * Read from the params object's function and params fields.
         */
        String function;
        OneSDKParam params;
    }

    private final Activity activity;
    private final Answer answer;

    OneSDKBridge(Activity activity, Answer answer) {
        this.activity = activity;
        this.answer = answer;
    }

    /**
     * The advanced API is fetched from OneSDKManagerAPI on each call rather than kept.
     */
    private static IOneSDKAPIAdvanced api() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
    }

    private void pay(String data) {
        // Missing or unparseable order data gives null, and then no answer is sent.
        OneSDKOrderParams order = JsonUtils.fromJson(data, OneSDKOrderParams.class);
        if (order == null) return;
        // All three outcomes answer under onesdkPay with status success, fail or unknown, the
        // common order id, and a message that is null on success; the failure code is not
        // forwarded.
        api().onesdkPay(order, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPaySucceed(String commonOrderId) {
                answer.send("onesdkPay", new ResultOneSDKPay("success", commonOrderId, null));
            }

            @Override
            public void onPayFailed(String commonOrderId, int code, String msg) {
                answer.send("onesdkPay", new ResultOneSDKPay("fail", commonOrderId, msg));
            }

            @Override
            public void onPayUnknown(String commonOrderId, String msg) {
                answer.send("onesdkPay", new ResultOneSDKPay("unknown", commonOrderId, msg));
            }
        });
    }

    /** The logout's result is heard once, as every OneSDK logout result is (BridgeRegistry). */
    private void logout() {
        // The listener is added before onesdkLogout, so a result delivered during that call is
        // still caught. Registering under TAG replaces any listener left by an earlier logout.
        BridgeRegistry.getInstance().addLogoutListener(TAG, new LogoutListener() {
            @Override
            public void onLogoutSucceed() {
                logoutAnswer("success", null);
            }

            @Override
            public void onLogoutFailed(String reason) {
                logoutAnswer("fail", reason);
            }
        });
        api().onesdkLogout();
    }

    private void logoutAnswer(String status, String msg) {
        // Removing the listener before answering makes it one-shot, so later logouts started
        // elsewhere send no onesdkLogout answer from here.
        BridgeRegistry.getInstance().removeLogoutListener(TAG);
        answer.send("onesdkLogout", new ResultOneSDKLogout(status, msg));
    }

    /**
     * The create-role, level-up, enter-server and exit-server submits share this: parse the role,
     * then call the given API method with the no-op completion.
     */
    private static void submitRole(String data, BiConsumer<OneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback> submit) {
        OneSDKUserInfo role = JsonUtils.fromJson(data, OneSDKUserInfo.class);
        if (role == null) return;
        submit.accept(role, DONE);
    }

    private void callFunction(String data) {
        FunctionCall call = JsonUtils.fromJson(data, FunctionCall.class);
        if (call == null) return;
        // The answer echoes the function name next to the channel's state and info, so the game
        // can match it to its call.
        api().onesdkCommonCallFunction(call.function, call.params, (state, info) ->
                answer.send("onesdkCommonCallFunction", new ResultOneSDKCommonCallFunction(call.function, state, info)));
    }

    private void isSupportFunction(String data) {
        FunctionCall call = JsonUtils.fromJson(data, FunctionCall.class);
        if (call == null) return;
        // Answered at once with the function name and the API's yes or no.
        answer.send("onesdkCommonIsSupportFunction",
                new ResultOneSDKCommonIsSupportFunction(call.function, api().onesdkCommonIsSupportFunction(call.function)));
    }

    private String deviceRAM() {
        // The device's total memory in bytes as decimal text, from ActivityManager; for example, 4
        // GiB gives "4294967296".
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return String.valueOf(memory.totalMem);
    }

    private void getUserRoleInfoList(String data) {
        RequestOneFunctionSDKGetUserRoleInfoList bean = JsonUtils.fromJson(data, RequestOneFunctionSDKGetUserRoleInfoList.class);
        if (bean == null) return;
        // The request's context id is echoed with the code, message and roles so the game can
        // match the answer to its request.
        IExtensionCallback.IGetUserRoleInfoCallback callback = (int code, String message, List<UserRoleInfoResult.UserRoleInfoBean> roles) ->
                answer.send("oneFunctionSDK_getUserRoleInfoList",
                        new ResultOneFunctionSDKGetUserRoleInfoList(code, message, bean.getContextId(), roles));
        // without a server id, the roles of every server
        if (bean.getServerId() == null) {
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, callback);
        } else {
            // serverId arrives as text and is parsed as an int; for example, "1001" calls the
            // per-server method with 1001.
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, Integer.parseInt(bean.getServerId()), callback);
        }
    }

    private void openCdkeyCertify(String data) {
        RequestOneFunctionSDKOpenCdkeyCertify bean = JsonUtils.fromJson(data, RequestOneFunctionSDKOpenCdkeyCertify.class);
        if (bean == null) return;
        // Both outcomes answer under the same type, told apart by status success or fail, and
        // carry the request's context id.
        OneFunctionSDK.extensionAPI().openCdkeyCertify(activity, new IExtensionCallback.IOpenCdkeyCetifyCallback() {
            @Override
            public void cdkeyPass(int code, String message) {
                answer.send("oneFunctionSDK_openCdkeyCertify",
                        new ResultOneFunctionSDKOpenCdkeyCertify("success", code, message, bean.getContextId()));
            }

            @Override
            public void cdkeyFail(int code, String message) {
                answer.send("oneFunctionSDK_openCdkeyCertify",
                        new ResultOneFunctionSDKOpenCdkeyCertify("fail", code, message, bean.getContextId()));
            }
        });
    }

    /**
     * Nothing runs once the activity is finishing. Unknown types are ignored.
     */
    void dispatch(String type, String data) {
        // Calls that arrive after the activity starts finishing are dropped without an answer.
        if (activity.isFinishing()) return;
        switch (type) {
            // No answer is sent from here: the result goes out through BridgeCore's login
            // callbacks to BridgeRegistry's listeners.
            case "onesdkLogin":                     api().onesdkLogin();            break;
            case "onesdkLogout":                    logout();                       break;
            case "onesdkPay":                       pay(data);                      break;
            // Each getter answers at once, under the same type as the call, with its Result bean
            // wrapping the API's value.
            case "onesdkIsHasLogin":    answer.send(type, new ResultOneSDKIsHasLogin(api().onesdkIsHasLogin()));     break;
            case "onesdkGetUserId":     answer.send(type, new ResultOneSDKGetUserId(api().onesdkGetUserId()));       break;
            case "onesdkGetToken":      answer.send(type, new ResultOneSDKGetToken(api().onesdkGetToken()));         break;
            case "onesdkGetAppUUID":    answer.send(type, new ResultOneSDKGetAppUUID(api().onesdkGetAppUUID()));     break;
            case "onesdkGetBIName":     answer.send(type, new ResultOneSDKGetBIName(api().onesdkGetBIName()));       break;
            case "onesdkGetChannelId":  answer.send(type, new ResultOneSDKGetChannelId(api().onesdkGetChannelId())); break;
            case "onesdkGetChannelName":
                answer.send(type, new ResultOneSDKGetChannelName(api().onesdkGetChannelName()));
                break;
            // These two types lack the onesdk prefix, like the API methods they call.
            case "getChannelMediaId":
                answer.send(type, new ResultOneSDKGetChannelMediaId(api().getChannelMediaId()));
                break;
            case "getChannelPlatform":
                answer.send(type, new ResultOneSDKGetChannelPlatform(api().getChannelPlatform()));
                break;
            case "onesdkGetMainChannelId":
                answer.send(type, new ResultOneSDKGetMainChannelId(api().onesdkGetMainChannelId()));
                break;
            case "onesdkGetSubchannelId":
                answer.send(type, new ResultOneSDKGetSubchannelId(api().onesdkGetSubchannelId()));
                break;
            // the device facts have no OneSDK method: their types follow the beans
            case "onesdkGetDeviceModel": answer.send(type, new ResultOneSDKGetDeviceModel(DeviceInfo.getDeviceModel())); break;
            case "onesdkGetDeviceSys":   answer.send(type, new ResultOneSDKGetDeviceSys(DeviceInfo.getDeviceSys()));     break;
            // RAM is read from the system here rather than from OneSDK.
            case "onesdkGetDeviceRAM":   answer.send(type, new ResultOneSDKGetDeviceRAM(deviceRAM()));                   break;
            case "onesdkCommonCallFunction":        callFunction(data);             break;
            case "onesdkCommonIsSupportFunction":   isSupportFunction(data);        break;
            // api() is evaluated when the case runs, so the reference is bound to the API object
            // current at that moment.
            case "onesdkSubmitCreateRoleUserinfo":  submitRole(data, api()::onesdkSubmitCreateRoleUserinfo);  break;
            case "onesdkSubmitLevelUpUserinfo":     submitRole(data, api()::onesdkSubmitLevelUpUserinfo);     break;
            case "onesdkSubmitEnterServerUserinfo": submitRole(data, api()::onesdkSubmitEnterServerUserinfo); break;
            case "onesdkSubmitExitServerUserinfo":  submitRole(data, api()::onesdkSubmitExitServerUserinfo);  break;
            case "oneFunctionSDK_getUserRoleInfoList":  getUserRoleInfoList(data);  break;
            case "oneFunctionSDK_openCdkeyCertify":     openCdkeyCertify(data);     break;
            default:
                break;
        }
    }
}
