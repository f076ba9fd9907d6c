// Part of the API stand-in: the old generation's settings and community requests. Changing the
// password is signed by the account (jf* headers, checked like every old account request); the old
// password sent must be the account's, and the new one then signs its later requests. Logging the
// web side out marks the account's web login ended. The community answers its catalogs (store list
// old.communityCatalogs, each with "contents") and the periodicals newer than "lastPeriod"
// (old.periodicals). "My business" lists the store's old.business items of a flag. user/icon serves
// an avatar kept in the store. (Invitation statistics: OldContactRoutes.)
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class OldSettingRoutes {

    private OldSettingRoutes() {
    }

    static void register(ApiServer s, Store store) {
        s.route("api/account/password", r -> {
            JsonObject u = OldApiRoutes.signed(r, store);
            JsonObject data = new JsonObject();
            if (u == null) {
                data.addProperty("message", "请重新登录");
                return OldApiRoutes.env(401, data);
            }
            if (!Store.str(u, "password").equals(r.p("oldPassword"))) {
                data.addProperty("message", "原始密码错误");
                return OldApiRoutes.env(403, data);
            }
            String next = r.p("newPassword");
            if (next.length() < 8 || next.length() > 16) {
                data.addProperty("message", "正确密码长度为8-16位");
                return OldApiRoutes.env(400, data);
            }
            synchronized (store) {
                u.addProperty("password", next);
            }
            return OldApiRoutes.env(200, data);
        });
        // a user's avatar (old.userIcons: "id" user id or jid, "fileid" a stored file)
        s.route("user/icon", r -> {
            JsonObject icon = store.find("old.userIcons", "id", r.p("id"));
            byte[] data = icon == null ? null : store.file(Store.str(icon, "fileid"));
            return data == null ? ApiServer.Reply.status(404, "no icon")
                    : ApiServer.Reply.bytes(store.fileType(Store.str(icon, "fileid")), data);
        });
        s.route("api/account/webLogout", r -> {
            JsonObject u = OldApiRoutes.signed(r, store);
            if (u == null) {
                return OldApiRoutes.env(401, new JsonObject());
            }
            synchronized (store) {
                u.addProperty("webOnline", false);
            }
            return OldApiRoutes.env(200, new JsonObject());
        });
        // "my business": the business pushed to the user, by flag ("0" = all)
        s.route("api/business/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : store.copy("old.business")) {
                if ("0".equals(r.p("flag")) || r.p("flag").equals(Store.str(b, "flag"))) list.add(b);
            }
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 200);
            o.addProperty("message", "success");
            o.add("data", list);
            return ApiServer.Reply.json(o);
        });
        s.route("api/community/articles", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 0);
            o.addProperty("message", "success");
            o.add("data", Store.array(store.copy("old.communityCatalogs")));
            return ApiServer.Reply.json(o);
        });
        s.route("api/community/periodicals", r -> {
            long last = r.p("lastPeriod").isEmpty() ? -1 : Long.parseLong(r.p("lastPeriod"));
            JsonArray newer = new JsonArray();
            for (JsonObject p : store.copy("old.periodicals")) {
                if (Long.parseLong(Store.str(p, "period")) > last) newer.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 0);
            o.addProperty("message", "success");
            o.add("data", newer);
            return ApiServer.Reply.json(o);
        });
    }
}
