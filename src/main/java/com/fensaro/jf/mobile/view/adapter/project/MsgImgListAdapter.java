/*
 * Shows the image attachments of a problem's messages and opens a larger view on tap. The
 * constructor copies the items into the adapter's own list. Binding loads each item's file URL
 * through GlideUtils.loadRoundImage4 and sets a tap that starts ShowBigPicActivity with that URL.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.ShowBigPicActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy; with null or empty input it stays empty and the adapter shows no rows.
     */
    private List<ProblemListBean.ProblemList.ProblemMsgList.MsgFileList> mList = new ArrayList<>();
    private Context mContext;

    public MsgImgListAdapter(Context mContext, List<ProblemListBean.ProblemList.ProblemMsgList.MsgFileList> mList) {
        this.mList.clear();
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
        }
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        // Loads from the file URL rather than the file name into the row's image view.
        GlideUtils.loadRoundImage4(mContext, mList.get(position).getFileUrl(), viewHolder.item_img);
        viewHolder.item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is sent in a Bundle under "img" and the activity starts from mContext.
                // The index used is the one captured when the row was bound.
                Bundle bundle = new Bundle();
                bundle.putString("img", mList.get(position).getFileUrl());
                Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds only the image view, which is both what is shown and what is tapped.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {
        ImageView item_img;
        public TagViewHolder(View itemView) {
            super(itemView);
            item_img = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
