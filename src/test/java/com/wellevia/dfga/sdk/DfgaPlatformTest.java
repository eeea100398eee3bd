/*
 * Tests DfgaPlatform under Robolectric. An uploaded event is checked by polling the server's event
 * list for this device's UUID. The device info must name the active network, or "none" when there
 * is no network. A final test covers DfgaConfig builder defaults and the rule that the database
 * size is taken only in debug mode.
 */
package com.wellevia.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaConfig;
import com.wellevia.framework.base.device.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void eventReachesTheServer() throws Exception {
        String base = StandInServer.start();
        // Sends event type 1 with key home_show and a hint map of from=test.
        DfgaPlatform.getInstance().uploadEvent(context, 1, "home_show", Map.of("from", "test"));
        String uuid = DeviceUtils.getDeviceUUID(context);
        JsonArray events = new JsonArray();
        // The upload does not finish before this call returns, so the loop polls every 20 ms for
        // up to about 4 s. The list is filtered by the UUID from DeviceUtils, so the event must
        // carry that same id.
        for (int i = 0; i < 200 && events.size() == 0; i++) {
            Thread.sleep(20);
            String body = new OkHttpClient().newCall(new Request.Builder()
                    .url(base + "/log.service.example/dfga/events?uuid=" + uuid).build()).execute().body().string();
            events = JsonParser.parseString(body).getAsJsonArray();
        }
        assertEquals(1, events.size());
        JsonObject event = events.get(0).getAsJsonObject();
        assertEquals("home_show", event.get("key").getAsString());
        assertEquals(1, event.get("type").getAsInt());
        assertEquals("test", event.getAsJsonObject("hint").get("from").getAsString());
        // No config is set here, so the default access type, MAIN_LAND, must be sent.
        assertEquals("MAIN_LAND", event.get("accessType").getAsString());
    }

    @Test
    public void deviceInfoNamesTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String connected = DfgaPlatform.getInstance().getDeviceInfo(context).get("net");
        // Either network name is accepted for Robolectric's default active network.
        assertTrue(connected, connected.equals("wifi") || connected.equals("mobile"));
        // With no active network info, the platform reports "none".
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", DfgaPlatform.getInstance().getDeviceInfo(context).get("net"));
    }

    @Test
    public void configBuilderDefaultsAndDebugOnlyDbSize() {
        DfgaConfig defaults = new DfgaConfig.Builder().setDbSize(1024).build();
        assertEquals(AccessType.MAIN_LAND, defaults.accessType);
        // Without debug mode, setDbSize(1024) is ignored and the size stays 20 MiB, which is
        // 20971520 bytes.
        assertEquals(20 * 1024 * 1024, defaults.dbSize);
        assertNull(defaults.logDomain);
        assertEquals(1024, new DfgaConfig.Builder().setDebugMode(true).setDbSize(1024).build().dbSize);
    }
}
