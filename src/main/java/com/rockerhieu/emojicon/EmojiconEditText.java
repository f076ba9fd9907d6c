package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情与 @ 提及的输入框（本项目表情库分支）。这里只有会话草稿用到的 @ 标记。
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 输入框中的一个 @ 提及：显示的文字（如 "@张三 "）。草稿以 JSON 保存，恢复时按显示文字放回原处。
     */
    public static class AtSpan {

        private String showText;

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }
    }
}
