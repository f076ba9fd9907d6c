// Stand-in for the app's HTTP API server: the native project screens (project list and census,
// one project's progress, calendar, data folders, dynamics, latest news, service stairs, risk
// list) and the project questions with their messages, dispatch list, filters and details. All
// answers are computed from the store()'s projects, services, segments, tasks, projectFiles,
// dynamics and questions.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

/**
 * Registers handlers on the given server that each read request parameters, pull lists from the
 * store of the current request with store().copy, narrow them with Store.where, search and sort,
 * and reshape the rows into JSON replies, paging through ContentRoutes.paged where a list is long.
 * Routes that change data (service confirm, question status, messages and feedback) look a record
 * up with find and alter it inside a block synchronized on the store, so the lookup and the change
 * happen together. Shared helpers build the shapes: projectItem takes its progress and a risk
 * level from 1 to 4 from the first service with status 1, comparing its tasks' mean deviation with
 * a fixed threshold of 10, while problemItem and dispatchItem turn questions into list rows. The
 * date helpers read "yyyy-MM-dd" and "yyyy-MM-dd HH:mm" strings, give 0 when one cannot be parsed,
 * and produce either millisecond values or whole day counts.
 */
final class ProjectScreenRoutes {

    /** The store of the server answering the request being handled. */
    private static Store store() {
        return ApiServer.current();
    }

    static void register(ApiServer s, Store st) {
        // ---- project list --------------------------------------------------------------------
        s.route("prt-service/app/project/pageList", r -> {
            r.user();
            List<JsonObject> list = filteredProjects(r);
            JsonObject res = ContentRoutes.paged(r, list, "list", "total");
            JsonArray items = new JsonArray();
            for (JsonElement e : res.getAsJsonArray("list")) items.add(projectItem(e.getAsJsonObject()));
            res.add("list", items);
            List<JsonObject> all = userProjects(r);
            if (!all.isEmpty()) res.addProperty("defaultProjectId", str(all.get(0), "projectId"));
            return Reply.ok(res);
        });
        s.route("prt-service/app/project/projectCensus", r -> {
            r.user();
            List<JsonObject> list = filteredProjects(r);
            JsonObject res = new JsonObject();
            res.addProperty("projectNum", list.size());
            res.addProperty("runningNum", Store.where(list, "projectStatus", "0").size());
            res.addProperty("completedNum", Store.where(list, "projectStatus", "1").size());
            return Reply.ok(res);
        });
        s.route("prt-service/app/project/serviceSelectList", r -> Reply.ok(categories(store().copy("services"))));
        s.route("prt-service/app/project/compList", r -> {
            r.user();
            Map<String, JsonObject> bus = new LinkedHashMap<>();
            for (JsonObject p : store().copy("projects")) {
                JsonObject bu = new JsonObject();
                bu.addProperty("buid", str(p, "buid"));
                bu.addProperty("buName", str(p, "buName"));
                bus.putIfAbsent(str(p, "buid"), bu);
            }
            return Reply.ok(new ArrayList<>(bus.values()));
        });
        for (String p : new String[]{"projectManage", "projectManageNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                JsonObject project = project(r);
                return project == null ? Reply.fail("404", "项目不存在") : Reply.ok(projectItem(project));
            });
        }

