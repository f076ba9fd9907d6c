// Stand-in for the app's HTTP API server: procurement search (the search host's search/* and adviser/)
// and the knowledge community (pur-codefly/article, pur-codefly/kcsearch).
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

final class SearchRoutes {

    static void register(ApiServer s, Store store) {
        // what the keyword names: a supplier, product or purchaser (its card), else anything it
        // finds (bottom_hit), else nothing (blank)
        s.route("search/input_box", r -> {
            String k = r.p("keyword");
            String best = "blank";
            String[][] named = {{"supplier", "supplierName"}, {"product", "productName"}, {"purchaser", "purchaserName"}};
            for (String[] t : named) {
                if (!k.trim().isEmpty() && !Store.search(items(store, t[0]), k, t[1]).isEmpty()) {
                    best = t[0];
                    break;
                }
            }
            if ("blank".equals(best)) {
                for (String type : new String[]{"supplier", "product", "purchaser", "solution", "case"}) {
                    if (!Store.search(items(store, type), k).isEmpty()) best = "bottom_hit";
                }
            }
            JsonObject res = new JsonObject();
            res.addProperty("instanceType", best);
            res.addProperty("instance_type", best);
            return Reply.ok(res);
        });
        s.route("search/main", r -> {
            String type = r.any("target_type", "targetType", "info_type", "infoType");
            List<JsonObject> list = Store.search(items(store, type.isEmpty() ? "supplier" : type), r.p("keyword"));
            list = Store.where(list, "location", r.p("location"));
            // the filter pop-ups: case_type 1 the show (video) cases, 2 the bid-notice cases, 0 both;
            // solution_type 1 the solutions with a video, 2 the others; show_keywords the chosen keywords
            String caseType = r.p("case_type");
            if (!caseType.isEmpty()) {
                List<JsonObject> cases = "2".equals(caseType) ? new ArrayList<>() : Store.search(showCases(store), r.p("keyword"));
                if (!"1".equals(caseType)) cases.addAll(list);
                list = cases;
            }
            String solutionType = r.p("solution_type");
            if ("1".equals(solutionType) || "2".equals(solutionType)) {
                list.removeIf(o -> str(o, "cover_video").isEmpty() != "2".equals(solutionType));
            }
            if (!r.p("show_keywords").isEmpty()) {
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject o : list) {
                    for (String k : r.p("show_keywords").split(",")) {
                        if (!chosen.contains(o) && keywords(o).contains(k)) chosen.add(o);
                    }
                }
                list = chosen;
            }
            // "min,max" ranges the search screens send on the field of the same name
            for (String range : new String[]{"register_capital", "bid_winning_amount", "quoted_price"}) {
                list = within(list, range, r.p(range));
            }
            // order: a field name, "-" in front for descending, "default" for relevance
            String order = r.p("order");
            if (!order.isEmpty() && !"default".equals(order)) {
                list = Store.sort(list, order.replaceFirst("^-", ""), order.startsWith("-"));
            }
            return Reply.ok(pageModel(r, list));
        });
        s.route("search/card", r -> {
            List<JsonObject> hit = Store.search(items(store, r.any("instance_type", "instanceType")), r.p("keyword"));
            return hit.isEmpty() ? Reply.fail("404", "没有匹配的结果") : Reply.ok(hit.get(0));
        });
        s.route("search/detail", r -> {
            for (JsonObject o : items(store, r.any("instance_type", "instanceType"))) {
                if (str(o, "uuid").equals(r.p("uuid"))) return Reply.ok(o);
            }
            return Reply.fail("404", "没有该条目");
        });
        s.route("search/related_product", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : Store.search(items(store, "product"), r.p("keyword"))) out.add(o);
            return Reply.ok(out);
        });
        s.route("search/main_info_count", r -> {
            String k = r.p("keyword");
            JsonObject res = new JsonObject();
            res.addProperty("supplier", String.valueOf(Store.search(items(store, "supplier"), k).size()));
            res.addProperty("product", String.valueOf(Store.search(items(store, "product"), k).size()));
            res.addProperty("purchaser", String.valueOf(Store.search(items(store, "purchaser"), k).size()));
            res.addProperty("solution", String.valueOf(Store.search(items(store, "solution"), k).size()));
            res.addProperty("case", String.valueOf(Store.search(items(store, "case"), k).size()));
            return Reply.ok(res);
        });
        // the show keywords of what the keyword finds (case: the show cases), at most aggs_count of them
        s.route("search/show_keywords_aggregation", r -> {
            String type = r.any("info_type", "infoType");
            List<JsonObject> found = "case".equals(type) ? showCases(store) : items(store, type.isEmpty() ? "supplier" : type);
            List<String> keywords = new ArrayList<>();
            for (JsonObject o : Store.search(found, r.p("keyword"))) {
                for (String k : keywords(o)) if (!keywords.contains(k)) keywords.add(k);
            }
            int max = r.num(String.valueOf(keywords.size()), "aggs_count");
            JsonArray out = new JsonArray();
            for (String k : keywords.subList(0, Math.min(max, keywords.size()))) out.add(k);
            JsonObject res = new JsonObject();
            res.add("keywords", out);
            return Reply.ok(res);
        });
        s.route("adviser", r -> {
            String phone = r.any("cellphone", "cellPhone");
            if (!phone.matches("1\\d{10}")) return Reply.fail("400", "请填写正确的手机号");
            JsonObject d = new JsonObject();
            d.addProperty("id", store.nextId());
            d.addProperty("cellphone", phone);
            d.addProperty("productName", r.any("product_name", "productName"));
            store.add("demands", d);
            JsonObject res = new JsonObject();
            res.addProperty("message", "需求已提交，顾问将尽快联系您");
            return Reply.ok(res);
        });

        // knowledge community
        s.route("pur-codefly/article/listLabelsByArtcileType", r -> {
            JsonObject res = new JsonObject();
            res.add("list", Store.array(store.copy("kcLabels")));
            return Reply.ok(res);
        });
        s.route("pur-codefly/article/recentlyBrowse", r -> {
            // the labels this user opened, the latest first (the store keeps the newest first)
            List<String> codes = new ArrayList<>();
            JsonArray out = new JsonArray();
            for (JsonObject b : Store.where(store.copy("kcBrowses"), "jfId", str(r.user(), "jfId"))) {
                JsonObject label = label(Store.array(store.copy("kcLabels")), str(b, "labelCode"));
                if (label != null && !codes.contains(str(b, "labelCode"))) out.add(label);
                codes.add(str(b, "labelCode"));
            }
            return Reply.ok(out);
        });
        s.route("pur-codefly/kcsearch/getHotArticleInfoList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : Store.sort(store.copy("kcArticles"), "views", true)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.get("id").getAsInt());
                o.addProperty("title", str(a, "title"));
                o.addProperty("word", str(a, "title"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("pur-codefly/kcsearch/queryDwaArticle", r -> {
            List<JsonObject> list = store.copy("kcArticles");
            list = Store.where(list, "firstLabelCode", r.any("firstLabelCode", "labelCode"));
            list = Store.where(list, "secondLabelCode", r.p("secondLabelCode"));
            // the "all chapter hits" screen asks for one article by its id
            list = Store.where(list, "id", r.p("id"));
            String k = r.any("keyword", "keyWord", "searchKey");
            list = Store.search(list, k, "title", "chapterAllContent");
            // published between publishStartTime and publishEndTime (yyyy-MM-dd, both ends kept)
            String from = r.p("publishStartTime"), to = r.p("publishEndTime");
            list.removeIf(a -> (!from.isEmpty() && str(a, "publishTime").compareTo(from) < 0)
                    || (!to.isEmpty() && str(a, "publishTime").compareTo(to) > 0));
            // sortFields: [{sortBy: all_browse_cnt | publish_time, order: asc | desc}]
            JsonElement sorts = r.body().get("sortFields");
            if (sorts != null && sorts.isJsonArray()) {
                for (JsonElement e : sorts.getAsJsonArray()) {
                    String by = str(e.getAsJsonObject(), "sortBy");
                    String field = "all_browse_cnt".equals(by) ? "views" : "publish_time".equals(by) ? "publishTime" : "";
                    list = Store.sort(list, field, "desc".equalsIgnoreCase(str(e.getAsJsonObject(), "order")));
                }
            }
            for (JsonObject a : list) {
                a.addProperty("titleLight", light(str(a, "title"), k));
                a.addProperty("chapterAllContentLight", light(str(a, "chapterAllContent"), k));
            }
            return Reply.ok(ContentRoutes.paged(r, list, "dwaArticleInfoRespDTOList", "totalCount"));
        });
    }

    /** The items whose numeric field lies in "min,max" (an empty range keeps all). */
    private static List<JsonObject> within(List<JsonObject> items, String field, String range) {
        String[] mm = range.split(",");
        if (mm.length != 2) return items;
        double min = Double.parseDouble(mm[0].trim()), max = Double.parseDouble(mm[1].trim());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            String v = str(o, field);
            if (!v.isEmpty() && Double.parseDouble(v) >= min && Double.parseDouble(v) <= max) out.add(o);
        }
        return out;
    }

    private static String light(String text, String k) {
        return k == null || k.isEmpty() ? text : text.replace(k, "<em>" + k + "</em>");
    }

    /** {count, next, previous, result}: the PageModel the search screens read. */
    private static JsonObject pageModel(Req r, List<JsonObject> list) {
        int page = r.num("1", "page", "pageNum", "page_num");
        int size = r.num("10", "page_size", "pageSize", "size");
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        // the app reads "next" / "previous" as booleans (PageModel)
        o.addProperty("next", page * size < list.size());
        o.addProperty("previous", page > 1);
        o.add("result", Store.page(list, page, size));
        return o;
    }

    /** The searchable items of a type, built from the store's data, in both key spellings. */
    static List<JsonObject> items(Store store, String type) {
        List<JsonObject> out = new ArrayList<>();
        if ("supplier".equals(type)) {
            for (JsonObject c : store.copy("companies")) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", "sup-" + str(c, "compCode"));
                o.addProperty("supplierName", str(c, "compName"));
                o.addProperty("supplierRName", str(c, "compName"));
                o.addProperty("supplierLogoUrl", str(c, "compLogo"));
                o.addProperty("legalPerson", str(c, "legalPerson"));
                o.addProperty("establishTime", str(c, "establishTime"));
                o.addProperty("registerCapital", str(c, "registerCapital"));
                o.addProperty("provinceName", province(store, str(c, "location")));
                o.addProperty("location", str(c, "location"));
                o.addProperty("businessScope", str(c, "businessScope"));
                o.add("cases", casesOf(store, "winbid", str(c, "compName")));
                JsonArray tags = new JsonArray();
                tags.add(str(c, "businessScope"));
                o.add("supplierTags", tags);
                out.add(o);
            }
        } else if ("solution".equals(type)) {
            for (JsonObject sc : store.copy("schemes")) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", "sol-" + str(sc, "showSolutionCode"));
                o.addProperty("solutionName", str(sc, "showSolutionName"));
                o.addProperty("solutionDesc", str(sc, "briefIntroduction"));
                o.addProperty("solutionSupplier", str(sc, "corpName"));
                o.addProperty("solutionIcon", str(sc, "coverPicture"));
                o.addProperty("quotedPrice", 0);
                o.add("solutionTags", sc.get("showSolutionTags"));
                o.addProperty("coverVideo", str(sc, "coverVideo"));
                o.add("showSolutionKeywords", sc.get("showSolutionTags"));
                out.add(o);
            }
        } else if ("case".equals(type)) {
            for (JsonObject c : store.copy("dwaCases")) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", "case-" + str(c, "projectCode"));
                o.addProperty("caseName", str(c, "projectName"));
                o.addProperty("casePrice", c.get("bidWinningAmount").getAsDouble());
                o.addProperty("caseTime", str(c, "winPublishTime"));
                o.addProperty("bidWinningAmount", c.get("bidWinningAmount").getAsDouble());
                o.addProperty("publishTime", str(c, "winPublishTime"));
                o.addProperty("caseLevel", c.get("infoLevel").getAsInt());
                o.addProperty("caseSupplier", str(c, "supplier"));
                JsonArray units = new JsonArray();
                units.add(str(c, "purUnitName"));
                o.add("purUnitNames", units);
                // the keys the case beans read: the case's code, winning supplier, level and buyer
                o.addProperty("case_code", str(c, "projectCode"));
                JsonArray winbid = new JsonArray();
                winbid.add(str(c, "supplier"));
                o.add("winbid", winbid);
                o.addProperty("info_level", c.get("infoLevel").getAsInt());
                o.add("pur_unit_name", units);
                o.addProperty("location", str(c, "location"));
                o.addProperty("provinceName", province(store, str(c, "location")));
                out.add(o);
            }
        } else if ("purchaser".equals(type)) {
            for (JsonObject u : store.copy("purchasingUnits")) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid", "pur-" + str(u, "buid"));
                o.addProperty("purchaserName", str(u, "buName"));
                o.addProperty("purchaserRName", str(u, "buName"));
                o.addProperty("purchaseCode", str(u, "creditCode"));
                o.addProperty("purchaserLogoUrl", "");
                o.addProperty("cityName", str(u, "cityName"));
                o.addProperty("proviceName", str(u, "provinceName"));
                o.addProperty("provinceName", str(u, "provinceName"));
                o.addProperty("districtName", "");
                o.add("registerCapital", com.google.gson.JsonNull.INSTANCE);
                o.addProperty("establishTime", "");
                o.addProperty("legalPerson", str(u, "contactName"));
                o.add("purchaserTags", new JsonArray());
                o.add("cases", casesOf(store, "pur_unit_name", str(u, "buName")));
                o.addProperty("location", str(u, "provinceCode"));
                out.add(o);
            }
        } else if ("product".equals(type)) {
            out.addAll(store.copy("products"));
        }
        List<JsonObject> both = new ArrayList<>();
        for (JsonObject o : out) both.add(withSnakeKeys(o));
        return both;
    }

    /** The show cases (video cases of the suppliers) as the case list's rows. */
    private static List<JsonObject> showCases(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.copy("supplierCases")) {
            JsonObject o = withSnakeKeys(c);
            o.addProperty("uuid", "show-" + str(c, "showCaseCode"));
            out.add(o);
        }
        return out;
    }

    /** An item's show keywords (a show case's or a solution's). */
    private static List<String> keywords(JsonObject o) {
        List<String> out = new ArrayList<>();
        for (String f : new String[]{"show_case_keywords", "show_solution_keywords"}) {
            if (o.has(f) && o.get(f).isJsonArray()) {
                for (JsonElement k : o.getAsJsonArray(f)) out.add(k.getAsString());
            }
        }
        return out;
    }

    /** The case items whose array field (winning supplier or buyer) names the given party. */
    private static JsonArray casesOf(Store store, String field, String name) {
        JsonArray out = new JsonArray();
        if (name.isEmpty()) return out;
        for (JsonObject c : Store.where(items(store, "case"), field, name)) out.add(c);
        return out;
    }

    private static String province(Store store, String code) {
        JsonObject c = store.find("cities", "provinceCode", code);
        return c == null ? "" : str(c, "provinceName");
    }

    /** Adds snake_case twins of camelCase keys (the search host speaks snake_case). */
    private static JsonObject withSnakeKeys(JsonObject o) {
        JsonObject out = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String snake = e.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
            if (!out.has(snake)) out.add(snake, e.getValue());
        }
        return out;
    }

    private SearchRoutes() {
    }

    /** The label with this code anywhere in the label tree, or null. */
    private static JsonObject label(JsonArray labels, String code) {
        for (JsonElement e : labels) {
            JsonObject l = e.getAsJsonObject();
            if (code.equals(str(l, "labelCode"))) return l;
            JsonObject found = l.has("list") ? label(l.getAsJsonArray("list"), code) : null;
            if (found != null) return found;
        }
        return null;
    }
}
