// Part of the API stand-in: more of the old generation's HTTP API (paths unnamed.AppConfig builds):
// light apps, projects, the requirement market, ads, service chat details, contacts by jid, the
// provider's duty status, business counts, meeting members' AV ids and shared files, and the server
// time. Replies use the old envelope (OldApiRoutes.env); the success code is the one each manager checks. Per-user data is keyed by the
// jfuserid header. Data lives in the store's "old.*" lists: old.lightapps + old.userLightapps (user,
// appId), old.projects (user), old.requirements, old.requirementConditions, old.ads (belong),
// old.serviceChats, old.contacts, old.duty (user), old.businesses (time), old.rooms (meetings),
// old.presenters, old.rings.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

final class OldDataRoutes {

    private OldDataRoutes() {
    }

    /** The old envelope plus the top-level "sync" flag the list syncs read (-1 = full list). */
    private static Reply fullList(int resultcode, JsonArray update) {
        JsonObject data = new JsonObject();
        data.add("update", update);
        data.add("delete", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", "success");
        o.addProperty("sync", -1);
        o.add("data", data);
        o.addProperty("timestamp", System.currentTimeMillis());
        return Reply.json(o);
    }

    private static Reply fail(int resultcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static boolean linked(Store store, String list, String user, String key, String value) {
        for (JsonObject o : store.copy(list)) {
            if (user.equals(Store.str(o, "user")) && value.equals(Store.str(o, key))) {
                return true;
            }
        }
        return false;
    }

    private static void unlink(Store store, String list, String user, String key, String value) {
        synchronized (store) {
            store.list(list).removeIf(o -> user.equals(Store.str(o, "user")) && value.equals(Store.str(o, key)));
        }
    }

    private static void link(Store store, String list, String user, String key, String value) {
        if (!linked(store, list, user, key, value)) {
            JsonObject o = new JsonObject();
            o.addProperty("user", user);
            o.addProperty(key, value);
            store.add(list, o);
        }
    }

    static void register(ApiServer s, Store store) {
        // ---- light apps ----
        s.route("api/lightapp/user", r -> {
            String user = r.header("jfuserid");
            JsonArray update = new JsonArray();
            for (JsonObject app : store.copy("old.lightapps")) {
                if ("1".equals(Store.str(app, "publicApp")) || linked(store, "old.userLightapps", user, "appId", Store.str(app, "appId"))) {
                    update.add(app);
                }
            }
            return fullList(200, update);
        });
        s.route("api/lightapp/detail", r -> {
            JsonObject app = store.find("old.lightapps", "appId", r.p("appId"));
            return app == null ? fail(404, "应用不存在") : OldApiRoutes.env(200, app);
        });
        s.route("api/lightapp/add", r -> lightAppLink(store, r, true));
        s.route("api/lightapp/auth", r -> lightAppLink(store, r, true));
        s.route("api/lightapp/delete", r -> lightAppLink(store, r, false));

        // ---- projects ----
        s.route("api/project/list", r -> OldApiRoutes.env(200, Store.array(OldApiRoutes.own(store, "old.projects", r))));
        s.route("api/project/info", r -> {
            JsonObject p = store.find("old.projects", "projectId", r.p("projectId"));
            return p == null ? fail(404, "项目不存在") : OldApiRoutes.env(200, p);
        });

        // ---- requirement market ----
        // requirements newest first, a page of ten at a time: timeCondition is the id of the last one the client
        // holds (the page after it; none: the first page); data, when given, is the catalogs searched for
        // (comma separated; a requirement matches by its "catalog"); an absent value comes as "null"
        s.route("api/requirement/list", r -> {
            String last = r.p("timeCondition");
            String data = r.p("data");
            java.util.List<String> catalogs = data.isEmpty() || "null".equals(data) ? null : java.util.Arrays.asList(data.split(","));
            JsonArray out = new JsonArray();
            long newest = 0;
            boolean after = last.isEmpty() || "null".equals(last);
            for (JsonObject q : Store.sort(store.copy("old.requirements"), "time", true)) {
                if (catalogs != null && !catalogs.contains(q.has("catalog") ? q.get("catalog").getAsString() : "")) continue;
                newest = Math.max(newest, q.get("time").getAsLong());
                if (after && out.size() < 10) out.add(q);
                if (last.equals(q.get("id").getAsString())) after = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", 200);
            o.addProperty("timestr", String.valueOf(newest));
            o.add("data", out);
            return Reply.json(o);
        });
        s.route("api/requirement/conditions", r -> OldApiRoutes.env(200, Store.array(store.copy("old.requirementConditions"))));

        // ---- ads of one place (belong = requirement, serviceMarket, orderB, orderD) ----
        s.route("api/ads", r -> OldApiRoutes.env(0, Store.array(Store.where(store.copy("old.ads"), "belong", r.p("belong")))));

        // ---- service chat details ----
        s.route("api/servicechat/detail", r -> {
            JsonObject c = store.find("old.serviceChats", "jid", r.p("id"));
            return c == null ? fail(404, "服务号不存在") : OldApiRoutes.env(0, c);
        });

        // ---- contacts asked for by jid (the "user" parts); jids go back Base64-encoded; unknown ones are left out ----
        s.route("api/contacts/info", r -> {
            JsonArray out = new JsonArray();
            for (String jid : parts(r, "user")) {
                JsonObject c = store.find("old.contacts", "jid", jid);
                if (c != null) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("jid", java.util.Base64.getEncoder().encodeToString(jid.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                    out.add(copy);
                }
            }
            return OldApiRoutes.env(0, out);
        });

        // ---- on-duty status of the service provider (old.duty, one per user; off duty 08:00-18:00 by default) ----
        s.route("api/duty/status", r -> OldApiRoutes.env(200, duty(store, r.header("jfuserid"))));
        s.route("api/duty/update", r -> {
            String status = r.p("status");
            if (!status.matches("[0-9]")) return fail(400, "状态不对");
            JsonObject d = duty(store, r.header("jfuserid"));
            d.addProperty("status", Integer.parseInt(status));
            return OldApiRoutes.env(200, d);
        });
        // ---- business opportunities: all and today's (old.businesses with a time) ----
        s.route("api/business/count", r -> {
            long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            int total = 0;
            int today = 0;
            for (JsonObject b : store.copy("old.businesses")) {
                total++;
                if (b.has("time") && b.get("time").getAsLong() >= dayStart) today++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalOpportunity", String.valueOf(total));
            d.addProperty("todayOpportunity", String.valueOf(today));
            return OldApiRoutes.env(200, d);
        });

        // ---- meetings (symposium) audio/video: each member's openId is derived from the local part of
        // the jid (the user id), so the sig of a signed user and the members of a room agree ----
        s.route("api/symposium/sig", r -> {
            String user = r.header("jfuserid");
            JsonObject d = new JsonObject();
            d.addProperty("openId", openId(user));
            d.addProperty("sig", OldApiRoutes.md5("sig;" + openId(user)));
            return OldApiRoutes.env(0, d);
        });
        s.route("api/symposium/openIds", r -> {
            JsonObject room = store.find("old.rooms", "name", r.p("roomJid"));
            if (room == null) return symposiumError("会议不存在");
            JsonObject d = new JsonObject();
            for (com.google.gson.JsonElement m : room.getAsJsonArray("members")) {
                d.addProperty(m.getAsString(), openId(m.getAsString()));
            }
            return OldApiRoutes.env(0, d);
        });
        s.route("api/symposium/jid", r -> {
            String wanted = r.p("openId");
            for (JsonObject room : store.copy("old.rooms")) {
                for (com.google.gson.JsonElement m : room.getAsJsonArray("members")) {
                    if (openId(m.getAsString()).equals(wanted)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("jid", m.getAsString());
                        return OldApiRoutes.env(0, d);
                    }
                }
            }
            return symposiumError("未知成员");
        });
        // presenter set / member rung: recorded when the room exists
        s.route("api/symposium/presenter", r -> symposiumRecord(store, r, "old.presenters"));
        s.route("api/symposium/ring", r -> symposiumRecord(store, r, "old.rings"));
        // shared files: each upload kept and listed as a one-page document
        s.route("api/symposium/shareFiles", r -> {
            JsonArray files = new JsonArray();
            for (Multipart.Part f : r.files.values()) {
                files.add(shareFile(java.net.URLDecoder.decode(f.filename, "UTF-8"), r.base + "files/" + store.putFile(f.filename, f.contentType, f.data)));
            }
            JsonObject d = new JsonObject();
            d.add("files", files);
            return OldApiRoutes.env(0, d);
        });
        // a document shown as pages: the stand-in does not render documents, so the file is its one page
        s.route("api/symposium/toImages", r -> {
            if (r.p("fileurl").isEmpty()) return symposiumError("文件地址为空");
            JsonArray files = new JsonArray();
            files.add(shareFile(r.p("filename"), r.p("fileurl")));
            JsonObject d = new JsonObject();
            d.add("files", files);
            return OldApiRoutes.env(0, d);
        });

        // a new meeting: a symposium room (type "2") in old.rooms with the posted members and times; an order's or
        // project's meeting answers resultcode 200 (errors under "message"), a plain one 0 (errors under "error")
        s.route("api/symposium/create", r -> createMeeting(store, r, false));
        s.route("api/symposium/createForOrder", r -> createMeeting(store, r, true));

        // ---- server time: the stand-in and the app share this machine's clock, so the delta is 0 ----
        s.route("api/time", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("time", System.currentTimeMillis());
            d.addProperty("delta", 0L);
            return OldApiRoutes.env(0, d);
        });
    }

    /** All values of a multipart field (a field may repeat, e.g. several "user" parts). */
    static java.util.List<String> parts(Req r, String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        String ct = r.header("Content-Type");
        if (ct.startsWith("multipart/")) {
            for (Multipart.Part part : Multipart.parse(ct, r.body)) {
                if (name.equals(part.name) && part.filename == null) {
                    values.add(new String(part.data, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        } else if (!r.p(name).isEmpty()) {
            values.add(r.p(name));
        }
        return values;
    }

    /** The user's duty record, made with the defaults the first time. */
    private static JsonObject duty(Store store, String user) {
        synchronized (store) {
            JsonObject d = store.find("old.duty", "user", user);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("user", user);
                d.addProperty("hasAuth", 1);
                d.addProperty("status", 0);
                d.addProperty("context", "");
                d.addProperty("isShow", true);
                d.addProperty("warn", "");
                d.addProperty("workTime", "08:00");
                d.addProperty("restTime", "18:00");
                store.add("old.duty", d);
            }
            return d;
        }
    }

    /** openId of a member (jid or bare user id): from the local part of the jid */
    static String openId(String jidOrUser) {
        int at = jidOrUser.indexOf('@');
        String local = at >= 0 ? jidOrUser.substring(0, at) : jidOrUser;
        try {
            return "open_" + OldApiRoutes.md5(local).substring(0, 12);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply symposiumError(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", 1);
        o.addProperty("error", error);
        return Reply.json(o);
    }

    /**
     * Type 1 starts now (no startTime posted), others at startTime; the end must be later and the members
     * (with the creator) within old.globalConfig's meetingMaxUsers (orderMeetingMaxUsers for an order's or
     * project's meeting; 6 when unset). The creator, the user of the request's jf* headers (none when unsigned),
     * owns the room and is one of its members. The room is named on the request's host, as the chat server's
     * rooms are, and has its AV room (room_open_id, version 2); "go" is the room's chat address.
     */
    private static Reply createMeeting(Store store, Req r, boolean forTarget) throws Exception {
        java.util.List<String> members = parts(r, "member");
        long start = "1".equals(r.p("type")) ? System.currentTimeMillis() : Long.parseLong(r.p("startTime").isEmpty() ? "0" : r.p("startTime"));
        long end = Long.parseLong(r.p("endTime").isEmpty() ? "0" : r.p("endTime"));
        JsonObject config = store.copy("old.globalConfig").isEmpty() ? new JsonObject() : store.copy("old.globalConfig").get(0);
        String maxKey = forTarget ? "orderMeetingMaxUsers" : "meetingMaxUsers";
        int max = config.has(maxKey) ? Integer.parseInt(Store.str(config, maxKey)) : 6;
        String error = r.p("subject").trim().isEmpty() ? "会议主题不能为空" : end <= start ? "结束时间必须晚于开始时间"
                : members.size() + 1 > max ? "参会人数不能超过" + max + "人" : null;
        if (error != null) {
            JsonObject o = new JsonObject();
            o.addProperty("resultcode", forTarget ? 400 : 1);
            o.addProperty(forTarget ? "message" : "error", error);
            return Reply.json(o);
        }
        String host = r.header("Host").replaceAll(":\\d+$", "");
        String name = "meeting" + store.nextId() + "@conference." + host;
        JsonObject creator = OldApiRoutes.signed(r, store);
        String owner = creator == null ? "" : Store.str(creator, "userName") + "@" + host;
        if (!owner.isEmpty() && !members.contains(owner)) members.add(0, owner);
        int openId = store.nextId();
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", r.p("subject"));
        room.addProperty("owner", owner);
        room.addProperty("presenter", "");
        room.addProperty("type", "2");
        room.addProperty("status", "1");
        room.addProperty("maxusers", max);
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonObject x = new JsonObject();
        x.addProperty("start_time", String.valueOf(start));
        x.addProperty("end_time", String.valueOf(end));
        x.addProperty("meeting_type", r.p("type"));
        x.addProperty("room_open_id", String.valueOf(openId));
        x.addProperty("version", 2);
        room.addProperty("x", x.toString());
        // an order's or project's meeting carries its id, as the workbench's meetings tab lists them
        for (String k : new String[]{"orderId", "projectId", "belongType", "belongId"}) {
            if (!r.p(k).isEmpty()) room.addProperty(k, r.p(k));
        }
        JsonArray list = new JsonArray();
        for (String m : members) list.add(m);
        room.add("members", list);
        store.add("old.rooms", room);
        JsonObject d = new JsonObject();
        d.addProperty("roomJid", name);
        d.addProperty("roomOpenId", openId);
        d.addProperty("version", 2);
        d.addProperty("go", "jointforce://chat?room=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&title=" + java.net.URLEncoder.encode(r.p("subject"), "UTF-8"));
        return OldApiRoutes.env(forTarget ? 200 : 0, d);
    }

    private static Reply symposiumRecord(Store store, Req r, String list) {
        if (store.find("old.rooms", "name", r.p("roomJid")) == null) return symposiumError("会议不存在");
        JsonObject o = new JsonObject();
        o.addProperty("roomJid", r.p("roomJid"));
        o.addProperty("member", r.p("member"));
        o.addProperty("time", System.currentTimeMillis());
        store.add(list, o);
        return OldApiRoutes.env(0, new JsonObject());
    }

    private static JsonObject shareFile(String name, String url) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("url", url);
        f.addProperty("page", 1);
        f.addProperty("count", 1);
        f.addProperty("show", true);
        return f;
    }

    private static Reply lightAppLink(Store store, Req r, boolean add) {
        String appId = r.p("appId");
        if (store.find("old.lightapps", "appId", appId) == null) return fail(404, "应用不存在");
        String user = r.header("jfuserid");
        if (add) link(store, "old.userLightapps", user, "appId", appId);
        else unlink(store, "old.userLightapps", user, "appId", appId);
        return OldApiRoutes.env(200, new JsonObject());
    }
}
