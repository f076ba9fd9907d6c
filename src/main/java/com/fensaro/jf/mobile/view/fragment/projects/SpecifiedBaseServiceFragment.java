/*
 * Builds a project's service page: a header of project counts and progress, a tab strip that also
 * exists as a pinned copy, and a view pager of tab fragments. initViewsAndEvents binds views that
 * live in the host activity's layout. It then asks ServicePresenter2 for the project summary using
 * projectId, so setProjectId has to be called first. The summary comes back through
 * onGetProjectManage, which fills the header through setHeaderData and then rebuilds the pager in
 * initFragment. Each tab click moves the pager and restyles both tab strips together, and the
 * scroll position decides which strip is visible.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.widget.FontTextView;
import com.fensaro.jf.mobile.base.widget.SpringScrollView;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.myview.AdsorptionView;
import com.fensaro.jf.mobile.present.contract.ServiceContract2;
import com.fensaro.jf.mobile.present.request.present.ServicePresenter2;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.ToastUtils;
import com.github.cytetec.library.widgets.viewpager.NoScrollViewPager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every tab and header control and as the presenter's view. Of
 * the view callbacks, only onGetProjectManage does any work.
 */
public class SpecifiedBaseServiceFragment extends BaseMvpFragment implements View.OnClickListener, ServiceContract2.View {

    /**
     * Pages currently shown by mTabAdapter. initFragment clears and refills this list for each
     * summary, and the latest and material data callbacks can remove entries later. A page's
     * position can therefore shift after an earlier page is removed.
     */
    private List<BaseMvpFragment> fragmentList = new ArrayList<>();
    /**
     * Created anew at the end of each initFragment call, after the page fragments and their data
     * callbacks exist; those callbacks call upDataFragments on it when they drop a page.
     */
    private ProjectTabsAdapter mTabAdapter;

    private ImageView title_back;
    private TextView title_text;

    private View tab_service;

