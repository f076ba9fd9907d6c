/*
 * Feeds a RecyclerView with case entries followed by one load-more footer row. updateList replaces
 * the backing list. getItemCount adds one extra slot for the footer whenever the list is
 * non-empty, and getItemViewType marks that last slot as the footer so onCreateViewHolder inflates
 * the matching layout. Case rows are bound from the bean with a cleaned title, optional labels, a
 * supplier summary and an amount in units of 万; the footer is bound from the shared status field
 * through setLoadingStatus. Clicking a case row hands its bean to the registered listener.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

//案例栏目recyclerview的adapter
public class CaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer state, one of the LOAD_STATUS_ constants; it is read only when the footer row is
     * bound.
     */
    private int status;

    /**
     * Only stores the value; the footer shows it after its next bind, so a notify call on the
     * adapter must follow for the change to appear.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public static final int LOAD_STATUS_LOADING = 0;      // 加载中
    public static final int LOAD_STATUS_COMPLETED = 1;    // 加载完成
    public static final int LOAD_STATUS_NO_MORE_DATA = 2; // 没有更多数据

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;

    private Context mContext;
    /**
     * Owned by the adapter; updateList copies entries in, so later changes to the caller's list
     * are not seen here.
     */
    private ArrayList<DwaCaseBean.DataListDTO> mList = new ArrayList<>();

    public CaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces every entry and redraws the whole list; the argument must not be null.
     */
    public void updateList(ArrayList<DwaCaseBean.DataListDTO> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(DwaCaseBean.DataListDTO bean);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The last adapter position is always the footer; with an empty list getItemCount is 0, so no
     * position is ever asked about.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            return new CaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_case, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CaseViewHolder) {
            CaseViewHolder vh = (CaseViewHolder) holder;
            // Safe index: the only position equal to mList.size() is the footer, and it gets a
            // FooterViewHolder instead.
            DwaCaseBean.DataListDTO bean = mList.get(position);

            String title = bean.getProjectName();
            // Removal order matters because each pass works on the result of the one before; e.g.
            // "X采购项目结果公告" loses "项目" first, then "采购", then "结果公告", leaving "X". replaceAll treats
            // each item as a regex, and none contains a special character.
            String[] deleteArray = new String[]{"<em>", "</em>", "项目", "采购项目", "采购", "建设项目", "结果公告", "采购公告", "成交公告"};
            for (String item : deleteArray) {
                if (title.contains(item)) {
                    title = title.replaceAll(item, "");
                }
            }

            if (title.contains(bean.getPurUnitName())) {
                title = title.replace(bean.getPurUnitName(), "");
            }

            vh.title.setText(title);//标题

            if (TextUtils.isEmpty(bean.getMethodlabel())) {//标签
                vh.label1.setVisibility(View.GONE);
            } else {
                vh.label1.setVisibility(View.VISIBLE);
                vh.label1.setText(bean.getMethodlabel());
            }

            if (TextUtils.isEmpty(bean.getNoticelabel())) {//标签
                vh.label2.setVisibility(View.GONE);
            } else {
                vh.label2.setVisibility(View.VISIBLE);
                vh.label2.setText(bean.getNoticelabel());
            }

            String unitName = bean.getPurUnitName().replaceAll("\n", "");
            vh.unitName.setText(unitName);//采购单位名称
            vh.deliverTime.setText(bean.getDeliverTime());//履约地点
            String supplier = bean.getSupplier();//供应商
            // A comma-separated supplier string counts as several winners; e.g. "A,B,C" splits
            // into 3 parts and is shown as "A,B,C等3家中标" over up to two lines.
            String[] split = supplier.split(",");
            if (split.length > 1) {
                vh.supplier.setMaxLines(2);
                supplier = bean.getSupplier() + "等" + split.length + "家中标";
                vh.supplier.setText(supplier);//供应商
            } else {
                vh.supplier.setText(supplier);//供应商
            }

            DecimalFormat df = new DecimalFormat("0.00");
            // The amount is divided by 10000 and shown with two decimals, e.g. 1234567 gives
            // 123.4567 and is displayed as "￥123.46万".
            String bidWinningAmount = df.format(bean.getBidWinningAmount() / 10000.0);
            String money = "￥" + bidWinningAmount + "万";
            vh.money.setText(money);//中标金额

            // Keeps the first 10 characters of the publish time, so the string must be at least 10
            // characters long.
            vh.time.setText(bean.getWinPublishTime().substring(0, 10));//公告时间

            // The listener captures this bean, so a click reports the item as it was at bind time.
            holder.itemView.setOnClickListener(view -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClickListener(bean);
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) holder;
            setLoadingStatus(vh, status);
        }
    }

    @Override
    public int getItemCount() {
        // 有数据时多出一项作为底部加载布局
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {

        TextView
                title,
                label1,
                label2,
                unitName,
                deliverTime,
                supplier,
                money,
                time;

        public CaseViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_case);
            label1 = itemView.findViewById(R.id.tv_label1_case);
            label2 = itemView.findViewById(R.id.tv_label2_case);
            unitName = itemView.findViewById(R.id.tv_pur_unit_name_case);
            deliverTime = itemView.findViewById(R.id.tv_deliver_time_case);
            supplier = itemView.findViewById(R.id.tv_supplier_case);
            money = itemView.findViewById(R.id.tv_money_case);
            time = itemView.findViewById(R.id.tv_time_case);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_load_more);
            loadMoreText = itemView.findViewById(R.id.tv_load_more);

        }
    }

    /**
     * Drives the footer from status: loading shows the spinner and text, completed hides the whole
     * row though it still holds the last position, and no-more-data hides only the spinner. Any
     * other value leaves the row as it was.
     */
    public void setLoadingStatus(FooterViewHolder vh, int status) {
        switch (status) {
            case LOAD_STATUS_LOADING:
                //正在加载中
                vh.itemView.setVisibility(View.VISIBLE);
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.loadMoreText.setText("加载中...");//正在加载中
                break;
            case LOAD_STATUS_COMPLETED:
                //隐藏加载布局
                vh.itemView.setVisibility(View.GONE);
                break;
            case LOAD_STATUS_NO_MORE_DATA:
                //没有更多数据了
                vh.itemView.setVisibility(View.VISIBLE);
                vh.progressBar.setVisibility(View.GONE);
                vh.loadMoreText.setText("没有更多了");
                break;
            default:
                break;
        }
    }
}
