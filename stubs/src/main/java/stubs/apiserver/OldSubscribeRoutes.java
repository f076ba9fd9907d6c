package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.apiserver.ApiServer.Reply;

/**
 * Subscription accounts of the old API: the accounts ("old.subscribes"), the ones each user follows
 * ("old.subscribed", by sid and user), their list for sync, one account's detail, follow/unfollow and a
 * search by name. These answer with resultcode 200 as the old app expects.
 */
final class OldSubscribeRoutes {

    private OldSubscribeRoutes() {
    }

    static Reply ok(com.google.gson.JsonElement data) {
        return OldApiRoutes.env(200, data);
    }

    static Reply fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", code);
        o.addProperty("message", message);
        o.addProperty("timestamp", System.currentTimeMillis());
        return Reply.json(o);
    }

    static void register(ApiServer s, Store store) {
        s.route("api/subscribe/list", r -> {
            JsonArray update = new JsonArray();
            for (JsonObject f : OldApiRoutes.own(store, "old.subscribed", r)) {
                JsonObject a = store.find("old.subscribes", "sid", Store.str(f, "sid"));
                if (a != null) update.add(a);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sync", -1);
            data.add("update", update);
            data.add("delete", new JsonArray());
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            // SubscribeManager reads the sync flag beside "data" (-1: the list is complete)
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 200);
            o.addProperty("message", "success");
            o.addProperty("sync", -1);
            o.add("data", data);
            return Reply.json(o);
        });
        s.route("api/subscribe/detail", r -> {
            JsonObject a = store.find("old.subscribes", "sid", r.p("sid"));
            return a == null ? fail(404, "订阅号不存在") : ok(a);
        });
        s.route("api/subscribe/do", r -> {
            String sid = r.p("sid");
            if (store.find("old.subscribes", "sid", sid) == null) return fail(404, "订阅号不存在");
            synchronized (store) {
                store.list("old.subscribed").removeIf(f -> sid.equals(Store.str(f, "sid")) && r.header("jfuserid").equals(Store.str(f, "user")));
            }
            if (Boolean.parseBoolean(r.p("subscribe"))) {
                JsonObject f = new JsonObject();
                f.addProperty("sid", sid);
                f.addProperty("user", r.header("jfuserid"));
                store.add("old.subscribed", f);
            }
            return ok(new JsonObject());
        });
        s.route("api/subscribe/search", r -> {
            String key = r.p("subscribeName");
            JsonArray list = new JsonArray();
            for (JsonObject a : store.copy("old.subscribes")) {
                if (!key.isEmpty() && Store.str(a, "subscribeName").contains(key)) list.add(a);
            }
            return ok(list);
        });
    }
}
