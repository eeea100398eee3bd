/*
 * Stand-in for the OneSDK server (onesdk-api.example): the OneSDK login of a channel account, the
 * OneSDK order before a channel pay, channel user info, analytics events and the account
 * cancellation status / withdraw. State lives in memory; answers follow from what was asked before.
 */
package standin.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class OneSDKService implements StandInServer.Service {
    /** token -> OneSDK user id of each login. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order id -> its fields. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** username -> [cancellationId, userId] of a pending account cancellation. */
    private final Map<String, String[]> cancellations = new ConcurrentHashMap<>();
    public final CopyOnWriteArrayList<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    @Override
    public String[] hosts() {
        return new String[]{"onesdk-api.example"};
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        switch (request.path) {
            case "/sdkapi/login": {
                String uid = p.get("channelUid");
                if (empty(uid) || empty(p.get("channelToken"))) {
                    return answer(1, "channel account missing", null);
                }
                String userId = p.get("channelId") + "_" + uid;
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, userId);
                return answer(0, "ok", new JSONObject().put("userId", userId).put("token", token)
                        .put("userIp", "127.0.0.1"));
            }
            case "/sdkapi/order": {
                if (!signedIn(p)) {
                    return answer(2, "token invalid", null);
                }
                String orderId = "OS" + sequence.incrementAndGet();
                orders.put(orderId, p);
                JSONObject extra = new JSONObject().put("evdavanPurchaseToken",
                        Integer.toHexString((orderId + p.get("token")).hashCode()));
                return answer(0, "ok", new JSONObject().put("orderId", orderId).put("extraOne", extra.toString()));
            }
            case "/sdkapi/channelUserInfo":
                return signedIn(p) ? answer(0, "ok", null) : answer(2, "token invalid", null);
            case "/sdkapi/analytics":
                events.add(p);
                return answer(0, "ok", null);
            case "/sdkapi/cancellation/apply": {
                String id = String.valueOf(sequence.incrementAndGet());
                cancellations.put(p.get("username"), new String[]{id, p.get("userId")});
                return answer(0, "ok", new JSONObject().put("cancellationId", id));
            }
            case "/sdkapi/cancellation/status": {
                String[] pending = cancellations.get(String.valueOf(p.get("username")));
                if (pending == null) {
                    return answer(0, "ok", new JSONObject().put("cancellationId", "0").put("cancelable", "0"));
                }
                return answer(0, "ok", new JSONObject().put("cancellationId", pending[0]).put("userId", pending[1])
                        .put("cancelable", "1").put("msg", "账号注销申请处理中，是否撤回注销？"));
            }
            case "/sdkapi/cancellation/withdraw": {
                String[] pending = cancellations.get(String.valueOf(p.get("username")));
                if (pending == null || !pending[0].equals(p.get("cancellationId"))) {
                    return answer(3, "没有待撤回的注销申请", null);
                }
                cancellations.remove(p.get("username"));
                return answer(0, "已撤回注销", null);
            }
            default:
                return StandInServer.Response.notFound();
        }
    }

    private boolean signedIn(Map<String, String> p) {
        String token = p.get("token");
        return token != null && String.valueOf(p.get("userId")).equals(tokens.get(token));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static StandInServer.Response answer(int code, String message, JSONObject result) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("message", message);
        if (result != null) {
            json.put("result", result);
        }
        return StandInServer.Response.json(json.toString());
    }
}
