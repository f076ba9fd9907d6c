/*
 * Backs the filter popup's chip list, where the constructor's type code from "0" to "4" picks
 * which of five option lists the adapter shows, and any other code shows no rows. The caller fills
 * that list through the matching setter. Each row is one chip styled by its bean's boolean flag. A
 * tap clears every flag in the active list, sets the tapped one and rebinds all rows, so at most
 * one option per list stays selected through the click path. Taps on source, problem type and
 * scheduling options also send a Sensors Data channel event. The segment list can instead be
 * preselected by a segment id.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchScreenPopAdapter extends RecyclerView.Adapter<DispatchScreenPopAdapter.DispatchScreenPopAdapterHolder> {
    private Context mContext;
    /**
     * Fixed at construction and compared as a string in both getItemCount and onBindViewHolder, so
     * it decides which of the five lists below is read; the other four may stay null.
     */
    private String isType;
    /**
     * Only one of these five lists is read, the one matching isType; it must be set through its
     * setter before the RecyclerView asks for the item count.
     */
    private List<ProjectDispatchScreenBean.ServiceInfoListBean> serviceInfoListBeans;
    private List<ProjectDispatchScreenBean.QuestionSourceInfoListBean> questionSourceInfoListBeans;
    private List<ProjectDispatchScreenBean.QuestionTypeInfoListBean> questionTypeInfoListBeans;
    private List<ProjectDispatchScreenBean.SchedulingTypeInfoListBean> schedulingTypeInfoListBeans;
    private List<ProjectDispatchScreenBean.SegmentInfoListBean> segmentInfoListBeans;
    /**
     * Segment id to preselect in the "4" list; while it is non-null and non-empty, binding
     * overwrites each segment's flag by comparing ids.
     */
    private String segId;
    /**
     * Rebuilt on every tracked click to carry the single property of that event; it holds no state
     * between clicks.
     */
    private JSONObject jsonObject;

    public DispatchScreenPopAdapter(Context mContext, String isType) {
        this.mContext = mContext;
        this.isType = isType;
    }

    /**
     * Empties the previous list in place before taking the new reference, so a caller still
     * holding the old list sees it become empty; the adapter keeps the passed list itself, and
     * later taps write the selection flags into its beans.
     */
    public void setServiceAdapterList(List<ProjectDispatchScreenBean.ServiceInfoListBean> serviceInfoListBeans) {
        if (null != this.serviceInfoListBeans && this.serviceInfoListBeans.size() > 0) {
            this.serviceInfoListBeans.clear();
        }
        this.serviceInfoListBeans = serviceInfoListBeans;
        notifyDataSetChanged();
    }

    public void setSourceAdapterList(List<ProjectDispatchScreenBean.QuestionSourceInfoListBean> questionSourceInfoListBeans) {
        if (null != this.questionSourceInfoListBeans && this.questionSourceInfoListBeans.size() > 0) {
            this.questionSourceInfoListBeans.clear();
        }
        this.questionSourceInfoListBeans = questionSourceInfoListBeans;
        notifyDataSetChanged();
    }

    public void setProblemsAdapterList(List<ProjectDispatchScreenBean.QuestionTypeInfoListBean> questionTypeInfoListBeans) {
        if (null != this.questionTypeInfoListBeans && this.questionTypeInfoListBeans.size() > 0) {
            this.questionTypeInfoListBeans.clear();
        }
        this.questionTypeInfoListBeans = questionTypeInfoListBeans;
        notifyDataSetChanged();
    }

    public void setDphAdapterList(List<ProjectDispatchScreenBean.SchedulingTypeInfoListBean> schedulingTypeInfoListBeans) {
        if (null != this.schedulingTypeInfoListBeans && this.schedulingTypeInfoListBeans.size() > 0) {
            this.schedulingTypeInfoListBeans.clear();
        }
        this.schedulingTypeInfoListBeans = schedulingTypeInfoListBeans;
        notifyDataSetChanged();
    }

    /**
     * Besides the list, stores the segment id used to preselect a row; passing null or "" leaves
     * each bean's existing flag untouched at bind time.
     */
    public void setLinkAdapterList(List<ProjectDispatchScreenBean.SegmentInfoListBean> segmentInfoListBeans, String segId) {
        if (null != this.segmentInfoListBeans && this.segmentInfoListBeans.size() > 0) {
            this.segmentInfoListBeans.clear();
        }
        this.segmentInfoListBeans = segmentInfoListBeans;
        this.segId = segId;
        notifyDataSetChanged();
    }

    /**
     * Setting segId to "" turns off the id-based preselection, so the next bind shows the flags
     * already on the segment beans, for example those set by a tap.
     */
    public void notifyDataSetChangedRv() {
        segId = "";
        notifyDataSetChanged();
    }

    @Override
    public DispatchScreenPopAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DispatchScreenPopAdapterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dispatch_screen_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(DispatchScreenPopAdapterHolder holder, final int position) {
        // Service options: a plain single-select chip with no custom tracking event, only the
        // auto-track click call.
        if (isType.equals("0")) {//服务
            if (serviceInfoListBeans.get(position).isBoolean()) {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_edfaf7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_f7f7f7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#666666"));
            }

            holder.itemDispatchScreenTitleTv.setText(serviceInfoListBeans.get(position).getCategoryName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing all flags before setting the tapped one keeps the selection single;
                    // notifyDataSetChanged then restyles the old and new rows together.
                    for (ProjectDispatchScreenBean.ServiceInfoListBean bean : serviceInfoListBeans) {
                        bean.setBoolean(false);
                    }
                    serviceInfoListBeans.get(position).setBoolean(true);
                    DispatchScreenPopAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (isType.equals("1")) {//问题来源
            // Problem-source options use the same styling rule: a set flag gets the selected
            // background and text colour, otherwise the grey one.
            if (questionSourceInfoListBeans.get(position).isBoolean()) {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_edfaf7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_f7f7f7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemDispatchScreenTitleTv.setText(questionSourceInfoListBeans.get(position).getSourceName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (ProjectDispatchScreenBean.QuestionSourceInfoListBean bean : questionSourceInfoListBeans) {
                        bean.setBoolean(false);
                    }
                    questionSourceInfoListBeans.get(position).setBoolean(true);
                    //神策埋点======================================
                    String nameP = questionSourceInfoListBeans.get(position).getSourceName();
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("source_name", nameP);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListSource_App", jsonObject);
                    DispatchScreenPopAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (isType.equals("2")) {//问题类型
            // Problem-type options differ from the source branch only in the name getter, the
            // property key and the event name.
            if (questionTypeInfoListBeans.get(position).isBoolean()) {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_edfaf7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_f7f7f7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemDispatchScreenTitleTv.setText(questionTypeInfoListBeans.get(position).getTypeName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (ProjectDispatchScreenBean.QuestionTypeInfoListBean bean : questionTypeInfoListBeans) {
                        bean.setBoolean(false);
                    }
                    questionTypeInfoListBeans.get(position).setBoolean(true);

                    //神策埋点======================================
                    String nameP = questionTypeInfoListBeans.get(position).getTypeName();
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("problem_type", nameP);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListProblemtype_App", jsonObject);

                    DispatchScreenPopAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (isType.equals("3")) {//计划排班
            // Scheduling options share the getTypeName getter with the problem-type branch but use
            // their own bean list and event.
            if (schedulingTypeInfoListBeans.get(position).isBoolean()) {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_edfaf7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_f7f7f7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemDispatchScreenTitleTv.setText(schedulingTypeInfoListBeans.get(position).getTypeName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (ProjectDispatchScreenBean.SchedulingTypeInfoListBean bean : schedulingTypeInfoListBeans) {
                        bean.setBoolean(false);
                    }
                    schedulingTypeInfoListBeans.get(position).setBoolean(true);

                    //神策埋点======================================
                    String nameP = schedulingTypeInfoListBeans.get(position).getTypeName();
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("jfhScheduling_type", nameP);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListSchedulingtype_App", jsonObject);

                    DispatchScreenPopAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (isType.equals("4")) {//环节
            // Preselection runs only while segId is non-null and non-empty and the row has an id;
            // with segId "S2", the row whose id is "S2" gets flag true and every other row with an
            // id gets false, while rows with a null id keep their flag.
            if (segmentInfoListBeans.get(position).getSegmentId() != null
                    && segId != null
                    && !segId.equals("")) {
                if (segmentInfoListBeans.get(position).getSegmentId().equals(segId)) {
                    segmentInfoListBeans.get(position).setBoolean(true);
                } else {
                    segmentInfoListBeans.get(position).setBoolean(false);
                }
            }
            // Styling reads the flag after the preselection step, so a segId match wins over any
            // flag the bean already carried.
            if (segmentInfoListBeans.get(position).isBoolean()) {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_edfaf7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#19BC9C"));
            } else {
                holder.itemDispatchScreenTitleTv.setBackgroundResource(R.drawable.shape_corner_f7f7f7_4dp);
                holder.itemDispatchScreenTitleTv.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemDispatchScreenTitleTv.setText(segmentInfoListBeans.get(position).getSegmentName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nulling segId before setting flags is needed: otherwise the rebind below
                    // would rerun the id comparison and move the selection back to the preselected
                    // segment.
                    segId = null;
                    for (ProjectDispatchScreenBean.SegmentInfoListBean bean : segmentInfoListBeans) {
                        bean.setBoolean(false);
                    }
                    segmentInfoListBeans.get(position).setBoolean(true);
                    DispatchScreenPopAdapter.this.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (isType.equals("0")) {
            return serviceInfoListBeans.size();
        } else if (isType.equals("1")) {
            return questionSourceInfoListBeans.size();
        } else if (isType.equals("2")) {
            return questionTypeInfoListBeans.size();
        } else if (isType.equals("3")) {
            return schedulingTypeInfoListBeans.size();
        } else if (isType.equals("4")) {
            return segmentInfoListBeans.size();
        }
        return 0;
    }

    /**
     * Holds the single title TextView of item_dispatch_screen_pop, which carries both the option
     * text and the selection styling.
     */
    class DispatchScreenPopAdapterHolder extends RecyclerView.ViewHolder {
        private TextView itemDispatchScreenTitleTv;

        public DispatchScreenPopAdapterHolder(View view) {
            super(view);
            itemDispatchScreenTitleTv = (TextView) view.findViewById(R.id.item_dispatch_screen_title_tv);
        }
    }
}
