/*
 * Sends signed POST requests like RequestSender, but with three differences: it stamps the time
 * through setT, packs the device details into one JSON string field, and signs with
 * DeviceRequestSigner. send stamps the time, then fills the common fields, then signs the body
 * map, so the signature covers every field set before it. The request then goes onto the queue
 * created by the parent constructor.
 */
package com.brimemex.fatigue.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.brimemex.fatigue.bean.Device;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.fatigue.util.DeviceRequestSigner;
import com.brimemex.fatigue.util.GsonUtil;
import com.brimemex.fatigue.util.Logger2;

public class DeviceRequestSender extends RequestSender {
    public DeviceRequestSender(Context context) {
        super(context);
    }

    @Override
    public <T> void send(String url, RequestCommon requestBody, String secretKey,
                         Class<T> classOfT,
                         Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        // 1.设置时间戳
        requestBody.setT(String.valueOf(System.currentTimeMillis()));
        // 2.填充公共字段
        fillCommonParams(requestBody);
        // 3.签名
        String sign = buildSignedUrl(requestBody, secretKey);
        GsonRequest<T> request = new GsonRequest.Builder<T>()
                .setUrl(url)
                .setRequestBody(requestBody)
                .setSign(sign)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setResponseClass(classOfT)
                .build();
        // The timeout is 10000 ms with no retries and a backoff multiplier of 1. The parent's
        // timeoutMs is private, so the value is repeated here.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
        requestQueue.add(request);
    }

    @Override
    protected String buildSignedUrl(RequestCommon requestBody, String secretKey) {
        // Returns only the signature, which send passes to the builder as sign.
        return DeviceRequestSigner.sign(secretKey, requestBody.getMap());
    }

    @Override
    protected void fillCommonParams(RequestCommon requestBody) {
        // The parent version is not called, so ndid, udid and deviceName are not set as top-level
        // body fields by this sender.
        requestBody.setPlatformId(11);
        String ndid = DeviceInfo.getNdid(appContext);
        Device device = new Device();
        // If any DeviceInfo call throws, the fields after it stay unset and the partly filled
        // device is still serialized below; the ndid doubles as the device id.
        try {
            device.setDeviceId(ndid);
            device.setDeviceModel(DeviceInfo.getDeviceModel());
            device.setDeviceSys(DeviceInfo.getDeviceSys());
            device.setNdid(ndid);
            device.setUdid(DeviceInfo.getUdid(appContext));
            device.setIdfa(DeviceInfo.getIdfa(appContext));
            device.setDeviceType(DeviceInfo.getDeviceType());
            device.setAppVersion(DeviceInfo.getAppVersionName(appContext) + "-" + DeviceInfo.getAppVersionCode(appContext));
            device.setSdkVersion("1.14.1");
            device.setPackageName(appContext.getPackageName());
        } catch (Exception ee) {
            Logger2.debug("FatiguePlatform", ee.getMessage());
        }
        String deiceJson = GsonUtil.toJson(device, Device.class);
        Logger2.debug("FatiguePlatform", "deiceJson=" + deiceJson);
        requestBody.setDevice(deiceJson);
    }
}
