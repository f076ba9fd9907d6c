package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * 让文字里的一段可点：TextView 当前文字中每处 part 挂上 span。
 */
public class TextClickHelper {

    public static void processClickable(TextView textView, String part, ClickableSpan span) {
        CharSequence text = textView.getText();
        SpannableString ss = new SpannableString(text);
        String s = text.toString();
        int from = s.indexOf(part);
        if (from < 0) {
            return;
        }
        ss.setSpan(span, from, from + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
