/*
 * Helpers that turn parts of a TextView's text into clickable spans. They also enable
 * LinkMovementMethod so that taps reach those spans.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 让文字里的一段可点：TextView 当前文字中每处 part 挂上 span。
 */
public class TextClickHelper {

    public static void processClickable(TextView textView, String part, ClickableSpan span) {
        CharSequence text = textView.getText();
        SpannableString ss = new SpannableString(text);
        String s = text.toString();
        // Only the first occurrence of part gets the span. If part is absent, the view is left
        // untouched, movement method included.
        int from = s.indexOf(part);
        if (from < 0) {
            return;
        }
        // The spannable is built from the view's current text, so earlier spans carry over and
        // calls can be stacked.
        ss.setSpan(span, from, from + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 显示 html，其中的链接点了按地址打开（Navigator.go：网页或应用内地址） */
    public static void showLinks(TextView textView, String html) {
        SpannableString ss = new SpannableString(StringUtils.fromHtml(html));
        // Each HTML link span is swapped for a ClickableSpan over the same range. The new span
        // passes the link's URL to Navigator.go instead of using the default link handling.
        for (final URLSpan link : ss.getSpans(0, ss.length(), URLSpan.class)) {
            int from = ss.getSpanStart(link);
            int to = ss.getSpanEnd(link);
            ss.removeSpan(link);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Navigator.go(link.getURL());
                }
            }, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
