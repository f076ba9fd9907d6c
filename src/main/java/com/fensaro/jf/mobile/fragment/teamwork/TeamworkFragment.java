/*
 * Builds the workspace screen for one order or project from the activity intent: the title, a row
 * of tab views, and a pager whose pages come from the fragment manager under per-position tags.
 * The tab title, the page class and the tab view at each position must stay aligned, because tab
 * clicks, the pager and getCurrentIndex all use that one index. If belongType is neither an order
 * nor a project, setup stops after wiring the back button, and the tabs and pager stay unset.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;

/**
 * 订单或项目的工作台：页签为 进度(0)、报告(1)、问题(2)、会议(3)，订单再有 文档(4)、成员(5)，项目再有 求助(4)、文档(5)。
 * 页签页面放在 Activity 的片段管理器里（它们以 getFragmentManager() 找标签 "actionbarFragment" 的本页比页签号）。
 * Intent：belongType（1 订单、2 项目）和 order 或 project，标题为订单或项目名。
 */
public class TeamworkFragment extends BaseFragment {

    /** 从“快来发布需求吧”打开：我发布的需求（没有订单或项目，不带页签） */
    public static final int BELONG_TYPE_SEND = 3;

    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    public TeamworkFragment() {
        // Set in the constructor, so the flag is in place before any lifecycle callback of the
        // base class runs.
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.module_2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().hide();
        $.id(R.id.iv_back).clicked(this, "onBack");

        // Defaults to 0 when the extra is missing; 0 matches neither BELONG_ORDER nor
        // BELONG_PROJECT, so setup ends below.
        int belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        boolean order = TeamWorkManager.getInstance().isBelongOrder(belongType);
        if (!order && !TeamWorkManager.getInstance().isBelongProject(belongType)) {
            return;
        }
        if (order) {
            JFOrder o = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
            // A missing order extra shows an empty title instead of failing; the project branch
            // does the same.
            $.id(R.id.tv_title).text(o == null ? "" : o.getOrderName());
        } else {
            JFProject p = (JFProject) getActivity().getIntent().getSerializableExtra("project");
            $.id(R.id.tv_title).text(p == null ? "" : p.getName());
        }

        tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
        viewPager = (ViewPager) $.id(R.id.viewpager).getView();

        // 页签的位置就是各页比的号：0 进度、1 报告、2 问题、3 会议，订单再有 4 文档、5 成员，项目再有 4 求助、5 文档
        String[] titles = order ? new String[]{"进度", "报告", "问题", "会议", "文档", "成员"} : new String[]{"进度", "报告", "问题", "会议", "求助", "文档"};
        // Page classes are added in the same order as titles, so titles[i] labels pages.get(i);
        // both branches add six entries to match the six titles.
        List<Class<? extends Fragment>> pages = new ArrayList<Class<? extends Fragment>>();
        pages.add(TeamWorkProcessFragment.class);
        pages.add(ReportListFragment.class);
        pages.add(QuestionListFragment.class);
        pages.add(TeamWorkMeetingFragment.class);
        if (order) {
            pages.add(TeamWorkDocumentListFragment.class);
            pages.add(TeamWorkMemberFragment.class);
        } else {
            pages.add(HelpListFragment.class);
            pages.add(TeamWorkDocumentListFragment.class);
        }

        FragmentManager fm = getFragmentManager();
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < pages.size(); i++) {
            // The tag depends only on the position, so each build gives the same page the same
            // tag; for example, the third page is always "teamworkFragment_tab_2".
            String tag = "teamworkFragment_tab_" + i;
            fragments.add(Navigator.newFragmentIfNotExist(fm, pages.get(i), tag));
            tags.add(tag);
            // attachToRoot is false, so inflate returns the tab itself; it is added to the
            // container below, after its title and click handler are set.
            View tab = LayoutInflater.from(getActivity()).inflate(R.layout.img_text_tab, tabContainer, false);
            ((TextView) tab.findViewById(R.id.tv_target_title)).setText(titles[i]);
            // Copied into a final local so the anonymous listener captures this fixed position
            // rather than the loop variable.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabContainer.addView(tab);
        }
        pagerAdapter = new MainPagerAdapter(fm, viewPager, fragments, tags);
        viewPager.setAdapter(pagerAdapter);
        // A tab click only changes the pager's page; the highlighted tab is updated from this
        // page-selection callback.
        pagerAdapter.setOnExtraPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }
        });
        // Marks tab 0 directly, because the pager starts on page 0.
        setTabSelected(0);
    }

    /** 当前页签号；还没建好时为 0（进度） */
    public int getCurrentIndex() {
        // Falls back to 0 when setup never created the adapter, as with an unsupported belongType.
        return pagerAdapter == null ? 0 : pagerAdapter.getCurrentPageIndex();
    }

    private void setTabSelected(int index) {
        // Exactly one child is marked selected; an index beyond the tab count clears them all.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
    }

    public void onBack() {
        getActivity().finish();
    }
}
