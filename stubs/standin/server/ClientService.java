/*
 * Stand-in for the client backend (hosts user.service.example and sapi.service.example, the ZennoRioUrls
 * paths): the init config, the user's play time (free, paid, monthly card) with the first-game and daily
 * login rewards, the gift messages an operator or an event gives (give), the node list with each node's load, starting a game with a queue that
 * advances one place per poll (each poll of a queued user ends the node's oldest game), switching a queued
 * start to another node, leaving the queue, a finished game's player leaving its node (leave, as the game platform
 * reports it), and the latest app release. Every request must carry
 * the app's signature (md5 of the values sorted by key, then the app key); calls for a user need its
 * userId and token.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrevo.solid.entity._enum.Base64ModeEnum;
import com.obrevo.solid.entity._enum.EncryptModeEnum;
import com.obrevo.utils.ENCUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ClientService implements StandInServer.Service {
    private static final Gson GSON = new Gson();
    /** The node ids of the cloud game platform, and how many players a node runs before it queues. */
    private static final String[] NODES = {"n1", "n2", "n3"};
    private static final int NODE_CAPACITY = 1;
    /** node -> the users who started on it, in order: the first NODE_CAPACITY play, the others queue. */
    private static final Map<String, List<User>> lines = new HashMap<>();
    private static final int FIRST_GAME_MINUTES = 60;
    private static final int DAILY_LOGIN_MINUTES = 30;

    /** appId -> app key of the apps the backend serves (the evdavan app the client ships), for checking signatures. */
    private static final Map<String, String> appKeys = new HashMap<>(Map.of("10086", "evdavan-demo-appkey"));
    private static UpdateRelease release = new UpdateRelease();

    /** A user of the backend, made on the first signed call that names it. */
    static final class User {
        int freeMinutes;
        int paidMinutes;
        int vipDays;
        int firstGameGift = FIRST_GAME_MINUTES;
        int dailyGift;
        String lastLoginDay;
        final List<Map<String, Object>> gifts = new ArrayList<>();
    }

    static final class UpdateRelease {
        String appVersion = "1.0";
        int versionCode = 1;
        String url = "";
        String officialUrl = "https://www.zennorio.example";
        String alert = "";
        int force;
    }

    private static final Map<String, User> users = new LinkedHashMap<>();
    /** The cloud game platform's name of each user who got a game (the start's account) -> that user. */
    private static final Map<String, User> players = new HashMap<>();

    /** Publishes the newest release of the app, as the update check reads it. */
    public static synchronized void publishRelease(String appVersion, int versionCode, String url, String alert, boolean force) {
        UpdateRelease r = new UpdateRelease();
        r.appVersion = appVersion;
        r.versionCode = versionCode;
        r.url = url;
        r.alert = alert;
        r.force = force ? 1 : 0;
        release = r;
    }

    /** Sets a user's paid minutes and monthly-card days (as a purchase would). */
    public static synchronized void setPaid(String userId, int paidMinutes, int vipDays) {
        User user = users.computeIfAbsent(userId, id -> new User());
        user.paidMinutes = paidMinutes;
        user.vipDays = vipDays;
    }

    /** An operator or an event gives the user minutes as a gift message, to be received (as free time) within seven days. */
    public static synchronized void give(String userId, int minutes, String source) {
        User user = users.computeIfAbsent(userId, id -> new User());
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", "g" + (user.gifts.size() + 1));
        gift.put("productId", "gift");
        gift.put("productName", minutes + " minutes");
        gift.put("sourceSystemName", source);
        gift.put("expireTime", System.currentTimeMillis() + 7 * 86400_000L);
        gift.put("giveStatus", 0);
        user.gifts.add(0, gift);
    }

    /**
     * Spends a finished session's minutes, as the cloud game platform reports them when a session ends, for the
     * user it names by the start's account or by user id (see ClientPayService.consume).
     */
    public static synchronized void spend(String userId, int minutes) {
        User player = players.get(userId);
        ClientPayService.consume(player != null ? player : users.computeIfAbsent(userId, id -> new User()), minutes);
    }

    /** The game platform ended the session of the start's account on the node: its player leaves the node's line. */
    public static synchronized void leave(String account, String node) {
        line(node).remove(players.get(account));
    }

    /** A user on another device starts a game on the node (it plays, or queues when the node is full). */
    public static synchronized void play(String userId, String node) {
        join(users.computeIfAbsent(userId, id -> new User()), node);
    }

    /** Every game on the nodes ends and the queues empty (as at the start of a day). */
    public static synchronized void endGames() {
        lines.clear();
    }

    @Override
    public String[] hosts() {
        return new String[]{"user.service.example", "sapi.service.example"};
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        return answer(request);
    }

    private static synchronized StandInServer.Response answer(StandInServer.Request request) throws Exception {
        if (request.path.equals("/cloud/game/update")) {
            return StandInServer.Response.json(GSON.toJson(release));
        }
        Map<String, String> p = request.params();
        if (!signed(p)) {
            return reply(1001, "bad signature", null);
        }
        switch (request.path) {
            case "/cloud/game/initConfig":
                return reply(0, "ok", initConfig());
            case "/cloud/game/query/nodeList":
                return reply(0, "ok", nodeList());
            default:
                break;
        }
        String userId = p.get("userId");
        if (userId == null || userId.isEmpty() || p.get("token") == null || p.get("token").isEmpty()) {
            return reply(10004, "please log in", null);
        }
        User user = users.computeIfAbsent(userId, id -> new User());
        // the user's first call of a day is that day's login
        login(user, p.getOrDefault("t", "0"));
        switch (request.path) {
            case "/cloud/game/getUserInfo":
                return reply(0, "ok", userInfo(user));
            case "/cloud/game/query/duration/give/untreatedCount": {
                JsonObject count = new JsonObject();
                count.addProperty("count", user.gifts.stream().filter(g -> (int) g.get("giveStatus") == 0).count());
                return reply(0, "ok", count);
            }
            case "/cloud/game/start":
                return start(user, p);
            case "/cloud/game/queue/quit": {
                List<User> line = line(p.getOrDefault("node", ""));
                if (rank(user, line) <= 0) {
                    return reply(1003, "not queuing on this node", null);
                }
                line.remove(user);
                return reply(0, "ok", null);
            }
            default:
                return ClientPayService.answer(user, request.path, p);
        }
    }

    /** The first login gives the first-game reward; each day's first login gives the daily reward. */
    private static void login(User user, String seconds) {
        String day = String.valueOf(Long.parseLong(seconds) / 86400);
        if (user.lastLoginDay == null) {
            user.freeMinutes += FIRST_GAME_MINUTES;
        }
        if (!day.equals(user.lastLoginDay)) {
            user.lastLoginDay = day;
            user.dailyGift = DAILY_LOGIN_MINUTES;
            user.freeMinutes += DAILY_LOGIN_MINUTES;
        }
    }

    private static JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("vip", user.vipDays > 0 ? 1 : 0);
        info.addProperty("remainedFreeDuration", user.freeMinutes);
        info.addProperty("remainedRechargeDuration", user.paidMinutes);
        info.addProperty("remainedVipDuration", user.vipDays);
        info.addProperty("firstGameGiveDuration", user.firstGameGift);
        info.addProperty("perDayFirstLoginGiveDuration", user.dailyGift);
        // Each reward is told once.
        user.firstGameGift = 0;
        user.dailyGift = 0;
        return info;
    }

    private static JsonArray nodeList() {
        JsonArray list = new JsonArray();
        for (String node : NODES) {
            JsonObject item = new JsonObject();
            item.addProperty("node", node);
            item.addProperty("nodeStatus", status(line(node).size()));
            list.add(item);
        }
        return list;
    }

    /** 0 idle, 1 some seats taken, 2 every seat taken, 3 a queue (the levels the node list and the queue show). */
    private static int status(int count) {
        return count == 0 ? 0 : count < NODE_CAPACITY ? 1 : count == NODE_CAPACITY ? 2 : 3;
    }

    private static List<User> line(String node) {
        return lines.computeIfAbsent(node, n -> new ArrayList<>());
    }

    /** The user's place in the node's queue: 0 while playing, -1 when not on the node. */
    private static int rank(User user, List<User> line) {
        int index = line.indexOf(user);
        return index < 0 ? -1 : Math.max(0, index - NODE_CAPACITY + 1);
    }

    /** The user leaves any other node (its game or place there ends) and joins this node's line. */
    private static void join(User user, String node) {
        for (List<User> line : lines.values()) {
            line.remove(user);
        }
        line(node).add(user);
    }

    /**
     * Starts the user's game on the node, or queues the user when the node is full. A queued user's
     * poll ends the node's oldest game, so the queue moves one place; at the front it gets its
     * schedule, the cloud SDK's sdkMsg: {"auth": the AES text (the SDK's own key) of the start's
     * record id, tenant key, node, user id, device id and scheme type, joined as a=b&c=d}.
     */
    private static StandInServer.Response start(User user, Map<String, String> p) {
        String node = p.get("node");
        if (node == null || node.isEmpty()) {
            return reply(1002, "no node", null);
        }
        if (user.vipDays <= 0 && user.freeMinutes + user.paidMinutes <= 0) {
            return reply(20001, "No play time left: recharge to play", null);
        }
        List<User> line = line(node);
        if (rank(user, line) < 0) {
            join(user, node);
        } else if (rank(user, line) > 0) {
            line.remove(0);
        }
        int rank = rank(user, line);
        JsonObject info = new JsonObject();
        String account = "acc-" + Integer.toHexString(user.hashCode());
        players.put(account, user);
        info.addProperty("account", account);
        info.addProperty("vip", user.vipDays > 0 ? 1 : 0);
        if (rank > 0) {
            info.addProperty("status", user.vipDays > 0 ? 9002 : 9001);
            info.addProperty("schedule", "");
            info.addProperty("rank", rank);
            info.addProperty("queueSize", line.size() - NODE_CAPACITY);
            info.addProperty("estimate", rank * 2);
        } else {
            info.addProperty("status", 0);
            String auth = "r=rec-" + Long.toHexString(System.nanoTime()) + "&t=YOUR_APP_ID&n=" + node
                    + "&u=" + p.get("userId") + "&d=" + p.get("deviceId") + "&schemeType=arm_ks";
            JsonObject schedule = new JsonObject();
            schedule.addProperty("auth", ENCUtils.encryptByAES(auth, null, EncryptModeEnum.ONLY_AESKEY, Base64ModeEnum.DECRYPT_DATA_FROM_PAAS));
            info.addProperty("schedule", schedule.toString());
        }
        return reply(0, "ok", info);
    }

    private static JsonObject initConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("perDayFirstLoginGiveDuration", DAILY_LOGIN_MINUTES);
        config.addProperty("perDayResetTimePoint", "05:00");
        config.addProperty("appGameId", "zennorio-game");
        config.addProperty("appTenantKey", "YOUR_APP_ID");
        config.addProperty("appClientSecret", "YOUR_APP_KEY");
        config.addProperty("appAccessDomain", StandInServer.base() + "/game-platform");
        return config;
    }

    private static boolean signed(Map<String, String> p) throws Exception {
        String key = appKeys.get(p.get("appId"));
        if (key == null || p.get("sign") == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) text.append(e.getValue());
        }
        text.append(key);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(p.get("sign"));
    }

    /** The client backend's answer: code, message and, when there is one, result (ClientPayService's too). */
    static StandInServer.Response reply(int code, String message, Object result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (result != null) body.add("result", GSON.toJsonTree(result));
        return StandInServer.Response.json(GSON.toJson(body));
    }
}
