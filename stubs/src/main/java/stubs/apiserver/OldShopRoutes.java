// Part of the API stand-in: the rest of the old service market the ShopManager calls (paths unnamed.AppConfig
// builds): the home page's cube lines, the running activities, recommended services and shops, the dispatch
// feedback of a pushed order and a dispatched business timing out. Data in the store: "old.cubes" (line, pos,
// title, subtitle, image, ...), "old.activities" (id, startTime, endTime), "old.services"/"old.providers" (as
// MarketRoutes; serviceVolume / volume), the search clicks MarketRoutes records ("old.searchClicks": destType
// service or shop, destId), "old.business" (id, flag: 1 waiting to be taken, 2 to contact, 3 to bid, 5 won).
// Success is resultcode 200 ("resultCode" for the dispatch feedback), as the manager checks.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class OldShopRoutes {

    static final int PAGE_SIZE = 10;

    private OldShopRoutes() {
    }

    static void register(ApiServer s, Store store) {
        // the cubes grouped into their lines (by line number), each line ordered by pos
        s.route("api/market/cubes", r -> {
            Map<Long, List<JsonObject>> lines = new TreeMap<>();
            for (JsonObject c : store.copy("old.cubes")) {
                lines.computeIfAbsent(c.get("line").getAsLong(), k -> new ArrayList<>()).add(c);
            }
            JsonArray out = new JsonArray();
            for (List<JsonObject> line : lines.values()) out.add(Store.array(Store.sort(line, "pos", false)));
            JsonObject d = new JsonObject();
            d.add("lines", out);
            return OldApiRoutes.env(200, d);
        });
        // the activities running now; shown until the last of them ends (deadlineTime 0 when none runs)
        s.route("api/market/activities", r -> {
            long now = System.currentTimeMillis();
            long deadline = 0;
            JsonArray list = new JsonArray();
            for (JsonObject a : store.copy("old.activities")) {
                long start = a.get("startTime").getAsLong();
                long end = a.get("endTime").getAsLong();
                if (start <= now && now < end) {
                    list.add(a);
                    deadline = Math.max(deadline, end);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("deadlineTime", deadline);
            d.add("list", list);
            return OldApiRoutes.env(200, d);
        });
        s.route("api/market/recomServices", r -> recommended(store, r, "old.services", "service", "serviceId", "serviceVolume"));
        s.route("api/market/recomShops", r -> recommended(store, r, "old.providers", "shop", "shopId", "volume"));
        // feedback on a pushed order: shown (1), taken (2), refused (3), timed out (4)
        s.route("api/record/dispatch", r -> {
            JsonObject reply = new JsonObject();
            if (!r.p("opraType").matches("[1-4]") || r.p("orderId").isEmpty()) {
                reply.addProperty("resultCode", 400);
                reply.addProperty("message", "参数错误");
                return Reply.json(reply);
            }
            JsonObject rec = new JsonObject();
            for (String k : new String[]{"jfId", "orderId", "opraType"}) rec.addProperty(k, r.p(k));
            rec.addProperty("time", System.currentTimeMillis());
            store.add("old.dispatchRecords", rec);
            reply.addProperty("resultCode", 200);
            return Reply.json(reply);
        });
        // a business pushed to the user and not taken in time goes back: only one still waiting (flag 1)
        s.route("api/business/dispatchTimeout", r -> {
            synchronized (store) {
                JsonObject b = store.find("old.business", "id", r.p("businessId"));
                if (b == null) return OldApiRoutes.refuse(404, "商机不存在");
                if (!"1".equals(Store.str(b, "flag"))) return OldApiRoutes.refuse(400, "商机已处理");
                store.remove("old.business", "id", r.p("businessId"));
            }
            return OldApiRoutes.env(200, new JsonObject());
        });
    }

    /** One page ("page", from 1) of the items, most clicked in searches first, then by volume. */
    private static Reply recommended(Store store, Req r, String list, String destType, String idField, String volumeField) {
        Map<String, Integer> clicks = new HashMap<>();
        for (JsonObject c : store.copy("old.searchClicks")) {
            if (destType.equals(Store.str(c, "destType"))) clicks.merge(Store.str(c, "destId"), 1, Integer::sum);
        }
        List<JsonObject> items = new ArrayList<>(store.copy(list));
        items.sort((a, b) -> {
            int byClicks = clicks.getOrDefault(Store.str(b, idField), 0) - clicks.getOrDefault(Store.str(a, idField), 0);
            return byClicks != 0 ? byClicks : Long.compare(volume(b, volumeField), volume(a, volumeField));
        });
        JsonObject d = new JsonObject();
        d.add("list", Store.page(items, r.num("1", "page"), PAGE_SIZE));
        return OldApiRoutes.env(200, d);
    }

    private static long volume(JsonObject o, String field) {
        try {
            return Long.parseLong(Store.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