        // ---- one project: progress, schedule, calendar ---------------------------------------
        for (String p : new String[]{"progress", "progressNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> Reply.ok(progress(projectIdOrDefault(r))));
        }
        for (String p : new String[]{"progressDetail", "progressDetailNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                String projectId = projectIdOrDefault(r);
                JsonObject project = store().find("projects", "projectId", projectId);
                JsonObject res = new JsonObject();
                res.addProperty("projectName", project == null ? "" : str(project, "projectName"));
                res.addProperty("currentDate", today());
                res.addProperty("blasThreshold", 10);
                List<JsonObject> tasks = Store.where(Store.where(store().copy("tasks"), "projectId", projectId), "serviceId", r.p("serviceId"));
                JsonArray out = new JsonArray();
                for (JsonObject t : tasks) {
                    double blas = t.get("blas").getAsDouble();
                    // progressType "1": only tasks that deviate by more than their threshold
                    if ("1".equals(r.p("progressType")) && Math.abs(blas) <= t.get("threshold").getAsDouble()) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("taskName", str(t, "taskName"));
                    o.addProperty("segmentName", segmentName(str(t, "segmentId")));
                    o.addProperty("taskStatus", t.get("taskStatus").getAsInt());
                    o.addProperty("threshold", t.get("threshold").getAsDouble());
                    o.addProperty("blas", blas);
                    o.addProperty("actuallyCompleteSchedule", t.get("progress").getAsDouble());
                    o.addProperty("predictCompleteSchedule", Math.min(100, t.get("progress").getAsDouble() - blas));
                    // dates go out as millisecond timestamps
                    o.addProperty("actuallyStartDate", String.valueOf(dayMillis(str(t, "startTime"))));
                    o.addProperty("actuallyEndDate", String.valueOf(dayMillis(str(t, "endTime"))));
                    o.addProperty("predictEndDate", String.valueOf(dayMillis(str(t, "endTime"))));
                    o.addProperty("deviateStartDay", 0);
                    o.addProperty("predictDeviateEndDay", (int) Math.round(-blas / 5));
                    o.addProperty("actualDeviateEndDay", (int) Math.round(-blas / 5));
                    out.add(o);
                }
                res.add("taskList", out);
                return Reply.ok(res);
            });
        }
        s.route("prt-service/app/project/riskList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : Store.where(store().copy("tasks"), "projectId", projectIdOrDefault(r))) {
                double blas = t.get("blas").getAsDouble();
                if (Math.abs(blas) <= t.get("threshold").getAsDouble()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("taskId", t.get("taskId").getAsInt());
                o.addProperty("taskName", str(t, "taskName"));
                o.addProperty("taskStatus", t.get("taskStatus").getAsInt());
                o.addProperty("actualSchedule", str(t, "progress"));
                o.addProperty("expectSchedule", String.valueOf(t.get("progress").getAsDouble() - blas));
                o.addProperty("deviationRate", String.valueOf(blas));
                o.addProperty("passCheckPointCount", 0);
                o.addProperty("noFinishedCheckPointCount", 0);
                out.add(o);
            }
            return Reply.ok(out);
        });
        for (String p : new String[]{"calendar", "calendarNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                JsonObject res = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject t : Store.where(store().copy("tasks"), "projectId", projectIdOrDefault(r))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("taskId", t.get("taskId").getAsInt());
                    o.addProperty("taskStartTime", str(t, "startTime"));
                    o.addProperty("taskEndTime", str(t, "endTime"));
                    list.add(o);
                }
                res.add("taskList", list);
                return Reply.ok(res);
            });
        }
        for (String p : new String[]{"calendarData", "calendarDataNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                // the services whose tasks run on taskDate, each with its segments and tasks
                String day = r.p("taskDate");
                Map<String, JsonObject> byService = new LinkedHashMap<>();
                for (JsonObject t : Store.where(store().copy("tasks"), "projectId", projectIdOrDefault(r))) {
                    if (!day.isEmpty() && (day.compareTo(str(t, "startTime")) < 0 || day.compareTo(str(t, "endTime")) > 0)) continue;
                    JsonObject svc = byService.computeIfAbsent(str(t, "serviceId"), k -> {
                        JsonObject o = new JsonObject();
                        JsonObject sv = store().find("services", "serviceId", k);
                        o.addProperty("serviceName", sv == null ? "" : str(sv, "serviceName"));
                        o.add("segmentList", new JsonArray());
                        return o;
                    });
                    JsonObject seg = null;
                    for (JsonElement e : svc.getAsJsonArray("segmentList")) {
                        if (str(e.getAsJsonObject(), "segmentId").equals(str(t, "segmentId"))) seg = e.getAsJsonObject();
                    }
                    if (seg == null) {
                        seg = new JsonObject();
                        seg.addProperty("segmentId", str(t, "segmentId"));
                        seg.addProperty("segmentName", segmentName(str(t, "segmentId")));
                        seg.add("taskList", new JsonArray());
                        svc.getAsJsonArray("segmentList").add(seg);
                    }
                    seg.getAsJsonArray("taskList").add(calendarTask(t, day));
                }
                return Reply.ok(new ArrayList<>(byService.values()));
            });
        }
        for (String p : new String[]{"projectCalendarListData", "projectCalendarListDataNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                // one entry per day of the month that has a task running, with those tasks
                int year = r.num("0", "year");
                int month = r.num("0", "month");
                List<JsonObject> tasks = Store.where(store().copy("tasks"), "projectId", projectIdOrDefault(r));
                JsonArray out = new JsonArray();
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month - 1, 1);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
                while (c.get(Calendar.MONTH) == month - 1) {
                    String day = f.format(c.getTime());
                    JsonArray dayTasks = new JsonArray();
                    for (JsonObject t : tasks) {
                        if (day.compareTo(str(t, "startTime")) >= 0 && day.compareTo(str(t, "endTime")) <= 0) {
                            dayTasks.add(calendarTask(t, day));
                        }
                    }
                    if (dayTasks.size() > 0) {
                        JsonObject o = new JsonObject();
                        o.addProperty("taskDate", day);
                        o.addProperty("weekDay", weeks[c.get(Calendar.DAY_OF_WEEK) - 1]);
                        o.add("taskList", dayTasks);
                        out.add(o);
                    }
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
                return Reply.ok(out);
            });
        }

        // ---- data folders and files ----------------------------------------------------------
        s.route("prt-service/app/project/dataFolderServiceSelectList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sv : Store.where(store().copy("services"), "projectId", projectIdOrDefault(r))) {
                JsonObject o = new JsonObject();
                o.addProperty("serviceId", str(sv, "serviceId"));
                o.addProperty("serviceName", str(sv, "serviceName"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        for (String p : new String[]{"v2/dataFolderList", "v2/dataFolderListNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                List<JsonObject> services = Store.where(Store.where(store().copy("services"), "projectId", projectIdOrDefault(r)),
                        "serviceId", r.p("serviceId"));
                JsonArray out = new JsonArray();
                for (JsonObject sv : services) {
                    JsonObject o = new JsonObject();
                    o.addProperty("serviceId", str(sv, "serviceId"));
                    o.addProperty("serviceName", str(sv, "serviceName"));
                    JsonArray segs = new JsonArray();
                    for (JsonObject seg : Store.where(store().copy("segments"), "serviceId", str(sv, "serviceId"))) {
                        JsonObject so = new JsonObject();
                        so.addProperty("segmentId", str(seg, "segId"));
                        so.addProperty("segmentName", str(seg, "segName"));
                        so.addProperty("segmentTime", str(seg, "endTime"));
                        so.addProperty("segmentAttachNum", String.valueOf(Store.where(store().copy("projectFiles"), "segmentId", str(seg, "segId")).size()));
                        segs.add(so);
                    }
                    o.add("segmentList", segs);
                    out.add(o);
                }
                return Reply.ok(out);
            });
        }
        s.route("prt-service/app/project/dataTypeList", r -> {
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject f : Store.where(store().copy("projectFiles"), "segmentId", r.p("segmentId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("typeId", str(f, "dataType"));
                o.addProperty("typeName", str(f, "dataTypeName"));
                types.putIfAbsent(str(f, "dataType"), o);
            }
            return Reply.ok(new ArrayList<>(types.values()));
        });
        for (String p : new String[]{"dataSearchList", "dataSearchListNoAuth", "segmentDataSearchList"}) {
            s.route("prt-service/app/project/" + p, r -> {
                List<JsonObject> list = store().copy("projectFiles");
                list = Store.where(list, "projectId", r.p("projectId"));
                list = Store.where(list, "segmentId", "0".equals(r.p("segmentId")) ? "" : r.p("segmentId"));
                list = Store.where(list, "dataType", r.p("dataType"));
                list = Store.search(list, r.p("keyword"), "fileName");
                list = Store.sort(list, "updateTime", !"asc".equals(r.p("sortByUpdateTime")));
                for (JsonObject f : list) {
                    f.addProperty("showName", str(f, "fileName"));
                    f.addProperty("url", str(f, "fileUrl"));
                    f.addProperty("objectId", str(f, "fileId"));
                    f.addProperty("folderFlag", 0);
                }
                // a keyword search over the whole project also finds the segment folders whose
                // name holds it, listed before the files (a folder opens as its segment)
                if (!r.p("keyword").isEmpty() && r.p("segmentId").isEmpty() && !p.startsWith("segment")) {
                    List<JsonObject> folders = new ArrayList<>();
                    for (JsonObject sv : Store.where(store().copy("services"), "projectId", r.p("projectId"))) {
                        for (JsonObject seg : Store.search(Store.where(store().copy("segments"), "serviceId", str(sv, "serviceId")), r.p("keyword"), "segName")) {
                            JsonObject o = new JsonObject();
                            o.addProperty("showName", str(seg, "segName"));
                            o.addProperty("objectId", str(seg, "segId"));
                            o.addProperty("folderFlag", 1);
                            o.addProperty("updateTime", str(seg, "endTime"));
                            o.addProperty("fileUrl", "");
                            folders.add(o);
                        }
                    }
                    folders.addAll(list);
                    list = folders;
                }
                return Reply.ok(ContentRoutes.paged(r, list, "list", "total"));
            });
        }
        s.route("prt-citystation/app/service/latestAttachBySegmentId", r -> {
            List<JsonObject> list = Store.sort(Store.where(store().copy("projectFiles"), "segmentId", r.p("segmentId")), "updateTime", true);
            return Reply.ok(ContentRoutes.paged(r, list, "list", "total"));
        });
        s.route("prt-citystation/app/service/queryAllAttachBySegmentId", r ->
                Reply.ok(Store.array(Store.where(store().copy("projectFiles"), "segmentId", r.p("segmentId")))));

        // ---- dynamics, latest news, service stairs -------------------------------------------
        for (String p : new String[]{"prt-service/app/dynamic/pageList", "prt-service/app/dynamic/pageListNoAuth"}) {
            s.route(p, r -> Reply.ok(ContentRoutes.paged(r,
                    Store.sort(Store.where(store().copy("dynamics"), "projectId", projectIdOrDefault(r)), "createTime", true), "list", "total")));
        }
        s.route("prt-citystation/app/service/projectLatestInfo/V2", r -> {
            String projectId = projectIdOrDefault(r);
            JsonObject res = new JsonObject();
            // the task that moved last and the question asked last
            List<JsonObject> tasks = Store.sort(Store.where(store().copy("tasks"), "projectId", projectId), "startTime", true);
            if (!tasks.isEmpty()) {
                JsonObject t = tasks.get(0);
                JsonObject pi = new JsonObject();
                JsonObject sv = store().find("services", "serviceId", str(t, "serviceId"));
                pi.addProperty("segmentId", t.get("segmentId").getAsInt());
                pi.addProperty("segmentName", segmentName(str(t, "segmentId")));
                pi.addProperty("categoryName", sv == null ? "" : str(sv, "categoryName"));
                pi.addProperty("updateTime", dayMillis(str(t, "startTime")));
                pi.addProperty("segmentStatus", t.get("taskStatus").getAsInt());
                pi.addProperty("taskId", t.get("taskId").getAsInt());
                pi.addProperty("taskName", str(t, "taskName"));
                pi.addProperty("taskProgress", (int) t.get("progress").getAsDouble());
                int files = Store.where(store().copy("projectFiles"), "segmentId", str(t, "segmentId")).size();
                pi.addProperty("attachFlag", files > 0 ? 1 : 0);
                pi.addProperty("attachNotifyFlag", files > 0 ? 1 : 0);
                pi.addProperty("taskNotifyFlag", store().find("taskRecords", "taskId", str(t, "taskId")) == null ? 1 : 0);
                // the task's check points: a deliverable check passes once its segment holds a
                // file of its kind (those files are its attachments), otherwise it has not begun
                JsonArray points = new JsonArray();
                int[] counts = new int[4];
                for (JsonObject cp : Store.where(store().copy("checkPoints"), "taskId", str(t, "taskId"))) {
                    JsonArray attach = new JsonArray();
                    String updated = "";
                    if ("0".equals(str(cp, "checkType"))) {
                        for (JsonObject f : Store.where(Store.where(store().copy("projectFiles"), "segmentId", str(t, "segmentId")), "dataType", str(cp, "dataType"))) {
                            JsonObject a = new JsonObject();
                            a.addProperty("fileName", str(f, "fileName"));
                            a.addProperty("fileUrl", str(f, "fileUrl"));
                            attach.add(a);
                            if (str(f, "updateTime").compareTo(updated) > 0) updated = str(f, "updateTime");
                        }
                        cp.addProperty("checkStatus", attach.size() > 0 ? "2" : "0");
                    }
                    cp.add("checkAttachmentList", attach);
                    // a check point with no file yet dates from its task
                    cp.addProperty("updateTime", updated.isEmpty() ? dayMillis(str(t, "startTime")) : millis(updated));
                    counts[Integer.parseInt(str(cp, "checkStatus"))]++;
                    points.add(cp);
                }
                pi.add("checkPoints", points);
                pi.addProperty("checkPointToDoCnt", counts[0]);
                pi.addProperty("checkPointDoingCnt", counts[1]);
                pi.addProperty("checkPointPassedCnt", counts[2]);
                pi.addProperty("checkPointClosedCnt", counts[3]);
                res.add("progressInfo", pi);
            }
            List<JsonObject> qs = Store.sort(Store.where(store().copy("questions"), "projectId", projectId), "createTime", true);
            if (!qs.isEmpty()) {
                JsonObject q = dispatchItem(qs.get(0));
                q.addProperty("questionNotifyFlag", 1);
                res.add("questionInfo", q);
            }
            return Reply.ok(res);
        });
        s.route("prt-citystation/consultation/serviceSelectList", r ->
                Reply.ok(categories(Store.where(store().copy("services"), "projectId", projectIdOrDefault(r)))));
        s.route("prt-citystation/consultation/queryServiceByCtg", r -> {
            List<JsonObject> services = Store.where(store().copy("services"), "projectId", projectIdOrDefault(r));
            if (!"0".equals(r.p("categoryCode"))) services = Store.where(services, "categoryCode", r.p("categoryCode"));
            JsonArray out = new JsonArray();
            for (JsonObject sv : services) {
                JsonObject o = new JsonObject();
                o.addProperty("categoryName", str(sv, "categoryName"));
                o.addProperty("stageName", str(sv, "stageName"));
                o.addProperty("status", str(sv, "status"));
                o.addProperty("serviceStartTime", str(sv, "serviceStartTime"));
                JsonArray segs = new JsonArray();
                for (JsonObject seg : Store.where(store().copy("segments"), "serviceId", str(sv, "serviceId"))) {
                    JsonObject so = new JsonObject();
                    String segId = str(seg, "segId");
                    so.addProperty("segId", Integer.parseInt(segId));
                    so.addProperty("segName", str(seg, "segName"));
                    so.addProperty("segStatus", seg.get("segStatus").getAsInt());
                    List<JsonObject> segTasks = Store.where(store().copy("tasks"), "segmentId", segId);
                    so.addProperty("taskCount", segTasks.size());
                    so.addProperty("deliverCount", Store.where(store().copy("projectFiles"), "segmentId", segId).size());
                    so.addProperty("questionCount", Store.where(store().copy("questions"), "questionSegment", segId).size());
                    JsonArray tl = new JsonArray();
                    for (JsonObject t : segTasks) {
                        JsonObject to = new JsonObject();
                        to.addProperty("id", t.get("taskId").getAsInt());
                        to.addProperty("taskName", str(t, "taskName"));
                        to.addProperty("passRatio", (int) t.get("progress").getAsDouble() + "%");
                        tl.add(to);
                    }
                    so.add("taskList", tl);
                    segs.add(so);
                }
                o.add("segmentList", segs);
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("prt-citystation/app/service/addTaskRecord", r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("taskId", r.p("taskId"));
            rec.addProperty("time", now());
            store().add("taskRecords", rec);
            return Reply.ok("添加成功");
        });
        s.route("prt-citystation/consultation/addRecord", r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("beAccessTargetid", r.p("beAccessTargetid"));
            rec.addProperty("accessTargetType", r.p("accessTargetType"));
            rec.addProperty("time", now());
            store().add("accessRecords", rec);
            return Reply.ok("添加成功");
        });
        s.route("prt-service/app/project/service/confirm", r -> {
            r.user();
            synchronized (store()) {
                JsonObject sv = store().find("services", "serviceId", r.p("serviceId"));
                if (sv == null) return Reply.fail("404", "服务不存在");
                sv.addProperty("status", r.p("status"));
                sv.addProperty("score", r.p("score"));
                sv.addProperty("evaluation", r.p("evaluation"));
            }
            return Reply.ok("提交成功");
        });

        // ---- questions -----------------------------------------------------------------------
        for (String p : new String[]{"list", "risk/list"}) {
            final boolean risk = p.startsWith("risk");
            s.route("prt-citystation/question/" + p, r -> {
                List<JsonObject> list = Store.where(store().copy("questions"), "projectId", r.p("projectId"));
                if (risk) list = Store.where(list, "risk", "true");
                list = Store.where(list, "questionType", r.p("questionType"));
                list = Store.where(list, "questionSegment", r.p("questionSegment"));
                // sortRule "2": earliest submitted first; otherwise ("1") the last updated first
                list = "2".equals(r.p("sortRule")) ? Store.sort(list, "createTime", false) : Store.sort(list, "updateTime", true);
                JsonObject res = ContentRoutes.paged(r, list, "list", "total");
                JsonArray items = new JsonArray();
                for (JsonElement e : res.getAsJsonArray("list")) items.add(problemItem(e.getAsJsonObject()));
                res.add("list", items);
                return Reply.ok(res);
            });
        }
        s.route("prt-citystation/question/questionTypeList", r -> Reply.ok(Store.array(store().copy("questionTypes"))));
        for (String p : new String[]{"questionSegmentlist", "queryProjectQueSegBySid"}) {
            s.route("prt-citystation/question/" + p, r -> {
                JsonArray out = new JsonArray();
                for (JsonObject seg : Store.where(store().copy("segments"), "serviceId", r.any("questionService", "serviceId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Integer.parseInt(str(seg, "segId")));
                    o.addProperty("segName", str(seg, "segName"));
                    o.addProperty("name", str(seg, "segName"));
                    out.add(o);
                }
                return Reply.ok(out);
            });
        }
        s.route("prt-citystation/question/createProjectQuestionInfo", r -> {
            JsonObject u = r.user();
            String desc = r.p("questionDesc").trim();
            if (desc.isEmpty()) return Reply.fail("400", "请填写问题描述");
            JsonObject q = new JsonObject();
            q.addProperty("questionId", String.valueOf(store().nextId()));
            q.addProperty("projectId", r.p("projectId").isEmpty() ? projectOfService(r.p("questionService")) : r.p("projectId"));
            q.addProperty("questionDesc", desc);
            q.addProperty("questionService", r.p("questionService"));
            q.addProperty("questionSource", r.p("questionSource"));
            q.addProperty("questionType", r.p("questionType"));
            q.addProperty("questionSegment", r.p("questionSegment"));
            q.addProperty("status", 0);
            q.addProperty("priority", 1);
            q.addProperty("category", 1);
            q.addProperty("risk", "false");
            q.addProperty("createUserId", str(u, "jfId"));
            q.addProperty("createUserName", str(u, "showUserName"));
            q.addProperty("createTime", now());
            q.addProperty("updateTime", now());
            JsonArray files = new JsonArray();
            JsonElement given = r.body().get("questionFileInfoReqDTOList");
            if (given != null && given.isJsonArray()) files = given.getAsJsonArray().deepCopy();
            for (JsonElement f : files) f.getAsJsonObject().addProperty("fileType", isImage(f.getAsJsonObject()) ? "1" : "2");
            q.add("fileList", files);
            q.add("messages", new JsonArray());
            store().add("questions", q);
            return Reply.ok(str(q, "questionId"));
        });
        s.route("prt-citystation/question/del", r -> {
            r.user();
            return store().remove("questions", "questionId", r.p("questionId"))
                    ? Reply.ok("删除成功") : Reply.fail("404", "问题不存在");
        });
        s.route("prt-citystation/question/changeStatus", r -> {
            r.user();
            String status = r.p("status");
            if (!status.matches("[0-3]")) return Reply.fail("400", "状态不正确");
            synchronized (store()) {
                JsonObject q = store().find("questions", "questionId", r.p("questionId"));
                if (q == null) return Reply.fail("404", "问题不存在");
                q.addProperty("status", Integer.parseInt(status));
                q.addProperty("updateTime", now());
            }
            return Reply.ok("修改成功");
        });
        s.route("prt-citystation/question/message/create", r -> {
            JsonObject u = r.user();
            String text = r.p("followDesc").trim();
            if (text.isEmpty()) return Reply.fail("400", "请填写内容");
            synchronized (store()) {
                JsonObject q = store().find("questions", "questionId", r.p("questionId"));
                if (q == null) return Reply.fail("404", "问题不存在");
                JsonObject m = new JsonObject();
                m.addProperty("followDesc", text);
                m.addProperty("createUserName", str(u, "showUserName"));
                m.addProperty("createUserId", str(u, "jfId"));
                m.addProperty("headImg", str(u, "showUserImg"));
                m.addProperty("createTime", now());
                m.add("fileList", new JsonArray());
                q.getAsJsonArray("messages").add(m);
                q.addProperty("updateTime", now());
            }
            return Reply.ok("发送成功");
        });
        s.route("prt-citystation/question/message/createUserAnswering", r -> {
            JsonObject u = r.user();
            synchronized (store()) {
                JsonObject q = store().find("questions", "questionId", r.p("questionId"));
                if (q == null) return Reply.fail("404", "问题不存在");
                // resolutionFlag "1": the user accepts the answer and the question is closed
                boolean solved = "1".equals(r.p("resolutionFlag"));
                q.addProperty("userFeedback", solved ? 1 : 2);
                q.addProperty("feedBackOrNot", "1");
                if (solved) q.addProperty("status", 3);
                JsonObject m = new JsonObject();
                m.addProperty("followDesc", solved ? "已解决" : "未解决");
                m.addProperty("createUserName", str(u, "showUserName"));
                m.addProperty("createTime", now());
                m.add("fileList", new JsonArray());
                q.getAsJsonArray("messages").add(m);
                q.addProperty("updateTime", now());
            }
            return Reply.ok("反馈成功");
        });
        s.route("prt-citystation/question/queryFollowListByQuestion", r -> {
            JsonObject q = store().find("questions", "questionId", r.p("questionId"));
            if (q == null) return Reply.fail("404", "问题不存在");
            List<JsonObject> msgs = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("messages")) msgs.add(e.getAsJsonObject().deepCopy());
            return Reply.ok(ContentRoutes.paged(r, msgs, "list", "total"));
        });
        s.route("prt-citystation/question/queryQuestionAndSchedulingList", r -> {
            List<JsonObject> list = Store.where(store().copy("questions"), "projectId", r.p("projectId"));
            // the tabs: status "3" the closed questions, "0" all still being handled (0 to 2)
            if ("3".equals(r.p("status"))) {
                list = Store.where(list, "status", "3");
            } else if ("0".equals(r.p("status"))) {
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject q : list) if (q.get("status").getAsInt() != 3) open.add(q);
                list = open;
            }
            list = Store.where(list, "priority", r.p("priority"));
            list = Store.where(list, "category", r.p("category"));
            list = Store.where(list, "questionSource", r.p("questionSource"));
            list = Store.where(list, "questionType", r.p("questionType"));
            list = Store.where(list, "questionSegment", r.p("questionSegment"));
            list = Store.where(list, "serviceCategoryCode", r.p("serviceCategoryCode"));
            list = Store.where(list, "schedulingType", r.p("schedulingType"));
            list = Store.where(list, "createUserId", r.p("userJfId"));
            list = "2".equals(r.p("sortRule")) ? Store.sort(list, "createTime", false) : Store.sort(list, "updateTime", true);
            JsonObject page = ContentRoutes.paged(r, list, "list", "total");
            JsonArray items = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) items.add(dispatchItem(e.getAsJsonObject()));
            JsonObject res = new JsonObject();
            res.add("questionList", items);
            res.addProperty("total", list.size());
            return Reply.ok(res);
        });
        s.route("prt-citystation/question/queryQuesFilterItemInfo", r -> {
            String projectId = r.p("projectId");
            JsonObject res = new JsonObject();
            // every list starts with its 全部 entry, which has no code: the pop-up selects it first
            JsonArray services = all("categoryName");
            for (JsonElement e : categories(Store.where(store().copy("services"), "projectId", projectId))) services.add(e);
            res.add("serviceInfoList", services);
            JsonArray sources = all("sourceName");
            sources.addAll(Store.array(store().copy("questionSources")));
            res.add("questionSourceInfoList", sources);
            JsonArray types = all("typeName");
            types.addAll(renamed(store().copy("questionTypes"), "typeNo", "typeName"));
            res.add("questionTypeInfoList", types);
            JsonArray scheduling = all("typeName");
            scheduling.addAll(Store.array(store().copy("schedulingTypes")));
            res.add("schedulingTypeInfoList", scheduling);
            JsonArray segs = all("segmentName");
            for (JsonObject sv : Store.where(store().copy("services"), "projectId", projectId)) {
                for (JsonObject seg : Store.where(store().copy("segments"), "serviceId", str(sv, "serviceId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("segmentId", str(seg, "segId"));
                    o.addProperty("segmentName", str(seg, "segName"));
                    segs.add(o);
                }
            }
            res.add("segmentInfoList", segs);
            return Reply.ok(res);
        });
        s.route("prt-citystation/question/detail", r -> {
            JsonObject q = store().find("questions", "questionId", r.p("questionId"));
            if (q == null) return Reply.fail("404", "问题不存在");
            q = q.deepCopy();
            JsonObject base = dispatchItem(q);
            JsonObject project = store().find("projects", "projectId", str(q, "projectId"));
            base.addProperty("projectName", project == null ? "" : str(project, "projectName"));
            base.addProperty("projectNo", str(q, "projectId"));
            base.addProperty("questionServiceName", serviceName(str(q, "questionService")));
            base.addProperty("questionSegmentName", segmentName(str(q, "questionSegment")));
            base.addProperty("responsibleParty", "项目经理");
            base.addProperty("createTime", millis(str(q, "createTime")));
            base.addProperty("expectSettlementTime", str(q, "expectSettlementTime"));
            base.addProperty("userFeedback", q.has("userFeedback") ? q.get("userFeedback").getAsInt() : 0);
            JsonArray images = new JsonArray();
            JsonArray files = new JsonArray();
            splitFiles(q.getAsJsonArray("fileList"), images, files);
            base.add("imageList", images);
            base.add("fileList", files);
            JsonArray follow = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject f = new JsonObject();
                f.addProperty("followDesc", str(m, "followDesc"));
                f.addProperty("updateManName", str(m, "createUserName"));
                f.addProperty("updateTime", millis(str(m, "createTime")));
                JsonArray fi = new JsonArray();
                JsonArray ff = new JsonArray();
                splitFiles(m.getAsJsonArray("fileList"), fi, ff);
                f.add("imageList", fi);
                f.add("fileList", ff);
                follow.add(f);
            }
            JsonObject res = new JsonObject();
            res.add("questionBaseInfo", base);
            res.add("followInfo", follow);
            return Reply.ok(res);
        });
    }

    // ---- shapes ------------------------------------------------------------------------------

    /** The projects of the logged-in user's units. */
    private static List<JsonObject> userProjects(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject unit : MineRoutes.unitsOf(store(), r.user())) {
            list.addAll(Store.where(store().copy("projects"), "buid", str(unit, "buid")));
        }
        return list;
    }

    private static List<JsonObject> filteredProjects(Req r) {
        List<JsonObject> list = userProjects(r);
        list = Store.where(list, "projectStatus", r.p("projectStatus"));
        list = Store.where(list, "buid", r.p("buid"));
        String category = r.p("categoryCode");
        if (!category.isEmpty()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list) {
                List<JsonObject> sv = Store.where(Store.where(store().copy("services"), "projectId", str(p, "projectId")), "categoryCode", category);
                if (!sv.isEmpty()) out.add(p);
            }
            list = out;
        }
        return list;
    }

    /** A project as the list and the project page show it: counts from its services, tasks, files, questions. */
    private static JsonObject projectItem(JsonObject p) {
        String id = str(p, "projectId");
        JsonObject o = p.deepCopy();
        List<JsonObject> services = Store.where(store().copy("services"), "projectId", id);
        List<JsonObject> tasks = Store.where(store().copy("tasks"), "projectId", id);
        List<JsonObject> questions = Store.where(store().copy("questions"), "projectId", id);
        JsonArray sl = new JsonArray();
        int servicesDone = 0;
        for (JsonObject sv : services) {
            JsonObject so = new JsonObject();
            so.addProperty("serviceName", str(sv, "serviceName"));
            so.addProperty("status", sv.get("status").getAsInt());
            sl.add(so);
            if (sv.get("status").getAsInt() == 2) servicesDone++;
        }
        o.add("serviceList", sl);
        // the progress of the service being delivered: its tasks' mean progress and deviation;
        // with none in delivery the project shows no progress (0) and risk level 0 (none issued)
        JsonObject none = new JsonObject();
        none.addProperty("serviceId", services.isEmpty() ? 0 : Integer.parseInt(str(services.get(0), "serviceId")));
        none.addProperty("progress", 0);
        none.addProperty("blas", 0);
        none.addProperty("threshold", 10);
        o.add("projectProgress", none);
        o.add("riskLevel", riskLevel(0));
        for (JsonObject sv : services) {
            if (sv.get("status").getAsInt() != 1) continue;
            List<JsonObject> st = Store.where(tasks, "serviceId", str(sv, "serviceId"));
            double progress = 0, blas = 0;
            for (JsonObject t : st) {
                progress += t.get("progress").getAsDouble() / st.size();
                blas += t.get("blas").getAsDouble() / st.size();
            }
            JsonObject pp = new JsonObject();
            pp.addProperty("serviceId", Integer.parseInt(str(sv, "serviceId")));
            pp.addProperty("progress", progress);
            pp.addProperty("blas", blas);
            pp.addProperty("threshold", 10);
            o.add("projectProgress", pp);
            // risk 1 green to 4 red: the mean deviation against the threshold (up to half, up to
            // all of it, up to one and a half times, beyond)
            double ratio = Math.abs(blas) / 10;
            o.add("riskLevel", riskLevel(ratio <= 0.5 ? 1 : ratio <= 1 ? 2 : ratio <= 1.5 ? 3 : 4));
            break;
        }
        o.addProperty("serviceCount", services.size());
        o.addProperty("serviceCompletedCount", servicesDone);
        o.addProperty("taskTotalCount", tasks.size());
        o.addProperty("completedTaskCount", Store.where(tasks, "taskStatus", "2").size());
        o.addProperty("pendingTaskCount", tasks.size() - Store.where(tasks, "taskStatus", "2").size());
        o.addProperty("questionTotalCount", questions.size());
        o.addProperty("questionCompletedCount", Store.where(questions, "status", "3").size() + Store.where(questions, "status", "2").size());
        o.addProperty("totalDataCount", Store.where(store().copy("projectFiles"), "projectId", id).size());
        o.addProperty("commitedDataCount", Store.where(store().copy("projectFiles"), "projectId", id).size());
        return o;
    }

    private static JsonObject riskLevel(int level) {
        JsonObject o = new JsonObject();
        o.addProperty("riskLevel", level);
        return o;
    }

    /** The service stages of a project, each with its services and their segments. */
    private static JsonArray progress(String projectId) {
        Map<String, JsonObject> stages = new LinkedHashMap<>();
        for (JsonObject sv : Store.where(store().copy("services"), "projectId", projectId)) {
            JsonObject stage = stages.computeIfAbsent(str(sv, "stageCode"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("stageCode", k.isEmpty() ? 0 : Integer.parseInt(k));
                o.addProperty("stageName", str(sv, "stageName"));
                o.addProperty("type", 1);
                o.add("serviceList", new JsonArray());
                return o;
            });
            JsonObject so = new JsonObject();
            String sid = str(sv, "serviceId");
            so.addProperty("id", Integer.parseInt(sid));
            so.addProperty("serviceName", str(sv, "serviceName"));
            so.addProperty("status", sv.get("status").getAsInt());
            so.addProperty("professorName", str(sv, "professorName"));
            so.addProperty("professorLabel", str(sv, "professorLabel"));
            so.addProperty("professorImg", "");
            so.addProperty("serviceStartTime", str(sv, "serviceStartTime"));
            List<JsonObject> segs = Store.where(store().copy("segments"), "serviceId", sid);
            so.addProperty("totalSegCount", segs.size());
            so.addProperty("completedSegCount", Store.where(segs, "segStatus", "2").size());
            int files = Store.where(store().copy("projectFiles"), "serviceId", sid).size();
            so.addProperty("totalDataCount", files);
            so.addProperty("commitedDataCount", files);
            so.addProperty("continuedDays", daysSince(str(sv, "serviceStartTime")));
            so.addProperty("surplusDays", 0);
            JsonArray sl = new JsonArray();
            for (JsonObject seg : segs) {
                JsonObject x = new JsonObject();
                x.addProperty("segName", str(seg, "segName"));
                x.addProperty("segStatus", seg.get("segStatus").getAsInt());
                x.addProperty("endTime", str(seg, "endTime"));
                sl.add(x);
            }
            so.add("segmentList", sl);
            stage.getAsJsonArray("serviceList").add(so);
        }
        JsonArray out = new JsonArray();
        for (JsonObject st : stages.values()) out.add(st);
        return out;
    }

    private static JsonObject calendarTask(JsonObject t, String day) {
        JsonObject o = new JsonObject();
        o.addProperty("taskId", t.get("taskId").getAsInt());
        o.addProperty("taskName", str(t, "taskName"));
        o.addProperty("taskDescription", str(t, "taskName"));
        o.addProperty("projectId", Integer.parseInt(str(t, "projectId")));
        o.addProperty("segmentId", Integer.parseInt(str(t, "segmentId")));
        o.addProperty("segmentName", segmentName(str(t, "segmentId")));
        o.addProperty("taskStatus", t.get("taskStatus").getAsInt());
        o.addProperty("startTime", str(t, "startTime"));
        o.addProperty("endTime", str(t, "endTime"));
        o.addProperty("actuallyStartTime", str(t, "startTime"));
        o.addProperty("actuallyCompleteSchedule", t.get("progress").getAsDouble());
        o.addProperty("blas", (int) t.get("blas").getAsDouble());
        o.addProperty("threshold", t.get("threshold").getAsDouble());
        o.addProperty("progressThreshold", t.get("threshold").getAsInt());
        o.addProperty("remainingDay", daysBetween(day.isEmpty() ? today() : day, str(t, "endTime")));
        return o;
    }

    private static JsonObject problemItem(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("questionId", str(q, "questionId"));
        o.addProperty("createTime", str(q, "createTime"));
        o.addProperty("createWeekDay", "");
        o.addProperty("questionDesc", str(q, "questionDesc"));
        o.addProperty("createUserId", str(q, "createUserId"));
        o.addProperty("createUserName", str(q, "createUserName"));
        o.addProperty("headImg", "");
        o.addProperty("questionSource", str(q, "questionSource"));
        o.addProperty("questionType", str(q, "questionType"));
        o.addProperty("questionSegmentName", segmentName(str(q, "questionSegment")));
        o.addProperty("questionTaskName", "");
        o.addProperty("status", q.get("status").getAsInt());
        o.add("fileList", q.has("fileList") ? q.get("fileList") : new JsonArray());
        JsonArray msgs = q.getAsJsonArray("messages");
        // the list row shows the first four messages; more means "show all"
        JsonArray first = new JsonArray();
        for (int i = 0; i < msgs.size() && i < 4; i++) first.add(msgs.get(i));
        o.add("messsageList", first);
        o.addProperty("showAllMsg", msgs.size() > 4 ? 1 : 0);
        return o;
    }

    private static JsonObject dispatchItem(JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("questionId", str(q, "questionId"));
        o.addProperty("category", q.has("category") ? q.get("category").getAsInt() : 1);
        o.addProperty("questionDesc", str(q, "questionDesc"));
        o.addProperty("questionSource", q.has("questionSource") && !str(q, "questionSource").isEmpty() ? Integer.parseInt(str(q, "questionSource")) : 0);
        o.addProperty("questionSourceName", sourceName(str(q, "questionSource")));
        o.addProperty("questionType", str(q, "questionType").isEmpty() ? 0 : Integer.parseInt(str(q, "questionType")));
        o.addProperty("questionTypeName", typeName(str(q, "questionType")));
        o.addProperty("questionService", str(q, "questionService").isEmpty() ? 0 : Integer.parseInt(str(q, "questionService")));
        o.addProperty("status", q.get("status").getAsInt());
        o.addProperty("priority", q.has("priority") ? q.get("priority").getAsInt() : 1);
        o.addProperty("feedBackOrNot", str(q, "feedBackOrNot").isEmpty() ? "0" : str(q, "feedBackOrNot"));
        o.addProperty("createUserName", str(q, "createUserName"));
        o.addProperty("createTimeDisplayName", str(q, "createTime"));
        JsonArray msgs = q.getAsJsonArray("messages");
        if (msgs != null && msgs.size() > 0) {
            JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject();
            JsonObject f = new JsonObject();
            f.addProperty("followDesc", str(last, "followDesc"));
            f.addProperty("followCreateTimeDisplayName", str(last, "createTime"));
            f.addProperty("createTime", str(last, "createTime"));
            o.add("questionFollowItemInfo", f);
        }
        return o;
    }

    private static JsonArray categories(List<JsonObject> services) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject sv : services) {
            JsonObject o = new JsonObject();
            o.addProperty("categoryCode", str(sv, "categoryCode"));
            o.addProperty("categoryName", str(sv, "categoryName"));
            out.putIfAbsent(str(sv, "categoryCode"), o);
        }
        return Store.array(new ArrayList<>(out.values()));
    }

    /** A list holding only the 全部 entry (no code) under the list's name field. */
    private static JsonArray all(String nameField) {
        JsonObject o = new JsonObject();
        o.addProperty(nameField, "全部");
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    private static JsonArray renamed(List<JsonObject> items, String idField, String nameField) {
        JsonArray out = new JsonArray();
        for (JsonObject t : items) {
            JsonObject o = new JsonObject();
            o.addProperty(idField, str(t, "id"));
            o.addProperty(nameField, str(t, "name"));
            out.add(o);
        }
        return out;
    }

    private static void splitFiles(JsonArray given, JsonArray images, JsonArray files) {
        if (given == null) return;
        for (JsonElement e : given) {
            JsonObject f = e.getAsJsonObject();
            String url = str(f, "fileUrl");
            if (isImage(f)) {
                images.add(url);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("fileName", str(f, "fileName"));
                o.addProperty("fileUrl", url);
                files.add(o);
            }
        }
    }

    /** A picture: an upload stored with an image type, or a name with a picture's extension. */
    private static boolean isImage(JsonObject f) {
        String url = str(f, "fileUrl");
        return store().fileType(url.substring(url.lastIndexOf('/') + 1)).startsWith("image/")
                || url.matches("(?i).*\\.(png|jpe?g|gif|webp)$");
    }

    private static JsonObject project(Req r) {
        return store().find("projects", "projectId", projectIdOrDefault(r));
    }

    /** The projectId asked for; the NoAuth paths send none and get the first (demo) project. */
    private static String projectIdOrDefault(Req r) {
        String id = r.p("projectId");
        if (!id.isEmpty()) return id;
        List<JsonObject> all = store().copy("projects");
        return all.isEmpty() ? "" : str(all.get(0), "projectId");
    }

    private static String projectOfService(String serviceId) {
        JsonObject sv = store().find("services", "serviceId", serviceId);
        return sv == null ? "" : str(sv, "projectId");
    }

    private static String serviceName(String id) {
        JsonObject sv = store().find("services", "serviceId", id);
        return sv == null ? "" : str(sv, "serviceName");
    }

    private static String segmentName(String id) {
        JsonObject seg = store().find("segments", "segId", id);
        return seg == null ? "" : str(seg, "segName");
    }

    private static String typeName(String id) {
        JsonObject t = store().find("questionTypes", "id", id);
        return t == null ? "" : str(t, "name");
    }

    private static String sourceName(String id) {
        JsonObject t = store().find("questionSources", "sourceNo", id);
        return t == null ? "" : str(t, "sourceName");
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long dayMillis(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 86_400_000L);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int daysSince(String day) {
        return day.isEmpty() ? 0 : Math.max(0, daysBetween(day, today()));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private ProjectScreenRoutes() {
    }
}
