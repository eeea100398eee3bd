/*
 * Stand-in for the OneFunction servers: fatigue (anti-addiction: pre-login, real-name
 * certification, role login, heartbeat; main, backup and config hosts), the OneFunction API
 * (activation codes, gift codes, role list, sessions) and the compliance page of the user terms.
 * State lives in memory; answers follow from what was asked before.
 */
package standin.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FunctionService implements StandInServer.Service {
    /** user ids that passed real-name certification. */
    private final Set<String> identified = ConcurrentHashMap.newKeySet();
    /** activation and gift codes already used. */
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** user id -> roleId -> role seen in a session or role login. */
    private final Map<String, Map<String, JSONObject>> roles = new ConcurrentHashMap<>();

    @Override
    public String[] hosts() {
        return new String[]{"fatigue-main.example", "fatigue-backup.example", "config-main.example",
                "config-alt.example", "onefunction-api.example", "static.xinghe.example"};
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        Map<String, String> p = request.params();
        String user = String.valueOf(p.get("userId"));
        switch (request.path) {
            case "/sdkapi/preLogin":
                return answer(0, "", new JSONObject().put("needIdentification", identified.contains(user) ? "0" : "1"));
            case "/sdkapi/saveUserIdentification": {
                String name = String.valueOf(p.get("realName"));
                String id = String.valueOf(p.get("idNumber"));
                if (name.length() < 2 || !id.matches("\\d{17}[\\dXx]")) {
                    return answer(1, "身份信息有误，请重新填写", null);
                }
                identified.add(user);
                return answer(0, "实名认证成功", null);
            }
            case "/sdkapi/roleLogin":
            case "/sdkapi/session/start":
                seeRole(user, p);
                return answer(0, "", null);
            case "/sdkapi/heartbeat":
            case "/sdkapi/session/stop":
                return answer(identified.contains(user) ? 0 : 1, identified.contains(user) ? "" : "请先完成实名认证", null);
            case "/sdkapi/cdkey/certify":
                return useCode(p.get("cdkey"), "CDK", "激活成功");
            case "/sdkapi/redeem/verify":
                return useCode(p.get("code"), "GIFT", "兑换成功");
            case "/sdkapi/role/list": {
                int serverId = Integer.parseInt(String.valueOf(p.getOrDefault("serverId", "-1")));
                JSONArray list = new JSONArray();
                for (JSONObject role : roles.getOrDefault(user, new ConcurrentHashMap<>()).values()) {
                    if (serverId == -1 || role.getInt("serverId") == serverId) {
                        list.put(role);
                    }
                }
                return StandInServer.Response.json(new JSONObject().put("code", 0).put("message", "")
                        .put("result", list).toString());
            }
            case "/www/compliance.html":
                return StandInServer.Response.html("<html><body><h1>合规信息</h1><p>应用 " + p.get("appId")
                        + "，渠道 " + p.get("channelId") + "</p></body></html>");
            default:
                return StandInServer.Response.notFound();
        }
    }

    private void seeRole(String user, Map<String, String> p) throws Exception {
        if (p.get("roleId") == null) {
            return;
        }
        roles.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).put(p.get("roleId"), new JSONObject()
                .put("roleId", p.get("roleId")).put("serverId", Integer.parseInt(p.getOrDefault("serverId", "0"))));
    }

    /** A code of the issued form (its prefix) is good once. */
    private StandInServer.Response useCode(String code, String prefix, String okMessage) throws Exception {
        if (code == null || !code.startsWith(prefix)) {
            return answer(1, "无效的码", null);
        }
        if (!usedCodes.add(code)) {
            return answer(2, "该码已被使用", null);
        }
        return answer(0, okMessage, null);
    }

    private static StandInServer.Response answer(int code, String message, JSONObject result) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("message", message);
        if (result != null) {
            json.put("result", result);
        }
        return StandInServer.Response.json(json.toString());
    }
}
