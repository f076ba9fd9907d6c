// Part of the API stand-in: the old generation's contact tags and invitation figures (paths unnamed.AppConfig
// builds). Tags live in the store's "old.tags" list (groupId, groupName, canAdd); a contact of "old.contacts"
// (jid = user id or full jid, personId, ...) carries its tags as "groupId"/"groupName", ids and names joined
// with "|" in the same order, as the contact screens split them. Every change to a contact's tags or remark
// moves its updateTime, so the app's next contact sync since a timestamp picks it up. Invitations are the
// store's "old.invites" (inviter = the inviter's jfId, buId = the company of the invited registration, if any).
// Replies use the old envelope; success is resultcode 0 (tags) or 200 (invitation figures), as the managers check.
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.apiserver.ApiServer.Req;

final class OldContactRoutes {

    private OldContactRoutes() {
    }

    static void register(ApiServer s, Store store) {
        // the user's tags (ContactsManager.requestContacstList reads "data" as the tag list)
        s.route("api/groupchat/list", r -> OldApiRoutes.env(0, Store.array(store.copy("old.tags"))));

        // a tag renamed, users (ids) taken out ("del") and put in ("add")
        s.route("api/tag/edit", r -> {
            synchronized (store) {
                JsonObject tag = store.find("old.tags", "groupId", r.p("groupId"));
                if (tag == null) return OldApiRoutes.refuse(404, "标签不存在");
                String name = r.p("groupName").trim();
                if (name.isEmpty()) return OldApiRoutes.refuse(400, "标签名不能为空");
                JsonObject same = store.find("old.tags", "groupName", name);
                if (same != null && same != tag) return OldApiRoutes.refuse(400, "标签名已存在");
                List<JsonObject> added = contacts(store, OldDataRoutes.parts(r, "add"));
                if (added == null) return OldApiRoutes.refuse(404, "联系人不存在");
                List<JsonObject> removed = contacts(store, OldDataRoutes.parts(r, "del"));
                if (removed == null) return OldApiRoutes.refuse(404, "联系人不存在");
                String id = Store.str(tag, "groupId");
                tag.addProperty("groupName", name);
                for (JsonObject c : removed) setTags(store, c, without(tagIds(c), id));
                for (JsonObject c : added) {
                    List<String> ids = tagIds(c);
                    if (!ids.contains(id)) ids.add(id);
                    setTags(store, c, ids);
                }
                // the other members show the new name too
                for (JsonObject c : store.list("old.contacts")) {
                    if (tagIds(c).contains(id)) setTags(store, c, tagIds(c));
                }
            }
            return OldApiRoutes.env(0, new JsonObject());
        });

        // tags of some contacts ("fUserids"): tag ids taken off ("del") and put on ("add"), new tags by name
        // ("newAdd", an existing name is that tag), and the remark name when sent
        s.route("api/tag/contact", r -> {
            synchronized (store) {
                List<JsonObject> targets = contacts(store, OldDataRoutes.parts(r, "fUserids"));
                if (targets == null || targets.isEmpty()) return OldApiRoutes.refuse(404, "联系人不存在");
                List<String> add = OldDataRoutes.parts(r, "add");
                for (String id : add) {
                    if (store.find("old.tags", "groupId", id) == null) return OldApiRoutes.refuse(404, "标签不存在");
                }
                List<String> del = OldDataRoutes.parts(r, "del");
                for (String name : OldDataRoutes.parts(r, "newAdd")) {
                    if (name.trim().isEmpty()) return OldApiRoutes.refuse(400, "标签名不能为空");
                }
                for (String name : OldDataRoutes.parts(r, "newAdd")) {
                    JsonObject tag = store.find("old.tags", "groupName", name.trim());
                    if (tag == null) {
                        tag = new JsonObject();
                        tag.addProperty("groupId", store.nextId());
                        tag.addProperty("groupName", name.trim());
                        tag.addProperty("canAdd", true);
                        store.list("old.tags").add(tag);
                    }
                    add.add(Store.str(tag, "groupId"));
                }
                boolean remark = hasPart(r, "remarkName");
                for (JsonObject c : targets) {
                    List<String> ids = tagIds(c);
                    ids.removeAll(del);
                    for (String id : add) {
                        if (!ids.contains(id)) ids.add(id);
                    }
                    if (remark) c.addProperty("remarkName", r.p("remarkName"));
                    setTags(store, c, ids);
                }
            }
            return OldApiRoutes.env(0, new JsonObject());
        });

        // tags deleted ("del" ids) and taken off every contact; an unknown id deletes nothing
        s.route("api/tag/delete", r -> {
            synchronized (store) {
                List<String> del = OldDataRoutes.parts(r, "del");
                if (del.isEmpty()) return OldApiRoutes.refuse(400, "请选择标签");
                for (String id : del) {
                    if (store.find("old.tags", "groupId", id) == null) return OldApiRoutes.refuse(404, "标签不存在");
                }
                for (String id : del) store.remove("old.tags", "groupId", id);
                for (JsonObject c : store.list("old.contacts")) {
                    List<String> ids = tagIds(c);
                    if (ids.removeAll(del)) setTags(store, c, ids);
                }
            }
            return OldApiRoutes.env(0, new JsonObject());
        });

        // how many companies the user (jfid, an account) brought in, and the share of the other inviters who
        // brought in fewer
        s.route("api/invite/stat", r -> {
            String jfid = r.p("jfid");
            if (store.accountById(jfid) == null) return OldApiRoutes.refuse(404, "用户不存在");
            Map<String, Integer> counts = new LinkedHashMap<>();
            counts.put(jfid, 0);
            for (JsonObject i : store.copy("old.invites")) {
                counts.merge(Store.str(i, "inviter"), Store.str(i, "buId").isEmpty() ? 0 : 1, Integer::sum);
            }
            int mine = counts.get(jfid);
            int fewer = 0;
            for (int n : counts.values()) {
                if (n < mine) fewer++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("buCount", String.valueOf(mine));
            d.addProperty("buPercent", String.valueOf(counts.size() < 2 ? 0 : fewer * 100 / (counts.size() - 1)));
            return OldApiRoutes.env(200, d);
        });
    }

    private static boolean hasPart(Req r, String name) {
        return !OldDataRoutes.parts(r, name).isEmpty() || r.query.containsKey(name) || r.form.containsKey(name);
    }

    /** The store's contacts of these user ids (or jids); null when one is unknown. Caller holds the store. */
    private static List<JsonObject> contacts(Store store, List<String> users) {
        List<JsonObject> out = new ArrayList<>();
        for (String u : users) {
            JsonObject hit = null;
            for (JsonObject c : store.list("old.contacts")) {
                String jid = Store.str(c, "jid");
                if (jid.equals(u) || userId(jid).equals(userId(u))) {
                    hit = c;
                    break;
                }
            }
            if (hit == null) return null;
            out.add(hit);
        }
        return out;
    }

    private static String userId(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static List<String> tagIds(JsonObject c) {
        List<String> ids = new ArrayList<>();
        for (String id : Store.str(c, "groupId").split("\\|")) {
            if (!id.isEmpty()) ids.add(id);
        }
        return ids;
    }

    private static List<String> without(List<String> ids, String id) {
        ids.remove(id);
        return ids;
    }

    /** Writes the contact's tag ids and names ("|"-joined, tags still existing) and moves its updateTime. */
    private static void setTags(Store store, JsonObject c, List<String> ids) {
        StringBuilder idText = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (String id : ids) {
            JsonObject tag = store.find("old.tags", "groupId", id);
            if (tag == null) continue;
            if (idText.length() > 0) {
                idText.append('|');
                names.append('|');
            }
            idText.append(id);
            names.append(Store.str(tag, "groupName"));
        }
        c.addProperty("groupId", idText.toString());
        c.addProperty("groupName", names.toString());
        long last = c.has("updateTime") ? c.get("updateTime").getAsLong() : 0L;
        c.addProperty("updateTime", Math.max(System.currentTimeMillis(), last + 1));
    }
}
