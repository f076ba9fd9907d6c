/*
 * Lists area entries as "name code" rows and shows a check icon only on entries whose select flag
 * is set. Taps are reported by adapter position to the listener given at construction. refresh
 * copies entries into the adapter's own list and rebinds every row, while the selection state
 * stays in the beans and is not changed here.
 */
package com.fensaro.jf.mobile.view.adapter.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.consult.AreaBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.Holder> {

    private List<AreaBean> mList;
    private Context context;
    private OnAreaItemClickListener listener;
    public AreaAdapter(Context context, OnAreaItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The adapter owns this list, and refresh copies into it, so later changes to the caller's
        // list do not show.
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Because the view is inflated without a parent, the root layout parameters of the item
        // layout are not applied from the XML.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_area, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (mList != null) {
            AreaBean bean = mList.get(position);
            // The row text is the name, a space, then the code, so name "A" with code "1" shows "A
            // 1".
            holder.tvArea.setText(bean.getName() + " " + bean.getCode());
            // Both branches set visibility, so a recycled holder never keeps a check from its
            // previous row.
            if (bean.isSelect()) {
                holder.imgChoose.setVisibility(View.VISIBLE);
            } else {
                holder.imgChoose.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the position captured at bind time, which is the index into mList
                        // as of the last bind.
                        listener.onItemClickListener(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 刷新列表
     */
    public void refresh(List<AreaBean> list){
        // Clearing first makes this a replace rather than an append, so refreshing with three
        // items leaves exactly three rows whatever was held before.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvArea;
        private ImageView imgChoose;
        public Holder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tv_area);
            imgChoose = itemView.findViewById(R.id.iv_choose);
        }
    }

    public interface OnAreaItemClickListener{
        void onItemClickListener(int position);
    }


}
