/*
 * Backs a RecyclerView of search results for organization members, with one placeholder row when
 * there are no results. upData stores the result list and role, and onBindViewHolder fills each
 * row with the avatar, role, name, department and business-unit path. Matched text in the
 * department fields is shown in green. When the role contains "owner", each row shows an edit icon
 * that opens OrganizationCompileActivity with the member's details. The member total sent to that
 * screen is read from UserController.
 */
package com.fensaro.jf.mobile.view.adapter.organization;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.ClassificationSearchBean;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationCompileActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description :Search for the adapter
 */
public class ClassificationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the current results. upData refills it in place, so it is never
     * reassigned, and an empty list means the placeholder row is shown.
     */
    private List<ClassificationSearchBean> list = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType: HAVE_DATA for result rows, NO_DATA for the
     * single placeholder row.
     */
    private static final int HAVE_DATA = 1;
    private static final int NO_DATA = 0;
    /**
     * Role string from the last upData call. Binding a result row calls contains on it, so it must
     * be non-null whenever the list has items.
     */
    private String role;
    /**
     * Never read here except to pass it unchanged to OrganizationCompileActivity as the
     * requestDepartmentParamenter extra.
     */
    private int requestDepartmentParamenter;
    /**
     * Sent to the edit screen as its own extra, and also used as the departmentName extra when a
     * result has no department name.
     */
    private String currentClassificationName;
    private Context context;

    public ClassificationSearchAdapter(String currentClassificationName, int requestDepartmentParamenter, Context context) {
        this.currentClassificationName = currentClassificationName;
        this.requestDepartmentParamenter = requestDepartmentParamenter;
        this.context = context;
    }
    /**
     * Clears before adding, so earlier results never linger, and a null list leaves it empty,
     * which shows the placeholder row. The role is stored in the same call because binding reads
     * it.
     */
    public void upData(List<ClassificationSearchBean> list, String role) {
        this.role = role;
        this.list.clear();
        if (list!=null){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than HAVE_DATA, in practice NO_DATA, inflates the placeholder
        // layout.
        if (viewType==HAVE_DATA){
            View view= LayoutInflater.from(context).inflate(R.layout.classification_search_item,parent,false);
            return new SearchViewHolder(view);
        }else {
            View view= LayoutInflater.from(context).inflate(R.layout.classification_search_error_item,parent,false);
            return new SearchErrorViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has no views to fill, so only result rows are bound.
        if (holder instanceof SearchViewHolder){
            SearchViewHolder viewHolder= (SearchViewHolder) holder;
            String userImg = (String) list.get(position).getUserImg();
            String roleName = list.get(position).getRoleName();
            String userName = list.get(position).getUserName();
            String departmentName = list.get(position).getDepartmentName();
            String parentDepartmentName = list.get(position).getParentDepartmentName();
            String buName = list.get(position).getBuName();

            String department1=null;
            String department2=null;
            String depatmentStr1 = "部门: ";
            // For bu "East", parent "Ops" and department "Hub", department1 is "East-Ops-Hub" and
            // department2 is "East-Hub". Either stays null when the needed names are empty.
            if (!TextUtils.isEmpty(parentDepartmentName)&&!TextUtils.isEmpty(departmentName)){
                department1=buName+"-"+parentDepartmentName+"-"+departmentName;
            }
            if (!TextUtils.isEmpty(departmentName)){
                department2=buName+"-"+departmentName;
            }
            // Each field is set in both branches so that a recycled row never keeps the previous
            // member's avatar or text.
            if (!TextUtils.isEmpty(userImg)) {
                GlideUtils.loadRoundCircle(context, userImg, viewHolder.classificationSearchHeadImg);
            } else {
                viewHolder.classificationSearchHeadImg.setImageResource(R.drawable.icon_mine_head_default);
            }
            if (!TextUtils.isEmpty(roleName)) {
                viewHolder.classificationSearchPersonnelTv.setText(roleName);
            } else {
                viewHolder.classificationSearchPersonnelTv.setText("");
            }
            if (!TextUtils.isEmpty(userName)) {
                viewHolder.classificationSearchNameTv.setText(userName);
            } else {
                viewHolder.classificationSearchNameTv.setText("");
            }
           // Matched search terms arrive wrapped in <em>; show them as green text
           if (!TextUtils.isEmpty(departmentName)) {
               String s = departmentName.replace("<em>", "<font color='#19BC9C'>");
               String string = s.replace("</em>", "</font>");
               Log.i("TAG", "onBindViewHolder: "+string);
               // Html.fromHtml turns the font tags into color spans. For example, "Sa<em>les</em>"
               // shows the prefix followed by "Sales", with "les" in green.
               viewHolder.classificationSearchDepartmentTv.setText(Html.fromHtml(depatmentStr1+string), TextView.BufferType.SPANNABLE);
            }else if (!TextUtils.isEmpty(departmentName)){
               viewHolder.classificationSearchDepartmentTv.setText(Html.fromHtml(depatmentStr1+departmentName));

           }else {
                // With no department name, the row shows a dash in place of the name.
                viewHolder.classificationSearchDepartmentTv.setText("部门:-");
            }
            // The detail line prefers the three-part path, then the two-part path, then the bare
            // business-unit name, each highlighted the same way. If the business-unit name is also
            // empty, the line is cleared.
            if (department1!=null) {
                if (!TextUtils.isEmpty(department1)){
                    String s = department1.replace("<em>", "<font color='#19BC9C'>");
                    String string = s.replace("</em>", "</font>");
                    viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(string), TextView.BufferType.SPANNABLE);
                }else if (!TextUtils.isEmpty(department1)){
                    viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(department1));
                }else {
                    viewHolder.classificationSearchParticularsTv.setText("");
                }
            }else if (department2!=null) {
                if (!TextUtils.isEmpty(department2)){
                    String s = department2.replace("<em>", "<font color='#19BC9C'>");
                    String string = s.replace("</em>", "</font>");
                    viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(string), TextView.BufferType.SPANNABLE);
                }else if (!TextUtils.isEmpty(department2)){
                    viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(department2));
                }else {
                    viewHolder.classificationSearchParticularsTv.setText("");

                }
            }else {
               if (!TextUtils.isEmpty(buName)){
                   String s = buName.replace("<em>", "<font color='#19BC9C'>");
                   String string = s.replace("</em>", "</font>");
                   viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(string), TextView.BufferType.SPANNABLE);
               }else if (!TextUtils.isEmpty(buName)){
                   viewHolder.classificationSearchParticularsTv.setText(Html.fromHtml(buName));

               }else {
                   viewHolder.classificationSearchParticularsTv.setText("");

               }
            }

            // The edit icon appears only for roles containing "owner"; it is hidden with GONE so
            // it takes no space otherwise.
            if (role.contains("owner") || role.equals("owner")) {
                viewHolder.classificationSearchCompileImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.classificationSearchCompileImg.setVisibility(View.GONE);
            }
            // The listener captures this row's values and position at bind time and sends them to
            // the edit screen.
            viewHolder.classificationSearchCompileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrganizationCompileActivity.class);
                    // Reads the member total stored in UserController, which
                    // OrganClassificationAdapter saves while binding its member rows.
                    int allPersonnelNumber = UserController.getAllPersonnelNumber();
                    // The highlight tags become spans and are then flattened with toString, so the
                    // edit screen receives plain text such as "Sales" for "Sa<em>les</em>".
                    if (departmentName!=null) {
                        String s1 = departmentName.replace("<em>", "<font color='#19BC9C'>");
                        String string = s1.replace("</em>", "</font>");
                        Spanned spanned = Html.fromHtml(string);
                        intent.putExtra("departmentName", spanned.toString());
                    }else {
                        intent.putExtra("departmentName", currentClassificationName);

                    }
                    intent.putExtra("userName", userName);
                    intent.putExtra("roleName",roleName);
                    // jfid is sent as a String through concatenation, whatever type the bean
                    // returns.
                    intent.putExtra("jfid", "" + list.get(position).getJfid());
                    intent.putExtra("allPersonnelNumber", allPersonnelNumber);
                    intent.putExtra("currentClassificationName",currentClassificationName);
                    intent.putExtra("requestDepartmentParamenter",requestDepartmentParamenter);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no results, one row of type NO_DATA is reported (see getItemCount), so the list
        // shows the empty-state layout instead of nothing.
        if (list!=null && list.size()!=0){
            return HAVE_DATA;
        }else {
            return NO_DATA;
        }
    }

    @Override
    public int getItemCount() {
        if (list!=null && list.size()!=0){
            return list.size();
        }else {
            return 1;
        }
    }

    /**
     * Looks up the result row's views once per inflated layout, so binding only sets their
     * content.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder{
        private ImageView classificationSearchCompileImg;
        private ImageView classificationSearchHeadImg;
        private TextView classificationSearchNameTv;
        private TextView classificationSearchPersonnelTv;
        private TextView classificationSearchDepartmentTv;
        private TextView classificationSearchParticularsTv;
        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            classificationSearchCompileImg=itemView.findViewById(R.id.classification_search_compile_img);
            classificationSearchHeadImg=itemView.findViewById(R.id.classification_search_head_img);
            classificationSearchNameTv=itemView.findViewById(R.id.classification_search_name_tv);
            classificationSearchPersonnelTv=itemView.findViewById(R.id.classification_search_personnel_tv);
            classificationSearchDepartmentTv=itemView.findViewById(R.id.classification_search_department_tv);
            classificationSearchParticularsTv=itemView.findViewById(R.id.classification_search_particulars_tv);
        }
    }
    class SearchErrorViewHolder extends RecyclerView.ViewHolder{
        public SearchErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
