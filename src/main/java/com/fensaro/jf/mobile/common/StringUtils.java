/*
 * Static string and number helpers: a display length that counts each CJK character twice,
 * colouring of digits with spans, trimming of whole doubles, prefix stripping, splitting, and
 * BigDecimal rounding and division with HALF_UP.
 */
package com.fensaro.jf.mobile.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.fensaro.jf.mobile.MyApplication;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对字符串进行处理
 */
public class StringUtils {

    /**
     * 检查中文字符数量
     * @param sequence
     * @return
     */
    private static int getChineseCount(String sequence){
        int count = 0;
        String value = sequence.toString();
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(value);
        while (matcher.find()) {
            // The pattern has no capturing groups, so groupCount() is 0 and this loop adds exactly
            // one per matched CJK character.
            for (int j = 0; j <= matcher.groupCount(); j++) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取字符串的长度，如果有中文，则每个中文字符计为2位
     * @param sequence
     * @return
     */
    public static int getStrLength(CharSequence sequence) {
        if (TextUtils.isEmpty(sequence)) {
            return 0;
        }
        // Each CJK character is counted once by length() and once more here, so "ab中文" gives 4 + 2
        // = 6.
        int count = getChineseCount(sequence.toString());
        return sequence.toString().length() + count;
    }

    /**
     * 将String中的数字变成颜色
     */
    public static SpannableStringBuilder setNumColor(String str,int color){

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {

            char value = str.charAt(i);
            // Only ASCII digits get a span, one per character; color is a colour resource id,
            // resolved through the application context on each hit.
            if(value >= '0' && value <= '9'){
                spannableStringBuilder.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getContext().getColor(color)),
                        i,
                        i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * 将double类型数字去掉位数为0的数字
     *
     * @param num
     */
    public static String doubleTrans(double num) {
        //判断是否有小数位
        String result = num + "";
        // Whole numbers go through BigDecimal to drop the ".0" and avoid exponent form: 3.0
        // becomes "3" and 1e20 becomes "100000000000000000000", while 2.5 stays "2.5".
        if (num % 1 == 0) {
            result = new BigDecimal(num).toPlainString();
        }
        return result;
    }

    /**
     * 去掉字符串末尾的两位（如".0"）
     *
     * @param string
     * @return
     */
    private static String delete0WhenWith(String string) {
        // Throws StringIndexOutOfBoundsException when the string is shorter than two characters.
        return string.substring(0, string.length() - 2);

    }

    /**
     * 求绝对值
     *
     * @param value
     * @return
     */
    public static int mathToABS(int value) {
        return Math.abs(value);

    }

    /**
     * 求绝对值 double
     *
     * @param value
     * @return
     */
    public static double mathToABS(double value) {

        return Math.abs(value);

    }


    /**
     * 字符串取整, 去掉不需要的字符
     * @param string
     * @param key
     * @return
     */
    public static String splitStr(String string, String key) {
        String result = "";
        // Only one leading occurrence is removed: splitStr("$$5", "$") returns "$5"; a string
        // without the prefix comes back unchanged.
        if (string.startsWith(key)) {
            result = string.substring(key.length());
        } else {
            result = string;
        }

        return result;
    }

    /**
     * 设置精度
     */

    public static BigDecimal setCale(double num, int ccl) {
        // Scale的意义是保留小数点后几位，roundingMode 是舍入的模式
        BigDecimal b = BigDecimal.valueOf(num);
        // valueOf goes through Double.toString, so 2.675 is taken as exactly 2.675 and rounds to
        // 2.68 at scale 2.
        BigDecimal m = b.setScale(ccl, BigDecimal.ROUND_HALF_UP);
        return m;
    }

    /**
     * 字符串分割
     *
     * @return
     */
    public static String[] splitStr(String content) {

        // String.split drops trailing empty pieces, so "a-b--" yields ["a", "b"].
        String contents[] = content.split("-");
        return contents;
    }

    /**
     * 字符串分割
     *
     * @return str[begin:end]
     */
    public static String splitStr(String content, int begin, int end) {

        // Takes characters from begin inclusive to end exclusive; out-of-range indexes throw.
        String contents = content.substring(begin, end);
        return contents;
    }

    /**
     * 提供精确的除法运算，结果按小数位四舍五入处理。
     *
     * @param v     被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的商
     */
    public static double round(double v, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Converting through Double.toString keeps each double's decimal form, so round(10, 3, 2)
        // gives 3.33; a zero divisor makes divide throw ArithmeticException.
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b.divide(b2, scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
