/*
 * A single-choice adapter for string labels highlights the card at the stored index. A tap stores
 * its index, reports it through the listener, and redraws every row so only one card stays
 * highlighted. setWorkSur moves the selection back to the first label. In RHPopupWindow1 it drives
 * the work-type row.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class RHSchemeWokrPopAdapter extends RecyclerView.Adapter<RHSchemeWokrPopAdapter.SchemeHolder> {
    private Context mContext;
    private List<String> mList = new ArrayList<>();
    /**
     * Selected index, starting at 0 so the first label is highlighted before any tap.
     */
    private int positions;
    private RHSchemeWokrPopAdapter.OnItemClickListener itemClickListener;//成员变量

    public RHSchemeWokrPopAdapter(Context context)
    {
        mContext = context;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    public void setItemClickListener(RHSchemeWokrPopAdapter.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null or empty input is ignored and keeps the previous labels.
     */
    public void addSchemeLabelData(List<String> list)
    {
        if (list != null && list.size() > 0)
        {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the highlight back to index 0 without calling the listener. Callers must reset their
     * own copy, as RHPopupWindow1 does by setting codes to 0.
     */
    public void setWorkSur(){
        positions = 0;
        notifyDataSetChanged();
    }

    @Override
    public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rh_main_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(SchemeHolder holder, int position) {
        holder.itemRhPopTv.setText(mList.get(position));
        // Exactly one row matches positions, so one card gets the highlight colours and all others
        // get the plain ones.
        if(positions == position){
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#24C2A4"));
            holder.itemRhPopTv.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            holder.itemRhPopTv.setTextColor(Color.parseColor("#7E8F8B"));
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#F1F3F2"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Stores the index before reporting it, then rebinds all rows so the old highlight
                // is cleared and the new one is drawn.
                positions = position;
                itemClickListener.onItemCode(positions);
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
        void onItemCode(int position);
    }
}
