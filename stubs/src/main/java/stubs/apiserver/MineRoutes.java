// Stand-in for the app's HTTP API server: the Mine area (version check, purchasing units and their
// members, buyer/enterprise profile completion, uploads, consultations, city stations).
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

final class MineRoutes {

    static void register(ApiServer s, Store store) {
        s.route("prt-citystation/app/service/queryNewestAppInfo", r -> {
            JsonObject v = store.find("versions", "appClientType", r.p("appClientType"));
            if (v == null) return Reply.fail("404", "没有该客户端的版本");
            v = v.deepCopy();
            v.addProperty("clientDownloadUrl", r.base + "app/download/app.apk");
            return Reply.ok(v);
        });
        s.route("prt-service/app/project/userPurchaseUnitInfo", r -> {
            JsonObject u = r.user();
            JsonObject res = new JsonObject();
            List<JsonObject> units = unitsOf(store, u);
            if (units.isEmpty()) {
                res.addProperty("buType", 0);
                res.addProperty("projectNum", 0);
                return Reply.ok(res);
            }
            JsonObject unit = units.get(0);
            int n = Store.where(store.copy("projects"), "buid", str(unit, "buid")).size();
            res.addProperty("buType", 1);
            res.addProperty("projectNum", n);
            JsonObject ub = new JsonObject();
            ub.addProperty("buid", unit.get("buid").getAsInt());
            ub.addProperty("buName", str(unit, "buName"));
            ub.addProperty("projectNum", n);
            res.add("unit", ub);
            return Reply.ok(res);
        });

        // purchasing units of the user: members and applications
        s.route("prt-portal/budget/unit/list", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject unit : store.copy("purchasingUnits")) {
                String role = roleOf(store, unit, u);
                if (role == null) continue;
                JsonObject o = unitRow(unit);
                o.addProperty("role", role);
                if (role.equals("applicant")) o.addProperty("auditStatus", 0); // the application awaits review
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("prt-portal/budget/unit/existBu", r -> {
            JsonObject u = r.user();
            synchronized (store) {
                JsonObject unit = store.find("purchasingUnits", "buid", r.p("buid"));
                if (unit == null || roleOf(store, unit, u) == null) return Reply.fail("404", "您不是该单位成员");
                removeFrom(unit, "memberJfIds", str(u, "jfId"));
                removeFrom(unit, "applicantJfIds", str(u, "jfId"));
            }
            return Reply.ok("退出成功");
        });
        s.route("prt-service/app/user/buList", r -> {
            JsonArray out = new JsonArray();
            // the user's enterprise (saved by the enterprise profile) is a supplier: the app opens it by its compCode
            for (JsonObject sup : Store.where(store.copy("enterpriseSupplements"), "jfId", str(r.user(), "jfId"))) {
                JsonObject company = store.find("companies", "compName", str(sup, "buName"));
                JsonObject o = new JsonObject();
                o.addProperty("buName", str(sup, "buName"));
                o.addProperty("compCode", company == null ? "" : str(company, "compCode"));
                o.addProperty("njGuzhu", 0);
                out.add(o);
            }
            for (JsonObject unit : unitsOf(store, r.user())) {
                JsonObject o = new JsonObject();
                o.addProperty("buid", unit.get("buid").getAsInt());
                o.addProperty("buName", str(unit, "buName"));
                o.addProperty("compCode", str(unit, "creditCode"));
                // these are purchasing (budget) units: the app opens them as organisations
                o.addProperty("njGuzhu", 1);
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("prt-service/app/project/compList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : unitsOf(store, r.user())) {
                JsonObject o = new JsonObject();
                o.addProperty("buid", unit.get("buid").getAsInt());
                o.addProperty("buName", str(unit, "buName"));
                o.addProperty("compCode", str(unit, "creditCode"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("pur-codefly/budget/unit/v2/getUnitList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject unit : Store.search(store.copy("purchasingUnits"), r.p("unitName"), "buName")) {
                JsonObject o = unitRow(unit);
                o.addProperty("province", str(unit, "provinceName"));
                o.addProperty("city", str(unit, "cityName"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("prt-portal/budget/unit/submitBindForLogin", r -> {
            JsonObject u = r.user();
            String why = checkApply(r, store);
            if (why != null) return Reply.fail("400", why);
            JsonObject res = new JsonObject();
            synchronized (store) {
                JsonObject unit = unitFor(r, store);
                if (inArray(unit, "memberJfIds", str(u, "jfId"))) {
                    res.addProperty("buMemberFlag", 1);
                    res.addProperty("budgetUnitBindApply", "1");
                    return Reply.ok(res);
                }
                addTo(unit, "applicantJfIds", str(u, "jfId"));
                unit.addProperty("contactName", r.p("contactName"));
                unit.addProperty("contactMobile", r.p("contactMobile"));
            }
            res.addProperty("buMemberFlag", 0);
            res.addProperty("budgetUnitBindApply", "0");
            return Reply.ok(res);
        });
        s.route("prt-portal/budget/unit/submitBind", r -> {
            JsonObject u = r.user();
            String why = checkApply(r, store);
            if (why != null) return Reply.fail("400", why);
            JsonObject info = new JsonObject();
            synchronized (store) {
                JsonObject unit = unitFor(r, store);
                addTo(unit, "applicantJfIds", str(u, "jfId"));
                unit.addProperty("cityStationCode", r.p("cityStationCode"));
                unit.addProperty("cityStationName", r.p("cityStationName"));
                for (String f : new String[]{"cityName", "contactMobile", "contactName", "creditCode"}) info.addProperty(f, str(unit, f));
                info.addProperty("unitName", str(unit, "buName"));
            }
            JsonObject res = new JsonObject();
            res.add("budgetUnitInfo", info);
            return Reply.ok(res);
        });
        s.route("prt-portal/budget/unit/cityStationList", r -> {
            JsonObject data = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> e : ContentRoutes.byLetter(store.copy("cities")).entrySet()) {
                JsonArray arr = new JsonArray();
                for (JsonObject c : e.getValue()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("cityStationCode", "CS" + str(c, "cityCode"));
                    o.addProperty("cityStationName", str(c, "cityName") + "站");
                    for (String f : new String[]{"provinceCode", "provinceName", "cityCode", "cityName"}) o.addProperty(f, str(c, f));
                    o.addProperty("areaCode", "");
                    o.addProperty("areaName", "");
                    arr.add(o);
                }
                data.add(e.getKey(), arr);
            }
            JsonObject res = new JsonObject();
            res.add("data", data);
            return Reply.ok(res);
        });
        s.route("pur-codefly/location/queryAllCityTree", r -> {
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            List<JsonObject> cities = store.copy("cities");
            for (JsonObject c : cities) {
                String pc = str(c, "provinceCode");
                if (seen.contains(pc)) continue;
                seen.add(pc);
                JsonObject p = new JsonObject();
                p.addProperty("code", pc);
                p.addProperty("cnName", str(c, "provinceName"));
                p.addProperty("fullName", str(c, "provinceName"));
                p.addProperty("label", str(c, "provinceName"));
                JsonArray kids = new JsonArray();
                for (JsonObject k : Store.where(cities, "provinceCode", pc)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("parentCode", pc);
                    o.addProperty("code", str(k, "cityCode"));
                    o.addProperty("cnName", str(k, "cityName"));
                    o.addProperty("fullName", str(c, "provinceName") + str(k, "cityName"));
                    kids.add(o);
                }
                p.add("childQueryLocationRespDTO", kids);
                out.add(p);
            }
            return Reply.ok(out);
        });

        // enterprise data (company search, business registration, supplement)
        s.route("prt-portal/search/searchByType", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject unit : Store.search(store.copy("purchasingUnits"), r.p("searchContent"), "buName")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(unit, "buid"));
                o.addProperty("unitName", str(unit, "buName"));
                o.addProperty("creditCode", str(unit, "creditCode"));
                list.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("dataList", list);
            return Reply.ok(res);
        });
        s.route("jfhrm/buinfo/searchInfoV2", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject c : Store.search(store.copy("companies"), r.p("word"), "compName")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "compCode"));
                o.addProperty("name", str(c, "compName"));
                items.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("items", items);
            return Reply.ok(res);
        });
        s.route("jfhrm/buinfo/baseinfoV2", r -> {
            JsonObject c = store.find("companies", "compCode", r.p("compId"));
            if (c == null) {
                for (JsonObject x : store.copy("companies")) {
                    if (str(x, "compName").equals(r.p("compId"))) c = x;
                }
            }
            if (c == null) return Reply.fail("404", "未找到该企业");
            JsonObject o = new JsonObject();
            o.addProperty("ename", str(c, "compName"));
            o.addProperty("name", str(c, "compName"));
            o.addProperty("creditCode", str(c, "creditCode").isEmpty() ? "91" + str(c, "compCode") : str(c, "creditCode"));
            o.addProperty("taxNumber", str(o, "creditCode"));
            o.addProperty("legalPersonName", str(c, "legalPerson"));
            o.addProperty("estiblishTime", str(c, "establishTime"));
            o.addProperty("createTime", str(c, "establishTime"));
            o.addProperty("businessScope", str(c, "businessScope"));
            o.addProperty("industry", str(c, "compType"));
            o.addProperty("regCapital", str(c, "registerCapital"));
            o.addProperty("regStatus", "存续");
            o.addProperty("location", str(c, "location"));
            return Reply.ok(o);
        });
        s.route("jfhrm/enterprisesupplement/save", r -> {
            JsonObject u = r.userOrNull();
            // the profile screen posts without a token: the account is the one its encodeJFid names
            if (u == null && !r.p("encodeJFid").isEmpty()) u = store.find("users", "jfIdSecret", r.p("encodeJFid"));
            String name = r.p("buName").trim();
            // refusals carry the reason word the profile screen maps to its message
            if (name.isEmpty()) return saveReply(r, "0", "empty", "企业名称不能为空");
            if (name.length() < 2 || name.length() > 32) return saveReply(r, "0", "errlength", "企业名称长度不在2-32字以内");
            if (!name.matches("[\\p{IsHan}A-Za-z0-9()（）·&\\- ]+")) return saveReply(r, "0", "error", "企业名称包含特殊字符");
            synchronized (store) {
                JsonObject sup = store.find("enterpriseSupplements", "buName", name);
                if (sup != null && u != null && !str(sup, "jfId").isEmpty() && !str(sup, "jfId").equals(str(u, "jfId"))) {
                    return saveReply(r, "0", "occupy", "企业已存在");
                }
                if (sup == null) sup = store.add("enterpriseSupplements", new JsonObject());
                for (Map.Entry<String, JsonElement> e : r.body().entrySet()) sup.add(e.getKey(), e.getValue());
                for (Map.Entry<String, String> e : r.form.entrySet()) sup.addProperty(e.getKey(), e.getValue());
                if (u != null) {
                    sup.addProperty("jfId", str(u, "jfId"));
                    u.addProperty("buName", name);
                }
            }
            return saveReply(r, "1", name, "保存成功");
        });

        // uploads: stored, served back under files/
        s.route("prt-portal/system/file/commonUpload", r -> {
            Multipart.Part f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            byte[] data = f != null ? f.data : r.body;
            if (data.length == 0) return Reply.fail("400", "文件为空");
            String key = store.putFile(f != null ? f.filename : "upload", f != null ? f.contentType : r.header("Content-Type"), data);
            JsonObject res = new JsonObject();
            res.addProperty("fileUrl", r.base + "files/" + key);
            res.addProperty("fileName", f != null ? f.filename : key);
            return Reply.ok(res);
        });
        s.route("cmm-portal/obs/getTempUploadUrl", r -> {
            String key = store.nextId() + "-" + (r.p("objectKey").isEmpty() ? "pic" : r.p("objectKey"));
            JsonObject h = new JsonObject();
            // the headers the upload must be signed with, under their HTTP names
            h.addProperty("x-obs-acl", r.p("obsAcl").isEmpty() ? "public-read" : r.p("obsAcl"));
            h.addProperty("Content-Type", r.p("contentType").isEmpty() ? "image/jpeg" : r.p("contentType"));
            h.addProperty("Host", r.base.replace("http://", "").replace("/", ""));
            JsonObject res = new JsonObject();
            res.add("actualSignedRequestHeaders", h);
            res.addProperty("signedUrl", r.base + "obs/" + key);
            res.addProperty("objectKey", key);
            res.addProperty("accessDomain", r.base + "files/");
            res.addProperty("accessUrl", r.base + "files/" + key);
            return Reply.ok(res);
        });

        // members of a purchasing unit by department
        s.route("prt-component/purchase/unit/queryIsvDepartmentMember", r -> {
            JsonObject u = r.user();
            String buid = r.p("buid");
            JsonObject unit = store.find("purchasingUnits", "buid", buid);
            if (unit == null || roleOf(store, unit, u) == null) return Reply.fail("403", "您不是该单位成员");
            String parent = r.p("parentId");
            List<JsonObject> members = Store.where(store.copy("members"), "buid", buid);
            JsonArray deps = new JsonArray();
            for (JsonObject d : Store.where(store.copy("departments"), "buid", buid)) {
                if (!parent.equals(str(d, "parentId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", d.get("id").getAsInt());
                o.addProperty("departmentName", str(d, "departmentName"));
                o.addProperty("departmentMemberNum", Store.where(members, "departmentIds", str(d, "id")).size());
                deps.add(o);
            }
            JsonArray people = new JsonArray();
            for (JsonObject m : members) {
                JsonElement ids = m.get("departmentIds");
                boolean inRoot = ids == null || ids.getAsJsonArray().size() == 0;
                if (parent.isEmpty() ? !inRoot : Store.where(List.of(m), "departmentIds", parent).isEmpty()) continue;
                people.add(memberRow(m));
            }
            JsonObject res = new JsonObject();
            // the app shows the edit icons when the caller's role contains "owner": the unit's 管理员
            res.addProperty("role", owner(store, buid, u) ? "owner" : "member");
            res.addProperty("totalMember", members.size());
            res.addProperty("allPersonnelNumber", members.size());
            res.add("departmentItems", deps);
            res.add("memberInfos", people);
            return Reply.ok(res);
        });
        s.route("prt-component/purchase/unit/searchMemberByName", r -> {
            r.user();
            String buid = r.p("buid");
            JsonObject unit = store.find("purchasingUnits", "buid", buid);
            JsonArray out = new JsonArray();
            List<JsonObject> deps = store.copy("departments");
            for (JsonObject m : Store.search(Store.where(store.copy("members"), "buid", buid), r.p("name"), "userName")) {
                JsonObject o = memberRow(m);
                o.addProperty("buName", unit == null ? "" : str(unit, "buName"));
                JsonObject d = null;
                JsonElement ids = m.get("departmentIds");
                if (ids != null && ids.getAsJsonArray().size() > 0) {
                    d = Store.where(deps, "id", ids.getAsJsonArray().get(0).getAsString()).stream().findFirst().orElse(null);
                }
                o.addProperty("departmentName", d == null ? "" : str(d, "departmentName"));
                JsonObject pd = d == null ? null : Store.where(deps, "id", str(d, "parentId")).stream().findFirst().orElse(null);
                o.addProperty("parentDepartmentName", pd == null ? "" : str(pd, "departmentName"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.route("prt-citystation/purchase/unit/modifyMember", r -> {
            r.user();
            synchronized (store) {
                JsonObject m = null;
                for (JsonObject x : store.list("members")) {
                    if (str(x, "jfid").equals(r.p("jfid")) && str(x, "buid").equals(r.p("buid"))) m = x;
                }
                if (m == null) return Reply.fail("404", "成员不存在");
                JsonElement deps = r.body().get("departmentId");
                JsonArray ids = new JsonArray();
                if (deps != null && deps.isJsonArray()) {
                    for (JsonElement d : deps.getAsJsonArray()) {
                        if (store.find("departments", "id", d.getAsString()) == null) return Reply.fail("404", "部门不存在");
                        ids.add(d.getAsString());
                    }
                }
                m.add("departmentIds", ids);
            }
            return Reply.ok("修改成功");
        });

        // consultations of the user
        s.route("prt-cmm-consulation/consult/myConsulationList", r -> {
            JsonObject u = r.user();
            List<JsonObject> items = Store.where(store.copy("consultations"), "jfId", str(u, "jfId"));
            items = Store.where(items, "consultStatus", r.p("consultStatus"));
            JsonObject page = ContentRoutes.paged(r, items, "list", "total");
            int[] p = ContentRoutes.pageOf(r);
            page.addProperty("hasNextPage", p[0] * p[1] < items.size());
            return Reply.ok(page);
        });
        s.route("prt-cmm-consulation/consult/save", r -> {
            JsonObject u = r.user();
            String desc = r.any("consultDescription", "description").trim();
            if (desc.isEmpty()) return Reply.fail("400", "请填写咨询内容");
            JsonObject c = new JsonObject();
            int id = store.nextId();
            c.addProperty("id", id);
            c.addProperty("consultNo", "ZX" + id);
            c.addProperty("jfId", str(u, "jfId"));
            c.addProperty("categoryName", r.any("categoryName").isEmpty() ? "服务咨询" : r.p("categoryName"));
            c.addProperty("consultDescription", desc);
            c.addProperty("consultStatus", "1");
            c.addProperty("submitTime", String.valueOf(System.currentTimeMillis()));
            c.add("attach", new JsonArray());
            c.add("reply", new JsonArray());
            store.add("consultations", c);
            return Reply.ok(c);
        });
        s.route("prt-citystation/consultation/getMyRecordsNum", r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = Store.where(store.copy("consultations"), "jfId", str(u, "jfId"));
            JsonObject res = new JsonObject();
            res.addProperty("questionNum", mine.size());
            int answered = 0;
            for (JsonObject c : mine) if (c.getAsJsonArray("reply").size() > 0) answered++;
            res.addProperty("answerNum", answered);
            return Reply.ok(res);
        });
        s.route("prt-citystation/consultation/addRecord", r -> {
            JsonObject u = r.user();
            JsonObject rec = new JsonObject();
            rec.addProperty("jfId", str(u, "jfId"));
            rec.addProperty("accessTargetType", r.p("accessTargetType"));
            rec.addProperty("beAccessTargetid", r.p("beAccessTargetid"));
            rec.addProperty("time", System.currentTimeMillis());
            store.add("accessRecords", rec);
            return Reply.ok("记录成功");
        });
    }

    private static Reply saveReply(Req r, String resultCode, String buName, String message) {
        // resultCode "1" = saved (SaveEnterpriseBean as PerfectEnterpriseInfoActivity reads it)
        if (r.json != null) return "1".equals(resultCode) ? Reply.ok(buName) : Reply.fail("400", message);
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", resultCode);
        o.addProperty("buName", buName);
        o.addProperty("notes", message);
        return Reply.json(o);
    }

    /**
     * Missing fields or a wrong SMS code (the captcha field carries it) stop an application. The app
     * sends noCodeFlag as a JSON boolean, and sends no SMS code when the contact phone is the
     * account's own verified mobile (AddPurchasingActivity locks it; PerfectBuyOrgInfoActivity after
     * registering by phone): only another phone needs a code.
     */
    private static String checkApply(Req r, Store store) {
        if (r.p("unitName").trim().isEmpty()) return "请填写单位名称";
        if (r.p("contactName").trim().isEmpty()) return "请填写联系人";
        if (!Boolean.parseBoolean(r.p("noCodeFlag")) && r.p("creditCode").trim().isEmpty()) return "请填写统一社会信用代码";
        String own = str(r.user(), "mobile");
        boolean ownPhone = !own.isEmpty() && own.equals(r.p("contactMobile"));
        if (!ownPhone && !store.useSms(r.p("contactMobile"), r.p("captcha"))) return "短信验证码错误";
        return null;
    }

    /** The unit named in the request; a new one (pending audit) when none has that name. */
    private static JsonObject unitFor(Req r, Store store) {
        JsonObject unit = store.find("purchasingUnits", "buName", r.p("unitName").trim());
        if (unit != null) return unit;
        unit = new JsonObject();
        unit.addProperty("buid", store.nextId());
        unit.addProperty("buName", r.p("unitName").trim());
        for (String f : new String[]{"creditCode", "cityCode", "cityName", "provinceCode", "provinceName", "contactName",
                "contactMobile", "noCodeDesc", "noCodeAttachment"}) {
            unit.addProperty(f, r.p(f));
        }
        unit.addProperty("cityStationName", r.p("cityName").isEmpty() ? "" : r.p("cityName") + "站");
        unit.addProperty("auditStatus", 0);
        unit.addProperty("description", "");
        unit.add("memberJfIds", new JsonArray());
        unit.add("applicantJfIds", new JsonArray());
        return store.add("purchasingUnits", unit);
    }

    /** Whether the user is the unit's 管理员 (its owner). */
    private static boolean owner(Store store, String buid, JsonObject u) {
        for (JsonObject m : Store.where(Store.where(store.copy("members"), "buid", buid), "jfid", str(u, "jfId"))) {
            if ("管理员".equals(str(m, "roleName"))) return true;
        }
        return false;
    }

    /** "owner" (the unit's 管理员), "member" or "applicant" for the user's tie to the unit, null when none. */
    private static String roleOf(Store store, JsonObject unit, JsonObject u) {
        if (inArray(unit, "memberJfIds", str(u, "jfId"))) return owner(store, str(unit, "buid"), u) ? "owner" : "member";
        if (inArray(unit, "applicantJfIds", str(u, "jfId"))) return "applicant";
        return null;
    }

    static List<JsonObject> unitsOf(Store store, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject unit : store.copy("purchasingUnits")) {
            if (inArray(unit, "memberJfIds", str(u, "jfId"))) out.add(unit);
        }
        return out;
    }

    private static JsonObject unitRow(JsonObject unit) {
        JsonObject o = new JsonObject();
        o.addProperty("buid", unit.get("buid").getAsInt());
        o.addProperty("buName", str(unit, "buName"));
        o.addProperty("unitName", str(unit, "buName"));
        for (String f : new String[]{"creditCode", "cityCode", "cityName", "cityStationName", "contactName", "contactMobile",
                "description", "noCodeDesc"}) {
            o.addProperty(f, str(unit, f));
        }
        o.addProperty("auditStatus", unit.has("auditStatus") ? unit.get("auditStatus").getAsInt() : 0);
        return o;
    }

    private static JsonObject memberRow(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("jfid", str(m, "jfid"));
        o.addProperty("userName", str(m, "userName"));
        o.addProperty("userImg", str(m, "userImg"));
        o.addProperty("roleName", str(m, "roleName"));
        return o;
    }

    static boolean inArray(JsonObject o, String field, String value) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement x : e.getAsJsonArray()) {
            if (value.equals(x.getAsString())) return true;
        }
        return false;
    }

    private static void addTo(JsonObject o, String field, String value) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        if (!inArray(o, field, value)) o.getAsJsonArray(field).add(value);
    }

    private static void removeFrom(JsonObject o, String field, String value) {
        if (!o.has(field) || !o.get(field).isJsonArray()) return;
        JsonArray keep = new JsonArray();
        for (JsonElement x : o.getAsJsonArray(field)) {
            if (!value.equals(x.getAsString())) keep.add(x);
        }
        o.add(field, keep);
    }

    private MineRoutes() {
    }
}
