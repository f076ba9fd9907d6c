/*
 * Lists departments for selection in a RecyclerView: one checkbox row per department, or a single
 * placeholder row when there is no data. The caller passes the currently chosen department name at
 * construction and supplies rows through upData, which also sets the index that controls the
 * drill-down arrow. Ticking a checkbox reports the department's name and id to
 * OnDepartmentClickListener. Tapping the arrow reports its id and name to OnSelectClickListener.
 * getItemViewType and getItemCount agree on the empty case, so onCreateViewHolder inflates the
 * placeholder layout once.
 */
package com.fensaro.jf.mobile.view.adapter.organization;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：选择部门
 */
public class SelectDepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; any type other than HAVE_DEPARTMENT is inflated
     * as the placeholder row.
     */
    private static final int NO_DATA = 0;    //无数据返回
    private static final int HAVE_DEPARTMENT = 1;//有数据返回
    private Context context;
    /**
     * Rows shown by the adapter; upData copies the incoming elements into this list rather than
     * keeping the caller's list object.
     */
    private List<ClassificationListBean.DepartmentItemsBean> allList = new ArrayList<>();
    private OnDepartmentClickListener onDepartmentClickListener;
    /**
     * Name matched against each row to pre-check its checkbox; when it is null every row is left
     * unchecked.
     */
    private String department;
    private OnSelectClickListener onSelectClickListener;
    /**
     * Set by upData; the value 3 hides the arrow on every row, and any other value shows it.
     */
    private int index;
    private boolean mol;

    public SelectDepartmentAdapter(Context context, String department) {
        this.department = department;
        this.context = context;
    }

    public interface OnDepartmentClickListener {
        /**
         * Receives a two-element list: the department name first, then its id converted to a
         * string.
         */
        void OnDepartmentData(List<String> cycleList);
    }

    public void setOnSelectDepartmentAdapter(OnDepartmentClickListener cycleListener) {
        this.onDepartmentClickListener = cycleListener;
    }

    public interface OnSelectClickListener {
        void OnSelectData(int id, String itemName);
    }

    public void setOnSelectClickListener(OnSelectClickListener cycleListener) {
        this.onSelectClickListener = cycleListener;
    }

    //加载数据
    public void upData(List<ClassificationListBean.DepartmentItemsBean> list, int index) {
        // The index is stored before the refresh so the rebind triggered below already sees it. A
        // null list leaves the adapter empty, which makes it show the single placeholder row.
        this.index = index;
        if (list != null) {
            allList.clear();
            allList.addAll(list);
        } else {
            allList = new ArrayList<>();
            allList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HAVE_DEPARTMENT) {
            HaveViewHolder haveViewHolder = new HaveViewHolder(LayoutInflater.from(context).inflate(R.layout.select_department_item, parent, false));
            return haveViewHolder;
        } else {
            ErrorViewHolder errorViewHolder = new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.select_no_data_item, parent, false));
            return errorViewHolder;
        }
    }

    class HaveViewHolder extends RecyclerView.ViewHolder {
        private CheckBox selectDepartmentRb;
        private TextView selectDepartmentNameTv;
        private ImageView selectDownImg;
        private View selectVv;

        public HaveViewHolder(View itemView) {
            super(itemView);
            selectDepartmentRb = itemView.findViewById(R.id.select_department_rb);
            selectDepartmentNameTv = itemView.findViewById(R.id.select_department_name_tv);
            selectDownImg = itemView.findViewById(R.id.select_down_img);
            selectVv = itemView.findViewById(R.id.select_vv);
        }
    }

    class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows need no binding.
        if (holder instanceof HaveViewHolder) {
            HaveViewHolder haveViewHolder = (HaveViewHolder) holder;
            if (department == null) {
                haveViewHolder.selectDepartmentRb.setChecked(false);
            } else {
                // Substring match: with department "Sales", both a "Sales" row and a "Sales East"
                // row come up checked.
                if (allList.get(position).getDepartmentName().contains(department)) {
                    haveViewHolder.selectDepartmentRb.setChecked(true);
                } else {
                    haveViewHolder.selectDepartmentRb.setChecked(false);
                }
            }
            Log.i("TAG", "getDepartmentMemberNum: "+allList.get(position).getDepartmentMemberNum());
            // Shows the name followed by the member count in brackets, e.g. "Finance(12)".
            haveViewHolder.selectDepartmentNameTv.setText(allList.get(position).getDepartmentName() + "(" + allList.get(position).getDepartmentMemberNum() + ")");
            // The separator depends only on the total row count: with one department it is hidden,
            // and with two or more every row shows it.
            if (allList.size() >= 2) {
                haveViewHolder.selectVv.setVisibility(View.VISIBLE);
            } else {
                haveViewHolder.selectVv.setVisibility(View.GONE);
            }
            if (index == 3) {
                haveViewHolder.selectDownImg.setVisibility(View.GONE);
            } else {
                haveViewHolder.selectDownImg.setVisibility(View.VISIBLE);
            }
            haveViewHolder.selectDownImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound.
                    onSelectClickListener.OnSelectData(allList.get(position).getId(), allList.get(position).getDepartmentName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            haveViewHolder.selectDepartmentRb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked reads the state after the click has toggled it, so only a tick is
                    // reported and unticking sends nothing.
                    if (haveViewHolder.selectDepartmentRb.isChecked()) {
                        List<String> cycleList = new ArrayList<>();
                        cycleList.add(allList.get(position).getDepartmentName());
                        cycleList.add(allList.get(position).getId() + "");
                        onDepartmentClickListener.OnDepartmentData(cycleList);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows the adapter still reports one item so that the placeholder appears, and
        // that position maps to NO_DATA.
        if (allList == null || allList.size() == 0) {
            return NO_DATA;
        } else {
            return HAVE_DEPARTMENT;
        }
    }

    @Override
    public int getItemCount() {
        if (allList == null || allList.size() == 0) {
            return 1;
        } else {
            return allList.size();
        }
    }


}
