// Part of the API stand-in: the old generation's micro-task API (/api/task/...), envelope resultcode 200.
// Tasks live in the store's "old.tasks" list (user, taskId, taskName, projectId, personId, dueStartDate, dueEndDate,
// priorityCode, taskStatusCode, DEVStatusCode, PMStatusCode, scores, memo, updateTime), the user's project roles in
// "old.taskRoles" (projectId, projectName, role) and the members of each project in "old.projectUsers"
// (projectId + a contact: jid, personId, nickname, email).
// Status codes as the app's tabs read them: developer 0 to take, 1 doing, 6 done; manager 7 to arrange, 2 to check,
// 3 ended.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer.Reply;

final class TaskRoutes {

    private TaskRoutes() {
    }

    private static long num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0L;
    }

    private static Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", "400");
        o.addProperty("message", message);
        return Reply.json(o);
    }

    static void register(ApiServer s, Store store) {
        // the user's tasks changed after timestamp; timestamp -1 (never synced) answers the whole list with sync -1
        s.route("api/task/list", r -> {
            long since = r.p("timestamp").isEmpty() ? -1 : Long.parseLong(r.p("timestamp"));
            JsonArray update = new JsonArray();
            for (JsonObject t : OldApiRoutes.own(store, "old.tasks", r)) {
                if (since < 0 || num(t, "updateTime") > since) update.add(t);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sync", since < 0 ? -1 : 0);
            data.add("update", update);
            data.add("delete", new JsonArray());
            return OldApiRoutes.env(200, data);
        });
        // the user's older tasks of one status (developer or manager code), before the given update time, newest first, 20 at most
        s.route("api/task/more", r -> {
            String action = r.p("action");
            long before = r.p("before").isEmpty() ? -1 : Long.parseLong(r.p("before"));
            String projectId = r.p("projectId");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : OldApiRoutes.own(store, "old.tasks", r)) {
                boolean status = action.equals(Store.str(t, "DEVStatusCode")) || action.equals(Store.str(t, "PMStatusCode"));
                boolean project = projectId.isEmpty() || "null".equals(projectId) || projectId.equals(Store.str(t, "projectId"));
                if (status && project && (before < 0 || num(t, "updateTime") < before)) hits.add(t);
            }
            JsonArray update = new JsonArray();
            for (JsonObject t : Store.sort(hits, "updateTime", true)) {
                if (update.size() < 20) update.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("update", update);
            return OldApiRoutes.env(200, data);
        });
        // the user's project roles
        s.route("api/task/role", r -> OldApiRoutes.env(200, Store.array(store.copy("old.taskRoles"))));
        // members of a project: the people a manager may give a task to
        s.route("api/task/users", r -> {
            JsonArray users = new JsonArray();
            for (JsonObject u : store.copy("old.projectUsers")) {
                if (r.p("projectId").equals(Store.str(u, "projectId"))) {
                    u.remove("projectId");
                    users.add(u);
                }
            }
            return OldApiRoutes.env(200, users);
        });
        // a new task from taskInfo: needs a name, both dates with the end not before the start, and a project;
        // it starts as doing for the assignee and as to-arrange for the manager
        s.route("api/task/create", r -> {
            JsonObject info = JsonParser.parseString(r.p("taskInfo")).getAsJsonObject();
            if (Store.str(info, "taskName").trim().isEmpty()) return fail("任务描述不能为空");
            if (!info.has("dueStartDate") || !info.has("dueEndDate")) return fail("请设置起止时间");
            if (num(info, "dueEndDate") < num(info, "dueStartDate")) return fail("结束时间不能早于开始时间");
            if (Store.str(info, "projectId").isEmpty()) return fail("请选择所属项目");
            JsonObject t = info.deepCopy();
            t.addProperty("taskId", store.nextId());
            t.addProperty("taskStatusCode", "1");
            t.addProperty("DEVStatusCode", "1");
            t.addProperty("PMStatusCode", "7");
            t.addProperty("feedbackScore", "0");
            t.addProperty("qualityScore", "0");
            t.addProperty("speedScore", "0");
            t.addProperty("cooperateScore", "0");
            t.addProperty("updateTime", System.currentTimeMillis());
            t.addProperty("user", r.header("jfuserid"));
            store.add("old.tasks", t);
            return OldApiRoutes.env(200, t);
        });
        // state change: 1 the assignee hands the task in (done / to check), 2 the manager checks it with scores (ended)
        s.route("api/task/state", r -> {
            JsonObject t = store.find("old.tasks", "taskId", r.p("taskId"));
            if (t == null) return fail("任务不存在");
            String oper = r.p("operType");
            long now = System.currentTimeMillis();
            synchronized (store) {
                if ("1".equals(oper)) {
                    t.addProperty("DEVStatusCode", "6");
                    t.addProperty("PMStatusCode", "2");
                    t.addProperty("taskStatusCode", "2");
                } else if ("2".equals(oper)) {
                    for (String k : new String[]{"feedbackScore", "speedScore", "qualityScore", "cooperateScore", "memo"}) {
                        t.addProperty(k, r.p(k));
                    }
                    t.addProperty("PMStatusCode", "3");
                    t.addProperty("taskStatusCode", "3");
                    t.addProperty("approveTime", now);
                }
                t.addProperty("updateTime", now);
            }
            JsonObject d = new JsonObject();
            d.addProperty("taskStatusCode", Store.str(t, "taskStatusCode"));
            d.addProperty("DEVStatusCode", Store.str(t, "DEVStatusCode"));
            d.addProperty("PMStatusCode", Store.str(t, "PMStatusCode"));
            d.addProperty("updateTime", num(t, "updateTime"));
            d.addProperty("approveTime", num(t, "approveTime"));
            d.addProperty("approverEmail", Store.str(t, "approverEmail"));
            return OldApiRoutes.env(200, d);
        });
    }
}
