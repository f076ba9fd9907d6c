/*
 * Binds a list of check points into a pop-up list, one row per point, each with a two-digit
 * sequence number, a status badge, status-dependent detail lines and a nested list of attachments.
 * Tapping a row's operator area dials the operator's phone, and tapping its start area opens the
 * deliverable screen with the point's fields as extras. Each attachment row opens a PDF, image or
 * web viewer, or hands text files to the registered text-file listener. After any attachment tap
 * the registered dismiss callback runs, so both listeners should be set before the list is shown.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectDeliverableActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

public class ProjectServiceLevelPopAdapter extends RecyclerView.Adapter<ProjectServiceLevelPopAdapter.ProjectServiceLevelPopHolder> {
    /**
     * Used to inflate rows and start activities, also by the nested attachment adapter.
     */
    private Context mContext;
    /**
     * Scratch value for the 1-based row number, rewritten on every bind before use.
     */
    private int positions;
    /**
     * Held by reference and read both at bind time and later inside click handlers, so a click
     * uses whatever item sits at that index when tapped.
     */
    private List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean> lists;

    /**
     * Passed through unchanged as the "categoryName" extra to the deliverable screen.
     */
    private String categoryName;

    public ProjectServiceLevelPopAdapter(Context context, List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean> lists, String categoryName) {
        mContext = context;
        this.lists = lists;
        this.categoryName = categoryName;
    }

    /**
     * 文件点击事件回调接口
     */
    public interface OnTxtFileClickListener {
        /**
         * Receives the attachment's URL and file name for .txt or .TXT files; nothing happens for
         * those files when no listener is registered.
         */
        void onTxtFileClick(String txtFileUrl, String txtFileName);
    }

    private OnTxtFileClickListener mOnTxtFileClickListener;

    public void setmOnTxtFileClickListener(OnTxtFileClickListener onTxtFileClickListener) {
        this.mOnTxtFileClickListener = onTxtFileClickListener;
    }

    /**
     * 弹出dismiss回调
     */
    public interface OnPopDismiss {
        void onDismiss();
    }

    /**
     * Called after every attachment tap, whatever the file type.
     */
    private OnPopDismiss onPopDismiss;

    public void setOnPopDismiss(OnPopDismiss onPopDismiss) {
        this.onPopDismiss = onPopDismiss;
    }

    @Override
    public ProjectServiceLevelPopHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        return new ProjectServiceLevelPopHolder(LayoutInflater.from(mContext).inflate(R.layout.pop_service_three_level_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ProjectServiceLevelPopHolder viewHolder, final int size) {
        // The displayed number is the position plus one, zero-padded below 10: position 0 shows
        // "01", position 8 shows "09", and position 9 shows "10".
        positions = size;
        positions++;
        if (positions < 10) {
            viewHolder.itemPopIdTv.setText("0" + positions);
        } else {
            viewHolder.itemPopIdTv.setText("" + positions);
        }
        viewHolder.itemPopDeliverablePersonTv.setText(lists.get(size).getOperatorName());
        viewHolder.itemPopTitleTv.setText(lists.get(size).getCheckItem());
        String status = lists.get(size).getCheckStatus();
        // The status string picks one of four layouts: "0" not started, "1" checking, "2" passed,
        // and any other value is shown as closed.
        if (status.equals("0")) {
            viewHolder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            viewHolder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            viewHolder.itemPopLabelTv.setTextColor(Color.parseColor("#666666"));
            viewHolder.itemPopLabelTv.setText("未开始");

            viewHolder.itemPopNewsMsgRl.setVisibility(View.GONE);
            viewHolder.itemPopCloseMsgTv.setVisibility(View.GONE);
            // The attachment block at the end of this method sets this list's visibility again, so
            // it still appears here when the point has attachments.
            viewHolder.itemPopDocRv.setVisibility(View.GONE);
            viewHolder.itemPopDeliverableTimeTv.setVisibility(View.GONE);
            viewHolder.itemPopDeliverablePersonLl.setVisibility(View.GONE);
        } else if (status.equals("1")) {
            viewHolder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            viewHolder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_green);
            viewHolder.itemPopLabelTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.itemPopLabelTv.setText("检查中");

            String progressDescription = lists.get(size).getProgressDescription();
            // The progress block is shown only when a description exists; the time inside it is
            // filled in either way.
            if (progressDescription != null) {
                viewHolder.itemPopNewsTitleTv.setText(progressDescription);
                viewHolder.itemPopNewsMsgRl.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemPopNewsMsgRl.setVisibility(View.GONE);
            }
            viewHolder.itemPopDeliverableTimeTv.setVisibility(View.GONE);
            viewHolder.itemPopCloseMsgTv.setVisibility(View.GONE);

            viewHolder.itemPopNewsTimeTv.setText("" + TimeUtils.stampToDates(lists.get(size).getUpdateTime()));
            viewHolder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        } else if (status.equals("2")) {
            viewHolder.itemPopLabelTvAll.setVisibility(View.VISIBLE);
            viewHolder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
            viewHolder.itemPopLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            viewHolder.itemPopLabelTv.setText("通过");

            viewHolder.itemPopNewsMsgRl.setVisibility(View.GONE);
            viewHolder.itemPopCloseMsgTv.setVisibility(View.GONE);
            // Pass and close times both come from the update time, formatted by TimeUtils.
            viewHolder.itemPopDeliverableTimeTv.setText("通过时间：" + TimeUtils.stampToDates(lists.get(size).getUpdateTime()));
            viewHolder.itemPopDeliverableTimeTv.setVisibility(View.VISIBLE);
            viewHolder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        } else {
            // For the closed case the badge container is hidden, so the badge styling below is set
            // but not visible.
            viewHolder.itemPopLabelTvAll.setVisibility(View.GONE);
            viewHolder.itemPopLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_gray);
            viewHolder.itemPopLabelTv.setTextColor(Color.parseColor("#666666"));
            viewHolder.itemPopLabelTv.setText("关闭");
            viewHolder.itemPopDeliverableTimeTv.setText("关闭时间：" + TimeUtils.stampToDates(lists.get(size).getUpdateTime()));
            viewHolder.itemPopDeliverableTimeTv.setVisibility(View.VISIBLE);
            // A null close reason leaves only the label, instead of printing "null".
            viewHolder.itemPopCloseMsgTv.setText("关闭原因：" + (lists.get(size).getCloseReason() == null ? "" : lists.get(size).getCloseReason()));
            viewHolder.itemPopCloseMsgTv.setVisibility(View.VISIBLE);

            viewHolder.itemPopNewsMsgRl.setVisibility(View.GONE);
            viewHolder.itemPopDeliverablePersonLl.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind, replacing the ones from the row's previous item.
        viewHolder.itemPopDeliverablePersonLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = lists.get(size).getOperatorPhone();
                // ACTION_DIAL only opens the dialer with the number filled in and needs no call
                // permission; with no phone number the tap does nothing except the tracking call.
                if (mobile != null && !mobile.equals("")) {
                    String uri = "tel:" + mobile;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    mContext.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Copies five of the point's fields plus the adapter's category name into extras under
        // fixed keys that the deliverable screen reads.
        viewHolder.itemPopDeliverableStartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String projectTitle = lists.get(size).getCheckItem();
                String notice = lists.get(size).getCheckRuleExplain();
                String completeFlag = lists.get(size).getCompleteFlag();
                String typeName = lists.get(size).getTypeName();
                String checkType = lists.get(size).getCheckType();
                Intent intent = new Intent(mContext, ProjectDeliverableActivity.class);
                intent.putExtra("checkItem", projectTitle);
                intent.putExtra("checkRuleExplain", notice);
                intent.putExtra("completeFlag", completeFlag);
                intent.putExtra("typeName", typeName);
                intent.putExtra("checkType", checkType);
                intent.putExtra("categoryName", categoryName);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A fresh layout manager and, when there are attachments, a fresh nested adapter are
        // created on each bind, so a recycled row never keeps another point's attachments.
        viewHolder.itemPopDocRv.setLayoutManager(new LinearLayoutManager(mContext));
        List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean.JFHCheckAttachmentList> stringList = lists.get(size).getCheckAttachmentList();

        // A null or empty attachment list hides the nested list and creates no adapter.
        if (stringList != null && stringList.size() >= 1) {
            viewHolder.itemPopDocRv.setVisibility(View.VISIBLE);
            viewHolder.itemPopDocRv.setAdapter(new ProjectServiceLevelFilePopAdapter(mContext, stringList));
        } else {
            viewHolder.itemPopDocRv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so ids follow position and not item identity.
        return i;
    }

    /**
     * Non-static inner class, so it reaches the outer adapter's context, text-file listener and
     * dismiss callback. It is only created with a non-empty list.
     */
    class ProjectServiceLevelFilePopAdapter extends RecyclerView.Adapter<ProjectServiceLevelFilePopAdapter.ProjectServiceLevelFilePopHolder> {
        private Context context;
        private List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean.JFHCheckAttachmentList> stringList;

        public ProjectServiceLevelFilePopAdapter(Context context, List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean.JFHCheckAttachmentList> stringList) {
            this.context = context;
            this.stringList = stringList;
        }

        @Override
        public ProjectServiceLevelFilePopHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the outer adapter's context rather than the one passed to this
            // adapter.
            return new ProjectServiceLevelFilePopHolder(LayoutInflater.from(mContext).inflate(R.layout.pop_service_three_level_file_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ProjectServiceLevelFilePopHolder viewHolder, final int position) {
            // A null file name leaves the text view as it is; the URL alone decides the click
            // behavior.
            String fileName = stringList.get(position).getFileName();
            if (fileName != null) {
                viewHolder.popServiceThreeLevelFileItemTv.setText(fileName);
            }

            // Rows without a file URL get no click listener, so a reused row opens nothing.
            if (stringList.get(position).getFileUrl() != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Extensions other than pdf/png/jpg/jpeg match only when all lower case
                        // or all upper case.
                        if (stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                            Intent intent = new Intent(mContext, PDFActivity.class);
                            intent.putExtra("url", stringList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else if (stringList.get(position).getFileUrl().endsWith(".txt") || stringList.get(position).getFileUrl().endsWith(".TXT")) {
                            // Text files are handed off rather than opened here, and the pop-up is
                            // still dismissed afterwards.
                            if (mOnTxtFileClickListener != null) {
                                mOnTxtFileClickListener.onTxtFileClick(stringList.get(position).getFileUrl(), stringList.get(position).getFileName());
                            }
                        } else if (stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".png") || stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")
                                || stringList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpeg")) {
                            // The image check lower-cases the URL first, so "x.JPG" and "x.Jpeg"
                            // both open in ViewPicActivty.
                            Intent intent = new Intent(mContext, ViewPicActivty.class);
                            intent.putExtra("url", stringList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else {
                            // Any other type is opened through the Office web viewer, with the
                            // file URL appended encoded as the src value.
                            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(stringList.get(position).getFileUrl());
                            // Logs the full viewer URL, including the encoded file URL, on every
                            // fallback tap.
                            Log.e("tag_finalUrl", "" + finalUrl);
                            jumpToWebActivity(mContext, finalUrl);
                        }
                        // Runs after every branch, including a text file with no listener
                        // registered.
                        onPopDismiss.onDismiss();
                        // Tracking is reported for each tap handled by this listener.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                // Clears any listener left from the item this reused row showed before.
                viewHolder.itemView.setOnClickListener(null);
            }
        }

        /**
         * 跳转到文件详情
         */
        private void jumpToWebActivity(Context context, String url) {
            // The intent is built with the outer context but started with the passed one; both are
            // the same here because the only caller passes mContext.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("web_load_url", url);
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            // Not null-guarded; the outer adapter only builds this adapter with a non-null,
            // non-empty list.
            return stringList.size();
        }

        /**
         * Holds just the file name text view; the tap target is the whole row view.
         */
        class ProjectServiceLevelFilePopHolder extends RecyclerView.ViewHolder {
            private TextView popServiceThreeLevelFileItemTv;

            public ProjectServiceLevelFilePopHolder(View view) {
                super(view);

                popServiceThreeLevelFileItemTv = view.findViewById(R.id.pop_service_three_level_file_item_tv);
            }
        }
    }

    /**
     * Caches every view the binder touches, so onBindViewHolder does no lookups.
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

        /**
         * All ids come from pop_service_three_level_item; a missing id would leave its field null
         * and fail when the binder uses it.
         */
        public ProjectServiceLevelPopHolder(View view) {
            super(view);

            itemPopLabelTv = view.findViewById(R.id.item_pop_label_tv);
            itemPopIdTv = view.findViewById(R.id.item_pop_id_tv);
            itemPopTitleTv = view.findViewById(R.id.item_pop_title_tv);
            itemPopDeliverableTimeTv = view.findViewById(R.id.item_pop_deliverable_time_tv);
            itemPopDocRv = view.findViewById(R.id.item_pop_doc_rv);
            itemPopNewsMsgRl = view.findViewById(R.id.item_pop_news_msg_rl);
            itemPopCircleImg = view.findViewById(R.id.item_pop_circle_img);
            itemPopNewsTitleTv = view.findViewById(R.id.item_pop_news_title_tv);
            itemPopNewsTimeTv = view.findViewById(R.id.item_pop_news_time_tv);
            itemPopCloseMsgTv = view.findViewById(R.id.item_pop_close_msg_tv);
            itemPopDeliverablePersonLl = view.findViewById(R.id.item_pop_deliverable_person_ll);
            itemPopDeliverablePersonTv = view.findViewById(R.id.item_pop_deliverable_person_tv);
            itemPopDeliverableStartLl = view.findViewById(R.id.item_pop_deliverable_start_ll);
            itemPopLabelTvAll = view.findViewById(R.id.item_pop_label_tv_all);
        }
    }
}
