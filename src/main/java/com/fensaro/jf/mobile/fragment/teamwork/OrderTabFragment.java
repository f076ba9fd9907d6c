/*
 * Hosts a three-page swipeable order list for one side of a deal, sender or receiver, with a tab
 * bar and a sliding underline indicator. Each page is an OrdersBaseFragment in the child fragment
 * manager, configured with the same side and one process status (choosing, running or finished).
 * Tab clicks and swipes both drive the ViewPager. Page changes go through the adapter's extra
 * listener, which recolours the tabs, records currentPage and reports the newly shown page to
 * analytics. onPageScrolled moves the indicator using the screen width measured in onViewCreated.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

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
import com.fensaro.jf.mobile.model.JFOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;

/**
 * 订单界面
 */
public class OrderTabFragment extends BaseFragment {

	/**
	 * Base tags for the three child pages. The side flag is appended, e.g.
	 * "OrderFragment_statu_0true", so sender and receiver pages never share a tag.
	 */
	public static final String TAG_ORDER_STATU_0 = "OrderFragment_statu_0";
	public static final String TAG_ORDER_STATU_1 = "OrderFragment_statu_1";
	public static final String TAG_ORDER_STATU_2 = "OrderFragment_statu_2";

	private TextView firstTabView;
	private TextView secondTabView;
	private TextView thirdTabView;

	/**
	 * Measured once in onViewCreated. Each tab and the indicator take a third of it.
	 */
	private int screenWidth;
	private ImageView indicator;
	/**
	 * Last page reported by onPageSelected. onPageScrolled compares scroll positions against it.
	 * It starts at 0.
	 */
	private int currentPage;

	private boolean isSender;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager viewPager;

	private MainPagerAdapter pagerAdapter;

	/**
	 * Turns off the inherited analytics flag for this container. Analytics are instead reported
	 * per child page through reportCurrentPage.
	 */
	public OrderTabFragment() {
		new HashMap<Object, Object>();
		new HashMap<Object, Object>();
		analyticsEnabled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_order_tabs);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Requires arguments carrying "isSender". A missing Bundle throws here.
		isSender = getArguments().getBoolean("isSender");

		if (isSender) {
			// The first tab's label depends on the side. The two labels match the page names set
			// on the first child below.
			firstTabView = $.id(R.id.first_tab).text("选标中").getTextView();
		} else {
			firstTabView = $.id(R.id.first_tab).text("已报名").getTextView();
		}
		secondTabView = $.id(R.id.second_tab).getTextView();
		thirdTabView = $.id(R.id.third_tab).getTextView();

		$.id(R.id.second_tab_layout).clicked(tabClickListener);
		$.id(R.id.first_tab_layout).clicked(tabClickListener);
		$.id(R.id.third_tab_layout).clicked(tabClickListener);
		indicator = (ImageView) view.findViewById(R.id.indicator);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		FragmentManager fragmentManager = getChildFragmentManager();

