/*
 * Binds consulting replies to rows that show a formatted submit time, a description that folds to
 * three lines with a 详情/收起 toggle, and a nested list of attachments. The constructor copies the
 * given replies into mList. Each bind posts a Runnable that measures the description once it has
 * been laid out. The show-more result is stored back on the reply bean, so later binds of that
 * reply reuse it. Attachment beans reported by the nested ReplyFileListAdapter are passed up to
 * the listener registered through OnItemClick.
 */
package com.fensaro.jf.mobile.view.adapter.consulting;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Filled once by the constructor from the caller's list, and no method in this class adds or
     * removes entries afterwards; binds only flip the showMore flag on its beans.
     */
    private List<ConsultingListBean.ConsultingBean.ReplyBean> mList = new ArrayList<>();

    public ReplyAdapter(Context context, List<ConsultingListBean.ConsultingBean.ReplyBean> list ) {
        mList.clear();
        mList.addAll(list);

        mContext = context;
    }

    /**
     * Receives attachment beans relayed from each row's nested file list. The field is read when a
     * file is clicked, not when the row is bound.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onClick(ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean bean);
    }

    /**
     * Registers the attachment listener. Because the nested adapter's callback reads this field at
     * click time, the listener can be set after rows are already bound.
     */
    public void OnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DataHolder dataHolder = (DataHolder)holder;

        // The submit time is turned into display text by TimeUtils.stampToDate.
        dataHolder.date.setText(TimeUtils.stampToDate(mList.get(position).getSubmitTime()));
        dataHolder.desc.setText(mList.get(position).getReplyDescription());

        // Line count and ellipsis exist only after the TextView has been laid out, so the check
        // runs in a Runnable posted to the view's queue rather than inline. Before layout,
        // getLayout() is null and the Runnable returns without changing anything.
        dataHolder.desc.post(new Runnable() {
            @Override
            public void run() {

                if ((dataHolder.desc == null || dataHolder.desc.getLayout() == null)) {
                    return ;
                }

                Layout layout = dataHolder.desc.getLayout();
                int lineCount = dataHolder.desc.getLineCount();
                // Ellipsis count of the last laid-out line. When earlier binding capped the view
                // at three lines and the text runs longer, this is nonzero even though the line
                // count is not above 3.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                // The flag is computed only while it is still false; once true it stays true. For
                // example, a five-line text gives lineCount 5, the flag is set, and every later
                // bind of that reply shows the toggle without measuring again.
                if (!mList.get(position).isShowMore()) {
                    // 超过3行或最后一行被省略时显示“详情”
                    mList.get(position).setShowMore(!(dataHolder.desc.getLineCount() <= 3 && ellipsisCount == 0));
                }

                // Every bind resets the row to collapsed: isOpen false and three lines. The holder
                // may have been recycled from a row that the user had expanded.
                if (mList.get(position).isShowMore()) {
                    dataHolder.isOpen = false;
                    dataHolder.desc.setMaxLines(3);
                    dataHolder.moreLayout.setVisibility(View.VISIBLE);
                    dataHolder.moreTv.setText("详情");
                    dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_down));
                    // A fresh listener replaces the previous one on each bind, and it flips only
                    // this holder's isOpen. Each tap alternates between the expanded and collapsed
                    // states.
                    dataHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataHolder.isOpen = !dataHolder.isOpen;
                            if (dataHolder.isOpen) {
                                // 90 lines serves as the expanded limit, so text longer than that
                                // remains cut even when opened.
                                dataHolder.desc.setMaxLines(90);
                                dataHolder.moreTv.setText("收起");
                                dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_up));
                            } else {
                                dataHolder.desc.setMaxLines(3);
                                dataHolder.moreTv.setText("详情");
                                dataHolder.moreIv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.more_down));
                            }

                            // The click is reported to the analytics SDK after the toggle has been
                            // applied.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    dataHolder.moreLayout.setVisibility(View.GONE);
                }
            }
        });

        // A null or empty attachment list hides the nested RecyclerView. Otherwise a new
        // ReplyFileListAdapter and LinearLayoutManager are created for it on every bind.
        if (mList.get(position).getAttach() != null && mList.get(position).getAttach().size() > 0) {
            dataHolder.fileLayout.setVisibility(View.VISIBLE);
            ReplyFileListAdapter adapter = new ReplyFileListAdapter(mContext, mList.get(position).getAttach());
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            dataHolder.fileLayout.setLayoutManager(manager);
            dataHolder.fileLayout.setAdapter(adapter);

            adapter.setOnItemListener(new ReplyFileListAdapter.OnItemListener() {
                @Override
                public void onClick(ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean bean) {
                    // Passes the attachment bean up unchanged to the listener set on this adapter.
                    listener.onClick(bean);
                }
            });
        } else {
            dataHolder.fileLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds one reply row's views. isOpen is the row's expanded state; it lives on the holder
     * rather than on the bean, so it is reset each time the row is bound.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        RecyclerView fileLayout;
        TextView date;
        TextView desc;

        //更多
        LinearLayout moreLayout;
        TextView moreTv;
        ImageView moreIv;
        boolean isOpen = false;

        public DataHolder(View itemView) {
            super(itemView);

            fileLayout = itemView.findViewById(R.id.fileLayout);
            date = itemView.findViewById(R.id.date);
            desc = itemView.findViewById(R.id.desc);
            moreLayout = itemView.findViewById(R.id.moreLayout);
            moreTv = itemView.findViewById(R.id.moreTv);
            moreIv = itemView.findViewById(R.id.moreIv);
        }
    }
}
