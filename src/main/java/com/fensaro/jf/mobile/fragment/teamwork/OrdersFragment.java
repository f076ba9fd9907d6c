/*
 * Hosts the user's order screens as ViewPager pages. There is a sending tab, a receiving tab, an
 * empty placeholder when the user has neither role, and a project tab when project display is
 * enabled and a project exists. Role flags are read in onCreate, the tab list is built in
 * onViewCreated, and a background LoadOrdersTask is started. On an OrdersRefreshEvent the flags
 * are reread, and the tab list is rebuilt if the roles changed or the event asks for a clear.
 * showCustomView turns the tab list into a segmented radio group in the action bar, and
 * refreshEmpty toggles the no-orders view.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.LoadOrdersTask;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.OrdersRefreshEvent;
import unnamed.TabCheckedListener;

/**
 * 我的订单或我的发包页面Fragment
 */
public class OrdersFragment extends BaseFragment {

    /**
     * Tab标签=我的发包
     */
    public static final String TAG_SENDER = "senderFragment";

    /**
     * Tab标签=我的接包
     */
    public static final String TAG_RECEIVER = "receiverFragment";

    /**
     * Tab标签=我的项目
     */
    public static final String TAG_PROJECT = "projectFragment";

    /**
     * Tab标签 = 空
     */
    public static final String TAG_EMPTY = "emptyFragment";

    /**
     * 是否是发件人
     */
    public boolean sender;

    /**
     * 是否是收件人
     */
    public boolean receiver;

    /**
     * 是否显示我的项目页签
     */
    public boolean isShowMyProject;

    /**
     * 所有页签
     */
    private List<Fragment> tabFragments;

    /**
     * PagerAdapter
     */
    private MainPagerAdapter pagerAdapter;

    /**
     * 顶部Actionbar
     */
    public ActionBar actionBar;

    /**
     * 主页面ViewPager
     */
    private ViewPager viewPager;

    /**
     * 是否有项目
     */
    private boolean hasProject;

    /**
     * 是否处理空白页签和项目页签
     */
    public boolean isShowTopTitle;

    public OrdersFragment() {
        super();

        // Clears the base class's analyticsEnabled flag for this container; the tab pages get
        // their own analytics page names when they are built.
        analyticsEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用菜单
        setHasOptionsMenu(true);

        // 初始化用户配置
        loadUserSettings();
    }

    /**
     * 初始用户配置
     */
    protected void loadUserSettings() {
        // Runs in onCreate, before any view exists, so the flags are ready when onViewCreated
        // builds the tabs; an override can set isShowTopTitle false to skip the placeholder and
        // project tabs.
        TeamWorkManager TWMgr = TeamWorkManager.getInstance();
        sender = TWMgr.isSender();
        receiver = TWMgr.isReceiver();
        isShowMyProject = UserSettingManager.getInstance().isShowMyProject();
        hasProject = TWMgr.hasProject();
        isShowTopTitle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.fragment_orders);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 标题
        Activity activity = getActivity();
        actionBar = activity.getActionBar();
        actionBar.setTitle("我的订单");

        // 初始化页签
        viewPager = (ViewPager) $.id(R.id.view_pager).getView();

