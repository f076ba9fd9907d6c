/*
 * Shows a project's service progress as nested lists: the outer adapter draws one row per stage,
 * each stage row holds a StageAdapter listing that stage's services, and each service row can hold
 * a SegmentAdapter listing its segments. Each row's layout is chosen from the bean's own getType()
 * value. Binding a stage row first moves status-7 services to the end of its list, then numbers
 * services that share a name, then hands the list to a StageAdapter, which drops statuses 0, 2 and
 * 3. Binding a service row likewise moves status-0 segments to the end. These reorderings and
 * renamings change the lists and beans held in mList, so they carry over to later binds.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.dialog.ServiceBackDialog;
import com.github.cytetec.library.utils.CommonUtils;
import com.github.cytetec.library.utils.ImageLoader;
import com.github.cytetec.library.utils.InstanceToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer adapter. Callers create it with the two-argument constructor and pass stage data through
 * updateList; row kinds come from the view-type constants below.
 */
public class ServiceProgressAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by ProjectProgressBean.getType(). Any value other than 0 or 1 is drawn as a
     * content row.
     */
    public static final int TYPE_TITLE = 0, TYPE_TITLE_NO_PROJECT = 1, TYPE_CONTENT = 2;
    private String startTime = "";
    private boolean titleTextBoo = true;
    /**
     * Used to inflate every outer row and to convert dp padding. It is also passed to each
     * StageAdapter, so all nested lists share this Context.
     */
    private Context mContext;
    /**
     * Backing list owned by this adapter. updateList copies elements into it, but the beans
     * themselves are shared with the caller and are changed during binding.
     */
    private List<ProjectProgressBean> mList;
    /**
     * Owner of the ServiceBackDialog that a status-4 service opens. It is separate from mContext
     * because the dialog is built from an Activity.
     */
    private Activity activity;

    public ServiceProgressAdapter2(Context context, Activity mactivity) {
        this.mContext = context;
        this.activity = mactivity;
        this.mList = new ArrayList<>();
    }

    public ServiceProgressAdapter2() {
    }

    /**
     * Replaces the contents rather than the reference, so the caller's list object is never kept.
     * A null argument makes ArrayList.addAll throw NullPointerException. The whole list is redrawn
     * each time.
     */
    public void updateList(List<ProjectProgressBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.service_progess_start_title_layout, parent, false);
            return new TitleHolder(view);
        } else if (viewType == TYPE_TITLE_NO_PROJECT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.service_progess_not_start_title_layout, parent, false);
            return new TitleHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.service_progress_item_layout, parent, false);
            return new ContentHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title rows have no data bound per position; their layouts are static. Only content rows
        // read from mList.
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
        } else {
            ContentHolder ContentHolder = (ContentHolder) holder;
            // A stage code is padded by formatString. For example, code 3 with name "Design" gives
            // "03 Design", and code 12 gives "12 Design".
            String stageTxt = formatString(mList.get(position).getStageCode()) + " " + mList.get(position).getStageName();
            // The first row hides the guide line that would connect it to a row above. Every other
            // row shows it, and a recycled holder is reset either way.
            if (position == 0) {
                ContentHolder.ll_guide_line.setVisibility(View.GONE);
            } else {
                ContentHolder.ll_guide_line.setVisibility(View.VISIBLE);
            }
            // A stage with at least one service is drawn expanded with its service list. A null or
            // empty list takes the collapsed branch below.
            if (mList.get(position).getServiceList() != null && !mList.get(position).getServiceList().isEmpty()) {
                // TextView.setHeight takes pixels, so this 90 and the 70 below are raw pixel
                // heights, not dp.
                ContentHolder.titleText.setHeight(90);
                ContentHolder.titleText.setGravity(Gravity.BOTTOM);
                // Clicking an expanded stage only reports the click to the Sensors Data helper; it
                // has no other effect.
                ContentHolder.itemView.setOnClickListener(v -> {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ContentHolder.recyclerView.setVisibility(View.VISIBLE);
                ContentHolder.rl_service_stage.setSelected(false);
                // Restores the padding the layout had when the holder was created. A recycled
                // holder may still carry the dp padding set in the collapsed branch.
                ContentHolder.rl_service_stage.setPadding(ContentHolder.padLeft, ContentHolder.padTop, ContentHolder.padRight, ContentHolder.padBottom);
                // The grey-black default is set first. The loop below then switches to the
                // highlight color if any service is in status 1 (in service), 4 (service
                // confirmation) or 5 (service rejected).
                ContentHolder.titleText.setTextColor(Color.parseColor("#222222"));
                // Order matters here. orderService reorders the list in place, and changName then
                // numbers duplicates by their new positions, before StageAdapter copies the list.
                // Trace for services A(7), B(1), A(1): the order becomes B, A(1), A(7), and the
                // names become B, A1, A2.
                orderService(mList.get(position).getServiceList());
                changName(mList.get(position).getServiceList());
                // A new StageAdapter is built on every bind. It keeps the same bean objects, so
                // status changes made through the confirm dialog reach the beans in mList.
                ContentHolder.recyclerView.setAdapter(new StageAdapter(mList.get(position).getServiceList(), mContext));
                for (ProjectProgressBean.ServiceListBean mServiceListBean : mList.get(position).getServiceList()) {
                    if (mServiceListBean.getStatus() == 5 || mServiceListBean.getStatus() == 1 || mServiceListBean.getStatus() == 4) {
                        ContentHolder.titleText.setTextColor(Color.parseColor("#19BC9C"));
                    }
                }
            } else {
                // A stage with no services collapses: the list is hidden, the frame is drawn in
                // its selected state, and the padding is set to 12 dp by 16 dp, converted to
                // pixels for the current screen.
                ContentHolder.titleText.setHeight(70);
                ContentHolder.titleText.setGravity(Gravity.CENTER_VERTICAL);
                ContentHolder.recyclerView.setVisibility(View.GONE);
                ContentHolder.rl_service_stage.setSelected(true);
                ContentHolder.rl_service_stage.setPadding((int) CommonUtils.dpToPixel(12, mContext), (int) CommonUtils.dpToPixel(16, mContext), (int) CommonUtils.dpToPixel(12, mContext), (int) CommonUtils.dpToPixel(16, mContext));

                mList.get(position).getStageCode();
                ContentHolder.titleText.setTextColor(Color.parseColor("#999999"));
                // Clicking a collapsed stage shows a toast asking the user to contact the project
                // steward to learn more about the accompanying services.
                ContentHolder.itemView.setOnClickListener(v -> {
                    InstanceToast.showToast(mContext, "请联系项目管家，了解更多伴行服务");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            Log.i("TAG", "stageTxt: " + stageTxt);
            ContentHolder.titleText.setText(stageTxt);
        }
    }

    /**
     * Splits the list in one pass into non-7 and status-7 services and keeps the original order
     * within each group. For statuses 1, 7, 4, 7 the result is 1, 4, 7, 7. The list is rewritten
     * in place and the same object is returned; a null list returns null. The caller ignores the
     * return value and relies on the in-place change.
     */
    private List<ProjectProgressBean.ServiceListBean> orderService(List<ProjectProgressBean.ServiceListBean> mList) {
        List<ProjectProgressBean.ServiceListBean> newList = new ArrayList<>();   //定义新的空集合
        List<ProjectProgressBean.ServiceListBean> newList2 = new ArrayList<>();  //定义存放status为7
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getStatus() == 7) {
                    newList2.add(mList.get(i));
                } else {
                    newList.add(mList.get(i));     //在新的空集合中 将源数据的status不为7的进行添加
                }
            }
            mList.clear();
            mList.addAll(newList);     //先将不为7的填入集合中
            mList.addAll(newList2);    //再将为7的依次填入集合 这样排在最后面  达到目的
            return mList;
        } else {
            return null;
        }
    }

    /**
     * Gives services that share a name a numeric suffix and leaves unique names unchanged. The
     * first loop counts how often each name occurs. An empty list leaves both loops idle.
     */
    private void changName(List<ProjectProgressBean.ServiceListBean> data) {
        Map<String, Integer> map = new HashMap<>();

        for (int i = 0; i < data.size(); i++) {
            String aa = data.get(i).getServiceName();
            if (map.get(aa) == null || map.get(aa) == 0) {
                map.put(aa, 1);
            } else {
                map.put(aa, map.get(aa) + 1);
            }
        }

        // Keeps in the map only names that occur more than once. The count left for each name is
        // the suffix that the last copy will receive.
        map.keySet().removeIf(s -> map.get(s) == 1);

        // 重名的服务从后往前依次加上序号
        for (int i = data.size() - 1; i >= 0; i--) {
            String as = data.get(i).getServiceName();
            if (map.get(as) != null) {
                // Walking backwards, the last copy takes the full count and each earlier copy
                // takes one less. For three services named "Survey" at indexes 0, 2 and 4: index 4
                // becomes "Survey3", index 2 "Survey2" and index 0 "Survey1".
                String newName = as + map.get(as);
                ProjectProgressBean.ServiceListBean serviceListBean = data.get(i);
                serviceListBean.setServiceName(newName);
                data.remove(i);
                data.add(i, serviceListBean);
                // Lowers the count so the next earlier copy of this name gets the next smaller
                // suffix.
                map.put(as, map.get(as) - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the data, not from the position, so the title and
        // content rows can be mixed in any order.
        return mList.get(position).getType();
    }

    /**
     * Lists one stage's services. It is an inner class so it can reach the outer activity when it
     * opens the confirm dialog.
     */
    class StageAdapter extends RecyclerView.Adapter<StageAdapter.ServiceStageHolder> {

        private List<ProjectProgressBean.ServiceListBean> serviceList;
        private Context mContext;

        /**
         * Copies only the services whose status is not 0, 2 or 3, keeping their order. A null or
         * empty input gives an empty list and so no rows. The beans are not copied, so setStatus
         * in the dialog callback changes the shared data.
         */
        public StageAdapter(List<ProjectProgressBean.ServiceListBean> serviceList, Context context) {
            List<ProjectProgressBean.ServiceListBean> serviceList2 = new ArrayList<>();
            if (serviceList != null && serviceList.size() > 0) {
                for (ProjectProgressBean.ServiceListBean serviceListBean : serviceList) {

                    if (serviceListBean.getStatus() != 0 && serviceListBean.getStatus() != 2 && serviceListBean.getStatus() != 3) {
                        serviceList2.add(serviceListBean);
                    }
                }
            }
            this.serviceList = serviceList2;
            this.mContext = context;
        }

        @Override
        public ServiceStageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every service row uses the same layout, and all of its variation comes from binding.
            View view = LayoutInflater.from(mContext).inflate(R.layout.stage_item_layout, parent, false);
            return new ServiceStageHolder(view);
        }

        @Override
        public void onBindViewHolder(ServiceStageHolder holder, final int position) {
            // Binding follows a fixed order. First it resets the parts that change with status,
            // then applies the status branch, then the shared header and toggle, and finally
            // either the status-7 view or the full data view.
            ProjectProgressBean.ServiceListBean serviceListBean = serviceList.get(position);
            int serviceState = serviceListBean.getStatus();
            Log.d("onBindViewHolder", "serviceState: " + serviceState);

            // Opens WebActivity with the desk URL that WebConstants builds from the current user
            // parameters, tagged "call". The same intent is repeated for tv_stage_call_manager
            // below.
            holder.tv_stage_call_manager2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                    intent.putExtra("tag", "call");
                    mContext.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Holders are recycled, so anything a status branch may change is first reset. This
            // clears the status-4 click listener and restores the icon and fold visibility
            // captured when the holder was created.
            holder.serviceState.setOnClickListener(null);
            holder.iv_stage_progress.setImageDrawable(holder.defaultProgressIcon);
            holder.iv_stage_arrow_info.setSelected(false);
            holder.ll_stage_info_unfold.setVisibility(holder.defaultUnfoldVisibility);
            // Status 6 (completed) shows a grey label, collapses the details and uses the finished
            // icon.
            if (serviceState == 6) { //已完成
                holder.split_line2.setVisibility(View.VISIBLE);
                holder.sureNext.setVisibility(View.GONE);
                holder.serviceState.setText("已完成");
                holder.serviceState.setTextColor(mContext.getResources().getColor(R.color.grey_666));
                holder.iv_stage_arrow_info.setSelected(false);
                holder.ll_stage_info_unfold.setVisibility(View.GONE);
                holder.iv_stage_progress.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_done));
            } else if (serviceState == 1) {  //服务中
                holder.split_line2.setVisibility(View.VISIBLE);
                holder.sureNext.setVisibility(View.GONE);
                holder.serviceState.setText("服务中");
                holder.serviceState.setTextColor(mContext.getResources().getColor(R.color.color_text_new_month_up));
                holder.iv_stage_arrow_info.setSelected(true);
                holder.ll_stage_info_unfold.setVisibility(View.VISIBLE);
                holder.iv_stage_progress.setImageDrawable(mContext.getDrawable(R.drawable.task_coming_icon));
            } else if (serviceState == 4) { //服务确认
                holder.split_line2.setVisibility(View.VISIBLE);
                holder.sureNext.setVisibility(View.VISIBLE);

                holder.serviceState.setText("服务确认");
                holder.serviceState.setTextColor(mContext.getResources().getColor(R.color.green19BC9C));
                holder.serviceState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceBackDialog dialog = new ServiceBackDialog(activity, R.style.MyDialog, serviceListBean.getId());
                        dialog.setOnSubmitListener(new ServiceBackDialog.OnSubmitListener() {
                            @Override
                            public void submitClick(int result) {
                                // A result of 6 marks the service completed, and any other result
                                // marks it rejected (5). notifyItemChanged rebinds this row under
                                // its new status, using the position captured when the row was
                                // bound.
                                if (result == 6) {
                                    serviceListBean.setStatus(6);
                                    StageAdapter.this.notifyItemChanged(position);
                                } else {
                                    serviceListBean.setStatus(5);
                                    StageAdapter.this.notifyItemChanged(position);
                                }
                            }
                        });
                        dialog.show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if (serviceState == 5) {  //.服务驳回
                holder.split_line2.setVisibility(View.VISIBLE);
                holder.sureNext.setVisibility(View.GONE);
                holder.serviceState.setText("服务驳回");
                holder.serviceState.setTextColor(mContext.getResources().getColor(R.color.redF6424B));
            } else if (serviceState == 7) {//准备中
                holder.split_line2.setVisibility(View.VISIBLE);
                holder.sureNext.setVisibility(View.GONE);
                holder.serviceState.setText("准备中");
                holder.serviceState.setTextColor(mContext.getResources().getColor(R.color.grey666666));
                holder.iv_stage_arrow_info.setSelected(false);
                holder.ll_stage_info_unfold.setVisibility(View.GONE);
                holder.iv_stage_progress.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_undo));
            } else {
                // Any other status that passed the constructor filter hides the second split line
                // and collapses the details. The label text is left as it is.
                holder.split_line2.setVisibility(View.GONE);
                holder.sureNext.setVisibility(View.GONE);
                holder.iv_stage_arrow_info.setSelected(false);
                holder.ll_stage_info_unfold.setVisibility(View.GONE);
                holder.iv_stage_progress.setImageDrawable(mContext.getDrawable(R.drawable.icon_process_undo));
            }
            // The data panels are shown by default and hidden when the segment count, data count
            // and continued days are all zero. The branches below may hide them again but never
            // show them.
            holder.lv_segment_list.setVisibility(View.VISIBLE);
            holder.ll_service_quantitative_data.setVisibility(View.VISIBLE);
            if (serviceListBean.getTotalSegCount() == 0 && serviceListBean.getTotalDataCount() == 0 && serviceListBean.getContinuedDays() == 0) {
                holder.lv_segment_list.setVisibility(View.GONE);
                holder.ll_service_quantitative_data.setVisibility(View.GONE);
            }

            holder.tv_stage_title.setText(serviceListBean.getServiceName());
            // The title toggles the details section. A selected title means the details are open,
            // so a click closes them. The selected state is flipped after the visibility is
            // changed.
            holder.segment_title.setOnClickListener(v -> {
                if (v.isSelected()) {
                    holder.ll_stage_info_unfold.setVisibility(View.GONE);
                } else {
                    holder.ll_stage_info_unfold.setVisibility(View.VISIBLE);
                }
                v.setSelected(!v.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // A preparing service hides every progress figure and shows only the responsible
            // professor's card.
            if (serviceState == 7) {// 准备中

                holder.ll_service_quantitative_data.setVisibility(View.GONE);
                holder.lv_segment_list.setVisibility(View.GONE);
                holder.split_line.setVisibility(View.GONE);
                // Loads the bundled placeholder photo when no image address is given; otherwise
                // the shared ImageLoader fetches it.
                if (TextUtils.isEmpty(serviceListBean.getProfessorImg())) {
                    Glide.with(mContext).load(R.drawable.professor_photo).into(holder.iv_stage_manager_icon);
                } else {
                    ImageLoader.load(mContext, serviceListBean.getProfessorImg(), holder.iv_stage_manager_icon);
                }

                if (!TextUtils.isEmpty(serviceListBean.getProfessorLabel())) {
                    Glide.with(mContext).load(serviceListBean.getProfessorLabel()).into(holder.tv_manager_tag);
                }

                // Appends a fixed phrase meaning "consult me about this service" to the service
                // name.
                holder.tv_manager_description.setText(serviceListBean.getServiceName() + "服务找我咨询");
                holder.tv_manager_name.setText(serviceListBean.getProfessorName());
                holder.tv_stage_call_manager.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                    intent.putExtra("tag", "call");
                    mContext.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {

                // A start time longer than 10 characters is cut to its first 11. For example, a
                // 19-character value keeps characters 0 through 10. Shorter non-empty values are
                // shown whole.
                if (serviceListBean.getServiceStartTime() != null && serviceListBean.getServiceStartTime().length() > 10) {
                    holder.split_line.setVisibility(View.VISIBLE);
                    holder.tv_stage_time.setText(serviceListBean.getServiceStartTime().substring(0, 11));
                } else {
                    if (!TextUtils.isEmpty(serviceListBean.getServiceStartTime()) && serviceListBean.getServiceStartTime().length() != 0) {
                        holder.split_line.setVisibility(View.VISIBLE);
                        holder.tv_stage_time.setText(serviceListBean.getServiceStartTime());
                    } else {
                        // With no start time the split line is hidden. The time text view itself
                        // is not cleared here.
                        holder.split_line.setVisibility(View.GONE);
                    }
                }

                if (TextUtils.isEmpty(serviceListBean.getProfessorImg())) {
                    Glide.with(mContext).load(R.drawable.professor_photo).into(holder.iv_stage_manager_icon);
                } else {
                    ImageLoader.load(mContext, serviceListBean.getProfessorImg(), holder.iv_stage_manager_icon);
                }

                if (!TextUtils.isEmpty(serviceListBean.getProfessorLabel())) {
                    Glide.with(mContext).load(serviceListBean.getProfessorLabel()).into(holder.tv_manager_tag);
                }

                holder.tv_manager_description.setText(serviceListBean.getServiceName() + "服务找我咨询");
                holder.tv_manager_name.setText(serviceListBean.getProfessorName());
                holder.tv_stage_call_manager.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                    intent.putExtra("tag", "call");
                    mContext.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // The default colors captured at holder creation are restored before the
                // conditional highlight below, so a recycled row does not keep the highlight.
                holder.tv_completed_seg_count.setTextColor(holder.defaultSegCountColors);
                holder.tv_stage_duration.setTextColor(holder.defaultDurationColors);
                // 已完成阶段数少于总阶段数时 已完成数显示为黄色
                if (serviceListBean.getCompletedSegCount() == 0 && serviceListBean.getTotalSegCount() == 0) {
                    holder.tv_completed_seg_count.setText("");
                    holder.persent_single1.setText("-");
                    holder.tv_total_seg_count.setText("");
                } else {
                    if (serviceListBean.getCompletedSegCount() < serviceListBean.getTotalSegCount()) {
                        holder.tv_completed_seg_count.setTextColor(Color.parseColor("#E08405"));
                    }
                    holder.tv_completed_seg_count.setText(serviceListBean.getCompletedSegCount() + "");
                    holder.persent_single1.setText("/");
                    holder.tv_total_seg_count.setText(serviceListBean.getTotalSegCount() + "");
                }
                //服务中，服务确认，服务驳回
                if (serviceListBean.getStatus() == 1 || serviceListBean.getStatus() == 4 || serviceListBean.getStatus() == 5) {
                    if (serviceListBean.getSurplusDays() == 0) {
                        holder.tv_stage_duration.setText(serviceListBean.getSurplusDays() + "");
                    } else {
                        holder.tv_stage_duration.setText(serviceListBean.getSurplusDays() + "");
                        holder.tv_stage_duration.setTextColor(Color.parseColor("#E08405"));
                    }
                    holder.tv_stage_duration_desc.setText("剩余天数:");
                } else {
                    if (serviceListBean.getContinuedDays() == 0) {
                        holder.tv_stage_duration.setText("-");
                    } else {
                        holder.tv_stage_duration.setText(serviceListBean.getContinuedDays() + "");
                    }
                    holder.tv_stage_duration_desc.setText("持续天数:");
                }
                // With both data counts at zero the row shows "-", the same way as the segment
                // counts. Otherwise it shows committed "/" planned.
                if (serviceListBean.getCommitedDataCount() == 0 && serviceListBean.getTotalDataCount() == 0) {
                    holder.tv_commited_data_count.setText("");
                    holder.persent_single2.setText("-");
                    holder.tv_planned_data_count.setText("");

                } else {
                    holder.tv_commited_data_count.setText(serviceListBean.getCommitedDataCount() + "");
                    holder.persent_single2.setText("/");
                    holder.tv_planned_data_count.setText("" + serviceListBean.getTotalDataCount());

                    // Pads the numbers with one space so the separator stays roughly centered.
                    // Committed "12" against planned "3" gives "3 ". Otherwise the committed
                    // number gets a leading space, so "5" against "20" gives " 5", and so does "5"
                    // against "8".
                    if (holder.tv_commited_data_count.getText().length() > holder.tv_planned_data_count.getText().length()) {
                        holder.tv_planned_data_count.setText(holder.tv_planned_data_count.getText() + " ");
                    } else {
                        holder.tv_commited_data_count.setText(" " + holder.tv_commited_data_count.getText());
                    }
                }
                // 阶段数、数据数和天数都为0时 隐藏阶段列表和量化数据
                if (serviceListBean.getStatus() == 1 || serviceListBean.getStatus() == 4 || serviceListBean.getStatus() == 5) {  // 剩余天数
                    if (serviceListBean.getTotalSegCount() == 0 && serviceListBean.getTotalDataCount() == 0 && serviceListBean.getSurplusDays() == 0) {
                        holder.lv_segment_list.setVisibility(View.GONE);
                        holder.ll_service_quantitative_data.setVisibility(View.GONE);
                    }
                } else {
                    if (serviceListBean.getTotalSegCount() == 0 && serviceListBean.getTotalDataCount() == 0 && serviceListBean.getContinuedDays() == 0) {
                        holder.lv_segment_list.setVisibility(View.GONE);
                        holder.ll_service_quantitative_data.setVisibility(View.GONE);
                    }
                }
                // Segments are reordered in place so that those not yet started come last, and a
                // new SegmentAdapter is set. When the list is null or empty no adapter is set on
                // this bind.
                if (serviceListBean.getSegmentList() != null && serviceListBean.getSegmentList().size() > 0) {
                    order(serviceListBean.getSegmentList());
                    holder.lv_segment_list.setAdapter(new SegmentAdapter(serviceListBean.getSegmentList(), mContext));
                }
            }

        }

        /**
         * A stable split like orderService: segments with a non-zero status keep their order and
         * come first, followed by the status-0 ones. The list is rewritten in place and returned.
         */
        private List<ProjectProgressBean.ServiceListBean.SegmentListBean> order(List<ProjectProgressBean.ServiceListBean.SegmentListBean> mList) {
            List<ProjectProgressBean.ServiceListBean.SegmentListBean> newList = new ArrayList<>();   //定义新的空集合
            List<ProjectProgressBean.ServiceListBean.SegmentListBean> newList2 = new ArrayList<>();  //定义存放segStatus为0
            for (ProjectProgressBean.ServiceListBean.SegmentListBean segmentListBean : mList){
                if (segmentListBean.getSegStatus() == 0){
                    newList2.add(segmentListBean);
                }else {
                    newList.add(segmentListBean);     //在新的空集合中 将源数据的segStatus不为0的进行添加
                }
            }
            mList.clear();
            mList.addAll(newList);     //先将不为0的填入集合中
            mList.addAll(newList2);    //再将为0的依次填入集合 这样排在最后面
            return mList;
        }
        private void changName(List<ProjectProgressBean.ServiceListBean.SegmentListBean> data,int i){
            data.get(i).getSegName();
            for(int j = i+1;j < data.size();j ++){
                data.get(j).getSegName();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty. The constructor always assigns a non-null list.
            if (serviceList != null) {
                return serviceList.size();
            }
            return 0;
        }

        /**
         * Caches the row's views once, along with the defaults the bind step restores before
         * applying status-specific changes.
         */
        class ServiceStageHolder extends RecyclerView.ViewHolder {

            LinearLayout service_layout, serviceLayout;
            ImageView iv_stage_progress;
            TextView tv_stage_title, tv_stage_time, serviceState;
            View segment_title, split_line;
            View split_line2;
            ImageView sureNext, iv_stage_arrow_info;
            LinearLayout tv_stage_call_manager2;

            LinearLayout ll_stage_info_unfold;

            TextView tv_manager_description;
            ImageView iv_stage_manager_icon;
            TextView tv_manager_name;
            ImageView tv_manager_tag;
            View tv_stage_call_manager;

            View ll_service_quantitative_data;
            TextView tv_completed_seg_count;
            TextView persent_single1;
            TextView tv_total_seg_count;

            TextView tv_stage_duration;
            TextView tv_stage_duration_desc;

            TextView tv_commited_data_count;
            TextView persent_single2;
            TextView tv_planned_data_count;

            RecyclerView lv_segment_list;

            /**
             * Captured from the freshly inflated layout before any bind changes them. These are
             * the reset targets used at the start of onBindViewHolder.
             */
            Drawable defaultProgressIcon;
            int defaultUnfoldVisibility;
            ColorStateList defaultSegCountColors, defaultDurationColors;

            public ServiceStageHolder(View view) {
                super(view);
                service_layout = view.findViewById(R.id.service_layout);
                tv_stage_call_manager2 = view.findViewById(R.id.tv_stage_call_manager2);
                iv_stage_progress = view.findViewById(R.id.iv_stage_progress);
                tv_stage_title = view.findViewById(R.id.tv_stage_title);
                tv_stage_time = view.findViewById(R.id.tv_stage_time);

                serviceLayout = view.findViewById(R.id.serviceLayout);
                serviceState = view.findViewById(R.id.serviceState);
                sureNext = view.findViewById(R.id.sure_next);
                split_line2 = view.findViewById(R.id.split_line2);

                segment_title = view.findViewById(R.id.segment_title);
                iv_stage_arrow_info = view.findViewById(R.id.iv_stage_arrow_info);

                ll_stage_info_unfold = view.findViewById(R.id.ll_stage_info_unfold);

                tv_manager_description = view.findViewById(R.id.tv_manager_description);
                iv_stage_manager_icon = view.findViewById(R.id.iv_stage_manager_icon);
                tv_manager_name = view.findViewById(R.id.tv_manager_name);
                tv_manager_tag = view.findViewById(R.id.tv_manager_tag);
                tv_stage_call_manager = view.findViewById(R.id.tv_stage_call_manager);

                ll_service_quantitative_data = view.findViewById(R.id.ll_service_quantitative_data);
                tv_completed_seg_count = view.findViewById(R.id.tv_completed_seg_count);
                persent_single1 = view.findViewById(R.id.persent_single);
                tv_total_seg_count = view.findViewById(R.id.tv_total_seg_count);

                tv_stage_duration = view.findViewById(R.id.tv_stage_duration);
                tv_stage_duration_desc = view.findViewById(R.id.tv_stage_duration_desc);
                tv_commited_data_count = view.findViewById(R.id.tv_commited_data_count);
                persent_single2 = view.findViewById(R.id.persent_single2);
                tv_planned_data_count = view.findViewById(R.id.tv_planned_data_count);

                lv_segment_list = view.findViewById(R.id.lv_segment_list);
                // The segment list gets its vertical layout manager once per holder, so each bind
                // only needs to swap the adapter.
                lv_segment_list.setLayoutManager(new LinearLayoutManager(view.getContext()));

                split_line = view.findViewById(R.id.split_line);

                // Reads the layout's own icon, visibility and text colors at this point, while the
                // views are still untouched.
                defaultProgressIcon = iv_stage_progress.getDrawable();
                defaultUnfoldVisibility = ll_stage_info_unfold.getVisibility();
                defaultSegCountColors = tv_completed_seg_count.getTextColors();
                defaultDurationColors = tv_stage_duration.getTextColors();
            }
        }

        /**
         * Lists the segments of one service. Views are inflated with StageAdapter's mContext,
         * while drawables come from this adapter's own context; StageAdapter passes the same
         * object for both.
         */
        class SegmentAdapter extends RecyclerView.Adapter<SegmentAdapter.SegmentViewHolder> {

            List<ProjectProgressBean.ServiceListBean.SegmentListBean> segmentList;
            Context context;

            public SegmentAdapter(List<ProjectProgressBean.ServiceListBean.SegmentListBean> segmentList, Context context) {
                this.segmentList = segmentList;
                this.context = context;
            }

            @Override
            public SegmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.segment_item_layout, parent, false);
                return new SegmentViewHolder(view);
            }

            @Override
            public void onBindViewHolder(SegmentViewHolder holder, final int position) {
                ProjectProgressBean.ServiceListBean.SegmentListBean segList = segmentList.get(position);
                // The first segment hides its guide line as INVISIBLE, not GONE, so that rows keep
                // the same alignment.
                if (position == 0) {
                    holder.iv_guide_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_guide_line.setVisibility(View.VISIBLE);
                }
                // Status 0 (not started) is drawn grey with a grey dotted line, and status 1
                // (started) with highlight colors and an empty time. Every other status counts as
                // filled in and shows its end time.
                if (segList.getSegStatus() == 0) {   //默认为0 未开始状态
                    holder.iv_item_segment_state.setImageDrawable(context.getResources().getDrawable(R.drawable.point_3));
                    holder.tv_item_segment_name.setTextColor(Color.parseColor("#999999"));
                    holder.iv_guide_line.setImageDrawable(context.getDrawable(R.drawable.vertical_dotted_line_grey3));
                } else if (segList.getSegStatus() == 1) { //1   开始状态
                    holder.iv_item_segment_state.setImageDrawable(context.getResources().getDrawable(R.drawable.segment_coming_icon));
                    holder.tv_item_segment_name.setTextColor(Color.parseColor("#19BC9C"));
                    holder.iv_guide_line.setImageDrawable(context.getDrawable(R.drawable.vertical_dotted_line_light3));
                    holder.tv_item_segment_start_time.setText("");
                } else {                                  // 填写完成状态
                    holder.iv_item_segment_state.setImageDrawable(context.getResources().getDrawable(R.drawable.segment_complete_icon));
                    holder.tv_item_segment_name.setTextColor(Color.parseColor("#222222"));
                    holder.iv_guide_line.setImageDrawable(context.getDrawable(R.drawable.vertical_dotted_line_light_green3));
                    // An end time longer than 10 characters keeps only its first 11, in the same
                    // way as the service start time. A shorter value, or null, is shown as it is.
                    if (segList.getEndTime() != null && segList.getEndTime().length() > 10) {
                        holder.tv_item_segment_start_time.setText(segList.getEndTime().substring(0, 11));
                    } else {
                        holder.tv_item_segment_start_time.setText(segList.getEndTime());
                    }
                }
                holder.tv_item_segment_name.setText(segList.getSegName());
            }

            @Override
            public int getItemCount() {
                if (segmentList != null) {
                    return segmentList.size();
                }
                return 0;
            }

            class SegmentViewHolder extends RecyclerView.ViewHolder {

                ImageView iv_item_segment_state;
                ImageView iv_guide_line;
                TextView tv_item_segment_name;
                TextView tv_item_segment_start_time;

                public SegmentViewHolder(View view) {
                    super(view);
                    iv_item_segment_state = view.findViewById(R.id.iv_item_segment_state);
                    iv_guide_line = view.findViewById(R.id.iv_guide_line);
                    tv_item_segment_name = view.findViewById(R.id.tv_item_segment_name);
                    tv_item_segment_start_time = view.findViewById(R.id.tv_item_segment_start_time);
                }
            }
        }

    }

    /**
     * Holds one stage row. It is static because it needs nothing from the outer adapter.
     */
    static class ContentHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_guide_line;
        TextView titleText;
        RecyclerView recyclerView;
        RelativeLayout rl_service_stage;
        int padLeft, padTop, padRight, padBottom;

        public ContentHolder(View view) {
            super(view);
            ll_guide_line = view.findViewById(R.id.ll_guide_line);
            titleText = view.findViewById(R.id.progress_stage_title);
            rl_service_stage = view.findViewById(R.id.rl_service_stage);
            // Records the layout's original padding so that an expanded bind can restore it after
            // a collapsed bind has replaced it with dp values.
            padLeft = rl_service_stage.getPaddingLeft();
            padTop = rl_service_stage.getPaddingTop();
            padRight = rl_service_stage.getPaddingRight();
            padBottom = rl_service_stage.getPaddingBottom();
            recyclerView = view.findViewById(R.id.rv_progress_stage_service_list);
            // The nested service list gets its vertical layout manager once per holder; binding
            // only swaps the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /**
     * Shared by both title layouts.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView tv_service_time;

        public TitleHolder(View view) {
            super(view);
            tv_service_time = view.findViewById(R.id.tv_service_time);
        }
    }

    /**
     * Only codes 1 through 9 are zero-padded to two digits, for example 7 gives "07". Zero,
     * negative numbers and numbers of 10 or more are printed as they are: 0 gives "0", 12 gives
     * "12" and -3 gives "-3".
     */
    private String formatString(int num) {
        if (num < 10 && num > 0) {
            return String.format("%02d", num);
        }
        return num + "";
    }

    /**
     * 计算两个日期相隔多少天
     */
    static int getGapCount(Date date1, Date date2) {
        // Both dates are moved to midnight in the default time zone, so only the calendar days
        // count. For example, 23:59 on one day and 00:01 two days later gives 2, not 1.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(date1);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(date2);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // 1000*60*60*24 is 86,400,000, which fits in an int. The division truncates toward zero,
        // and the result is negative when date2 falls on an earlier day than date1.
        return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

}
