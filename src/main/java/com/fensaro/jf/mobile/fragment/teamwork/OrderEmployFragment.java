/*
 * Hosts the "my orders" screen: a header with back button, title and type-filter popup, a row of
 * five status tabs, and a ViewPager of five OrderEmployBaseFragment pages for tabs 0 to 4. The
 * role comes from the intent string "role" and the starting page from the "selectedTab" extra.
 * Child pages look up the fragment tagged "actionbarFragment" to read the public orderType and the
 * current tab index. Choosing a type in the popup stores orderType, updates the title, shows a
 * loading dialog and asks every page to request again, and the next order event closes the dialog.
 * Selecting a page highlights its tab and reports an analytics page start.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.model.ShopPopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.EmployeeOrdersEvent;
import unnamed.EmployerOrdersEvent;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.OnOrderTypeClickListener;
import unnamed.OrderTypePopupWindow;
import unnamed.ScreenUtils;

/**
 * 我的订单页面
 */

public class OrderEmployFragment extends BaseFragment {

    private ViewPager viewPager;
    private ImageView arrowIcon;
    private ImageView popupAnchor;
    private MainPagerAdapter pagerAdapter;
    /**
     * Fragment tags in page order, matching the tags used when the pages are created; highlightTab
     * loops over its size.
     */
    private List<String> tabTags;
    private LinearLayout tabContainer;
    private TextView titleText;
    /**
     * Tab labels in page order; the second label depends on the role.
     */
    private String[] statusNames;
    private List<Fragment> pageFragments = new ArrayList<>();
    private OrderTypePopupWindow popupWindow;
    private ProgressDialog progressDialog;

    /**
     * 0 means employer; any other value means service provider. It is read from the intent in
     * onCreate, before the view picks labels and page arguments.
     */
    public int role = 0;
    /**
     * Position in popupItems, where 0 means all types; child pages read it before every request.
     */
    public int orderType = 0;
    /**
     * Starting page from the intent, 0 when absent.
     */
    private int selectedTab = 0; // 选中Tab

    /**
     * Filter options whose list position equals the type value, so updateTitle can index the list
     * by orderType.
     */
    private List<ShopPopup> popupItems;

