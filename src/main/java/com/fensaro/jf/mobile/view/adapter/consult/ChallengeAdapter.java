/*
 * Shows a RecyclerView list of challenge entries, each row an icon and an introduction text.
 * updateList fills the adapter's own list, and getItemCount and onBindViewHolder read that list by
 * position.
 */
package com.fensaro.jf.mobile.view.adapter.consult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.consult.ChallengeBean;

import java.util.ArrayList;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {

    /**
     * Private copy of the entries, filled only by updateList, so the caller's list can change
     * without affecting the rows.
     */
    private ArrayList<ChallengeBean> mList = new ArrayList<>();


    private Context mContext;

    public ChallengeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the contents with no notify call, so bound rows stay as they are until the
     * RecyclerView is told of the change. A null list throws.
     */
    public void updateList(ArrayList<ChallengeBean> list){
        mList.clear();
        mList.addAll(list);
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChallengeViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_rv_consult_challenge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        ChallengeBean bean = mList.get(position);
        // getImageUrl() returns a drawable resource id here, which setImageResource takes
        // directly.
        holder.icon.setImageResource(bean.getImageUrl());
        holder.introduce.setText(bean.getIntroduce());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ChallengeViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView introduce;

        public ChallengeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_challenge);
            introduce = itemView.findViewById(R.id.tv_introduce_challenge);
        }
    }
}
