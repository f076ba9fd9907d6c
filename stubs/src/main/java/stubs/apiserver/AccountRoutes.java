// Stand-in for the app's HTTP API server: accounts (login by password or SMS code, register by phone
// or e-mail, captcha and SMS codes it issues, WeChat binding, token refresh, the user's profile).
package stubs.apiserver;

import com.google.gson.JsonObject;

import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

/**
 * Registers the account routes on the given ApiServer; each handler reads fields through Req.p or
 * Req.any, so the same name may come from the query, a form body or a JSON body, and keeps its
 * state in the shared Store. Login answers use the raw resultCode shape for form posts but the
 * HttpResult envelope when the body parsed as JSON. SMS login, phone registration and WeChat
 * binding all pass Store's SMS code check, and binding removes any earlier link for that
 * third-party id before adding the new one. Profile routes call Req.user(), so a missing or
 * invalid token ends as a 401 reply, and the two that edit the account do so while holding the
 * Store's lock.
 */
final class AccountRoutes {

    static void register(ApiServer s, Store store) {
        // FormHttpManager calls answer in the raw shapes the screens parse (LoginResponseBean,
        // GetSmsCodeResponse, RefreshTokenBean, CheckRegBean); a JSON body (the Retrofit twins in
        // Apis) gets the same data inside HttpResult.
        s.route("cas/app/login", r -> {
            JsonObject u = store.account(r.any("username", "userName", "account", "mobile"));
            String pwd = r.p("password");
            if (u == null || pwd.isEmpty() || !pwd.equals(str(u, "password"))) {
                return loginFailed(r, "用户名或密码错误");
            }
            return loggedIn(r, store, u);
        });
        s.route("cas/app/smsLogin", r -> {
            String mobile = r.p("mobile");
            JsonObject u = store.account(mobile);
            if (u == null) return loginFailed(r, "该手机号未注册");
            if (!store.useSms(mobile, r.any("smsCode", "captcha"))) return loginFailed(r, "验证码错误");
            return loggedIn(r, store, u);
        });
        s.route("cas/sms/getSmsCode", r -> {
            String mobile = r.p("mobile");
            JsonObject o = new JsonObject();
            if (!mobile.matches("1\\d{10}")) {
                o.addProperty("resultCode", "0");
                o.addProperty("notes", "手机号格式错误");
            } else if ("smslogin".equals(r.p("verifyCodeType")) && store.account(mobile) == null) {
                o.addProperty("resultCode", "0");
                o.addProperty("notes", "该手机号未注册");
            } else {
                store.issueSms(mobile);
                o.addProperty("resultCode", "1");
                o.addProperty("notes", "验证码已发送");
            }
            return Reply.json(o);
        });
        s.route("cas/app/refresh/new", r -> {
            JsonObject t = store.refresh(r.p("refreshToken"));
            if (t == null) {
                JsonObject o = new JsonObject();
                o.addProperty("resultCode", "401");
                o.addProperty("notes", "refreshToken无效");
                return Reply.json(o);
            }
            t.addProperty("resultCode", "0");
            return Reply.json(t);
        });

        // captcha image and check, SMS code
        s.route("cmm-portal/captcha/get/verification/image", r -> {
            String token = store.issueCaptcha();
            JsonObject data = new JsonObject();
            data.addProperty("charImage", store.captchaImage(token));
            JsonObject res = new JsonObject();
            res.add("data", data);
            res.addProperty("token", token);
            res.addProperty("captchaType", r.any("captchaType", "type").isEmpty() ? "char" : r.any("captchaType", "type"));
            return Reply.ok(res);
        });
        s.route("cmm-portal/captcha/check/verification/result", r ->
                Reply.ok(store.checkCaptcha(r.p("token"), r.any("data", "validateCode"))));
        s.route("cmm-portal/sms/sendSms", r -> {
            String mobile = r.p("telephone");
            if (!mobile.matches("1\\d{10}")) return Reply.fail("400", "手机号格式错误");
            if (!store.checkCaptcha(r.p("token"), r.p("validateCode"))) return Reply.fail("400", "图形验证码错误");
            store.dropCaptcha(r.p("token"));
            store.issueSms(mobile);
            return Reply.ok(null);   // sent: no payload (the register screen would take one as the SMS code)
        });

        // register by phone
        s.route("jfnuser/user/checkReg", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("mobile", store.account(r.p("mobile")) != null ? "1" : "0");
            return Reply.json(o);
        });
        s.route("cmm-portal/user/app/smsRegisterAndLogin", r -> {
            String mobile = r.p("mobile");
            if (!store.useSms(mobile, r.any("captcha", "smsCode"))) return Reply.fail("400", "短信验证码错误");
            JsonObject u = store.account(mobile);
            if (u == null) u = store.createAccount(mobile, "", "");
            JsonObject t = store.login(u);
            JsonObject res = new JsonObject();
            res.addProperty("jwtToken", str(t, "accessToken"));
            res.addProperty("refreshToken", str(t, "refreshToken"));
            res.addProperty("jointforce", str(t, "jointforce"));
            return Reply.ok(res);
        });