		// The list is an instance field and outlives the view, so clearing it stops a recreated
		// view from holding six pages instead of three.
		fragments.clear();
		// Each page receives the side and its process status as arguments and gets an analytics
		// name. For example, a receiver's first page is named "我的订单-接包-已报名".
		fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager,
				OrdersBaseFragment.class, TAG_ORDER_STATU_0 + isSender,
				"isSender", isSender,
				"statu",
				JFOrder.PROCESS_STATUS_CHOOSE)).setAnalyticsPageName(
				"我的订单-" + (isSender ? "发包-" : "接包-")
						+ (isSender ? "选标中" : "已报名")));

		fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager,
				OrdersBaseFragment.class, TAG_ORDER_STATU_1 + isSender,
				"isSender", isSender,
				"statu",
				JFOrder.PROCESS_STATUS_RUNNING)).setAnalyticsPageName(
				"我的订单-" + (isSender ? "发包-" : "接包-") + "执行中"));

		fragments.add(((BaseFragment) Navigator.newFragmentIfNotExist(fragmentManager,
				OrdersBaseFragment.class, TAG_ORDER_STATU_2 + isSender,
				"isSender", isSender,
				"statu",
				JFOrder.PROCESS_STATUS_FINISH)).setAnalyticsPageName(
				"我的订单-" + (isSender ? "发包-" : "接包-") + "已完成"));

		// This list is parallel to fragments by index.
		List<String> tags = new LinkedList<String>();
		tags.add(TAG_ORDER_STATU_0 + isSender);
		tags.add(TAG_ORDER_STATU_1 + isSender);
		tags.add(TAG_ORDER_STATU_2 + isSender);

		// The adapter receives the fragments list and the tags list, index by index.
		pagerAdapter = new MainPagerAdapter(fragmentManager, viewPager,
				fragments, tags);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setOnExtraPageChangeListener(onPageChangeListener);

		// Opens on the running page (index 1) when the manager reports a running order for this
		// side, otherwise on the first page.
		viewPager.setCurrentItem(TeamWorkManager.getInstance().hasRunningOrder(
				isSender) ? 1 : 0);
		// Reports the initial page explicitly. Later pages are reported from onPageSelected.
		reportCurrentPage();

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		// For example, a 1080px-wide screen gives a 360px indicator, one tab's width.
		layoutParams.width = screenWidth / 3;
		indicator.setLayoutParams(layoutParams);

		// Shows the banner when the user lacks the role for the side this screen shows: not a
		// sender on the sender screen, or not a receiver on the receiver screen.
		if ((isSender && !TeamWorkManager.getInstance().isSender())
				|| (!isSender && !TeamWorkManager.getInstance().isReceiver())) {
			$.id(R.id.ban_info_layout).visible()
					.background(R.color.orange_second_alpha);
			$.id(R.id.ban_info_message).text("暂时没有任何订单");
		} else {
			$.id(R.id.ban_info_layout).gone();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// 三个tab点击事件
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The page switch comes first, then the highlight. selectTab clears the other two
			// colours itself.
			if (v.getId() == R.id.first_tab_layout) {
				viewPager.setCurrentItem(0);
				selectTab(firstTabView);
			} else if (v.getId() == R.id.second_tab_layout) {
				viewPager.setCurrentItem(1);
				selectTab(secondTabView);
			} else if (v.getId() == R.id.third_tab_layout) {
				viewPager.setCurrentItem(2);
				selectTab(thirdTabView);
			}
		}
	};

	// 手指滑动时指示条跟着滑动的动画
	private MainPagerAdapter.OnExtraPageChangeListener onPageChangeListener = new MainPagerAdapter.OnExtraPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Moves the indicator only when the reported position equals or is below currentPage.
			// Dragging from page 1 back toward 0 reports position 0 with the offset falling from 1
			// to 0, so the bar glides left.
			if (position == currentPage) {
				scrollTo(position, positionOffset);// 左右切换，指示条跟着滑动
			} else if (position < currentPage) {
				scrollTo(position, positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// selectTab resets the colours again. An index outside 0–2 leaves every tab black.
			resetTabColors();

			if (position == 0) {
				selectTab(firstTabView);
			} else if (position == 1) {
				selectTab(secondTabView);
			} else if (position == 2) {
				selectTab(thirdTabView);
			}
			// Must be updated before the next onPageScrolled so that scroll comparisons use the
			// new page.
			currentPage = position;

			reportCurrentPage();
		};

	};

	/**
	 * Reports only when the adapter's primary item is a BaseFragment, since only that type carries
	 * an analytics page name.
	 */
	private void reportCurrentPage() {
		Fragment primaryItem = pagerAdapter.getPrimaryItem();
		if (primaryItem instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) primaryItem;
			AnalyticsManager.getInstance().onPageStart(
					fragment.getAnalyticsPageName());

		}
	}

	/**
	 * 恢复所有tab为默认颜色
	 */
	private void resetTabColors() {
		firstTabView.setTextColor(Color.BLACK);
		secondTabView.setTextColor(Color.BLACK);
		thirdTabView.setTextColor(Color.BLACK);
	}

	/**
	 * 选中某个tab
	 */
	private void selectTab(TextView textView) {
		// Clearing all three first ensures that only one tab is ever green.
		resetTabColors();
		textView.setTextColor(getActivity().getResources().getColor(
				R.color.main_green_tone));
	}

	/**
	 * 滑动指示条跟着页面移动的动画
	 */
	private void scrollTo(int position, float positionOffset) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		// The margin is one tab width times the fractional page. For example, screenWidth 1080,
		// position 1 and offset 0.5 give 360 × 1.5 = 540px.
		layoutParams.leftMargin = (int) ((screenWidth / 3) * (position + positionOffset));
		indicator.setLayoutParams(layoutParams);
		// Keeps the indicator drawn above sibling views in the RelativeLayout after its margin
		// changes.
		indicator.bringToFront();
	}
}
