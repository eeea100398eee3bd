/*
 * Holds independent static helpers for the module: checks for null and empty values, parsing and
 * conversion of strings, lookup of system properties and stack traces, and classification of input
 * types and URLs. Most of them report failure through their return value (null, false or a fixed
 * message) and do not throw.
 */
package com.obrevo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Nullable;

import com.obrevo.utils.log.WLLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WLCGCommonUtils {

    /**
     * Returns true when the object is null and logs the message with " is null" added.
     */
    public static boolean checkObjectIsNull(Object object, String message) {
        if (object == null) {
            WLLog.e(WLCGTAGUtils.INSTANCE.buildLogTAG("checkObjectIsNull"), message + " is null");
            return true;
        }
        return false;
    }

    /**
     * 将data解析为 map
     */
    public static Map<String, String> getDataToMap(String data) {
        // split drops trailing empty parts, so null comes back only for input made entirely of
        // '&', such as "&&"; "" gives a one-entry map of "" to null.
        String[] dataArr = data.split("&");
        if (dataArr.length == 0) {
            return null;
        }

        Map<String, String> dataMap = new HashMap<>();
        for (String str : dataArr) {
            // The limit of 2 keeps later '=' inside the value: "a=1&b=x=y&c" gives a=1, b=x=y and
            // c mapped to null.
            String[] strArr = str.split("=", 2);
            if (strArr.length == 2) {
                dataMap.put(strArr[0], strArr[1]);
            } else {
                dataMap.put(strArr[0], null);
            }
        }
        return dataMap;
    }

    //获取SystemProperties
    public static String getProperty(String key) {
        String value = null;
        try {
            // SystemProperties is reached by reflection; any failure, or a missing key with the
            // null default, gives null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, null));
        } catch (Exception e) {
        }
        return value;
    }

    public static String getStackFromException(Throwable throwable) {
        if (throwable == null) {
            return "exception is null";
        }
        String str = "";
        StringWriter sw = new StringWriter();
        try {
            // Closing the PrintWriter also closes the StringWriter, and the string is read before
            // that close.
            try (PrintWriter pw = new PrintWriter(sw)) {
                throwable.printStackTrace(pw);
                str = sw.toString();
            }
        } catch (Exception e2) {
            return "getStackFromException has exception";
        } finally {
            WLCGFileUtils.closeIo(sw);
        }
        return str;
    }

    public static boolean isAnyPasswordInputType(int inputType) {
        return isPasswordInputType(inputType)
                || isVisiblePasswordInputType(inputType);
    }

    public static boolean isEmpty(@Nullable List collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 判断是否为网络资源
     */
    public static boolean isNetUrl(String url) {
        if (url != null) {
            String tmpUrl = url.toLowerCase();
            if (tmpUrl.startsWith("http") || tmpUrl.startsWith("rtsp") || tmpUrl.startsWith("mms")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把Base64字符串转为Bitmap
     */
    public static Bitmap stringToBitmap(String bitmapString) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(bitmapString, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable asks for a bitmap that can be changed after decoding; invalid Base64
            // throws and is caught here, giving null.
            options.inMutable = true;
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length, options);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String toJSONString(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            return WLCGGsonUtils.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Serialization failure returns the class's simple name plus " toJSONString fail" instead
        // of throwing.
        return obj.getClass()
                .getSimpleName() + " toJSONString fail";
    }

    public static boolean isEmpty(@Nullable Map collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isPasswordInputType(int inputType) {
        // Masking keeps only class and variation bits, so flags such as
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS do not stop a password field from matching.
        final int variation = inputType
                & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION);
        return variation == (EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (EditorInfo.TYPE_CLASS_NUMBER
                | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public static boolean isVisiblePasswordInputType(int inputType) {
        final int variation = inputType
                & (EditorInfo.TYPE_MASK_CLASS | EditorInfo.TYPE_MASK_VARIATION);
        return variation == (EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

}
