// Stand-in for the app's HTTP API server: the project screens (registered from ProjectScreenRoutes),
// service demand/process lists, and the older tender/notice/market lists.
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

final class ProjectRoutes {

    /** The store of the server answering the request being handled. */
    private static Store store() {
        return ApiServer.current();
    }

    static void register(ApiServer s, Store st) {
        // projects, their services and questions: the native project screens
        ProjectScreenRoutes.register(s, st);
        s.route("prt-citystation/app/service/demandList", r -> Reply.ok(Store.array(store().copy("demandTypes"))));
        s.route("prt-citystation/app/service/processList", r -> {
            JsonObject res = new JsonObject();
            for (JsonObject p : store().copy("processes")) {
                String g = str(p, "group");
                if (!res.has(g)) res.add(g, new JsonArray());
                res.getAsJsonArray(g).add(p);
            }
            return Reply.ok(res);
        });
        // services of the asked type (all when none is given)
        s.route("prt-citystation/service/serviceList", r -> Reply.ok(Store.array(
                Store.where(store().copy("cityServices"), "serviceType", r.p("serviceType")))));

        // older lists (notices, deals, market, experts, companies) read from the seed data
        // notices of the city and notice type asked for (100 purchase, 200 its correction, 300 result, ...)
        s.route("zcs-portal/notice/getNoticeList", r -> {
            List<JsonObject> list = Store.where(Store.where(store().copy("notices"), "cityCode", r.p("cityCode")),
                    "noticeType", r.p("noticeType"));
            int[] p = ContentRoutes.pageOf(r);
            List<JsonObject> out = new java.util.ArrayList<>();
            Store.page(list, p[0], p[1]).forEach(e -> out.add(e.getAsJsonObject()));
            return Reply.ok(Store.array(out));
        });
        s.route("zcs-portal/notice/getNewDealOrder", r -> Reply.ok(Store.array(Store.where(store().copy("dealOrders"), "cityCode", r.p("cityCode")))));
        s.route("zcs-portal/notice/getTodayData", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("noticeData", Store.where(store().copy("notices"), "cityCode", r.p("code")).size());
            res.addProperty("openData", Store.where(store().copy("dealOrders"), "cityCode", r.p("code")).size());
            return Reply.ok(res);
        });
        s.route("zcs-portal/notice/getItemData", r -> {
            JsonObject res = new JsonObject();
            List<JsonObject> n = Store.where(store().copy("notices"), "cityCode", r.p("code"));
            res.addProperty("buidCount", n.size());
            res.addProperty("quantity", n.size());
            return Reply.ok(res);
        });
        s.route("prt-portal/biddingData/pagingListForBiddingInfo", r -> {
            JsonObject res = new JsonObject();
            res.add("list", Store.array(Store.where(store().copy("notices"), "cityCode", r.p("cityCode"))));
            return Reply.ok(res);
        });
        s.route("prt-citystation/workMarket/getRequestData", r -> Reply.ok(ContentRoutes.paged(r, store().copy("marketOrders"), "resultList", "total")));
        s.route("prt-zportal/demand/hall/mainshow", r -> Reply.ok(ContentRoutes.paged(r, store().copy("marketOrders"), "list", "total")));
        s.route("prt-portal/budget/unit/getBudgetUnitAuditStatus", r -> {
            JsonObject u = r.user();
            JsonObject res = new JsonObject();
            int status = -1;
            for (JsonObject unit : store().copy("purchasingUnits")) {
                if (MineRoutes.inArray(unit, "memberJfIds", str(u, "jfId")) || MineRoutes.inArray(unit, "applicantJfIds", str(u, "jfId"))) {
                    status = Math.max(status, unit.get("auditStatus").getAsInt());
                }
            }
            res.addProperty("auditStatus", status);
            return Reply.ok(res);
        });
        s.route("prt-citystation/expinfo/getExpertInfoByJfId", r -> {
            JsonObject e = store().find("experts", "expertId", r.p("jfId"));
            return e == null ? Reply.fail("404", "专家不存在") : Reply.ok(e);
        });
        s.route("prt-citystation/isv/queryGoodCompBase", r ->
                Reply.ok(Store.array(Store.search(store().copy("companies"), r.any("keyword", "compName"), "compName"))));
        s.route("prt-citystation/isv/queryCompBaseCategory", r -> Reply.ok(Store.array(store().copy("industries"))));
    }

    private static List<JsonObject> paged(Req r, String collection) {
        List<JsonObject> list = Store.where(store().copy(collection), "cityCode", r.p("cityCode"));
        int[] p = ContentRoutes.pageOf(r);
        List<JsonObject> out = new java.util.ArrayList<>();
        Store.page(list, p[0], p[1]).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private ProjectRoutes() {
    }
}
