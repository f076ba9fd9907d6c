/*
 * Shows supplier labels as single-select cards whose unselected background color the caller can
 * change. Selection is a flag on each HomeSupplierLabelBean: selected labels are drawn green and
 * bold, and the others use the color from setBackColor or white, with grey text. A click clears
 * all flags, sets the clicked one, reports the code and position to the listener, stores the label
 * name in the AllDataUtils singleton and redraws every row.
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

public class HomeSupplierLabelAdapter extends RecyclerView.Adapter<HomeSupplierLabelAdapter.SupplierHolder> {
    private List<HomeSupplierLabelBean> mList=new ArrayList<>();
    private Context mContext;
    /**
     * Background for unselected cards, as a string for Color.parseColor. Null or empty means
     * white.
     */
    private String colors;
    private OnItemClickListener itemClickListener;

    public HomeSupplierLabelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws all rows so visible unselected cards pick up the new color. The string must be in a
     * form Color.parseColor accepts, such as "#RRGGBB", or binding throws.
     */
    public void setBackColor(String color){
        this.colors=color;
        notifyDataSetChanged();
    }
    /**
     * Null or empty input is ignored and the current labels remain.
     */
    public void addSupplierLabelData(List<HomeSupplierLabelBean> list) {
        if (list != null&&list.size()>0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SupplierHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_scheme_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SupplierHolder holder, final int position) {
        // Every style is set in both branches because a recycled holder keeps the look of the row
        // it showed before.
        if(mList.get(position).isBoolean()){
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#E5F4EE"));
            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(true);
        }
        else{
            if(colors==null || colors.equals("")){
                holder.cardVv.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.cardVv.setCardBackgroundColor(Color.parseColor(colors));
            }

            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#666666"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(false);
        }
        holder.itemHomeSchemeLabelTv.setText("" + mList.get(position).getName());

        //选中点击的标签并通知监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mList.get(position).getCode();
                String supperName = mList.get(position).getName();
                // Clearing every flag first keeps only the clicked label selected.
                for(int i=0;i<mList.size();i++)
                {
                    mList.get(i).setBoolean(false);
                }
                mList.get(position).setBoolean(true);
                // Called without a null check, so the listener must be set before the first click.
                itemClickListener.onItemCode(code,position);
                AllDataUtils.getAllDataUtils().setSupperName(supperName);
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
        void onItemCode(String code,int position);
    }
    class SupplierHolder extends RecyclerView.ViewHolder{
        private TextView itemHomeSchemeLabelTv;
        private CardView cardVv;

        public SupplierHolder(@NonNull View itemView) {
            super(itemView);
            cardVv=itemView.findViewById(R.id.card_vv);
            itemHomeSchemeLabelTv=itemView.findViewById(R.id.item_home_scheme_label_tv);
        }
    }
}
