/*
 * Binds a list of check points into popup rows, each showing a two-digit sequence number, a title,
 * an operator name, and a status-dependent label, time, progress note or close reason. The status
 * code read in onBindViewHolder decides which of these views are visible. Tapping the operator
 * area opens the dialer with the operator's phone. Tapping the start area opens
 * ProjectDeliverableActivity with the check point's fields and the adapter's category name. Each
 * row with attachments gets its own nested file adapter, which opens PDFs and images in in-app
 * screens, hands .txt files to a registered listener, sends other files to an online document
 * viewer, and then calls the dismiss callback.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectDeliverableActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

/**
 * Both callbacks are set through setters after construction. setOnPopDismiss has to be called
 * before any attachment is tapped, because the file click handler invokes that callback directly.
 */
public class ProjectNewsPopAdapter extends RecyclerView.Adapter<ProjectNewsPopAdapter.ProjectServiceLevelPopHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied. Bind and the click handlers index into it with the row
     * position, so it must still hold that index when a row is tapped.
     */
    private List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> lists;
    private OnPopDismiss onPopDismiss;
    /**
     * Optional; when it is unset, tapping a .txt attachment does nothing but dismiss the popup.
     */
    private OnTxtFileClickListener mOnTxtFileClickListener;
    /**
     * Forwarded unchanged as the categoryName extra to the deliverable screen.
     */
    private String categoryName;

    /**
     * A null list is accepted here; getItemCount then reports zero rows.
     */
    public ProjectNewsPopAdapter(Context mContext, List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> lists, String categoryName) {
        this.mContext = mContext;
        this.lists = lists;
        this.categoryName=categoryName;
    }

    public void setmOnTxtFileClickListener(OnTxtFileClickListener mOnTxtFileClickListener) {
        this.mOnTxtFileClickListener = mOnTxtFileClickListener;
    }

    public void setOnPopDismiss(OnPopDismiss onPopDismiss) {
        this.onPopDismiss = onPopDismiss;
    }

    @Override
    public ProjectServiceLevelPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, leaving the RecyclerView to add them to the
        // parent.
        ProjectServiceLevelPopHolder viewHolder = new ProjectServiceLevelPopHolder(LayoutInflater.from(mContext).inflate(R.layout.pop_service_three_level_item, parent, false));
        return viewHolder;
    }

    /**
     * Scratch field overwritten on every bind with the one-based row number; it carries nothing
     * between rows.
     */
    private int positions;

    @Override
    public void onBindViewHolder(ProjectServiceLevelPopHolder holder, int position) {
        positions = position;
        positions = positions + 1;
        // Pads to two digits: position 0 gives 01, position 8 gives 09, position 9 gives 10, and
        // position 99 gives 100 with no padding.
        if (positions < 10) {
            holder.itemPopIdTv.setText("0" + positions);
        } else {
            holder.itemPopIdTv.setText("" + positions);
        }
        holder.itemPopDeliverablePersonTv.setText(lists.get(position).getOperatorName());
        holder.itemPopTitleTv.setText(lists.get(position).getCheckItem());
        //0-未开始；1-检查中；2-已通过；其他-已关闭
        String checkStatus = lists.get(position).getCheckStatus();
        // Each branch sets the visibility of the label group, news block, close message, time line
        // and operator area, so a recycled holder keeps nothing from the row it showed before. Any
        // status other than 0, 1 or 2 falls to the last branch.
        if (checkStatus.equals("0")) {//未开始
            holder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            holder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            holder.itemPopLabelTv.setTextColor(Color.parseColor("#666666"));
            holder.itemPopLabelTv.setText("未开始");
            holder.itemPopNewsMsgRl.setVisibility(View.GONE);
            holder.itemPopCloseMsgTv.setVisibility(View.GONE);
            holder.itemPopDocRv.setVisibility(View.GONE);
            holder.itemPopDeliverableTimeTv.setVisibility(View.GONE);
            holder.itemPopDeliverablePersonLl.setVisibility(View.GONE);
        } else if (checkStatus.equals("1")) {//检查中
            holder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            holder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_green);
            holder.itemPopLabelTv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.itemPopLabelTv.setText("检查中");
            // In the in-progress state the news block is shown only when a progress description
            // exists.
            String progressDescription = lists.get(position).getProgressDescription();
            if (progressDescription != null) {
                holder.itemPopNewsTitleTv.setText(progressDescription);
                holder.itemPopNewsMsgRl.setVisibility(View.VISIBLE);
            } else {
                holder.itemPopNewsMsgRl.setVisibility(View.GONE);
            }
            holder.itemPopDeliverableTimeTv.setVisibility(View.GONE);
            holder.itemPopCloseMsgTv.setVisibility(View.GONE);
            // Concatenating with an empty string makes setText receive a String whatever
            // stampToDates returns.
            holder.itemPopNewsTimeTv.setText(""+TimeUtils.stampToDates(lists.get(position).getUpdateTime()));
            holder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        } else if (checkStatus.equals("2")) {//通过
            holder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            holder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
            holder.itemPopLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            holder.itemPopLabelTv.setText("通过");
            holder.itemPopNewsMsgRl.setVisibility(View.GONE);
            holder.itemPopCloseMsgTv.setVisibility(View.GONE);
            // Passed rows show the update time as their pass time, after a label prefix.
            holder.itemPopDeliverableTimeTv.setText("通过时间：" + TimeUtils.stampToDates(lists.get(position).getUpdateTime()));
            holder.itemPopDeliverableTimeTv.setVisibility(View.VISIBLE);
            holder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        } else {//关闭
            // Closed rows hide the whole label group, so the gray label styled below is set but
            // not visible.
            holder.itemPopLabelTvAll.setVisibility(View.GONE);
            holder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            holder.itemPopLabelTv.setTextColor(Color.parseColor("#666666"));
            holder.itemPopLabelTv.setText("关闭");
            //关闭时间是 流程更新时间[updateTime]
            holder.itemPopDeliverableTimeTv.setText("关闭时间：" + TimeUtils.stampToDates(lists.get(position).getUpdateTime()));
            holder.itemPopDeliverableTimeTv.setVisibility(View.VISIBLE);

            // A null close reason is shown as an empty reason.
            holder.itemPopCloseMsgTv.setText("关闭原因：" + (lists.get(position).getCloseReason() == null ? "" : lists.get(position).getCloseReason()));
            holder.itemPopCloseMsgTv.setVisibility(View.VISIBLE);
            holder.itemPopNewsMsgRl.setVisibility(View.GONE);
            holder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind. The captured position is the one at bind time, and
        // the list is read again when the tap happens.
        holder.itemPopDeliverablePersonLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkPhone = lists.get(position).getOperatorPhone();
                // Only a non-null, non-empty phone starts the dial. ACTION_DIAL opens the dialer
                // with the number filled in and does not place the call. The tap is tracked either
                // way.
                if(checkPhone != null && !checkPhone.equals("")){
                    String dial = "tel:" + checkPhone;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(dial));
                    mContext.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemPopDeliverableStartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five check point values are read at tap time and passed as string extras
                // together with categoryName; a null value is passed as a null extra.
                String checkItem = lists.get(position).getCheckItem();
                String explain = lists.get(position).getCheckRuleExplain();
                String completeFlag = lists.get(position).getCompleteFlag();
                String typeName = lists.get(position).getTypeName();
                String checkType = lists.get(position).getCheckType();
                Intent intent = new Intent(mContext, ProjectDeliverableActivity.class);
                intent.putExtra("checkItem", checkItem);
                intent.putExtra("checkRuleExplain", explain);
                intent.putExtra("completeFlag", completeFlag);
                intent.putExtra("typeName", typeName);
                intent.putExtra("checkType", checkType);
                intent.putExtra("categoryName", categoryName);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Runs after the status branches, so its visibility choice for the attachment list is the
        // one that stands for every status, including the 0 branch that hid it. A fresh layout
        // manager and adapter are set on each bind.
        holder.itemPopDocRv.setLayoutManager(new LinearLayoutManager(mContext));
        List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean.JFHCheckAttachmentList> checkAttachmentList = lists.get(position).getCheckAttachmentList();
        // A null or empty attachment list hides the nested list, so the inner adapter is only ever
        // given a non-empty list.
        if (checkAttachmentList != null && checkAttachmentList.size() >= 1) {
            holder.itemPopDocRv.setVisibility(View.VISIBLE);
            ProjectServiceLevelFilePopAdapter projectServiceLevelFilePopAdapter = new ProjectServiceLevelFilePopAdapter(mContext, checkAttachmentList);
            holder.itemPopDocRv.setAdapter(projectServiceLevelFilePopAdapter);
        } else {
            holder.itemPopDocRv.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the row index as the id, so ids change whenever rows move.
        return position;
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was given.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Called after each attachment tap, whichever way the file was opened.
     */
    public interface OnPopDismiss {
        void onDismiss();
    }

    /**
     * Looks up each row view once per inflated row, so binds only set values.
     */
    class ProjectServiceLevelPopHolder extends RecyclerView.ViewHolder {
        private TextView itemPopLabelTv;
        private TextView itemPopIdTv;
        private TextView itemPopTitleTv;
        private TextView itemPopDeliverableTimeTv;
        private RecyclerView itemPopDocRv;
        private RelativeLayout itemPopNewsMsgRl;
        private ImageView itemPopCircleImg;
        private TextView itemPopNewsTitleTv;
        private TextView itemPopNewsTimeTv;
        private TextView itemPopCloseMsgTv;
        private LinearLayout itemPopDeliverablePersonLl;
        private TextView itemPopDeliverablePersonTv;
        private LinearLayout itemPopDeliverableStartLl;
        private LinearLayout itemPopLabelTvAll;

        public ProjectServiceLevelPopHolder(View itemView) {
            super(itemView);
            itemPopLabelTv = (TextView) itemView.findViewById(R.id.item_pop_label_tv);
            itemPopIdTv = (TextView) itemView.findViewById(R.id.item_pop_id_tv);
            itemPopTitleTv = (TextView) itemView.findViewById(R.id.item_pop_title_tv);
            itemPopDeliverableTimeTv = (TextView) itemView.findViewById(R.id.item_pop_deliverable_time_tv);
            itemPopDocRv = (RecyclerView) itemView.findViewById(R.id.item_pop_doc_rv);
            itemPopNewsMsgRl = (RelativeLayout) itemView.findViewById(R.id.item_pop_news_msg_rl);
            itemPopCircleImg = (ImageView) itemView.findViewById(R.id.item_pop_circle_img);
            itemPopNewsTitleTv = (TextView) itemView.findViewById(R.id.item_pop_news_title_tv);
            itemPopNewsTimeTv = (TextView) itemView.findViewById(R.id.item_pop_news_time_tv);
            itemPopCloseMsgTv = (TextView) itemView.findViewById(R.id.item_pop_close_msg_tv);
            itemPopDeliverablePersonLl = (LinearLayout) itemView.findViewById(R.id.item_pop_deliverable_person_ll);
            itemPopDeliverablePersonTv = (TextView) itemView.findViewById(R.id.item_pop_deliverable_person_tv);
            itemPopDeliverableStartLl = (LinearLayout) itemView.findViewById(R.id.item_pop_deliverable_start_ll);
            itemPopLabelTvAll = (LinearLayout) itemView.findViewById(R.id.item_pop_label_tv_all);
        }
    }

    /**
     * Inner, non-static class, so it reads the outer mContext, mOnTxtFileClickListener and
     * onPopDismiss. It is built with the outer mContext, so its own context field and mContext
     * refer to the same object.
     */
    class ProjectServiceLevelFilePopAdapter extends RecyclerView.Adapter<ProjectServiceLevelFilePopAdapter.ProjectServiceLevelFilePopHolder> {
        private Context context;
        private List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean.JFHCheckAttachmentList> stringList;

        public ProjectServiceLevelFilePopAdapter(Context context, List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean.JFHCheckAttachmentList> stringList) {
            this.context = context;
            this.stringList = stringList;
        }

        @Override
        public ProjectServiceLevelFilePopAdapter.ProjectServiceLevelFilePopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer mContext rather than the context field.
            ProjectServiceLevelFilePopAdapter.ProjectServiceLevelFilePopHolder viewHolder = new ProjectServiceLevelFilePopAdapter.ProjectServiceLevelFilePopHolder(LayoutInflater.from(mContext).inflate(R.layout.pop_service_three_level_file_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProjectServiceLevelFilePopHolder holder, int position) {
            // A null file name leaves the text view as it was last set.
            String fileName = stringList.get(position).getFileName();
            if (fileName != null) {
                holder.popServiceThreeLevelFileItemTv.setText(fileName);
            }
            // Rows whose file URL is null get no click listener, so a reused row opens nothing.
            if (stringList.get(position).getFileUrl() != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Except pdf/png/jpg/jpeg, the extension is matched only in all-lower or
                        // all-upper case.
                        // The checks run in this order: pdf, txt, png/jpg/jpeg, then everything else.
                        if (stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                            Intent intent = new Intent(mContext, PDFActivity.class);
                            intent.putExtra("url", stringList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else if (stringList.get(position).getFileUrl().endsWith(".txt") || stringList.get(position).getFileUrl().endsWith(".TXT")) {
                            if (mOnTxtFileClickListener != null) {
                                mOnTxtFileClickListener.onTxtFileClick(stringList.get(position).getFileUrl(), stringList.get(position).getFileName());
                            }
                        } else if (stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".png") || stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")
                                || stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpeg")) {
                            Intent intent = new Intent(mContext, ViewPicActivty.class);
                            intent.putExtra("url", stringList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        }  else {
                            // The file URL is appended encoded as the viewer's src parameter.
                            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(stringList.get(position).getFileUrl());
                            // Logs the built viewer URL at error level under the tag tag_finalUrl.
                            Log.e("tag_finalUrl",""+finalUrl);
                            jumpToWebActivity(mContext, finalUrl);
                        }
                        // Runs after every branch, including a .txt tap with no listener
                        // registered, so the popup closes after any attachment tap.
                        onPopDismiss.onDismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        /**
         * Builds the intent with the outer mContext but starts it with the passed context; the one
         * call site passes mContext, so both are the same.
         */
        private void jumpToWebActivity(Context context, String url) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("web_load_url", url);
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            // The list is non-empty here, because the outer bind only creates this adapter for a
            // non-null list with at least one element.
            return stringList.size();
        }

        class ProjectServiceLevelFilePopHolder extends RecyclerView.ViewHolder {
            private TextView popServiceThreeLevelFileItemTv;

            public ProjectServiceLevelFilePopHolder(View itemView) {
                super(itemView);
                popServiceThreeLevelFileItemTv = (TextView) itemView.findViewById(R.id.pop_service_three_level_file_item_tv);
            }
        }
    }

    /**
     * Receives the URL and name of an attachment whose URL ends in .txt or .TXT.
     */
    public interface OnTxtFileClickListener {
        void onTxtFileClick(String fileUrl, String fileName);
    }
}