        // tabFragments is handed to MainPagerAdapter and is later cleared and refilled in place,
        // so the adapter sees the new tabs once notifyDataSetChanged is called.
        tabFragments = new LinkedList<>();
        List<String> tags = new LinkedList<>();
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), viewPager, tabFragments, tags);
        viewPager.setAdapter(pagerAdapter);

        // 我的发包
        if (sender) {
            // A user with both roles gets the tabs "我的发包" and "我的接包"; a single-role user sees one
            // tab labelled "我的订单".
            String title = sender && receiver ? "我的发包" : "我的订单";
            OrderTabFragment senderFragment = (OrderTabFragment) Navigator.newFragmentIfNotExist(getChildFragmentManager(), OrderTabFragment.class, TAG_SENDER,
                "isSender", true, "title", title);
            senderFragment.setAnalyticsPageName("我的发包");
            tabFragments.add(senderFragment);
        }

        // 我的接包
        if (receiver) {
            String title = sender && receiver ? "我的接包" : "我的订单";
            OrderTabFragment receiverFragment = (OrderTabFragment) Navigator.newFragmentIfNotExist(getChildFragmentManager(), OrderTabFragment.class, TAG_RECEIVER,
                "isSender", false, "title", title);
            receiverFragment.setAnalyticsPageName("我的接包");
            tabFragments.add(receiverFragment);
        }

        // On first build the project tab also needs hasProject. The rebuild in onEventMainThread
        // checks both isShowMyProject and hasProject.
        if (isShowTopTitle) {
            // 如果既不是发件人也不是收件人
            if (!sender && !receiver) {
                tabFragments.add(Navigator.newFragmentIfNotExist(getChildFragmentManager(), EmptyOrdersFragment.class, TAG_EMPTY, "title", "我的订单"));
            }

            // 我的项目
            if (isShowMyProject && hasProject) {
                // 加载项目页签
                tabFragments.add(Navigator.newFragmentIfNotExist(getChildFragmentManager(), ProjectTabFragment.class, TAG_PROJECT, "title", "我的项目"));
            }
        }

        pagerAdapter.notifyDataSetChanged();

        // 显示标签页
        showCustomView(true);

        // 异步加载订单数据
        new LoadOrdersTask(this, this).executeOnExecutor(App.getSingleExecutor());

        // 注册事件监听
        EventBus.getDefault().register(this);
    }

    /**
     * 显示自定义标签页
     */
    public void showCustomView(boolean isSelectFirst) {
        // 只有一个页签隐藏
        if (tabFragments.size() == 1) {
            // A single tab uses the plain action bar title and hides the custom view; with no tabs
            // neither branch runs, and the action bar is left as it was.
            actionBar.setTitle("我的订单");
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            // 多个页签
        } else if (tabFragments.size() > 1) {
            // With two or more tabs, the title is hidden and a radio group is built. Its listener
            // is attached before a button is checked, so the initial selection also reaches
            // TabCheckedListener. Index 1 for isSelectFirst false exists because this branch needs
            // at least two tabs.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // ActionBar自定义菜单
            View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_head_tab_layout, null);
            android.app.ActionBar.LayoutParams layout = new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT);
            layout.gravity = Gravity.CENTER;
            actionBar.setCustomView(actionBarView, layout);

            RadioGroup radioGroup = (RadioGroup) new AQuery(actionBarView).id(R.id.tab_menu).getView();
            radioGroup.removeAllViews();
            // 添加页签按钮
            for (int i = 0; i < tabFragments.size(); i++) {
                // 默认样式
                int style = R.drawable.tab_middle_left;

                // 第一个
                if (i == 0) {
                    // The first button takes tab_left and the last tab_right, and any between keep
                    // tab_middle_left; three tabs give left, middle, right, and two give left,
                    // right.
                    style = R.drawable.tab_left;
                    // 最后一个
                } else if (i == tabFragments.size() - 1) {
                    style = R.drawable.tab_right;
                }

                // 加载页签标题
                Fragment fragment = tabFragments.get(i);
                // Every tab fragment needs a "title" argument; each tab built in this file passes
                // one, and a fragment without arguments would throw here.
                String labelTitle = fragment.getArguments().getString("title");

                // 加载按钮
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.orders_tab_layout, null);
                radioButton.setBackgroundResource(style);
                radioButton.setText(labelTitle);

                // 加载按钮
                radioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // 设置按钮页签事件
            radioGroup.setOnCheckedChangeListener(new TabCheckedListener(OrdersFragment.this));

            // 选中首个或第二个页签
            ((RadioButton) radioGroup.getChildAt(isSelectFirst ? 0 : 1)).setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        // 注销事件监听
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    public void onEventMainThread(OrdersRefreshEvent event) {
        // The old flags are kept so the check below can tell whether the tab set needs rebuilding.
        boolean _sender = sender;
        boolean _receiver = receiver;
        boolean _isShowMyProject = isShowMyProject;
        // 加载完数据，刷新
        if (!event.isSuccess()) {
            // A failed load changes no tabs and only updates the empty view from the current
            // flags.
            refreshEmpty();
        } else {
            if (isShowTopTitle) {
                sender = TeamWorkManager.getInstance().isSender();
                receiver = TeamWorkManager.getInstance().isReceiver();
                isShowMyProject = UserSettingManager.getInstance().isShowMyProject();
                // hasProject is refreshed here but is left out of the comparison below; with no
                // clear request and unchanged sender, receiver and project-display flags, the tabs
                // stay as they are.
                hasProject = TeamWorkManager.getInstance().hasProject();
                // 如果角色没有改变，不进行菜单刷新
                if (!event.isClear() && _sender == sender && _receiver == receiver && _isShowMyProject == isShowMyProject) {
                    refreshEmpty();
                    return;
                }
                // 先移除原有的所有页签
                tabFragments.clear();

                // 我的发包
                if (sender) {
                    // Rebuilds with the same tags and title rules as onViewCreated; the project
                    // tab needs only isShowMyProject and hasProject here, because the whole block
                    // already sits under isShowTopTitle.
                    String title = sender && receiver ? "我的发包" : "我的订单";
                    Fragment fragment = Navigator.newFragmentIfNotExist(getChildFragmentManager(), OrderTabFragment.class, TAG_SENDER, "isSender", true,
                        "title", title);
                    ((BaseFragment) fragment).setAnalyticsPageName("我的发包");

                    tabFragments.add(fragment);
                }

                // 我的接包
                if (receiver) {
                    String title = sender && receiver ? "我的接包" : "我的订单";
                    Fragment fragment = Navigator.newFragmentIfNotExist(getChildFragmentManager(), OrderTabFragment.class, TAG_RECEIVER, "isSender", false,
                        "title", title);
                    ((BaseFragment) fragment).setAnalyticsPageName("我的接包");

                    tabFragments.add(fragment);
                }

                // 如果既不是发件人也不是收件人
                if (!sender && !receiver) {
                    tabFragments.add(Navigator.newFragmentIfNotExist(getChildFragmentManager(), EmptyOrdersFragment.class, TAG_EMPTY, "title", "我的订单"));
                }

                // 加载项目页签
                if (isShowMyProject && hasProject) {
                    tabFragments.add(Navigator.newFragmentIfNotExist(getChildFragmentManager(), ProjectTabFragment.class, TAG_PROJECT, "title", "我的项目"));
                }
            }
            // 刷新页面
            pagerAdapter.notifyDataSetChanged();
            // Setting the adapter again after notifying makes the pager rebuild its pages from the
            // list, and showCustomView(true) then selects the first tab; this also runs when
            // isShowTopTitle is false and the list was not rebuilt.
            viewPager.setAdapter(pagerAdapter);

            // 显示标签页
            showCustomView(true);

            refreshEmpty();
        }
    }

    /**
     * 因删除或订单数量为0后更新错误提醒界面
     */
    public void refreshEmpty() {
        // 如果没有页签
        if ((!sender && !receiver && !isShowMyProject) || (!sender && !receiver)) {
            // The condition reduces to having neither role, since its first clause implies the
            // second; only then is the orange banner with "暂时没有任何订单" shown, otherwise it is
            // hidden.
            $.id(R.id.empty_view).visible().background(R.color.bg_orange);
            $.id(R.id.empty_title).text("暂时没有任何订单");
            // 如果有页签
        } else {
            $.id(R.id.empty_view).gone();
        }
    }
}
