/*
 * Stand-in for the cloud game platform server that the game plugin talks to (the base URL the app hands
 * WLCGConfig.init): the node list, the best node for a user, and starting, keeping alive and ending game sessions.
 * A session runs on the node its schedule names (the sdkMsg's auth, "n"; the least loaded node when it names none).
 * A node's status is its count of running sessions; a user has at most one session. A session that ends (exit, or
 * a new start of its user) has its minutes, each begun minute counted, spent on the client backend (ClientService.spend);
 * an exited session's player also leaves its node there (ClientService.leave: its seat is free again).
 */
package standin.server;

import com.google.gson.JsonParser;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.ENCUtils;
import com.obrevo.utils.WLCGCommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class GamePlatformService implements StandInServer.Service {
    private static final String[][] NODES = {{"n1", "East", "bgp"}, {"n2", "North", "telecom"}, {"n3", "South", "unicom"}};
    /** session id -> {userId, nodeId, start time in ms}. */
    private static final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSession = new AtomicInteger(1);

    @Override
    public String[] hosts() {
        return new String[]{"game-platform"};
    }

    private static int load(String nodeId) {
        int count = 0;
        for (String[] session : sessions.values()) {
            count += session[1].equals(nodeId) ? 1 : 0;
        }
        return count;
    }

    /** The session ends: the client backend spends its minutes for the user who started it. */
    private static void end(String[] session) {
        long played = System.currentTimeMillis() - Long.parseLong(session[2]);
        ClientService.spend(session[0], (int) Math.max(1, (played + 59_999) / 60_000));
    }

    private static String node(String[] node, String area) {
        return "{\"nodeId\":\"" + node[0] + "\",\"lineId\":\"" + area + "\",\"nodeName\":\"" + node[1]
                + "\",\"nodeAlias\":\"" + node[1] + "\",\"type\":\"1\",\"provide\":\"" + node[2]
                + "\",\"nodeStatus\":" + load(node[0]) + ",\"pingResult\":\"\"}";
    }

    private static String[] leastLoaded() {
        String[] best = NODES[0];
        for (String[] node : NODES) {
            best = load(node[0]) < load(best[0]) ? node : best;
        }
        return best;
    }

    /** The node the start's schedule names, as the cloud SDK reads it; the least loaded one when it names none. */
    private static String scheduledNode(String sdkMsg) {
        try {
            String auth = JsonParser.parseString(sdkMsg).getAsJsonObject().get("auth").getAsString();
            return WLCGCommonUtils.getDataToMap(ENCUtils.decryptByAES(auth, null, EncryptModeEnum.ONLY_AESKEY,
                    Base64ModeEnum.DECRYPT_DATA_FROM_PAAS)).getOrDefault("n", leastLoaded()[0]);
        } catch (Exception e) {
            return leastLoaded()[0];
        }
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> params = request.params();
        String area = params.getOrDefault("area", "");
        switch (request.path) {
            case "/node/list": {
                StringBuilder json = new StringBuilder("{\"nodeResult\":[");
                for (int i = 0; i < NODES.length; i++) {
                    json.append(i == 0 ? "" : ",").append(node(NODES[i], area));
                }
                return StandInServer.Response.json(json.append("]}").toString());
            }
            case "/node/best":
                return StandInServer.Response.json(node(leastLoaded(), area));
            case "/game/start": {
                String userId = params.get("userId");
                if (userId == null || userId.isEmpty() || params.getOrDefault("sdkMsg", "").isEmpty()) {
                    return new StandInServer.Response(400, "text/plain", "userId and sdkMsg required".getBytes());
                }
                sessions.forEach((key, session) -> {
                    if (session[0].equals(userId) && sessions.remove(key, session)) {
                        end(session);
                    }
                });
                String id = "s" + nextSession.getAndIncrement();
                sessions.put(id, new String[]{userId, scheduledNode(params.get("sdkMsg")), String.valueOf(System.currentTimeMillis())});
                return new StandInServer.Response(200, "text/plain", id.getBytes());
            }
            case "/game/keepalive":
                return sessions.containsKey(params.get("session")) ? StandInServer.Response.json("{\"code\":0}")
                        : new StandInServer.Response(410, "text/plain", "no such session".getBytes());
            case "/game/exit": {
                String[] session = sessions.remove(params.get("session"));
                if (session == null) {
                    return new StandInServer.Response(410, "text/plain", "no such session".getBytes());
                }
                ClientService.leave(session[0], session[1]);
                end(session);
                return StandInServer.Response.json("{\"code\":0}");
            }
            default:
                return StandInServer.Response.notFound();
        }
    }
}
