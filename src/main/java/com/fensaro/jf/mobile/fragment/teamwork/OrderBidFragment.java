/*
 * Hosts bid selection for the order id in the launching Intent: four tab headers sit over a
 * ViewPager whose pages are OrderBidBaseFragment with bidTab 0 to 3. Each resume shows a progress
 * dialog and requests the bid list. The resulting OrderBidListEvent dismisses the dialog and
 * recomputes the title count, while every page reloads itself from the same event. Header clicks
 * go to OrderBidTabClickListener with the tab title, and page changes reach selectTab through
 * OrderBidPageChangeListener. A successful BidResult requests the list again.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.BidResult;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.OrderBidListEvent;
import unnamed.OrderBidPageChangeListener;
import unnamed.OrderBidTabClickListener;

public class OrderBidFragment extends BaseFragment {

    private String[] tabTitles;
    private String orderId;
    private TextView titleView;
    private LinearLayout tabContainer;
    private ImageView icon;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private List<String> tagList;
    private ProgressDialog progressDialog;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The four tags name the pages. Their order here, in fragments and in tagList must match
     * bidTab 0 to 3 and the header order.
     */
    private static String fragmentTagAll = "orderBidFragment_statu_0";
    private static String fragmentTagEntered = "orderBidFragment_statu_1";
    private static String fragmentTagRemoved = "orderBidFragment_statu_2";
    private static String fragmentTagWon = "orderBidFragment_statu_3";

    /**
     * updateTitle reads this. Only selectTab changes it, and it starts at 0.
     */
    private int currentTabIndex = 0;

    public OrderBidFragment() {
        // Analytics for the host are off; page views are reported per child page through
        // reportCurrentPage.
        analyticsEnabled = false;
    }

    // Position of the tab with the given title, or 0 if none matches
    public static int indexOfTab(OrderBidFragment fragment, String title) {
        for (int i = 0; i < fragment.tabTitles.length; i++) {
            if (title.equals(fragment.tabTitles[i])) {
                return i;
            }
        }
        return 0;
    }

    /** 翻到第 index 页时（页签监听经此进来）：记下页签、高亮、更新标题、报页面 */
    public static void selectTab(OrderBidFragment fragment, int index) {
        fragment.currentTabIndex = index;
        fragment.setTabSelected(index);
        fragment.updateTitle();
        fragment.reportCurrentPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order id comes from the Activity's Intent, and each page receives it as an argument.
        orderId = (String) getActivity().getIntent().getSerializableExtra("orderId");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return createView(layoutInflater, viewGroup, R.layout.module_2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Hides the action bar; back, title and tabs come from views in module_2.
        getActivity().getActionBar().hide();
        $.id(R.id.iv_back).clicked(this, "onBack");
        titleView = (TextView) $.id(R.id.tv_title).getView();
        tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
        icon = (ImageView) $.id(R.id.iv_action).getView();
        viewPager = (ViewPager) $.id(R.id.viewpager).getView();
        // Headers are added in title order, so child i of tabContainer is tab i, which
        // setTabSelected relies on.
        tabTitles = new String[]{"全部", "已入围", "已剔除", "已中标"};
        for (int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.img_text_tab, tabContainer, false);
            ((TextView) view1.findViewById(R.id.tv_target_title)).setText(title);
            view1.setOnClickListener(new OrderBidTabClickListener(this, title));
            tabContainer.addView(view1);
        }

        FragmentManager fm = getFragmentManager();
        // Cleared first because onViewCreated runs again whenever the view is recreated, and the
        // page list must stay at four.
        fragments.clear();
        fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fm, OrderBidBaseFragment.class,
                fragmentTagAll, "bidTab", 0, "orderId", orderId)).setAnalyticsPageName("选标列表-全部"));
        fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fm, OrderBidBaseFragment.class,
                fragmentTagEntered, "bidTab", 1, "orderId", orderId)).setAnalyticsPageName("选标列表-已入围"));
        fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fm, OrderBidBaseFragment.class,
                fragmentTagRemoved, "bidTab", 2, "orderId", orderId)).setAnalyticsPageName("选标列表-已剔除"));
        fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fm, OrderBidBaseFragment.class,
                fragmentTagWon, "bidTab", 3, "orderId", orderId)).setAnalyticsPageName("选标列表-已中标"));

        tagList = new ArrayList<>();
        tagList.add(fragmentTagAll);
        tagList.add(fragmentTagEntered);
        tagList.add(fragmentTagRemoved);
        tagList.add(fragmentTagWon);

        pagerAdapter = new MainPagerAdapter(fm, viewPager, fragments, tagList);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new OrderBidPageChangeListener(this));
        // Highlights header 0 to match the first page without going through selectTab.
        setTabSelected(0);

        reportCurrentPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests on every resume, so coming back from another screen refreshes the bids.
        loadOrderBids();
    }

    private void loadOrderBids() {
        // The dialog is built once and reused; each call shows it again before sending the
        // request.
        if (progressDialog == null) {
            progressDialog = Navigator.showRequestDataDialog(getActivity(),
                    getResources().getString(R.string.more_loading));
        }
        progressDialog.show();
        TeamWorkManager.getInstance().tryRequestOrderBidList(orderId);
    }

    private void updateTitle() {
        // Each case counts the list the matching page shows. Example: with currentTabIndex 1 and
        // three bids in tab 1, the title reads 选标列表（3）, and an empty list gives plain 选标列表.
        switch (currentTabIndex) {
            case 0:
                if (TeamWorkManager.getInstance().loadOrderBidList(orderId).size() > 0) {
                    titleView.setText("选标列表（" + TeamWorkManager.getInstance().loadOrderBidList(orderId).size() + "）");
                } else {
                    titleView.setText("选标列表");
                }
                break;
            case 1:
                if (TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 1).size() > 0) {
                    titleView.setText("选标列表（" + TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 1).size() + "）");
                } else {
                    titleView.setText("选标列表");
                }
                break;
            case 2:
                if (TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 2).size() > 0) {
                    titleView.setText("选标列表（" + TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 2).size() + "）");
                } else {
                    titleView.setText("选标列表");
                }
                break;
            case 3:
                if (TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 3).size() > 0) {
                    titleView.setText("选标列表（" + TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 3).size() + "）");
                } else {
                    titleView.setText("选标列表");
                }
                break;
        }
    }

    public int getCurrentIndex() {
        // Returns 0 until onViewCreated builds the pager adapter, so child pages that ask early
        // treat tab 0 as current.
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentPageIndex();
        } else {
            return 0;
        }
    }

    private void setTabSelected(int index) {
        // Loops over tagList but indexes header views, so there must be one header per tag; both
        // hold four.
        for (int i = 0; i < tagList.size(); i++) {
            tabContainer.getChildAt(i).setSelected(index == i);
        }
    }

    public void onBack() {
        getActivity().finish();
    }

    public void onEventMainThread(OrderBidListEvent event) {
        // Child pages also request the bid list, so this can arrive with no dialog built or
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        updateTitle();
    }

    public void onEventMainThread(BidResult event) {
        // A successful bid action refetches the whole list, and the pages update when the
        // resulting OrderBidListEvent arrives.
        if (event.isSuccess()) {
            loadOrderBids();
        } else {
            Toast.makeText(getActivity(), "操作失败，请重试。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still showing when the view goes away would leak its window, so it is dismissed
        // here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    private void reportCurrentPage() {
        // Reports the pager's primary page under the analytics name set when that page was
        // created; a page that is not a BaseFragment is skipped.
        Fragment fragment = pagerAdapter.getPrimaryItem();
        if (fragment instanceof BaseFragment) {
            BaseFragment f = (BaseFragment) fragment;
            AnalyticsManager.getInstance().onPageStart(f.getAnalyticsPageName());
        }
    }
}
