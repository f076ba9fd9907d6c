/*
 * Shows LargeEmojicon items as square cells, each with a cover image decoded from a file under
 * fileDir and a title. Cell size comes from the constructor, and the image is made smaller by a
 * fixed margin. Views are reused through a holder stored in the view tag, and sizes are set only
 * when a view is first inflated.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.LargeEmojicon;
import com.rockerhieu.emojicon.emoji.utils.Utils;

public class LargeEmojiconAdapter extends ArrayAdapter<LargeEmojicon> {
    private int itemWidth;
    private int imageWidth;
    private String fileDir;

    public LargeEmojiconAdapter(Context context, LargeEmojicon[] objects, int width, String fileDir) {
        super(context, R.layout.large_emojicon_item, objects);
        this.itemWidth = width;
        // The image side is the cell width minus Utils.dp2px for 20. If dp2px returns 40, a 200 px
        // cell gets a 160 px image.
        imageWidth = itemWidth - Utils.dp2px(getContext(), 20);
        this.fileDir = fileDir;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LargeEmojiconViewHolder vh;
        // Sizes are applied only at inflation. Recycled views keep them, since every cell of one
        // adapter shares the same width.
        if (convertView == null) {
            vh = new LargeEmojiconViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.large_emojicon_item, parent, false);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            convertView.setLayoutParams(params);
            LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            vh.ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.ivCover.setLayoutParams(ivparams);

            convertView.setTag(vh);
        } else {
            vh = (LargeEmojiconViewHolder) convertView.getTag();
        }
        LargeEmojicon largeEmojicon = getItem(position);
        // The file is decoded again on every bind, with no caching. A file that cannot be decoded
        // yields null and leaves the cover empty.
        Bitmap bitmap = BitmapFactory.decodeFile(fileDir + "/" + largeEmojicon.getImage());
        vh.ivCover.setImageBitmap(bitmap);
        vh.tvName.setText(largeEmojicon.getTitle());
        return convertView;
    }


}