    public OrderEmployFragment() {
        analyticsEnabled = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed so that order events from any page can dismiss the loading dialog.
        EventBus.getDefault().register(this);
        readRoleFromIntent();
        selectedTab = getActivity().getIntent().getIntExtra("selectedTab", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.order_employ_fragment_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity's action bar is hidden because this layout draws its own header.
        getActivity().getActionBar().hide();
        // Recreated on each view creation, since initStatusAndPopupData appends four items to it.
        popupItems = new ArrayList<>();
        // The click is bound by method name, so onBack must stay public and keep that name.
        $.id(R.id.order_employ_back).clicked(this,"onBack");
        titleText = (TextView)$.id(R.id.order_employ_title).getView();
        popupAnchor = (ImageView) $.id(R.id.popup_anchor).getView();
        popupAnchor.setOnClickListener(anchorClickListener);
        tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
        arrowIcon = (ImageView) $.id(R.id.arrow_icon).getView();
        viewPager = (ViewPager) $.id(R.id.order_employ_view_pager).getView();
        initStatusAndPopupData();
        updateTitle();
        // Cleared so a recreated view does not collect duplicate pages.
        pageFragments.clear();
        FragmentManager fragmentManager = getFragmentManager();
        // Each page gets role, orderType and orderTab as arguments, which OrderEmployBaseFragment
        // reads in onViewCreated. Its analytics name is built from the role and status; for
        // example, role 0 and tab 1 give "我的订单-雇主-选标中".
        pageFragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, OrderEmployBaseFragment.class, "OrderEmployFragment_status_0", "role", role, "orderType", orderType, "orderTab", 0)).setAnalyticsPageName("我的订单-" + (role == 0 ? "雇主" : "服务商") + "-全部"));
        pageFragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, OrderEmployBaseFragment.class, "OrderEmployFragment_status_1", "role", role, "orderType", orderType, "orderTab", 1)).setAnalyticsPageName("我的订单-" + (role == 0 ? "雇主" : "服务商") + (role == 0 ? "-选标中" : "-投标中")));
        pageFragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, OrderEmployBaseFragment.class, "OrderEmployFragment_status_2", "role", role, "orderType", orderType, "orderTab", 2)).setAnalyticsPageName("我的订单-" + (role == 0 ? "雇主" : "服务商") + "-签约中"));
        pageFragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, OrderEmployBaseFragment.class, "OrderEmployFragment_status_3", "role", role, "orderType", orderType, "orderTab", 3)).setAnalyticsPageName("我的订单-" + (role == 0 ? "雇主" : "服务商") + "-执行中"));
        pageFragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager, OrderEmployBaseFragment.class, "OrderEmployFragment_status_4", "role", role, "orderType", orderType, "orderTab", 4)).setAnalyticsPageName("我的订单-" + (role == 0 ? "雇主" : "服务商") + "-已完成"));
        tabTags = new LinkedList<>();
        tabTags.add("OrderEmployFragment_status_0");
        tabTags.add("OrderEmployFragment_status_1");
        tabTags.add("OrderEmployFragment_status_2");
        tabTags.add("OrderEmployFragment_status_3");
        tabTags.add("OrderEmployFragment_status_4");
        pagerAdapter = new MainPagerAdapter(getFragmentManager(), viewPager, pageFragments, tabTags);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new MainPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int index) {
                highlightTab(index);
                reportPageStart();
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {
            }

            @Override
            public void onExtraPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Opens the starting page, then highlights its tab and reports it directly as well.
        viewPager.setCurrentItem(selectedTab);
        highlightTab(selectedTab);
        reportPageStart();
    }

    /**
     * role=0 为雇主，需求订单
     * 其他为服务商，投标订单
     */
    protected void readRoleFromIntent() {
        String roleStr = getActivity().getIntent().getStringExtra("role");
        // Integer.valueOf throws NumberFormatException if the "role" extra is missing or not
        // numeric.
        role = Integer.valueOf(roleStr);
    }

    /**
     * 获取当前Tab索引
     */
    public int getCurrentIndex() {
        // Returns 0 until the pager adapter exists, which child pages use to decide whether they
        // are the visible tab.
        return pagerAdapter != null ? pagerAdapter.getCurrentPageIndex() : 0;
    }

    /**
     * orderTab状态名称数据
     */
    private void initStatusAndPopupData() {
        // Labels and filter options depend on the role; each option's second value is the type
        // number and matches its list position.
        if (role == 0) {// 雇主
            statusNames = new String[]{"全部", "选标中", "签约中", "执行中", "已完成"};
            popupItems.add(new ShopPopup("全部", "0"));
            popupItems.add(new ShopPopup("招标订单", "1"));
            popupItems.add(new ShopPopup("采购订单", "2"));
            popupItems.add(new ShopPopup("悬赏订单", "3"));
        } else {// 服务商
            statusNames = new String[]{"全部", "投标中", "签约中", "执行中", "已完成"};
            popupItems.add(new ShopPopup("全部", "0"));
            popupItems.add(new ShopPopup("投标订单", "1"));
            popupItems.add(new ShopPopup("售出订单", "2"));
            popupItems.add(new ShopPopup("悬赏订单", "3"));
        }
        // Adds one tab view per label; a click finds that label's index and pages to it with
        // animation.
        for (int i = 0; i < statusNames.length; i++) {
            final String statusName = statusNames[i];
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item, tabContainer, false);
            TextView name = (TextView) item.findViewById(R.id.tab_item_textview);
            name.setText(statusName);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = findStatusIndex(statusName);
                    viewPager.setCurrentItem(index, true);
                }
            });
            tabContainer.addView(item);
        }
    }

    /**
     * 更新title
     */
    private void updateTitle() {
        // Type 0 shows the plain title and the unselected filter icon. Otherwise the option name
        // is appended; for example, role 0 with orderType 2 gives "雇主订单-采购订单".
        if (orderType == 0) {
            popupAnchor.setImageResource(R.drawable.teamwork_ic_order_filter);
            if (role == 0) {
                titleText.setText("雇主订单");
            } else {
                titleText.setText("服务商订单");
            }
        } else {
            popupAnchor.setImageResource(R.drawable.teamwork_ic_order_filter_selected);
            if (role == 0) {
                titleText.setText("雇主订单" + "-" + popupItems.get(orderType).getName());
            } else {
                titleText.setText("服务商订单" + "-" + popupItems.get(orderType).getName());
            }
        }
    }

    /**
     * Linear search over the labels; an unknown label falls back to tab 0.
     */
    private int findStatusIndex(String statusName) {
        for (int i = 0; i < statusNames.length; i++) {
            if (statusName.equals(statusNames[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 高亮Tab
     *
     * @param index
     */
    private void highlightTab(int index) {
        // Assumes tabContainer has one child per tag, in the same order.
        for (int i = 0; i < tabTags.size(); i++) {
            View item = tabContainer.getChildAt(i);
            item.setSelected(index == i);
        }
    }

    /**
     * 返回
     */
    public void onBack() {
        getActivity().finish();
    }

    /**
     * 点击标题选择类型事件
     */
    private View.OnClickListener anchorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopupWindow();
        }
    };

    /**
     * 选择订单类型点击事件
     */
    private OnOrderTypeClickListener popupItemListener = new OnOrderTypeClickListener() {
        @Override
        public void onClickItem(int types) {
            // Stores the chosen type so each page's loadOrders picks it up. Pages without a view
            // return early from tryRequestOrders because isAdded is false.
            orderType = types;
            updateTitle();
            showRequestDataDialog();
            for (Fragment fragment : pageFragments) {
                ((OrderEmployBaseFragment) fragment).tryRequestOrders();
            }
        }
    };

    private void showPopupWindow() {
        // The popup is built once, with the items and the orderType current at first opening, and
        // reused on later openings.
        if (popupWindow == null) {
            popupWindow = new OrderTypePopupWindow(getActivity(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.status_bg_color)));
            popupWindow.build(popupItems,orderType);
            popupWindow.mSetOnClickListener(popupItemListener);
        }

        //得到popupAnchor的坐标值
        int[] location = new int[2];
        popupAnchor.getLocationOnScreen(location);
        int locationY = location[1]; //得到y轴方向即竖直方向的坐标值
        //设置popup在屏幕中的位置
        int width = ScreenUtils.getScreenWidthInPx();
        // Aligns the popup to the right edge with a 20 px margin; for example, a screen width of
        // 1080 and a content width of 300 give x = 760. The y value places it just below the
        // anchor.
        int xLocation = width - popupWindow.getContentView().getMeasuredWidth() - 20;//得到popup靠右显示时的x坐标
        int yLocation = locationY + popupAnchor.getHeight();
        popupWindow.showAtLocation(popupAnchor, Gravity.NO_GRAVITY, xLocation, yLocation);
    }

    /**
     * 显示请求数据的加载框
     */
    private void showRequestDataDialog() {
        // The dialog is created once and then shown again on later type changes.
        if (progressDialog == null) {
            progressDialog = Navigator.showRequestDataDialog(getActivity(), getResources().getString(R.string.request_data_loading));
        }
        progressDialog.show();
    }

    /**
     * 雇主的接口回调
     */
    public void onEventMainThread(EmployerOrdersEvent event) {
        // An event from any tab closes the dialog, so it goes away as soon as the first page
        // answers.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * 服务商的接口回调
     */
    public void onEventMainThread(EmployeeOrdersEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 发送当前Tab页面的页面进入事件
     */
    private void reportPageStart() {
        // Reports the pager adapter's primary page; only BaseFragment pages carry an analytics
        // page name.
        android.support.v4.app.Fragment primaryFragment = pagerAdapter.getPrimaryItem();
        if (primaryFragment instanceof BaseFragment) {
            BaseFragment orderEmployBaseFragment = (BaseFragment) primaryFragment;
            AnalyticsManager.getInstance().onPageStart(orderEmployBaseFragment.getAnalyticsPageName());
        }
    }
}
