package aplugin.core.http;

import java.io.InputStream;

public class HttpResponse {
    public final InputStream stream;
    /** Body length in bytes, -1 when unknown. */
    public final int length;

    public HttpResponse(InputStream stream, int length) {
        this.stream = stream;
        this.length = length;
    }
}
