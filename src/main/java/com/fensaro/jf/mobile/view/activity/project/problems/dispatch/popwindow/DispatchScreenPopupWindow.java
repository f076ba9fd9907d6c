/*
 * Builds a drop-down filter panel for dispatch work with up to five single-choice sections:
 * service category, problem source, problem type, dispatch type and section. Each section is
 * backed by a list from the screen bean, and each list item's boolean flag is the selection state.
 * Reset, confirm and the adapters all read and write those same flags. A section whose list is
 * null is hidden, and its adapter field stays null. Confirm gathers the flagged items into a
 * DispatchPopChoseBean and passes it to the registered listener.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.DispatchScreenPopAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.DispatchPopChoseBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * PopupWindow subclass. Its only state is the bean passed in, the inflated views, one adapter per
 * visible section and the confirm listener.
 */
public class DispatchScreenPopupWindow extends PopupWindow {
    /**
     * Source of every section list; the selection flags on its items are changed in place by
     * AllTypeRest and read back by AllConfirmBt.
     */
    private ProjectDispatchScreenBean projectDispatchScreenBean;
    /**
     * Root of R.layout.dispatch_screen_pop; assigned in initView and later handed to
     * setContentView, so initView must run first.
     */
    private View inflate;
    /**
     * Tapping this view dismisses the popup without confirming.
     */
    private View dispatchScreenPopBackView;

    private RecyclerView dispatchScreenServicePopRv;
    private RecyclerView dispatchScreenSourcePopRv;
    private RecyclerView dispatchScreenProblemsPopRv;
    private RecyclerView dispatchScreenDphPopRv;
    private RecyclerView dispatchScreenLinkPopRv;
    //服务类别适配器
    private DispatchScreenPopAdapter dispatchServicePopAdapter;
    //问题来源适配器
    private DispatchScreenPopAdapter dispatchSourcePopAdapter;
    //问题类型适配器
    private DispatchScreenPopAdapter dispatchProblemsPopAdapter;
    //派工类型适配器
    private DispatchScreenPopAdapter dispatchDphPopAdapter;
    //标段适配器
    private DispatchScreenPopAdapter dispatchLinkPopAdapter;

    //重置
    private TextView dispatchPopResetBt;
    //确定
    private TextView dispatchPopConfirmBt;
    private LinearLayout dispatchScreenPopServiceLl;
    private LinearLayout dispatchScreenPopSourceLl;
    private LinearLayout dispatchScreenPopProblemsLl;
    private LinearLayout dispatchScreenPopDphLl;
    private LinearLayout dispatchScreenPopLinkLl;
    /**
     * Section id passed in by the caller; when it is non-empty, initView clears the default
     * first-item selection of the section list and passes this id to the section adapter.
     */
    private  String segId;

