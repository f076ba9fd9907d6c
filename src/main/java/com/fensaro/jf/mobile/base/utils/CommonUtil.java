package com.fensaro.jf.mobile.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：状态栏颜色、验证码倒计时、字体、手机号/邮箱校验、防连点、搜索关键字高亮、千分位
 */
public class CommonUtil {

    /** 两次有效点击的最小间隔 */
    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /** 验证码按钮倒计时：期间不可点，显示剩余秒数，结束后恢复可点并显示“重新获取” */
    public static void CountTime(Context context, long millis, TextView textView) {
        CountTimeHasLine(context, millis, textView, null);
    }

    /** 同 CountTime，line（按钮旁的分隔线）随按钮一起变为不可用/可用 */
    public static void CountTimeHasLine(Context context, long millis, final TextView textView, final View line) {
        textView.setEnabled(false);
        if (line != null) {
            line.setEnabled(false);
        }
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText("重新获取");
                if (line != null) {
                    line.setEnabled(true);
                }
            }
        }.start();
    }

    /** 数字的默认字体 */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /** 数字的中粗字体（DIN Medium 的位置，用系统 medium 字重） */
    public static Typeface getTypefaceDINMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /** 邮箱格式 */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /** 大陆手机号：1 开头的 11 位数字，第二位 3-9 */
    public static boolean isTelPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /** 距上一次有效点击超过 1 秒时返回 true（本次记为有效点击），否则 false（连点） */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /** text 中所有 keyword（按字面）着 color 色 */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        Matcher m = Pattern.compile(Pattern.quote(keyword)).matcher(s);
        while (m.find()) {
            s.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /** 状态栏颜色：colorId 为颜色资源；darkText 为 true 时状态栏文字、图标用深色（浅色背景时） */
    public static void setStatusBarColor(Activity activity, int colorId, boolean darkText) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** 整数加千分位逗号（3983240 → "3,983,240"） */
    public static String formatNumberWithMarkSplit(int number) {
        return String.format(Locale.US, "%,d", number);
    }
}
