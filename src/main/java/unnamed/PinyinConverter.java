/*
 * Turns Chinese text into toneless pinyin through one lazily created ICU transliterator.
 * getPingYin returns the full spelling with spaces removed, and converterToFirstSpell keeps the
 * first letter of each Han character while passing other characters through. Both reach the
 * transliterator only through the synchronized toLatin.
 */
package unnamed;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于联系人排序和搜索）：ICU 的 Han-Latin 转写，去掉声调。
 */
public class PinyinConverter {

    /**
     * Built on first use and then reused; it is touched only inside the synchronized toLatin.
     */
    private static Transliterator transliterator;

    private static synchronized String toLatin(String s) {
        if (transliterator == null) {
            // Han-Latin writes Chinese characters as pinyin with tone marks, and Latin-ASCII then
            // folds the marks into plain letters.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(s);
    }

    /** 全拼，音节相连（"张三" 得 "zhangsan"）；null 为空串 */
    public static String getPingYin(String s) {
        if (s == null) {
            return "";
        }
        // The transliterator separates syllables with spaces; removing them joins the syllables
        // into one word.
        return toLatin(s).replace(" ", "");
    }

    /** 每个字的首字母（"张三" 得 "zs"），非汉字原样保留；null 为空串 */
    public static String converterToFirstSpell(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only Han characters go through the transliterator, one at a time, so each
            // contributes the first letter of its own syllable. A character that transliterates to
            // nothing is dropped.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String latin = toLatin(String.valueOf(c)).trim();
                if (latin.length() > 0) {
                    sb.append(latin.charAt(0));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
