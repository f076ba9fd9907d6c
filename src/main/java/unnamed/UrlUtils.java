package unnamed;

/**
 * URL 工具。
 */
public class UrlUtils {

    /** http/https 开头的地址 */
    public static boolean isURL(String s) {
        if (s == null) {
            return false;
        }
        String l = s.trim().toLowerCase();
        return l.startsWith("http://") || l.startsWith("https://");
    }
}
