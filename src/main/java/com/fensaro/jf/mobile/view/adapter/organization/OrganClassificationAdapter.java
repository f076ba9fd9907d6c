/*
 * Backs a RecyclerView that lists an organization level's departments followed by its members, or
 * one placeholder row when both are absent. upData merges the two bean lists into one mixed list,
 * and getItemViewType picks a layout by each element's class. Tapping a department row reports its
 * id and name through OnHaveClickListener. For owner roles, a member row shows an edit icon that
 * opens OrganizationCompileActivity. That screen gets a department name taken from the title path
 * and the member total, which is also saved to UserController whenever a member row binds.
 */
package com.fensaro.jf.mobile.view.adapter.organization;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationListBean;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationCompileActivity;
import com.events.OnNoDoubleClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description :Organizational classification
 */
public class OrganClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: departments, members, and the single placeholder row.
     */
    private static final int HAVE_DEPARTMENT = 1;
    private static final int NO_DEPARTMENT = 2;
    private static final int NO_DATA = 0;
    private String role;
    /**
     * Overwritten by a member's edit click from titleList and read right after. It keeps its last
     * value, initially null, when titleList is null or empty.
     */
    private String departmentName;
    /**
     * Mixed rows holding department beans first, then member beans. It is set to null when both
     * inputs are empty, and that makes the adapter show one placeholder row.
     */
    private List<Object> allList = new ArrayList<>();
    /**
     * Filled with member beans as their rows are bound, and cleared by upData.
     */
    private List<ClassificationListBean.MemberInfosBean> memberInfosBeanList = new ArrayList<>();
    private Context context;
    private OnHaveClickListener onHaveClickListener;
    /**
     * Member total from upData, saved to UserController on member binds and sent to the edit
     * screen.
     */
    private int totalMember;
    /**
     * Title path, held by reference; the edit click picks the department name from it.
     */
    private List<String> titleList;
    private int requestDepartmentParamenter;
    private String currentClassificationName;
    private int number;


    public OrganClassificationAdapter(Context context, int requestDepartmentParamenter, String currentClassificationName) {
        this.requestDepartmentParamenter = requestDepartmentParamenter;
        this.currentClassificationName = currentClassificationName;
        this.context = context;
    }

    public void setOnHaveClickListener(OnHaveClickListener onHaveClickListener) {
        this.onHaveClickListener = onHaveClickListener;
    }

    /**
     * Rebuilds the rows and redraws. departmentItemsBeanList may be null, but memberInfosBeanList
     * must not be, because its size is read directly.
     */
    public void upData(List<ClassificationListBean.DepartmentItemsBean> departmentItemsBeanList, List<ClassificationListBean.MemberInfosBean> memberInfosBeanList, List<String> titleList, String role, int totalMember) {
        this.role = role;
        this.totalMember = totalMember;
        this.memberInfosBeanList.clear();
        this.titleList = titleList;
        // An earlier call with no data may have left allList null, so it is recreated before clear
        // is called.
        if (allList == null) {
            allList = new ArrayList<>();
        }
        this.allList.clear();
        // Examples: null departments with no members gives one placeholder row; 2 departments and
        // 3 members give 5 rows, departments at positions 0 and 1.
        if (departmentItemsBeanList == null && memberInfosBeanList.size() == 0) {
            allList = null;
        } else if (departmentItemsBeanList == null) {
            allList.addAll(memberInfosBeanList);
        } else if (memberInfosBeanList.size() == 0) {
            allList.addAll(departmentItemsBeanList);
        } else {
            allList.addAll(departmentItemsBeanList);
            allList.addAll(memberInfosBeanList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HAVE_DEPARTMENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.classification_have_department_item, parent, false);
            return new HaveViewHolder(view);
        } else if (viewType == NO_DEPARTMENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.classification_no_department_item, parent, false);
            return new NoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.classification_no_data_item, parent, false);
            return new ErrorViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ErrorViewHolder has no views, so the placeholder row needs no binding.
        if (holder instanceof HaveViewHolder) {
            HaveViewHolder haveViewHolder = (HaveViewHolder) holder;
            haveHolderData(haveViewHolder, position);
        } else if (holder instanceof NoViewHolder) {
            NoViewHolder noViewHolder = (NoViewHolder) holder;
            noHolderData(noViewHolder, position);
        }

    }

    /**
     * With name "Sales" and 12 members, the title reads "Sales (12)". An empty name leaves the
     * title text unchanged.
     */
    private void haveHolderData(HaveViewHolder haveViewHolder, int position) {
        ClassificationListBean.DepartmentItemsBean departmentItemsBean = (ClassificationListBean.DepartmentItemsBean) allList.get(position);
        String departmentName = departmentItemsBean.getDepartmentName();
        int departmentMemberNum = departmentItemsBean.getDepartmentMemberNum();
        if (!TextUtils.isEmpty(departmentName)) {
            haveViewHolder.haveDepartmentTitleItem.setText(departmentName + " (" + departmentMemberNum + ")");
        }
        // Sends the department's id, its name and the position captured at bind time to
        // onHaveClickListener, which must be set before a named department is tapped. Empty-named
        // rows only record the tap.
        haveViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(departmentName)) {
                    int id = ((ClassificationListBean.DepartmentItemsBean) allList.get(position)).getId();
                    onHaveClickListener.OnData(id, departmentName, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The cast at the start relies on getItemViewType having routed only member beans to
     * NoViewHolder.
     */
    private void noHolderData(NoViewHolder noViewHolder, int position) {
        ClassificationListBean.MemberInfosBean memberInfosBean = (ClassificationListBean.MemberInfosBean) allList.get(position);
        memberInfosBeanList.add(memberInfosBean);
        String userImg = memberInfosBean.getUserImg();
        String userName = memberInfosBean.getUserName();
        String roleName = memberInfosBean.getRoleName();
        if (!TextUtils.isEmpty(userImg)) {
            GlideUtils.loadRoundCircle(context, userImg, noViewHolder.noDepartmentHeadImgItem);
        } else {
            noViewHolder.noDepartmentHeadImgItem.setImageResource(R.drawable.icon_mine_head_default);
        }
        // Null values are replaced with empty text so that a recycled row never shows the previous
        // member's name or role.
        if (userName != null) {
            noViewHolder.notDepartmentNameTvItem.setText(userName);
        } else {
            noViewHolder.notDepartmentNameTvItem.setText("");
        }
        if (roleName != null) {
            noViewHolder.noDepartmentLabelTvItem.setText(roleName);
        } else {
            noViewHolder.noDepartmentLabelTvItem.setText("");
        }
        // The edit icon shows only for roles containing "owner", so role must be non-null once
        // member rows exist.
        if (role.contains("owner") || role.equals("owner")) {
            noViewHolder.noDepartmentCompileImg.setVisibility(View.VISIBLE);
        } else {
            noViewHolder.noDepartmentCompileImg.setVisibility(View.GONE);
        }
        // Stores the total on every member bind; ClassificationSearchAdapter reads it back when
        // opening the edit screen.
        UserController.saveAllPersonnelNumber(totalMember);
        noViewHolder.noDepartmentCompileImg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, OrganizationCompileActivity.class);
                // Takes the first title for a path of one, the second for two, and otherwise the
                // third. For example, ["Co","Sales","East","Hub"] gives "East".
                if (titleList != null && !titleList.isEmpty()) {
                    if (titleList.size() == 1) {
                        departmentName = titleList.get(0);
                    } else if (titleList.size() == 2) {
                        departmentName = titleList.get(1);
                    } else {
                        departmentName = titleList.get(2);
                    }
                }
                intent.putExtra("userName", userName);
                intent.putExtra("roleName",roleName);
                intent.putExtra("departmentName", departmentName);
                // jfid is sent as a String through concatenation.
                intent.putExtra("jfid", "" + memberInfosBean.getJfid());
                intent.putExtra("allPersonnelNumber", totalMember);
                intent.putExtra("currentClassificationName",currentClassificationName);
                intent.putExtra("requestDepartmentParamenter",requestDepartmentParamenter);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only a non-empty allList is indexed; a null or empty one gives NO_DATA, matching the
        // single row reported by getItemCount.
        if (allList != null && allList.size() != 0) {
            if (allList.get(position) instanceof ClassificationListBean.DepartmentItemsBean) {
                return HAVE_DEPARTMENT;
            } else {
                return NO_DEPARTMENT;
            }
        } else {
            return NO_DATA;
        }
    }

    @Override
    public int getItemCount() {
        if (allList != null && allList.size() != 0) {
            return allList.size();
        } else {
            return 1;
        }
    }

    class HaveViewHolder extends RecyclerView.ViewHolder {
        private TextView haveDepartmentTitleItem;

        public HaveViewHolder(@NonNull View itemView) {
            super(itemView);
            haveDepartmentTitleItem = itemView.findViewById(R.id.have_department_title_item);
        }
    }

    class NoViewHolder extends RecyclerView.ViewHolder {
        private ImageView noDepartmentCompileImg;
        private ImageView noDepartmentHeadImgItem;
        private TextView notDepartmentNameTvItem;
        private TextView noDepartmentLabelTvItem;

        public NoViewHolder(@NonNull View itemView) {
            super(itemView);
            noDepartmentCompileImg = itemView.findViewById(R.id.no_department_compile_img);
            noDepartmentHeadImgItem = itemView.findViewById(R.id.no_department_head_img_item);
            notDepartmentNameTvItem = itemView.findViewById(R.id.not_department_name_tv_item);
            noDepartmentLabelTvItem = itemView.findViewById(R.id.no_department_label_tv_item);
        }
    }

    class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for taps on department rows; the arguments are the department id, its name, then
     * the adapter position.
     */
    public interface OnHaveClickListener {
        void OnData(int id, String departmentName, int position);
    }

}
