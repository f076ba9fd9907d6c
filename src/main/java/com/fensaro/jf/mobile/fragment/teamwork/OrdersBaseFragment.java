/*
 * Shows one list of orders for one side (sender or receiver) and one process status, as configured
 * by the fragment arguments. Loading runs a side-specific loader on the app thread pool. Results
 * come back as OrdersRefreshEvent on the main thread through EventBus; they are merged into the
 * OrderListAdapter, and the empty-state banner is then refreshed. Pull-to-refresh asks
 * TeamWorkManager for orders using a flag that combines side and status. The static helpers let
 * row binding and status wording read this fragment's side and status. EventBus registration in
 * onViewCreated is paired with unregistration in onDestroyView.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.Navigator;
import unnamed.OrderListAdapter;
import unnamed.OrderViewHolder;
import unnamed.OrdersRefreshEvent;
import unnamed.ReceiverOrdersLoader;
import unnamed.ScreenUtils;
import unnamed.SenderOrdersLoader;
import unnamed.TextClickHelper;
import unnamed.TimeUtils;

public class OrdersBaseFragment extends PullAndLoadmoreFragment {
	public static final LinkedList<JFOrder> EMPTY_DELETES = new LinkedList<JFOrder>();
	public boolean isSender;
	public int status;
	/**
	 * Converts 35dp into pixels for the application's display density when the fragment is
	 * constructed.
	 */
	public int defaultPaddingPx = ScreenUtils.dp2px(App.getInstance(), 35);
	public OrderListAdapter adapter;

	/**
	 * Orders newest first by the time that matters for this page. Choosing pages use the apply
	 * deadline, running pages use the predicted time, and any other status uses the finish time.
	 * For example, deadlines 100 and 200 return 1 for (100, 200), so 200 sorts first. Equal times
	 * return 0.
	 */
	public final Comparator<JFOrder> comparator = new Comparator<JFOrder>() {
		@Override
		public int compare(JFOrder lhs, JFOrder rhs) {
			int c = 0;
			// 按时间排序
			if (JFOrder.PROCESS_STATUS_CHOOSE == status) {
				if (lhs.getApplyDeadline() < rhs.getApplyDeadline()) {
					c = 1;
				} else if (lhs.getApplyDeadline() > rhs.getApplyDeadline()) {
					c = -1;
				}
			} else if (JFOrder.PROCESS_STATUS_RUNNING == status) {
				if (lhs.getPredictTime() < rhs.getPredictTime()) {
					c = 1;
				} else if (lhs.getPredictTime() > rhs.getPredictTime()) {
					c = -1;
				}
			} else {
				if (lhs.getFinishTime() < rhs.getFinishTime()) {
					c = 1;
				} else if (lhs.getFinishTime() > rhs.getFinishTime()) {
					c = -1;
				}
			}

			return c;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before onViewCreated, because loadData and the event filter depend on isSender
		// and status.
		getSenderAndStatus();
	}

	public void getSenderAndStatus() {
		// Reads the keys "isSender" and "statu", which OrderTabFragment supplies. Arguments must
		// be non-null.
		isSender = getArguments().getBoolean("isSender");
		status = getArguments().getInt("statu");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		$.id(R.id.list_container).background(
				R.color.orange_second_alpha);
		// The adapter is created before loadData and registration, so event handling can always
		// use it.
		adapter = new OrderListAdapter(this, getActivity(), listView);
		listView.setAdapter(adapter);

		loadData();

		// Registration is required for onEventMainThread to receive results. onDestroyView
		// unregisters.
		EventBus.getDefault().register(this);
	}

	public void loadData() {
		// The loader is chosen by side only. The loader receives this fragment, so status-specific
		// filtering happens later, when the event is handled.
		if (isSender) {
			App.getThreadPool().execute(new SenderOrdersLoader(this));
		} else {
			App.getThreadPool().execute(new ReceiverOrdersLoader(this));
		}
	}

	@Override
	protected final void onItemClick(int position) {
	}

	public void showEmptyView() {
		// Shows the banner when the adapter is missing or has no rows, and hides it otherwise. A
		// status other than the three known ones shows the banner and icon but leaves the message
		// text unchanged.
		if (adapter == null || adapter.getCount() <= 0) {
			$.id(R.id.ban_info_layout).visible()
					.background(R.color.orange_second_alpha);
			$.id(R.id.ban_info_lock_icon).image(R.drawable.ic_empty_staff);
			if (JFOrder.PROCESS_STATUS_CHOOSE.intValue() == status) {
				if (isSender) {
					$.id(R.id.ban_info_message).text(
							"您还没有选标中的需求\n快来发布需求吧~");
					// Turns the trailing phrase into a green, underlined link. Tapping it opens
					// TeamworkFragment in send mode. Only senders get this link; receivers get
					// plain text.
					TextClickHelper.processClickable(
							$.id(R.id.ban_info_message).getTextView(),
							"快来发布需求吧~",
							new ClickableSpan() {

								@Override
								public void onClick(View widget) {
									Navigator
											.goFragment(TeamworkFragment.class,
													"belongType",
													TeamworkFragment.BELONG_TYPE_SEND);
								}

								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(App.getInstance()
											.getResources()
											.getColor(R.color.btn_green));
									ds.setUnderlineText(true);
								}
							});
				} else {
					$.id(R.id.ban_info_message).text(
							"您还没有报名中的订单哦，赶紧去需求市场逛逛吧~");
				}
			} else if (JFOrder.PROCESS_STATUS_RUNNING.intValue() == status) {
				if (isSender) {
					$.id(R.id.ban_info_message).text(
							"您还没有执行中的需求\n快来发布需求吧~");
					TextClickHelper.processClickable(
							$.id(R.id.ban_info_message).getTextView(),
							"快来发布需求吧~",
							new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									Navigator
											.goFragment(TeamworkFragment.class,
													"belongType",
													TeamworkFragment.BELONG_TYPE_SEND);
								}

								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(App.getInstance()
											.getResources()
											.getColor(R.color.btn_green));
									ds.setUnderlineText(true);
								}
							});
				} else {
					$.id(R.id.ban_info_message).text(
							"您还没有执行中的订单哦，赶紧去需求市场逛逛吧~");
				}
			} else if (JFOrder.PROCESS_STATUS_FINISH.intValue() == status) {
				if (isSender) {
					$.id(R.id.ban_info_message).text(
							"您还没有已完成的需求\n快来发布需求吧~");
					TextClickHelper.processClickable(
							$.id(R.id.ban_info_message).getTextView(),
							"快来发布需求吧~",
							new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									Navigator
											.goFragment(TeamworkFragment.class,
													"belongType",
													TeamworkFragment.BELONG_TYPE_SEND);
								}

								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(App.getInstance()
											.getResources()
											.getColor(R.color.btn_green));
									ds.setUnderlineText(true);
								}
							});
				} else {
					$.id(R.id.ban_info_message).text(
							"您还没有已完成的订单哦，赶紧去需求市场逛逛吧~");
				}
			}
		} else {
			$.id(R.id.ban_info_layout).gone();
		}
	}

	public void onEventMainThread(OrdersRefreshEvent event) {
		// Toasts a failure only when the event answers this exact page's side and status, so
		// sibling pages stay quiet.
		if (event.isFromMyRequest(isSender, status) && !event.isSuccess()) {
			Toaster.showLong(getActivity(), event.getMessage());
		}

		if (event.isSuccess()) {
			List<JFOrder> reservedOrders = new LinkedList<JFOrder>();
			List<String> deletedOrders = event.getDeleteOrders();

			if (isSender) {
				// On a non-clearing success, keeps the current rows whose ids still appear in the
				// full list for this side. For example, rows A and B plus an event list of B and C
				// keep only B.
				if (!event.isClear()) {
					Map<String, JFOrder> map = new HashMap<String, JFOrder>();
					for (JFOrder order : event.getSenderJFOrders()) {
						map.put(order.getOrderId(), order);
					}
					for (int i = 0; i < adapter.getCount(); i++) {
						JFOrder order = adapter.getItem(i);
						if (map.containsKey(order.getOrderId())) {
							reservedOrders.add(order);
						}
					}
				}

				// Hands the adapter the orders for this status, the kept rows, the clear flag and
				// the deleted ids. How they are combined is decided inside the adapter.
				adapter.addSenderOrders(event.getSenderOrders(status),
						reservedOrders, event.isClear(), deletedOrders);
			} else {
				if (!event.isClear()) {
					Map<String, JFOrder> map = new HashMap<String, JFOrder>();
					for (JFOrder order : event.getReceiverJFOrders()) {
						map.put(order.getOrderId(), order);
					}
					for (int i = 0; i < adapter.getCount(); i++) {
						JFOrder order = adapter.getItem(i);
						if (map.containsKey(order.getOrderId())) {
							reservedOrders.add(order);
						}
					}
				}

				LinkedList<JFOrder> orders = event.getReceiverOrders(status);
				adapter.addReceiverOrders(orders, reservedOrders,
						event.isClear(), deletedOrders);
			}
		}

		// Runs on both success and failure, so the banner is updated and the pull spinner always
		// stops.
		showEmptyView();
		refreshListView.onRefreshComplete();

	}

	@Override
	public void onRefresh() {
		// The side bit (256 for senders, 512 for receivers) is OR-ed with the status. For example,
		// a sender with status 2 gives 258. Status must stay below 256 so it never overlaps those
		// bits.
		TeamWorkManager.getInstance().tryRequestOrders(
				(isSender ? 256 : 512) | status);
	}

	@Override
	protected final void onLoadingMore() {
	}

	@Override
	protected final void reload() {
	}

	/**
	 * Static access to the private describeOrderStatus, which depends on this fragment's status
	 * and side.
	 */
	public static String getOrderStatusText(OrdersBaseFragment fragment, int orderState) {
		return fragment.describeOrderStatus(orderState);
	}

	public static void bindOrderItem(OrdersBaseFragment fragment, final JFOrder order,
			AQuery $, final OrderViewHolder holder) {

		// The receiver's applicant count appears only on the choosing page for orders the user has
		// applied to. The sender's count and layout appear only on the choosing page for orders
		// still being chosen.
		holder.receiverApplyCount.setVisibility(!fragment.isSender
				&& fragment.status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()
				&& order.getOrderStatus() == JFOrder.ORDER_ALREADY_APPLY ? View.VISIBLE
				: View.GONE);

		$.id(holder.receiverApplyCount).text(
				String.format("已有%d人报名", order.getApplyNumber()));

		holder.senderApplyLayout.setVisibility(fragment.isSender
				&& fragment.status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()
				&& order.getOrderStatus() == JFOrder.ORDER_CHOOSEING ? View.VISIBLE
				: View.GONE);
		holder.senderApplyCount.setVisibility(fragment.isSender
				&& fragment.status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()
				&& order.getOrderStatus() == JFOrder.ORDER_CHOOSEING ? View.VISIBLE
				: View.GONE);

		$.id(holder.senderApplyCount).text(
				String.format("已有%d人报名", order.getApplyNumber()));
		// 非失败，结束的订单，显示时间
		holder.dateText
				.setVisibility(order.getOrderStatus() != JFOrder.ORDER_NOT_SUCCESSFUL
						&& order.getOrderStatus() != JFOrder.ORDER_REVOCATION
						&& order.getOrderStatus() != JFOrder.ORDER_TERMINATED ? View.VISIBLE
						: View.GONE);
		// Date choice: finished pages show the finish time, running pages or signed orders show
		// the predicted time, and everything else shows the apply deadline. For example, a signed
		// order on the choosing page shows the predicted time.
		if (fragment.status == JFOrder.PROCESS_STATUS_FINISH.intValue()) {
			$.id(holder.dateText)
					.text("实际交付时间： "
							+ TimeUtils.formatDate_yyyy_MM_dd(order
									.getFinishTime()));
		} else if (fragment.status == JFOrder.PROCESS_STATUS_RUNNING
				.intValue() || order.getOrderStatus() == JFOrder.ORDER_SIGNED) {
			$.id(holder.dateText)
					.text("预计完成时间： "
							+ TimeUtils.formatDate_yyyy_MM_dd(order
									.getPredictTime()));
		} else {
			$.id(holder.dateText)
					.text("报名截止时间： "
							+ TimeUtils.formatDate_yyyy_MM_dd(order
									.getApplyDeadline()));

		}


		// 接包方已完结的订单不显示
		holder.statusText
				.setVisibility(fragment.isSender
						|| fragment.status != JFOrder.PROCESS_STATUS_FINISH
								.intValue() ? View.VISIBLE : View.GONE);

		int orderSatus = order.getOrderStatus();

		if (orderSatus == JFOrder.ORDER_CHOOSEING) {
			holder.statusText.setText("选标中");
		} else if (orderSatus == JFOrder.ORDER_ALREADY_APPLY) {
			holder.statusText.setText("已报名");
		} else if (orderSatus == JFOrder.ORDER_NOT_SUCCESSFUL) {
			holder.statusText.setText("未中标");
		} else if (orderSatus == JFOrder.ORDER_REVOCATION) {
			holder.statusText.setText("已撤销");
		} else if (orderSatus == JFOrder.ORDER_TERMINATED) {
			holder.statusText.setText("已中止");
		} else if (orderSatus == JFOrder.ORDER_SIGNED) {
			// A signed order reads "签约中" for senders and "待签约" for receivers.
			if (fragment.isSender) {
				holder.statusText.setText("签约中");
			} else {
				holder.statusText.setText("待签约");
			}
		} else if (orderSatus == JFOrder.ORDER_CONDUCTING) {
			holder.statusText.setText("执行中");
		} else if (orderSatus == JFOrder.ORDER_WAIT_INSPECTION) {
			holder.statusText.setText("待验收");
		} else if (orderSatus == JFOrder.ORDER_INSPECTION_PASS) {
			holder.statusText.setText("验收成功");
		} else if (orderSatus == JFOrder.ORDER_NOT_PASS) {
			holder.statusText.setText("验收不成功");
		} else if (orderSatus == JFOrder.ORDER_FINISHS) {
			holder.statusText.setText("已完成");
		} else if (orderSatus == JFOrder.ORDER_SOLD_OUT) {
			holder.statusText.setText("已下架");
		}

		// The status colour follows the page, not the order: orange for choosing, green for
		// running and grey for finished.
		if (fragment.status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()) {
			holder.statusText.setTextColor(fragment.getResources().getColor(
					R.color.orange_second));
		} else if (fragment.status == JFOrder.PROCESS_STATUS_RUNNING
				.intValue()) {
			holder.statusText.setTextColor(fragment.getResources().getColor(
					R.color.green_main));
		} else if (fragment.status == JFOrder.PROCESS_STATUS_FINISH.intValue()) {
			holder.statusText.setTextColor(fragment.getResources().getColor(
					R.color.gray_text));
		}
		// Orders still in selection or ended before signing are labelled "合同金额". All others are
		// labelled "订单金额".
		if (order.getOrderStatus() == JFOrder.ORDER_CHOOSEING
				|| order.getOrderStatus() == JFOrder.ORDER_NOT_SUCCESSFUL
				|| order.getOrderStatus() == JFOrder.ORDER_REVOCATION
				|| order.getOrderStatus() == JFOrder.ORDER_TERMINATED
				|| order.getOrderStatus() == JFOrder.ORDER_ALREADY_APPLY) {
			$.id(holder.amountText).text("合同金额:￥" + order.getAmount());
		} else {
			$.id(holder.amountText).text("订单金额:￥" + order.getAmount());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);

		// Updates the banner only once scrolling stops, not on every scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();

			$.id(R.id.top_banner).background(R.color.orange_second_alpha);

			JFOrder order = null;
			if (firstVisiblePosition > 0) {
				// Adapter indices are treated as list position minus one, so position 0 yields no
				// order.
				order = adapter.getItem(firstVisiblePosition - 1);
			}
			// Only choosing pages show status text in the banner. On other pages its visibility is
			// not changed here.
			if (order != null
					&& status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()) {
				String text = describeOrderStatus(order.getOrderStatus() .intValue());
				$.id(R.id.top_banner).visible().text(text).getView().bringToFront();
			}

			// At the very top the banner is always hidden.
			if (firstVisiblePosition == 0) {
				$.id(R.id.top_banner).gone();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes away, so no event handler touches a destroyed list.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	private String describeOrderStatus(int orderStatus) {
		// Only choosing pages get wording. Every other page returns an empty string. For example,
		// a receiver's signed order gives "已中标的订单".
		if (status == JFOrder.PROCESS_STATUS_CHOOSE.intValue()) {
			if (orderStatus == JFOrder.ORDER_SIGNED.intValue()) {
				return isSender ? "签约中的订单" : "已中标的订单";
			} else if (orderStatus == JFOrder.ORDER_ALREADY_APPLY.intValue()) {
				return isSender ? "未知状态的订单" : "已报名的订单";
			} else if (orderStatus == JFOrder.ORDER_CHOOSEING.intValue()) {
				return isSender ? "选标中的订单" : "未知状态的订单";
			} else {
				return isSender ? "已结束的订单" : "选标已结束的订单";
			}

		}
		return "";
	}

	public void setOnItemClick(JFOrder order) {
		// 发包方、接包方都跳转至对应订单详情页面
		if (JFOrder.PROCESS_STATUS_CHOOSE.equals( order.getProcessStatus())) {
		  AnalyticsManager.getInstance().onAnalyticEvent(
					"0110RequirementDetail", "fromWhere", "我的订单");
			Navigator.go(AppConfig.getRequirementDetailUrl(order.getOrderId()));
		} else {
			AnalyticsManager
					.getInstance()
					.onAnalyticEvent("1202OWEEntryOwe", "isFrom", "我的订单", "for", "订单",
							"isSender", isSender ? "发包方" : "接包方");
			Navigator.goFragment(TeamworkFragment.class,
					"belongType",
					1,
					"order", order);
		}
	}
}
