// Part of the API stand-in: the old generation's teamwork API (/api/teamwork/...); lists answer resultcode 0 (as
// TeamWorkManager checks), submissions resultcode "200" (as the create screens check).
// Stages of an order (belongType 1) or a project (2) live in "old.stages" (sid, name, sort, orderId or projectId,
// checkPoints: [{pid, sid, name, sort}]). Reports, questions, help requests and customer voices are posted as
// multipart to <kind>/submit with content, belongType/belongId (1 order, 2 project, 3 a stage, 4 a check point of
// one) and repeated notifies; they are kept in "old.teamwork.<kind>" under their order or project and listed by
// GET <kind>?belongType&id&count (newest first, count the page of 20; sort=<s> gives those older than s).
// Team documents ("old.teamwork.document", with the file's fileName, fileURL and fileSize) are listed the same way.
// Replies to one of them: multipart POST reply/submit (belongId, belongType code, sender, receiver, type 0 text with
// content, 1 voice with a file, kept for file/download under the reply's content), kept in "old.teamwork.reply".
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer.Reply;

final class TeamworkRoutes {

    private TeamworkRoutes() {
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", "200");
        o.addProperty("message", "success");
        o.add("data", data);
        return Reply.json(o);
    }

    private static Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", "400");
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static String ownerField(String belongType) {
        return "1".equals(belongType) ? "orderId" : "projectId";
    }

