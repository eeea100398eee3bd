/*
 * Static helpers for the storage code: MD5 hashing of text and files, AES encrypt and decrypt
 * wrappers, a timestamped request signature, a main-thread handler for running and scheduling
 * runnables, and a lookup of the SIM carrier name. Most helpers catch exceptions, print the stack
 * trace and return an empty string, null or a fixed fallback instead of throwing, so callers must
 * check what they get back.
 */
package com.eldanex.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import sdk.common.crypto.Md5Utils;
import sdk.core.util.cipher.AesCrypt;

public class StorageUtils {

    public static final String TAG = "WL_Storage";
    /**
     * For example, buildLogTAG("Net") gives "WL_Storage[Net]".
     */
    public static final String buildLogTAG(String tag){
        return TAG + "["+ tag +"]";
    }

    public static String md5(String text) {
        return Md5Utils.md5(text);
    }

    public static String md5(String text, String salt) {
        return Md5Utils.md5WithSalt(text, salt);
    }

    /**
     * Hashes the file in 8 KB chunks so a large file is never loaded whole. Any failure, including
     * a null or missing file, yields an empty string, and the finally block closes the stream in
     * every case.
     */
    public static String getFileMD5(File file) {
        InputStream fis = null;
        String md5Str = "";
        try {
            byte[] buffer = new byte[8192];
            int length;
            MessageDigest digester = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            while ((length = fis.read(buffer)) != -1) {
                digester.update(buffer, 0, length);
            }
            md5Str = Md5Utils.toHexString(digester.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
            md5Str = "";
        } finally {
            closeIO(fis);
        }
        return md5Str;
    }

    public static String getMD5FromString(String str){
        if(TextUtils.isEmpty(str)){
            Log.e(TAG,"gen md5 error:str is empty!!!");
            return "";
        }

        try{
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text hashes differently if
            // that charset differs.
            byte[] messageDigestBytes = messageDigest.digest(str.getBytes());
            return Md5Utils.toHexString(messageDigestBytes);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void closeIO(Closeable closeable){
        if(closeable != null){
            try {
                closeable.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A single handler bound to the main looper is shared by runOnMainThread, postDelay and
     * removeRunnable. removeRunnable therefore cancels only runnables queued through this handler.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    public static void runOnMainThread(Runnable r){
        // On the main thread the runnable runs synchronously before this call returns; on any
        // other thread it is queued and runs later.
        if (isMainThread()){
            r.run();
        }else{
            mHandler.post(r);
        }
    }

    /**
     * Always queues, even when called from the main thread; the delay is in milliseconds.
     */
    public static void postDelay(Runnable r,long delay){
        mHandler.postDelayed(r,delay);
    }

    public static void removeRunnable(Runnable r){
        mHandler.removeCallbacks(r);
    }

     public static boolean isMainThread() {
         return Looper.getMainLooper() == Looper.myLooper();
     }

    //AES解密
    public static String decodeByAes(String value, String key) {
        try {
            return AesCrypt.decrypt(value, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //AES解密
    public static String decodeByAesWithMd5Key(String value, String key) {
        try {
            String md5Key;
            // A non-empty key is replaced by its salted MD5 hash before decrypting. A null or
            // empty key falls back to the salt literal itself. Any exception gives null.
            if (!TextUtils.isEmpty(key)) {
                md5Key = Md5Utils.md5WithSalt(key, "AES_KEY_16_BYTES");
            } else {
                md5Key = "AES_KEY_16_BYTES";
            }
            return AesCrypt.decrypt(value, md5Key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //AES加密
    public static String encodeByAes(String value, String key) {
        try {
            return AesCrypt.encrypt(value, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名
     * @return String sign
     */
    public static String signRequest(String string){
        // The input, a millisecond timestamp and the access key are encrypted together. The access
        // key and KEY are then appended and the whole is digested. Finally the same timestamp is
        // appended in plain form, so the result ends with the timestamp digits that went into the
        // hash.
        String timeStampStr = String.valueOf(System.currentTimeMillis());
        String bxSign = null;
        final String ACCESS_KEY = "YOUR_ACCESS_KEY";
        final String KEY = "\u793a\u4f8b\u516c\u53f8";
        try {
            String temp = string + timeStampStr + ACCESS_KEY;
            bxSign = AesCrypt.encrypt(temp, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bxSign = bxSign + ACCESS_KEY + KEY;
        bxSign = Md5Utils.digest(bxSign);
        bxSign = bxSign + timeStampStr;
        return bxSign;
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iNumeric = iPhoneManager.getSimOperator();
            Log.d(TAG, "getOperator: "+iNumeric);
            String operator = "";
            // Matches on the leading MCC+MNC digits that getSimOperator returns; for example,
            // "46001" falls in the second group. Unmatched codes, empty codes and failed lookups
            // all return "UNKNOW".
            if (!TextUtils.isEmpty(iNumeric)) {
                if (iNumeric.startsWith("46000")
                        || iNumeric.startsWith("46002")
                        || iNumeric.startsWith("46004")
                        || iNumeric.startsWith("46007")
                        || iNumeric.startsWith("46008")) {
                    //中国移动
                    operator = "中国移动";
                } else if (iNumeric.startsWith("46001")
                        || iNumeric.startsWith("46006")
                        || iNumeric.startsWith("46009")) {
                    //中国联通
                    operator = "中国联通";
                } else if (iNumeric.startsWith("46003")
                        || iNumeric.startsWith("46005")
                        || iNumeric.startsWith("46011")) {
                    //中国电信
                    operator = "中国电信";
                } else if (iNumeric.startsWith("46015")) {
                    //中国广电
                    operator = "中国广电";
                }
            }
            return TextUtils.isEmpty(operator) ? "UNKNOW" : operator;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getOperator：" + e);
            return "UNKNOW";
        }
    }

}
