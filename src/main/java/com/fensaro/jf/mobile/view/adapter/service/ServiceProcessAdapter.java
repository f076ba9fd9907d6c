/*
 * Renders a service process as one flat list in which title rows name a stage and content rows
 * describe services. getItemViewType picks TYPE_TITLE or TYPE_CONTENT from each bean's isTitle
 * flag, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a TitleHolder
 * or a ContentHolder. Expansion and completion are only read from the beans, never changed here.
 * Taps on a content header or on its details link are passed to the OnItemClickListener, so any
 * visible change has to come from the caller updating the beans and rebinding, for example through
 * updateList.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProcessListBean;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务全流程
 */
public class ServiceProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Adapter-owned list; updateList copies element references into it, so later changes to the
     * caller's list object do not alter what is shown.
     */
    private List<ProcessListBean> mList = new ArrayList<>();
    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any type other than
     * TYPE_TITLE gets the content layout.
     */
    public final static int TYPE_TITLE = 0;
    public final static int TYPE_CONTENT = 1;
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ServiceProcessAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears first and then copies, so a null argument throws from addAll after the old rows are
     * already gone. notifyDataSetChanged rebinds every row, which also refreshes the positions
     * captured by the click handlers.
     */
    public void updateList(List<ProcessListBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_process_title, parent, false));
        } else {
            return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_process, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder mHolder = (TitleHolder) holder;
            // The title is the bean's order followed by a stage name mapped from key "1" to "6";
            // for order "01" and key "3" it reads "01 采购招标". Any other key leaves the name empty,
            // so only the order shows, and a null key throws because switch on a null String does.
            String order = mList.get(position).getOrder();
            String orderName = "";
            switch (mList.get(position).getKey()) {
                case "1":
                    orderName = " 需求规划";
                    break;
                case "2":
                    orderName = " 项目审批";
                    break;
                case "3":
                    orderName = " 采购招标";
                    break;
                case "4":
                    orderName = " 建设实施";
                    break;
                case "5":
                    orderName = " 验收阶段";
                    break;
                case "6":
                    orderName = " 运营维护";
                    break;
            }
            String title = order + orderName;
            mHolder.tvProcessBaseTitle.setText(title);
            // A completed stage gets the done icon on a white card, otherwise the undo icon on a
            // grey card, and both branches set both views so recycled holders never keep stale
            // state.
            if (mList.get(position).isComplete()) {
                mHolder.iv.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_done));
                mHolder.relProcessBaseTitle.setBackground(mContext.getDrawable(R.drawable.shape_white_card));
            } else {
                mHolder.iv.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_undo));
                mHolder.relProcessBaseTitle.setBackground(mContext.getDrawable(R.drawable.shape_right_grey_card));
            }
        } else {
            ContentHolder mHolder = (ContentHolder) holder;
            mHolder.tvProcessTitle.setText(mList.get(position).getServiceName());
            mHolder.tvProcessSecondTitle.setText(mList.get(position).getServiceName() + "的服务价值？");

            SpannableStringBuilder mSpan = new SpannableStringBuilder();
            // The suffix " 查看详情>" is exactly 6 characters, so the span from length-6 to length
            // covers only the suffix, its leading space included. For a memo "abc" the text is 9
            // long and the span is 3 to 9; a null memo shows as "null" followed by the suffix.
            String briefMemo = mList.get(position).getBriefMemo() + " 查看详情>";
            mSpan.append(briefMemo);
            mSpan.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the link with the main color and drops the underline so it reads as a
                    // styled label rather than a default link.
                    ds.setColor(mContext.getResources().getColor(R.color.color_main));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    if (itemClickListener != null) {
                        // Uses the position captured at bind time, so the reported bean is the one
                        // bound to this row when it was last bound.
                        itemClickListener.OnTitleClick(mList.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, briefMemo.length() - 6, briefMemo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mHolder.tvProcessContent.setText(mSpan);
            // Without LinkMovementMethod the ClickableSpan never receives taps; the transparent
            // highlight hides the press background it would otherwise draw.
            mHolder.tvProcessContent.setHighlightColor(Color.TRANSPARENT);
            mHolder.tvProcessContent.setMovementMethod(LinkMovementMethod.getInstance());

            // Adds a 20dp gap below a row that is followed by a title row. Every other row,
            // including the last one, gets no gap.
            if (position + 1 < getItemCount()) {
                // The cast requires rl_process to sit inside a LinearLayout in
                // item_service_process, otherwise binding throws ClassCastException.
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mHolder.process.getLayoutParams();
                if (mList.get(position + 1).isTitle()) {
                    mParams.bottomMargin = CommonUtil.dip2px(mContext, 20);
                } else {
                    mParams.bottomMargin = 0;
                }
            } else {
                ((LinearLayout.LayoutParams) mHolder.process.getLayoutParams()).bottomMargin = 0;
            }

            // An expanded row shows the content and the connector line with an up arrow. A
            // collapsed row shows a down arrow and hides the content, and hides the line only on
            // the last row of the list. The second title is hidden in both states.
            if (mList.get(position).isContentShow()) {
                mHolder.tvProcessContent.setVisibility(View.VISIBLE);
                mHolder.tvProcessSecondTitle.setVisibility(View.GONE);
                mHolder.lastLine.setVisibility(View.VISIBLE);
                mHolder.ivProcess.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_up));
            } else {
                if (position == mList.size() - 1) {
                    mHolder.lastLine.setVisibility(View.GONE);
                } else {
                    mHolder.lastLine.setVisibility(View.VISIBLE);
                }
                mHolder.tvProcessContent.setVisibility(View.GONE);
                mHolder.tvProcessSecondTitle.setVisibility(View.GONE);
                mHolder.ivProcess.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_down));
            }

            // Both branches set the status text and the icon, so a recycled holder always reflects
            // the current bean's completion.
            if (mList.get(position).isComplete()) {
                mHolder.tvProcessStatus.setText("已完成");
                mHolder.ivProcessContent.setImageDrawable(mContext.getDrawable(R.drawable.icon_process));
            } else {
                mHolder.tvProcessStatus.setText("未完成");
                mHolder.ivProcessContent.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_grey));
            }

            // Tapping the header only reports the bean and position; this adapter does not flip
            // isContentShow, so expanding or collapsing depends on the listener.
            mHolder.relTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListener(mList.get(position), position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Called by RecyclerView before onCreateViewHolder, so the isTitle flag decides which
        // holder class onBindViewHolder receives.
        if (mList.get(position).isTitle()) {
            return TYPE_TITLE;
        }
        return TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the title row's views once per holder so binding avoids repeated findViewById
     * lookups.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tvProcessBaseTitle;
        private RelativeLayout relProcessBaseTitle;
        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_process_title);
            tvProcessBaseTitle = itemView.findViewById(R.id.tv_process_base_title);
            relProcessBaseTitle = itemView.findViewById(R.id.rel_process_title);
        }
    }

    /**
     * Caches the content row's views once per holder; process is the view whose bottom margin
     * onBindViewHolder adjusts.
     */
    static class ContentHolder extends RecyclerView.ViewHolder {
        RelativeLayout process;
        ImageView ivProcessContent;
        TextView tvProcessTitle;
        TextView tvProcessStatus;
        TextView tvProcessSecondTitle;
        TextView tvProcessContent;
        View lastLine;
        RelativeLayout relTitle;
        ImageView ivProcess;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            process = itemView.findViewById(R.id.rl_process);
            ivProcessContent = itemView.findViewById(R.id.iv_process_content);
            tvProcessTitle = itemView.findViewById(R.id.tv_process_title);
            tvProcessStatus = itemView.findViewById(R.id.tv_process_status);
            tvProcessSecondTitle = itemView.findViewById(R.id.tv_process_base_second);
            tvProcessContent = itemView.findViewById(R.id.tv_process_content);
            lastLine = itemView.findViewById(R.id.view_last);
            relTitle = itemView.findViewById(R.id.lin_title);
            ivProcess = itemView.findViewById(R.id.iv_item_process);
        }
    }

    /**
     * onItemClickListener fires from a content row's header with its position, and OnTitleClick
     * fires from the details link with the bean only.
     */
    public interface OnItemClickListener {
        void onItemClickListener(ProcessListBean bean, int position);

        void OnTitleClick(ProcessListBean bean);
    }
}
