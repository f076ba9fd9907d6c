/*
 * Enlarges emoji from the panel's Normal and People sets to 1.3 times their size inside a
 * TextView. The set of emoji strings is built lazily once under the class lock and then shared by
 * every call.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Normal;
import com.rockerhieu.emojicon.emoji.People;

import java.util.HashSet;
import java.util.Set;

/**
 * 文字里表情面板的 emoji（Normal、People 两组）放大一些显示，同聊天里一样醒目。
 */
public class TextEmojiProcessor {

    private static final float EMOJI_SCALE = 1.3f;
    private static Set<String> emojis;

    private static synchronized Set<String> emojis() {
        if (emojis == null) {
            emojis = new HashSet<>();
            for (Emojicon e : Normal.DATA) {
                emojis.add(e.getEmoji());
            }
            for (Emojicon e : People.DATA) {
                emojis.add(e.getEmoji());
            }
        }
        return emojis;
    }

    public static void process(TextView view, Context context) {
        CharSequence text = view.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        boolean found = false;
        // Walks the text by code point so surrogate pairs are matched whole. Only
        // single-code-point entries of the set can ever match.
        for (int i = 0; i < text.length(); ) {
            int cp = Character.codePointAt(text, i);
            int end = i + Character.charCount(cp);
            if (emojis().contains(text.subSequence(i, end).toString())) {
                spannable.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            }
            i = end;
        }
        // The view's text is replaced only when at least one emoji matched.
        if (found) {
            view.setText(spannable);
        }
    }
}
