/*
 * Produces one identifier string per device and caches it in three places: the public uniqueId
 * field, the "uniqueId" key of the "obrevo_storage" store, and a fresh computation. get() checks
 * the field, then storage, and only when both are empty starts a background runnable. That
 * runnable tries MediaDrm's device-unique property first, then two Settings.System entries, then
 * an MD5 of Build fields. Each source adds its own prefix ("MediaDrm_", "utdid_", "device_" or
 * "random_"), so a stored value shows where it came from. The computed value is saved before the
 * listener is notified.
 */
package com.obrevo.storage.protocol;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.listener.GetUniqueIdListener;

import java.security.MessageDigest;
import java.util.UUID;

import app.util.text.TextLogUtils;

public class UniqueIdImpl implements UniqueIdProtocol {

    public static final String TAG = "WL_Storage[UniqueId]";

    /**
     * Written on the calling thread when loaded from storage and inside the background runnable
     * when computed; once non-empty, get() answers from it without touching storage.
     */
    public String uniqueId;

    /**
     * The store is looked up by the fixed name "obrevo_storage" on every call, and get() reads and
     * writes the same "uniqueId" key through it.
     */
    private StorageProtol getStorageProtol(Context context) {
        return WLStorageFactory.getInstance().getStorageProtocol(context, "obrevo_storage");
    }

    /**
     * 通过设备信息获取
     */
    private String getUniqueIdByDevice(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        WLLog.d(TAG, "getUniqueIdByDevices");
        String md5 = "";
        try {
            StringBuilder cpuABI = new StringBuilder();
            // Lollipop and later expose an ABI list, which is joined in order with no separator;
            // older releases only have the two legacy fields.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                final String[] supportedAbis;
                supportedAbis = Build.SUPPORTED_ABIS;
                for (String cpuType : supportedAbis) {
                    cpuABI.append(cpuType);
                }
            } else {
                cpuABI.append(Build.CPU_ABI).append(Build.CPU_ABI2);
            }

            // The fields are joined with no delimiters, so the id stays the same only while every
            // field stays the same; a system update that changes FINGERPRINT, DISPLAY or RELEASE
            // gives a new value.
            final String deviceText = Build.BOARD +
                    Build.BRAND +
                    Build.DEVICE +
                    Build.DISPLAY +
                    Build.HOST +
                    Build.ID +
                    Build.BOOTLOADER +
                    Build.MANUFACTURER +
                    Build.FINGERPRINT +
                    cpuABI +
                    Build.MODEL +
                    Build.PRODUCT +
                    Build.TAGS +
                    Build.TYPE +
                    Build.USER +
                    sdkVersion +
                    Build.VERSION.RELEASE;

            final byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(deviceText.getBytes());

            // A 16-byte MD5 digest in NO_WRAP Base64 is 24 characters, so the result is "device_"
            // followed by 24 characters.
            md5 = Base64.encodeToString(digest, Base64.NO_WRAP);
            md5 = "device_" + md5;
        } catch (Exception e) {
            e.printStackTrace();
            // A random UUID differs on every computation; it stays stable only because get()
            // persists whatever this returns.
            md5 = "random_" + UUID.randomUUID().toString();
        }

        return md5;
    }


    /**
     * 通过系统设置中的utdid获取标识
     *
     * @throws IllegalStateException 通过上面的方法获取失败会抛出IllegalStateException
     */
    private String getUniqueIdByUtdId(Context context) {
        WLLog.d(TAG, "getUniqueIdByUtdId");
        // The second key is tried only when the first is missing or empty.
        String utdid = Settings.System.getString(context.getContentResolver(), "mqBRboGZkQPcAkyk");
        if (TextUtils.isEmpty(utdid)) {
            WLLog.w(TAG, "getUniqueIdByUtdId by [mqBRboGZkQPcAkyk] fail");
            utdid = Settings.System.getString(context.getContentResolver(), "dxCRMxhQkdGePGnp");
            if (TextUtils.isEmpty(utdid)) {
                WLLog.w(TAG, "getUniqueIdByUtdId by [dxCRMxhQkdGePGnp] fail");
                // The exception is the signal that getUniqueIdByOthers catches to fall back to the
                // Build-field hash.
                throw new IllegalStateException("getUniqueIdByUtdId fail will do getUniqueIdByDevices()!!!");
            }
        }
        return TextLogUtils.concat("utdid_", utdid);
    }


    /**
     * 通过其他方式获取唯一标识
     */
    private String getUniqueIdByOthers(Context context) {
        // Never fails for missing settings: the UtdId path's exception is caught and replaced by
        // the device hash, which itself falls back to a random value.
        String uniqueIdByOthers = null;
        try {
            uniqueIdByOthers = getUniqueIdByUtdId(context);
        } catch (Exception e) {
            e.printStackTrace();
            uniqueIdByOthers = getUniqueIdByDevice(context);
        }
        return uniqueIdByOthers;
    }


    /**
     * The MediaDrm constructor throws UnsupportedSchemeException when the scheme is unavailable,
     * and reading the property can throw too; get() catches both and moves to getUniqueIdByOthers.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private String getUniqueIdByMediaDrm() throws UnsupportedSchemeException {
        WLLog.d(TAG, "getUniqueIdByMediaDrm");
        // Widevine DRM 的 UUID
        UUID uuid = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");
        MediaDrm mediaDrm = new MediaDrm(uuid);
        String deviceAndroidID;
        try {
            deviceAndroidID = Base64.encodeToString(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID), Base64.NO_WRAP);
        } finally {
            // close() exists only from API 28, so older releases use release(); the finally block
            // frees the DRM object even when reading the property throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mediaDrm.close();
            } else {
                mediaDrm.release();
            }
        }

        return TextLogUtils.concat("MediaDrm_", deviceAndroidID);
    }


    @Override
    public void get(final Context context, final GetUniqueIdListener listener) {
        // Cached paths call the listener directly on the calling thread; the computed path calls
        // it from inside the runnable given to WLCGAsyncTask.
        if (!TextUtils.isEmpty(uniqueId)) {
            listener.getSuccess(uniqueId);
            return;
        }
        // The "" default sends a missing key into the computation path below.
        uniqueId = getStorageProtol(context).getString("uniqueId", "");
        if (!TextUtils.isEmpty(uniqueId)) {
            listener.getSuccess(uniqueId);
            return;
        }

        WLCGAsyncTask.run(new Runnable() {
            @Override
            public void run() {
                WLLog.d(TAG, "start get uniqueId");
                // Below API 18 MediaDrm is skipped entirely.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    uniqueId = getUniqueIdByOthers(context);
                } else {
                    try {
                        uniqueId = getUniqueIdByMediaDrm();
                    } catch (Exception e) {
                        WLLog.e(TAG, "getUniqueIdByMediaDrm fail will getUniqueIdByOthers()!!!");
                        e.printStackTrace();
                        uniqueId = getUniqueIdByOthers(context);
                    }
                }
                WLLog.d(TAG, TextLogUtils.builderOf("uniqueId=")
                        .append(uniqueId)
                        .toString());
                // Saving before notifying means a listener that calls get() again finds the value
                // in both the field and storage.
                getStorageProtol(context).save("uniqueId", uniqueId);
                listener.getSuccess(uniqueId);
            }
        }, 101);

    }
}
