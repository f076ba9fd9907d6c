/*
 * Popup that shows a large emoji's image with its title underneath. The layout is built once in
 * the constructor, and build() only swaps the bitmap and the text, so one instance can be reused
 * for each long press.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.LargeEmojicon;

/**
 * 长按大表情时浮在它上方的放大预览：表情图和标题。
 */
public class EmojiconPopupWindow extends PopupWindow {

    private final ImageView imageView;
    private final TextView titleView;

    public EmojiconPopupWindow(Context context, int width, int height) {
        super(width, height);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With height 0 and weight 1, the image takes whatever height the single-line title
        // leaves.
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(context.getResources().getColor(R.color.emojicon_popup_text));
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    /** 显示 emojicon 的图（fileDir 下的文件；没有时为空）和标题 */
    public void build(LargeEmojicon emojicon, String fileDir) {
        // The image path is relative to fileDir. decodeFile returns null for a missing or
        // unreadable file, which clears the image instead of throwing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(fileDir + "/" + emojicon.getImage()));
        titleView.setText(emojicon.getTitle());
    }
}
