/*
 * Stand-in for the evdavan forum server (host "bbs.example", module calls on /api/mobile/index.php):
 * the forum login of a platform user with its sections, thread lists by section (top threads with
 * stick=1, the others with stick=2) and new threads, which later lists show. Answers are computed
 * from the request and what was posted.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EvdavanForumService implements StandInServer.Service {
    private static final Gson GSON = new Gson();
    private static final String[] SECTIONS = {"News", "Guides"};
    private static final List<JsonObject> threads = new ArrayList<>();
    private static long nextThreadId = 1;

    @Override
    public String[] hosts() {
        return new String[] {"bbs.example"};
    }

    private static String answer(int code, String message, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", GSON.toJsonTree(data));
        return out.toString();
    }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        if (!"/api/mobile/index.php".equals(request.path)) {
            return null;
        }
        Map<String, String> p = request.params();
        String user = p.get("user_id");
        switch (String.valueOf(p.get("module"))) {
            case "login": {
                if (user == null || p.get("access_token") == null) {
                    return StandInServer.Response.json(answer(10004, "login first", null));
                }
                JsonObject account = new JsonObject();
                JsonArray sections = new JsonArray();
                for (int i = 0; i < SECTIONS.length; i++) {
                    JsonObject section = new JsonObject();
                    section.addProperty("id", i + 1);
                    section.addProperty("name", SECTIONS[i]);
                    sections.add(section);
                }
                account.add("sections", sections);
                account.addProperty("forumId", Long.parseLong(user));
                return StandInServer.Response.json(answer(0, "ok", account));
            }
            case "forumdisplayflow": {
                int fid = Integer.parseInt(p.get("fid"));
                boolean top = "1".equals(p.get("stick"));
                JsonArray list = new JsonArray();
                for (JsonObject thread : threads) {
                    if (thread.get("fid").getAsInt() == fid && thread.get("top").getAsBoolean() == top) {
                        list.add(thread);
                    }
                }
                JsonObject page = new JsonObject();
                page.add("themes", list);
                page.addProperty("topCount", top ? list.size() : 0);
                page.addProperty("total", list.size());
                page.addProperty("totalCount", list.size());
                page.addProperty("sectionName", fid >= 1 && fid <= SECTIONS.length ? SECTIONS[fid - 1] : "");
                return StandInServer.Response.json(answer(0, "ok", page));
            }
            case "newthread": {
                if (user == null) {
                    return StandInServer.Response.json(answer(10004, "login first", null));
                }
                JsonObject thread = new JsonObject();
                thread.addProperty("id", nextThreadId++);
                thread.addProperty("fid", Integer.parseInt(p.get("fid")));
                thread.addProperty("title", p.get("subject"));
                thread.addProperty("content", p.get("message"));
                thread.addProperty("authorName", "user " + user);
                thread.addProperty("publishTime", System.currentTimeMillis() / 1000);
                thread.addProperty("time", System.currentTimeMillis());
                thread.addProperty("top", false);
                threads.add(0, thread);
                return StandInServer.Response.json(answer(0, "ok", null));
            }
            default:
                return StandInServer.Response.json(answer(1, "unknown module", null));
        }
    }
}
