/*
 * Shows the home news list as title and time rows read from the adapter's own list. Callers
 * replace the data with the first page and append each later page, and each call sends the
 * matching RecyclerView change notice.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯列表：标题与发布时间。第一页替换原有数据，之后的页接在后面。
 */
public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsHolder> {

    private final Context mContext;
    /**
     * addAll copies the elements in, so later changes to a caller's list don't reach the adapter.
     */
    private final List<SoftInformationBean.ListDTO> mList = new ArrayList<>();

    public HomeNewsAdapter(Context context) {
        mContext = context;
    }

    public void addFirstPageData(List<SoftInformationBean.ListDTO> list) {
        // The incoming list must not be null; an empty list clears the rows.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAfterFirstPageData(List<SoftInformationBean.ListDTO> list) {
        int start = mList.size();
        mList.addAll(list);
        // Example: with 10 rows shown and 10 more added, rows 10 to 19 are reported as inserted,
        // so only the new rows are bound.
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_activity_no_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
        SoftInformationBean.ListDTO bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getCreateTimeStr());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        NewsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_home_soft);
            time = itemView.findViewById(R.id.tv_time_home_soft);
        }
    }
}
