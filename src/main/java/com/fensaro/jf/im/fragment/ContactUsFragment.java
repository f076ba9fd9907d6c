/*
 * Builds a "contact us" screen from three rows appended to the layout's content container: online
 * customer service, the hotline number and feedback. Each row's click is bound by method name
 * through AQuery to goOnLineService, goCallHotLine or goFeedBack. Online service runs
 * OnlineServiceTask with a listener. The hotline shows a confirmation dialog before calling, and
 * feedback opens a web page.
 */
package com.fensaro.jf.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.OnlineServiceTask;
import unnamed.Navigator;
import unnamed.OnlineServiceListener;
import unnamed.HotlineCallListener;
import unnamed.HotlineCancelListener;
import unnamed.StringUtils;
import unnamed.AppConfig;
import unnamed.BaseFragment;

/**
 *@Description: 联系我们
 */
public class ContactUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.contact_us_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.contact_us_info);

        String onlineServiceTime = UserSettingManager.getInstance().getOnlineServiceTime();
        // The service hours are placed in full-width brackets inside the label. highlight then
        // colours that hours substring grey, e.g. "联系在线客服（9:00-18:00）" with the times greyed.
        String onlineServiceItemName = "联系在线客服（" + onlineServiceTime + "）";

        LinearLayout container = (LinearLayout) $.id(R.id.content).getView();
        // Inflated with attachToRoot false so the layout parameters come from the container. The
        // row is then added by hand with addView, which keeps the rows in order.
        View itemView = getActivity().getLayoutInflater().inflate(R.layout.common_big_list_item, container, false);
        AQuery onlineServiceItemQuery = new AQuery(itemView);

        // The first row gets a top margin of 20, which separates the group from the top. The next
        // rows use a margin of 1 to leave thin gaps between them.
        onlineServiceItemQuery.id(R.id.type).clicked(this, "goOnLineService").background(R.color.bg_common_dark_gray_selector).margin(0, 20, 0, 0).height(48);
        onlineServiceItemQuery.id(R.id.title).text(StringUtils.highlight(onlineServiceItemName, onlineServiceTime, App.getInstance().getResources().getColor(R.color.c_aaaaaa))).textColor(Color.BLACK);
        container.addView(itemView);

        // Looks up the same content view as before, so all three rows end up in one container in
        // the order they are added.
        LinearLayout call400LayoutContainer = (LinearLayout) $.id(R.id.content).getView();

        View call400Item = getActivity().getLayoutInflater().inflate(R.layout.common_big_contact_us_list_item, call400LayoutContainer, false);
        AQuery call400ItemQuery = new AQuery(call400Item);

        String servicePhone = UserSettingManager.getInstance().getServiceTel();
        call400ItemQuery.id(R.id.type).clicked(this, "goCallHotLine").background(R.drawable.bg_item_vertical_selector).margin(0, 1, 0, 0).height(48);
        // Only the phone number within "客服电话：<number>" is highlighted, using the highlight
        // overload that takes no colour.
        call400ItemQuery.id(R.id.title).text(StringUtils.highlight("客服电话：" + servicePhone, servicePhone)).textColor(Color.BLACK);
        call400ItemQuery.id(R.id.desc).text("点击拨打").textColor(getResources().getColor(R.color.c_aaaaaa)).textSize(12);
        call400LayoutContainer.addView(call400Item);

        // The feedback row is added last, below the hotline row.
        LinearLayout feedBackLayoutContainer = (LinearLayout) $.id(R.id.content).getView();
        View feedBackItem = getActivity().getLayoutInflater().inflate(R.layout.common_big_list_item, feedBackLayoutContainer, false);
        AQuery feedBackItemQuery = new AQuery(feedBackItem);
        feedBackItemQuery.id(R.id.type).clicked(this, "goFeedBack").background(R.drawable.bg_item_vertical_selector).margin(0, 1, 0, 0).height(48);
        feedBackItemQuery.id(R.id.title).text(R.string.feed_back).textColor(Color.BLACK);
        feedBackLayoutContainer.addView(feedBackItem);

    }

    public void goOnLineService() {
        // The listener is given the task as well as the fragment so it can read the task's result
        // when it finishes.
        OnlineServiceTask loadOnlineServiceTask = new OnlineServiceTask(getActivity());
        loadOnlineServiceTask.setListener(new OnlineServiceListener(this, loadOnlineServiceTask));
        loadOnlineServiceTask.executeOnExecutor(App.getThreadPool());
    }

    public void goCallHotLine() {
        try {
            final String servicePhone = UserSettingManager.getInstance().getServiceTel();
            // Dashes are removed only from the number that is dialed, e.g. "400-123-4567" becomes
            // "4001234567". The dialog title still shows the original formatted number.
            final String callNumber = servicePhone.replaceAll("-", "");
            String workTime = UserSettingManager.getInstance().getTelServiceTime();
            String content = "电话客服工作时间为: \n" + workTime;
            // Nothing is dialed until the user confirms. The call is made by HotlineCallListener,
            // and cancelling is handled by HotlineCancelListener.
            Navigator.commonDialogConfirm(getActivity(), servicePhone, content, "呼叫", "取消", new HotlineCallListener(this, callNumber), new HotlineCancelListener(this));
        } catch (Exception e) {
            Toaster.showShort(getActivity(), "拨号发生异常");
        }
    }

    public void goFeedBack() {
        // 埋点
        AnalyticsManager.getInstance().onAnalyticEvent("0503FeedBack");
        // Opens the feedback page with no explicit title, unlike goFAQ, which passes "常见问题".
        Navigator.goWeb(getActivity(), AppConfig.getFeedBackUrl());
    }

    public void goFAQ() {
        // Nothing in this file binds a row to this method.
        Navigator.goWeb(getActivity(), AppConfig.getFAQUrl(), "常见问题");
    }
}
