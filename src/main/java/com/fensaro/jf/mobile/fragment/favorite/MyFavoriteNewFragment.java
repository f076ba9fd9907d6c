/*
 * Hosts the four favorite lists (services, shops, requirements, messages) as ViewPager pages under
 * a row of tappable headers built from tabTitles. onViewCreated reads targetRoom and
 * startActivityForResult from the activity intent and passes both into each child fragment. It
 * then wires a MainPagerAdapter with the fragments and a parallel list of tags. Headers, fragments
 * and tabKeys are matched by position, so all three must keep the same order. Header clicks move
 * the pager, and page changes update the highlight and report the visible child to
 * AnalyticsManager.
 */
package com.fensaro.jf.mobile.fragment.favorite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;

public class MyFavoriteNewFragment extends BaseFragment {
    /**
     * Header labels in pager order. indexOfTitle matches on these exact strings, so with
     * duplicates the first one wins.
     */
    private String[] tabTitles = new String[]{"\u670d\u52a1", "\u5e97\u94fa", "\u9700\u6c42", "\u6d88\u606f"};

    private LinearLayout tabContainer;
    private ImageView tabIcon;
    private ViewPager pager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Fragment tags in the same order as fragments; MainPagerAdapter receives both lists.
     */
    private List<String> tabKeys;
    private MainPagerAdapter pagerAdapter;
    private String targetRoom;
    private boolean startActivityForResult = false;

    public MyFavoriteNewFragment() {
        // Turns off the base class's own analytics for this container; reportPageStart reports
        // each visible child instead.
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_my_favorite_layout);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
        tabIcon = (ImageView) $.id(R.id.tab_icon).getView();
        pager = (ViewPager) $.id(R.id.view_pager).getView();
        targetRoom = getActivity().getIntent().getStringExtra("targetRoom");
        // Turns a missing extra into an empty string so every child gets a non-null targetRoom;
        // the children treat empty as having no forward target.
        targetRoom = TextUtils.isEmpty(targetRoom) ? "" : targetRoom;
        startActivityForResult = getActivity().getIntent().getBooleanExtra("startActivityForResult", false);

        // Adds one header per title in array order, so header child i corresponds to page i.
        for (String tabTitle : tabTitles) {
            View tab = LayoutInflater.from(getActivity()).inflate(R.layout.tab_of_tablayout, tabContainer, false);
            TextView textView = (TextView) tab.findViewById(R.id.tab);
            textView.setText(tabTitle);
            tab.setOnClickListener(new TabClickListener(tabTitle));
            tabContainer.addView(tab);
        }


        // The list is a field and outlives the view, so without clearing it a second onViewCreated
        // would append four more fragments.
        fragments.clear();
        FragmentManager fm = getFragmentManager();

        // Each child is looked up or created by tag and given targetRoom and
        // startActivityForResult as key/value pairs, which the children read back in onCreate.
        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFavoriteServicesFragment.class, "favorites_services",
                "targetRoom", targetRoom, "startActivityForResult", startActivityForResult));


        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFavoriteShopsFragment.class, "favorites_shops",
                "targetRoom", targetRoom, "startActivityForResult", startActivityForResult));


        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFavoriteRequirementsFragment.class, "favorites_requirement",
                "targetRoom", targetRoom, "startActivityForResult", startActivityForResult));


        fragments.add(Navigator.newFragmentIfNotExist(fm, MyFavoriteMessagesFragment.class, "favorites_message",
                "targetRoom", targetRoom, "startActivityForResult", startActivityForResult));

        // Must hold the same tags as the newFragmentIfNotExist calls, in the same order.
        tabKeys = new LinkedList<>();
        tabKeys.add("favorites_services");
        tabKeys.add("favorites_shops");
        tabKeys.add("favorites_requirement");
        tabKeys.add("favorites_message");


        pagerAdapter = new MainPagerAdapter(getFragmentManager(), pager, fragments, tabKeys);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new PageChangeListener());
        pager.setCurrentItem(0);
        // Highlights the first header directly instead of waiting for a page-change callback.
        updateTabSelection(0);
        reportPageStart();
    }

    /**
     * Children call this from requestData to decide whether to show a progress dialog. Before the
     * adapter is set it returns 0.
     */
    public int getCurrentIndex() {
        return pagerAdapter != null ? pagerAdapter.getCurrentPageIndex() : 0;
    }

    /**
     * Linear search over the titles; an unknown title falls back to page 0. For example, the
     * fourth title gives 3, the messages page.
     */
    private int indexOfTitle(String title) {
        for (int i = 0; i < tabTitles.length; i++) {
            if (title.equals(tabTitles[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks tabKeys.size() header children, so there must be at least as many headers as tags; the
     * selected label is also drawn bold through its Paint.
     */
    private void updateTabSelection(int selectedIndex) {
        for (int i = 0; i < tabKeys.size(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setSelected(selectedIndex == i);
            tab.getPaint().setFakeBoldText(selectedIndex == i);
        }
    }

    private void reportPageStart() {
        // Reports only when the pager's primary fragment is a BaseFragment, using that fragment's
        // analytics page name.
        Fragment fragment = pagerAdapter.getPrimaryItem();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            AnalyticsManager.getInstance().onPageStart(baseFragment.getAnalyticsPageName());
        }
    }

    /**
     * Each header keeps its own title and resolves it to a page index when clicked.
     */
    private class TabClickListener implements View.OnClickListener {
        private String title;

        private TabClickListener(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(indexOfTitle(title));
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Keeps the header highlight and the analytics page start in step with swipes as well
            // as header clicks.
            updateTabSelection(position);
            reportPageStart();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    }


}
