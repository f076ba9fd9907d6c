package unnamed;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串工具：URL 编解码、XML 转义、HTML 转文本、Base64、数字判断。
 */
public class StringUtils2 {

    public static String decodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger2.e("decodeUrl error: " + s, e);
            return s;
        }
    }

    public static String encodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** 转义 XML 的五个特殊字符；null 原样返回 */
    public static String escapeXML(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** HTML 转为带样式的文本；null 视为空串 */
    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** 非空且全部是数字 */
    public static boolean isNumeric(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** UTF-8 文本的 Base64（不换行）；null 原样返回 */
    public static String encodeBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            return android.util.Base64.encodeToString(s.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Base64 还原为 UTF-8 文本；不是 Base64 时原样返回 */
    public static String decodeBase64(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        try {
            return new String(android.util.Base64.decode(s, android.util.Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** null 变为空串 */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    /** 还原 XML 转义（&amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp;）；null 原样返回 */
    public static String unEscapeXML(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
