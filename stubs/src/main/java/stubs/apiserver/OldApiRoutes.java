// Part of the API stand-in: the old generation's HTTP API (the paths unnamed.AppConfig builds under
// /api/...). Replies use the old envelope {"resultcode": n, "message": .., "data": ..}; the code each
// endpoint reports on success is the one its manager checks (0 or 200). Requests are signed with the
// jf* headers JSecurityManager makes (jftoken = md5(userId;md5(password);jfrandom;jftime)); the account
// ones are checked against the store's users. Data lives in the same in-memory store ("old.*" lists); per-user
// items carry the jfuserid of their user in a "user" field.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class OldApiRoutes {

    private OldApiRoutes() {
    }

    static Reply env(int resultcode, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", resultcode == 0 || resultcode == 200 ? "success" : "error");
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        return Reply.json(o);
    }

    /** A refusal in the old envelope: the code the manager tells apart and the message it shows. */
    static Reply refuse(int resultcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return sb.toString();
    }

    /** The signed-in account of a request (jf* headers), or null when the signature does not match. */
    static JsonObject signed(Req r, Store store) throws Exception {
        String userId = r.header("jfuserid");
        JsonObject u = store.account(userId);
        if (u == null) u = store.accountById(userId);
        if (u == null) return null;
        String expect = md5(userId + ";" + md5(Store.str(u, "password")) + ";" + r.header("jfrandom") + ";" + r.header("jftime"));
        return expect.equals(r.header("jftoken")) ? u : null;
    }

    /** The items of a list that belong to the signing user (their "user" field is its jfuserid header). */
    static List<JsonObject> own(Store store, String list, Req r) {
        String user = r.header("jfuserid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.copy(list)) {
            if (user.equals(Store.str(o, "user"))) out.add(o);
        }
        return out;
    }

    static void register(ApiServer s, Store store) {
        // account of the signing user: id, jfId and profile; a wrong signature is refused
        s.route("api/account/master", r -> {
            JsonObject u = signed(r, store);
            JsonObject data = new JsonObject();
            if (u == null) {
                data.addProperty("message", "用户名或密码错误");
                return env(401, data);
            }
            data.addProperty("userId", Store.str(u, "userName"));
            data.addProperty("jfId", Long.parseLong(Store.str(u, "jfId")));
            data.addProperty("realname", Store.str(u, "fullName"));
            data.addProperty("nickname", Store.str(u, "showUserName"));
            data.addProperty("email", Store.str(u, "mailbox"));
            data.addProperty("mobile", Store.str(u, "mobile"));
            return env(0, data);
        });
        // account figures (bids, orders, praise, earnings) of the user, from the old.accountInfo list
        s.route("api/account/info", r -> {
            List<JsonObject> own = own(store, "old.accountInfo", r);
            JsonObject info = own.isEmpty() ? null : own.get(0);
            JsonObject data = new JsonObject();
            for (String k : new String[]{"mbids", "morders", "praised", "allorders", "earnings"}) {
                data.addProperty(k, info == null ? "0" : Store.str(info, k));
            }
            return env(0, data);
        });
        // contacts of the user: everything newer than timestamp (-1 = all, sync 1 = full list)
        s.route("api/contacts/list", r -> {
            long since = r.p("timestamp").isEmpty() ? -1 : Long.parseLong(r.p("timestamp"));
            JsonArray update = new JsonArray();
            for (JsonObject c : own(store, "old.contacts", r)) {
                if (since < 0 || (c.has("updateTime") && c.get("updateTime").getAsLong() > since)) update.add(c);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sync", since < 0 ? 1 : -1);
            data.add("update", update);
            data.add("delete", new JsonArray());
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return env(0, data);
        });
        // the user's group chats (owner or member) changed since gmt (0 = all) and conversation groups; with a
        // room jid only that room, its members (Base64 jids) included, answered without a timestamp (the app then
        // keeps 0 as its last sync, so its next sync is a full one)
        s.route("api/conversation/list", r -> {
            long since = r.p("gmt").isEmpty() ? 0 : Long.parseLong(r.p("gmt"));
            String jid = r.p("jid");
            boolean all = jid.isEmpty() || "null".equals(jid);
            JsonArray rooms = new JsonArray();
            for (JsonObject room : store.copy("old.rooms")) {
                boolean wanted = all ? member(room, r.header("jfuserid")) && (since <= 0 || room.get("updateTime").getAsLong() > since)
                        : jid.equals(Store.str(room, "name"));
                if (wanted) {
                    JsonObject out = room.deepCopy();
                    out.addProperty("owner", java.util.Base64.getEncoder().encodeToString(Store.str(room, "owner").getBytes(StandardCharsets.UTF_8)));
                    JsonArray members = new JsonArray();
                    for (JsonElement m : room.getAsJsonArray("members")) {
                        members.add(java.util.Base64.getEncoder().encodeToString(m.getAsString().getBytes(StandardCharsets.UTF_8)));
                    }
                    out.add("members", members);
                    rooms.add(out);
                }
            }
            JsonObject data = new JsonObject();
            data.add("groups", Store.array(own(store, "old.conversationGroups", r)));
            data.add("rooms", rooms);
            data.add("delete", new JsonArray());
            if (all) return env(0, data);
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 0);
            o.addProperty("message", "success");
            o.add("data", data);
            return Reply.json(o);
        });
        // newest app version
        s.route("api/version/check", r -> {
            List<JsonObject> v = store.copy("old.versions");
            return env(0, v.isEmpty() ? new JsonObject() : v.get(v.size() - 1));
        });
        // global and per-user configuration; saving replaces the user's
        s.route("api/config/global", r -> env(0, firstOr(store, "old.globalConfig")));
        s.route("api/config/user", r -> {
            List<JsonObject> own = own(store, "old.userConfig", r);
            return env(0, own.isEmpty() ? new JsonObject() : own.get(0));
        });
        s.route("api/config/save", r -> {
            JsonObject config = JsonParser.parseString(r.p("config")).getAsJsonObject();
            config.addProperty("user", r.header("jfuserid"));
            store.remove("old.userConfig", "user", r.header("jfuserid"));
            store.add("old.userConfig", config);
            return env(0, new JsonObject());
        });
        // app start report, push token and device id: kept as records
        s.route("api/app/start", r -> record(store, "old.appStarts", r, "version", "device", "channel"));
        s.route("api/push/token", r -> record(store, "old.pushTokens", r, "token", "versionType"));
        s.route("file/download", r -> {
            byte[] data = store.file(r.p("fileid"));
            return data == null ? Reply.status(404, "no such file") : Reply.bytes(store.fileType(r.p("fileid")), data);
        });
        s.route("api/feedback/add", r -> {
            JsonObject data = new JsonObject();
            if (signed(r, store) == null) {
                data.addProperty("message", "请先登录");
                return env(401, data);
            }
            if (r.p("content").trim().isEmpty()) {
                data.addProperty("message", "反馈内容不能为空");
                return env(1, data);
            }
            return record(store, "old.feedbacks", r, "content", "version", "device", "os", "screen");
        });
        s.route("api/device/imei", r -> record(store, "old.devices", r, "imei", "channel", "versionType"));
        // the user's favorites: list since timestamp, add/update one, delete one, remaining size
        s.route("api/favorite/list", r -> favorites(store, r));
        s.route("api/favorite/add", r -> {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"id", "roomJid", "source", "type", "title", "msg", "description", "url", "origin", "img"}) {
                if (!r.p(k).isEmpty()) f.addProperty(k, r.p(k));
            }
            f.addProperty("userJid", r.p("userJid"));
            f.addProperty("user", r.header("jfuserid"));
            f.addProperty("updateTime", System.currentTimeMillis());
            dropFavorite(store, r);
            store.add("old.favorites", f);
            return favorites(store, r);
        });
        s.route("api/favorite/delete", r -> {
            dropFavorite(store, r);
            return env(0, new JsonObject());
        });
        s.route("api/favorite/size", r -> {
            JsonObject d = new JsonObject();
            int used = own(store, "old.favorites", r).size();
            d.addProperty("used", used);
            d.addProperty("free", (1000 - used) + "条");
            d.addProperty("total", "1000条");
            return env(0, d);
        });
        // uploads: the file is kept, its key returned as fileid; an avatar (type=avatar, signed) becomes
        // the signing user's icon under user/icon for its jfId and its user name
        s.route("api/upload", r -> {
            JsonObject u = "avatar".equals(r.p("type")) ? signed(r, store) : null;
            if ("avatar".equals(r.p("type")) && u == null) return env(401, new JsonObject());
            JsonObject d = new JsonObject();
            for (Multipart.Part p : r.files.values()) {
                String key = r.p("voiceId").isEmpty() ? store.putFile(p.filename, p.contentType, p.data) : r.p("voiceId");
                if (!r.p("voiceId").isEmpty()) store.putFileAt(key, p.contentType, p.data);
                d.addProperty("fileid", key);
                if (u != null) {
                    synchronized (store) {
                        for (String id : new String[]{Store.str(u, "jfId"), Store.str(u, "userName")}) {
                            store.remove("old.userIcons", "id", id);
                            JsonObject icon = new JsonObject();
                            icon.addProperty("id", id);
                            icon.addProperty("fileid", key);
                            store.add("old.userIcons", icon);
                        }
                    }
                }
            }
            return env(0, d);
        });
        // a voice call: the callee gets a call id
        s.route("api/voip/call", r -> {
            JsonObject call = new JsonObject();
            call.addProperty("callId", "call-" + store.nextId());
            call.addProperty("from", r.p("from"));
            call.addProperty("to", r.p("to"));
            store.add("old.calls", call);
            return env(0, call);
        });
    }

    private static boolean member(JsonObject room, String user) {
        if (Store.str(room, "owner").startsWith(user + "@")) return true;
        for (JsonElement m : room.getAsJsonArray("members")) {
            if (m.getAsString().startsWith(user + "@")) return true;
        }
        return false;
    }

    /** Removes the signing user's favorite of the request's id. */
    private static void dropFavorite(Store store, Req r) {
        synchronized (store) {
            store.list("old.favorites").removeIf(o -> r.p("id").equals(Store.str(o, "id")) && r.header("jfuserid").equals(Store.str(o, "user")));
        }
    }

    private static JsonObject firstOr(Store store, String list) {
        List<JsonObject> l = store.copy(list);
        return l.isEmpty() ? new JsonObject() : l.get(0);
    }

    private static Reply record(Store store, String list, Req r, String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("user", r.header("jfuserid"));
        for (String f : fields) o.addProperty(f, r.p(f));
        o.addProperty("time", System.currentTimeMillis());
        store.add(list, o);
        return env(0, new JsonObject());
    }

    private static Reply favorites(Store store, Req r) {
        long since = r.p("timestamp").isEmpty() ? -1 : Long.parseLong(r.p("timestamp"));
        JsonArray list = new JsonArray();
        for (JsonObject f : own(store, "old.favorites", r)) {
            if (since < 0 || f.get("updateTime").getAsLong() > since) list.add(f);
        }
        JsonObject d = new JsonObject();
        d.add("updated", list);
        d.add("deleted", new JsonArray());
        d.addProperty("updatetime", String.valueOf(System.currentTimeMillis()));
        return env(0, d);
    }
}
