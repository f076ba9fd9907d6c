// Stand-in for the bratador analytics server (SjkAgent's written host sjk.service.example): records
// element clicks, answers the mark editor's per-day click chart from them and keeps the event names
// given to marked elements. In memory only.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class AnalysisRoutes {

    /** One recorded click of an element. */
    private static final class Click {
        final String page, elementKey, positionKey, similarKey, day;

        Click(String page, String elementKey, String positionKey, String similarKey, String day) {
            this.page = page;
            this.elementKey = elementKey;
            this.positionKey = positionKey;
            this.similarKey = similarKey;
            this.day = day;
        }

        String key(String markType) {
            switch (markType) {
                case "1": return elementKey;
                case "2": return positionKey;
                case "3": return similarKey;
                default: return null;
            }
        }
    }

    private final List<Click> clicks = new ArrayList<>();
    /** Saved event names: pageScope + page (scope "0") + key -> name. */
    private final Map<String, JsonObject> marks = new TreeMap<>();

    static void register(ApiServer s) {
        AnalysisRoutes a = new AnalysisRoutes();
        // one click: page, elementKey, positionKey, similarKey and optionally the day (yyyy-MM-dd)
        s.route("sjk/event", r -> {
            String day = r.p("day").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : r.p("day");
            synchronized (a) {
                a.clicks.add(new Click(r.p("page"), r.p("elementKey"), r.p("positionKey"), r.p("similarKey"), day));
            }
            return Reply.json("{\"result\":\"ok\"}");
        });
        // clicks per day on the mark's key; scope "0" counts the given page only, "1" every page
        s.route("sjk/mark/chart", r -> {
            String type = r.p("markType");
            String scope = r.p("pageScope");
            String page = r.p("page");
            String key = keyOf(r, type);
            if (key == null || !("0".equals(scope) || "1".equals(scope))) {
                return Reply.status(400, "unknown markType or pageScope");
            }
            TreeMap<String, Integer> perDay = new TreeMap<>();
            synchronized (a) {
                for (Click c : a.clicks) {
                    if (key.equals(c.key(type)) && ("1".equals(scope) || page.equals(c.page))) {
                        perDay.merge(c.day, 1, Integer::sum);
                    }
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Integer> e : perDay.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("access_time", e.getKey());
                o.addProperty("click", String.valueOf(e.getValue()));
                out.add(o);
            }
            return Reply.json(out.toString());
        });
        // name a mark; an empty name or an unknown type is refused
        s.route("sjk/mark/config", r -> {
            String type = r.p("markType");
            String key = keyOf(r, type);
            String name = r.p("eventName").trim();
            if (key == null || name.isEmpty()) {
                return Reply.status(400, "event name and mark type required");
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("eventName", name);
            mark.addProperty("markType", type);
            mark.addProperty("pageScope", r.p("pageScope"));
            mark.addProperty("page", r.p("page"));
            mark.addProperty("key", key);
            synchronized (a) {
                a.marks.put(r.p("pageScope") + ("0".equals(r.p("pageScope")) ? r.p("page") : "") + key, mark);
            }
            return Reply.json(mark.toString());
        });
    }

    private static String keyOf(Req r, String markType) {
        switch (markType) {
            case "1": return emptyToNull(r.p("elementKey"));
            case "2": return emptyToNull(r.p("positionKey"));
            case "3": return emptyToNull(r.p("similarKey"));
            default: return null;
        }
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }
}
