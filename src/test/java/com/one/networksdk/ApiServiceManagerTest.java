/*
 * Tests how ApiServiceManager builds Retrofit services and configures their OkHttpClient from
 * annotations on the service interface: CallTimeout, DNSTimeout, PreferIpv4 and Timeout. A GET and
 * a form POST run against the server from StandInServer.start(), and enqueued callbacks must land
 * on the main looper. Missing timeouts must fall back to defaults, and read and call timeouts must
 * end requests to a socket that never answers. ServiceDns must order addresses and give up on a
 * slow resolver. The manager is a singleton, so tests that skip init use whatever state it already
 * holds.
 */
package com.one.networksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.one.networksdk.annotations.CallTimeout;
import com.one.networksdk.annotations.DNSTimeout;
import com.one.networksdk.annotations.PreferIpv4;
import com.one.networksdk.annotations.Timeout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceManagerTest {

    /** Annotated as the client's ApiService is. */
    @CallTimeout(50000)
    @DNSTimeout(10000)
    @PreferIpv4(true)
    @Timeout({20000, 20000, 20000})
    interface Service {
        // Because @Url takes the full address on each call, one interface can reach any path under
        // the server base.
        @GET
        Call<JsonObject> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<JsonObject> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    interface Plain {
        @GET
        Call<JsonObject> get(@Url String url);
    }

    /**
     * The Timeout values are read in the order connect, then read, then write; with only two
     * given, write keeps DEFAULT_TIMEOUT.
     */
    @Timeout({1000, 200})
    interface SlowRead {
        @GET
        Call<JsonObject> get(@Url String url);
    }

    /**
     * Only a call timeout of 300 ms is set here; connect and read keep their defaults.
     */
    @CallTimeout(300)
    interface SlowCall {
        @GET
        Call<JsonObject> get(@Url String url);
    }

    @Test
    public void serviceMakesAGetAndAFormPostWithItsTimeouts() throws Exception {
        // The base is the server root followed by the host segment /activity.service.example.
        String base = StandInServer.start() + "/activity.service.example";
        ApiServiceManager manager = ApiServiceManager.getInstance();
        manager.init(ApplicationProvider.getApplicationContext(), new InitConfig.Builder().setDebugMode(true).build());
        Service service = manager.obtainService(Service.class);

        Call<JsonObject> get = service.get(base + "/api/activity/listByTypes", Map.of("appId", "5", "types", "1"));
        // The CallTimeout value of 50000 ms shows up on each Call as its timeout in nanoseconds.
        assertEquals(TimeUnit.MILLISECONDS.toNanos(50000), get.timeout().timeoutNanos());
        Response<JsonObject> list = get.execute();
        assertEquals(2, list.body().getAsJsonArray("data").size());

        Map<String, String> form = new HashMap<>();
        form.put("appId", "5");
        form.put("uid", "net-user");
        form.put("actId", "5_a3");
        JsonObject received = service.post(base + "/api/awards/receive", form).execute().body();
        // The body text is the failure message, so a non-zero code shows what the server sent.
        assertEquals(received.toString(), 0, received.get("code").getAsInt());
        assertTrue(received.getAsJsonObject("data").get("received").getAsBoolean());

        // client(Service.class) returns the client built for that interface; its three Timeout
        // values of 20000 become connect, read and write.
        OkHttpClient client = manager.client(Service.class);
        assertEquals(20000, client.connectTimeoutMillis());
        assertEquals(20000, client.readTimeoutMillis());
        assertEquals(20000, client.writeTimeoutMillis());
        assertTrue(client.dns() instanceof ApiServiceManager.ServiceDns);
    }

    @Test
    public void enqueuedAnswersArriveOnTheMainThread() throws Exception {
        String base = StandInServer.start() + "/activity.service.example";
        AtomicReference<Thread> thread = new AtomicReference<>();
        // No init is called here, so the call relies on the singleton's existing setup.
        ApiServiceManager.getInstance().obtainService(Plain.class).get(base + "/api/activity/list").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                thread.set(Thread.currentThread());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                thread.set(Thread.currentThread());
            }
        });
        // Robolectric runs main-looper posts only when it is idled, so the loop idles every 10 ms
        // for up to about 5 s; either callback records its thread.
        for (int i = 0; i < 500 && thread.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void missingTimeoutsKeepTheDefaults() {
        OkHttpClient plain = ApiServiceManager.getInstance().client(Plain.class);
        assertEquals(ApiServiceManager.DEFAULT_TIMEOUT, plain.connectTimeoutMillis());
        // A call timeout of 0 means OkHttp applies no call timeout.
        assertEquals(0, plain.callTimeoutMillis());
        OkHttpClient partial = ApiServiceManager.getInstance().client(SlowRead.class);
        assertEquals(1000, partial.connectTimeoutMillis());
        assertEquals(200, partial.readTimeoutMillis());
        assertEquals(ApiServiceManager.DEFAULT_TIMEOUT, partial.writeTimeoutMillis());
    }

    @Test
    public void readAndCallTimeoutsCutASilentServerOff() throws Exception {
        // ServerSocket(0) binds a free port and never answers, so only a read or call timeout can
        // end each request.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            ApiServiceManager manager = ApiServiceManager.getInstance();
            for (Call<JsonObject> call : new Call[]{manager.obtainService(SlowRead.class).get(url),
                    manager.obtainService(SlowCall.class).get(url)}) {
                long start = System.nanoTime();
                try {
                    // A read timeout throws SocketTimeoutException and a call timeout throws
                    // InterruptedIOException; catching the common type covers both.
                    call.execute();
                    fail("answered");
                } catch (InterruptedIOException e) {
                    assertTrue(e.toString(), TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 5000);
                }
            }
        }
    }

    @Test
    public void dnsGivesIpv4FirstAndGivesUpAfterItsLimit() throws Exception {
        InetAddress v6 = InetAddress.getByName("::1");
        InetAddress v4 = InetAddress.getByName("127.0.0.1");
        Dns both = host -> Arrays.asList(v6, v4);
        // With the flag true the IPv4 address moves ahead of the IPv6 one, and with false the
        // resolver's order is kept; a second argument of 0 still lets the lookup complete.
        assertEquals(Arrays.asList(v4, v6), new ApiServiceManager.ServiceDns(both, 0, true).lookup("h"));
        assertEquals(Arrays.asList(v6, v4), new ApiServiceManager.ServiceDns(both, 0, false).lookup("h"));

        // The resolver sleeps 5 s and restores the interrupt flag if woken early, so the 100 ms
        // limit must throw UnknownHostException within 2 s.
        Dns slow = host -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return both.lookup(host);
        };
        long start = System.nanoTime();
        try {
            new ApiServiceManager.ServiceDns(slow, 100, true).lookup("h");
            fail("looked up");
        } catch (UnknownHostException e) {
            assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 2000);
        }
    }

    @Test
    public void initBuildsServicesAgain() {
        ApiServiceManager manager = ApiServiceManager.getInstance();
        Plain first = manager.obtainService(Plain.class);
        // obtainService caches one instance per interface, and init drops the cache so the next
        // request builds a new one.
        assertSame(first, manager.obtainService(Plain.class));
        manager.init(ApplicationProvider.getApplicationContext(), new InitConfig.Builder().build());
        assertNotSame(first, manager.obtainService(Plain.class));
    }
}