    private NoScrollViewPager mViewPager;
    /**
     * Scroll offset past which the pinned tab strip replaces the inline one. The layout listener
     * in initOnclick recomputes it, and toggleSelectedTab scrolls one pixel beyond it.
     */
    private int scrollToFixTabH;
    /**
     * Sent with every summary request, from initPresenter and from pull-to-refresh, and passed to
     * the material and calendar fragments; it stays null until setProjectId is called.
     */
    private String projectId = null;
    /**
     * Starts as "-1" and is replaced in setHeaderData by the project progress service id when the
     * project has special or LY service.
     */
    private String serviceId = "-1";
    /**
     * Read once in initData to show or hide the back arrow, so it only takes effect when set
     * before views initialize.
     */
    private boolean isInProjectActivity = false;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Order matters: initView must bind every view before initData and initOnclick touch them.
        // The request in initPresenter needs projectId to be set already.
        initView();
        initPresenter();
        initData();
        initOnclick();
    }

    private void initView() {
        // Views are looked up on the host activity, not on this fragment's own view, so the
        // activity's content must already contain these ids. A missing id returns null, and the
        // later setVisibility or listener calls would throw.
        adsorptionView = getActivity().findViewById(R.id.adsorptionView);
        scrollView = getActivity().findViewById(R.id.service_scroll_view);
        // tab_service is the inline tab strip and view_tab_fix_have is its pinned copy. Every tab
        // in one has a twin in the other, marked by a _fix or Fix suffix.
        tab_service = getActivity().findViewById(R.id.tab_service);//tab
        view_tab_fix_have = getActivity().findViewById(R.id.view_tab_fix_have);//tab
        mViewPager = getActivity().findViewById(R.id.viewPager);//tab
        title_back = getActivity().findViewById(R.id.title_back);
        title_text = getActivity().findViewById(R.id.title_text);
        closeImg = getActivity().findViewById(R.id.closeImg);
        old_progress_tv = getActivity().findViewById(R.id.old_progress_tv);
        old_progress_view = getActivity().findViewById(R.id.old_progress_view);
        currentProgress = getActivity().findViewById(R.id.currentProgress);
        forceLayout = getActivity().findViewById(R.id.forceLayout);
        tab_material = getActivity().findViewById(R.id.tab_material);
        tab_schedule = getActivity().findViewById(R.id.tab_schedule);
        tab_have_service = getActivity().findViewById(R.id.tab_have_service);
        tab_have_new = getActivity().findViewById(R.id.tab_have_new);
        tv_have_new_tab = getActivity().findViewById(R.id.tv_have_new_tab);
        tv_have_service_tab = getActivity().findViewById(R.id.tv_have_service_tab);
        tv_schedule_tab = getActivity().findViewById(R.id.tv_schedule_tab);
        tv_material_tab = getActivity().findViewById(R.id.tv_material_tab);
        iv_have_new_tab = getActivity().findViewById(R.id.iv_have_new_tab);
        iv_have_service_tab = getActivity().findViewById(R.id.iv_have_service_tab);
        iv_schedule_tab = getActivity().findViewById(R.id.iv_schedule_tab);
        iv_material_tab = getActivity().findViewById(R.id.iv_material_tab);
        tab_news_fix = getActivity().findViewById(R.id.tab_news_fix);
        tab_service_fix = getActivity().findViewById(R.id.tab_service_fix);
        tab_schedule_fix = getActivity().findViewById(R.id.tab_schedule_fix);
        tab_material_fix = getActivity().findViewById(R.id.tab_material_fix);
        tv_news_tab_fix = getActivity().findViewById(R.id.tv_news_tab_fix);
        tv_service_tab_fix = getActivity().findViewById(R.id.tv_service_tab_fix);
        tv_schedule_tab_fix = getActivity().findViewById(R.id.tv_schedule_tab_fix);
        tv_material_tab_fix = getActivity().findViewById(R.id.tv_material_tab_fix);
        iv_news_tab_fix = getActivity().findViewById(R.id.iv_news_tab_fix);
        iv_service_tab_fix = getActivity().findViewById(R.id.iv_service_tab_fix);
        iv_schedule_tab_fix = getActivity().findViewById(R.id.iv_schedule_tab_fix);
        iv_material_tab_fix = getActivity().findViewById(R.id.iv_material_tab_fix);
        tabProgressFix = getActivity().findViewById(R.id.tab_progress_fix);
        tvProgressTabFix = getActivity().findViewById(R.id.tv_progress_tab_fix);
        ivProgressTabFix = getActivity().findViewById(R.id.iv_progress_tab_fix);
        tabProgress = getActivity().findViewById(R.id.tab_progress);
        tvProgressTab = getActivity().findViewById(R.id.tv_progress_tab);
        ivProgressTab = getActivity().findViewById(R.id.iv_progress_tab);
        tv_project_name = getActivity().findViewById(R.id.tv_project_name);
        tv_accompanying_days = getActivity().findViewById(R.id.tv_accompanying_days);
        tv_accompanying_days2 = getActivity().findViewById(R.id.tv_accompanying_days2);
        tv_service_num = getActivity().findViewById(R.id.tv_service_num);
        tv_material_commit = getActivity().findViewById(R.id.tv_material_commit);
        tv_material_plan_total = getActivity().findViewById(R.id.tv_material_plan_total);
        tv_service_issue = getActivity().findViewById(R.id.tv_service_issue);
        has_num = getActivity().findViewById(R.id.has_num);
        liner_service_issue = getActivity().findViewById(R.id.liner_service_issue);
        // The problem row is always shown. Tapping it opens the problems dispatch screen once a
        // summary has been loaded.
        liner_service_issue.setVisibility(View.VISIBLE);
        progressView = getActivity().findViewById(R.id.progressView);
        tv_accompanying_layout = getActivity().findViewById(R.id.tv_accompanying_layout);
        taskLayout = getActivity().findViewById(R.id.taskLayout);
        problems_base_smart = getActivity().findViewById(R.id.problems_base_smart);
    }

    private void initPresenter() {
        // Requests the project summary for projectId. The presenter reports it back through
        // onGetProjectManage.
        mServicePresenter.requsetProjectManage(projectId);
    }

    private void initData() {
        title_text.setText("全过程咨询伴行服务");
        if (isInProjectActivity) {
            title_back.setVisibility(View.VISIBLE);
        } else {
            title_back.setVisibility(View.GONE);
        }
        // The follow banner stays visible when the "focus" preference is missing, empty or
        // "focus_show". Closing the banner or launching the mini program stores "no_focus", which
        // hides it on later visits.
        String isShow = SharedPreferencesUtil.getStringData(getActivity(), "", "focus");
        if (isShow == null || isShow.isEmpty() || isShow.equals("focus_show")) {
            forceLayout.setVisibility(View.VISIBLE);
        } else {
            forceLayout.setVisibility(View.GONE);
        }
        // Header and footer give the pull-to-refresh and load-more gestures their indicators; the
        // listener set in initOnclick decides what each gesture actually does.
        problems_base_smart.setRefreshHeader(new ClassicsHeader(mContext));
        problems_base_smart.setRefreshFooter(new ClassicsFooter(mContext));
    }

    private void initOnclick() {
        title_back.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        forceLayout.setOnClickListener(this);
        tab_material.setOnClickListener(this);
        tab_schedule.setOnClickListener(this);
        tab_have_service.setOnClickListener(this);
        tab_have_new.setOnClickListener(this);
        tab_news_fix.setOnClickListener(this);
        tab_service_fix.setOnClickListener(this);
        tab_schedule_fix.setOnClickListener(this);
        tab_material_fix.setOnClickListener(this);
        tabProgressFix.setOnClickListener(this);
        tabProgress.setOnClickListener(this);
        // The floating button dials the project's bound mobile number. It does nothing until a
        // summary is loaded, and nothing when no number is bound.
        adsorptionView.setOnClick(new AdsorptionView.BtnClickInterface() {
            @Override
            public void onClick() {
                if (projectRoughly != null) {
                    String mobile = projectRoughly.getBindMobile();
                    if (mobile != null && !mobile.equals("")) {
                        String num = "tel:" + mobile;
                        Intent intent = new Intent(Intent.ACTION_DIAL);// "Intent.ACTION_CALL"是拨号并呼叫，"Intent.ACTION_DIAL"是打开拨号界面并填好电话号码
                        intent.setData(Uri.parse(num));
                        startActivity(intent);
                    }
                }
            }
        });

        // The threshold sits four fifths of the way down the inline strip: with bottom 600 and
        // height 100 it is 600 - 100 / 5 = 580. It is recomputed on each layout pass because
        // header content filled in later moves the strip.
        scrollView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                scrollToFixTabH = tab_service.getBottom() - tab_service.getHeight() / 5);

        // Only one strip is visible at a time. With a threshold of 580, scrollY 581 shows the
        // pinned copy and scrollY 580 shows the inline strip.
        scrollView.setScrollViewListener((view, x, scrollY, oldX, oldScrollY) -> {
            if (scrollY > scrollToFixTabH) {
                tab_service.setVisibility(View.GONE);
                view_tab_fix_have.setVisibility(View.VISIBLE);
            } else {
                tab_service.setVisibility(View.VISIBLE);
                view_tab_fix_have.setVisibility(View.GONE);
            }
        });

        problems_base_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing here is paged, so load-more is ended at once.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh re-requests the summary, and its response rebuilds both the header and
                // the whole pager. The indicator is closed right away rather than when that
                // response arrives.
                mServicePresenter.requsetProjectManage(projectId);
                refreshLayout.finishRefresh();
            }
        });

        // Each extra is turned into a String by concatenation, so the dispatch screen reads them
        // all as strings; a null name or count arrives as the text "null".
        liner_service_issue.setOnClickListener(v -> {
            if (projectRoughly != null) {
                Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                intent.putExtra("forwardSource", "问题列表");
                intent.putExtra("projectId", projectRoughly.getProjectId() + "");
                intent.putExtra("projectName", projectRoughly.getProjectName() + "");
                intent.putExtra("serviceQuesCount", projectRoughly.getQuestionTotalCount() + "");
                startActivity(intent);
            }
            // The click is reported to the analytics helper whether or not the problems screen was
            // opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * All view fields from here down are bound in initView from the activity's layout. Most tabs
     * come as a container, a label and an indicator image, in both an inline and a pinned variant.
     */
    private AdsorptionView adsorptionView;
    private SpringScrollView scrollView;
    private View view_tab_fix_have;
    private ImageView closeImg;
    private TextView old_progress_tv;
    private LinearLayout old_progress_view;
    private CardView forceLayout;
    private android.widget.LinearLayout tab_material;
    private android.widget.LinearLayout tab_schedule;
    private android.widget.LinearLayout tab_have_service;
    private android.widget.LinearLayout tab_have_new;
    private android.widget.TextView tv_have_new_tab;
    private android.widget.TextView tv_have_service_tab;
    private android.widget.TextView tv_schedule_tab;
    private android.widget.TextView tv_material_tab;
    private android.widget.ImageView iv_have_new_tab;
    private android.widget.ImageView iv_have_service_tab;
    private android.widget.ImageView iv_schedule_tab;
    private android.widget.ImageView iv_material_tab;
    private android.widget.LinearLayout tab_news_fix;
    private android.widget.LinearLayout tab_service_fix;
    private android.widget.LinearLayout tab_schedule_fix;
    private android.widget.LinearLayout tab_material_fix;
    private android.widget.TextView tv_news_tab_fix;
    private android.widget.TextView tv_service_tab_fix;
    private android.widget.TextView tv_schedule_tab_fix;
    private android.widget.TextView tv_material_tab_fix;
    private android.widget.ImageView iv_news_tab_fix;
    private android.widget.ImageView iv_service_tab_fix;
    private android.widget.ImageView iv_schedule_tab_fix;
    private android.widget.ImageView iv_material_tab_fix;
    private android.widget.LinearLayout tabProgressFix;
    private android.widget.TextView tvProgressTabFix;
    private android.widget.ImageView ivProgressTabFix;

    private android.widget.LinearLayout tabProgress;

    private android.widget.TextView tvProgressTab;

    private android.widget.ImageView ivProgressTab;

    private android.widget.TextView tv_project_name;
    private android.widget.TextView tv_accompanying_days;
    private android.widget.TextView tv_accompanying_days2;
    private android.widget.LinearLayout tv_accompanying_layout;

    private android.widget.TextView tv_service_num;
    private android.widget.TextView tv_material_commit;
    private android.widget.TextView tv_material_plan_total;
    private android.widget.LinearLayout taskLayout;

    private android.widget.LinearLayout progressView;

    private android.widget.TextView tv_service_issue;
    private SmartRefreshLayout problems_base_smart;

    private FontTextView currentProgress;
    private android.widget.LinearLayout has_num;
    private android.widget.LinearLayout liner_service_issue;

    /**
     * Must be called before initViewsAndEvents, because initPresenter sends projectId with the
     * first request. initFragment later hands it to the material and calendar pages.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    private ListBean projectRoughly;

    /**
     * Gives the dial button and problem row a summary to use before the presenter responds;
     * onGetProjectManage overwrites it with each response.
     */
    public void setProjectRoughly(ListBean bean) {
        projectRoughly = bean;

    }

    /**
     * Only has an effect if called before initData reads the flag.
     */
    public void isInProjectActivity(boolean isInProjectActivity) {
        this.isInProjectActivity = isInProjectActivity;
    }

    /**
     * Assigned in registerPresenter and used for every summary request.
     */
    private ServicePresenter2 mServicePresenter;

    /**
     * Page fragments, rebuilt on each initFragment call. Which of them go into fragmentList
     * depends on the project's service type.
     */
    private TabLatestFragment latestFragment;
    private TabServiceFragment serviceFragment;//专项&冻土服务
    private TabOldServiceFragment oldServiceFragment;//常规服务
    private TabCalendarFragment calendarFragment;//计划日历
    private TabMaterialFragment materialFragment;//工程资料


    /**
     * Rebuilds the pager from a summary. If the special or LY service flag equals 1, the pages are
     * latest, service and material, and the progress and schedule tabs are hidden. Otherwise the
     * pages are old service, calendar and material, and the news and service tabs are hidden. The
     * first page is then selected and styled.
     */
    private void initFragment(ListBean projectRoughly) {
        fragmentList.clear();
        // When the latest page reports no data, its tab labels are hidden and the page is dropped;
        // for example [latest, service, material] becomes [service, material] and the adapter is
        // refreshed. The contains check skips removal when the page was never added or is already
        // gone.
        latestFragment = TabLatestFragment.getInstance(new TabLatestFragment.GetLatestDataCallBack() {
            @Override
            public void afterLatestGetDataCallBack(boolean isShow) {
                if (!isShow) {
                    tv_have_new_tab.setVisibility(View.GONE);
                    tv_news_tab_fix.setVisibility(View.GONE);
                    if (fragmentList != null && fragmentList.contains(latestFragment)) {
                        fragmentList.remove(latestFragment);
                        mTabAdapter.upDataFragments(fragmentList);
                    }
                } else {
                    tv_have_new_tab.setVisibility(View.VISIBLE);
                    tv_news_tab_fix.setVisibility(View.VISIBLE);
                }
            }
        }, projectRoughly);
        serviceFragment = TabServiceFragment.getInstance(projectRoughly);
        // Same pattern as the latest page: if there is no material data, both material labels are
        // hidden and the page is removed from the list and the adapter.
        materialFragment = TabMaterialFragment.getInstance(projectId, new TabMaterialFragment.GetDataCallBack() {
            @Override
            public void afterGetDataListener(boolean isShow) {
                if (!isShow) {
                    tv_material_tab.setVisibility(View.GONE);
                    tv_material_tab_fix.setVisibility(View.GONE);
                    if (fragmentList != null && fragmentList.contains(materialFragment)) {
                        fragmentList.remove(materialFragment);
                        mTabAdapter.upDataFragments(fragmentList);
                    }
                } else {
                    tv_material_tab.setVisibility(View.VISIBLE);
                    tv_material_tab_fix.setVisibility(View.VISIBLE);
                }
            }
        });
        oldServiceFragment = TabOldServiceFragment.getInstance(projectRoughly);
        calendarFragment = TabCalendarFragment.getInstance(projectId);
        if (latestFragment != null) {
            // When an item in the latest page points to a service, the service page's title is set
            // to that id. A simulated tap on the inline service tab then lets onClick move the
            // pager and restyle both strips.
            latestFragment.setOnclickLatestCallBack(new TabLatestFragment.OnclickLatestCallBack() {
                @Override
                public void setServiceTabTile(String newServiceId) {
                    if (serviceFragment != null) {
                        serviceFragment.setTitle(newServiceId);
                    }
                    tab_have_service.performClick();

                }
            });
        }
        // Either flag equal to 1 is enough: for example hasSpecialService 0 with hasLYService 1
        // gives isImp true and the news/service tab set.
        boolean isImp = (projectRoughly.getHasSpecialService() == 1) ||
                (projectRoughly.getHasLYService() == 1);
        if (isImp) {
            tabProgress.setVisibility(View.GONE);
            tabProgressFix.setVisibility(View.GONE);
            tab_news_fix.setVisibility(View.VISIBLE);
            tab_have_new.setVisibility(View.VISIBLE);
            tab_have_service.setVisibility(View.VISIBLE);
            tab_service_fix.setVisibility(View.VISIBLE);
            tab_schedule.setVisibility(View.GONE);
            tab_schedule_fix.setVisibility(View.GONE);
        } else {
            tabProgress.setVisibility(View.VISIBLE);
            tabProgressFix.setVisibility(View.VISIBLE);
            tab_news_fix.setVisibility(View.GONE);
            tab_have_new.setVisibility(View.GONE);
            tab_have_service.setVisibility(View.GONE);
            tab_service_fix.setVisibility(View.GONE);
            tab_schedule.setVisibility(View.VISIBLE);
            tab_schedule_fix.setVisibility(View.VISIBLE);
        }
        tab_material.setVisibility(View.VISIBLE);
        tab_material_fix.setVisibility(View.VISIBLE);

        if (isImp) {
            fragmentList.add(latestFragment);
            fragmentList.add(serviceFragment);
        } else {
            fragmentList.add(oldServiceFragment);//old service
            fragmentList.add(calendarFragment);//calendar
        }
        fragmentList.add(materialFragment);

        // A fresh adapter replaces any earlier one, so a refresh starts again from the newly built
        // list.
        mTabAdapter = new ProjectTabsAdapter(fragmentList, getSupportFragmentManager());
        mViewPager.setAdapter(mTabAdapter);
        // An offscreen limit equal to the page count keeps every page alive while switching tabs;
        // with three pages the limit is 3.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        // Page 0 is selected in both cases. The styled tab differs because page 0 holds the latest
        // page when isImp is true and the old service page otherwise.
        if (isImp) {
            if (fragmentList.size() > 0) {
                mViewPager.setCurrentItem(0);//latestFragment
                toggleSelectedTab(false, true, false, false, false, false);
            }
        } else {
            if (fragmentList.size() > 0) {
                mViewPager.setCurrentItem(0);//oldServiceFragment
                toggleSelectedTab(true, false, false, false, false, false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Inline tabs pass isFixState false. Their pinned twins pass true, so the scroll view
        // stays past the threshold and the pinned strip stays visible after the switch.
        switch (v.getId()) {
            // Index 0 holds latestFragment as long as initFragment added it and its callback has
            // not removed it.
            case R.id.tab_have_new:
                mViewPager.setCurrentItem(0);//latestFragment
                toggleSelectedTab(false, true, false, false, false, false);
                break;
            case R.id.tab_news_fix:
                mViewPager.setCurrentItem(0);//latestFragment
                toggleSelectedTab(false, true, false, false, false, true);
                break;
            case R.id.tab_have_service:
                // indexOf gives serviceFragment's current position: 1 while the latest page is
                // present, 0 after it has been removed, and -1 when the service page was not
                // added.
                mViewPager.setCurrentItem(fragmentList.indexOf(serviceFragment));//serviceFragment
                toggleSelectedTab(false, false, true, false, false, false);
                break;
            case R.id.tab_service_fix:
                mViewPager.setCurrentItem(fragmentList.indexOf(serviceFragment));//serviceFragment
                toggleSelectedTab(false, false, true, false, false, true);
                break;
            case R.id.tab_schedule:
                // calendarFragment sits at index 1 in the old-service page set; indexOf gives -1
                // when it was not added.
                mViewPager.setCurrentItem(fragmentList.indexOf(calendarFragment));
                toggleSelectedTab(false, false, false, true, false, false);
                break;
            case R.id.tab_schedule_fix:
                mViewPager.setCurrentItem(fragmentList.indexOf(calendarFragment));
                toggleSelectedTab(false, false, false, true, false, true);
                break;
            case R.id.tab_material:
                mViewPager.setCurrentItem(3);
                toggleSelectedTab(false, false, false, false, true, false);
                break;
            case R.id.tab_material_fix:
                mViewPager.setCurrentItem(3);
                toggleSelectedTab(false, false, false, false, true, true);
                break;
            // The back arrow, shown only when isInProjectActivity was set, closes the host
            // activity.
            case R.id.title_back:
                getActivity().finish();
                break;
            // Closing the banner also stores "no_focus", so initData keeps it hidden on later
            // visits.
            case R.id.closeImg:
                forceLayout.setVisibility(View.GONE);
                SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
                break;
            case R.id.forceLayout:
                toWX();
                break;
            // The progress tabs map to page 0, which initFragment fills with the old service page
            // when isImp is false.
            case R.id.tab_progress_fix:
                mViewPager.setCurrentItem(0);//oldServiceFragment
                toggleSelectedTab(true, false, false, false, false, true);
                break;
            case R.id.tab_progress:
                mViewPager.setCurrentItem(0);//oldServiceFragment
                toggleSelectedTab(true, false, false, false, false, false);
                break;
            default:
                break;

        }
        // Every click is reported to the analytics helper, including clicks that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toWX() {
        // Uses the shared WeChat API instance held in ConfigConstants and checks that the app is
        // installed before sending a launch request.
        IWXAPI api = ConfigConstants.wx_api;

        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2

            api.sendReq(req);
            // After the request is sent, the banner is dismissed exactly as the close button does
            // it.
            forceLayout.setVisibility(View.GONE);
            SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
        } else {
            ToastUtils.toast(getActivity(), "请先安装微信");
        }
    }

    /**
     * Styles both strips in one pass. The selected tab gets the main colour, 18sp text and its
     * indicator image; every other tab gets colour 333333, 16sp text and no indicator. Every
     * caller passes exactly one true among the first five flags.
     */
    private void toggleSelectedTab(boolean tabProgress, boolean tabNews, boolean tabService, boolean tabSchedule, boolean tabMaterial, boolean isFixState) {
        tvProgressTab.setTextColor(mContext.getResources().getColor(tabProgress ? R.color.color_main : R.color.color_text_333333));
        tvProgressTabFix.setTextColor(mContext.getResources().getColor(tabProgress ? R.color.color_main : R.color.color_text_333333));
        tvProgressTab.setTextSize(tabProgress ? 18 : 16);
        tvProgressTabFix.setTextSize(tabProgress ? 18 : 16);
        ivProgressTab.setVisibility(tabProgress ? View.VISIBLE : View.GONE);
        ivProgressTabFix.setVisibility(tabProgress ? View.VISIBLE : View.GONE);

        tv_have_new_tab.setTextColor(mContext.getResources().getColor(tabNews ? R.color.color_main : R.color.color_text_333333));
        tv_news_tab_fix.setTextColor(mContext.getResources().getColor(tabNews ? R.color.color_main : R.color.color_text_333333));
        tv_have_new_tab.setTextSize(tabNews ? 18 : 16);
        tv_news_tab_fix.setTextSize(tabNews ? 18 : 16);
        iv_have_new_tab.setVisibility(tabNews ? View.VISIBLE : View.GONE);
        iv_news_tab_fix.setVisibility(tabNews ? View.VISIBLE : View.GONE);

        tv_have_service_tab.setTextColor(mContext.getResources().getColor(tabService ? R.color.color_main : R.color.color_text_333333));
        tv_service_tab_fix.setTextColor(mContext.getResources().getColor(tabService ? R.color.color_main : R.color.color_text_333333));
        tv_have_service_tab.setTextSize(tabService ? 18 : 16);
        tv_service_tab_fix.setTextSize(tabService ? 18 : 16);
        iv_have_service_tab.setVisibility(tabService ? View.VISIBLE : View.GONE);
        iv_service_tab_fix.setVisibility(tabService ? View.VISIBLE : View.GONE);

        tv_schedule_tab.setTextColor(mContext.getResources().getColor(tabSchedule ? R.color.color_main : R.color.color_text_333333));
        tv_schedule_tab_fix.setTextColor(mContext.getResources().getColor(tabSchedule ? R.color.color_main : R.color.color_text_333333));
        tv_schedule_tab.setTextSize(tabSchedule ? 18 : 16);
        tv_schedule_tab_fix.setTextSize(tabSchedule ? 18 : 16);
        iv_schedule_tab.setVisibility(tabSchedule ? View.VISIBLE : View.GONE);
        iv_schedule_tab_fix.setVisibility(tabSchedule ? View.VISIBLE : View.GONE);

        tv_material_tab.setTextColor(mContext.getResources().getColor(tabMaterial ? R.color.color_main : R.color.color_text_333333));
        tv_material_tab_fix.setTextColor(mContext.getResources().getColor(tabMaterial ? R.color.color_main : R.color.color_text_333333));
        tv_material_tab.setTextSize(tabMaterial ? 18 : 16);
        tv_material_tab_fix.setTextSize(tabMaterial ? 18 : 16);
        iv_material_tab.setVisibility(tabMaterial ? View.VISIBLE : View.GONE);
        iv_material_tab_fix.setVisibility(tabMaterial ? View.VISIBLE : View.GONE);
        if (isFixState) {
            // Scrolling to threshold plus one makes scrollY strictly greater than scrollToFixTabH,
            // for example 581 against 580, which satisfies the scroll listener's test for showing
            // the pinned strip.
            scrollView.scrollTo(0, scrollToFixTabH + 1);//make sure out of the tab fix view location.
        }
    }

    /**
     * Fills the header from a summary and then rebuilds the pager. A null summary leaves the
     * header and pager unchanged.
     */
    private void setHeaderData(ListBean projectData) {
        if (projectData != null) {
            tv_project_name.setText(projectData.getProjectName());
            // Shows completed over total, for example 3 of 5 services gives "3/5".
            tv_service_num.setText(projectData.getServiceCompletedCount() + "/" + projectData.getServiceCount());
            // Task counts appear only for projects with special or LY service. When both flags
            // differ from 1, both text views show "0".
            tv_material_commit.setText(projectData.getHasLYService() != 1 && projectData.getHasSpecialService() != 1 ? "0" : projectData.getCompletedTaskCount() + "");
            tv_material_plan_total.setText(projectData.getHasLYService() == 1 || projectData.getHasSpecialService() == 1 ? projectData.getTaskTotalCount() + "" : "0");
            tv_service_issue.setText(projectData.getQuestionCompletedCount() + "/" + projectData.getQuestionTotalCount());

            if (projectData.getHasLYService() != 1 && projectData.getHasSpecialService() != 1) {//旧版服务 没有专项 冻土
                // A zero progress hides the progress card and the day badge. The accompanying-days
                // row then shows only when the day count is nonzero.
                if (projectData.getProjectProgress().getProgress() == 0d || (projectData.getProjectProgress().getProgress() == 0)) {
                    progressView.setVisibility(View.GONE);
                    has_num.setVisibility(View.GONE);
                    if (projectData.getAccompanyingDays() == 0) {
                        tv_accompanying_layout.setVisibility(View.GONE);
                    } else {
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText(projectData.getAccompanyingDays() + "");
                    }
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    old_progress_tv.setVisibility(View.VISIBLE);
                    old_progress_view.setVisibility(View.VISIBLE);
                    has_num.setVisibility(View.VISIBLE);
                    // With progress shown, the day count moves into has_num as a labelled text,
                    // and the plain accompanying row is hidden.
                    tv_accompanying_layout.setVisibility(View.GONE);
                    if (projectData.getAccompanyingDays() == 0) {
                        has_num.setVisibility(View.GONE);
                    } else {
                        has_num.setVisibility(View.VISIBLE);
                        tv_accompanying_days.setText("伴行天数 " + projectData.getAccompanyingDays());
                    }
                    // Progress is passed to StringUtils.setCale with scale argument 0, and "%" is
                    // appended.
                    currentProgress.setText(StringUtils.setCale(projectData.getProjectProgress().getProgress(), 0) + "%");
                    // The card turns red when the absolute bias exceeds the threshold. With
                    // threshold 10, a bias of -15 gives 15 > 10 and red; a bias of 5 gives green.
                    if (projectData.getProjectProgress().getThreshold() < getMathABS(projectData.getProjectProgress().getBlas())) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_red));
                    } else {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_green));
                    }
                }
            } else {
                // Concatenation with "" turns the numeric service id into a String.
                serviceId = projectData.getProjectProgress().getServiceId() + "";
                // Risk levels 1 to 4 count as issued service; any other value, 0 or 5 for example,
                // takes the not-issued branch.
                if (projectData.getRiskLevel().getRiskLevel() == 1 ||
                        projectData.getRiskLevel().getRiskLevel() == 2 ||
                        projectData.getRiskLevel().getRiskLevel() == 3 ||
                        projectData.getRiskLevel().getRiskLevel() == 4) {
                    //有服务
                    progressView.setVisibility(View.VISIBLE);
                    tv_accompanying_layout.setVisibility(View.GONE);
                    // has_num is hidden either way; a nonzero day count appears in the plain
                    // accompanying row instead.
                    if (projectData.getAccompanyingDays() == 0) {
                        has_num.setVisibility(View.GONE);
                    } else {
                        has_num.setVisibility(View.GONE);
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText(projectRoughly.getAccompanyingDays() + "");
                    }
                    // Background by risk level: 1 green, 2 yellow, 3 orange, and 4 red.
                    if (projectData.getRiskLevel().getRiskLevel() == 1) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_green));
                    } else if (projectData.getRiskLevel().getRiskLevel() == 2) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_yellow));
                    } else if (projectData.getRiskLevel().getRiskLevel() == 3) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_orange));
                    } else {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_red));
                    }
                    progressView.setVisibility(View.GONE);
                } else {
                    //未下发
                    progressView.setVisibility(View.GONE);
                    has_num.setVisibility(View.GONE);
                    if (projectData.getAccompanyingDays() == 0) {
                        tv_accompanying_layout.setVisibility(View.GONE);
                    } else {
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText(projectData.getAccompanyingDays() + "");
                    }
                }
            }
            // Runs only for a non-null summary and after the header is filled, so the tabs and
            // header reflect the same data.
            initFragment(projectData);
        }
    }

    /**
     * Negative input is passed to StringUtils.mathToABS, and zero or positive input is returned
     * unchanged: -15 goes through mathToABS, while 7 returns 7.
     */
    private double getMathABS(double a) {
        if (a < 0) {
            a = StringUtils.mathToABS(a);
        }
        return a;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is built with this fragment as its view and kept in mServicePresenter for
        // the initial and refresh requests.
        mServicePresenter = new ServicePresenter2(mContext, this);
        return mServicePresenter;
    }

    /***********************************************************************************************/
    @Override
    public void onGetProjectManage(ListBean bean) {
        // Stored before setHeaderData runs, so the click handlers and the risk branch's day count,
        // which read projectRoughly, see the same summary.
        projectRoughly = bean;
        setHeaderData(projectRoughly);
    }

    /**
     * The remaining contract callbacks have empty bodies; this fragment acts only on the project
     * summary.
     */
    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> listBean) {

    }

    @Override
    public void onGetNewsData(ProjectNewsBean listBean) {

    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean listBean) {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean listBean) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> listBean) {

    }

    @Override
    public void onGetDataTabData(List<DataTabSelectBean> listBean) {

    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> listBean) {

    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean listBean) {

    }

    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> listBean) {

    }

    @Override
    public void onGetCalendarList(List<CalendarListBean> listBean) {

    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> listBean) {

    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> listBean) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }
    /***********************************************************************************************/

    @Override
    protected int getContentViewLayoutID() {
        // Layout that supplies this fragment's own view; the widgets above are still looked up on
        // the host activity.
        return R.layout.fragment_base_service;
    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null gives the base class no view to show loading state on.
        return null;
    }

    @Override
    public void hiddenLoading() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, so the base class is not asked to bind this fragment to the event bus;
        // onEventComming has an empty body as well.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * Visibility hooks have empty bodies; data loads only from initViewsAndEvents and from
     * pull-to-refresh.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
