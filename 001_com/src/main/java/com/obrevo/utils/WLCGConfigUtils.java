/*
 * Helpers for the main thread and the SIM operator. A runnable either runs at once or is posted to
 * a Handler on the main looper. The SIM's numeric operator code is matched by prefix to one of
 * four names, and anything else gives "UNKNOW".
 */
package com.obrevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrevo.utils.log.WLLog;

public class WLCGConfigUtils {

    public static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("ConfigUtils");
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs synchronously, before this method returns; on any
        // other thread it is queued and runs later.
        if (isMainThread()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    public static void postDelay(Runnable r, long delay) {
        mHandler.postDelayed(r, delay);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String numeric = manager.getSimOperator();
            String operator = "";
            if (!TextUtils.isEmpty(numeric)) {
                // Prefixes are checked in order and the first match wins. A code that matches
                // none, or an empty code, leaves operator empty and so gives "UNKNOW".
                if (numeric.startsWith("46000") || numeric.startsWith("46002") || numeric.startsWith("46004")
                        || numeric.startsWith("46007") || numeric.startsWith("46008")) {
                    operator = "中国移动";
                } else if (numeric.startsWith("46001") || numeric.startsWith("46006") || numeric.startsWith("46009")) {
                    operator = "中国联通";
                } else if (numeric.startsWith("46003") || numeric.startsWith("46005") || numeric.startsWith("46011")) {
                    operator = "中国电信";
                } else if (numeric.startsWith("46015")) {
                    operator = "中国广电";
                }
            }
            return TextUtils.isEmpty(operator) ? "UNKNOW" : operator;
        } catch (Exception e) {
            WLLog.e(TAG, "getOperator：" + e);
            return "UNKNOW";
        }
    }
}
