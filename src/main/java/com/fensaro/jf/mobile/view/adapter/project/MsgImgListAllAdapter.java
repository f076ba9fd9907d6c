/*
 * Shows the image files of one message as thumbnails and opens a full-size view when one is
 * tapped. The constructor copies the given file entries into the adapter's own list.
 * onCreateViewHolder inflates an item layout that holds one image view. onBindViewHolder loads
 * each entry's file URL into that view through GlideUtils and sets a click listener that starts
 * ShowBigPicActivity with the same URL.
 */
package com.fensaro.jf.mobile.view.adapter.project;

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
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.view.activity.project.problems.ShowBigPicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言查看详情图列表适配器
 * */

public class MsgImgListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Filled once by the constructor and not changed afterwards; a null or empty argument leaves
     * it empty, so getItemCount returns 0.
     */
    private List<ProblemsAllMsgBean.ListBean.MsgFileList> mList = new ArrayList<>();

    public MsgImgListAllAdapter(Context context, List<ProblemsAllMsgBean.ListBean.MsgFileList> mlist) {
        mList.clear();
        if (mlist != null && mlist.size() > 0) {
            mList.addAll(mlist);
        }
        mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder.
        final TagViewHolder viewHolder = (TagViewHolder) holder;
        GlideUtils.loadRoundImage4(mContext, mList.get(position).getFileUrl(), viewHolder.item_img);

        viewHolder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The URL travels to the next screen under the key "img" in the extras bundle.
                bundle.putString("img", mList.get(position).getFileUrl());
                Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // Reports the tapped view to the Sensors Data tracking helper after the screen has
                // been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img;

        public TagViewHolder(View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

}
