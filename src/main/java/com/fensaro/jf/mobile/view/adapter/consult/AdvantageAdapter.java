/*
 * Shows a RecyclerView list of advantage entries, each row an icon, a title and an introduction
 * text. updateList copies entries into the adapter's own list, which getItemCount and
 * onBindViewHolder then read by position, and rows are inflated with the context passed to the
 * constructor.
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
import com.fensaro.jf.mobile.model.consult.AdvantageBean;

import java.util.ArrayList;

public class AdvantageAdapter extends RecyclerView.Adapter<AdvantageAdapter.AdvantageViewHolder> {

    /**
     * The adapter's own copy of the entries: updateList copies into it, so later changes to the
     * caller's list do not show here.
     */
    private ArrayList<AdvantageBean> mList = new ArrayList<>();


    private Context mContext;

    public AdvantageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears the list and then copies the given one in without calling any notify method, so rows
     * already on screen change only once the RecyclerView is told. A null argument throws at
     * addAll.
     */
    public void updateList(ArrayList<AdvantageBean> list){
        mList.clear();
        mList.addAll(list);
    }

    @NonNull
    @Override
    public AdvantageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdvantageViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_rv_consult_advantage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdvantageViewHolder holder, int position) {
        AdvantageBean bean = mList.get(position);
        // The value of getImageUrl() is used as a drawable resource id, not loaded from the
        // network.
        holder.icon.setImageResource(bean.getImageUrl());
        holder.title.setText(bean.getTitle());
        holder.introduce.setText(bean.getIntroduce());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class AdvantageViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView introduce;

        public AdvantageViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_advantage);
            title  = itemView.findViewById(R.id.tv_title_advantage);
            introduce = itemView.findViewById(R.id.tv_introduce_advantage);
        }
    }
}
