/*
 * Stand-in for the cloud SDK's report servers (collect.example, producer-collect.example, report.example): keeps
 * every report posted to it, by host and path, and answers as the collector does ({"code":"200"}).
 */
package standin.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportService implements StandInServer.Service {
    private static final Map<String, List<String>> reports = new ConcurrentHashMap<>();

    @Override
    public String[] hosts() {
        return new String[]{"collect.example", "producer-collect.example", "report.example"};
    }

    /** The bodies posted to host + path, oldest first. */
    public static List<String> received(String hostAndPath) {
        return reports.computeIfAbsent(hostAndPath, k -> new CopyOnWriteArrayList<>());
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        if (!"POST".equals(request.method) || !request.path.startsWith("/collect/")) {
            return StandInServer.Response.notFound();
        }
        received(request.host + request.path).add(request.bodyText());
        return StandInServer.Response.json("{\"code\":\"200\",\"msg\":\"ok\"}");
    }
}
