/*
 * Shows supplier labels in a popup list where only one can be selected at a time. Selection is
 * stored as a flag on each HomeSupplierLabelBean, and onBindViewHolder draws selected labels green
 * and bold and the rest grey. A click clears every flag, sets the clicked one, reports the label
 * code and position to the listener, records the label name in the AllDataUtils singleton and
 * redraws all rows.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.AllDataUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierLabelBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSupplerPopAdapter extends RecyclerView.Adapter<HomeSupplerPopAdapter.SchemeHolder> {
    /**
     * Holds the caller's bean objects, so the selection flags set here are visible to anyone else
     * holding the same beans.
     */
    private List<HomeSupplierLabelBean> mList=new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public HomeSupplerPopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * A null or empty list is ignored and the previous labels stay on screen. Otherwise the labels
     * are replaced.
     */
    public void addSchemeLabelData(List<HomeSupplierLabelBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SchemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SchemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_scheme_label_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SchemeHolder holder, final int position) {
        holder.itemHomeSchemeLabelTv.setText("" + mList.get(position).getName());
        // Every style property is set in both branches because a recycled holder keeps whatever
        // the previous row left.
        if(mList.get(position).isBoolean()){
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#E5F4EE"));
            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(true);
        }
        else{
            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#666666"));
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Because notifyDataSetChanged rebinds
                // every row, each listener is refreshed after any change to the list.
                String code = mList.get(position).getCode();
                // Clearing all flags before setting the clicked one keeps exactly one label
                // selected.
                for(int i=0;i<mList.size();i++)
                {
                    mList.get(i).setBoolean(false);
                }
                mList.get(position).setBoolean(true);
                String supperName = mList.get(position).getName();
                // The listener is called directly, so setItemClickListener must be called before
                // any label can be clicked.
                itemClickListener.onItemCode(code,position);
                AllDataUtils.getAllDataUtils().setSupperName(supperName);
                // Redraws every row so the previously selected label loses its highlight.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener{
        void onItemCode(String code,int poisition);
    }

    class SchemeHolder extends RecyclerView.ViewHolder{
        private TextView itemHomeSchemeLabelTv;
        private CardView cardVv;

        public SchemeHolder(@NonNull View itemView) {
            super(itemView);
            cardVv=itemView.findViewById(R.id.card_vv);
            itemHomeSchemeLabelTv=itemView.findViewById(R.id.item_home_scheme_label_tv);
        }
    }
}
