/*
 * Runs one payment as a BaseTask: the background step posts the order fields with the payer's id
 * and token and, when the server returns data, calls Alipay's blocking payV2 with the returned pay
 * URL. A two-slot array carries the response and the Alipay map to the main thread, where onResult
 * picks the callbacks.
 */
package com.evdavan.pay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayAccountInfo;
import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.ResponseCode;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.bean.OrderInfo2;
import com.evdavan.sdk.net.ApiClient;
import com.evdavan.sdk.net.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * One payment: the order is created on the pay server, then paid through Alipay. The result
 * listener hears PLATFORM_ORDER_SUCCESS once the order exists, then PLATFORM_ORDER_PAY_SUCCESS or
 * PLATFORM_ORDER_PAY_FAIL; an order the server refuses gives PLATFORM_ORDER_FAIL, a refused token
 * the logout listener.
 */
public class PayHelper {
    private final PayManager manager;
    /**
     * Read when the background step builds the fields, so its value at that moment decides the
     * qrPay field, which is sent as "true" or "false".
     */
    private boolean qrCodePayMode;

    PayHelper(PayManager manager) {
        this.manager = manager;
    }

    /** QR pay (paying on another device by scanning): the order asks for a QR payment. */
    public void setQrCodePayMode(boolean enabled) {
        this.qrCodePayMode = enabled;
    }

    private static final class OrderApi extends ApiClient {
        OrderApi(Context context) {
            super(context);
        }

        NetworkResponse2<OrderInfo2> create(Account account, Map<String, String> params) {
            return postStandardWithAccount(ApiUrls.ORDER_CREATE, account, params, true,
                    new TypeToken<NetworkResponse2<OrderInfo2>>() { });
        }
    }

    public void pay(final Context context, final EvdavanOrder order, final PayAccountInfo info,
                    final PayCallbacks.LogoutListener logoutListener, final PayCallbacks.ResultListener resultListener) {
        manager.setAccount(info);
        new BaseTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                Account payer = new Account();
                payer.setUserId(info.getUserId());
                payer.setToken(info.getToken());
                Map<String, String> fields = new HashMap<>();
                fields.put("orderNo", order.getOrderNo());
                fields.put("price", String.valueOf(order.getPrice()));
                fields.put("goodId", order.getGoodId());
                fields.put("goodNum", String.valueOf(order.getGoodNum()));
                fields.put("goodInfo", order.getGoodInfo());
                fields.put("description", order.getDescription());
                fields.put("serverId", String.valueOf(order.getServerId()));
                fields.put("verifySign", order.getVerifySign());
                fields.put("qrPay", String.valueOf(qrCodePayMode));
                NetworkResponse2<OrderInfo2> created = new OrderApi(context).create(payer, fields);
                // A non-zero code or missing data ends the task with no Alipay call; slot 1 stays
                // null, which onResult reads as a failed order.
                if (created.getCode() != 0 || created.getData() == null) {
                    return new Object[] {created, null};
                }
                Activity activity = context instanceof Activity ? (Activity) context : null;
                // Slot 1 holds Alipay's result map; the Activity is passed to PayTask only when
                // context is one, otherwise null.
                return new Object[] {created, new PayTask(activity).payV2(created.getData().getPayUrl(), true)};
            }

            @Override
            protected void onResult(Object[] result) {
                NetworkResponse2<?> created = (NetworkResponse2<?>) result[0];
                // Checked before the null slot: code 10004 is non-zero, so slot 1 is always null
                // for it, and testing slot 1 first would skip the logout call.
                if (created.getCode() == 10004) {
                    logoutListener.onLogout();
                    resultListener.onResult(ResponseCode.PLATFORM_ORDER_FAIL);
                    return;
                }
                if (result[1] == null) {
                    resultListener.onResult(ResponseCode.PLATFORM_ORDER_FAIL);
                    return;
                }
                // Sent only after payV2 has already returned, together with the pay result, since
                // both come from this one main-thread callback.
                resultListener.onResult(ResponseCode.PLATFORM_ORDER_SUCCESS);
                @SuppressWarnings("unchecked")
                Map<String, String> paid = (Map<String, String>) result[1];
                // Only the exact string "9000" under resultStatus counts as paid; any other value,
                // or a missing key, gives PAY_FAIL.
                resultListener.onResult("9000".equals(paid.get("resultStatus"))
                        ? ResponseCode.PLATFORM_ORDER_PAY_SUCCESS : ResponseCode.PLATFORM_ORDER_PAY_FAIL);
                // Reached only after an Alipay call; on the two failure returns above, the payer
                // set at the start stays in PayManager.
                manager.clearAccount();
            }
        }.execute();
    }
}
