// Part of the API stand-in: the old generation's settings requests. Changing the password is signed
// by the account (jf* headers, checked like every old account request); the old password sent must
// be the account's, and the new one then signs its later requests.
package stubs.apiserver;

import com.google.gson.JsonObject;

final class OldSettingRoutes {

    private OldSettingRoutes() {
    }

    static void register(ApiServer s, Store store) {
        s.route("api/account/password", r -> {
            JsonObject u = OldApiRoutes.signed(r, store);
            JsonObject data = new JsonObject();
            if (u == null) {
                data.addProperty("message", "请重新登录");
                return OldApiRoutes.env(401, data);
            }
            if (!Store.str(u, "password").equals(r.p("oldPassword"))) {
                data.addProperty("message", "原始密码错误");
                return OldApiRoutes.env(403, data);
            }
            String next = r.p("newPassword");
            if (next.length() < 8 || next.length() > 16) {
                data.addProperty("message", "正确密码长度为8-16位");
                return OldApiRoutes.env(400, data);
            }
            synchronized (store) {
                u.addProperty("password", next);
            }
            return OldApiRoutes.env(200, data);
        });
    }
}
