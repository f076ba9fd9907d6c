/*
 * Supplies list or grid cells for an array of Emojicon, each shown as text. One extra delete cell
 * comes after the last emoji. Cells are inflated from emojicon_item and reused through a holder
 * stored in the view tag. When itemWidth is positive, each new cell is forced to a square of that
 * size.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    private Emojicon[] data;
    /**
     * Stays 0 when the two-argument constructor is used, which leaves the cell size to the
     * inflated layout.
     */
    private int itemWidth;

    public EmojiAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
        this.data = data;
    }

    public EmojiAdapter(Context context, Emojicon[] data, int itemWidth) {
        super(context, R.layout.emojicon_item, data);
        this.itemWidth = itemWidth;
        this.data = data;
    }

    // One extra cell at the end for the delete button
    @Override
    public int getCount() {
        return data.length + 1;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        EmojiAdapterViewHolder vh;
        // A new view is inflated with a null root, so no parent layout params are generated. The
        // explicit square params below replace them when a width is given.
        if (convertView == null) {
            vh = new EmojiAdapterViewHolder(this);
            convertView = View.inflate(getContext(), R.layout.emojicon_item, null);

            if (itemWidth > 0) {
                // Padding is one eighth of the width, using integer division. For example, a width
                // of 100 gives 12 px on every side.
                convertView.setPadding(itemWidth / 8, itemWidth / 8, itemWidth / 8, itemWidth / 8);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
                convertView.setLayoutParams(params);
            }
            vh.icon = (TextView) convertView.findViewById(R.id.emojicon_icon);
            vh.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(vh);
        } else {
            // Reuses the holder that was attached with setTag when this view was first inflated.
            vh = (EmojiAdapterViewHolder) convertView.getTag();
        }
        // For 80 emoji, positions 0 to 79 are emoji and position 80 is delete. getItem is never
        // called for the delete position, because it lies past the end of the array. Both branches
        // set both visibilities, because a recycled view may last have been the other kind of
        // cell.
        if (position == getCount() - 1) {
            vh.ivDelete.setVisibility(View.VISIBLE);
            vh.icon.setVisibility(View.GONE);
        } else {
            Emojicon emoji = getItem(position);
            vh.ivDelete.setVisibility(View.GONE);
            vh.icon.setVisibility(View.VISIBLE);
            vh.icon.setText(emoji.getEmoji());
        }
        return convertView;
    }

}
