/*
 * Lists service entries from one of two lists, chosen by the number passed to the constructor.
 * When it is 0, the list uses ServiceTabSelectBean entries, showing category names and reporting
 * category codes. Any other value uses DataTabSelectBean entries, showing service names and
 * reporting service ids as strings. updateList swaps in both lists, but the count and the binding
 * read only the list for the active mode.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务适配器
 */

public class HomeServiceTabAdapter extends RecyclerView.Adapter<HomeServiceTabAdapter.HomeServiceTabHolder> {
    //上下文
    private Context mContext;
    //数据
    private List<ServiceTabSelectBean> mList = new ArrayList<>();
    /**
     * This list is used only when number is not 0.
     */
    private List<DataTabSelectBean> beanList = new ArrayList<>();
    //自定义的点击事件的监听器
    private OnItemClickListener itemClickListener;
    /**
     * The mode is fixed for the adapter's lifetime, because no setter exists and both getItemCount
     * and onBindViewHolder branch on it.
     */
    private int number;

    public HomeServiceTabAdapter(Context context, int number) {
        this.mContext = context;
        this.number = number;
    }

    /**
     * Keeps the passed lists by reference instead of copying them. clear() first empties the lists
     * given in the previous call, unless the same list is passed again. The list used by the
     * current mode must not be null.
     */
    public void updateList(List<ServiceTabSelectBean> data, List<DataTabSelectBean> dataTabSelectBeans) {
        if (this.mList != null && this.mList != data) {
            this.mList.clear();
        }
        if (this.beanList != null && this.beanList != dataTabSelectBeans) {
            this.beanList.clear();
        }
        // Both fields are reassigned before notifying, so the rebind reads the new lists.
        this.mList = data;
        this.beanList = dataTabSelectBeans;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClickListener(String code, String name);
    }

    @NonNull
    @Override
    public HomeServiceTabAdapter.HomeServiceTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeServiceTabAdapter.HomeServiceTabHolder(LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeServiceTabAdapter.HomeServiceTabHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        // The indicator view is hidden on the first row and shown on every later row, and it is
        // set in both cases because holders are recycled.
        if (position == 0) {
            holder.popServiceSelectItemIndocTv.setVisibility(View.GONE);
        } else {
            holder.popServiceSelectItemIndocTv.setVisibility(View.VISIBLE);
        }
        // The branch chosen here must match getItemCount, so that position always indexes the same
        // list that set the count.
        if (number == 0) {
            //原来的服务
            holder.popServiceSelectItemTv.setText(mList.get(position).getCategoryName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category code is passed on unchanged together with its display name.
                    String code = mList.get(position).getCategoryCode();
                    itemClickListener.onItemClickListener(code, mList.get(position).getCategoryName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            //新的服务
            holder.popServiceSelectItemTv.setText(beanList.get(position).getServiceName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating with "" turns the id into a string, so an id of 42 is reported
                    // as "42".
                    String code = beanList.get(position).getServiceId() + "";
                    itemClickListener.onItemClickListener(code, beanList.get(position).getServiceName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Only the active list's size counts, so the other list may be empty without affecting the
        // row count.
        if (number == 0) {
            return mList.size();
        } else {
            return beanList.size();
        }
    }

    //服务标签的holder
    class HomeServiceTabHolder extends RecyclerView.ViewHolder {
        /**
         * The indicator view and the label view, looked up once per holder.
         */
        private TextView popServiceSelectItemIndocTv;
        private TextView popServiceSelectItemTv;

        public HomeServiceTabHolder(@NonNull View itemView) {
            super(itemView);
            popServiceSelectItemTv = itemView.findViewById(R.id.pop_service_select_item_tv);
            popServiceSelectItemIndocTv = itemView.findViewById(R.id.pop_service_select_item_indoc_tv);

        }
    }
}
