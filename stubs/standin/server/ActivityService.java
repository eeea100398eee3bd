/*
 * Stand-in for the web activity server (ActivitySDK's API and pages, host activity.service.example) and the
 * support site whose feedback page the account screen opens (support.service.example). It keeps a small
 * catalogue of activities (act id = appId + "_" + local id) and which player received which award.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ActivityService implements StandInServer.Service {
    private static final String[][] CATALOGUE = {
            // local id, type, title, award (none: a material entry)
            {"a1", "1", "Daily check-in", "30 minutes of play"},
            {"a2", "1", "Seven-day streak", "1 day of VIP"},
            {"a3", "2", "Weekend double time", "60 minutes of play"},
            {"m1", "3", "Spring poster", null},
    };
    private static final Map<String, String[]> ANNOUNCEMENTS = Map.of(
            // server id -> area, code, state code (1: out of service)
            "9", new String[]{"all", "maintenance", "1"});

    private final Set<String> received = new HashSet<>();
    private final Gson gson = new Gson();

    @Override
    public String[] hosts() {
        return new String[]{"activity.service.example", "support.service.example"};
    }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        Map<String, String> p = request.params();
        if (request.host.equals("support.service.example")) {
            return request.path.endsWith(".html") ? page("Feedback", "<p>Tell us what went wrong.</p>") : null;
        }
        String appId = p.getOrDefault("appId", "");
        String uid = p.get("uid");
        switch (request.path) {
            case "/api/activity/list":
                return ok(list(appId, null, false, uid));
            case "/api/activity/listByTypes":
                return ok(list(appId, types(p), false, uid));
            case "/api/awards/list":
                return ok(list(appId, types(p), true, uid));
            case "/api/activity/detail":
            case "/api/activity/data": {
                JsonObject activity = find(appId, p.get("activityId"), uid);
                return activity == null ? fail(404, "no activity " + p.get("activityId")) : ok(activity);
            }
            case "/api/awards/status": {
                JsonArray status = new JsonArray();
                for (String actId : ids(p.get("actIds"))) {
                    JsonObject activity = find(appId, actId, uid);
                    if (activity != null && activity.has("award")) status.add(activity);
                }
                return ok(status);
            }
            case "/api/awards/receive": {
                String actId = p.get("actId");
                JsonObject activity = find(appId, actId, uid);
                if (uid == null || uid.isEmpty()) return fail(401, "not logged in");
                if (activity == null || !activity.has("award")) return fail(404, "no award " + actId);
                if (!received.add(uid + "|" + actId)) return fail(409, "already received");
                activity.addProperty("received", true);
                return ok(activity);
            }
            case "/api/material/actIds": {
                JsonArray existing = new JsonArray();
                for (String actId : ids(p.get("actIds"))) {
                    if (find(appId, actId, uid) != null) existing.add(actId);
                }
                return ok(existing);
            }
            case "/api/announcement": {
                String[] tips = ANNOUNCEMENTS.getOrDefault(p.getOrDefault("serverId", ""), new String[]{"", "", "0"});
                JsonObject data = new JsonObject();
                data.addProperty("area", tips[0]);
                data.addProperty("code", tips[1]);
                data.addProperty("stateCode", Integer.parseInt(tips[2]));
                return ok(data);
            }
            case "/page/list.html":
                return listPage(appId, types(p), uid);
            case "/page/survey.html":
                return surveyPage(p.getOrDefault("surveyId", ""));
            default:
                return null;
        }
    }

    private JsonArray list(String appId, Set<String> types, boolean awardsOnly, String uid) {
        JsonArray list = new JsonArray();
        for (String[] entry : CATALOGUE) {
            if ((types == null || types.contains(entry[1])) && (!awardsOnly || entry[3] != null)) {
                list.add(activity(appId, entry, uid));
            }
        }
        return list;
    }

    private JsonObject find(String appId, String actId, String uid) {
        for (String[] entry : CATALOGUE) {
            if ((appId + "_" + entry[0]).equals(actId)) return activity(appId, entry, uid);
        }
        return null;
    }

    private JsonObject activity(String appId, String[] entry, String uid) {
        JsonObject activity = new JsonObject();
        String actId = appId + "_" + entry[0];
        activity.addProperty("actId", actId);
        activity.addProperty("type", Integer.parseInt(entry[1]));
        activity.addProperty("title", entry[2]);
        if (entry[3] != null) {
            activity.addProperty("award", entry[3]);
            activity.addProperty("received", received.contains(uid + "|" + actId));
        }
        return activity;
    }

    private static Set<String> types(Map<String, String> p) {
        return new HashSet<>(ids(p.get("types")));
    }

    private static List<String> ids(String joined) {
        return joined == null || joined.isEmpty() ? List.of() : Arrays.asList(joined.split(","));
    }

    private StandInServer.Response listPage(String appId, Set<String> types, String uid) {
        StringBuilder items = new StringBuilder("<ul>");
        for (com.google.gson.JsonElement e : list(appId, types, false, uid)) {
            JsonObject a = e.getAsJsonObject();
            items.append("<li>").append(a.get("title").getAsString());
            if (a.has("award")) {
                items.append(" <button onclick='act(").append(gson.toJson(a.get("actId").getAsString()))
                        .append(")'>Receive ").append(a.get("award").getAsString()).append("</button>");
            }
            items.append("</li>");
        }
        return page("Activities", items + "</ul><p id='result'></p>"
                + "<script>var n=0;function act(id){activitySDK.action(JSON.stringify({action:'receive',actId:id}),String(++n));}"
                + "window.onNativeResult=function(id,r){document.getElementById('result').textContent=r;};"
                + "window.onNativeMessage=function(id,m){activitySDK.response(id,m);};</script>");
    }

    private static StandInServer.Response surveyPage(String surveyId) {
        return page("Survey", "<p>How was your game today?</p><button onclick='done(\"good\")'>Good</button>"
                + "<button onclick='done(\"bad\")'>Bad</button><script>function done(a){activitySDK.surveyFinish("
                + new Gson().toJson(surveyId) + ",a+'-'+Date.now());activitySDK.close();}</script>");
    }

    private static StandInServer.Response page(String title, String body) {
        return StandInServer.Response.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body
                + "<button onclick='activitySDK.close()'>Close</button></body></html>");
    }

    private static StandInServer.Response ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", new Gson().toJsonTree(data));
        return StandInServer.Response.json(answer.toString());
    }

    private static StandInServer.Response fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return StandInServer.Response.json(answer.toString());
    }
}
