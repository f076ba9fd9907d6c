/*
 * Renders problem tags as styled chips in a RecyclerView. The constructor copies the given tags
 * into the adapter's own list. onBindViewHolder picks a chip style from tagType: "source" gets the
 * blue style, "link" can add a second name beside a corner label, and any other type gets the grey
 * style with neither.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemTagBean;

import java.util.ArrayList;
import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list, filled once in the constructor. No other method changes it.
     */
    private List<ProblemTagBean> mList = new ArrayList<>();
    private Context mContext = null;

    /**
     * Copies the tags, so later changes to the caller's list do not appear here. A null list makes
     * ArrayList.addAll throw a NullPointerException.
     */
    public TagListAdapter(Context mContext, List<ProblemTagBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_list, parent, false);

        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder myViewHolder = (TagViewHolder) holder;

        // The name is set for every row; the styling below depends on tagType.
        myViewHolder.tag_name.setText(mList.get(position).getTagName());
        // When tagType is null, only the name is set, and the background, colors and visibilities
        // stay as the recycled view last had them.
        if (mList.get(position).getTagType() != null) {
            // "source" tags use the blue background and text, and never show the corner label or
            // the second name.
            if (mList.get(position).getTagType().equals("source")) {
                myViewHolder.tag_layout.setBackground(mContext.getDrawable(R.drawable.shape_corner_e5f3ff_2dp));
                myViewHolder.tag_name.setTextColor(mContext.getColor(R.color.blue_0085E5));
                myViewHolder.tag_corner.setVisibility(View.GONE);
                myViewHolder.tag_name2.setVisibility(View.GONE);
            } else {
                myViewHolder.tag_layout.setBackground(mContext.getDrawable(R.drawable.shape_corner_f7f7f7_2dp));
                myViewHolder.tag_name.setTextColor(mContext.getColor(R.color.color_text_666666));
                myViewHolder.tag_name2.setTextColor(mContext.getColor(R.color.color_text_666666));
                if (mList.get(position).getTagType().equals("link")) {
                    // TextUtils.isEmpty treats both null and "" as empty. A link without a second
                    // name looks like a plain grey tag.
                    if (TextUtils.isEmpty(mList.get(position).getTagName2())) {
                        myViewHolder.tag_corner.setVisibility(View.GONE);
                        myViewHolder.tag_name2.setVisibility(View.GONE);
                    } else {
                        myViewHolder.tag_corner.setVisibility(View.VISIBLE);
                        myViewHolder.tag_name2.setVisibility(View.VISIBLE);
                        myViewHolder.tag_name2.setText(mList.get(position).getTagName2());
                    }
                } else {
                    // Any type other than "source" or "link" gets the grey style with the corner
                    // label and the second name hidden.
                    myViewHolder.tag_corner.setVisibility(View.GONE);
                    myViewHolder.tag_name2.setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the chip container and its three text views for each inflated item.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tag_layout;
        TextView tag_name;
        TextView tag_name2;
        TextView tag_corner;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tag_layout = itemView.findViewById(R.id.tag_layout);
            tag_name = itemView.findViewById(R.id.tag_name);
            tag_name2 = itemView.findViewById(R.id.tag_name2);
            tag_corner = itemView.findViewById(R.id.tag_corner);
        }
    }
}
