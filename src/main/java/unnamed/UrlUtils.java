/*
 * Two static string helpers: a scheme check and a query-parameter lookup done by plain string
 * scanning.
 */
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

    /** 地址查询串里参数 name 的值（已解码）；没有时为 null */
    public static String getParameter(String url, String name) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        // The search for '#' starts after '?', which keeps the fragment out of the query:
        // "a?k=v#f" gives the query "k=v".
        int hash = url.indexOf('#', q);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    // The first matching pair wins. A bare key such as "a?flag" yields "" rather
                    // than null, so a present key can be told from an absent one.
                    return eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    // Fallback: returns the raw value, still encoded.
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }
}
