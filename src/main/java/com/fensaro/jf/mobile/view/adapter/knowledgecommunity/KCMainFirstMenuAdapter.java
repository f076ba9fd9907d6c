/*
 * Shows the knowledge community's first-level menu as a vertical list in which one entry is
 * checked. Each KCMenuBean carries its own checked flag, and checkPosition keeps the checked index
 * so that the rows next to it can be styled. updateList fills the adapter's own list.
 * setCheckedByLabelName or a tap then moves the checked flag and rebinds every row, and a tap also
 * passes the bean and its position to the registered listener. Binding styles the checked row bold
 * in the main colour on white, gives the rows just above and below it edge drawables, and gives
 * every other row a grey background.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识社区的左侧一级菜单适配器
 */
public class KCMainFirstMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list: updateList copies entries into it, so adding to or removing from
     * the caller's list later does not change what is shown.
     */
    private List<KCMenuBean> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    //默认选中第0项
    private int checkPosition = 0;

    public KCMainFirstMenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only the entries are replaced; checked flags and checkPosition are left as they were, so the
     * bean flags alone decide which row looks checked until a tap or setCheckedByLabelName runs.
     */
    public void updateList(List<KCMenuBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 根据栏目名称匹配出选中的左侧一级菜单并返回对应位置
     */
    public int setCheckedByLabelName(String labelName) {
        // Every bean is unchecked before it is compared, so at most one stays checked, and if
        // several share the label the last one wins. If none matches, all rows end up unchecked
        // and the old checkPosition is returned unchanged. Every bean needs a non-null label name.
        for (int i = 0; i < mList.size(); i++) {
            KCMenuBean bean = mList.get(i);
            bean.setChecked(false);
            if (bean.getLabelName().equals(labelName)) {
                bean.setChecked(true);
                checkPosition = i;
            }
        }
        notifyDataSetChanged();

        return checkPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.kc_menu_first_item_layout,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates LeftMenuHolder, so this cast holds.
        LeftMenuHolder leftMenuHolder = (LeftMenuHolder) holder;
        KCMenuBean bean = mList.get(position);
        leftMenuHolder.left_menu_tv.setText(bean.getLabelName());
        // The grey text colour is reset on every bind because recycled views keep the colour of
        // the row they showed before; checked rows override it below.
        leftMenuHolder.left_menu_tv.setTextColor(mContext.getResources().getColor(R.color.color_text_666666));
        // The listener captures this bind's position and bean; the full rebind after each tap
        // attaches fresh listeners to every row.
        leftMenuHolder.left_menu_tv.setOnClickListener(view -> {
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    checkPosition = position;
                    bean.setChecked(true);
                } else {
                    mList.get(i).setChecked(false);
                }
            }

            // A full rebind is needed because the old and new checked rows change, and so do the
            // backgrounds of their neighbours.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        //字体加粗
        if (bean.isChecked()) {
            leftMenuHolder.left_menu_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            leftMenuHolder.left_menu_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //splitLine
        if (bean.isChecked()) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            leftMenuHolder.left_menu_tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            // Only unchecked rows reach this branch. With checkPosition 3, row 2 gets the top edge
            // drawable, row 4 the bottom one, and all other unchecked rows get the grey line
            // colour.
            if (checkPosition - 1 == position) {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.kc_first_menu_checked_top));
            } else if (checkPosition + 1 == position) {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.kc_first_menu_checked_bottom));
            } else {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_line_f7f7f7));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts zero when the list is null.
        return mList == null ? 0 : mList.size();
    }

    class LeftMenuHolder extends RecyclerView.ViewHolder {

        TextView left_menu_tv;

        public LeftMenuHolder(@NonNull View itemView) {
            super(itemView);
            left_menu_tv = itemView.findViewById(R.id.left_menu_tv);
        }
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped bean and its adapter position after the checked state has already moved.
     */
    public interface OnItemClickListener {
        void onItemClick(KCMenuBean item, int position);
    }
}
