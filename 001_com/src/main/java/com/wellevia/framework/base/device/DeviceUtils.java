package com.wellevia.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.supplier.impl.IdSupplierImpl;

import java.util.UUID;

/** Ids of this device: the app's own device UUID, and the OAID of the device's id service. */
public final class DeviceUtils {
    private static final String PREFS = "wellevia_device";
    private static final String KEY_UUID = "device_uuid";

    private DeviceUtils() {
    }

    /** Made once, then kept: every later call gives the same id. */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** The OAID, or "" where the device's id service gives none. */
    public static String getMiitOAID(Context context) {
        InnerIdSupplier supplier = new IdSupplierImpl(context.getApplicationContext());
        try {
            String oaid = supplier.isSupported() ? supplier.getOAID() : null;
            return oaid == null ? "" : oaid;
        } catch (UnsatisfiedLinkError e) {
            // The id service's native library is not on this device.
            return "";
        }
    }
}
