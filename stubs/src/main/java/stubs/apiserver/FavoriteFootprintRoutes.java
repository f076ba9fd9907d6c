// Part of the API stand-in: the old generation's favorite and footprint lists of services, shops
// and requirements (the /api/favorite/... and /api/footprint/... paths unnamed.AppConfig builds).
// Items live in the store lists old.footprintServices, old.footprintShops,
// old.footprintRequirements, old.favoriteServices, old.favoriteShops and old.favoriteRequirements;
// each has an "id" and a "time". A list request answers the newest page older than "timestamp"
// (0 = the newest page); deleting or un-favoriting removes the item (or, for a whole kind, all).
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class FavoriteFootprintRoutes {

    static final int PAGE_SIZE = 10;

    private FavoriteFootprintRoutes() {
    }

    static void register(ApiServer s, Store store) {
        s.route("api/footprint/list", r -> page(store, "1".equals(r.p("flowType")) ? "old.footprintShops" : "old.footprintServices", r));
        s.route("api/footprint/requirements", r -> page(store, "old.footprintRequirements", r));
        s.route("api/favorite/services", r -> page(store, "old.favoriteServices", r));
        s.route("api/favorite/shops", r -> page(store, "old.favoriteShops", r));
        s.route("api/favorite/requirements", r -> page(store, "old.favoriteRequirements", r));
        s.route("api/footprint/delete", r -> {
            if (!r.p("originId").isEmpty()) {
                store.remove("old.footprintServices", "serviceIdSecurity", r.p("originId"));
            } else if (!r.p("shopId").isEmpty()) {
                store.remove("old.footprintShops", "shopIdSecurity", r.p("shopId"));
            } else if ("0".equals(r.p("flowType"))) {
                store.list("old.footprintServices").clear();
            } else if ("1".equals(r.p("flowType"))) {
                store.list("old.footprintShops").clear();
            } else {
                return OldApiRoutes.env(400, new JsonObject());
            }
            return OldApiRoutes.env(200, new JsonObject());
        });
        s.route("api/footprint/deleteRequirement", r -> {
            if ("all".equals(r.p("requirementId"))) {
                store.list("old.footprintRequirements").clear();
            } else if (!store.remove("old.footprintRequirements", "requirementId", r.p("requirementId"))) {
                return OldApiRoutes.env(404, new JsonObject());
            }
            return OldApiRoutes.env(200, new JsonObject());
        });
        // status 0 = no longer a favorite
        s.route("api/favorite/collect", r -> {
            if (!"0".equals(r.p("status"))) {
                return OldApiRoutes.env(400, new JsonObject());
            }
            boolean removed = "1".equals(r.p("collectType"))
                    ? store.remove("old.favoriteShops", "shopIdSecurity", r.p("shopId"))
                    : store.remove("old.favoriteServices", "serviceIdSecurity", r.p("serviceId"));
            return OldApiRoutes.env(removed ? 200 : 404, new JsonObject());
        });
        s.route("api/favorite/collectRequirement", r -> {
            boolean removed = "0".equals(r.p("status"))
                    && store.remove("old.favoriteRequirements", "requirementId", r.p("requirementId"));
            return OldApiRoutes.env(removed ? 200 : 404, new JsonObject());
        });
    }

    /** The newest PAGE_SIZE items older than "timestamp" (all when it is 0 or absent). */
    private static Reply page(Store store, String list, Req r) {
        long before = r.p("timestamp").isEmpty() ? 0 : Long.parseLong(r.p("timestamp"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : Store.sort(store.copy(list), "time", true)) {
            if (before == 0 || o.get("time").getAsLong() < before) items.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", Store.page(items, 1, PAGE_SIZE));
        return OldApiRoutes.env(200, d);
    }
}
