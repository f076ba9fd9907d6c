/*
 * Caches the tab's ImageView, found once by id, so each bind avoids a lookup. It also keeps a
 * reference to the adapter that created it.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rockerhieu.emojicon.R;

class HorizontalRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageBtn;
    final HorizontalRecyclerviewAdapter adapter;

    public HorizontalRecyclerviewViewHolder(HorizontalRecyclerviewAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        imageBtn = (ImageView) v.findViewById(R.id.image_btn);
    }
}
