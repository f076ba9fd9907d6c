/*
 * A RecyclerView adapter lets each RHDimSizeBean title be toggled on or off independently, with
 * the bean's flag driving the card colours. It uses its own item layout and view ids. In
 * RHPopupWindow1 it fills the size grid, and its flag flips land on the popup's shared beans,
 * where the confirm button reads them and the reset button clears them.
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

public class RHSchemePopAdapter1 extends RecyclerView.Adapter<RHSchemePopAdapter1.SchemeHolder1> {
    private Context mContext;
    private List<RHDimSizeBean> mList = new ArrayList<>();

    public RHSchemePopAdapter1(Context context)
    {
        mContext = context;
    }

    /**
     * Copies references only when the list is non-empty, so passing the same list again after
     * changing its flags just forces a redraw.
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
    public SchemeHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchemeHolder1(LayoutInflater.from(mContext).inflate(R.layout.item_rh_main_pop1, parent, false));
    }

    @Override
    public void onBindViewHolder(SchemeHolder1 holder, int position) {
        holder.itemRhPopTvs.setText(mList.get(position).getTitle());
        holder.itemRhPopTvs.setText(mList.get(position).getTitle());
        // The flag alone chooses the colours, and both colours are set in each branch so a
        // recycled holder shows the right state.
        if(mList.get(position).isaBoolean()){
            holder.cardVvs.setCardBackgroundColor(Color.parseColor("#24C2A4"));
            holder.itemRhPopTvs.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.itemRhPopTvs.setTextColor(Color.parseColor("#7E8F8B"));
            holder.cardVvs.setCardBackgroundColor(Color.parseColor("#F1F3F2"));
        }
        // A tap inverts the flag of the bean bound at this position, and then every row rebinds so
        // each listener captures its current position again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if(!mList.get(position).isaBoolean()){
                    mList.get(position).setaBoolean(true);
                }else{
                    mList.get(position).setaBoolean(false);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SchemeHolder1 extends RecyclerView.ViewHolder {
        private CardView cardVvs;
        private TextView itemRhPopTvs;

        public SchemeHolder1(View itemView){
            super(itemView);
            cardVvs = itemView.findViewById(R.id.card_vvs);
            itemRhPopTvs = itemView.findViewById(R.id.item_rh_pop_tvs);
        }
    }
}
