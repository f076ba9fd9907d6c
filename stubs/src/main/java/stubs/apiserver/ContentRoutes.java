// Stand-in for the app's HTTP API server: Home and Sourcing tab content (banner, catalog, solution
// albums and bookings, supplier cases, experts, cities, companies, cases, articles).
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

final class ContentRoutes {

    /** The city the app last switched to (changeCity); the city trees report it as current. */
    private static volatile String currentCity = "";

    static void register(ApiServer s, Store store) {
        s.route("prt-portal/banner/data", r -> {
            JsonObject info = new JsonObject();
            JsonElement locs = r.body().get("showLocations");
            List<String> wanted = new ArrayList<>();
            if (locs != null && locs.isJsonArray()) {
                for (JsonElement e : locs.getAsJsonArray()) wanted.add(e.getAsString());
            }
            for (String loc : wanted) {
                JsonArray out = new JsonArray();
                for (JsonObject b : Store.where(store.copy("banners"), "location", loc)) {
                    b.remove("location");
                    out.add(b);
                }
                info.add(loc, out);
            }
            JsonObject res = new JsonObject();
            res.add("advertisementInfo", info);
            return Reply.ok(res);
        });
        s.route("prt-citystation/app/ugc/catalogList", r -> Reply.ok(Store.array(store.copy("catalog"))));
        s.route("prt-citystation/showSolution/lableList", r -> Reply.ok(Store.array(store.copy("schemeLabels"))));
        s.route("prt-citystation/showSolution/list", r -> {
            List<JsonObject> items = Store.where(store.copy("schemes"), "showSolutionTags", r.p("showSolutionTag"));
            items = Store.search(items, r.any("keyword", "keyWord", "showSolutionName"), "showSolutionName", "corpName");
            return Reply.ok(paged(r, items, "dataList", "totalCount"));
        });
        s.route("prt-citystation/app/ugc/industryTypeList", r -> Reply.ok(Store.array(store.copy("industries"))));
        s.route("prt-citystation/app/ugc/caseList", r -> {
            List<JsonObject> items = store.copy("supplierCases");
            JsonElement codes = r.body().get("industryCode");
            if (codes != null && codes.isJsonArray()) {
                // the Home tab sends an array of industry codes; empty codes (its 全部 label) filter nothing
                List<JsonObject> hit = new ArrayList<>();
                boolean any = false;
                for (JsonElement c : codes.getAsJsonArray()) {
                    if (c.isJsonNull() || c.getAsString().isEmpty()) continue;
                    any = true;
                    for (JsonObject o : Store.where(items, "industryCode", c.getAsString())) {
                        if (!hit.contains(o)) hit.add(o);
                    }
                }
                if (any) items = hit;
            } else {
                items = Store.where(items, "industryCode", r.p("industryCode"));
            }
            return Reply.ok(paged(r, items, "list", "total"));
        });
        s.route("prt-citystation/app/ugc/professorList", r -> Reply.ok(paged(r, store.copy("experts"), "list", "total")));

        // bookings of solution albums: per user, counted per album
        s.route("prt-citystation/appointment/saveAppointmentRecord", r -> {
            JsonObject u = r.user();
            String code = r.p("code");
            if (store.find("schemes", "showSolutionCode", code) == null) return Reply.fail("404", "方案不存在");
            synchronized (store) {
                for (JsonObject a : store.list("appointments")) {
                    if (code.equals(str(a, "code")) && str(u, "jfId").equals(str(a, "jfId"))) {
                        return Reply.fail("400", "您已预约过该方案");
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", store.nextId());
                a.addProperty("code", code);
                a.addProperty("jfId", str(u, "jfId"));
                a.addProperty("type", r.p("type"));
                a.addProperty("registrationId", r.p("registrationId"));
                store.add("appointments", a);
            }
            return Reply.ok("预约成功");
        });
        s.route("prt-citystation/showSolution/queryShowSolutionAppointListNew", r -> Reply.ok(appointList(store, r.user())));
        s.route("prt-citystation/showSolution/queryShowSolutionAppointListNoLogin", r -> Reply.ok(appointList(store, null)));

        s.route("pur-codefly/entry/list", r -> Reply.ok(paged(r, store.copy("albums"), "list", "total")));

        // cities
        s.route("purapi/api/platform/getNewAllCityTree", r -> Reply.ok(cityTree(store, r.p("containCityCode"))));
        s.route("purapi/api/platform/getMainSiteCityTree", r -> Reply.ok(cityTree(store, "")));
        s.route("purapi/api/platform/changeCity", r -> {
            JsonObject c = store.find("cities", "cityCode", r.p("cityCode"));
            if (c == null) return Reply.fail("404", "城市不存在");
            currentCity = r.p("cityCode");
            return Reply.ok(c);
        });
        s.route("pur-codefly/city/list", r -> {
            JsonObject map = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> e : byLetter(store.copy("cities")).entrySet()) {
                JsonArray arr = new JsonArray();
                for (JsonObject c : e.getValue()) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"cityCode", "cityName", "provinceCode", "provinceName", "letter"}) {
                        o.addProperty(f, str(c, f));
                    }
                    arr.add(o);
                }
                map.add(e.getKey(), arr);
            }
            JsonObject res = new JsonObject();
            res.add("cityMap", map);
            return Reply.ok(res);
        });

        // Sourcing tab and home lists by city
        s.route("prt-portal/compBaseInfo/getTopicCompBase", r -> {
            List<JsonObject> items = Store.where(store.copy("companies"), "location", r.p("location"));
            items = Store.search(items, r.any("keyword", "compName"), "compName", "businessScope");
            return Reply.ok(paged(r, items, "dataList", "totalCount"));
        });
        s.route("prt-portal/cases/queryDwaCases", r -> {
            // the Sourcing tab sends the first four digits of the city code: cases whose region holds it
            List<JsonObject> items = new ArrayList<>();
            String loc = r.p("location").replaceAll("(00)+$", "");
            for (JsonObject c : store.copy("dwaCases")) {
                String own = str(c, "location").replaceAll("(00)+$", "");
                if (loc.startsWith(own) || own.startsWith(loc)) items.add(c);
            }
            items = Store.search(items, r.p("projectName"), "projectName", "purUnitName", "supplier");
            String sortBy = r.p("sortBy");
            items = Store.sort(items, sortBy, !"asc".equalsIgnoreCase(r.p("order")));
            JsonObject res = paged(r, items, "dataList", "totalCount");
            res.add("label", null);
            return Reply.ok(res);
        });
        s.route("pur-codefly/article/informationList", r -> {
            JsonObject user = r.userOrNull();
            if (user != null && !r.p("relatedLabel").isEmpty()) {
                // a knowledge label opened: the user's recent browsing
                JsonObject browse = new JsonObject();
                browse.addProperty("jfId", str(user, "jfId"));
                browse.addProperty("labelCode", r.p("relatedLabel"));
                store.add("kcBrowses", browse);
            }
            List<JsonObject> items = store.copy("articles");
            items = Store.where(items, "channelId", r.p("channelId"));
            items = Store.where(items, "typeId", r.p("typeId"));
            // topFlag 1: pinned items only, 0: the others, anything else: both
            if ("0".equals(r.p("topFlag")) || "1".equals(r.p("topFlag"))) {
                items = Store.where(items, "topFlag", r.p("topFlag"));
            }
            items = Store.where(items, "relatedCity", r.p("relatedCity"));
            items = Store.where(items, "labelCode", r.p("relatedLabel"));
            items = Store.search(items, r.p("keyWord"), "itemName", "itemDesc");
            if ("hot".equalsIgnoreCase(r.p("orderMode")) || "1".equals(r.p("orderMode"))) {
                items = Store.sort(items, "hotDegree", true);
            }
            return Reply.ok(paged(r, items, "list", "total"));
        });
        s.route("prt-citystation/friendlyLink/getFixedDataByCityCode", r -> {
            String city = r.p("cityCode");
            JsonObject c = store.find("cities", "cityCode", city);
            String province = c == null ? "" : str(c, "provinceCode");
            JsonObject res = new JsonObject();
            int companies = Store.where(store.copy("companies"), "location", province).size();
            int cases = Store.where(store.copy("dwaCases"), "location", province).size();
            res.addProperty("softCorps", companies);
            res.addProperty("projectCases", cases);
            // the schemes of the province's companies
            int solutions = 0;
            for (JsonObject scheme : store.copy("schemes")) {
                JsonObject corp = store.find("companies", "compName", str(scheme, "corpName"));
                if (corp != null && province.equals(str(corp, "location"))) solutions++;
            }
            res.addProperty("solutions", solutions);
            res.addProperty("buyingLeads", Store.where(store.copy("purchasingUnits"), "cityCode", city).size());
            res.addProperty("purchaseSubject", String.valueOf(Store.where(store.copy("purchasingUnits"), "cityCode", city).size()));
            res.addProperty("purchaseSubjectRate", "0%");
            res.addProperty("purchaseDealProject", String.valueOf(cases));
            res.addProperty("purchaseDealProjectRate", "0%");
            res.addProperty("purchasePublishProject", String.valueOf(cases));
            res.addProperty("purchasePublishProjectRate", "0%");
            res.addProperty("goodCompBaseIncome", String.valueOf(companies));
            res.addProperty("goodCompBaseDict", "家");
            return Reply.ok(res);
        });
        s.route("prt-sup/settleIn/queryCurrentMonthSupInfoTotal", r -> {
            JsonObject c = store.find("cities", "cityCode", r.p("cityCode"));
            String province = c == null ? "" : str(c, "provinceCode");
            String month = java.time.YearMonth.now().toString();
            int n = 0;
            for (JsonObject o : Store.where(store.copy("companies"), "location", province)) {
                if (str(o, "settleInTime").startsWith(month)) n++;
            }
            JsonObject res = new JsonObject();
            res.addProperty("currentMonthSupInfoTotal", n);
            return Reply.ok(res);
        });
        s.route("commonapi/service/getUdeskImUserParamsString", r -> {
            JsonObject u = store.accountById(r.p("jfid"));
            if (u == null) return Reply.ok("");
            return Reply.ok("c_cf_jfid=" + str(u, "jfId") + "&c_name=" + str(u, "showUserName") + "&c_phone=" + str(u, "mobile"));
        });
        s.route("prt-portal/serviceInfo/serviceList", r -> {
            List<JsonObject> items = Store.search(store.copy("services"), r.any("keyword", "serviceName"), "serviceName", "serviceDesc");
            return Reply.ok(paged(r, items, "list", "total"));
        });
    }

    /** Page number and size from whichever names the request bean uses (pages start at 1). */
    static int[] pageOf(Req r) {
        int page;
        int size;
        if (!r.p("pageStart").isEmpty()) {
            page = r.num("1", "pageStart");
            size = r.num("10", "pageSize", "pageNum", "size");
        } else {
            page = r.num("1", "pageNum", "pageNo", "page", "current", "page_num");
            size = r.num("10", "pageSize", "size", "limit", "page_size");
        }
        return new int[]{Math.max(1, page), Math.max(1, size)};
    }

    /** {listKey: one page, totalKey: count of all matches}. */
    static JsonObject paged(Req r, List<JsonObject> items, String listKey, String totalKey) {
        int[] p = pageOf(r);
        JsonObject o = new JsonObject();
        o.addProperty(totalKey, items.size());
        o.add(listKey, Store.page(items, p[0], p[1]));
        o.addProperty("pageNum", p[0]);
        o.addProperty("pageSize", p[1]);
        return o;
    }

    private static JsonArray appointList(Store store, JsonObject user) {
        JsonArray out = new JsonArray();
        List<JsonObject> appointments = store.copy("appointments");
        for (JsonObject sc : store.copy("schemes")) {
            if (!sc.has("bookable") || !sc.get("bookable").getAsBoolean()) continue;
            String code = str(sc, "showSolutionCode");
            int count = 0;
            boolean mine = false;
            for (JsonObject a : appointments) {
                if (!code.equals(str(a, "code"))) continue;
                count++;
                if (user != null && str(user, "jfId").equals(str(a, "jfId"))) mine = true;
            }
            JsonObject o = new JsonObject();
            o.addProperty("showSolutionCode", code);
            o.addProperty("showSolutionId", sc.get("showSolutionId").getAsInt());
            o.addProperty("showSolutionName", str(sc, "showSolutionName"));
            o.addProperty("appointNum", count);
            o.addProperty("appointStatus", mine ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static Map<String, List<JsonObject>> byLetter(List<JsonObject> cities) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            for (JsonObject city : cities) {
                if (str(city, "letter").equals(String.valueOf(c))) m.computeIfAbsent(String.valueOf(c), k -> new ArrayList<>()).add(city);
            }
        }
        return m;
    }

    /** CityBean: current city, hot cities, A-Z tree (containCityCode, when given, becomes current). */
    static JsonObject cityTree(Store store, String containCityCode) {
        List<JsonObject> cities = store.copy("cities");
        String cur = containCityCode.isEmpty() ? currentCity : containCityCode;
        JsonObject current = null;
        for (JsonObject c : cities) {
            if (str(c, "cityCode").equals(cur)) current = c;
        }
        if (current == null && !cities.isEmpty()) current = cities.get(0);
        JsonObject res = new JsonObject();
        res.addProperty("currentCityCode", current == null ? "" : str(current, "cityCode"));
        res.addProperty("currentCityName", current == null ? "" : str(current, "cityName"));
        JsonArray hot = new JsonArray();
        for (JsonObject c : cities) {
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                JsonObject h = new JsonObject();
                h.addProperty("code", str(c, "cityCode"));
                h.addProperty("name", str(c, "cityName"));
                hot.add(h);
            }
        }
        res.add("hostCity", hot);
        JsonArray tree = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byLetter(cities).entrySet()) {
            JsonObject letter = new JsonObject();
            letter.addProperty("letter", e.getKey());
            JsonArray vo = new JsonArray();
            for (JsonObject c : e.getValue()) {
                JsonObject v = new JsonObject();
                v.addProperty("cityCode", str(c, "cityCode"));
                v.addProperty("cityName", str(c, "cityName"));
                v.addProperty("letter", e.getKey());
                vo.add(v);
            }
            letter.add("cityVo", vo);
            tree.add(letter);
        }
        res.add("letterCityTrees", tree);
        return res;
    }

    private ContentRoutes() {
    }
}
