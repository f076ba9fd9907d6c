// Part of the API stand-in: the old generation's service market (the /api/market/... paths
// unnamed.AppConfig builds). Data lives in the store's lists: old.classify (first-level categories,
// each with "hots" and "more" children), old.provinces (hot entries, provinces with "citys"),
// old.services and old.providers (each with "cats", the category codes it is filed under, and
// "locCode"). Service and provider searches filter, sort and page these by the request's parts;
// the searched texts are counted and the most frequent ones make the hot-search list.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.apiserver.ApiServer.Req;

final class MarketRoutes {

    static final int PAGE_SIZE = 10;
    static final int HOT_SIZE = 8;

    private MarketRoutes() {
    }

    static void register(ApiServer s, Store store) {
        s.route("api/market/classify", r -> {
            JsonObject d = new JsonObject();
            d.add("items", Store.array(store.copy("old.classify")));
            return OldApiRoutes.env(200, d);
        });
        s.route("api/market/provinces", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Store.array(store.copy("old.provinces")));
            return OldApiRoutes.env(200, d);
        });
        s.route("api/market/hotSearch", r -> {
            JsonObject d = new JsonObject();
            d.add("list", hotSearches(store));
            return OldApiRoutes.env(200, d);
        });
        s.route("api/market/services", r -> {
            List<JsonObject> items = filter(store, "old.services", r, "serviceName", "servicePrice");
            items = sortBy(items, r.p("sort"));
            JsonArray page = Store.page(items, pageNum(r), PAGE_SIZE);
            for (int i = 0; i < page.size(); i++) {
                page.get(i).getAsJsonObject().addProperty("searchId", "s" + r.p("pNum") + "-" + i);
            }
            JsonObject d = new JsonObject();
            d.add("list", page);
            return OldApiRoutes.env(200, d);
        });
        s.route("api/market/providers", r -> {
            List<JsonObject> items = filter(store, "old.providers", r, "shopName", null);
            items = sortBy(items, r.p("sort"));
            JsonObject d = new JsonObject();
            d.add("list", Store.page(items, pageNum(r), PAGE_SIZE));
            return OldApiRoutes.env(200, d);
        });
        // a click on a search result: kept as a record
        s.route("api/record/search", r -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"keywords", "destType", "destId", "catCode", "orderCode"}) {
                o.addProperty(k, r.p(k));
            }
            store.add("old.searchClicks", o);
            JsonObject reply = new JsonObject();
            reply.addProperty("resultCode", 200);
            return ApiServer.Reply.json(reply);
        });
    }

    private static int pageNum(Req r) {
        try {
            return Integer.parseInt(r.p("pNum"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Items matching the text, category, location and (with a price field) price bounds of the request. */
    private static List<JsonObject> filter(Store store, String list, Req r, String nameField, String priceField) {
        String text = r.p("searchText").trim();
        if (!text.isEmpty()) {
            JsonObject rec = new JsonObject();
            rec.addProperty("text", text);
            store.add("old.searchTexts", rec);
        }
        List<JsonObject> items = Store.search(store.copy(list), text, nameField);
        for (String cat : new String[]{"prodLine", "cat1", "cat2", "cat3"}) {
            items = Store.where(items, "cats", r.p(cat));
        }
        items = Store.where(items, "locCode", r.p("locs"));
        if (priceField != null) {
            double min = number(r.p("gtPrice"), Double.NEGATIVE_INFINITY);
            double max = number(r.p("ltPrice"), Double.POSITIVE_INFINITY);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : items) {
                double price = number(Store.str(o, priceField), 0);
                if (price >= min && price <= max) out.add(o);
            }
            items = out;
        }
        return items;
    }

    private static double number(String s, double otherwise) {
        try {
            return s.isEmpty() ? otherwise : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** "field,desc" / "field,asc"; "" keeps the stored order. */
    private static List<JsonObject> sortBy(List<JsonObject> items, String sort) {
        if (sort.isEmpty() || !sort.contains(",")) return items;
        String[] f = sort.split(",");
        return Store.sort(items, f[0], "desc".equals(f[1]));
    }

    /** The most searched texts, most frequent first. */
    private static JsonArray hotSearches(Store store) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : store.copy("old.searchTexts")) {
            counts.merge(Store.str(o, "text"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (int i = 0; i < entries.size() && i < HOT_SIZE; i++) out.add(entries.get(i).getKey());
        return out;
    }
}
