/*
 * Stand-in for the analytics log server (host log.service.example) that DfgaPlatform POSTs its events to:
 * it keeps every event it is sent and lists them back by device (GET /dfga/events?uuid=...).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AnalyticsService implements StandInServer.Service {
    private final JsonArray events = new JsonArray();

    @Override
    public String[] hosts() {
        return new String[]{"log.service.example"};
    }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) {
        if (request.path.equals("/dfga/event") && request.method.equals("POST")) {
            JsonObject event = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!event.has("key") || !event.has("device")) {
                return new StandInServer.Response(400, "text/plain", "an event needs a key and a device".getBytes());
            }
            events.add(event);
            return StandInServer.Response.json("{\"code\":0}");
        }
        if (request.path.equals("/dfga/events")) {
            JsonArray mine = new JsonArray();
            for (com.google.gson.JsonElement e : events) {
                JsonObject device = e.getAsJsonObject().getAsJsonObject("device");
                if (device.has("uuid") && device.get("uuid").getAsString().equals(request.query.get("uuid"))) mine.add(e);
            }
            return StandInServer.Response.json(mine.toString());
        }
        return null;
    }
}
