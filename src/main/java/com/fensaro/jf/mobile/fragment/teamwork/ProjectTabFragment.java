/*
 * Shows the user's projects split into two pages, running and finished, inside its own ViewPager
 * with a tab bar and a sliding cursor. onViewCreated fetches both pages through Navigator under
 * fixed tags and hands them, with matching tags, to MainPagerAdapter. Tab clicks and page changes
 * go to TabClickListener and TabPageChangeListener, both built around this fragment. It then sizes
 * the cursor to half the screen, reports the current page to AnalyticsManager and asks
 * TeamWorkManager to request projects.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.TabClickListener;
import unnamed.TabPageChangeListener;

/**
 * 项目所有视图
 */
public class ProjectTabFragment extends BaseFragment {

    /**
     * TAB:当前位置
     */
    private int currentPosition;

    /**
     * TAB:光标图片控件
     */
    private ImageView indicatorImage;

    /**
     * TAB:按钮1
     */
    private TextView tabOneText;

    /**
     * TAB:按钮2
     */
    private TextView tabTwoText;

    /**
     * 项目ViewPager
     */
    private ViewPager viewPager;

    private MainPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * These tags name the running and finished pages in the child fragment manager; the same
     * strings go to the pager adapter, in the same order as the fragments.
     */
    public static final String TAG_PROJECT_STATUS_0 = "ProjectFragment_status_0";
    public static final String TAG_PROJECT_STATUS_1 = "ProjectFragment_status_1";

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    public ProjectTabFragment() {
        super();

        // 禁用页面跟踪
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_project_tab);

        return view;
    }

    /**
     * Built with the fragment itself, so both clickable tab menus share one listener instance.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 切换标题
        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle("项目管理");

        // 初始化按钮
        tabOneText = $.id(R.id.tab_1).getTextView();
        tabTwoText = $.id(R.id.tab_2).getTextView();

        $.id(R.id.tabMenu1).clicked(tabClickListener);
        // Only tabMenu1 and tabMenu3 get the click listener; hiding tabMenu2 leaves two visible
        // tabs for the two pages.
        $.id(R.id.tabMenu2).gone();/* 隐藏第二个TAB页签 */
        $.id(R.id.tabMenu3).clicked(tabClickListener);

        indicatorImage = (ImageView) view.findViewById(R.id.cursor);

        // 页签
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        FragmentManager fragmentManager = getChildFragmentManager();
        String status0Tag = TAG_PROJECT_STATUS_0;
        ProjectsBaseFragment status0Fragment = (ProjectsBaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, ProjectsBaseFragment.class, status0Tag,
            "status", JFProject.PROCESS_STATUS_RUNNING);
        status0Fragment.setAnalyticsPageName("我的项目-执行中");

        String status1Tag = TAG_PROJECT_STATUS_1;
        ProjectsBaseFragment status1fragment = (ProjectsBaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, ProjectsBaseFragment.class, status1Tag,
            "status", JFProject.PROCESS_STATUS_FINISH);
        status1fragment.setAnalyticsPageName("我的项目-已完成");

        // fragments is a field that outlives the view, so it is cleared before refilling;
        // otherwise, recreating the view would append the same two pages again.
        fragments.clear();
        fragments.add(status0Fragment);
        fragments.add(status1fragment);

        List<String> tags = new LinkedList<String>();
        tags.add(TAG_PROJECT_STATUS_0);
        tags.add(TAG_PROJECT_STATUS_1);

        pagerAdapter = new MainPagerAdapter(fragmentManager, viewPager, fragments, tags);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new TabPageChangeListener(this));

        // 获得当前屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
        // Two pages share the width, so the cursor spans half the screen: on a 1080-pixel-wide
        // display it is 540 pixels.
        params.width = screenWidth / 2;
        indicatorImage.setLayoutParams(params);

        // 埋点当前页签
        trackPageStart();

        TeamWorkManager.getInstance().tryRequestProjects(0);
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class; this class registers nothing that needs releasing.
        super.onDestroyView();
    }

    private void resetTabColors() {
        tabOneText.setTextColor(Color.BLACK);
        tabTwoText.setTextColor(Color.BLACK);
    }

    /**
     * Both labels are reset to black first, so only the chosen label ends up in the orange project
     * colour.
     */
    private void selectTab(TextView textView) {
        resetTabColors();
        textView.setTextColor(getActivity().getResources().getColor(R.color.project_bg_orange));
    }

    /**
     * 跟踪当前页面开启，埋点
     */
    private void trackPageStart() {
        // The primary item may be null or not a BaseFragment; the instanceof check skips tracking
        // in either case, since instanceof is false for null.
        Fragment fragment = pagerAdapter.getPrimaryItem();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
            analyticsManager.onPageStart(baseFragment.getAnalyticsPageName());
        }
    }
}
