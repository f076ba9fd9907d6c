/*
 * Shows a feed of dynamic entries, each with an avatar, author name, display time, description, an
 * optional date range, an optional service name and an optional nested list of images. setData
 * swaps in a new list, and addData appends more entries to that list; both refresh the whole feed.
 * Each bind reads the entry at its position and builds a new ImageAdapter for that entry's images.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;

import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts null and is set only by setData; the adapter keeps the caller's list, not a copy.
     */
    private List<ProjectDynamicBean.DynamicDataBean> list;

    public DynamicListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends into the list last given to setData, so setData must have run first. Null or empty
     * input changes nothing and skips the refresh.
     */
    public void addData(List<ProjectDynamicBean.DynamicDataBean> data) {
        if (data != null && data.size() > 0) {
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setData(List<ProjectDynamicBean.DynamicDataBean> data) {
        // The old list is cleared only when it is a different, non-empty object, which empties the
        // list the caller passed earlier. Passing the same list again leaves it intact.
        if (list != null && list != data && list.size() > 0) {
            list.clear();
        }
        this.list = data;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DyViewHolderView dyViewHolderView = new DyViewHolderView(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_layout, parent, false));
        return dyViewHolderView;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DyViewHolderView) {
            DyViewHolderView holderView = (DyViewHolderView) holder;
            // The avatar is drawn rounded via GlideUtils.loadRound.
            GlideUtils.loadRound(mContext, list.get(position).getProfessorImage(), holderView.image);
            holderView.project_title.setText(list.get(position).getProfessorName());
            holderView.project_time.setText(list.get(position).getCreateTimeDisplayName());
            // The description is read at bind time and applied when the posted task runs.
            final String description = list.get(position).getDynamicDescription();
            holderView.content.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "run: " + description);
                    // Appending "" turns a null description into the text "null".
                    holderView.content.setAdaptiveText(description + "");
                }
            });


            //添加开始结束时间的布局
            if (!TextUtils.isEmpty(list.get(position).getStartTime()) && !TextUtils.isEmpty(list.get(position).getEndTime())) {
                holderView.project_date_layout.setVisibility(View.VISIBLE);
                // Start and end are each formatted by TimeUtils.stampToYYMMDD and joined as
                // start~end.
                holderView.project_date.setText(TimeUtils.stampToYYMMDD(list.get(position).getStartTime()) + "~"
                        + TimeUtils.stampToYYMMDD(list.get(position).getEndTime()));
            } else {
                holderView.project_date_layout.setVisibility(View.GONE);
            }

            // A null or empty service name hides the whole service row.
            if (TextUtils.isEmpty(list.get(position).getServiceName())) {
                holderView.service_type_layout.setVisibility(View.GONE);
            } else {
                holderView.service_type_layout.setVisibility(View.VISIBLE);
                holderView.service_type.setText(list.get(position).getServiceName());

            }
            // A fresh ImageAdapter and LinearLayoutManager are attached on every bind, so recycled
            // holders do not keep a previous entry's images.
            if (list.get(position).getDynamicImage() != null && list.get(position).getDynamicImage().size() > 0) {
                holderView.imageListView.setVisibility(View.VISIBLE);
                ImageAdapter adapter = new ImageAdapter(mContext, list.get(position).getDynamicImage());
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                holderView.imageListView.setLayoutManager(manager);
                holderView.imageListView.setAdapter(adapter);
            } else {
                holderView.imageListView.setVisibility(View.GONE);
            }


        }


    }

    @Override
    public int getItemCount() {
        // Before setData is called the feed reports no rows.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class DyViewHolderView extends RecyclerView.ViewHolder {

        ImageView image;
        TextView project_title;
        TextView project_date;
        TextView project_time;
        SDAdaptiveTextView content;
        RecyclerView imageListView;
        TextView service_type;
        LinearLayout project_date_layout;

        LinearLayout service_type_layout;

        public DyViewHolderView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.headerImage);
            project_title = itemView.findViewById(R.id.project_title);
            project_time = itemView.findViewById(R.id.project_time);
            content = itemView.findViewById(R.id.project_content);
            project_date_layout = itemView.findViewById(R.id.project_date_layout);
            project_date = itemView.findViewById(R.id.project_date);
            service_type_layout = itemView.findViewById(R.id.service_type_layout);
            service_type = itemView.findViewById(R.id.service_type);
            imageListView = itemView.findViewById(R.id.imageListView);
        }
    }

}
