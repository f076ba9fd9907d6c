// Part of the API stand-in: one task's detail and its edit (JTaskManager, /api/task/info and /api/task/update,
// on TaskRoutes' "old.tasks"), the launch ads and tips (EasterEggRequestTask, /api/easteregg) and the new
// features of an upgrade (UpgradeTipTask, /api/version/tips). A task keeps its changes in "history" (time,
// personId, action). Codes as JTaskManager reads them: "200" ok, 8xx the task is gone, 7xx the task is out of
// date on the phone (ended), others refuse with a message; HTTP 304 when the detail has not changed since the
// phone's copy. Ads are the store's "old.launchAds" (imgUrl, adUrl, timer, optional startTime/endTime), tips
// "old.tips" (title, img, bgcolor, optional loginTypes and startTime/endTime), upgrade tips "old.upgradeTips"
// (version, title, img, bgcolor): those of the newest version are answered.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.apiserver.ApiServer.Reply;

final class OldTaskTipRoutes {

    private OldTaskTipRoutes() {
    }

    private static Reply fail(String resultcode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultcode", resultcode);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static long num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0L;
    }

    static void register(ApiServer s, Store store) {
        s.route("api/task/info", r -> {
            JsonObject t = store.find("old.tasks", "taskId", r.p("id"));
            if (t == null) return fail("801", "任务已被删除");
            long since = r.p("timestamp").isEmpty() ? -1 : Long.parseLong(r.p("timestamp"));
            JsonObject d;
            synchronized (store) {
                if (since >= 0 && num(t, "updateTime") <= since) {
                    return new Reply(304, "application/json;charset=utf-8", new byte[0]);
                }
                d = t.deepCopy();
            }
            if (!d.has("history")) d.add("history", new JsonArray());
            return OldApiRoutes.env(200, d);
        });
        // the creator edits the task (taskInfo as at creation); an ended task can no longer change
        s.route("api/task/update", r -> {
            JsonObject info = JsonParser.parseString(r.p("taskInfo")).getAsJsonObject();
            synchronized (store) {
                JsonObject t = store.find("old.tasks", "taskId", r.p("taskId"));
                if (t == null) return fail("801", "任务已被删除");
                if ("3".equals(Store.str(t, "taskStatusCode"))) return fail("701", "任务已结束");
                if (!Store.str(t, "creatorId").equals(r.p("personId"))) return fail("403", "只有任务创建者可以修改任务");
                if (Store.str(info, "taskName").trim().isEmpty()) return fail("400", "任务描述不能为空");
                if (num(info, "dueEndDate") < num(info, "dueStartDate")) return fail("400", "结束时间不能早于开始时间");
                for (String k : new String[]{"taskName", "personId", "projectId", "dueStartDate", "dueEndDate", "priorityCode", "workHours", "memo"}) {
                    if (info.has(k)) t.add(k, info.get(k));
                }
                long now = Math.max(System.currentTimeMillis(), num(t, "updateTime") + 1);
                t.addProperty("updateTime", now);
                JsonArray history = t.has("history") ? t.getAsJsonArray("history") : new JsonArray();
                JsonObject h = new JsonObject();
                h.addProperty("time", now);
                h.addProperty("personId", r.p("personId"));
                h.addProperty("action", "update");
                history.add(h);
                t.add("history", history);
                return OldApiRoutes.env(200, t.deepCopy());
            }
        });
        // launch ads running now and the tips for this kind of login (loginType), both within their time
        s.route("api/easteregg", r -> {
            long now = System.currentTimeMillis();
            String loginType = r.p("loginType");
            JsonArray ads = new JsonArray();
            for (JsonObject a : store.copy("old.launchAds")) {
                if (running(a, now)) ads.add(a);
            }
            JsonArray tips = new JsonArray();
            for (JsonObject t : store.copy("old.tips")) {
                if (running(t, now) && (!t.has("loginTypes") || holds(t.getAsJsonArray("loginTypes"), loginType))) tips.add(t);
            }
            JsonObject d = new JsonObject();
            d.add("ads", ads);
            d.add("tips", tips);
            return OldApiRoutes.env(0, d);
        });
        s.route("api/version/tips", r -> {
            String newest = null;
            for (JsonObject t : store.copy("old.upgradeTips")) {
                String v = Store.str(t, "version");
                if (newest == null || compareVersions(v, newest) > 0) newest = v;
            }
            JsonArray tips = newest == null ? new JsonArray() : Store.array(Store.where(store.copy("old.upgradeTips"), "version", newest));
            return OldApiRoutes.env(0, tips);
        });
    }

    private static boolean running(JsonObject o, long now) {
        return (!o.has("startTime") || num(o, "startTime") <= now) && (!o.has("endTime") || now < num(o, "endTime"));
    }

    private static boolean holds(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (value.equals(e.getAsString())) return true;
        }
        return false;
    }

    /** Dotted versions compared part by part as numbers ("1.2.620" after "1.2.99"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }
}
