/*
 * Stand-in for the evdavan account server's social side (host "account.example": chat sessions and
 * messages, system notices, login devices, binding and unbinding, other users' cards). Paths it does
 * not know go on to the account service registered before it for the same host, which also checks the
 * user's token for it (and for the forum's stand-in). Answers come from the request and what was stored:
 * messages sent, notices published, devices seen.
 */
package standin.server;

import static standin.server.EvdavanAccountService.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EvdavanSocialService implements StandInServer.Service {

    /** A chat between users; its id is the "lid" of its messages. */
    static final class Chat {
        long sessionId;
        List<Long> members = new ArrayList<>();
        List<Map<String, Object>> messages = new ArrayList<>();
    }

    private static final Map<Long, Chat> chats = new LinkedHashMap<>();
    private static final List<Map<String, Object>> notices = new ArrayList<>();
    /** userId -> deviceId -> device name, for every device a user's requests came from. */
    private static final Map<Long, Map<String, String>> devices = new HashMap<>();
    private static final Map<Long, List<String>> offline = new HashMap<>();
    private static final Map<Long, List<String>> unbound = new HashMap<>();
    /** "serverId/roleId" of the roles the operator made big-R (VIP) players. */
    private static final List<String> bigR = new ArrayList<>();
    private static final Map<Long, byte[]> media = new HashMap<>();
    /** Codes sent to phones and e-mails for binding, and what each user bound (phone, email, link). */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<Long, Map<String, String>> bound = new HashMap<>();
    private static long nextId = 1;

    private final StandInServer.Service accounts;

    EvdavanSocialService(List<StandInServer.Service> before) {
        accounts = accountsIn(before);
    }

    /** The account service among those registered before (the forum's too). */
    static StandInServer.Service accountsIn(List<StandInServer.Service> before) {
        StandInServer.Service found = null;
        for (StandInServer.Service service : before) {
            for (String host : service.hosts()) {
                if ("account.example".equals(host)) {
                    found = service;
                }
            }
        }
        return found;
    }

    @Override
    public String[] hosts() {
        return new String[] {"account.example"};
    }

    // ---- what happens outside the app

    /** The operator publishes a system notice of a type (1 system, 2 announcements, 3 feedback answers). */
    public static synchronized long publishNotice(int type, String title, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("messageId", nextId++);
        notice.put("sessionId", (long) type);
        notice.put("type", type);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("time", System.currentTimeMillis());
        notices.add(0, notice);
        return (Long) notice.get("messageId");
    }

    /** Another user writes to userId in their chat (creating it if needed). */
    public static synchronized long sendAs(long fromUserId, long toUserId, String text) {
        Chat chat = chatOf(fromUserId, toUserId);
        add(chat, fromUserId, 0, text);
        return chat.sessionId;
    }

    /** Another user sends userId a picture in their chat. */
    public static synchronized long sendPictureAs(long fromUserId, long toUserId, byte[] picture) {
        Chat chat = chatOf(fromUserId, toUserId);
        media.put((Long) add(chat, fromUserId, 2, "").get("messageId"), picture);
        return chat.sessionId;
    }

    /** The pictures sent in the chat between two users, oldest first, with who sent each. */
    public static synchronized List<Map.Entry<Long, byte[]>> pictures(long userA, long userB) {
        List<Map.Entry<Long, byte[]>> out = new ArrayList<>();
        for (Map<String, Object> m : chatOf(userA, userB).messages) {
            if (media.containsKey((Long) m.get("messageId"))) {
                out.add(Map.entry((Long) m.get("fromUserId"), media.get((Long) m.get("messageId"))));
            }
        }
        return out;
    }

    /** The messages of the chat between two users, oldest first (their contents). */
    public static synchronized List<String> chatTexts(long userA, long userB) {
        List<String> texts = new ArrayList<>();
        for (Map<String, Object> m : chatOf(userA, userB).messages) {
            texts.add(String.valueOf(m.get("content")));
        }
        return texts;
    }

    /** The operator makes a role of a game server a big-R (VIP) player. */
    public static synchronized void grantBigR(int serverId, String roleId) {
        bigR.add(serverId + "/" + roleId);
    }

    /** The user also signed in on another device. */
    public static synchronized void seenOn(long userId, String deviceId, String deviceName) {
        devices.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(deviceId, deviceName);
    }

    public static synchronized List<String> devicesOf(long userId) {
        return new ArrayList<>(devices.getOrDefault(userId, new HashMap<>()).keySet());
    }

    /** The last bind code sent to a phone or e-mail, as its owner reads it. */
    public static synchronized String sentCode(String target) {
        return codes.get(target);
    }

    /** What the user bound: "phone", "email" or "link" to the value. */
    public static synchronized Map<String, String> boundOf(long userId) {
        return new HashMap<>(bound.getOrDefault(userId, new HashMap<>()));
    }

    /** The user links a contact phone to the account (as the link screen does). */
    public static synchronized void linkContactPhone(long userId, String phone) {
        bound.computeIfAbsent(userId, k -> new HashMap<>()).put("link", phone);
    }

    public static synchronized List<String> unboundOf(long userId) {
        return new ArrayList<>(unbound.getOrDefault(userId, new ArrayList<>()));
    }

    // ---- the server

    private static StandInServer.Response json(String text) {
        return StandInServer.Response.json(text);
    }

    private static StandInServer.Response fail(int code, String message) {
        return json(EvdavanAccountService.fail(code, message));
    }

    private static Chat chatOf(long a, long b) {
        for (Chat chat : chats.values()) {
            if (chat.members.contains(a) && chat.members.contains(b) && chat.members.size() == 2) {
                return chat;
            }
        }
        Chat chat = new Chat();
        chat.sessionId = nextId++;
        chat.members.add(a);
        chat.members.add(b);
        chats.put(chat.sessionId, chat);
        return chat;
    }

    private static Map<String, Object> add(Chat chat, long from, int type, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        long id = nextId++;
        m.put("messageId", id);
        m.put("mid", id);
        m.put("lid", chat.sessionId);
        m.put("sessionId", chat.sessionId);
        m.put("fromUserId", from);
        m.put("type", type);
        m.put("status", 0);
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        chat.messages.add(m);
        return m;
    }

    private static Map<String, Object> sessionJson(Chat chat, long me) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("sessionId", chat.sessionId);
        s.put("sessionType", 1);
        for (long member : chat.members) {
            if (member != me) {
                s.put("toUserName", EvdavanAccountService.nickOf(member));
            }
        }
        if (!chat.messages.isEmpty()) {
            s.put("lastMessage", chat.messages.get(chat.messages.size() - 1));
        }
        return s;
    }

    private static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The fields of a multipart form: text fields by name, and the file's bytes under its name. */
    static Map<String, byte[]> multipart(StandInServer.Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = request.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        Map<String, String> p = new HashMap<>(request.params());
        Map<String, byte[]> files = multipart(request);
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (!"pic".equals(e.getKey())) {
                p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        long me = number(p, "userId");
        String device = p.get("deviceId") != null ? p.get("deviceId") : p.get("deviceName");
        synchronized (EvdavanSocialService.class) {
            if (me != 0 && device != null && offline.getOrDefault(me, new ArrayList<>()).contains(device)) {
                return fail(10004, "signed out on this device");
            }
        }
        if ("/login/page".equals(request.path) || "/bigr/page".equals(request.path)) {
            return StandInServer.Response.html("<html><body><h1>" + ("/login/page".equals(request.path)
                    ? "Customer service" : "Big-R service") + "</h1><p>" + p.getOrDefault("roleName", p.get("roleId"))
                    + " on server " + p.getOrDefault("serverName", p.get("serverId")) + "</p></body></html>");
        }
        if (!isSocialPath(request.path)) {
            if (device != null && request.path.startsWith("/login/")) {
                synchronized (EvdavanSocialService.class) {
                    for (List<String> list : offline.values()) {
                        list.remove(device);
                    }
                }
            }
            StandInServer.Response answer = accounts == null ? null : accounts.handle(request);
            if (me != 0 && device != null && answer != null
                    && new String(answer.body, StandardCharsets.UTF_8).contains("\"code\":0")) {
                seenOn(me, device, p.getOrDefault("deviceName", device));
            }
            return answer;
        }
        if (!signedIn(request, p)) {
            return fail(10004, "login expired");
        }
        if ("/unbind/wm/passport".equals(request.path)) {
            EvdavanAccountService.bindWmPassport(me, null);
        }
        synchronized (EvdavanSocialService.class) {
            if (device != null) {
                seenOn(me, device, p.getOrDefault("deviceName", device));
            }
            return social(request.path, p, me, files.get("pic"));
        }
    }

    private static boolean isSocialPath(String path) {
        switch (path) {
            case "/send/message":
            case "/reply/message":
            case "/send/media/message":
            case "/send/media/reply":
            case "/message/media":
            case "/session":
            case "/sessions":
            case "/messages":
            case "/system/sessions":
            case "/system/messages":
            case "/online/devices":
            case "/offline/device":
            case "/unbind/link/phone":
            case "/unbind/wm/passport":
            case "/account/phone/captcha":
            case "/role/info":
            case "/bind/email":
            case "/bind/phone":
            case "/verify/area/phone":
            case "/change/phone":
            case "/change/email":
            case "/submit/phone/verification":
            case "/friend":
                return true;
            default:
                return false;
        }
    }

    private boolean signedIn(StandInServer.Request request, Map<String, String> p) throws Exception {
        return accounts == null ? p.get("token") != null : tokenValid(accounts, p.get("userId"), p.get("token"));
    }

    /** The token check of the account service, asked through a call that only checks it (the forum's too). */
    static boolean tokenValid(StandInServer.Service accounts, String userId, String token) throws Exception {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", List.of("application/x-www-form-urlencoded"));
        String form = "userId=" + userId + "&token=" + token;
        StandInServer.Response answer = accounts.handle(new StandInServer.Request("account.example", "POST",
                "/report/os/type", new HashMap<>(), headers, form.getBytes(StandardCharsets.UTF_8)));
        return answer != null && new String(answer.body, StandardCharsets.UTF_8).contains("\"code\":0");
    }

    private StandInServer.Response social(String path, Map<String, String> p, long me, byte[] pic) {
        String device = p.get("deviceId") != null ? p.get("deviceId") : p.get("deviceName");
        switch (path) {
            case "/send/message":
            case "/send/media/message": {
                long to = number(p, "uids");
                if (to == 0 || to == me) {
                    return fail(1, "no such user");
                }
                Chat chat = chatOf(me, to);
                Map<String, Object> m = pic != null ? add(chat, me, 2, "") : add(chat, me, 0, p.get("message"));
                if (pic != null) {
                    media.put((Long) m.get("messageId"), pic);
                }
                return json(ok(sessionJson(chat, me)));
            }
            case "/reply/message":
            case "/send/media/reply": {
                Chat chat = chats.get(number(p, "pLid"));
                if (chat == null || !chat.members.contains(me)) {
                    return fail(1, "no such session");
                }
                Map<String, Object> m = pic != null ? add(chat, me, 2, "") : add(chat, me, 0, p.get("message"));
                if (pic != null) {
                    media.put((Long) m.get("messageId"), pic);
                }
                return json(ok(m));
            }
            case "/message/media": {
                byte[] bytes = media.get(number(p, "pMid"));
                return bytes == null ? fail(1, "no such media") : StandInServer.Response.bytes(bytes);
            }
            case "/session": {
                long to = number(p, "uids");
                return to == 0 ? fail(1, "no such user") : json(ok(sessionJson(chatOf(me, to), me)));
            }
            case "/sessions": {
                List<Object> list = new ArrayList<>();
                for (Chat chat : chats.values()) {
                    if (chat.members.contains(me)) {
                        list.add(sessionJson(chat, me));
                    }
                }
                return json(ok(list));
            }
            case "/messages": {
                Chat chat = chats.get(number(p, "pLid"));
                if (chat == null || !chat.members.contains(me)) {
                    return fail(1, "no such session");
                }
                long after = number(p, "pMid");
                int size = (int) Math.max(1, number(p, "pageSize"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> m : chat.messages) {
                    if ((Long) m.get("messageId") > after) {
                        list.add(m);
                    }
                }
                return json(ok(list.subList(Math.max(0, list.size() - size), list.size())));
            }
            case "/system/sessions": {
                Map<Integer, Map<String, Object>> byType = new LinkedHashMap<>();
                // The newest notice the device holds of each type: 2 announcements, 1 system, 3 feedback.
                long[] after = {0, number(p, "sysMsgId"), number(p, "appMsgId"), number(p, "userMsgId")};
                for (Map<String, Object> n : notices) {
                    int type = (Integer) n.get("type");
                    if (type < 1 || type > 3 || (Long) n.get("messageId") <= after[type]) {
                        continue;
                    }
                    Map<String, Object> s = byType.computeIfAbsent(type, t -> {
                        Map<String, Object> session = new LinkedHashMap<>();
                        session.put("sessionId", (long) t);
                        session.put("sessionType", t);
                        session.put("sessionTitle", "notices " + t);
                        session.put("sysMessageList", new ArrayList<>());
                        return session;
                    });
                    ((List<Object>) s.get("sysMessageList")).add(n);
                }
                return json(ok(new ArrayList<>(byType.values())));
            }
            case "/system/messages": {
                int type = (int) number(p, "type");
                int page = (int) Math.max(1, number(p, "pageNo"));
                int size = (int) Math.max(1, number(p, "pageSize"));
                List<Object> ofType = new ArrayList<>();
                for (Map<String, Object> n : notices) {
                    if ((Integer) n.get("type") == type) {
                        ofType.add(n);
                    }
                }
                int from = Math.min(ofType.size(), (page - 1) * size);
                return json(ok(ofType.subList(from, Math.min(ofType.size(), from + size))));
            }
            case "/online/devices": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> d : devices.getOrDefault(me, new HashMap<>()).entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("deviceId", d.getKey());
                    item.put("deviceName", d.getValue());
                    item.put("type", d.getKey().startsWith("pc") ? 4 : d.getKey().startsWith("ios") ? 1 : 2);
                    list.add(d.getKey().equals(device) ? 0 : list.size(), item);
                }
                return json(ok(list));
            }
            case "/offline/device": {
                String target = p.get("offLineDeviceId");
                Map<String, String> mine = devices.getOrDefault(me, new HashMap<>());
                if (target == null || mine.remove(target) == null) {
                    return fail(1, "no such device");
                }
                offline.computeIfAbsent(me, k -> new ArrayList<>()).add(target);
                return json(ok(null));
            }
            case "/account/phone/captcha":
            case "/bind/email": {
                String target = p.containsKey("email") ? p.get("email") : p.get("cellphone");
                if (target == null || target.isEmpty()) {
                    return fail(1, "nothing to send to");
                }
                codes.put(target, EvdavanAccountService.newCode(target));
                return json(ok(null));
            }
            case "/bind/phone":
                return codes.containsKey(p.get("cellphone")) && codes.get(p.get("cellphone")).equals(p.get("captcha"))
                        ? json(ok(null)) : fail(1, "wrong code");
            case "/verify/area/phone":
            case "/change/phone":
            case "/change/email":
            case "/submit/phone/verification": {
                String target = p.containsKey("newEmail") ? p.get("newEmail")
                        : p.containsKey("newCellphone") ? p.get("newCellphone") : p.get("cellphone");
                String code = p.get("captcha");
                if (target == null || code == null || !code.equals(codes.get(target))) {
                    return fail(1, "wrong code");
                }
                codes.remove(target);
                String kind = path.endsWith("email") ? "email" : path.startsWith("/submit") ? "link" : "phone";
                bound.computeIfAbsent(me, k -> new HashMap<>()).put(kind, target);
                return json(ok("phone".equals(kind) ? Map.of("showCellphone", target) : null));
            }
            case "/friend": {
                long uid = number(p, "dispUserId");
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("uid", uid);
                friend.put("nick", EvdavanAccountService.nickOf(uid));
                // How the user came to know them: -1 for themselves, 0 by name.
                friend.put("source", uid == me ? -1 : 0);
                friend.put("userGames", new ArrayList<>());
                return json(ok(friend));
            }
            case "/role/info": {
                String role = p.get("serverId") + "/" + p.get("roleId");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("serviceLevel", bigR.contains(role) ? 1 : 0);
                info.put("url", StandInServer.base() + "/account.example/bigr/page?serverId=" + p.get("serverId")
                        + "&roleId=" + p.get("roleId"));
                return json(ok(info));
            }
            case "/unbind/link/phone":
            case "/unbind/wm/passport": {
                unbound.computeIfAbsent(me, k -> new ArrayList<>()).add(path.substring("/unbind/".length()));
                if (path.endsWith("phone")) {
                    bound.getOrDefault(me, new HashMap<>()).remove("link");
                }
                return json(ok(null));
            }
            default:
                return null;
        }
    }
}
