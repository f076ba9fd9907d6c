/*
 * Hosts three footprint child fragments in a ViewPager, in service, shop and requirement order,
 * under a tab row built from tabTitles. onViewCreated builds the tabs and gets each child by a
 * fixed tag. It then wires the pager adapter, selects page 0 and reports that page to analytics.
 * Tab clicks, page changes and the back and clear buttons go to separate listener objects built
 * with this fragment. The static accessors expose the pager, image view, titles and tab selection
 * outside the class. Child fragments read getCurrentIndex to decide whether to show their loading
 * dialog.
 */
package com.fensaro.jf.mobile.fragment.footprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.FootprintPageChangeListener;
import unnamed.FootprintTabClickListener;
import unnamed.FootprintTabItemClickListener;
import unnamed.Navigator;
import unnamed.MainPagerAdapter;
import unnamed.BaseFragment;

/**
 * 我的足迹
 */
public class MyFootprintFragment extends BaseFragment {

    /**
     * UI定义
     */
    private ViewPager viewPager;
    private LinearLayout tabContainer;
    /**
     * The order must match fragments and tabTags, since a tab's position is used as the page
     * index.
     */
    private String[] tabTitles = {"服务", "店铺", "需求"};
    private MainPagerAdapter pagerAdapter;
    private List<String> tabTags;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The view found under slide_image, exposed through getImageView.
     */
    private ImageView imageView;

    public MyFootprintFragment() {
        // 关闭自动上报
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_my_footprint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host activity has an action bar.
        getActivity().getActionBar().hide();
        $.id(R.id.back_iv).clicked(tabClickListener);
        $.id(R.id.clear_footprint_button).clicked(tabClickListener);

        tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
        imageView = (ImageView) $.id(R.id.slide_image).getView();
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();

        // 初始化tab
        for (String tab : tabTitles) {
            // Inflated without attaching and then added explicitly. setTabSelected casts each
            // child to TextView, so the root of the tab layout must be a TextView.
            View tabItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_mycards_tab, tabContainer, false);
            ((TextView) tabItem.findViewById(R.id.mall_tab_title)).setText(tab);
            tabItem.setOnClickListener(new FootprintTabItemClickListener(this, tab));
            tabContainer.addView(tabItem);
        }

        // 获取子fragment
        fragments.clear();
        // Each child is obtained through Navigator.newFragmentIfNotExist with a fixed tag. The
        // list is cleared first, so rebuilding the view does not add a second set.
        FragmentManager fm = getFragmentManager();
        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFootprintServicesFragment.class, "footprint_services"));
        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFootprintShopsFragment.class, "footprint_shops"));
        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFootprintRequirementFragment.class, "footprint_requirement"));

        // 初始化Adapter
        tabTags = new LinkedList<>();
        tabTags.add("footprint_services");
        tabTags.add("footprint_shops");
        tabTags.add("footprint_requirement");
        // tabTags must be filled before this point, because setTabSelected loops over its size.
        pagerAdapter = new MainPagerAdapter(getFragmentManager(), viewPager, fragments, tabTags);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new FootprintPageChangeListener(this));

        // 初始化选中Tab
        viewPager.setCurrentItem(0);
        // Page 0 is selected in both the pager and the tab row, and its analytics page start is
        // then reported.
        setTabSelected(0);
        trackCurrentPage();
    }

    /**
     * 点击监听
     */
    private View.OnClickListener tabClickListener = new FootprintTabClickListener(this);


    /**
     * Searches tabTitles in order. A title that is not found falls back to 0, the first tab.
     */
    public static int indexOfTitle(MyFootprintFragment fragment, String title) {
        for (int i = 0; i < fragment.tabTitles.length; i++) {
            if (title.equals(fragment.tabTitles[i])) {
                return i;
            }
        }
        return 0;
    }

    public static ImageView getImageView(MyFootprintFragment fragment) {
        return fragment.imageView;
    }

    public static void selectTab(MyFootprintFragment fragment, int index) {
        fragment.setTabSelected(index);
    }

    public static AQuery getQuery(MyFootprintFragment fragment) {
        return fragment.$;
    }

    public static String[] getTabTitles(MyFootprintFragment fragment) {
        return fragment.tabTitles;
    }

    public static AQuery getViewQuery(MyFootprintFragment fragment) {
        return fragment.$;
    }

    public static void trackPage(MyFootprintFragment fragment) {
        fragment.trackCurrentPage();
    }

    public static ViewPager getViewPager(MyFootprintFragment fragment) {
        return fragment.viewPager;
    }

    /**
     * Returns 0 before onViewCreated builds the adapter, so a child that asks early is treated as
     * being on the service page.
     */
    public int getCurrentIndex() {
        return pagerAdapter != null ? pagerAdapter.getCurrentPageIndex() : 0;
    }

    /**
     * Selects and bolds only the tab at index. An index outside the range leaves every tab
     * unselected.
     */
    private void setTabSelected(int index) {
        for (int i = 0; i < tabTags.size(); i++) {
            TextView tv = (TextView) tabContainer.getChildAt(i);
            tv.setSelected(index == i);
            tv.getPaint().setFakeBoldText(index == i);
        }
    }

    /**
     * 上报统计数据
     */
    private void trackCurrentPage() {
        // Only children that are BaseFragment have an analytics page name; any other child is
        // skipped.
        Fragment fragment = pagerAdapter.getPrimaryItem();
        if (fragment instanceof BaseFragment) {
            String pageName = ((BaseFragment) fragment).getAnalyticsPageName();
            AnalyticsManager.getInstance().onPageStart(pageName);
        }
    }
}
