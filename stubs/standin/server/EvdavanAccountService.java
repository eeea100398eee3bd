/*
 * Stand-in for the evdavan account server (host "account.example", the ApiUrls paths): accounts with
 * passwords and tokens, codes sent to phones and e-mails, passport logins with a slider captcha,
 * activation codes, orders and QR codes. Answers are computed from the request and the stored state.
 * A code "sent" is kept here, where a test reads it as the user would read the text message.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EvdavanAccountService implements StandInServer.Service {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A registered account. */
    static final class User {
        long userId;
        String userName;
        String phone;
        String email;
        String password;
        String token;
        String nick;
        boolean active = true;
        String bannedMessage;
        String realName;
        String idNumber;
        /** The game passport the user bound on the passport's web page, or null. */
        String wmAccount;
    }

    private static final Map<Long, User> users = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> codeTypes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, String> passports = new HashMap<>();
    private static final Map<String, String> captchaTickets = new HashMap<>();
    private static final Set<String> solvedTickets = new HashSet<>();
    private static final Set<String> activationCodes = new HashSet<>();
    private static final Map<String, JsonObject> qrCodes = new HashMap<>();
    private static final List<Map<String, String>> orders = new ArrayList<>();
    private static long nextUserId = 10001;

    @Override
    public String[] hosts() {
        return new String[] {"account.example"};
    }

    // ---- what a person would see or do outside the app

    /** The last code sent to a phone number or e-mail, or null. */
    public static synchronized String sentCode(String target) {
        return codes.get(target);
    }

    /** The kind (type) of the last code sent to a phone number. */
    public static synchronized String sentCodeType(String target) {
        return codeTypes.get(target);
    }

    /** The operator locks an account: its logins are refused with that message. */
    public static synchronized void ban(long userId, String message) {
        users.get(userId).bannedMessage = message;
    }

    /** Registers an account with a password (as the sign-up web page would). */
    public static synchronized long register(String userName, String phone, String email, String password) {
        User user = new User();
        user.userId = nextUserId++;
        user.userName = userName;
        user.phone = phone;
        user.email = email;
        user.password = password;
        user.nick = userName != null ? userName : phone;
        users.put(user.userId, user);
        return user.userId;
    }

    /** The name an account shows to others (chats, forum), or null for no such account. */
    static synchronized String nickOf(long userId) {
        User user = users.get(userId);
        return user == null ? null : user.nick;
    }

    /** The user binds a game passport (on the passport's web page); null unbinds it. */
    public static synchronized void bindWmPassport(long userId, String wmAccount) {
        users.get(userId).wmAccount = wmAccount;
    }

    public static synchronized String wmPassportOf(long userId) {
        return users.get(userId).wmAccount;
    }

    /** A passport account (another platform's) and its password. */
    public static synchronized void registerPassport(String account, String password) {
        passports.put(account, password);
    }

    /** The slider captcha page solved by a person: the ticket it hands to the app. */
    public static synchronized String solveCaptcha(String key) {
        String ticket = captchaTickets.get(key);
        solvedTickets.add(ticket);
        return ticket;
    }

    /** An activation code the game's operator hands out. */
    public static synchronized String issueActivationCode() {
        String code = "ACT" + (100000 + RANDOM.nextInt(900000));
        activationCodes.add(code);
        return code;
    }

    /** Marks an account as needing activation before it may play. */
    public static synchronized void requireActivation(long userId) {
        users.get(userId).active = false;
    }

    /** The QR code a PC game shows for a login. */
    public static synchronized String createLoginQr(String gameName, String pcAppId) {
        String value = "qrlogin-" + RANDOM.nextInt(1_000_000);
        JsonObject qr = new JsonObject();
        qr.addProperty("loginQrCode", true);
        qr.addProperty("gameName", gameName);
        qr.addProperty("pcAppId", pcAppId);
        qr.addProperty("state", "shown");
        qrCodes.put(value, qr);
        return value;
    }

    /** The QR code that hands another app the account of user. */
    public static synchronized String createAuthQr(long userId) {
        String value = "qrauth-" + RANDOM.nextInt(1_000_000);
        JsonObject qr = new JsonObject();
        qr.addProperty("authQrCode", true);
        qr.addProperty("authUserId", String.valueOf(userId));
        qr.addProperty("authToken", users.get(userId).token);
        qrCodes.put(value, qr);
        return value;
    }

    public static synchronized String qrState(String value) {
        return qrCodes.get(value).get("state").getAsString();
    }

    public static synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    // ---- the server

    /** The account server's answers (the social stand-in's too). */
    static String ok(Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "ok");
        out.add("data", GSON.toJsonTree(data));
        return out.toString();
    }

    static String fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", message);
        return out.toString();
    }

    /** A new code sent to a phone or an e-mail address; the console shows it as the message would read. */
    static String newCode(String target) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        System.out.println("[" + (target != null && target.contains("@") ? "e-mail" : "text message") + " to " + target
                + "] Your verification code is " + code);
        return code;
    }

    private static JsonObject accountJson(User user, boolean newLogin) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", user.userId);
        a.addProperty("token", user.token);
        a.addProperty("nick", user.nick);
        a.addProperty("userName", user.userName);
        a.addProperty("phone", user.phone);
        a.addProperty("email", user.email);
        a.addProperty("platform", 0);
        a.addProperty("hasPwd", user.password != null);
        a.addProperty("newLogin", newLogin);
        a.addProperty("activeState", user.active);
        a.addProperty("secureScore", user.phone != null ? "80" : "60");
        a.addProperty("showContactInfo", EvdavanSocialService.boundOf(user.userId).get("link"));
        if (user.realName != null) {
            a.add("identification", identity(user, 0));
        }
        return a;
    }

    /** An 18-digit id number whose last character is its ISO 7064 MOD 11-2 check character. */
    private static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** button 0: checked; 1: the form is to be filled again. */
    private static JsonObject identity(User user, int button) {
        JsonObject i = new JsonObject();
        i.addProperty("realName", user.realName);
        i.addProperty("idNumber", user.idNumber == null ? null : user.idNumber.substring(0, 3) + "***********" + user.idNumber.substring(14));
        i.addProperty("status", button == 0 ? 1 : 0);
        i.addProperty("button", button);
        return i;
    }

    private static User find(String account) {
        for (User user : users.values()) {
            if (account.equals(user.userName) || account.equals(user.phone) || account.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private static String login(User user, boolean newLogin) {
        user.token = Long.toHexString(RANDOM.nextLong());
        return ok(accountJson(user, newLogin));
    }

    private static User byToken(Map<String, String> p) {
        try {
            User user = users.get(Long.parseLong(p.get("userId")));
            return user != null && user.token != null && user.token.equals(p.get("token")) ? user : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static boolean codeMatches(String target, String code) {
        return code != null && code.equals(codes.get(target));
    }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> p = request.params();
        String path = request.path;
        switch (path) {
            case "/sdk/config":
                return StandInServer.Response.json(ok(new HashMap<>(Map.of("fastLogin", true))));
            case "/country/codes": {
                List<Map<String, String>> list = new ArrayList<>();
                list.add(Map.of("country", "China", "code", "86", "countryId", "1"));
                list.add(Map.of("country", "Hong Kong", "code", "852", "countryId", "2"));
                return StandInServer.Response.json(ok(list));
            }
            case "/send/phone/captcha": {
                codes.put(p.get("cellphone"), newCode(p.get("cellphone")));
                codeTypes.put(p.get("cellphone"), p.get("type"));
                return StandInServer.Response.json(ok(null));
            }
            case "/send/email/code": {
                codes.put(p.get("email"), newCode(p.get("email")));
                return StandInServer.Response.json(ok(null));
            }
            case "/verify/phone/captcha": {
                String phone = p.get("cellphone");
                if (!codeMatches(phone, p.get("captcha"))) {
                    return StandInServer.Response.json(fail(10010, "wrong code"));
                }
                verified.add(phone);
                return StandInServer.Response.json(ok(null));
            }
            case "/verify/email/captcha": {
                String email = p.get("email");
                if (!codeMatches(email, p.get("captcha"))) {
                    return StandInServer.Response.json(fail(10010, "wrong code"));
                }
                verified.add(email);
                return StandInServer.Response.json(ok(null));
            }
            case "/check/phone": {
                User user = find(p.get("cellphone"));
                return StandInServer.Response.json(ok(Map.of("hasPassword", user != null && user.password != null)));
            }
            case "/check/username":
                return StandInServer.Response.json(find(p.get("username")) != null
                        ? fail(10008, "registered") : ok(null));
            case "/login/code": {
                String account = p.get("account");
                if (!verified.remove(account) && !codeMatches(account, p.get("captcha"))) {
                    return StandInServer.Response.json(fail(10010, "wrong code"));
                }
                codes.remove(account);
                User user = find(account);
                boolean created = user == null;
                if (created) {
                    long id = account.contains("@") ? register(account, null, account, null) : register(account, account, null, null);
                    user = users.get(id);
                }
                return StandInServer.Response.json(login(user, created));
            }
            case "/login/password": {
                User user = find(p.getOrDefault("account", ""));
                if (user == null || user.password == null || !user.password.equals(p.get("password"))) {
                    return StandInServer.Response.json(fail(10002, "wrong account or password"));
                }
                if (user.bannedMessage != null) {
                    return StandInServer.Response.json(fail(12103, user.bannedMessage));
                }
                return StandInServer.Response.json(login(user, false));
            }
            case "/verify/identity": {
                User user = byToken(p);
                if (user == null) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                if (!validIdNumber(p.get("idNumber"))) {
                    User refused = new User();
                    refused.realName = p.get("realName");
                    return StandInServer.Response.json(ok(identity(refused, 1)));
                }
                user.realName = p.get("realName");
                user.idNumber = p.get("idNumber");
                return StandInServer.Response.json(ok(identity(user, 0)));
            }
            case "/auth/config":
                return StandInServer.Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"options\":"
                        + "{\"mobileItems\":[{\"type\":101}],\"identityItems\":[{\"type\":201}]}}}");
            case "/login/by/token": {
                User user = byToken(p);
                return StandInServer.Response.json(user == null ? fail(10004, "login expired") : ok(accountJson(user, false)));
            }
            case "/reset/password/by/phone":
            case "/reset/password/by/email": {
                String target = p.containsKey("cellphone") ? p.get("cellphone") : p.get("email");
                User user = target == null ? null : find(target);
                if (user == null || !verified.remove(target)) {
                    return StandInServer.Response.json(fail(10010, "verify the code first"));
                }
                user.password = p.get("newPwd");
                return StandInServer.Response.json(login(user, false));
            }
            case "/change/password": {
                User user = byToken(p);
                if (user == null) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                user.password = p.get("newPwd");
                return StandInServer.Response.json(ok(null));
            }
            case "/verify/code": {
                User user = byToken(p);
                if (user == null) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                if (!activationCodes.remove(p.get("code"))) {
                    return StandInServer.Response.json(fail(10011, "invalid activation code"));
                }
                user.active = true;
                return StandInServer.Response.json(ok(null));
            }
            case "/login/tortatix": {
                String account = p.get("account");
                String password = passports.get(account);
                if (password == null || !password.equals(p.get("password"))) {
                    return StandInServer.Response.json(fail(10002, "wrong account or password"));
                }
                if (!solvedTickets.remove(p.get("ticket"))) {
                    String key = Long.toHexString(RANDOM.nextLong());
                    captchaTickets.put(key, Long.toHexString(RANDOM.nextLong()));
                    JsonObject data = new JsonObject();
                    data.addProperty("captchaUrl", StandInServer.base() + "/account.example/captcha/slider?key=" + key);
                    data.addProperty("captchaKey", key);
                    data.addProperty("captchaData", "slide");
                    JsonObject out = new JsonObject();
                    out.addProperty("code", 12105);
                    out.addProperty("msg", "slide to verify");
                    out.add("data", data);
                    return StandInServer.Response.json(out.toString());
                }
                User user = find(account);
                if (user == null) {
                    user = users.get(register(account, null, null, null));
                }
                return StandInServer.Response.json(login(user, false));
            }
            // The slider page is a fixed page that checks nothing. In this stub a captcha ticket
            // counts as solved only once solveCaptcha is called with its key, unlike a real slider
            // captcha, which checks the slide the person makes on the page.
            case "/captcha/slider":
                return StandInServer.Response.html("<html><body><p>Slide to verify</p>"
                        + "<script>sliderCaptcha.getConfig('onConfig');</script></body></html>");
            case "/report/os/type":
            case "/account/verified":
            case "/system/sessions":
            case "/notifications":
            case "/activity/passport":
            case "/role/info": {
                User user = byToken(p);
                if (user == null && !"/role/info".equals(path)) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                if ("/account/verified".equals(path)) {
                    return StandInServer.Response.json(ok(false));
                }
                if ("/system/sessions".equals(path)) {
                    return StandInServer.Response.json(ok(new ArrayList<>()));
                }
                if ("/notifications".equals(path)) {
                    return StandInServer.Response.json(ok(Map.of("notifications", new ArrayList<>(),
                            "lastTime", System.currentTimeMillis())));
                }
                if ("/role/info".equals(path)) {
                    return StandInServer.Response.json(ok(Map.of("serviceLevel", 0, "url", "")));
                }
                return StandInServer.Response.json(ok(user.wmAccount == null ? null
                        : Map.of("wmAccount", user.wmAccount, "wmUid", "wm-" + user.userId)));
            }
            case "/order/create": {
                User user = byToken(p);
                if (user == null) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                Map<String, String> order = new HashMap<>(p);
                orders.add(order);
                return StandInServer.Response.json(ok(Map.of("orderNo", String.valueOf(p.get("orderNo")),
                        "payUrl", "out_trade_no=" + p.get("orderNo") + "&total_amount=" + p.get("price"))));
            }
            case "/qr/validate":
            case "/confirm/qr/login":
            case "/cancel/qr/login": {
                User user = byToken(p);
                JsonObject qr = qrCodes.get(p.get("qrValue"));
                if (user == null) {
                    return StandInServer.Response.json(fail(10004, "login expired"));
                }
                if (qr == null) {
                    return StandInServer.Response.json(fail(10020, "unknown QR code"));
                }
                if (!"/qr/validate".equals(path)) {
                    qr.addProperty("state", "/confirm/qr/login".equals(path) ? "confirmed:" + user.userId : "cancelled");
                }
                return StandInServer.Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":" + qr + "}");
            }
            default:
                return null;
        }
    }
}
