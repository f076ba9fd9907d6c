/*
 * Shows a list of problem and dispatch records, binding each record's status label, feedback or
 * view button, priority icon, description, category tags, creator line and optional follow-up card
 * into one row. setAdapterList supplies the records, and onBindViewHolder reads them by position
 * and builds a small horizontal tag list for each row through the nested tag adapter. Tapping the
 * row, its view button or its detail text opens DispatchDetailActivity with the record's id, the
 * forwardSource given to the constructor, the service value and the status. Tapping feedback
 * stores the row in positions and hands the id to OnFeedBackListener; notifyItemData later marks
 * that row as fed back and redraws it.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.DispatchDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ProblemsDispatchListAdapter extends RecyclerView.Adapter<ProblemsDispatchListAdapter.ProblemsDispatchListHolder> {
    private Context mContext;
    /**
     * Records backing the rows; null until setAdapterList is first called, and getItemCount
     * reports 0 while it is null.
     */
    private List<ProblemsDispatchListBean.QuestionListBean> listBeans;
    private OnFeedBackListener onFeedBackListener;
    private String forwardSource;
    /**
     * Starts at 0 and is written only by the feedback click, so notifyItemData targets row 0 if no
     * feedback click came first.
     */
    private int positions;  //最近一次点击反馈的条目位置
    /**
     * Scratch tag list reused by every bind: cleared at the start of onBindViewHolder, filled from
     * the category, then copied into the row's tag adapter so the next bind's clear does not
     * change tags already shown.
     */
    private ArrayList<String> list = new ArrayList<>();

    public ProblemsDispatchListAdapter(Context mContext, String forwardSource) {
        this.mContext = mContext;
        this.forwardSource = forwardSource;
    }

    //进行赋值的方法
    public void setAdapterList(List<ProblemsDispatchListBean.QuestionListBean> listBeans) {
        // When a different list object replaces the current one, the old list is emptied in place,
        // which also empties it for anyone else holding it; passing the same object back skips the
        // clear so the incoming data is not wiped.
        if (this.listBeans != null && this.listBeans != listBeans && this.listBeans.size() > 0) {
            this.listBeans.clear();
        }
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    //设置反馈回调
    public void setOnFeedBackListener(OnFeedBackListener onFeedBackListener) {
        this.onFeedBackListener = onFeedBackListener;
    }

    //改变bean字段，然后更新list刷新单个条目
    public void notifyItemData() {
        // Relies on positions from the latest feedback click and on listBeans being set; setting
        // the flag to "1" makes the rebind hide the feedback button and show the view button.
        listBeans.get(positions).setFeedBackOrNot("1");
        notifyItemChanged(positions);
    }

    @Override
    public ProblemsDispatchListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProblemsDispatchListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_problems_dispatch_rv_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemsDispatchListHolder holder, int position) {
        list.clear();

        //如果状态码status为0(处理中)为绿色，为3(已办结)显示为浅绿色，其余的都不展示
        int status = listBeans.get(position).getStatus();
        Log.i("TAG", "onBindViewHolder: " + status);
        if (status == 0) {
            holder.itemDispatchLabelTv.setText("处理中");
            holder.itemDispatchLabelTv.setVisibility(View.VISIBLE);
            holder.itemDispatchLabelTv.setTextColor(Color.parseColor("#FFFFFF"));
            holder.itemDispatchLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_green);
        } else if (status == 3) {
            holder.itemDispatchLabelTv.setText("已办结");
            holder.itemDispatchLabelTv.setVisibility(View.VISIBLE);
            holder.itemDispatchLabelTv.setTextColor(Color.parseColor("#19BC9C"));
            holder.itemDispatchLabelTv.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
        } else {
            holder.itemDispatchLabelTv.setVisibility(View.GONE);
        }

        //未反馈(0)显示反馈按钮
        //已反馈(1)显示查看按钮
        String feedBackOrNot = listBeans.get(position).getFeedBackOrNot();
        // feedBackOrNot must be non-null here. Values other than "0" or "1" change neither button,
        // so the row keeps the visibilities left by whichever record last used this recycled view.
        if (feedBackOrNot.equals("0")) {
            holder.itemDispatchLookLlBt.setVisibility(View.GONE);
            holder.itemDispatchOverLlBt.setVisibility(View.VISIBLE);
        } else if (feedBackOrNot.equals("1")) {
            holder.itemDispatchLookLlBt.setVisibility(View.VISIBLE);
            holder.itemDispatchOverLlBt.setVisibility(View.GONE);
        }

        //显著性判断1为显著、2为普通(priority优先级)
        //如果是显著则展示图标，否则隐藏
        int priority = listBeans.get(position).getPriority();
        // Likewise, priority values other than 1 or 2 leave the icon's visibility as the recycled
        // view had it.
        if (priority == 1) {
            holder.itemDispatchSignificanceIconImg.setVisibility(View.VISIBLE);
        } else if (priority == 2) {
            holder.itemDispatchSignificanceIconImg.setVisibility(View.GONE);
        }

        //设置内容，如果是显著状态固定缩进
        if (priority == 1) {
            // Five tab characters are prepended only in the priority 1 case, the same case in
            // which the icon is shown.
            holder.itemDispatchSignificanceTitleTv.setText("\t\t\t\t\t" + listBeans.get(position).getQuestionDesc());
        } else {
            holder.itemDispatchSignificanceTitleTv.setText(listBeans.get(position).getQuestionDesc());
        }

        //设置数据显示1是问题、2是调度
        int category = listBeans.get(position).getCategory();
        // Example: category 1 yields three tags, the fixed "问题", the type name and the source
        // name; category 2 yields "调度" and the type name; any other category leaves the list empty
        // and the row shows no tags.
        if (category == 1) {
            list.add("问题");
            list.add(listBeans.get(position).getQuestionTypeName());
            list.add(listBeans.get(position).getQuestionSourceName());
        } else if (category == 2) {
            list.add("调度");
            list.add(listBeans.get(position).getQuestionTypeName());
        }

        // A new horizontal layout manager and tag adapter are created on each bind, built from a
        // copy of the shared list filled above.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        holder.itemDispatchLabelListRv.setLayoutManager(linearLayoutManager);
        ProblemsDispatchTagAdapter dispatchTagAdapter = new ProblemsDispatchTagAdapter(mContext, new ArrayList<>(list));
        holder.itemDispatchLabelListRv.setAdapter(dispatchTagAdapter);

        //设置创建人和时间
        holder.itemDispatchCreateTimeTv.setText(listBeans.get(position).getCreateUserName() + " 创建于 " + listBeans.get(position).getCreateTimeDisplayName());

        //判断是否有跟进记录，如果有记录则展示，没有的话不展示
        ProblemsDispatchListBean.QuestionListBean.QuestionFollowItemInfo questionFollowItemInfo = listBeans.get(position).getQuestionFollowItemInfo();
        if (questionFollowItemInfo != null) {
            holder.itemDispatchCardInfo.setVisibility(View.VISIBLE);
            //设置内容
            holder.itemDispatchCardTitleTv.setText(questionFollowItemInfo.getFollowDesc());
            //没有展示用的跟进时间时，取创建时间的日期部分
            if (questionFollowItemInfo.getFollowCreateTimeDisplayName() == null) {
                // Keeps the text before the first space of createTime, so "A B" becomes "A", and a
                // value with no space is used whole; createTime must be non-null in this branch.
                // Both follow lines use the record's creator name, not a name from the follow-up
                // info.
                String[] split = questionFollowItemInfo.getCreateTime().split(" ");
                String history = split[0];
                holder.itemDispatchCardFollowTimeTv.setText(listBeans.get(position).getCreateUserName() + " 跟进于 " + history);
            } else {
                holder.itemDispatchCardFollowTimeTv.setText(listBeans.get(position).getCreateUserName() + " 跟进于 " + questionFollowItemInfo.getFollowCreateTimeDisplayName());
            }
        } else {
            holder.itemDispatchCardInfo.setVisibility(View.GONE);
        }

        //点击事件
        String questionId = listBeans.get(position).getQuestionId();
        int questionService = listBeans.get(position).getQuestionService();
        int status1 = listBeans.get(position).getStatus();
        holder.itemDispatchLookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DispatchDetailActivity.class);
                intent.putExtra("questionId", questionId);
                intent.putExtra("forwardSource", forwardSource);
                intent.putExtra("questionService", questionService + "");
                intent.putExtra("status", status1 + "");
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //反馈点击，交给回调处理
        holder.itemDispatchBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the bind-time position so a later notifyItemData updates this row.
                // onFeedBackListener must be set before this click since it is called without a
                // null check; a null id skips the callback but the position is still recorded.
                positions = position;
                String questionId = listBeans.get(position).getQuestionId();
                int questionService = listBeans.get(position).getQuestionService();
                if (questionId != null) {
                    onFeedBackListener.onFeedBack(questionId, questionService);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //详情点击事件
        holder.itemDispatchDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DispatchDetailActivity.class);
                intent.putExtra("questionId", questionId);
                intent.putExtra("forwardSource", forwardSource);
                intent.putExtra("questionService", questionService + "");
                intent.putExtra("status", status1 + "");
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //整个条目可以点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DispatchDetailActivity.class);
                intent.putExtra("questionId", questionId);
                intent.putExtra("forwardSource", forwardSource);
                intent.putExtra("questionService", questionService + "");
                intent.putExtra("status", status1 + "");
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //设置点击事件传递
        holder.itemDispatchLabelListRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return holder.itemView.onTouchEvent(event);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (listBeans != null) {
            return listBeans.size();
        }
        return 0;
    }

    /**
     * Looks up every child view once when a row is inflated, so each later bind reuses these
     * references instead of searching the layout again.
     */
    class ProblemsDispatchListHolder extends RecyclerView.ViewHolder {
        private TextView itemDispatchLabelTv;   //标记labeltv
        private LinearLayout itemDispatchAllLl; //整体ll(备用)
        private ImageView itemDispatchSignificanceIconImg;   //显著性icon
        private TextView itemDispatchSignificanceTitleTv;   //显著性title
        private RecyclerView itemDispatchLabelListRv;   //标签rv
        private TextView itemDispatchCreateTimeTv;  //创建人和时间
        private TextView itemDispatchCardTitleTv;   //跟进内容
        private TextView itemDispatchCardFollowTimeTv;  //跟进人和时间
        private CardView itemDispatchCardInfo;  //是否有跟进
        private LinearLayout itemDispatchLookLlBt;  //查看按钮
        private TextView itemDispatchLookTv;
        private LinearLayout itemDispatchOverLlBt;  //反馈按钮
        private TextView itemDispatchBackTv;
        private TextView itemDispatchDetailTv;
        private RelativeLayout itemDispatchAllOnclickRl; //整个item的点击区域
        public ProblemsDispatchListHolder(@NonNull View itemView) {
            super(itemView);

            itemDispatchLabelTv = itemView.findViewById(R.id.item_dispatch_label_tv);
            itemDispatchAllLl = itemView.findViewById(R.id.item_dispatch_all_ll);
            itemDispatchSignificanceIconImg = itemView.findViewById(R.id.item_dispatch_significance_icon_img);
            itemDispatchSignificanceTitleTv = itemView.findViewById(R.id.item_dispatch_significance_title_tv);
            itemDispatchLabelListRv = itemView.findViewById(R.id.item_dispatch_label_list_rv);
            itemDispatchCreateTimeTv = itemView.findViewById(R.id.item_dispatch_create_time_tv);
            itemDispatchCardTitleTv = itemView.findViewById(R.id.item_dispatch_card_title_tv);
            itemDispatchCardFollowTimeTv = itemView.findViewById(R.id.item_dispatch_card_follow_time_tv);
            itemDispatchCardInfo = itemView.findViewById(R.id.item_dispatch_card_info);
            itemDispatchLookLlBt = itemView.findViewById(R.id.item_dispatch_look_ll_bt);
            itemDispatchLookTv = itemView.findViewById(R.id.item_dispatch_look_tv);
            itemDispatchOverLlBt = itemView.findViewById(R.id.item_dispatch_over_ll_bt);
            itemDispatchBackTv = itemView.findViewById(R.id.item_dispatch_back_tv);
            itemDispatchDetailTv = itemView.findViewById(R.id.item_dispatch_detail_tv);
            itemDispatchAllOnclickRl = itemView.findViewById(R.id.item_dispatch_all_onclick_rl);
        }
    }

    /**
     * 调度标签内部的RV，所以自定义adapter
     */
    class ProblemsDispatchTagAdapter extends RecyclerView.Adapter<ProblemsDispatchTagAdapter.ProblemsDispatchTagHolder> {
        private Context context;
        private ArrayList<String> list;

        public ProblemsDispatchTagAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ProblemsDispatchTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProblemsDispatchTagHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProblemsDispatchTagHolder holder, int position) {
            // Every tag gets the same rounded background and grey text, so recycled tag views need
            // no per-item reset.
            holder.tagLayout.setBackground(context.getDrawable(R.drawable.shape_corner_f7f7f7_2dp));
            holder.tagName.setTextColor(Color.parseColor("#666666"));
            holder.tagName.setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            // list comes from the outer bind as a freshly built ArrayList, so it is never null
            // here.
            return list.size();
        }

        class ProblemsDispatchTagHolder extends RecyclerView.ViewHolder {
            private LinearLayout tagLayout;
            private TextView tagName;

            public ProblemsDispatchTagHolder(@NonNull View itemView) {
                super(itemView);
                tagLayout = itemView.findViewById(R.id.tag_layout);
                tagName = itemView.findViewById(R.id.tag_name);
            }
        }
    }

    //反馈回调interface
    public interface OnFeedBackListener {
        /**
         * Receives the record's question id and service value when feedback is tapped;
         * notifyItemData then updates the row recorded at click time.
         */
        void onFeedBack(String id, int questionService);
    }

}
