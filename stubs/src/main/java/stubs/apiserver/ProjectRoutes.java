// Stand-in for the app's HTTP API server: project service (projects, progress, calendar, files,
// dynamics), project questions and their messages, and the older tender/notice/market lists.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

final class ProjectRoutes {

    private static Store store;

    static void register(ApiServer s, Store st) {
        store = st;
        // projects
        s.route("prt-service/app/project/pageList", r -> {
            r.user();
            List<JsonObject> list = Store.search(store.copy("projects"), r.any("projectName", "keyword"), "projectName");
            list = Store.where(list, "status", r.p("status"));
            list = Store.where(list, "buid", r.p("buid"));
            return Reply.ok(ContentRoutes.paged(r, list, "list", "total"));
        });
        s.route("prt-service/app/project/projectCensus", r -> {
            r.user();
            List<JsonObject> list = store.copy("projects");
            JsonObject res = new JsonObject();
            res.addProperty("projectNum", list.size());
            res.addProperty("runningNum", Store.where(list, "status", "1").size());
            res.addProperty("completedNum", Store.where(list, "status", "2").size());
            return Reply.ok(res);
        });
        s.route("prt-service/app/project/serviceSelectList", r -> Reply.ok(byProject(r, "services")));
        s.route("prt-service/app/project/dataFolderServiceSelectList", r -> Reply.ok(byProject(r, "services")));
        s.route("prt-citystation/consultation/serviceSelectList", r -> Reply.ok(byProject(r, "services")));
        s.route("prt-citystation/consultation/queryServiceByCtg", r -> Reply.ok(byProject(r, "services")));
        for (String p : new String[]{"projectManage", "projectManageNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                List<JsonObject> list = project(r);
                return list.isEmpty() ? Reply.fail("404", "项目不存在") : Reply.ok(list.get(0));
            });
        }
        for (String p : new String[]{"progress", "progressNoAuth", "riskList"}) {
            s.route("prt-service/app/project/" + p, r -> Reply.ok(byProject(r, "tasks")));
        }
        for (String p : new String[]{"progressDetail", "progressDetailNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                JsonObject res = new JsonObject();
                List<JsonObject> tasks = Store.where(Store.where(store.copy("tasks"), "projectId", projectId(r)), "serviceId", r.p("serviceId"));
                res.add("list", Store.array(tasks));
                res.addProperty("progressType", r.p("progressType"));
                return Reply.ok(res);
            });
        }
        for (String p : new String[]{"calendar", "calendarNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                JsonObject res = new JsonObject();
                JsonArray days = new JsonArray();
                for (JsonObject t : Store.where(store.copy("tasks"), "projectId", projectId(r))) days.add(str(t, "taskDate"));
                res.add("taskDates", days);
                return Reply.ok(res);
            });
        }
        for (String p : new String[]{"calendarData", "calendarDataNoAuth"}) {
            s.route("prt-service/app/project/" + p, r ->
                    Reply.ok(Store.array(Store.where(Store.where(store.copy("tasks"), "projectId", projectId(r)), "taskDate", r.p("taskDate")))));
        }
        for (String p : new String[]{"projectCalendarListData", "projectCalendarListDataNoAuth"}) {
            s.route("prt-service/app/project/" + p, r -> {
                String month = String.format("%04d-%02d", r.num("0", "year"), r.num("0", "month"));
                JsonArray out = new JsonArray();
                for (JsonObject t : Store.where(store.copy("tasks"), "projectId", projectId(r))) {
                    if (!str(t, "taskDate").startsWith(month)) continue;
                    JsonObject day = new JsonObject();
                    day.addProperty("taskDate", str(t, "taskDate"));
                    day.addProperty("weekDay", "");
                    JsonArray one = new JsonArray();
                    one.add(t);
                    day.add("taskList", one);
                    out.add(day);
                }
                return Reply.ok(out);
            });
        }
        for (String p : new String[]{"v2/dataFolderList", "v2/dataFolderListNoAuth", "dataTypeList"}) {
            s.route("prt-service/app/project/" + p, r -> Reply.ok(byProject(r, "projectFiles")));
        }
        for (String p : new String[]{"dataSearchList", "dataSearchListNoAuth", "segmentDataSearchList"}) {
            s.route("prt-service/app/project/" + p, r -> {
                List<JsonObject> list = Store.where(store.copy("projectFiles"), "projectId", projectId(r));
                list = Store.where(list, "segmentId", r.p("segmentId"));
                list = Store.search(list, r.any("keyword", "fileName"), "fileName");
                return Reply.ok(ContentRoutes.paged(r, list, "list", "total"));
            });
        }
        for (String p : new String[]{"prt-service/app/dynamic/pageList", "prt-service/app/dynamic/pageListNoAuth",
                "prt-citystation/app/service/projectLatestInfo/V2"}) {
            s.route(p, r -> Reply.ok(ContentRoutes.paged(r, Store.where(store.copy("dynamics"), "projectId", projectId(r)), "list", "total")));
        }
        s.route("prt-service/app/project/service/confirm", r -> {
            r.user();
            synchronized (store) {
                JsonObject sv = store.find("services", "serviceId", r.p("serviceId"));
                if (sv == null) return Reply.fail("404", "服务不存在");
                sv.addProperty("status", r.p("status"));
                sv.addProperty("score", r.p("score"));
                sv.addProperty("evaluation", r.p("evaluation"));
            }
            return Reply.ok("提交成功");
        });
        s.route("prt-citystation/app/service/latestAttachBySegmentId", r ->
                Reply.ok(ContentRoutes.paged(r, Store.where(store.copy("projectFiles"), "segmentId", r.p("segmentId")), "list", "total")));
        s.route("prt-citystation/app/service/queryAllAttachBySegmentId", r ->
                Reply.ok(Store.array(Store.where(store.copy("projectFiles"), "segmentId", r.p("segmentId")))));
        s.route("prt-citystation/app/service/addTaskRecord", r -> {
            JsonObject rec = r.body().deepCopy();
            rec.addProperty("id", store.nextId());
            store.add("taskRecords", rec);
            return Reply.ok("添加成功");
        });
        s.route("prt-citystation/app/service/demandList", r -> Reply.ok(Store.array(store.copy("demandTypes"))));
        s.route("prt-citystation/app/service/processList", r -> {
            JsonObject res = new JsonObject();
            for (JsonObject p : store.copy("processes")) {
                String g = str(p, "group");
                if (!res.has(g)) res.add(g, new JsonArray());
                res.getAsJsonArray(g).add(p);
            }
            return Reply.ok(res);
        });
        s.route("prt-citystation/service/serviceList", r -> Reply.ok(Store.array(store.copy("cityServices"))));

        // questions of a project and their messages
        s.route("prt-citystation/question/list", r -> Reply.ok(questions(r, false)));
        s.route("prt-citystation/question/risk/list", r -> Reply.ok(questions(r, true)));
        s.route("prt-citystation/question/queryQuestionAndSchedulingList", r -> Reply.ok(questions(r, false)));
        s.route("prt-citystation/question/createProjectQuestionInfo", r -> {
            JsonObject u = r.user();
            String title = r.any("questionTitle", "title", "questionDesc").trim();
            if (title.isEmpty()) return Reply.fail("400", "请填写问题描述");
            JsonObject q = r.body().deepCopy();
            q.addProperty("questionId", String.valueOf(store.nextId()));
            q.addProperty("questionTitle", title);
            q.addProperty("projectId", projectId(r));
            q.addProperty("status", "1");
            q.addProperty("creatorJfid", str(u, "jfId"));
            q.addProperty("creatorName", str(u, "showUserName"));
            q.addProperty("createTime", now());
            q.add("messages", new JsonArray());
            store.add("questions", q);
            return Reply.ok(str(q, "questionId"));
        });
        s.route("prt-citystation/question/del", r -> {
            r.user();
            return store.remove("questions", "questionId", r.any("questionId", "id"))
                    ? Reply.ok("删除成功") : Reply.fail("404", "问题不存在");
        });
        s.route("prt-citystation/question/changeStatus", r -> {
            r.user();
            synchronized (store) {
                JsonObject q = store.find("questions", "questionId", r.any("questionId", "id"));
                if (q == null) return Reply.fail("404", "问题不存在");
                q.addProperty("status", r.p("status"));
            }
            return Reply.ok("修改成功");
        });
        s.route("prt-citystation/question/detail", r -> {
            JsonObject q = store.find("questions", "questionId", r.p("questionId"));
            return q == null ? Reply.fail("404", "问题不存在") : Reply.ok(q);
        });
        for (String p : new String[]{"message/create", "message/createUserAnswering"}) {
            s.route("prt-citystation/question/" + p, r -> {
                JsonObject u = r.user();
                String text = r.any("content", "message", "answer").trim();
                if (text.isEmpty()) return Reply.fail("400", "请填写内容");
                synchronized (store) {
                    JsonObject q = store.find("questions", "questionId", r.any("questionId", "id"));
                    if (q == null) return Reply.fail("404", "问题不存在");
                    JsonObject m = new JsonObject();
                    m.addProperty("content", text);
                    m.addProperty("userName", str(u, "showUserName"));
                    m.addProperty("createTime", now());
                    q.getAsJsonArray("messages").add(m);
                }
                return Reply.ok("发送成功");
            });
        }
        s.route("prt-citystation/question/queryFollowListByQuestion", r -> {
            JsonObject q = store.find("questions", "questionId", r.any("questionId", "id"));
            JsonObject res = new JsonObject();
            res.add("list", q == null ? new JsonArray() : q.getAsJsonArray("messages").deepCopy());
            return Reply.ok(res);
        });
        for (String p : new String[]{"questionSegmentlist", "questionTypeList", "queryProjectQueSegBySid"}) {
            s.route("prt-citystation/question/" + p, r -> Reply.ok(Store.array(store.copy("questionSegments"))));
        }
        s.route("prt-citystation/question/queryQuesFilterItemInfo", r -> {
            JsonObject res = new JsonObject();
            res.add("segments", Store.array(store.copy("questionSegments")));
            return Reply.ok(res);
        });

        // older lists (notices, deals, market, experts, companies) read from the seed data
        s.route("zcs-portal/notice/getNoticeList", r -> Reply.ok(Store.array(paged(r, "notices"))));
        s.route("zcs-portal/notice/getNewDealOrder", r -> Reply.ok(Store.array(Store.where(store.copy("dealOrders"), "cityCode", r.p("cityCode")))));
        s.route("zcs-portal/notice/getTodayData", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("noticeData", Store.where(store.copy("notices"), "cityCode", r.p("code")).size());
            res.addProperty("openData", Store.where(store.copy("dealOrders"), "cityCode", r.p("code")).size());
            return Reply.ok(res);
        });
        s.route("zcs-portal/notice/getItemData", r -> {
            JsonObject res = new JsonObject();
            List<JsonObject> n = Store.where(store.copy("notices"), "cityCode", r.p("code"));
            res.addProperty("buidCount", n.size());
            res.addProperty("quantity", n.size());
            return Reply.ok(res);
        });
        s.route("prt-portal/biddingData/pagingListForBiddingInfo", r -> {
            JsonObject res = new JsonObject();
            res.add("list", Store.array(Store.where(store.copy("notices"), "cityCode", r.p("cityCode"))));
            return Reply.ok(res);
        });
        s.route("prt-citystation/workMarket/getRequestData", r -> Reply.ok(ContentRoutes.paged(r, store.copy("marketOrders"), "resultList", "total")));
        s.route("prt-zportal/demand/hall/mainshow", r -> Reply.ok(ContentRoutes.paged(r, store.copy("marketOrders"), "list", "total")));
        s.route("prt-portal/budget/unit/getBudgetUnitAuditStatus", r -> {
            JsonObject u = r.user();
            JsonObject res = new JsonObject();
            int status = -1;
            for (JsonObject unit : store.copy("purchasingUnits")) {
                if (MineRoutes.inArray(unit, "memberJfIds", str(u, "jfId")) || MineRoutes.inArray(unit, "applicantJfIds", str(u, "jfId"))) {
                    status = Math.max(status, unit.get("auditStatus").getAsInt());
                }
            }
            res.addProperty("auditStatus", status);
            return Reply.ok(res);
        });
        s.route("prt-citystation/expinfo/getExpertInfoByJfId", r -> {
            JsonObject e = store.find("experts", "expertId", r.p("jfId"));
            return e == null ? Reply.fail("404", "专家不存在") : Reply.ok(e);
        });
        s.route("prt-citystation/isv/queryGoodCompBase", r ->
                Reply.ok(Store.array(Store.search(store.copy("companies"), r.any("keyword", "compName"), "compName"))));
        s.route("prt-citystation/isv/queryCompBaseCategory", r -> Reply.ok(Store.array(store.copy("industries"))));
    }

    private static List<JsonObject> paged(Req r, String collection) {
        List<JsonObject> list = Store.where(store.copy(collection), "cityCode", r.p("cityCode"));
        int[] p = ContentRoutes.pageOf(r);
        List<JsonObject> out = new java.util.ArrayList<>();
        Store.page(list, p[0], p[1]).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static String projectId(Req r) {
        return r.p("projectId");
    }

    private static List<JsonObject> project(Req r) {
        String id = projectId(r);
        List<JsonObject> all = store.copy("projects");
        return id.isEmpty() ? all : Store.where(all, "projectId", id);
    }

    private static JsonArray byProject(Req r, String collection) {
        return Store.array(Store.where(store.copy(collection), "projectId", projectId(r)));
    }

    private static JsonObject questions(Req r, boolean risk) {
        List<JsonObject> list = Store.where(store.copy("questions"), "projectId", projectId(r));
        list = Store.where(list, "status", r.p("status"));
        if (risk) list = Store.where(list, "risk", "true");
        list = Store.search(list, r.any("keyword", "questionTitle"), "questionTitle");
        return ContentRoutes.paged(r, list, "list", "total");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private ProjectRoutes() {
    }
}
