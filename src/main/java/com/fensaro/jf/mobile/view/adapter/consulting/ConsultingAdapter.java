/*
 * Shows a user's consultation records as cards, each with a coloured status badge, the category,
 * the number, the submit time, a description and lists of attachments and replies. addNewData
 * replaces the list and redraws everything. onBindViewHolder measures the description after layout
 * to decide whether it gets a three-line limit with a toggle that expands and collapses it.
 * Attachment and reply rows use nested FileListAdapter and ReplyAdapter lists, and both route
 * attachment clicks to the OnClickAttachListener set through setOnClickAttach.
 */
package com.fensaro.jf.mobile.view.adapter.consulting;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: ConsultingAdapter
 */

public class ConsultingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Created empty in the constructor and never replaced, so it is not null during binding.
     */
    private List<ConsultingListBean.ConsultingBean> mList;
    /**
     * Called for attachment clicks in the nested lists with no null check, so it must be set
     * before the user can tap an attachment.
     */
    private OnClickAttachListener listener;

    public void setOnClickAttach(OnClickAttachListener listener) {
        this.listener = listener;
    }

    public ConsultingAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * A null or empty list leaves the adapter empty; either way notifyDataSetChanged redraws every
     * row.
     */
    public void addNewData(List<ConsultingListBean.ConsultingBean> list) {
        mList.clear();
        if (list != null && list.size() > 0)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(mContext).inflate(R.layout.item_consulting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DataHolder instances.
        DataHolder dataHolder = (DataHolder) holder;
        if (mList != null && mList.size() > 0) {
            // Statuses 1 and 2 (pending and processing) get the orange badge, and statuses 3 and 4
            // (completed and closed) get the grey one.
            if (mList.get(position).getConsultStatus() == 1 || mList.get(position).getConsultStatus() == 2) {
                //待处理 处理中
                dataHolder.stateLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_orange_top_right));
                dataHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.orangeFA8405));
                if (mList.get(position).getConsultStatus() == 1) {
                    dataHolder.stateTv.setText("待处理");
                } else {
                    dataHolder.stateTv.setText("处理中");
                }
            } else if (mList.get(position).getConsultStatus() == 3 || mList.get(position).getConsultStatus() == 4) {
                //已完成 已关闭
                dataHolder.stateLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_grey_top_right));
                dataHolder.stateTv.setTextColor(mContext.getResources().getColor(R.color.grey_666));
                if (mList.get(position).getConsultStatus() == 3) {
                    dataHolder.stateTv.setText("已完成");
                } else {
                    dataHolder.stateTv.setText("已关闭");
                }
            }
            dataHolder.name.setText(mList.get(position).getCategoryName());
            // Prefixes the consultation number with a label meaning "number:".
            dataHolder.cardTv.setText("单号：" + mList.get(position).getConsultNo());
            // getSubmitTime() is a timestamp that TimeUtils.stampToDate turns into display text.
            dataHolder.dateTv.setText(TimeUtils.stampToDate(mList.get(position).getSubmitTime()));
            if (TextUtils.isEmpty(mList.get(position).getConsultDescription())) {
                dataHolder.desc.setVisibility(View.GONE);
                // With no description the expand toggle is hidden too, since there is nothing to
                // expand.
                dataHolder.moreLayout.setVisibility(View.GONE);
            } else {
                // a recycled holder may have hidden the description
                dataHolder.desc.setVisibility(View.VISIBLE);
                String desc = "详情：" + mList.get(position).getConsultDescription();
                SpannableString spannableString = new SpannableString(desc);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                // Bolds characters 0 and 1, the two-character label "详情" (details). The colon at
                // index 2 stays plain.
                spannableString.setSpan(styleSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dataHolder.desc.setText(spannableString);
                // Posting defers the check until the TextView has laid out the new text, because
                // getLayout() and getLineCount() are not valid before that.
                dataHolder.desc.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position check skips the work if the holder was rebound to another
                        // row before the post ran, so a recycled view never gets another row's
                        // toggle.
                        if (dataHolder.desc != null && dataHolder.desc.getLayout() != null
                                && dataHolder.getAdapterPosition() == position) {
                            Layout layout = dataHolder.desc.getLayout();
                            int lines = dataHolder.desc.getLineCount();
                            // Reads the ellipsis count of the last laid-out line. A value other
                            // than zero means the text was cut off there.
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            // showMore is stored on the bean and is only ever set from false to
                            // true here, so a row once found to be long keeps its toggle on later
                            // binds. For example, a description that lays out in 5 lines gives 5 >
                            // 3, so showMore becomes true.
                            if (!mList.get(position).isShowMore()) {
                                mList.get(position).setShowMore(dataHolder.desc.getLineCount() > 3 || ellipsisCount != 0);
                            }
                            if (mList.get(position).isShowMore()) {
                                // Each bind starts collapsed, whatever state the recycled holder
                                // had before.
                                dataHolder.isOpen = false;
                                dataHolder.desc.setMaxLines(3);
                                dataHolder.moreLayout.setVisibility(View.VISIBLE);
                                dataHolder.moreTv.setText("详情");
                                dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_down));
                                // The listener flips isOpen and switches between a 90-line limit
                                // with the "收起" (collapse) label and a 3-line limit with the "详情"
                                // label, with matching arrow icons.
                                dataHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dataHolder.isOpen = !dataHolder.isOpen;
                                        if (dataHolder.isOpen) {
                                            dataHolder.desc.setMaxLines(90);
                                            dataHolder.moreTv.setText("收起");
                                            dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_up));
                                        } else {
                                            dataHolder.desc.setMaxLines(3);
                                            dataHolder.moreTv.setText("详情");
                                            dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_down));
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }
                                });
                            } else {
                                dataHolder.moreLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
            //咨询附件
            if (mList.get(position).getAttach() != null && mList.get(position).getAttach().size() > 0) {
                dataHolder.fileLayout.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are made on every bind from this record's
                // attachment list.
                FileListAdapter adapter = new FileListAdapter(mContext, mList.get(position).getAttach());
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                dataHolder.fileLayout.setLayoutManager(manager);
                dataHolder.fileLayout.setAdapter(adapter);
                adapter.setOnItemListener(new FileListAdapter.OnItemListener() {
                    @Override
                    public void onClick(ConsultingListBean.ConsultingBean.AttachBean attachBean) {
                        // Passes the attachment's URL and file name on to the outer listener.
                        listener.onClickAttach(attachBean.getConsulUrl(), attachBean.getFileName());
                    }
                });
            } else {
                dataHolder.fileLayout.setVisibility(View.GONE);
            }
            //回复信息
            if (mList.get(position).getReply() != null && mList.get(position).getReply().size() > 0) {
                dataHolder.replyLayout.setVisibility(View.VISIBLE);
                // Replies use their own nested adapter, which is built fresh on each bind like the
                // attachment list.
                ReplyAdapter adapter = new ReplyAdapter(mContext, mList.get(position).getReply());
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                dataHolder.replyListView.setLayoutManager(manager);
                dataHolder.replyListView.setAdapter(adapter);
                adapter.OnItemClick(new ReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean replyAttachBean) {
                        // Only attachments inside replies are forwarded, with the same URL and
                        // name pair as top-level attachments.
                        listener.onClickAttach(replyAttachBean.getConsulUrl(), replyAttachBean.getFileName());
                    }
                });
            } else {
                dataHolder.replyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnClickAttachListener {
        void onClickAttach(String url, String name);
    }

    class DataHolder extends RecyclerView.ViewHolder {
        LinearLayout stateLayout;
        TextView stateTv;
        TextView name;
        TextView cardTv;
        TextView dateTv;
        TextView desc;
        RecyclerView fileLayout;
        LinearLayout replyLayout;
        RecyclerView replyListView;
        LinearLayout moreLayout;
        TextView moreTv;
        ImageView moreIv;
        /**
         * Tracks whether the description is expanded. It is reset to false whenever a long
         * description is bound.
         */
        boolean isOpen = false;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.stateLayout);
            stateTv = itemView.findViewById(R.id.stateTv);
            name = itemView.findViewById(R.id.name);
            cardTv = itemView.findViewById(R.id.cardTv);
            dateTv = itemView.findViewById(R.id.dateTv);
            desc = itemView.findViewById(R.id.desc);
            fileLayout = itemView.findViewById(R.id.fileLayout);
            replyLayout = itemView.findViewById(R.id.replyLayout);
            replyListView = itemView.findViewById(R.id.replyListView);
            moreLayout = itemView.findViewById(R.id.moreLayout);
            moreTv = itemView.findViewById(R.id.moreTv);
            moreIv = itemView.findViewById(R.id.moreIv);
        }
    }
}
