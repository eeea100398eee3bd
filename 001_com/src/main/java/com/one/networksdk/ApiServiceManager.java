/*
 * A process-wide singleton caches one built service per interface class. obtainService builds a
 * service on first use through client. client starts from default limits, lets the interface's
 * annotations override them, installs ServiceDns and, in debug mode, adds a logging interceptor.
 * init swaps the config and empties the cache, so only later obtainService calls see the new
 * settings; service objects handed out earlier keep their old clients.
 */
package com.one.networksdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.one.networksdk.annotations.CallTimeout;
import com.one.networksdk.annotations.DNSTimeout;
import com.one.networksdk.annotations.PreferIpv4;
import com.one.networksdk.annotations.Timeout;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app over OkHttp. The time limits of a service come from the
 * annotations on its interface (Timeout, CallTimeout, DNSTimeout, PreferIpv4); a service is built once.
 * Callbacks of enqueued calls run on the main thread.
 */
public final class ApiServiceManager {
    private static final String TAG = "ApiServiceManager";
    /** Connect, read and write limit, in milliseconds, of a service that names none. */
    static final int DEFAULT_TIMEOUT = 15000;

    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    /**
     * computeIfAbsent on a ConcurrentHashMap runs the builder at most once per class, even when
     * two threads ask at the same moment.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /**
     * Volatile, so a config set by init on one thread is seen by client on another. The default
     * has debug mode off.
     */
    private volatile InitConfig config = new InitConfig.Builder().build();

    private ApiServiceManager() {
    }

    public static ApiServiceManager getInstance() {
        return INSTANCE;
    }

    /** Services built before are built again with the new settings. */
    public void init(Context context, InitConfig config) {
        // The config is set before the cache is cleared, so a service built after the clear reads
        // the new config.
        this.config = config;
        services.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T obtainService(Class<T> service) {
        return (T) services.computeIfAbsent(service, type -> new Retrofit.Builder()
                // Every call of the app's services names its whole address; the base is the client backend.
                .baseUrl(System.getProperty("url.user.service.example", "https://user.service.example") + "/")
                .client(client(type))
                // Answers are handed to the main thread, as Retrofit does on Android by itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(type));
    }

    OkHttpClient client(Class<?> service) {
        // A fresh builder shares nothing, so each service gets its own client, with its own
        // connection pool and dispatcher.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        Timeout timeout = service.getAnnotation(Timeout.class);
        if (timeout != null) {
            // Missing entries keep the 15000 ms default. @Timeout({5000}), for example, sets
            // connect to 5 s and leaves read and write at 15 s; entries past the third are
            // ignored.
            int[] millis = timeout.value();
            if (millis.length > 0) builder.connectTimeout(millis[0], TimeUnit.MILLISECONDS);
            if (millis.length > 1) builder.readTimeout(millis[1], TimeUnit.MILLISECONDS);
            if (millis.length > 2) builder.writeTimeout(millis[2], TimeUnit.MILLISECONDS);
        }
        CallTimeout callTimeout = service.getAnnotation(CallTimeout.class);
        if (callTimeout != null) {
            // Without the annotation, OkHttp's whole-call limit stays at its default of none.
            builder.callTimeout(callTimeout.value(), TimeUnit.MILLISECONDS);
        }
        DNSTimeout dnsTimeout = service.getAnnotation(DNSTimeout.class);
        PreferIpv4 preferIpv4 = service.getAnnotation(PreferIpv4.class);
        // A missing DNSTimeout gives 0, which ServiceDns reads as no limit; a missing PreferIpv4
        // keeps the system's order.
        builder.dns(new ServiceDns(Dns.SYSTEM, dnsTimeout == null ? 0 : dnsTimeout.value(),
                preferIpv4 != null && preferIpv4.value()));
        if (config.isDebugMode()) {
            // Logs the method and URL before the call and the status code after it. If proceed
            // throws, the exception propagates with no second line.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Log.d(TAG, request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(TAG, response.code() + " " + request.url());
                return response;
            });
        }
        return builder.build();
    }

    /** Host look-up with a time limit (0: none), giving IPv4 addresses first when asked to. */
    static final class ServiceDns implements Dns {
        private final Dns dns;
        private final int timeoutMillis;
        private final boolean preferIpv4;

        ServiceDns(Dns dns, int timeoutMillis, boolean preferIpv4) {
            this.dns = dns;
            this.timeoutMillis = timeoutMillis;
            this.preferIpv4 = preferIpv4;
        }

        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            List<InetAddress> addresses = timeoutMillis > 0 ? lookupWithin(host) : dns.lookup(host);
            if (!preferIpv4) {
                return addresses;
            }
            // The reorder keeps the relative order within each family: [v6a, v4a, v6b, v4b]
            // becomes [v4a, v4b, v6a, v6b].
            List<InetAddress> sorted = new ArrayList<>(addresses.size());
            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) sorted.add(address);
            }
            for (InetAddress address : addresses) {
                if (!(address instanceof Inet4Address)) sorted.add(address);
            }
            return sorted;
        }

        private List<InetAddress> lookupWithin(String host) throws UnknownHostException {
            // The look-up runs on its own thread so the caller can stop waiting. The daemon flag
            // keeps a stuck look-up from holding the process open.
            FutureTask<List<InetAddress>> task = new FutureTask<>(() -> dns.lookup(host));
            Thread thread = new Thread(task, "dns " + host);
            thread.setDaemon(true);
            thread.start();
            try {
                return task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // cancel(true) interrupts the look-up thread. The caller gets
                // UnknownHostException, which OkHttp handles as a failed host look-up.
                task.cancel(true);
                throw new UnknownHostException("look-up of " + host + " took over " + timeoutMillis + " ms");
            } catch (ExecutionException e) {
                // Dns.lookup may only throw UnknownHostException. A failure keeps that type when
                // it already has it; any other cause, such as a runtime exception from the
                // resolver, is wrapped in one as its cause.
                if (e.getCause() instanceof UnknownHostException) throw (UnknownHostException) e.getCause();
                throw (UnknownHostException) new UnknownHostException(host).initCause(e.getCause());
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so code further up the stack still sees the
                // interruption.
                Thread.currentThread().interrupt();
                throw new UnknownHostException(host);
            }
        }
    }
}
