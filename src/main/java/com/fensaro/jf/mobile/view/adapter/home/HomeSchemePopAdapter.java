/*
 * Shows scheme labels as selectable chips, with at most one highlighted through each bean's
 * boolean flag. Tapping a chip clears every flag, sets the tapped one, and stores its name in
 * AllDataUtils, where HomeSchemeListAdapter reads it to tag detail URLs. The tap then reports the
 * label's code and position to the listener and redraws every chip so the colours follow the
 * flags.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.annotation.SuppressLint;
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案弹框标签的适配器
 */
public class HomeSchemePopAdapter extends RecyclerView.Adapter<HomeSchemePopAdapter.SchemeHolder> {
    //标签数据
    private List<HomeSchemeLabelBean> mList = new ArrayList<>();
    //上下文
    private Context mContext;
    //点击事件
    private OnItemClickListener itemClickListener;

    public HomeSchemePopAdapter(Context context) {
        this.mContext = context;
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemCode(String code, int postion);
    }

    //提供set方法
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //设置标签数据
    public void addSchemeLabelData(List<HomeSchemeLabelBean> data) {
        // A null or empty list is ignored, so the previous labels stay on screen instead of being
        // cleared.
        if (data != null && data.size() > 0) {
            this.mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SchemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SchemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_scheme_label_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SchemeHolder holder, @SuppressLint("RecyclerView") int position) {

        // Concatenating with "" turns a null name into the text "null" instead of failing.
        holder.itemHomeSchemeLabelTv.setText(""+mList.get(position).getName());
        //判断item的颜色
        if (mList.get(position).isaBoolean() == true){
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#E5F4EE"));
            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(true);
        } else {
            holder.itemHomeSchemeLabelTv.setTextColor(Color.parseColor("#666666"));
            holder.cardVv.setCardBackgroundColor(Color.parseColor("#F7F7F7"));
            holder.itemHomeSchemeLabelTv.getPaint().setFakeBoldText(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mList.get(position).getCode();
                //进行变色操作
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setaBoolean(false);
                }
                //选中当前项
                mList.get(position).setaBoolean(true);
                String name = mList.get(position).getName();
                // The name is stored before the listener runs, so anything the listener starts
                // already reads the new selection, including a "全部" label that
                // HomeSchemeListAdapter treats as untagged.
                AllDataUtils.getAllDataUtils().setSchemeName(name);
                // setItemClickListener must have been called before any chip is tapped.
                itemClickListener.onItemCode(code, position);
                // A full refresh is needed because both the previously selected chip and the new
                // one change colour.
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
        private TextView itemHomeSchemeLabelTv;

        public SchemeHolder(@NonNull View itemView) {
            super(itemView);
            cardVv = itemView.findViewById(R.id.card_vv);
            itemHomeSchemeLabelTv = itemView.findViewById(R.id.item_home_scheme_label_tv);
        }
    }

}
