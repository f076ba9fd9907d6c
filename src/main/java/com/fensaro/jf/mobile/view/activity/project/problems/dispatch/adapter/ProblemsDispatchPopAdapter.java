/*
 * Shows a list of options, drawing selected entries with a visible icon and a bold main-color
 * title and the rest with a hidden icon and a normal black title. Data arrives through
 * setAdapterList, and a tap passes the whole list and the tapped position to
 * OnItemDispatchListener. The adapter itself changes no selection flag, so the listener's changes
 * appear only after the data is set again or the adapter is notified.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchPopBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ProblemsDispatchPopAdapter extends RecyclerView.Adapter<ProblemsDispatchPopAdapter.ProblemsDispatchPopViewHolder> {
    private Context mContext;
    private List<ProblemsDispatchPopBean> list; //声明一个list
    private OnItemDispatchListener onItemDispatchListener;
    public void setOnItemDispatchListener(OnItemDispatchListener onItemDispatchListener){
        this.onItemDispatchListener = onItemDispatchListener;
    }
    public ProblemsDispatchPopAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setAdapterList(List<ProblemsDispatchPopBean> list) {
        // A different incoming list empties the old one in place, while the same object passed
        // again is kept intact, so a caller can change its flags and set it again to redraw.
        if (this.list != null && this.list != list && this.list.size() > 0) {
            this.list.clear();
        }  //先把原先的数据清空
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ProblemsDispatchPopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProblemsDispatchPopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_problems_dispatch_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemsDispatchPopViewHolder holder, int position) {
        holder.itemProblemsDispatchTitleTv.setText(list.get(position).getTitleTv());
        // Both branches set color, icon visibility and typeface, so a recycled view never keeps
        // the previous item's selected look.
        if (list.get(position).isSelect()) {
            holder.itemProblemsDispatchIconImg.setVisibility(View.VISIBLE);
            holder.itemProblemsDispatchTitleTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.itemProblemsDispatchTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemProblemsDispatchTitleTv.setTextColor(mContext.getResources().getColor(R.color.black222));
            holder.itemProblemsDispatchIconImg.setVisibility(View.GONE);
            holder.itemProblemsDispatchTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap, as it is called without a null check;
                // position is the one captured at bind time.
                onItemDispatchListener.onItemClick(list, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // list starts null, so setAdapterList must run before the RecyclerView first asks for the
        // count.
        return list.size();
    }


    class ProblemsDispatchPopViewHolder extends RecyclerView.ViewHolder {
        TextView itemProblemsDispatchTitleTv;
        ImageView itemProblemsDispatchIconImg;

        public ProblemsDispatchPopViewHolder(@NonNull View itemView) {
            super(itemView);
            //将titletv和imgview和itemview进行绑定
            itemProblemsDispatchTitleTv = itemView.findViewById(R.id.item_problems_dispatch_title_tv);
            itemProblemsDispatchIconImg = itemView.findViewById(R.id.item_problems_dispatch_icon_img);
        }
    }


    public interface OnItemDispatchListener{
        void onItemClick(List<ProblemsDispatchPopBean>list,int position);
    }
}
