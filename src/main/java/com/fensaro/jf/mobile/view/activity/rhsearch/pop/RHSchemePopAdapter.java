/*
 * A RecyclerView adapter shows RHDimSizeBean titles as cards that toggle on or off independently.
 * Each bean's flag picks the highlight or plain colours. A tap flips that bean's flag and rebinds
 * every row. The adapter holds its own list of the caller's bean references, so flips are visible
 * to whoever owns those beans.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHDimSizeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHSchemePopAdapter extends RecyclerView.Adapter<RHSchemePopAdapter.SchemeHolder> {
    private Context mContext;
    private List<RHDimSizeBean> mList = new ArrayList<>();

    public RHSchemePopAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Replaces the items only for a non-empty list. Null or empty input leaves the old items in
     * place, so this cannot clear the grid.
     */
    public void addSchemeLabelData(List<RHDimSizeBean> list)
    {
        if (list != null && list.size() > 0)
        {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rh_main_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(SchemeHolder holder, int position) {
        // Both branches set both colours because a recycled holder would otherwise keep the look
        // of the row it showed before.
        holder.itemRhPopTv.setText(mList.get(position).getTitle());
        if(mList.get(position).isaBoolean()){
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#24C2A4"));
            holder.itemRhPopTv.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.itemRhPopTv.setTextColor(Color.parseColor("#7E8F8B"));
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#F1F3F2"));
        }
        // The listener captures the position at bind time. The full rebind after each tap attaches
        // fresh listeners, so the captured position stays matched to the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if(!mList.get(position).isaBoolean()){
                    mList.get(position).setaBoolean(true);
                }else{
                    mList.get(position).setaBoolean(false);
                }
                // Rebinds all rows, not just the tapped one, which also refreshes every captured
                // position.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SchemeHolder extends RecyclerView.ViewHolder {
        private CardView cardVv;
        private TextView itemRhPopTv;

        public SchemeHolder(View itemView){
            super(itemView);
            cardVv = itemView.findViewById(R.id.card_vv);
            itemRhPopTv = itemView.findViewById(R.id.item_rh_pop_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemCode();
    }
}
