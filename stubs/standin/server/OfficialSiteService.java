/*
 * Stand-in for the product's official site (www.zennorio.example), where the client's update and download
 * buttons lead: GET /download/<name> serves that package, honouring a "bytes=N-" range as a resumed
 * download asks (206, or 416 past the end). Each package's bytes are computed from its path.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class OfficialSiteService implements StandInServer.Service {

    @Override
    public String[] hosts() {
        return new String[]{"www.zennorio.example"};
    }

    /** The package at that path: 100 KiB drawn from the path's bytes. */
    public static byte[] packageBytes(String path) {
        byte[] seed = path.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[100 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return bytes;
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        if (!"GET".equals(request.method) || !request.path.startsWith("/download/")) {
            return null;
        }
        byte[] all = packageBytes(request.path);
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return StandInServer.Response.bytes(all);
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= all.length) {
            return new StandInServer.Response(416, "text/plain", new byte[0]);
        }
        return new StandInServer.Response(from == 0 ? 200 : 206, "application/octet-stream",
                Arrays.copyOfRange(all, from, all.length));
    }
}
