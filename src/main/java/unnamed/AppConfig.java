package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.fensaro.jf.mobile.App;

import java.io.File;
import java.util.Properties;

/**
 * 老版本接口的配置：服务器地址、本地目录和开关。默认值指向正式服务器，
 * configure(Properties) 用随应用发布的配置文件（或测试/桩服务器的设置）覆盖。
 * 键：server（接口与文件服务器根地址）、debug（true/false）、dataDir（本地数据根目录）。
 */
public class AppConfig {

    public static final String DEFAULT_SERVER = "https://mobile.portal.example";

    private static final Properties props = new Properties();

    /** 合并配置（后设置的覆盖先设置的） */
    public static synchronized void configure(Properties p) {
        if (p != null) {
            props.putAll(p);
        }
    }

    /** 接口与文件服务器根地址，不以 / 结尾 */
    public static String getServer() {
        String s = props.getProperty("server", DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(props.getProperty("debug", "false"));
    }

    /** 老版本的偏好设置（登录用户、开关等） */
    public static SharedPreferences getSharedPreferences() {
        return App.getInstance().getSharedPreferences("jf_config", Context.MODE_PRIVATE);
    }

    // ---- URL ----

    /** 用户头像：参数是用户 id 或 jid */
    public static String getUseIconURL(Object userIdOrJid) {
        return getServer() + "/user/icon?id=" + StringUtils2.encodeUrl(String.valueOf(userIdOrJid));
    }

    /** 群聊等通用头像（按房间 jid） */
    public static String getGeneralUseIconURL(String jid) {
        return getServer() + "/general/icon?jid=" + StringUtils2.encodeUrl(jid);
    }

    /** 会话（系统服务号等）图标 */
    public static String getConversationIconURL(String fromid) {
        return getServer() + "/conversation/icon?fromid=" + StringUtils2.encodeUrl(fromid);
    }

    /** 订阅号图标：完整地址原样返回，相对路径拼到服务器上 */
    public static String getJpcIconUrl(String path) {
        if (path == null || path.length() == 0 || UrlUtils.isURL(path)) {
            return path;
        }
        return getServer() + (path.startsWith("/") ? "" : "/") + path;
    }

    /** 订阅号文章页 */
    public static String getArticleUrl(String articleId) {
        return getServer() + "/subscribe/article?articleId=" + StringUtils2.encodeUrl(articleId);
    }

    /** 按文件 id 下载 */
    public static String getFileDownloadURL(String fileid) {
        return getServer() + "/file/download?fileid=" + StringUtils2.encodeUrl(fileid);
    }

    /** 按图片 id 取图，thumbnail 为缩略图 */
    public static String getImageURL(String imageId, boolean thumbnail) {
        return getServer() + "/file/image?fileid=" + StringUtils2.encodeUrl(imageId) + "&thumbnail=" + thumbnail;
    }

    // ---- 目录 ----

    private static String dir(String name) {
        String root = props.getProperty("dataDir");
        File base = root != null ? new File(root) : new File(Environment.getExternalStorageDirectory(), "jointforce");
        File d = new File(base, name);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d.getAbsolutePath();
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getVoiceDir() {
        return dir("voice");
    }

    // ---- 版本 ----

    /**
     * 比较点分版本号（如 "2.10.1" 与 "2.9"）：逐段按数字比较，缺的段按 0；
     * 段里的非数字部分忽略。a 大于 b 为正，相等为 0，小于为负。
     */
    public static int compareVersion(String a, String b) {
        String[] as = a == null ? new String[0] : a.trim().split("\\.");
        String[] bs = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(as.length, bs.length);
        for (int i = 0; i < n; i++) {
            int x = i < as.length ? leadingNumber(as[i]) : 0;
            int y = i < bs.length ? leadingNumber(bs[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String s) {
        int v = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            v = v * 10 + (s.charAt(i) - '0');
        }
        return v;
    }
}
