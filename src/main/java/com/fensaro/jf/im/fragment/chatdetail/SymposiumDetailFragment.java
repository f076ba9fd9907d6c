/*
 * Builds the header of a meeting-style group chat detail screen and refreshes it when group data
 * is bound. setupHeader adds a subject row, start and end time rows read from the groupchat's
 * extra JSON, a search row, and an action section for emailing the record, starting a new meeting
 * with the same members and opening the conclusion page. bindGroupchat later updates the subject,
 * end time, title and member grid, and shows search and actions only once the meeting is closed.
 * Search and email defer to the parent class and also log an analytics event.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.model.Groupchat;

import unnamed.AppConfig;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.TimeUtils;

public class SymposiumDetailFragment extends GroupchatDetailFragment {
	private ViewGroup searchContainer;
	private ViewGroup actionContainer;
	private AQuery startTimeItem;
	private AQuery endTimeItem;
	@Override
	protected final void setupHeader(LinearLayout linearLayout) {
		ViewGroup container = HeaderViewHelper.inflateContainer(linearLayout);
		subjectQuery = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL, "主题", groupchat.getSubject());
		HeaderViewHelper.inflateLine(container);
		container=HeaderViewHelper.inflateContainer(linearLayout);
		String startTime = groupchat.getXObject().optString("start_time");
		// optString returns "" when start_time is absent, which leaves the row blank; any other
		// value is parsed as a long for TimeUtils.prettyTime.
		startTimeItem = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL, "开始时间","".equals(startTime) ? "":TimeUtils.prettyTime(Long.valueOf(startTime)));
		HeaderViewHelper.inflateLine(container);
		String endTime = groupchat.getXObject().optString("end_time");
		endTimeItem = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL, "结束时间", "".equals(endTime) ? "":TimeUtils.prettyTime(Long.valueOf(endTime)));
		searchContainer = HeaderViewHelper.inflateContainer(linearLayout);
		// Rows name their click handlers by string, so the on...Clicked methods below must keep
		// these exact names.
		HeaderViewHelper.inflate(searchContainer, R.layout.item_normal, "查找聊天内容", "", this, "onSearchClicked");

		actionContainer = HeaderViewHelper.inflateContainer(linearLayout);
		HeaderViewHelper.inflate(actionContainer, R.layout.item_normal, "将沟通记录发到我的邮箱", "", this, "onSendEmailClicked");
		HeaderViewHelper.inflateLine(actionContainer);
		HeaderViewHelper.inflate(actionContainer, R.layout.item_normal, "基于此会议人员发起新的会议", "", this, "onCreateNewSymposiumClicked");
		HeaderViewHelper.inflateLine(actionContainer);
		HeaderViewHelper.inflate(actionContainer, R.layout.item_normal, "会议结论","",this,"onSymposiumConclusionClicked");
		// Search and actions only apply to a closed meeting; bindGroupchat applies the same rule
		// again whenever data is bound.
		if (!this.groupchat.isClosed()) {
			searchContainer.setVisibility(View.GONE);
			actionContainer.setVisibility(View.GONE);
		}
		container = HeaderViewHelper.inflateContainer(linearLayout);
	}
	@Override
	public void onSearchClicked() {
		super.onSearchClicked();
		AnalyticsManager.getInstance().onAnalyticEvent("1113MeetingDetailOperation", "operate", "查找聊天记录");
	}

	@Override
	public void onSendEmailClicked() {
		super.onSendEmailClicked();
		AnalyticsManager.getInstance().onAnalyticEvent("1113MeetingDetailOperation", "operate", "邮箱");
	}

	public void onSymposiumConclusionClicked() {
		AnalyticsManager.getInstance().onAnalyticEvent("1108MeetingConclusion", "from", "详情页");
		AnalyticsManager.getInstance().onAnalyticEvent("1113MeetingDetailOperation", "operate", "结论");
		// The conclusion page URL is built from the groupchat's name.
		Navigator.goWeb(this.getActivity(), AppConfig.getMeetingonclusionUrl(groupchat.getName()), "会议结论");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected final void bindGroupchat(Groupchat groupchat){
		subjectQuery.id(R.id.tv_layout_common_detail).text(groupchat.getSubject());
		startTimeItem.id(R.id.more).visibility(View.GONE);
		endTimeItem.id(R.id.more).visibility(View.GONE);
		subjectQuery.id(R.id.more).visibility(View.GONE);
		userGridAdapter.setGroupchat(groupchat);
		updateTitle();
		// Visibility reads the field this.groupchat, not the parameter.
		searchContainer.setVisibility(this.groupchat.isClosed() ? View.VISIBLE : View.GONE);
		actionContainer.setVisibility(this.groupchat.isClosed() ? View.VISIBLE : View.GONE);
		// While the meeting is open the end time is only an estimate, so the label switches
		// between the two texts; optLong gives 0 when end_time is missing or not numeric, whereas
		// setupHeader leaves that case blank.
		endTimeItem.id(R.id.header_title).text(groupchat.isClosed()?"结束时间":"预计结束");
		endTimeItem.id(R.id.tv_layout_common_detail).text(TimeUtils.prettyTime(groupchat.getXObject().optLong("end_time")));
	}

	public void onCreateNewSymposiumClicked(){
		// Passes every member JID in the grid under the key "users", so the new meeting starts
		// with the same participants.
		Navigator.goFragment(CreateSymposiumFragment.class, "users",userGridAdapter.getAllJids());
	}

}
