// Stand-in for the app's HTTP API server: plain HTML pages in place of the H5 site the web tab
// (ProjectsWebFragment) and WebActivity open, calling the app's JS bridge (window.jfhJsBridge), plus
// the uploaded files and the APK download it serves back.
package stubs.apiserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.apiserver.ApiServer.Handler;
import stubs.apiserver.ApiServer.Reply;
import stubs.apiserver.ApiServer.Req;

import static stubs.apiserver.Store.str;

final class WebPages {

    /** The store of the server answering the request being handled. */
    private static Store store() {
        return ApiServer.current();
    }

    static void register(ApiServer s, Store st) {
        s.route("projects.html", WebPages::projects);
        s.route("projectGeneral.html", WebPages::projects);
        s.route("m/resume", WebPages::resume);
        s.route("app/download/app.apk", r -> Reply.bytes("application/vnd.android.package-archive",
                "stand-in apk".getBytes(StandardCharsets.UTF_8)));
    }

    /** Uploaded files under files/KEY, and any other *.html or pages/... path as a plain page. */
    static Handler fallback(String path) {
        String p = ApiServer.normalize(path);
        if (p.startsWith("files/")) {
            String key = p.substring("files/".length());
            return r -> {
                byte[] data = store().file(key);
                if (data == null && key.endsWith(".png")) {
                    // pictures the seed data names: a plain tile of a colour taken from the name
                    return Reply.bytes("image/png", tile(key));
                }
                return data == null ? Reply.status(404, "no such file") : Reply.bytes(store().fileType(key), data);
            };
        }
        if (p.startsWith("obs/")) {
            // the pre-signed upload URL handed out by cmm-portal/obs/getTempUploadUrl (PUT)
            String key = p.substring("obs/".length());
            return r -> {
                if (r.body.length == 0) return Reply.status(400, "empty body");
                store().putFileAt(key, r.header("Content-Type"), r.body);
                // object storage answers a stored PUT with 200 and no body
                return Reply.bytes("text/plain", new byte[0]);
            };
        }
        if (p.endsWith(".html") || p.startsWith("pages/") || p.startsWith("mine/") || p.isEmpty()) {
            return WebPages::page;
        }
        return null;
    }

    /**
     * The project list page of the web tab. Logged in (jfh-jwt cookie) it lists the user's
     * projects; links call jfhJsBridge.webIntent, attachments openAttachFile, the phone number
     * makePhone, and window.refreshPage() is what the app calls on resume.
     */
    private static Reply projects(Req r) {
        JsonObject u = r.userOrNull();
        String buid = r.p("buid");
        StringBuilder rows = new StringBuilder();
        List<JsonObject> projects = store().copy("projects");
        for (JsonObject p : projects) {
            if (!buid.isEmpty() && !buid.equals(str(p, "buid"))) continue;
            String id = str(p, "projectId");
            rows.append("<li><a href=\"#\" onclick=\"go('/projectDetail.html?projectId=").append(id).append("')\">")
                    .append(esc(str(p, "projectName"))).append("</a> ")
                    .append("<button onclick=\"jfhJsBridge.jumpToBaseProject('").append(esc(str(p, "projectName")))
                    .append("')\">进入项目</button>");
            if (!str(p, "attachUrl").isEmpty()) {
                rows.append(" <button onclick='jfhJsBridge.openAttachFile(JSON.stringify({fileUrl:\"")
                        .append(esc(str(p, "attachUrl"))).append("\",fileName:\"").append(esc(str(p, "attachName")))
                        .append("\",endCode:\"").append(esc(str(p, "attachType"))).append("\"}))'>附件</button>");
            }
            rows.append("</li>\n");
        }
        String title = r.p("title").isEmpty() ? (r.p("buname").isEmpty() ? "项目" : r.p("buname")) : r.p("title");
        String body = "<p>" + (u == null ? "未登录" : esc(str(u, "showUserName"))) + "</p>\n"
                + "<ul id=\"list\">\n" + rows + "</ul>\n"
                + "<p><a href=\"#\" onclick=\"jfhJsBridge.makePhone('400-000-0000')\">400-000-0000</a></p>\n"
                + "<button onclick=\"jfhJsBridge.refreshPageWhenNoDots()\">刷新</button>\n";
        String script = "function go(url){ if (window.jfhJsBridge) { jfhJsBridge.webIntent(JSON.stringify({url:url})); } else { location.href = url; } }\n"
                + "window.refreshPage = function(){ location.reload(); };\n";
        return Reply.html(doc(title, body, script));
    }

    /** An applicant's resume page (m/resume?jid=): the bid member's name, company and orders applied for. */
    private static Reply resume(Req r) {
        List<JsonObject> bids = Store.where(store().copy("old.bidMembers"), "jid", r.p("jid"));
        if (bids.isEmpty()) return Reply.status(404, "no such applicant");
        StringBuilder rows = new StringBuilder();
        for (JsonObject b : bids) rows.append("<li>").append(esc(str(b, "orderId"))).append("</li>\n");
        String body = "<p>" + esc(str(bids.get(0), "company")) + "</p>\n<ul>\n" + rows + "</ul>\n";
        return Reply.html(doc(str(bids.get(0), "name"), body, ""));
    }

    /** Any other page (agreements, about, orders, feedback...): title and a link back. */
    private static Reply page(Req r) {
        String p = ApiServer.normalize(r.path);
        String title = p.isEmpty() ? "首页" : p;
        String body = "<p>" + esc(title) + "</p>\n"
                + (r.query.isEmpty() ? "" : "<p>" + esc(r.query.toString()) + "</p>\n")
                + "<p><a href=\"/projects.html\">项目</a></p>\n";
        return Reply.html(doc(title, body, "window.refreshPage = function(){ location.reload(); };\n"));
    }

    private static byte[] tile(String name) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String doc(String title, String body, String script) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body>\n<h1>" + esc(title) + "</h1>\n"
                + body + "<script>\n" + script + "</script>\n</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private WebPages() {
    }
}
