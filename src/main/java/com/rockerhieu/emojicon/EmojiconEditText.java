/*
 * Chat input that keeps @mentions as AtSpan objects over the mention text. addAtSpan inserts the
 * text plus a trailing space, attaches the span and moves the cursor past it. getUserIdString
 * later walks the spans in text order and keeps only those whose covered text still equals the
 * text saved in the span.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天输入框：可插入 emoji（文字形式）和 @提到。每个 @提到 是文字“@名字”上挂的一个 AtSpan，
 * 记着被提到的人的 jid；发送时 getUserIdString 给出仍完整留在文字里的那些 jid。
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在光标处插入“prefix + name”并挂上 AtSpan，后面跟一个空格。prefix 为 null 时“@”是用户刚打的，
     * 光标前的那个“@”算进提到里。
     */
    public void addAtSpan(String prefix, String name, String jid) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // With no selection, a negative index, the mention goes at the end of the text.
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        // A selection can be anchored backwards, so start and end are swapped before replace.
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        String insert = (prefix == null ? "" : prefix) + (name == null ? "" : name);
        text.replace(start, end, insert + " ");
        int spanStart = start;
        // Example: the text is "hi @" with the cursor at 4, prefix is null and name is "Tom". The
        // text becomes "hi @Tom ", spanStart is 3 and spanEnd is 7, so showText is "@Tom".
        if (prefix == null && start > 0 && text.charAt(start - 1) == '@') {
            spanStart = start - 1;
        }
        int spanEnd = start + insert.length();
        AtSpan span = new AtSpan(text.subSequence(spanStart, spanEnd).toString(), jid);
        // EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after the mention out of the
        // span, so they don't change its text.
        text.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Puts the cursor after the trailing space, which is the character at spanEnd.
        setSelection(spanEnd + 1);
    }

    /**
     * 文字里完整留着的 @提到 的 jid，按出现先后、不重复，用逗号隔开；没有时为 ""。
     * 被改动过（文字不再是插入时的样子）的提到不算。
     */
    public String getUserIdString() {
        final Editable text = getText();
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        // getSpans does not promise text order, so the spans are sorted by start offset to give
        // ids in order of appearance.
        Arrays.sort(spans, new Comparator<AtSpan>() {
            @Override
            public int compare(AtSpan a, AtSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        List<String> jids = new ArrayList<>();
        for (AtSpan span : spans) {
            String shown = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // If the user edited inside a mention, its covered text no longer equals showText, and
            // the mention is dropped. Empty jids are skipped, and a jid that appears twice is kept
            // once.
            if (shown.equals(span.getShowText()) && !TextUtils.isEmpty(span.getUserJid()) && !jids.contains(span.getUserJid())) {
                jids.add(span.getUserJid());
            }
        }
        return TextUtils.join(",", jids);
    }

    /**
     * 一个 @提到：显示的文字和被提到的人的 jid。草稿里以 JSON 保存（Conversation.getEditableDraft 读回），
     * 所以有无参构造和 setter。
     */
    public static class AtSpan {
        /**
         * Saved as-is so that a mention can be compared against its span text later.
         */
        private String showText;
        private String userJid;

        public AtSpan() {
        }

        public AtSpan(String showText, String userJid) {
            this.showText = showText;
            this.userJid = userJid;
        }

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getUserJid() {
            return userJid;
        }

        public void setUserJid(String userJid) {
            this.userJid = userJid;
        }
    }
}
