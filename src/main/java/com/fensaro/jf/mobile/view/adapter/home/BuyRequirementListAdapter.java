/*
 * Shows at most three rows from one of three requirement lists: tenders, software outsourcing
 * orders and staffing outsourcing jobs. The type field selects the active list, and
 * getItemViewType returns it for every position. onCreateViewHolder inflates the row layout for
 * that type, and onBindViewHolder dispatches on the holder's class to a setter that formats the
 * matching bean. Each list is replaced through its own update method. Clicks go to the matching
 * OnItemClickListener method when a listener is set.
 */
package com.fensaro.jf.mobile.view.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BiddingInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OutDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.OutMainShowBean;
import com.fensaro.jf.mobile.present.util.DateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 项目需求广播
 */

public class BuyRequirementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    // 招标，软件外包，人力外包 3个类型
    private ArrayList<BiddingInfoBean.ListDTO> mBuyList = new ArrayList<>(); //招标
    private ArrayList<OutDataBean.ResultListDTO> mSoftList = new ArrayList<>(); //软件外包
    private ArrayList<OutMainShowBean.ListDTO> mPersonList = new ArrayList<>(); // 人力外包


    /**
     * The values setType expects; they also serve as view types. In onCreateViewHolder, any value
     * other than TYPE_SOFT or TYPE_PERSON falls through to the tender layout.
     */
    public static final int TYPE_TENDER = 0; // 列表3种类型
    public static final int TYPE_SOFT = 1;
    public static final int TYPE_PERSON = 2;

    /**
     * Starts at 0, which is TYPE_TENDER, until setType is called. getItemViewType and getItemCount
     * both read it.
     */
    private int type; // 当前是什么类型


    public BuyRequirementListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Changes which list is counted and which layout is inflated. No notification is sent from
     * here.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unlike the software and staffing update methods, this one does not call
     * notifyDataSetChanged.
     */
    public void updateBuyList(ArrayList<BiddingInfoBean.ListDTO> list) {
        mBuyList.clear();
        mBuyList.addAll(list);
    }

    /**
     * Clears, copies, and then redraws all rows; a null argument makes addAll throw
     * NullPointerException.
     */
    public void updateSoftList(ArrayList<OutDataBean.ResultListDTO> list) {
        mSoftList.clear();
        mSoftList.addAll(list);
        notifyDataSetChanged();
    }

    public void updatePersonList(ArrayList<OutMainShowBean.ListDTO> list) {
        mPersonList.clear();
        mPersonList.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onBuyItemClickListener(BiddingInfoBean.ListDTO bean);

        void onSoftItemClickListener(OutDataBean.ResultListDTO bean);

        void onPersonItemClickListener(OutMainShowBean.ListDTO bean);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every position gets the same view type, so the list holds only one kind of row at a time.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SOFT) {
            return new SoftRequirementViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_soft_requirement, parent, false));
        }

        if (viewType == TYPE_PERSON) {
            return new PersonRequirementViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_person_requirement, parent, false));
        }

        return new BuyRequirementViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_buy_requirement, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder's class means a holder binds from the list whose layout it
        // inflated.
        if (holder instanceof BuyRequirementViewHolder) {
            setBuyHolder(((BuyRequirementViewHolder) holder), position);
        } else if (holder instanceof SoftRequirementViewHolder) {
            setSoftHolder(((SoftRequirementViewHolder) holder), position);
        } else if (holder instanceof PersonRequirementViewHolder) {
            setPersonHolder(((PersonRequirementViewHolder) holder), position);
        }
    }

    private void setBuyHolder(BuyRequirementViewHolder holder, int position) {
        BiddingInfoBean.ListDTO dto = mBuyList.get(position);

        holder.title.setText(dto.getProjectName());
        // The publish time is formatted year-month-day, and the bid deadline uses a different
        // DateUtil formatter.
        holder.publishTime.setText(DateUtil.getDateToYMDString(dto.getPublishTime()));
        holder.deadline.setText(DateUtil.getDateToStringMM(dto.getBidDeadLine()));
        holder.organization.setText(dto.getPurUnitName());
        holder.place.setText(dto.getProjectCity());

        // The cast to int drops any fractional part of the budget. If the budget is, for example,
        // 1500.75, the row shows ￥1500元.
        String money = "￥" + (int)dto.getBudgetAmount() + "元";
        holder.money.setText(money);

        // The lambda captures this bind's bean, so a tap reports the bean that was shown even if
        // the list is replaced later. A null listener only skips the callback.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onBuyItemClickListener(dto);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setSoftHolder(SoftRequirementViewHolder holder, int position) {
        OutDataBean.ResultListDTO dto = mSoftList.get(position);
        holder.title.setText(dto.getOrderName());
        holder.publishTime.setText(DateUtil.getDateToStringMM(dto.getPutTime()));
        // A missing bid validity time shows as "-" and is not passed to the formatter.
        if (dto.getBidValidtime() != null) {
            holder.deadline.setText(DateUtil.getDateToStringMM(dto.getBidValidtime()));
        } else {
            holder.deadline.setText("-");
        }

        //  1或空为个人，其他为企业
        Integer personOrder = dto.getPersonOrder();
        String org = "";
        // Null is checked first because comparing a null Integer with 1 would unbox it and throw
        // NullPointerException. For example, a value of 2 gives 企业雇主.
        if (personOrder != null) {
            org = personOrder == 1 ? "个人雇主" : "企业雇主";
        } else {
            org = "个人雇主";
        }
        holder.organization.setText(org);
        holder.place.setText(dto.getAddr());

        // The price is concatenated in its own string form, without the int cast used for tender
        // budgets.
        String money = "￥" + dto.getPrice() + "元";
        holder.money.setText(money);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSoftItemClickListener(dto);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setPersonHolder(PersonRequirementViewHolder holder, int position) {
        OutMainShowBean.ListDTO dto = mPersonList.get(position);
        holder.title.setText(dto.getJobName());

        holder.publishTime.setText(DateUtil.getSSDateToMM(dto.getPublishTime()));
        // A null end date shows as "-". Otherwise " 00:00" is appended to the end-date string as a
        // fixed time.
        String endDate = ((dto.getEndDate() == null) ? "-" : dto.getEndDate() + " 00:00");
        holder.deadline.setText(endDate);
        holder.time.setText(dto.getProjectCycleMessage());
        holder.place.setText(dto.getCityName());
        // The staffing price is shown exactly as returned, with no currency symbol or unit added.
        holder.money.setText(dto.getPrice());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPersonItemClickListener(dto);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Raw type, because the three lists hold different bean classes and only size() is needed.
        ArrayList currentList;
        int size = 0;
        if (type == TYPE_TENDER) {
            currentList = mBuyList;
        } else if (type == TYPE_SOFT) {
            currentList =  mSoftList;
        } else {
            currentList =  mPersonList;
        }

        // 最多显示3条
        size = Math.min(currentList.size(), 3);

        return size;
    }

    // 对应软件外包类型
    class SoftRequirementViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView publishTime;
        TextView deadline;
        TextView organization;
        TextView place;
        TextView money;

        public SoftRequirementViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title_soft_requirement);
            publishTime = itemView.findViewById(R.id.tv_publish_time_soft_requirement);
            deadline = itemView.findViewById(R.id.tv_deadline_soft_requirement);
            organization = itemView.findViewById(R.id.tv_org_soft_requirement);
            place = itemView.findViewById(R.id.tv_place_soft_requirement);
            money = itemView.findViewById(R.id.tv_money_soft_requirement);

        }
    }

    // 对应人力外包类型
    class PersonRequirementViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView publishTime;
        TextView deadline;
        TextView time;
        TextView place;
        TextView money;

        /**
         * Has a time view for the project cycle message where the other two holders have an
         * organization view.
         */
        public PersonRequirementViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_person_requirement);
            publishTime = itemView.findViewById(R.id.tv_publish_time_person_requirement);
            deadline = itemView.findViewById(R.id.tv_deadline_person_requirement);
            time = itemView.findViewById(R.id.tv_time_person_requirement);
            place = itemView.findViewById(R.id.tv_place_person_requirement);
            money = itemView.findViewById(R.id.tv_money_person_requirement);
        }
    }

    // 对应招标的holder
    class BuyRequirementViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView publishTime;
        TextView deadline;
        TextView organization;
        TextView place;
        TextView money;

        /**
         * Same six view roles as the software holder, looked up under tender-specific ids.
         */
        public BuyRequirementViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_buy_requirement);
            publishTime = itemView.findViewById(R.id.tv_publish_time_buy_requirement);
            deadline = itemView.findViewById(R.id.tv_deadline_buy_requirement);
            organization = itemView.findViewById(R.id.tv_organization_buy_requirement);
            place = itemView.findViewById(R.id.tv_place_buy_requirement);
            money = itemView.findViewById(R.id.tv_money_buy_requirement);
        }
    }
}
