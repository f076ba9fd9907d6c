/*
 * Holds a large emoji cell's title TextView and cover ImageView, plus the adapter that created it,
 * kept together as the view's tag.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LargeEmojiconViewHolder {
    TextView tvName;
    ImageView ivCover;
    final LargeEmojiconAdapter adapter;


    LargeEmojiconViewHolder(LargeEmojiconAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
