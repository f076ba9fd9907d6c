// Part of the API stand-in: the old generation's invitations and friend requests (paths unnamed.AppConfig
// builds), on the store's lists: "old.invites" (inviter = the inviter's jfId, target = the account, e-mail or
// phone invited, name, time, buId), "old.friendRequests" (from/to = user names, fromName, status 0 new,
// 1 accepted; listed to the addressee, accepted by them) and the accounts of "users"; a friend is a contact of "old.contacts"
// (user = the signing user's name) whose jid starts with the user name. Every call is signed (jf* headers) as in OldApiRoutes; an unsigned one gets resultcode 401.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class OldInviteRoutes {

    private OldInviteRoutes() {
    }

    private static Reply fail(int resultcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static boolean isFriend(Store store, String owner, JsonObject user) {
        String name = Store.str(user, "userName");
        for (JsonObject c : Store.where(store.copy("old.contacts"), "user", owner)) {
            String jid = Store.str(c, "jid");
            if (jid.equals(name) || jid.startsWith(name + "@")) return true;
        }
        return false;
    }

    private static JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", Store.str(u, "userName"));
        o.addProperty("jfId", Store.str(u, "jfId"));
        o.addProperty("name", Store.str(u, "showUserName"));
        return o;
    }

    static void register(ApiServer s, Store store) {
        // invite by account: a registered account gets a friend request, an e-mail address an invitation;
        // anything else is an unknown account
        s.route("api/invite/account", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            String account = r.p("account").trim();
            synchronized (store) {
                JsonObject target = store.account(account);
                JsonObject d = new JsonObject();
                if (target != null) {
                    if (target == me) return fail(400, "不能添加自己");
                    JsonObject req = new JsonObject();
                    req.addProperty("id", String.valueOf(store.nextId()));
                    req.addProperty("from", Store.str(me, "userName"));
                    req.addProperty("fromName", Store.str(me, "showUserName"));
                    req.addProperty("to", Store.str(target, "userName"));
                    req.addProperty("status", "0");
                    req.addProperty("time", System.currentTimeMillis());
                    store.add("old.friendRequests", req);
                    d.addProperty("type", "friend");
                } else if (account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    JsonObject inv = new JsonObject();
                    inv.addProperty("id", String.valueOf(store.nextId()));
                    inv.addProperty("inviter", Store.str(me, "jfId"));
                    inv.addProperty("target", account);
                    inv.addProperty("name", account);
                    inv.addProperty("time", System.currentTimeMillis());
                    inv.addProperty("buId", "");
                    store.add("old.invites", inv);
                    d.addProperty("type", "invite");
                } else {
                    return fail(404, "该账号不存在");
                }
                return OldApiRoutes.env(0, d);
            }
        });

        // the user's invitations, newest first; one is "registered" once its target has an account
        s.route("api/invite/records", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            JsonArray list = new JsonArray();
            int registered = 0;
            for (JsonObject i : Store.where(store.copy("old.invites"), "inviter", Store.str(me, "jfId"))) {
                JsonObject o = i.deepCopy();
                JsonObject u = store.account(Store.str(i, "target"));
                o.addProperty("status", u == null ? "0" : "1");
                o.addProperty("jid", u == null ? "" : Store.str(u, "userName"));
                if (u != null) registered++;
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("tip", "已邀请" + list.size() + "人，其中" + registered + "人已注册");
            d.add("list", list);
            return OldApiRoutes.env(0, d);
        });

        // the phone book's numbers ("phones") matched against the accounts: 0 not registered, 1 registered,
        // 2 already a friend (numbers sent as several fields or comma-separated)
        s.route("api/invite/phones", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            JsonArray list = new JsonArray();
            List<String> phones = new java.util.ArrayList<>();
            for (String part : OldDataRoutes.parts(r, "phones")) phones.addAll(java.util.Arrays.asList(part.split(",")));
            for (String phone : phones) {
                String p = phone.replaceAll("[^0-9+]", "");
                JsonObject u = store.account(p);
                JsonObject o = u == null ? new JsonObject() : person(u);
                o.addProperty("phone", p);
                o.addProperty("status", u == null ? "0" : isFriend(store, r.header("jfuserid"), u) ? "2" : "1");
                list.add(o);
            }
            return OldApiRoutes.env(0, list);
        });

        // the account of a phone number or user name, to add as a friend; unknown ones are refused
        s.route("api/friend/check", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            JsonObject u = store.account(r.p("account").trim());
            if (u == null) return fail(404, "该用户不存在");
            JsonObject d = person(u);
            d.addProperty("friend", isFriend(store, r.header("jfuserid"), u));
            return OldApiRoutes.env(0, d);
        });

        // friend requests sent to the user and not accepted yet
        s.route("api/friend/requests", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            JsonArray list = new JsonArray();
            for (JsonObject q : Store.where(store.copy("old.friendRequests"), "to", Store.str(me, "userName"))) {
                if ("0".equals(Store.str(q, "status"))) list.add(q);
            }
            return OldApiRoutes.env(0, list);
        });

        // the user accepts the request of "from": both become contacts (a mutual contact in old.contacts)
        s.route("api/friend/accept", r -> {
            JsonObject me = OldApiRoutes.signed(r, store);
            if (me == null) return fail(401, "请先登录");
            synchronized (store) {
                JsonObject req = null;
                for (JsonObject q : store.list("old.friendRequests")) {
                    if (Store.str(q, "to").equals(Store.str(me, "userName")) && Store.str(q, "from").equals(r.p("from"))) req = q;
                }
                if (req == null) return fail(404, "好友请求不存在");
                req.addProperty("status", "1");
                JsonObject from = store.account(Store.str(req, "from"));
                if (Store.where(Store.where(store.list("old.contacts"), "user", Store.str(me, "userName")), "jid", Store.str(req, "from")).isEmpty()) {
                    JsonObject c = new JsonObject();
                    c.addProperty("user", Store.str(me, "userName"));
                    c.addProperty("jid", Store.str(req, "from"));
                    c.addProperty("personId", from == null ? 0 : Long.parseLong(Store.str(from, "jfId")));
                    c.addProperty("personName", Store.str(req, "fromName"));
                    c.addProperty("relation", 3);
                    c.addProperty("updateTime", System.currentTimeMillis());
                    store.add("old.contacts", c);
                }
            }
            return OldApiRoutes.env(0, new JsonObject());
        });
    }
}