    /** All values of a repeated multipart field (the request's form map keeps only the last). */
    static List<String> repeated(ApiServer.Req r, String name) {
        List<String> out = new ArrayList<>();
        String ct = r.header("Content-Type");
        if (ct.startsWith("multipart/")) {
            for (Multipart.Part part : Multipart.parse(ct, r.body)) {
                if (name.equals(part.name) && part.filename == null) {
                    out.add(new String(part.data, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    static void register(ApiServer s, Store store) {
        // status: 1 the stages are in use, 0 the order or project ("old.orders" / "old.projects") has useStage 0,
        // -1 no stages set
        s.route("api/teamwork/stage", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject st : Store.sort(Store.where(store.copy("old.stages"), ownerField(r.p("belongType")), r.p("id")), "sort", false)) {
                out.add(st);
            }
            JsonObject owner = "1".equals(r.p("belongType")) ? store.find("old.orders", "orderId", r.p("id")) : store.find("old.projects", "id", r.p("id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("resultcode", 0);
            reply.addProperty("message", "success");
            reply.add("data", out);
            reply.addProperty("status", owner != null && "0".equals(Store.str(owner, "useStage")) ? "0" : out.size() > 0 ? "1" : "-1");
            return Reply.json(reply);
        });
        // warnings of an order or project ("old.warns": warnId, orderId or projectId, warnContent, warnType, status, time)
        s.route("api/teamwork/warn", r -> {
            int count = r.num("-1", "count");
            JsonArray out = new JsonArray();
            for (JsonObject w : Store.sort(Store.where(store.copy("old.warns"), ownerField(r.p("belongType")), r.p("id")), "time", true)) {
                if (count <= 0 || out.size() < count) out.add(w);
            }
            return OldApiRoutes.env(0, out);
        });
        // files of an order or project ("old.documents": fileId, fileName, fileURL, fileSize, creator, createTime,
        // orderId or projectId), newest first
        s.route("api/teamwork/file", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : Store.sort(Store.where(store.copy("old.documents"), ownerField(r.p("belongType")), r.p("id")), "createTime", true)) {
                out.add(d);
            }
            return OldApiRoutes.env(0, out);
        });
        // assessments of a stage of an order or project ("old.assesses": sid, orderId or projectId, assessor, score,
        // content, createTime), newest first
        s.route("api/teamwork/assess", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : Store.sort(Store.where(Store.where(store.copy("old.assesses"), ownerField(r.p("belongType")), r.p("id")), "sid", r.p("sid")), "createTime", true)) {
                out.add(a);
            }
            return OldApiRoutes.env(0, out);
        });
        // team members of an order or project ("old.members": userId, name, role, sort, orderId or projectId)
        s.route("api/teamwork/member", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.sort(Store.where(store.copy("old.members"), ownerField(r.p("belongType")), r.p("id")), "sort", false)) {
                out.add(m);
            }
            return OldApiRoutes.env(0, out);
        });
        // the user's employer / service provider orders ("old.employerOrders", "old.employeeOrders": orderId, orderType,
        // orderTab 1-4, publishDate, ..., user): orderType 0 and orderTab 0 mean all; newest first, 10 a page
        for (String kind : new String[]{"employerOrders", "employeeOrders"}) {
            s.route("api/teamwork/" + kind, r -> {
                String type = r.p("orderType");
                String tab = r.p("orderTab");
                int page = r.num("1", "page");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject o : OldApiRoutes.own(store, "old." + kind, r)) {
                    if (("0".equals(type) || type.equals(Store.str(o, "orderType"))) && ("0".equals(tab) || tab.equals(Store.str(o, "orderTab")))) {
                        hits.add(o);
                    }
                }
                return OldApiRoutes.env(0, Store.page(Store.sort(hits, "publishDate", true), page, 10));
            });
        }
        // the user's teamwork orders ("old.orders", JFOrder fields, user) for a flag: bit 256 as employer (role bit 2),
        // bit 512 as provider (role bit 1; role 3 is both), the low 8 bits a processStatus (0 all)
        s.route("api/teamwork/orders", r -> {
            int flag = r.num("0", "flag");
            int status = flag & 0xFF;
            JsonArray out = new JsonArray();
            for (JsonObject o : OldApiRoutes.own(store, "old.orders", r)) {
                int role = Integer.parseInt(Store.str(o, "role").isEmpty() ? "0" : Store.str(o, "role"));
                if (((flag & 256) == 0 || (role & 2) != 0) && ((flag & 512) == 0 || (role & 1) != 0)
                        && (status == 0 || String.valueOf(status).equals(Store.str(o, "processStatus")))) out.add(o);
            }
            return OldApiRoutes.env(0, out);
        });
        // the user's teamwork projects ("old.projects", JFProject fields, user: id, status 2 running / 3 finished, times) of a status (0 all)
        s.route("api/teamwork/projects", r -> {
            String status = r.p("status");
            JsonArray out = new JsonArray();
            for (JsonObject p : OldApiRoutes.own(store, "old.projects", r)) {
                if ("0".equals(status) || status.equals(Store.str(p, "status"))) out.add(p);
            }
            return OldApiRoutes.env(0, out);
        });
        // bids on an employer's order ("old.orderBids": bidId, orderId, bidTab 0 applied / 1 shortlisted / 2 removed / 3 won,
        // companyName, bidPrice, bidTime, roomJid)
        s.route("api/teamwork/orderBids", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : Store.sort(Store.where(store.copy("old.orderBids"), "orderId", r.p("id")), "bidTime", true)) out.add(b);
            return OldApiRoutes.env(0, out);
        });
        // applicants of an order ("old.bidMembers": id, orderId, jid, name, company, applyTime, candidate 1 when
        // shortlisted); the resume page is the stand-in's /m/resume page of the applicant
        s.route("api/teamwork/bidMembers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : Store.sort(Store.where(store.copy("old.bidMembers"), "orderId", r.p("id")), "applyTime", false)) {
                m.addProperty("resumeUrl", "{base}m/resume?jid=" + Store.str(m, "jid"));
                out.add(m);
            }
            return OldApiRoutes.env(0, out);
        });
        // shortlist (candidateStatus 1) or un-shortlist (0) a bid; removed and won bids do not change
        s.route("api/order/candidateStatus", r -> {
            JsonObject b = store.find("old.orderBids", "bidId", r.p("bookId"));
            if (b == null) return fail("投标不存在");
            String tab = Store.str(b, "bidTab");
            if (!"0".equals(tab) && !"1".equals(tab)) return fail("该投标不能入围");
            synchronized (store) {
                b.addProperty("bidTab", "1".equals(r.p("candidateStatus")) || "true".equals(r.p("candidateStatus")) ? 1 : 0);
            }
            return ok(b);
        });
        for (String kind : new String[]{"report", "question", "help", "voc", "document"}) {
            s.route("api/teamwork/" + kind, r -> {
                String field = ownerField(r.p("belongType"));
                // count is the page (20 a page, 1 the newest); with sort, the items older than it (load more)
                int page = r.num("-1", "count");
                String before = r.p("sort");
                JsonArray out = new JsonArray();
                int skip = page > 0 ? (page - 1) * 20 : 0;
                for (JsonObject item : Store.sort(Store.where(store.copy("old.teamwork." + kind), field, r.p("id")), "createTime", true)) {
                    if (!before.isEmpty() && Store.str(item, "sort").compareTo(before) >= 0) continue;
                    if (skip > 0) { skip--; continue; }
                    if (page <= 0 || out.size() < 20) out.add(item);
                }
                return OldApiRoutes.env(0, out);
            });
            s.route("api/teamwork/" + kind + "/submit", r -> {
                String content = r.p("content");
                if (content.trim().isEmpty()) return fail("内容不能为空");
                JsonObject item = new JsonObject();
                String belongType = r.p("belongType");
                String belongId = r.p("belongId");
                if ("1".equals(belongType) || "2".equals(belongType)) {
                    item.addProperty(ownerField(belongType), belongId);
                } else if ("3".equals(belongType) || "4".equals(belongType)) {
                    JsonObject stage = null;
                    for (JsonObject st : store.copy("old.stages")) {
                        if ("3".equals(belongType) && belongId.equals(Store.str(st, "sid"))) stage = st;
                        if ("4".equals(belongType) && st.has("checkPoints")) {
                            for (JsonElement cp : st.getAsJsonArray("checkPoints")) {
                                if (belongId.equals(Store.str(cp.getAsJsonObject(), "pid"))) {
                                    stage = st;
                                    item.addProperty("pid", belongId);
                                }
                            }
                        }
                    }
                    if (stage == null) return fail("所属阶段不存在");
                    item.addProperty("sid", Store.str(stage, "sid"));
                    String owner = stage.has("orderId") ? "orderId" : "projectId";
                    item.addProperty(owner, Store.str(stage, owner));
                } else {
                    return fail("所属对象不明");
                }
                item.addProperty("id", kind + "-" + store.nextId());
                item.addProperty("content", content);
                if (!r.p("type").isEmpty()) item.addProperty("type", r.p("type"));
                JsonArray n = new JsonArray();
                for (String v : repeated(r, "notifies")) n.add(v);
                item.add("notifies", n);
                long now = System.currentTimeMillis();
                item.addProperty("createTime", now);
                item.addProperty("sort", String.format("%015d", now));
                if (!r.p("sender").isEmpty()) item.addProperty("sender", r.p("sender"));
                store.add("old.teamwork." + kind, item);
                return ok(item);
            });
        }
        s.route("api/teamwork/reply/submit", r -> {
            String belongId = r.p("belongId");
            boolean known = false;
            for (String kind : new String[]{"report", "question", "help", "voc", "document"}) {
                if (store.find("old.teamwork." + kind, "id", belongId) != null) known = true;
            }
            if (!known) return fail("回复的条目不存在");
            JsonObject item = new JsonObject();
            item.addProperty("id", "reply-" + store.nextId());
            for (String f : new String[]{"belongId", "belongType", "orderId", "projectId", "sender", "receiver", "type"}) {
                if (!r.p(f).isEmpty()) item.addProperty(f, r.p(f));
            }
            if ("1".equals(r.p("type"))) {
                byte[] file = null;
                for (Multipart.Part part : Multipart.parse(r.header("Content-Type"), r.body)) {
                    if ("file".equals(part.name) && part.filename != null && part.data.length > 0) file = part.data;
                }
                if (file == null) return fail("语音文件为空");
                item.addProperty("content", "voice/" + Store.str(item, "id") + ".amr");
                store.putFileAt(Store.str(item, "content"), "audio/amr", file);
            } else {
                if (r.p("content").trim().isEmpty()) return fail("内容不能为空");
                item.addProperty("content", r.p("content"));
            }
            item.addProperty("createTime", System.currentTimeMillis());
            store.add("old.teamwork.reply", item);
            return ok(item);
        });
        registerMeetingsAndDocuments(s, store);
    }

    /** The workbench's meetings tab: an order's or project's meetings are the meeting rooms ("old.rooms", type "2")
     *  carrying its orderId or projectId, listed as {roomJid, orderId or projectId}. */
    static void registerMeetingsAndDocuments(ApiServer s, Store store) {
        s.route("api/teamwork/meeting", r -> {
            String field = ownerField(r.p("belongType"));
            JsonArray out = new JsonArray();
            for (JsonObject room : Store.where(Store.where(store.copy("old.rooms"), "type", "2"), field, r.p("id"))) {
                JsonObject meeting = new JsonObject();
                meeting.addProperty("roomJid", Store.str(room, "name"));
                meeting.addProperty(field, r.p("id"));
                out.add(meeting);
            }
            return OldApiRoutes.env(0, out);
        });
    }
}