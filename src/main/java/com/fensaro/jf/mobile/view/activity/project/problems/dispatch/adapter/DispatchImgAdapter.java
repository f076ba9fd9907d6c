/*
 * Binds image URL strings to rows of rounded thumbnails loaded with GlideUtils.loadRoundImage4. A
 * tap on a thumbnail opens ShowBigPicActivity with the same URL under the "img" key that the
 * activity reads.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.view.activity.project.problems.ShowBigPicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DispatchImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the URLs; a null or empty input list leaves no rows.
     */
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public DispatchImgAdapter(Context mContext, List<String> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TagViewHolder tagViewHolder = (TagViewHolder) holder;
        // Rounding applies to the thumbnail only; the full-size screen receives the URL string as
        // given.
        GlideUtils.loadRoundImage4(mContext,mList.get(position),tagViewHolder.item_img);
        tagViewHolder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The key must stay "img", since ShowBigPicActivity reads exactly that extra.
                bundle.putString("img", mList.get(position));
                Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    class TagViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the one image view per row, looked up once when the holder is created.
         */
        ImageView item_img;


        public TagViewHolder(View itemView) {
            super(itemView);
            item_img = itemView.findViewById(R.id.item_img);
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the internal copy fixed at construction.
        return mList.size();
    }

}
