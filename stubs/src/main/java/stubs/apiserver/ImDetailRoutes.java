// Part of the API stand-in: the old generation's chat-detail and contact requests. The online
// service answers the first entry of old.onlineServices (jid, name), none when the list is empty.
// Bid evaluations are kept per bookId in old.evaluations (150 characters at most); a bid's shortlist
// state is its old.orderBids bidTab (1 = shortlisted). Adding a contact marks the old.contacts entry
// of that user id as my contact (relation 1, or 3 when they had added me) and stamps updateTime;
// shielding marks it relation 0 and records old.shields. Mailing a chat log needs a signed user and
// is recorded in old.chatMails (user, room). Group icons are uploaded per room jid and served back
// under general/icon. Recent meeting contacts are kept per user in old.recentContacts.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class ImDetailRoutes {

    private ImDetailRoutes() {
    }

    private static Reply message(int resultcode, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("message", message);
        return OldApiRoutes.env(resultcode, d);
    }

    private static JsonObject contactOf(Store store, String owner, String userId) {
        for (JsonObject c : Store.where(store.list("old.contacts"), "user", owner)) {
            String jid = Store.str(c, "jid");
            if (jid.equals(userId) || jid.startsWith(userId + "@")) return c;
        }
        return null;
    }

    static void register(ApiServer s, Store store) {
        s.route("api/service/online", r -> {
            List<JsonObject> services = store.copy("old.onlineServices");
            return OldApiRoutes.env(0, services.isEmpty() ? new JsonObject() : services.get(0));
        });
        s.route("api/order/evaluate", r -> {
            String evaluate = r.p("evaluate");
            if (r.p("bookId").isEmpty()) return message(400, "投标不存在");
            if (evaluate.length() > 150) return message(400, "评价最多150字");
            synchronized (store) {
                JsonObject e = store.find("old.evaluations", "bookId", r.p("bookId"));
                if (e == null) {
                    e = new JsonObject();
                    e.addProperty("bookId", r.p("bookId"));
                    store.add("old.evaluations", e);
                }
                e.addProperty("evaluate", evaluate);
            }
            return OldApiRoutes.env(200, new JsonObject());
        });
        s.route("api/order/evaluate/info", r -> {
            JsonObject e = store.find("old.evaluations", "bookId", r.p("bookId"));
            return OldApiRoutes.env(200, e == null ? new JsonObject() : e);
        });
        s.route("api/order/candidateStatus/info", r -> {
            JsonObject b = store.find("old.orderBids", "bidId", r.p("bookId"));
            if (b == null) return message(404, "投标不存在");
            JsonObject d = new JsonObject();
            d.addProperty("candidateStatus", "1".equals(Store.str(b, "bidTab")));
            return OldApiRoutes.env(200, d);
        });
        s.route("api/contacts/add", r -> {
            if (OldApiRoutes.signed(r, store) == null) return message(401, "请重新登录");
            synchronized (store) {
                JsonObject c = contactOf(store, r.header("jfuserid"), r.p("fuserid"));
                if (c == null) return message(404, "用户不存在");
                String relation = Store.str(c, "relation");
                c.addProperty("relation", "2".equals(relation) || "3".equals(relation) ? 3 : 1);
                c.addProperty("updateTime", System.currentTimeMillis());
            }
            return OldApiRoutes.env(0, new JsonObject());
        });
        s.route("api/contacts/shield", r -> {
            JsonObject u = OldApiRoutes.signed(r, store);
            if (u == null) return message(401, "请重新登录");
            synchronized (store) {
                for (String id : TeamworkRoutes.repeated(r, "fuserid")) {
                    JsonObject c = contactOf(store, r.header("jfuserid"), id);
                    if (c != null) {
                        c.addProperty("relation", 0);
                        c.addProperty("updateTime", System.currentTimeMillis());
                    }
                    JsonObject shield = new JsonObject();
                    shield.addProperty("user", r.header("jfuserid"));
                    shield.addProperty("fuserid", id);
                    store.add("old.shields", shield);
                }
            }
            return OldApiRoutes.env(0, new JsonObject());
        });
        s.route("api/conversation/email", r -> {
            if (OldApiRoutes.signed(r, store) == null) return message(401, "请重新登录");
            if (r.p("room").isEmpty()) return message(400, "会话不存在");
            JsonObject mail = new JsonObject();
            mail.addProperty("user", r.header("jfuserid"));
            mail.addProperty("room", r.p("room"));
            store.add("old.chatMails", mail);
            return message(0, "沟通记录已发到您的邮箱");
        });
        s.route("api/groupchat/icon", r -> {
            if (r.p("jid").isEmpty() || r.files.isEmpty()) return message(400, "没有图片");
            Multipart.Part p = r.files.values().iterator().next();
            store.putFileAt("general-icon:" + r.p("jid"), p.contentType, p.data);
            return OldApiRoutes.env(0, new JsonObject());
        });
        s.route("general/icon", r -> {
            byte[] data = store.file("general-icon:" + r.p("jid"));
            return data == null ? Reply.status(404, "no icon") : Reply.bytes(store.fileType("general-icon:" + r.p("jid")), data);
        });
        s.route("api/symposium/recentContacts", r -> {
            String user = r.header("jfuserid");
            JsonObject room = store.find("old.rooms", "name", r.p("room"));
            if (room == null) return message(404, "会议不存在");
            JsonArray recent = new JsonArray();
            synchronized (store) {
                JsonObject entry = store.find("old.recentContacts", "user", user);
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("user", user);
                    entry.add("jids", new JsonArray());
                    store.add("old.recentContacts", entry);
                }
                JsonArray jids = entry.getAsJsonArray("jids");
                for (com.google.gson.JsonElement m : room.getAsJsonArray("members")) {
                    if (!jids.contains(m)) jids.add(m);
                }
                recent = jids.deepCopy();
            }
            return OldApiRoutes.env(0, recent);
        });
    }
}
