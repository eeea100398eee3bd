/*
 * Assembles the string parameter maps sent with API requests and signs each one. Each public
 * builder fills a fresh HashMap with its request-specific keys and adds userId and token through
 * addAccountParams. It then passes the map through addDeviceParams, which adds app, device and
 * time fields and finally puts a "sign" computed over everything present at that moment. Because
 * signing runs last, a key is covered by the signature only if it is added before the device step.
 * appendAuthParams applies the same two steps to a map the caller already holds.
 */
package com.brimemex.zennorio.client_core.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.bean.Account;
import com.brimemex.zennorio.client_core.bean.ProductInfo;
import com.brimemex.zennorio.client_core.util.DeviceInfoHelper;
import com.brimemex.zennorio.common.util.DeviceAppUtils;
import com.brimemex.zennorio.common.util.Md5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiParams {

    /**
     * Returns device, time and provider fields plus the sign only; the result carries no userId or
     * token.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> headers = new HashMap<>();
        addCommonParams(context, headers);
        return headers;
    }

    /**
     * Account fields go in first so they are included in the signature computed by
     * addCommonParams. This yields the same keys as buildDefaultParams and buildAuthParamsAlt.
     */
    public static Map<String, String> buildAuthParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    public static Map<String, String> buildDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    /**
     * Yields the same keys as buildPageParams: pageNo, the account fields, the device fields and
     * sign.
     */
    public static Map<String, String> buildPageOnlyParams(Context context, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    /**
     * durationType and pageNo are added before signing, so both are covered by the sign;
     * durationType 2 and page 1 are stored as the strings "2" and "1".
     */
    public static Map<String, String> buildDurationPageParams(Context context, int durationType, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("durationType", String.valueOf(durationType));
        params.put("pageNo", String.valueOf(page));
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    public static Map<String, String> buildPageParams(Context context, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(page));
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    /**
     * The node string is stored as given; a null node stays a null value, which signParams appends
     * as the text "null".
     */
    public static Map<String, String> buildNodeParams(Context context, String node) {
        Map<String, String> params = new HashMap<>();
        params.put("node", node);
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    /**
     * Delegates to buildAuthParamsAlt, so it yields the account fields, the device fields and the
     * sign.
     */
    public static Map<String, String> buildUserParams(Context context) {
        return buildAuthParamsAlt(context);
    }

    /**
     * Calls addDeviceParams with isAdd false, so the "provider" key is left out. amount,
     * systemType (the Android release string) and platform "2" are added before that call and are
     * therefore signed.
     */
    public static Map<String, String> buildRechargeParams(Context context, int amount) {
        Map<String, String> params = new HashMap<>();
        params = addAccountParams(context, params);
        params.put("amount", String.valueOf(amount));
        params.put("systemType", Build.VERSION.RELEASE);
        params.put("platform", "2");
        params = addDeviceParams(context, params, false);
        return params;
    }

    /**
     * receiveId and productId are placed before the account and device steps so they are part of
     * the signed string.
     */
    public static Map<String, String> buildReceiveParams(Context mContext, String id, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("receiveId", id);
        params.put("productId", productId);
        params = addAccountParams(mContext, params);
        params = addCommonParams(mContext, params);
        return params;
    }

    /**
     * The long orderId becomes text, so 9001 is stored as "9001"; like the recharge builder, this
     * omits "provider".
     */
    public static Map<String, String> buildOrderQueryParams(Context context, long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params = addAccountParams(context, params);
        params = addDeviceParams(context, params, false);
        return params;
    }

    /**
     * productInfo must be non-null, since its id, name and amount are read directly. callType is
     * always "1", and newPay "true" is present only when fromPage is true, which also changes the
     * signed string.
     */
    public static Map<String, String> buildPaymentParams(Context context, ProductInfo productInfo,
                                                         int payType, boolean fromPage) {
        Map<String, String> params = new HashMap<>();
        params = addAccountParams(context, params);
        params.put("platform", "2");
        params.put("productId", productInfo.getProductId());
        params.put("desc", productInfo.getProductName());
        params.put("payType", String.valueOf(payType));
        params.put("amount", String.valueOf(productInfo.getAmount()));
        params.put("callType", String.valueOf(1));
        if (fromPage) {
            params.put("newPay", Boolean.toString(true));
        }
        params = addCommonParams(context, params);
        return params;
    }

    public static Map<String, String> buildAuthParamsAlt(Context context) {
        Map<String, String> params = new HashMap<>();
        params = addAccountParams(context, params);
        params = addCommonParams(context, params);
        return params;
    }

    /**
     * 向已有参数中追加账号、设备参数及签名
     */
    public static Map<String, String> appendAuthParams(Context context, Map<String, String> params) {
        addAccountParams(context, params);
        addCommonParams(context, params);
        return params;
    }

    /**
     * Common path: device fields with isAdd true, so these maps carry "provider" set to "0".
     */
    private static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        params = addDeviceParams(context, params, true);
        return params;
    }

    private static Map<String, String> addDeviceParams(Context context, Map<String, String> params, boolean isAdd) {
        // Request time is in whole seconds: 1700500 ms becomes 1700 through integer division.
        long curTime = System.currentTimeMillis() / 1000;

        params.put("appId", String.valueOf(AppPreferences.getInstance().getAppInfo(context).getAppId()));
        params.put("deviceId", DeviceInfoHelper.getDeviceUuid(context));
        params.put("deviceType", android.os.Build.MODEL);
        // Uses the filtered Bluetooth name when it is non-empty and falls back to Build.MODEL for
        // a null or empty name.
        params.put("deviceName", TextUtils.isEmpty(DeviceAppUtils.getFilteredBluetoothName()) ?
                android.os.Build.MODEL : DeviceAppUtils.getFilteredBluetoothName());
        params.put("t", String.valueOf(curTime));
        params.put("channelId", String.valueOf(EvdavanPlatform.getInstance().getChannelId(context)));
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceSys", android.os.Build.VERSION.RELEASE);
        params.put("version", DeviceAppUtils.getVersionName(context));
        params.put("sdkVersion", "1.23.0");
        // Takes the "net" entry from the map returned by getDeviceInfo2; if that entry is absent,
        // the stored value is null.
        params.put("network", DeviceInfoHelper.getDeviceInfo2(context).get("net"));
        params.put("bid", context.getPackageName());
        if (isAdd) {
            params.put("provider", "0");
        }
        params.put("idfa", DeviceAppUtils.getOaid(context)); // oaid
        // This must stay the last put: signParams covers only keys already in the map, and the
        // sign itself is added afterwards, so it is not part of its own input.
        params.put("sign", signParams(context, params));
        return params;
    }

    /**
     * With no current account nothing is added; the map is still signed later but lacks userId and
     * token.
     */
    private static Map<String, String> addAccountParams(Context context, Map<String, String> params) {
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("userId", String.valueOf(account.getUserId()));
            params.put("token", account.getToken());
        }
        return params;
    }

    /**
     * 按 key 排序后拼接参数值与 appKey，计算签名
     */
    protected static String signParams(Context context, Map<String, String> opt) {
        //对参数中key进行字典排序
        List<Map.Entry<String, String>> infos = new ArrayList(opt.entrySet());
        // Sorts by key with String.compareTo, which is case-sensitive and compares UTF-16 code
        // units, so uppercase keys come before lowercase ones, e.g. "Zeta" before "appId".
        Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }

        });
        StringBuilder relaySign = new StringBuilder();
        // 按排序后的顺序拼接参数值
        for (Map.Entry<String, String> info : infos) {
            // Only values are joined, with no keys or separators: {appId: "7", t: "1700"} gives
            // "71700" before the app key is appended.
            relaySign.append(info.getValue());
        }
        // 再将appkey拼接在签名最后
        String appkey = getAppKey(context);
        relaySign.append(appkey);
        // The MD5 digest is taken over the joined values plus the app key read from the stored app
        // info.
        String sign = Md5Utils.md5(relaySign.toString());
        return sign;
    }

    /**
     * Reads the key from AppPreferences' app info, the same source addDeviceParams uses for appId.
     */
    protected static String getAppKey(Context context) {
        return AppPreferences.getInstance().getAppInfo(context).getAppKey();
    }
}