    /**
     * initView must come before setPopupWindow because setPopupWindow uses the inflate field that
     * initView assigns. The bean must not be null here, since initView calls its getters directly.
     */
    public DispatchScreenPopupWindow(Context context, ProjectDispatchScreenBean projectDispatchScreenBean ,String segId) {
        super(context);
        this.projectDispatchScreenBean = projectDispatchScreenBean;
        this.segId = segId;
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the window's own width and height from setPopupWindow
        // govern its size.
        inflate = LayoutInflater.from(context).inflate(R.layout.dispatch_screen_pop, null);

        dispatchScreenPopBackView = inflate.findViewById(R.id.dispatch_screen_pop_back_view);

        dispatchScreenPopServiceLl = inflate.findViewById(R.id.dispatch_screen_pop_service_ll);
        dispatchScreenServicePopRv = inflate.findViewById(R.id.dispatch_screen_service_pop_rv);

        dispatchScreenPopSourceLl = inflate.findViewById(R.id.dispatch_screen_pop_source_ll);
        dispatchScreenSourcePopRv = inflate.findViewById(R.id.dispatch_screen_source_pop_rv);

        dispatchScreenPopProblemsLl = inflate.findViewById(R.id.dispatch_screen_pop_problems_ll);
        dispatchScreenProblemsPopRv = inflate.findViewById(R.id.dispatch_screen_problems_pop_rv);

        dispatchScreenPopDphLl = inflate.findViewById(R.id.dispatch_screen_pop_dph_ll);
        dispatchScreenDphPopRv = inflate.findViewById(R.id.dispatch_screen_dph_pop_rv);

        dispatchScreenPopLinkLl = inflate.findViewById(R.id.dispatch_screen_pop_link_ll);
        dispatchScreenLinkPopRv = inflate.findViewById(R.id.dispatch_screen_link_pop_rv);

        dispatchPopResetBt = inflate.findViewById(R.id.dispatch_pop_reset_bt);

        dispatchPopConfirmBt = inflate.findViewById(R.id.dispatch_pop_confirm_bt);

        // Runs before any adapter gets its list, so every section starts with its first item
        // selected. Each non-null list must hold at least one item, or get(0) throws
        // IndexOutOfBoundsException.
        AllTypeRest();
        // The five blocks below follow one pattern: a null list hides its section; otherwise a
        // 3-column grid adapter is built with a distinct string tag from "0" to "4" and given that
        // list.
        List<ProjectDispatchScreenBean.ServiceInfoListBean> serviceInfoList = projectDispatchScreenBean.getServiceInfoList();
        if (serviceInfoList != null) {
            dispatchScreenPopServiceLl.setVisibility(View.VISIBLE);
            dispatchServicePopAdapter = new DispatchScreenPopAdapter(context, "0");
            dispatchScreenServicePopRv.setLayoutManager(new GridLayoutManager(context, 3));
            dispatchScreenServicePopRv.setAdapter(dispatchServicePopAdapter);
            dispatchServicePopAdapter.setServiceAdapterList(serviceInfoList);
        } else {
            dispatchScreenPopServiceLl.setVisibility(View.GONE);
        }

        List<ProjectDispatchScreenBean.QuestionSourceInfoListBean> questionSourceInfoList = projectDispatchScreenBean.getQuestionSourceInfoList();
        if (questionSourceInfoList != null) {
            dispatchScreenPopSourceLl.setVisibility(View.VISIBLE);
            dispatchSourcePopAdapter = new DispatchScreenPopAdapter(context, "1");
            dispatchScreenSourcePopRv.setLayoutManager(new GridLayoutManager(context, 3));
            dispatchScreenSourcePopRv.setAdapter(dispatchSourcePopAdapter);
            dispatchSourcePopAdapter.setSourceAdapterList(questionSourceInfoList);
        } else {
            dispatchScreenPopSourceLl.setVisibility(View.GONE);
        }

        List<ProjectDispatchScreenBean.QuestionTypeInfoListBean> questionTypeInfoList = projectDispatchScreenBean.getQuestionTypeInfoList();
        if (questionTypeInfoList != null) {
            dispatchScreenPopProblemsLl.setVisibility(View.VISIBLE);
            dispatchProblemsPopAdapter = new DispatchScreenPopAdapter(context, "2");
            dispatchScreenProblemsPopRv.setLayoutManager(new GridLayoutManager(context, 3));
            dispatchScreenProblemsPopRv.setAdapter(dispatchProblemsPopAdapter);
            dispatchProblemsPopAdapter.setProblemsAdapterList(questionTypeInfoList);
        } else {
            dispatchScreenPopProblemsLl.setVisibility(View.GONE);
        }

        List<ProjectDispatchScreenBean.SchedulingTypeInfoListBean> schedulingTypeInfoList = projectDispatchScreenBean.getSchedulingTypeInfoList();
        if (schedulingTypeInfoList != null) {
            dispatchScreenPopDphLl.setVisibility(View.VISIBLE);
            dispatchDphPopAdapter = new DispatchScreenPopAdapter(context, "3");
            dispatchScreenDphPopRv.setLayoutManager(new GridLayoutManager(context, 3));
            dispatchScreenDphPopRv.setAdapter(dispatchDphPopAdapter);
            dispatchDphPopAdapter.setDphAdapterList(schedulingTypeInfoList);
        } else {
            dispatchScreenPopDphLl.setVisibility(View.GONE);
        }

        List<ProjectDispatchScreenBean.SegmentInfoListBean> segmentInfoList = projectDispatchScreenBean.getSegmentInfoList();
        if (segmentInfoList != null) {
            dispatchScreenPopLinkLl.setVisibility(View.VISIBLE);
            dispatchLinkPopAdapter = new DispatchScreenPopAdapter(context, "4");
            dispatchScreenLinkPopRv.setLayoutManager(new GridLayoutManager(context, 3));
            // The adapter is attached before its list is set; the list is supplied by the setter
            // call below.
            dispatchScreenLinkPopRv.setAdapter(dispatchLinkPopAdapter);
            //已指定标段时取消默认选中的第一项
            if (segId != null && !segId.equals("")){
                // Undoes the first-item default that AllTypeRest just set, so the first segment is
                // not also flagged when a section id was given.
                segmentInfoList.get(0).setBoolean(false);
            }
            dispatchLinkPopAdapter.setLinkAdapterList(segmentInfoList,segId);
        } else {
            dispatchScreenPopLinkLl.setVisibility(View.GONE);
        }

        // The handlers below each end with the analytics SDK's click-tracking call.
        dispatchScreenPopBackView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Reset rewrites the flags on the bean's items and then asks every adapter to redraw. The
        // redraw step is what makes the cleared choices visible. Reset always reselects the first
        // segment, even when a segId was given at construction.
        dispatchPopResetBt.setOnClickListener(view -> {
            AllTypeRest();
            notifyDataSetChangedAllRv();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // AllConfirmBt never returns null, so the listener is always called and the popup closed.
        // setOnClickListenerConfirm must have been called first, or onConfirmDates is null and
        // this throws.
        dispatchPopConfirmBt.setOnClickListener(view -> {
            DispatchPopChoseBean dispatchPopChoseBean = AllConfirmBt();
            if (dispatchPopChoseBean != null) {
                onConfirmDates.OnClickListenerDate(dispatchPopChoseBean);
                dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Copies the code or id of each flagged item into a fresh result bean, one field per section.
     * If several items in one list are flagged, the last one in list order wins. A null bean or a
     * null list leaves the matching fields at whatever DispatchPopChoseBean defaults to.
     */
    public DispatchPopChoseBean AllConfirmBt() {
        DispatchPopChoseBean dispatchPopChoseBean = new DispatchPopChoseBean();
        if (projectDispatchScreenBean != null) {
            if (projectDispatchScreenBean.getServiceInfoList() != null) {

                for (ProjectDispatchScreenBean.ServiceInfoListBean serviceInfoListBean : projectDispatchScreenBean.getServiceInfoList()
                ) {
                    if (serviceInfoListBean.isBoolean()) {
                        dispatchPopChoseBean.setCategoryCode(serviceInfoListBean.getCategoryCode());
                    }
                }
            }
            if (projectDispatchScreenBean.getQuestionSourceInfoList() != null) {
                for (ProjectDispatchScreenBean.QuestionSourceInfoListBean questionSourceInfoListBean : projectDispatchScreenBean.getQuestionSourceInfoList()
                ) {
                    if (questionSourceInfoListBean.isBoolean()) {
                        dispatchPopChoseBean.setSourceNo(questionSourceInfoListBean.getSourceNo());
                    }
                }
            }
            // Scheduling-type items go to setTypeNot, while question-type items below go to
            // setTypeNo; the two sections write separate fields.
            if (projectDispatchScreenBean.getSchedulingTypeInfoList() != null) {
                for (ProjectDispatchScreenBean.SchedulingTypeInfoListBean schedulingTypeInfoListBean : projectDispatchScreenBean.getSchedulingTypeInfoList()
                ) {
                    if (schedulingTypeInfoListBean.isBoolean()) {
                        dispatchPopChoseBean.setTypeNot(schedulingTypeInfoListBean.getTypeNo());
                    }
                }
            }
            if (projectDispatchScreenBean.getQuestionTypeInfoList() != null) {
                for (ProjectDispatchScreenBean.QuestionTypeInfoListBean questionTypeInfoListBean : projectDispatchScreenBean.getQuestionTypeInfoList()
                ) {
                    if (questionTypeInfoListBean.isBoolean()) {
                        dispatchPopChoseBean.setTypeNo(questionTypeInfoListBean.getTypeNo());
                    }
                }
            }
            if (projectDispatchScreenBean.getSegmentInfoList() != null) {
                for (ProjectDispatchScreenBean.SegmentInfoListBean segmentInfoListBean : projectDispatchScreenBean.getSegmentInfoList()
                ) {
                    if (segmentInfoListBean.isBoolean()) {
                        dispatchPopChoseBean.setSegmentId(segmentInfoListBean.getSegmentId());
                    }
                }
            }
        }
        return dispatchPopChoseBean;
    }

    /**
     * Public, so callers can reset the selection without the button. It only changes the flags;
     * redrawing is left to notifyDataSetChangedAllRv. For a section list of three items, the flags
     * end as true, false, false.
     */
    public void AllTypeRest() {
        if (projectDispatchScreenBean != null) {
            if (projectDispatchScreenBean.getServiceInfoList() != null) {
                for (ProjectDispatchScreenBean.ServiceInfoListBean serviceInfoListBean : projectDispatchScreenBean.getServiceInfoList()
                ) {
                    serviceInfoListBean.setBoolean(false);
                }
                // Runs after the loop so exactly the first item ends selected. An empty list
                // throws IndexOutOfBoundsException here, as with each get(0) below.
                projectDispatchScreenBean.getServiceInfoList().get(0).setBoolean(true);
            }
            if (projectDispatchScreenBean.getQuestionSourceInfoList() != null) {
                for (ProjectDispatchScreenBean.QuestionSourceInfoListBean questionSourceInfoListBean : projectDispatchScreenBean.getQuestionSourceInfoList()
                ) {
                    questionSourceInfoListBean.setBoolean(false);
                }
                projectDispatchScreenBean.getQuestionSourceInfoList().get(0).setBoolean(true);
            }
            if (projectDispatchScreenBean.getSchedulingTypeInfoList() != null) {
                for (ProjectDispatchScreenBean.SchedulingTypeInfoListBean schedulingTypeInfoListBean : projectDispatchScreenBean.getSchedulingTypeInfoList()
                ) {
                    schedulingTypeInfoListBean.setBoolean(false);
                }
                projectDispatchScreenBean.getSchedulingTypeInfoList().get(0).setBoolean(true);
            }
            if (projectDispatchScreenBean.getQuestionTypeInfoList() != null) {
                for (ProjectDispatchScreenBean.QuestionTypeInfoListBean questionTypeInfoListBean : projectDispatchScreenBean.getQuestionTypeInfoList()
                ) {
                    questionTypeInfoListBean.setBoolean(false);
                }
                projectDispatchScreenBean.getQuestionTypeInfoList().get(0).setBoolean(true);
            }
            if (projectDispatchScreenBean.getSegmentInfoList() != null) {
                for (ProjectDispatchScreenBean.SegmentInfoListBean segmentInfoListBean : projectDispatchScreenBean.getSegmentInfoList()
                ) {
                    segmentInfoListBean.setBoolean(false);
                }
                projectDispatchScreenBean.getSegmentInfoList().get(0).setBoolean(true);
            }
        }
    }

    /**
     * The null checks skip sections whose list was null in initView, since their adapters were
     * never created.
     */
    public void notifyDataSetChangedAllRv() {
        if (dispatchServicePopAdapter != null) {
            dispatchServicePopAdapter.notifyDataSetChanged();
        }
        if (dispatchSourcePopAdapter != null) {
            dispatchSourcePopAdapter.notifyDataSetChanged();
        }
        if (dispatchProblemsPopAdapter != null) {
            dispatchProblemsPopAdapter.notifyDataSetChanged();
        }
        if (dispatchDphPopAdapter != null) {
            dispatchDphPopAdapter.notifyDataSetChanged();
        }
        if (dispatchLinkPopAdapter !=null){
            // The section adapter is refreshed through its own notifyDataSetChangedRv method
            // rather than notifyDataSetChanged, unlike the other four.
            dispatchLinkPopAdapter.notifyDataSetChangedRv();
        }
    }

    /**
     * Full width, height fitted to the content, and a transparent background drawable.
     */
    private void setPopupWindow() {
        this.setContentView(inflate);//设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出窗体的高
        // Because the window does not take focus, input stays with the window below it while the
        // popup is showing.
        this.setFocusable(false);//设置弹出窗体不获取焦点
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//实例化一个ColorDrawable颜色为透明
    }

    /**
     * 显示popupWindow
     *
     * @param view 目标控件
     */
    public void showPopupWindow(View view) {
        // Acts as a toggle on the same anchor: a second call while visible closes the popup
        // instead of reopening it.
        if (this.isShowing()) {
            dismiss();
        } else {
            showAsDropDown(view);
        }
    }

    /**
     * 关闭弹窗
     */
    public void close() {
        // Unlike showPopupWindow, this never opens the popup, so it is safe to call when the state
        // is not known.
        if (this.isShowing()) {
            dismiss();
        }
    }

    /**
     * Delegates unchanged to PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Delegates unchanged to PopupWindow; dismissal by the back view, by confirm and by close all
     * pass through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Set only through setOnClickListenerConfirm; it is read only by the confirm handler.
     */
    private OnClickListenerConfirmDate onConfirmDates;

    /**
     * Receives the chosen filter values once per confirm tap, just before the popup is dismissed.
     */
    public interface OnClickListenerConfirmDate {
        void OnClickListenerDate(DispatchPopChoseBean dispatchPopChoseBean);
    }

    /**
     * Replaces any previously registered listener; only one is held at a time.
     */
    public void setOnClickListenerConfirm(OnClickListenerConfirmDate onConfirmDate1) {
        this.onConfirmDates = onConfirmDate1;
    }

}
