package app.transfer.download.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Limits how fast response bodies are read, in bytes a second (the limit can change while a body is read).
 * A limit of zero or less, or Long.MAX_VALUE, reads at full speed.
 */
public class SimulatedSpeedLimitInterceptor implements Interceptor {
    private volatile long speedLimit;

    /** windowMillis (-1: the default) is not needed: the limit is kept over the whole body. */
    public SimulatedSpeedLimitInterceptor(long speedLimit, long windowMillis) {
        this.speedLimit = speedLimit;
    }

    public void setSpeedLimit(long speedLimit) {
        this.speedLimit = speedLimit;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        long start = System.nanoTime();
        BufferedSource limited = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, Math.min(byteCount, 8192));
                long limit = speedLimit;
                if (n > 0 && limit > 0 && limit != Long.MAX_VALUE) {
                    read += n;
                    long due = read * 1000L / limit - (System.nanoTime() - start) / 1_000_000L;
                    if (due > 0) {
                        try {
                            Thread.sleep(due);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new IOException(e);
                        }
                    }
                }
                return n;
            }
        });
        return response.newBuilder().body(ResponseBody.create(limited, body.contentType(), body.contentLength())).build();
    }
}
