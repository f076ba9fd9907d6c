package com.rockerhieu.emojicon.emoji.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one emoji cell in the cell's tag.
 */
class EmojiAdapterViewHolder {
    TextView icon;
    ImageView ivDelete;
    final EmojiAdapter adapter;

    EmojiAdapterViewHolder(EmojiAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
