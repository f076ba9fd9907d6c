/*
 * Binds a horizontal row of EmojTab buttons. Each button is one eighth of the screen width. A tab
 * whose url ends with TAG_TAB_ICON loads its icon from an image file under fileDir; any other url
 * is parsed as a drawable resource id. The selected flag picks the background colour. Clicks go to
 * the registered listener together with the whole tab list. The listener must be set before items
 * are bound, since binding attaches a click handler only when one exists.
 */
package com.rockerhieu.emojicon.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.EmojTab;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.utils.Utils;

import java.util.List;

public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewViewHolder> {

    private Context context;
    List<EmojTab> datas;
    private String fileDir;
    /**
     * Read at bind time. Views bound while this is null get no click handler until they are bound
     * again.
     */
    OnClickItemListener onClickItemListener;

    public HorizontalRecyclerviewAdapter(Context context, List<EmojTab> emojiconsDatas, String fileDir) {
        this.datas = emojiconsDatas;
        this.context = context;
        this.fileDir = fileDir;
    }

    @Override
    public HorizontalRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_emoj_tab, parent, false);
        HorizontalRecyclerviewViewHolder holder = new HorizontalRecyclerviewViewHolder(this, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HorizontalRecyclerviewViewHolder holder, int position) {
        final EmojTab data = datas.get(position);
        if (onClickItemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so a
                    // holder that was moved or rebound still reports where it currently sits.
                    int pos = holder.getLayoutPosition();
                    onClickItemListener.onItemClick(holder.itemView, pos, datas);
                }
            });
        }
        // For example, a 1080 px screen gives 135.0, which is cast to 135 px, so eight tabs span
        // the screen.
        float width = (float) Utils.getScreenWidth(context) / (float) 8;
        holder.imageBtn.getLayoutParams().width = (int) width;
        // Tab icons are either image files in fileDir or resource ids
        if (data.getUrl().endsWith(EmojiconsFragment.TAG_TAB_ICON)) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and the image
            // is then cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(fileDir + "/" + data.getUrl());
            holder.imageBtn.setImageBitmap(bitmap);
        } else {
            // Here the url must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException.
            holder.imageBtn.setImageResource(Integer.parseInt((data.getUrl())));
        }
        // Both branches set a colour, because recycled holders keep the previous tab's background.
        if (data.isSelected()) {
            holder.imageBtn.setBackgroundColor(context.getResources().getColor(R.color.bg_horizontal_btn_selected));
        } else {
            holder.imageBtn.setBackgroundColor(context.getResources().getColor(R.color.bg_horizontal_btn_normal));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {

        /**
         * The full list is passed, not just one item, so the listener can change selected flags
         * across all tabs.
         */
        public void onItemClick(View view, int position, List<EmojTab> datas);
    }
}