        // register by e-mail: HttpResult parsed raw, code "1" = done
        s.route("jfnuser/users/checkEmail", r -> {
            String mail = r.p("mailbox");
            return Reply.ok(mail.contains("@") && store.account(mail) == null);
        });
        s.route("jfnuser/users/sendEmailCode", r -> {
            String mail = r.p("mailbox");
            if (!mail.contains("@")) return Reply.fail("0", "邮箱格式错误");
            store.issueEmailCode(mail);
            return codeReply("1", "验证码已发送");
        });
        s.route("jfnuser/users/emailReg", r -> {
            String mail = r.p("mailbox");
            if (store.account(mail) != null) return codeReply("2", "该邮箱已被注册");
            if (!store.useEmailCode(mail, r.p("verifyCode"))) return codeReply("3", "验证码错误");
            if (r.p("password").length() < 6) return codeReply("4", "密码至少6位");
            store.createAccount("", mail, r.p("password"));
            return codeReply("1", "注册成功");
        });

        // WeChat: the code maps to a third-party id; bound ids log straight in
        s.route("cmm-portal/thirdPartyBinding/autoLogin", r -> {
            String thirdId = r.p("thirdPartyId");
            if (thirdId.isEmpty()) {
                if (r.p("code").isEmpty()) return Reply.fail("400", "授权失败");
                thirdId = "wx-" + Integer.toHexString(r.p("code").hashCode());
            }
            JsonObject bound = store.find("thirdParty", "thirdPartyId", thirdId);
            JsonObject res = new JsonObject();
            res.addProperty("thirdPartyId", thirdId);
            if (bound != null) {
                JsonObject u = store.accountById(str(bound, "jfId"));
                if (u != null) fillBindTokens(res, store.login(u));
            }
            return Reply.ok(res);
        });
        s.route("cmm-portal/thirdPartyBinding/bind", r -> {
            String mobile = r.p("mobile");
            String thirdId = r.p("thirdPartyId");
            if (thirdId.isEmpty()) return Reply.fail("400", "缺少第三方账号");
            if (!store.useSms(mobile, r.p("smsCode"))) return Reply.fail("400", "短信验证码错误");
            JsonObject u = store.account(mobile);
            if (u == null) u = store.createAccount(mobile, "", "");
            store.remove("thirdParty", "thirdPartyId", thirdId);
            JsonObject link = new JsonObject();
            link.addProperty("thirdPartyId", thirdId);
            link.addProperty("thirdPartyType", r.p("thirdPartyType"));
            link.addProperty("jfId", str(u, "jfId"));
            store.add("thirdParty", link);
            JsonObject res = new JsonObject();
            res.addProperty("thirdPartyId", thirdId);
            fillBindTokens(res, store.login(u));
            return Reply.ok(res);
        });

        // the logged-in user's profile
        s.route("cmm-portal/user/getUserInfo", r -> Reply.ok(userInfo(r.user())));
        s.route("prt-citystation/user/info", r -> {
            JsonObject u = r.user();
            JsonObject res = userInfo(u);
            res.addProperty("showBuName", str(u, "buName"));
            res.addProperty("govBuUser", !str(u, "buId").isEmpty());
            res.addProperty("contactPhone", str(u, "mobile"));
            res.addProperty("contactEmail", str(u, "mailbox"));
            return Reply.ok(res);
        });
        s.route("prt-service/app/user/modifyUserInfo", r -> {
            JsonObject u = r.user();
            String nick = r.p("nickName").trim();
            if (nick.isEmpty()) return Reply.fail("400", "昵称不能为空");
            if (nick.length() > 20) return Reply.fail("400", "昵称不能超过20个字");
            synchronized (store) {
                u.addProperty("showUserName", nick);
            }
            return Reply.ok("修改成功");
        });
        s.route("prt-service/app/user/uploadProfilePhoto", r -> {
            JsonObject u = r.user();
            Multipart.Part f = r.files.get("file");
            if (f == null || f.data.length == 0) return Reply.fail("400", "请选择图片");
            String url = r.base + "files/" + store.putFile(f.filename, f.contentType, f.data);
            synchronized (store) {
                u.addProperty("showUserImg", url);
            }
            JsonObject res = new JsonObject();
            res.addProperty("userImg", url);
            res.addProperty("showUserImg", url);
            return Reply.ok(res);
        });
    }

    /** UserInfoBean fields of an account (never its password). */
    static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"jfId", "jfIdSecret", "buId", "buIdSecret", "mobile", "userName",
                "showUserName", "fullName", "showBuImg", "showUserImg"}) {
            o.addProperty(f, str(u, f));
        }
        for (String f : new String[]{"userStatus", "buStatus", "corpUser"}) {
            o.addProperty(f, u.has(f) && u.get(f).getAsBoolean());
        }
        return o;
    }

    private static void fillBindTokens(JsonObject res, JsonObject t) {
        res.addProperty("appJwtToken", str(t, "accessToken"));
        res.addProperty("appRefreshToken", str(t, "refreshToken"));
        res.addProperty("jwtToken", str(t, "accessToken"));
        res.addProperty("jointforce", str(t, "jointforce"));
    }

    private static Reply loggedIn(Req r, Store store, JsonObject u) {
        JsonObject t = store.login(u);
        t.addProperty("resultCode", "0");
        t.addProperty("notes", "登录成功");
        return r.json != null ? Reply.ok(t) : Reply.json(t);
    }

    private static Reply loginFailed(Req r, String why) {
        if (r.json != null) return Reply.fail("400", why);
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "2");
        o.addProperty("notes", why);
        return Reply.json(o);
    }

    /** HttpResult whose code carries the outcome (the e-mail register screens read getCode()). */
    private static Reply codeReply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", !"1".equals(code));
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("res", message);
        return Reply.json(o);
    }

    private AccountRoutes() {
    }
}
