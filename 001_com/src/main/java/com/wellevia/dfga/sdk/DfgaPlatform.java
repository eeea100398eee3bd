/*
 * Holds one shared instance that gathers device facts and sends analytics events. uploadEvent
 * builds a map from the config's app, channel and access fields, the event type, key and hint, the
 * current time and getDeviceInfo's output. It then POSTs that map as JSON to the log base plus
 * "/dfga/event" and returns without waiting. getDeviceInfo asks network for the connection kind
 * and DeviceUtils for the two device ids.
 */
package com.wellevia.dfga.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.tortatix.dfga.sdk.DfgaConfig;
import com.wellevia.framework.base.device.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Analytics: device facts, and events POSTed as JSON to the log server named by its DfgaConfig. */
public class DfgaPlatform {
    private static final String TAG = "DfgaPlatform";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Created eagerly when the class loads, so getInstance never returns null and never races.
     */
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    /**
     * Built with no builder setters, so every config value used below is the builder's own
     * default.
     */
    private final DfgaConfig config = new DfgaConfig.Builder().build();
    /**
     * One client serves every upload, so OkHttp can reuse its connections and threads across
     * events.
     */
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();

    private DfgaPlatform() {
    }

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    /** Key "net": wifi, mobile, none, or the name of another network type. */
    public HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<>();
        info.put("net", network(context));
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        info.put("uuid", DeviceUtils.getDeviceUUID(context));
        // May be "" when the device's id service gives no OAID; the key is still present.
        info.put("oaid", DeviceUtils.getMiitOAID(context));
        info.put("package", context.getPackageName());
        try {
            info.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package still yields a "version" key, with an empty value.
            info.put("version", "");
        }
        return info;
    }

    /** Sends the event in the background; a failed send is logged and dropped. */
    public void uploadEvent(Context context, int eventType, String eventKey, Map<String, String> hint) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("appId", config.appId);
        event.put("channelId", config.channelId);
        event.put("accessType", String.valueOf(config.accessType));
        event.put("type", eventType);
        event.put("key", eventKey);
        event.put("hint", hint);
        event.put("time", System.currentTimeMillis());
        event.put("device", getDeviceInfo(context));
        // The log domain from config wins; otherwise the system property is used, then the
        // built-in default. "/dfga/event" is appended as is, so a base ending in "/" produces a
        // double slash.
        String base = config.logDomain != null ? config.logDomain
                : System.getProperty("url.log.service.example", "https://log.service.example");
        Request request = new Request.Builder().url(base + "/dfga/event")
                .post(RequestBody.create(gson.toJson(event), JSON)).build();
        // enqueue returns at once and runs the callbacks on OkHttp's worker threads. Code added to
        // them must not touch UI objects directly.
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "uploadEvent " + eventKey + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Logs only in debug mode or on a non-2xx status. A 2xx reply outside debug mode
                // passes silently.
                if (config.debugMode || !response.isSuccessful()) {
                    Log.d(TAG, "uploadEvent " + eventKey + ": " + response.code());
                }
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }

    /**
     * Returns "none" when there is no active network or it is not connected. For types other than
     * wifi and mobile it returns the lowercased type name, e.g. "ETHERNET" becomes "ethernet".
     * Locale.ROOT keeps that result independent of the device language.
     */
    private static String network(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return "none";
        }
        if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return active.getTypeName().toLowerCase(Locale.ROOT);
    }
}
