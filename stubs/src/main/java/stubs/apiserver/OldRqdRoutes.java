// Part of the API stand-in: the old generation's teamwork new messages and single-item details, for reports,
// questions, help requests and documents ("old.teamwork.<kind>", see TeamworkRoutes). A new message of a user is a reply
// ("old.teamwork.reply") addressed to that user (receiver, the jfuserid header) under an item of the kind in the
// order or project, not yet marked read by the user ("old.teamwork.read": user, replyId).
//   GET  <kind>Message?belongType&id          the unread ones: id (the reply's number), orderId or projectId,
//                                              belongId, sender, content, createTime, type
//   POST <kind>Message/read?belongType&id     marks them read; data is how many were marked
//   GET  <kind>/detail?id                     the item with its replies (id as their number)
package stubs.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OldRqdRoutes {

    private OldRqdRoutes() {
    }

    private static long number(String replyId) {
        return Long.parseLong(replyId.substring(replyId.lastIndexOf('-') + 1));
    }

    /** The user's unread replies under the kind's items of an order (belongType 1) or project, each with its item. */
    private static List<JsonObject[]> unread(Store store, String kind, String belongType, String id, String user) {
        String owner = "1".equals(belongType) ? "orderId" : "projectId";
        List<JsonObject[]> out = new ArrayList<>();
        if (user.isEmpty()) return out;
        for (JsonObject reply : Store.sort(store.copy("old.teamwork.reply"), "createTime", true)) {
            JsonObject item = store.find("old.teamwork." + kind, "id", Store.str(reply, "belongId"));
            if (item == null || !id.equals(Store.str(item, owner)) || !user.equals(Store.str(reply, "receiver"))) continue;
            boolean read = false;
            for (JsonObject mark : Store.where(store.copy("old.teamwork.read"), "user", user)) {
                if (Store.str(mark, "replyId").equals(Store.str(reply, "id"))) read = true;
            }
            if (!read) out.add(new JsonObject[]{reply, item});
        }
        return out;
    }

    static void register(ApiServer s, Store store) {
        for (String kind : new String[]{"report", "question", "help", "document"}) {
            s.route("api/teamwork/" + kind + "Message", r -> {
                String owner = "1".equals(r.p("belongType")) ? "orderId" : "projectId";
                JsonArray out = new JsonArray();
                for (JsonObject[] hit : unread(store, kind, r.p("belongType"), r.p("id"), r.header("jfuserid"))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", number(Store.str(hit[0], "id")));
                    m.addProperty(owner, r.p("id"));
                    m.addProperty("belongId", Store.str(hit[1], "id"));
                    for (String f : new String[]{"sender", "content", "createTime", "type"}) m.add(f, hit[0].get(f));
                    out.add(m);
                }
                return OldApiRoutes.env(0, out);
            });
            s.route("api/teamwork/" + kind + "Message/read", r -> {
                int n = 0;
                for (JsonObject[] hit : unread(store, kind, r.p("belongType"), r.p("id"), r.header("jfuserid"))) {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("user", r.header("jfuserid"));
                    mark.addProperty("replyId", Store.str(hit[0], "id"));
                    store.add("old.teamwork.read", mark);
                    n++;
                }
                return OldApiRoutes.env(0, new com.google.gson.JsonPrimitive(n));
            });
            s.route("api/teamwork/" + kind + "/detail", r -> {
                JsonObject item = store.find("old.teamwork." + kind, "id", r.p("id"));
                if (item == null) return OldApiRoutes.refuse(404, "该条目不存在");
                JsonObject out = item.deepCopy();
                JsonArray replies = new JsonArray();
                for (JsonObject reply : Store.sort(Store.where(store.copy("old.teamwork.reply"), "belongId", r.p("id")), "createTime", false)) {
                    reply.addProperty("id", number(Store.str(reply, "id")));
                    replies.add(reply);
                }
                out.add("replies", replies);
                return OldApiRoutes.env(0, out);
            });
        }
    }
}
