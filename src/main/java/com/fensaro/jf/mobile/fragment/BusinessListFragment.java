/*
 * Builds the "my business" screen with five titled tabs over a ViewPager of
 * BusinessTabListFragment pages. Each page is created or reused through Navigator under a fixed
 * tag, with a "flag" argument that selects its list. A tab click marks the tab selected and moves
 * the pager to it. A page selection marks the matching tab and reports the page to
 * AnalyticsManager. Page analytics for this screen are reported by trackCurrentPage rather than
 * through the base class flag.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.PageChangeListener;
import unnamed.ScreenUtils;

public class BusinessListFragment extends BaseFragment {

    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Titles must be unique, because tabs are found by their text. Their order sets both the tab
     * order and the page index.
     */
    private String[] tabTitles = {"全部", "待抢单", "待联系", "待投标", "已中标"};


    /**
     * An unknown title falls back to index 0, the first tab.
     */
    private int indexOfTitle(String title) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (title.equals(tabTitles[i])) {
                return i;
            }
        }
        return 0;
    }

    public BusinessListFragment() {
        // Automatic analytics are switched off; trackCurrentPage reports the visible child page
        // instead.
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_business_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle("我的商机");

        viewPager = (ViewPager) $.id(R.id.vp_content).getView();

        for(int i=0;i<tabTitles.length;i++) {
            final String tabTitle = tabTitles[i];
            LinearLayout container = (LinearLayout)$.id(R.id.tab_container).getView();
            // Each tab root must be a RelativeLayout whose first child is the title TextView,
            // because onSelectTabTitle casts on that layout.
            View tabTitleRl = LayoutInflater.from(getActivity()).inflate(R.layout.business_list_tab_rl, container, false);
            TextView tabTitleTv = (TextView) tabTitleRl.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(tabTitle);
            tabTitleRl.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onSelectTabTitle(tabTitle);
                    // The click marks the tab itself instead of waiting for the page callback, so
                    // the highlight changes even when the pager is already on that page.
                    viewPager.setCurrentItem(indexOfTitle(tabTitle));
                }
            });
            container.addView(tabTitleRl);
        }

        // The list is cleared so that a recreated view does not add a second set of pages.
        fragments.clear();
        FragmentManager fragmentManager = getFragmentManager();
        // The tag string is the reuse key for an existing fragment, and "flag" is the argument
        // that BusinessTabListFragment reads.
        BaseFragment f0 = (BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, BusinessTabListFragment.class, "BusinessTabListFragment_0", "flag", "0");
        f0.setAnalyticsPageName("我的商机-全部");
        fragments.add(f0);
        BaseFragment f1 = (BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, BusinessTabListFragment.class, "BusinessTabListFragment_1", "flag", "1");
        f1.setAnalyticsPageName("我的商机-待抢单");
        fragments.add(f1);
        BaseFragment f2 = (BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, BusinessTabListFragment.class, "BusinessTabListFragment_2", "flag", "2");
        f2.setAnalyticsPageName("我的商机-待联系");
        fragments.add(f2);
        BaseFragment f3 = (BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, BusinessTabListFragment.class, "BusinessTabListFragment_3", "flag", "3");
        f3.setAnalyticsPageName("我的商机-待应答");
        fragments.add(f3);
        // The fifth page is passed flag "5", not "4", while its tag still ends in 4.
        BaseFragment f4 = (BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, BusinessTabListFragment.class, "BusinessTabListFragment_4", "flag", "5");
        f4.setAnalyticsPageName("我的商机-已中标");
        fragments.add(f4);
        // Tags are listed in the same order as the fragments, so index i in both lists describes
        // the same page.
        List<String> flags = new LinkedList<String>();
        flags.add("BusinessTabListFragment_0");
        flags.add("BusinessTabListFragment_1");
        flags.add("BusinessTabListFragment_2");
        flags.add("BusinessTabListFragment_3");
        flags.add("BusinessTabListFragment_4");
        pagerAdapter = new MainPagerAdapter(fragmentManager, viewPager, fragments, flags);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new PageChangeListener() {
            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onExtraPageSelected(int position,int from) {
                // The position indexes tabTitles directly, so the adapter must never report more
                // pages than there are titles.
                onSelectTabTitle(tabTitles[position]);
                trackCurrentPage();
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {

            }
        });

        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)$.id(R.id.tab_indicator).getView().getLayoutParams();
        // Each indicator takes an equal share of the width; a 1080 px wide screen with five tabs
        // gives 216 px.
        params.width = ScreenUtils.getScreenWidthInPx() / tabTitles.length;
        $.id(R.id.tab_indicator).getView().setLayoutParams(params);

        LinearLayout titleContainer = (LinearLayout)$.id(R.id.tab_container).getView();
        View inbox = titleContainer.getChildAt(0);
        // The first tab starts highlighted, matching the pager's initial page 0.
        inbox.setSelected(true);

        trackCurrentPage();
    }

    private void trackCurrentPage() {
        Fragment primaryItem = pagerAdapter.getPrimaryItem();
        // A null primary item fails instanceof, so nothing is reported before the adapter sets
        // one.
        if (primaryItem instanceof BaseFragment) {
            BaseFragment currentFragment = (BaseFragment) primaryItem;
            AnalyticsManager.getInstance().onPageStart(currentFragment.getAnalyticsPageName());
        }
    }

    private void onSelectTabTitle(String title) {
        LinearLayout container = (LinearLayout)$.id(R.id.tab_container).getView();
        // Every tab is cleared first, then only the first tab whose text equals the title is
        // selected, so at most one stays highlighted.
        for(int i=0;i<container.getChildCount();i++) {
            RelativeLayout child = (RelativeLayout) container.getChildAt(i);
            child.setSelected(false);
        }
        for(int i=0;i<container.getChildCount();i++) {
            RelativeLayout child = (RelativeLayout) container.getChildAt(i);
            TextView titleTv = (TextView) child.getChildAt(0);
            if (titleTv.getText().equals(title)) {
                child.setSelected(true);
                break;
            }
        }
    }
}
