/*
 * Stand-in for the evdavan forum (host "bbs.example", one API path whose "module" field names the call):
 * forum login with its sections, the threads of a section (top ones apart, newest first, paged by time),
 * thread categories, new threads with uploaded pictures, search, the user's own threads, favourites and
 * forum profile. The user is the account server's (its token is checked there); threads are kept as they
 * are posted, favourites as they are added.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EvdavanForumService implements StandInServer.Service {
    private static final Gson GSON = new Gson();
    /** The forum's sections (id, name) and the categories a thread of each may take. */
    private static final String[][] SECTIONS = {{"1", "News"}, {"2", "Questions"}};
    private static final String[][] CATEGORIES = {{"1", "Guide"}, {"2", "Bug"}};
    private static final int PAGE = 20;

    private static final List<Map<String, Object>> threads = new ArrayList<>();
    /** user id -> the threads they keep as favourites, oldest first. */
    private static final Map<String, List<Map<String, Object>>> favourites = new HashMap<>();
    /** user id -> when they first and last came to the forum. */
    private static final Map<String, long[]> visits = new HashMap<>();
    /** The pictures uploaded, by id less one. */
    private static final List<byte[]> uploads = new ArrayList<>();
    private static int nextId = 1;
    private static int nextFavourite = 1;
    /** The last thread's time: now, or a second after the last one if that is later. */
    private static long clock;

    private final StandInServer.Service accounts;

    EvdavanForumService(List<StandInServer.Service> before) {
        accounts = EvdavanSocialService.accountsIn(before);
    }

    @Override
    public String[] hosts() {
        return new String[] {"bbs.example"};
    }

    /** The forum emptied of its threads, favourites and pictures, as a new one (ids go on). */
    public static synchronized void clear() {
        threads.clear();
        favourites.clear();
        uploads.clear();
    }

    /** A thread another user posts in a section (top: pinned). */
    public static synchronized int post(int fid, String author, String title, String content, boolean top) {
        Map<String, Object> t = new LinkedHashMap<>();
        int id = nextId++;
        clock = Math.max(clock + 1000, System.currentTimeMillis());
        t.put("id", id);
        t.put("fid", fid);
        t.put("title", title);
        t.put("content", content);
        t.put("authorName", author);
        t.put("top", top);
        t.put("publishTime", clock);
        t.put("time", clock);
        t.put("typeId", 0);
        t.put("attachments", new ArrayList<Integer>());
        threads.add(t);
        return id;
    }

    /** The threads of a section, newest first, as their titles. */
    public static synchronized List<String> titles(int fid) {
        List<String> titles = new ArrayList<>();
        for (int i = threads.size() - 1; i >= 0; i--) {
            if ((Integer) threads.get(i).get("fid") == fid) {
                titles.add((String) threads.get(i).get("title"));
            }
        }
        return titles;
    }

    /** The titles of the threads a user keeps as favourites, newest favourite first. */
    public static synchronized List<String> favouritesOf(long userId) {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> f : favourites.getOrDefault(String.valueOf(userId), new ArrayList<>())) {
            titles.add(0, (String) f.get("title"));
        }
        return titles;
    }

    /** The category a thread was posted in, by title. */
    public static synchronized int categoryOf(String title) {
        for (Map<String, Object> t : threads) {
            if (title.equals(t.get("title"))) {
                return (Integer) t.get("typeId");
            }
        }
        return -1;
    }

    /** The pictures a thread carries, by title. */
    public static synchronized List<byte[]> picturesOf(String title) {
        List<byte[]> pictures = new ArrayList<>();
        for (Map<String, Object> t : threads) {
            if (title.equals(t.get("title"))) {
                for (Object id : (List<?>) t.get("attachments")) {
                    pictures.add(uploads.get(((Number) id).intValue() - 1));
                }
            }
        }
        return pictures;
    }

    private static Map<String, Object> thread(int id) {
        for (Map<String, Object> t : threads) {
            if ((Integer) t.get("id") == id) {
                return t;
            }
        }
        return null;
    }

    private static StandInServer.Response ok(Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "ok");
        out.add("data", GSON.toJsonTree(data));
        return StandInServer.Response.json(out.toString());
    }

    private static StandInServer.Response fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return StandInServer.Response.json(out.toString());
    }

    /** A number field; a page size of 0 or less means the forum's own page. */
    private static int number(Map<String, String> p, String key, int fallback) {
        try {
            int n = Integer.parseInt(p.get(key));
            return "count".equals(key) && n <= 0 ? fallback : n;
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * When no account service was found among the earlier services, accounts is null and any
     * user_id with any access_token is accepted. The token is checked against the account server
     * only when accounts is present.
     */
    private boolean signedIn(StandInServer.Request request, Map<String, String> p) throws Exception {
        return p.get("user_id") != null && p.get("access_token") != null
                && (accounts == null || EvdavanSocialService.tokenValid(accounts, p.get("user_id"), p.get("access_token")));
    }

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        Map<String, String> p = new HashMap<>(request.params());
        Map<String, byte[]> files = EvdavanSocialService.multipart(request);
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            if (!"Filedata".equals(e.getKey())) {
                p.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        if (!signedIn(request, p)) {
            return fail(-2, "please log in");
        }
        synchronized (EvdavanForumService.class) {
            long now = System.currentTimeMillis();
            visits.computeIfAbsent(p.get("user_id"), k -> new long[] {now, now})[1] = now;
            if ("forumupload".equals(p.get("module"))) {
                if (files.get("Filedata") == null || files.get("Filedata").length == 0) {
                    return fail(1, "no picture");
                }
                uploads.add(files.get("Filedata"));
                return ok(Map.of("id", uploads.size()));
            }
            return module(p.getOrDefault("module", ""), p);
        }
    }

    private StandInServer.Response module(String module, Map<String, String> p) {
        switch (module) {
            case "login": {
                List<Object> sections = new ArrayList<>();
                for (String[] s : SECTIONS) {
                    sections.add(Map.of("id", Integer.parseInt(s[0]), "name", s[1]));
                }
                return ok(Map.of("sections", sections, "forumId", Long.parseLong(p.get("user_id"))));
            }
            case "getthreadtype": {
                List<Object> categories = new ArrayList<>();
                for (String[] c : CATEGORIES) {
                    categories.add(Map.of("id", Integer.parseInt(c[0]), "name", c[1]));
                }
                return ok(Map.of("categories", categories));
            }
            case "forumdisplayflow": {
                int fid = number(p, "fid", 0);
                boolean top = number(p, "stick", 2) == 1;
                long before = number(p, "last_post_time", 0) * 1000L;
                int count = number(p, "count", PAGE);
                List<Object> page = new ArrayList<>();
                int inSection = 0;
                int tops = 0;
                for (int i = threads.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = threads.get(i);
                    if ((Integer) t.get("fid") != fid) {
                        continue;
                    }
                    boolean isTop = (Boolean) t.get("top");
                    tops += isTop ? 1 : 0;
                    inSection += isTop ? 0 : 1;
                    if (isTop == top && (before == 0 || (Long) t.get("time") < before) && page.size() < count) {
                        page.add(t);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("themes", page);
                data.put("topCount", tops);
                data.put("totalCount", top ? tops : inSection);
                data.put("total", top ? tops : inSection);
                data.put("sectionName", SECTIONS[Math.max(0, Math.min(SECTIONS.length, fid) - 1)][1]);
                return ok(data);
            }
            case "newthread": {
                String subject = p.get("subject");
                String message = p.get("message");
                int fid = number(p, "fid", 0);
                if (fid < 1 || fid > SECTIONS.length || subject == null || subject.isEmpty() || message == null) {
                    return fail(1, "a thread needs a section, a title and a text");
                }
                int id = post(fid, EvdavanAccountService.nickOf(Long.parseLong(p.get("user_id"))), subject, message, false);
                Map<String, Object> t = threads.get(threads.size() - 1);
                t.put("typeId", number(p, "type_id", 0));
                t.put("authorId", p.get("user_id"));
                if (p.get("attachment") != null) {
                    t.put("attachments", GSON.fromJson(p.get("attachment"), List.class));
                }
                return ok(Map.of("tid", id));
            }
            case "search": {
                String text = p.getOrDefault("text", "");
                int count = number(p, "count", PAGE);
                int from = (number(p, "page", 1) - 1) * count;
                List<Object> found = new ArrayList<>();
                for (int i = threads.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = threads.get(i);
                    if (!text.isEmpty() && (((String) t.get("title")).contains(text) || ((String) t.get("content")).contains(text))) {
                        found.add(t);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("themes", found.subList(Math.min(from, found.size()), Math.min(from + count, found.size())));
                data.put("totalCount", found.size());
                data.put("total", found.size());
                return ok(data);
            }
            case "mythreadflow": {
                List<Object> mine = new ArrayList<>();
                for (int i = threads.size() - 1; i >= 0; i--) {
                    if (p.get("user_id").equals(threads.get(i).get("authorId"))) {
                        mine.add(threads.get(i));
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("themes", mine);
                data.put("totalCount", mine.size());
                return ok(data);
            }
            case "favthread": {
                List<Map<String, Object>> mine = favourites.computeIfAbsent(p.get("user_id"), k -> new ArrayList<>());
                int tid = number(p, "tid", 0);
                mine.removeIf(f -> (Integer) f.get("themeId") == tid);
                if ("1".equals(p.get("favorite"))) {
                    Map<String, Object> t = thread(tid);
                    if (t == null) {
                        return fail(1, "no such thread");
                    }
                    Map<String, Object> f = new LinkedHashMap<>(t);
                    f.put("themeId", tid);
                    f.put("favoriteId", nextFavourite++);
                    mine.add(f);
                }
                return ok(null);
            }
            case "myfavthreadflow": {
                List<Map<String, Object>> mine = favourites.getOrDefault(p.get("user_id"), new ArrayList<>());
                int last = number(p, "last_favid", 0);
                List<Object> page = new ArrayList<>();
                for (int i = mine.size() - 1; i >= 0 && page.size() < number(p, "count", PAGE); i--) {
                    if (last <= 0 || (Integer) mine.get(i).get("favoriteId") < last) {
                        page.add(mine.get(i));
                    }
                }
                return ok(Map.of("items", page, "total", mine.size()));
            }
            case "profile": {
                String uid = p.get("uid");
                int posted = 0;
                long lastPost = 0;
                for (Map<String, Object> t : threads) {
                    if (uid != null && uid.equals(t.get("authorId"))) {
                        posted++;
                        lastPost = (Long) t.get("time");
                    }
                }
                long[] seen = visits.get(uid);
                if (seen == null) {
                    return fail(1, "no such forum user");
                }
                java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT);
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("name", EvdavanAccountService.nickOf(Long.parseLong(uid)));
                profile.put("userGroup", posted > 0 ? "Member" : "Newcomer");
                profile.put("registerTime", date.format(new java.util.Date(seen[0])));
                profile.put("lastVisitTime", date.format(new java.util.Date(seen[1])));
                profile.put("lastPublishTime", lastPost == 0 ? "" : date.format(new java.util.Date(lastPost)));
                profile.put("onlineTime", String.valueOf((seen[1] - seen[0]) / 3_600_000L));
                profile.put("credits", List.of(Map.of("name", "Threads", "credit", posted),
                        Map.of("name", "Favourites", "credit", favourites.getOrDefault(uid, new ArrayList<>()).size())));
                return ok(profile);
            }
            default:
                return fail(1, "unknown module " + module);
        }
    }
}
