/*
 * Shows a company's projects in a RecyclerView as project rows followed by one footer with project
 * totals, or as one empty placeholder when no project is left after filtering. setDatas replaces
 * the rows and addDatas appends more. Both drop projects whose services all have status 0, 2 or 3,
 * and keep only the other services on the projects that remain. onBindViewHolder fills each row
 * and gives it a nested three-column ServiceAdapter grid, which shows at most six services until
 * the row is expanded. updateFooter and upDataLabel change state that binding reads, and clicks go
 * to the listener set through setOnItemClickListener.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.view.fragment.ProjectListFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业的项目列表
 */
public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ProjectPageListBean projectPageListBean;
    /**
     * When true, each bound row shows the bean's getBuName text in the company label view; when
     * false, that view is GONE.
     */
    private boolean labelBoo = false;
    public ProjectListAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Footer statistics; null until updateFooter is called, and while null the footer keeps
     * whatever text its layout already has.
     */
    private ProjectCensusBean censusBean;

    private ProjectListFragment.SpacesItemDecorations itemDecorations = new ProjectListFragment.SpacesItemDecorations(8);

    /**
     * View types: EMPTY is only returned for position 0 while mList is empty, FOOTER only for the
     * position right after the last project, NORMAL for every project row.
     */
    public static final int NORMAL = 1;
    public static final int FOOTER = 2;
    public static final int EMPTY = 3;

    /**
     * Projects that passed filtering; its size fixes the layout, with projects at positions 0 to
     * size-1 and the footer at position size.
     */
    private List<ListBean> mList = new ArrayList<>();
    /**
     * Scratch buffer shared by setDatas and addDatas, cleared at the start of each filtering pass
     * and copied into mList only when it ends up non-empty.
     */
    private List<ListBean> tempList = new ArrayList<>();

    /**
     * Appends a further page after filtering. A null or empty input, or a page where every project
     * is dropped, changes nothing and sends no notification.
     */
    public void addDatas(List<ListBean> list) {
        tempList.clear();
        if (list != null && list.size() > 0) {
            for (ListBean listBean :
                    list) {
                List<ListBean.ServiceListBean> serviceListBeans = listBean.getServiceList();
                if (serviceListBeans != null) {
                    List<ListBean.ServiceListBean> newLists = new ArrayList<>();
                    List<String> okLists = new ArrayList<>();
                    for (ListBean.ServiceListBean serviceListBean :
                            serviceListBeans) {
                        // Statuses 0, 2 and 3 are only counted; every service with any other
                        // status is kept in newLists.
                        if (serviceListBean.getStatus() == 0 ||serviceListBean.getStatus() == 3 || serviceListBean.getStatus() == 2) {
                            okLists.add("0");
                        } else {
                            newLists.add(serviceListBean);
                        }
                    }
                    // Example: services with statuses 0, 1 and 3 give okLists size 2 against 3
                    // services, so the project is kept with only the status-1 service. Statuses 2
                    // and 3 give 2 == 2, so the project is dropped. An empty service list also
                    // gives 0 == 0 and is dropped, and a null list skips the project entirely.
                    if (serviceListBeans.size() != okLists.size()) {
                        //服务不全是 0/2/3 状态时才显示该项目，只保留其余状态的服务
                        listBean.getServiceList().clear();
                        listBean.getServiceList().addAll(newLists);
                        // serviceCount is reset to the kept count because onBindViewHolder uses it
                        // both for the more-than-six test and as the total in the services x/y
                        // text.
                        listBean.setServiceCount(newLists.size());
                        tempList.add(listBean);
                    }
                }

            }
            // Notifies only when at least one project was appended.
            if (tempList.size() > 0) {
                mList.addAll(tempList);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces all rows with the filtered contents of a new page; projectPageListBean itself must
     * be non-null because getList is called on it directly.
     */
    public void setDatas(ProjectPageListBean projectPageListBean) {
        // Cleared first, so a page with no surviving project leaves mList empty, and the notify
        // below then switches the list to the single empty placeholder.
        mList.clear();
        if (projectPageListBean.getList() != null && projectPageListBean.getList().size() > 0) {
            tempList.clear();
            for (ListBean listBean :
                    projectPageListBean.getList()) {
                List<ListBean.ServiceListBean> serviceListBeans = listBean.getServiceList();
                if (serviceListBeans != null) {
                    List<ListBean.ServiceListBean> newLists = new ArrayList<>();
                    List<String> okLists = new ArrayList<>();
                    for (ListBean.ServiceListBean serviceListBean :
                            serviceListBeans) {
                        if (serviceListBean.getStatus() == 0 || serviceListBean.getStatus() == 3 || serviceListBean.getStatus() == 2) {
                            okLists.add("0");
                        } else {
                            newLists.add(serviceListBean);
                        }
                    }
                    if (serviceListBeans.size() != okLists.size()) {
                        //服务不全是 0/2/3 状态时才显示该项目，只保留其余状态的服务
                        listBean.getServiceList().clear();
                        listBean.getServiceList().addAll(newLists);
                        listBean.setServiceCount(newLists.size());
                        tempList.add(listBean);
                    }
                }

            }
            if (tempList.size() > 0) {
                mList.addAll(tempList);
            }
        }
        // Always notifies, even when nothing passed the filter, so an earlier set of rows never
        // stays on screen.
        notifyDataSetChanged();
    }

    /**
     * Stores the totals and rebinds only the footer position mList.size(). With an empty mList
     * that position is 0, which holds the empty placeholder, so nothing visible changes.
     */
    public void updateFooter(ProjectCensusBean bean) {
        censusBean = bean;
        notifyItemChanged(mList.size());
    }

    /**
     * Only true triggers a full rebind. False is stored, but rows already on screen keep their
     * label until they are bound again.
     */
    public void upDataLabel(boolean labelBoo) {
        this.labelBoo = labelBoo;
        if (labelBoo) {
            notifyDataSetChanged();
        }
    }

    /**
     * Shared field that each bind and each expand click overwrites; every nested grid keeps its
     * own adapter through setAdapter.
     */
    private ServiceAdapter serviceAdapter;

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount is 1, so the only position, 0, becomes the empty
        // placeholder.
        if (mList.size() == 0) {
            return EMPTY;
        } else if (position == mList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new ProjectFooterHolder(LayoutInflater.from(mContext).inflate(R.layout.iitem_project_list_footer, parent, false));
        } else if (viewType == NORMAL) {
            return new ProjectItemHolder(LayoutInflater.from(mContext).inflate(R.layout.project_list_item_layout, parent, false));
        } else if (viewType == EMPTY) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_empty_layout, parent, false));
        }
        // Not reached for the three types that getItemViewType produces.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProjectItemHolder) {
            final ProjectItemHolder projectItemHolder = (ProjectItemHolder) holder;
            // NORMAL positions are always below mList.size(), so this get stays in range.
            final ListBean listBean = mList.get(position);
            if (labelBoo) {
                projectItemHolder.tvProjectCompanyLabel.setText(listBean.getBuName());
                projectItemHolder.tvProjectCompanyLabel.setVisibility(View.VISIBLE);
            } else {
                projectItemHolder.tvProjectCompanyLabel.setVisibility(View.GONE);
            }
            Log.i("TAG", "SuppressLint: "+position);
            projectItemHolder.tv_project_name.setText(listBean.getProjectName());
            String content=listBean.getAngleMark();
            // getProjectStatus must be non-null. "0" marks the status view selected and labels it
            // 进行中, and any other value labels it 已完成.
            boolean boo = listBean.getProjectStatus().equals("0");
            projectItemHolder.tv_project_status.setSelected(boo);
            projectItemHolder.tv_project_status.setText(boo ? "进行中" : "已完成");
            // A non-null angle mark replaces the status text, but only for projects whose status
            // is "0".
            if (boo&&content!=null){
                projectItemHolder.tv_project_status.setText(content);
            }
            projectItemHolder.tv_shuold_question_num.setText("" + listBean.getQuestionCompletedCount() + "/" + listBean.getQuestionTotalCount());
            // Task counts are shown only when either service flag equals 1; otherwise the row
            // shows 0 and 0.
            if (listBean.getHasLYService() == 1 || listBean.getHasSpecialService() == 1) {
                projectItemHolder.tv_material_commit.setText("" + listBean.getCompletedTaskCount());
                projectItemHolder.tv_material_plan_total.setText("" + listBean.getTaskTotalCount());
            } else {
                projectItemHolder.tv_material_commit.setText("0");
                projectItemHolder.tv_material_plan_total.setText("0");
            }
            // Collapsed rows show the first six services. Example: serviceCount 8 shows
            // subList(0,6), which is two rows of three, plus the expand toggle. Every bind resets
            // the toggle to 展开, so a recycled view never keeps another row's expanded state.
            if (listBean.getServiceCount()>6) {
                serviceAdapter = new ServiceAdapter(listBean.getServiceList().subList(0,6));
                projectItemHolder.rv_service_list.setLayoutManager(new GridLayoutManager(mContext, 3));
                projectItemHolder.rv_service_list.setAdapter(serviceAdapter);
                projectItemHolder.ll_project_more_service.setVisibility(View.VISIBLE);
                projectItemHolder.tv_project_more_service.setText("展开");
                projectItemHolder.iv_project_more_service.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_down));
                projectItemHolder.ll_project_more_service.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void onClick(View v) {
                        // The toggle's label text is its only state, so these literals must match
                        // the texts set at bind time and in both branches here.
                        if (projectItemHolder.tv_project_more_service.getText().toString().equals("展开")) {
                            projectItemHolder.tv_project_more_service.setText("收起");
                            projectItemHolder.iv_project_more_service.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_up));
                            // Expanded view: a new adapter over every kept service.
                            serviceAdapter = new ServiceAdapter(listBean.getServiceList());
                            projectItemHolder.rv_service_list.setLayoutManager(new GridLayoutManager( mContext,3));
                            projectItemHolder.rv_service_list.setAdapter(serviceAdapter);

                        } else {
                            projectItemHolder.tv_project_more_service.setText("展开");
                            projectItemHolder.iv_project_more_service.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_down));
                            // Collapsing rebuilds the adapter over the first six services only.
                            serviceAdapter = new ServiceAdapter(listBean.getServiceList().subList(0,6));
                            projectItemHolder.rv_service_list.setLayoutManager(new GridLayoutManager( mContext, 3));
                            projectItemHolder.rv_service_list.setAdapter(serviceAdapter);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Six or fewer services: the toggle is hidden and every kept service is shown.
                projectItemHolder.ll_project_more_service.setVisibility(View.GONE);
                serviceAdapter = new ServiceAdapter(listBean.getServiceList());
                projectItemHolder.rv_service_list.setLayoutManager(new GridLayoutManager(mContext, 3));
                projectItemHolder.rv_service_list.setAdapter(serviceAdapter);
            }

            // Completed count over the filtered total stored by setDatas or addDatas.
            projectItemHolder.tv_service_num.setText("" + listBean.getServiceCompletedCount() + "/" + listBean.getServiceCount());
            // Lets a tap on the nested service grid also report the project. It fires on
            // ACTION_UP, uses the position captured at bind time, and returns false so the grid
            // still gets the event.
            projectItemHolder.rv_service_list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (mOnProjectItemClickListener != null) {
                                mOnProjectItemClickListener.onItemClick(mList.get(position), holder.itemView);
                            }
                    }


                    return false;
                }
            });
            // A click on the row itself reports the bean bound here, then records the click with
            // the analytics helper.
            holder.itemView.setOnClickListener(v -> {
                if (mOnProjectItemClickListener != null) {
                    mOnProjectItemClickListener.onItemClick(listBean, holder.itemView);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if (holder instanceof ProjectFooterHolder) {
            // The counters are written only once updateFooter has supplied non-null totals.
            ProjectFooterHolder projectFooterHolder = (ProjectFooterHolder) holder;
            if (censusBean != null) {
                projectFooterHolder.finishProjectNum.setText("" + censusBean.getCompletedNum());
                projectFooterHolder.ingProjectNum.setText("" + censusBean.getRunningNum());
                projectFooterHolder.projectTotalNum.setText("" + censusBean.getProjectNum());
            }
        }
    }

    /**
     * Returns 0 only if mList is null, 1 for the empty placeholder, and otherwise the project
     * count plus one footer.
     */
    @Override
    public int getItemCount() {
        if (mList == null)
            return 0;
        else {
            if (mList.size() == 0) {
                return 1;
            }
            return mList.size() + 1;
        }
    }

    /**
     * Nested grid of service chips that uses the outer mContext. Its own mList hides the outer one
     * and stays null for a null or empty input.
     */
    class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceItemViewHolder> {

        private List<ListBean.ServiceListBean> mList;

        public ServiceAdapter(List<ListBean.ServiceListBean> list) {

            if (list != null && list.size() > 0) {
                List<ListBean.ServiceListBean> newData = new ArrayList<>();
                for (ListBean.ServiceListBean bean : list) {
                    if (bean.getStatus() == 0 || bean.getStatus() != 2 || bean.getStatus() != 3) {
                        //条件恒为真，所有服务都加入集合
                        newData.add(bean);
                    }
                }
                // The services are copied into a new list, so a later clear or change of the
                // source list does not alter this grid.
                mList = newData;
            }
        }

        @NonNull
        @Override
        public ServiceItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ServiceItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.project_item_service_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ServiceItemViewHolder holder, int position) {
            // Maps status to icon, text colour and background: 6, 1, 7, 4 and 5 each have a
            // branch, and any other status gets the same grey look as 7. Every branch sets the
            // service name.
            int status = mList.get(position).getStatus();
            Log.i("TAG", "onBindViewHolder456: " + status);
            Log.i("TAG", "onBindViewHolder456: " + mList.get(position).getServiceName());
            if (status == 6) {
                //已完成
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.finish));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.grey666666));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg1);
            } else if (status == 1) {
                //办理中
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.serviceing));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.green19BC9C));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg2);
            } else if (status == 7) {
                //服务预定
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.ing));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.grey666666));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg1);
            } else if (status == 4) {
                //已办理待确认
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.service_sure));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.green19BC9C));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg3);
            } else if (status == 5) {
                //已驳回
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.service_back));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.redF6424B));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg4);
            } else {
                //默认灰色
                holder.serviceStatusTxt.setText(mList.get(position).getServiceName());
                holder.serviceStatusIv.setImageDrawable(holder.serviceStatusIv.getContext().getDrawable(R.mipmap.ing));
                holder.serviceStatusTxt.setTextColor(mContext.getResources().getColor(R.color.grey666666));
                holder.ll_service_status.setBackgroundResource(R.drawable.project_item_service_item_bg1);
            }
        }

        @Override
        public int getItemCount() {
            // mList is null when the constructor received a null or empty list, which makes an
            // empty grid.
            if (mList != null) {
                return mList.size();
            }
            return 0;
        }

        class ServiceItemViewHolder extends RecyclerView.ViewHolder {
            ImageView serviceStatusIv;
            TextView serviceStatusTxt;
            View ll_service_status;

            public ServiceItemViewHolder(@NonNull View itemView) {
                super(itemView);
                serviceStatusIv = itemView.findViewById(R.id.iv_service_status);
                serviceStatusTxt = itemView.findViewById(R.id.tv_service_status_txt);
                ll_service_status = itemView.findViewById(R.id.ll_service_status);
            }
        }
    }


    /**
     * Holds the row views. The three-column layout manager set here is replaced on every bind.
     */
    class ProjectItemHolder extends RecyclerView.ViewHolder {
        private TextView tvProjectCompanyLabel;
        TextView tv_project_name;
        TextView tv_project_status;
        TextView tv_shuold_question_text;
        TextView tv_shuold_question_num;
        TextView tv_material_plan_total;
        TextView tv_material_commit;
        TextView tv_service_num;
        RecyclerView rv_service_list;

        View ll_project_more_service;
        TextView tv_project_more_service;
        ImageView iv_project_more_service;
        public ProjectItemHolder(@NonNull View itemView) {
            super(itemView);
            tvProjectCompanyLabel = itemView.findViewById(R.id.tv_project_company_label);
            tv_project_name = itemView.findViewById(R.id.tv_project_name);
            tv_project_status = itemView.findViewById(R.id.tv_project_status);
            tv_material_commit = itemView.findViewById(R.id.tv_material_commit);
            tv_material_plan_total = itemView.findViewById(R.id.tv_material_plan_total);
            tv_shuold_question_num = itemView.findViewById(R.id.tv_shuold_question_num);
            tv_service_num = itemView.findViewById(R.id.tv_service_num);
            rv_service_list = itemView.findViewById(R.id.rv_service_list);
            tv_shuold_question_text = itemView.findViewById(R.id.tv_shuold_question_text);
            rv_service_list.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

            ll_project_more_service = itemView.findViewById(R.id.ll_project_more_service);
            tv_project_more_service = itemView.findViewById(R.id.tv_project_more_service);
            iv_project_more_service = itemView.findViewById(R.id.iv_project_more_service);

        }
    }

    /**
     * Holds the three footer counters filled from censusBean.
     */
    class ProjectFooterHolder extends RecyclerView.ViewHolder {
        TextView finishProjectNum;
        TextView ingProjectNum;
        TextView projectTotalNum;

        public ProjectFooterHolder(@NonNull View itemView) {
            super(itemView);
            finishProjectNum = itemView.findViewById(R.id.finishProjectNum);
            ingProjectNum = itemView.findViewById(R.id.ingProjectNum);
            projectTotalNum = itemView.findViewById(R.id.projectTotalNum);
        }
    }

    /**
     * Placeholder row that binding never touches; its layout alone shows the empty state.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {

            super(itemView);
        }
    }


    /**
     * Gets the project bean and the row's root view for row clicks and for taps that end on the
     * service grid.
     */
    public interface OnProjectItemClickListener {
        void onItemClick(ListBean bean,View itemView);
    }

    private OnProjectItemClickListener mOnProjectItemClickListener;

    /**
     * May be null; clicks are then only recorded by the analytics helper.
     */
    public void setOnItemClickListener(OnProjectItemClickListener listener) {
        this.mOnProjectItemClickListener = listener;
    }
}
