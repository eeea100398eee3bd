/*
 * Stand-in for the crash SDK's server (crash-switch.example): the switch word an app id gets
 * (bit 1 logging, 2 Java/native/SIGQUIT handlers, 4 ANR watchdog) and the trace of each crash.
 */
package standin.server;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashSwitchService implements StandInServer.Service {
    /** Switch word of a known app: logging and the crash handlers; the ANR watchdog stays off. */
    private static final int SWITCH = 1 | 2;
    public final CopyOnWriteArrayList<String> traces = new CopyOnWriteArrayList<>();

    @Override
    public String[] hosts() {
        return new String[]{"crash-switch.example"};
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> p = request.params();
        String appId = p.get("appId");
        if (appId == null || appId.isEmpty() || p.get("appKey") == null || p.get("appKey").isEmpty()) {
            return StandInServer.Response.json("{\"code\":1}");
        }
        switch (request.path) {
            case "/crashsdk/switch":
                return StandInServer.Response.json("{\"code\":0,\"data\":{\"status\":true,\"msw\":" + SWITCH + "}}");
            case "/crashsdk/trace":
                traces.add(appId + ":" + p.get("type"));
                return StandInServer.Response.json("{\"code\":0}");
            default:
                return StandInServer.Response.notFound();
        }
    }
}
