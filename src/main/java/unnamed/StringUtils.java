/*
 * Static string helpers for URL coding, XML escaping, HTML, Base64, digit checks, highlighting and
 * group names. Instances also act as the member-grid listener of the create-group screen. The
 * static methods share no state, and many of them pass null through or map it to an empty string.
 * The grid callbacks read the fragment given to the one-argument constructor.
 */
package unnamed;

import java.util.List;

import com.fensaro.jf.mobile.model.Conversation;

import android.text.style.ForegroundColorSpan;

import android.text.Spanned;

import android.text.SpannableString;

import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串工具：URL 编解码、XML 转义、HTML 转文本、Base64、数字判断。
 */
public class StringUtils implements UserGridListener {

    /*
     * 建群页的成员网格也用这个类（名字与字符串工具相同）：点"加人"去选联系人（已在网格里的人已选，
     * 结果按请求码 2 回到建群页），点成员看联系人详情，去掉成员时网格已同步到要建的群。
     */
    private final com.fensaro.jf.im.fragment.CreateTopicFragment createTopicFragment;

    /**
     * The grid callbacks dereference the fragment, so an instance built here is not meant to
     * receive them.
     */
    public StringUtils() {
        this.createTopicFragment = null;
    }

    public StringUtils(com.fensaro.jf.im.fragment.CreateTopicFragment fragment) {
        this.createTopicFragment = fragment;
    }

    @Override
    public void onAddUserClicked() {
        // Seeds the contact chooser with the jids already in the grid, so those contacts start out
        // as chosen.
        ContactSelectionManager.initByJids(createTopicFragment.userGridAdapter.getMembersJid());
        Navigator.goChooseContact(createTopicFragment, 2);
    }

    @Override
    public void onUserClicked(String jid) {
        Navigator.goContactDetail(createTopicFragment.getActivity(), jid);
    }

    @Override
    public void onUserRemoved(String jid) {
        // 成员表已由网格同步到要建的群聊，建群时才提交
    }

    public static String decodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            // The catch handles IllegalArgumentException from malformed escapes such as "%zz"; the
            // input is then logged and returned unchanged. Decoding also turns + into a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.e("decodeUrl error: " + s, e);
            return s;
        }
    }

    public static String encodeUrl(String s) {
        if (s == null) {
            return null;
        }
        try {
            // URLEncoder produces form encoding, so a space becomes +; for example, "a b" gives
            // "a+b".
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
        // The extra capacity of 16 absorbs a few entity expansions before the builder has to grow.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Each character is handled once, so an existing entity such as &lt; becomes
                // &amp;lt; rather than staying as it is.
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
            // Character.isDigit also accepts Unicode digits from other scripts; signs and decimal
            // points fail, so "-1" and "1.5" return false.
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
            // NO_WRAP keeps the output on one line; for example, "hi" encodes to "aGk=".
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
            // Malformed input raises IllegalArgumentException and comes back unchanged; bytes that
            // are not valid UTF-8 still decode, with replacement characters.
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
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and is not turned further into "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** 要发出的文字：去掉首尾空白 */
    public static String beforeSend(String text) {
        // Only trims; null becomes an empty string, so callers can check the length directly.
        return text == null ? "" : text.trim();
    }

    /** 会话分类值（null 为不分类 0） */
    public static int getCatalog(Integer catalog) {
        // The default is applied first because auto-unboxing a null Integer would throw.
        return catalog == null ? Conversation.CATALOG_NONE : catalog;
    }

    /** 没起名的群聊以成员名字命名："张三、李四、王五"（最多三个名字，多的加"等"） */
    public static String getGroupchatName(List<String> jids) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (String jid : jids) {
            // The check runs before a fourth name is added. Five jids give three names followed by
            // 等, exactly three give no 等, and no separator comes before 等.
            if (n == 3) {
                sb.append("等");
                break;
            }
            if (n > 0) {
                sb.append("、");
            }
            sb.append(ChatNameUtils.userName(jid));
            n++;
        }
        return sb.toString();
    }

    /** text 中的 part（第一次出现处）标成 color */
    public static CharSequence highlight(String text, String part, int color) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // A null or empty part, or a part that is not found, leaves the text unstyled. For
        // example, text "abcabc" with part "bc" colors only characters 1 and 2.
        int i = text == null || part == null || part.length() == 0 ? -1 : text.indexOf(part);
        if (i >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** 同上，标成醒目的橙色 */
    public static CharSequence highlight(String text, String part) {
        return highlight(text, part, HIGHLIGHT_COLOR);
    }

    /**
     * The opaque ARGB orange used by the two-argument highlight.
     */
    static final int HIGHLIGHT_COLOR = 0xFFFF6600;

    public static boolean isURL(String s) {
        return UrlUtils.isURL(s);
    }

    /**
     * Matches http or https followed by any run of non-whitespace, so trailing punctuation is
     * included in the match.
     */
    private static final java.util.regex.Pattern URL_IN_TEXT = java.util.regex.Pattern.compile("https?://[^\\s]+");

    /** 文字里的第一个 http(s) 地址；没有时原样返回 */
    public static String tryParseURL(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher m = URL_IN_TEXT.matcher(text);
        // The match ends at the first whitespace; text without any http or https address comes
        // back whole.
        return m.find() ? m.group() : text;
    }

    /**
     * Anchored pattern: one or more Base64 alphabet characters followed by at most two = padding
     * signs.
     */
    private static final java.util.regex.Pattern BASE64 = java.util.regex.Pattern.compile("^[A-Za-z0-9+/]+={0,2}$");

    /** 是否像 Base64 串：只有 Base64 字符、长度是 4 的倍数 */
    public static boolean isBase64(String s) {
        // The length check works alongside the pattern: "abcd" passes, "abc" fails on length, and
        // "ab=c" fails the pattern.
        return s != null && s.length() > 0 && s.length() % 4 == 0 && BASE64.matcher(s).matches();
    }
}
