/*
 * Lists search result entries by name and colors each name using the current search keyword.
 * updateList stores the keyword together with the new items. Each later onBindViewHolder passes
 * the item's name and that keyword to CommonUtil.matcherSearchTitle. Taps on a row go to the
 * OnItemClickListener with that row's item.
 */
package com.fensaro.jf.mobile.view.adapter.information;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseListAdapter.EnterpriseViewHolder> {
    private OnItemClickListener itemClickListener;
    private ArrayList<SearchItemBean.ItemsDTO> mList = new ArrayList<>();
    private String keyWord;
    private Context mContext;
    //构造方法
    public EnterpriseListAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<SearchItemBean.ItemsDTO> list,String keyWord) {
        // Only stores the keyword and the items; the rows show them when they are next bound.
        this.keyWord = keyWord;
        mList.clear();
        mList.addAll(list);
    }

    //点击事件回调
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnterpriseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_enterprise_name, parent, false));
    }

    @Override
    public void onBindViewHolder(EnterpriseViewHolder holder, int position) {
        final SearchItemBean.ItemsDTO itemsDTO = mList.get(position);
        String name = itemsDTO.getName();
        // The color is parsed from the hex string #19BC9C, and the span returned by CommonUtil
        // becomes the row text as it is.
        SpannableString matchSpan = CommonUtil.matcherSearchTitle(Color.parseColor("#19BC9C"), name, keyWord);
        holder.name.setText(matchSpan);

        // Set on each bind so the tap reports this row's item, not one that a recycled holder
        // showed before.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener !=null){
                itemClickListener.onItemClickListener(itemsDTO);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //数据数量
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_enterprise_name);
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped search result item.
         */
        void onItemClickListener(SearchItemBean.ItemsDTO itemsDTO);
    }

}
