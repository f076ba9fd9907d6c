/*
 * Builds the detail screen for an order chat. The screen has a header with the bid title, bid time
 * and quoted price, rows for the requirement detail and chat search, mute and pin toggles, and an
 * email export row. Only when the group chat is an order chat and the current user is the employer
 * does it add an evaluation row and a shortlist toggle. Both start from values cached in the
 * chat's XObject JSON, and a background CandidateStatusTask then runs for the same bookid. Rows
 * are bound to handlers by method-name strings, so those strings must stay in step with the public
 * no-argument methods below. Evaluation text returns through onActivityResult, and
 * requestApplicantsCandidateStatus posts a shortlist change and throws on any non-200 outcome.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CandidateConfirmListener;
import unnamed.CandidateStatusListener;
import unnamed.CandidateStatusTask;
import unnamed.ConversationEvent;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.ActionDispatcher;
import unnamed.EmailSender;
import unnamed.HeaderViewHelper;
import unnamed.HttpRequest;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.ScreenUtils;
import unnamed.ServerException;
import unnamed.StringUtils;
import unnamed.TimeUtils;

/**
 * 接单会话窗口的群资料
 */
public class OrderChatDetailFragment extends BaseChatDetailFragment {
	/**
	 * Group chat for roomId, loaded in onViewCreated; its XObject JSON carries the order fields
	 * read here (bider, bookid, orderid, price, bookTime) and the cached evaluation and candidate
	 * values.
	 */
	private Groupchat groupchat;
	private AQuery messageNoticeItem;
	private AQuery topShowItem;
	/**
	 * evaluateItem and candidateItem are only assigned in the employer branch of onViewCreated, so
	 * they stay null for any other order chat.
	 */
	private AQuery evaluateItem;
	private AQuery candidateItem;
	
	/**
	 * 65 dp converted to pixels for the current screen density, used as the target size when the
	 * header avatar is loaded.
	 */
	private int avatarSize = ScreenUtils.dp2px(App.getInstance(), 65);
	/**
	 * Tags the evaluation input activity; onActivityResult ignores results carrying any other
	 * code.
	 */
	private int requestCode = 8;
	/**
	 * XObject keys for the cached evaluation text and shortlist flag; the static getters expose
	 * them so callbacks read and write the same keys.
	 */
	private String evaluateKey = "_evaluate";
	private String candidateStatusKey = "_candidateStatus";
	private String biderJid;//竞标人
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		groupchat = GroupchatManager.getInstance().getGroupchat(roomId);
		getActivity().getActionBar().setTitle("详情");
		
		// Each inflateContainer call opens a new group in the detail layout; later rows go into
		// that group, and inflateLine adds a separator between rows.
		LinearLayout detailLayout = (LinearLayout) $.id(R.id.im_chat_detail).getView();
		ViewGroup container = HeaderViewHelper.inflateContainer(detailLayout);
		AQuery h = HeaderViewHelper.inflate(container, R.layout.header_cgdetail_single_cg);//业务资料
		h.id(R.id.detail_activity_view).clicked(this, "onPersonLayoutClicked");
		h.id(R.id.detail_activity_rightArrow).image(R.drawable.arrow);     //显示箭头
		
		container = HeaderViewHelper.inflateContainer(detailLayout);
		// The label, an empty value, this fragment and a method name are passed in; tapping the
		// row calls the named method on this fragment. Rows are fixed at a height of 49.
		AQuery c = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item,"查看需求详情","",this,"onRequirementDetailClicked").id(R.id.item_simple).height(49);
		c.textColor(getResources().getColor(android.R.color.black));
		HeaderViewHelper.inflateLine(container);
		c = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item,"查找聊天内容","",this,"onSearchClicked").id(R.id.item_simple).height(49);
		c.textColor(getResources().getColor(android.R.color.black));
		// optString yields an empty string when "bider" is absent, so biderJid is never null here.
		biderJid = groupchat.getXObject().optString("bider");

		if (groupchat.isOrderChat() && groupchat.isEmployer()) {//接单聊天界面 是发单方才有下列功能
			container = HeaderViewHelper.inflateContainer(detailLayout);
			// The row's value text starts as the cached evaluation, or empty when none is stored.
			evaluateItem = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL,"选标评价",groupchat.getXObject().optString(evaluateKey),this,"onEvaluateClickedListener");
			evaluateItem.id(R.id.item_simple).height(49).textColor(getResources().getColor(android.R.color.black));
			HeaderViewHelper.inflateLine(container);
			candidateItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"入围候选人","",this,"onCandidateClicked");
			candidateItem.id(R.id.item_simple).height(49).textColor(getResources().getColor(android.R.color.black));
			/**
			 * 获取候选人状态
			 */
			boolean candidateStatus = groupchat.getXObject().optBoolean(candidateStatusKey);
			// The toggle is first set from the cached flag so the row shows a state at once; the
			// task below then runs for the same bookid on the shared thread pool, with a listener
			// holding this fragment and the task.
			candidateItem.id(R.id.toggle).getCheckBox().setChecked(candidateStatus);
			CandidateStatusTask task = new CandidateStatusTask(getActivity(),groupchat.getXObject().optString("bookid"));
			task.setListener(new CandidateStatusListener(this, task)).executeOnExecutor(App.getThreadPool());
		}
		
		container = HeaderViewHelper.inflateContainer(detailLayout);
		messageNoticeItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"消息免打扰","",this,"onNewMessageNoticeClicked").id(R.id.item_simple).height(49);
		messageNoticeItem.id(R.id.item_simple).textColor(getResources().getColor(android.R.color.black));
		HeaderViewHelper.inflateLine(container);
		topShowItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"置顶显示","",this,"onTopShowClicked").id(R.id.item_simple).height(49);
		topShowItem.id(R.id.item_simple).textColor(getResources().getColor(android.R.color.black));
		
		container = HeaderViewHelper.inflateContainer(detailLayout);
		c = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item,"将沟通记录发到我的邮箱","",this,"onSendEmailClicked").id(R.id.item_simple).height(49);
		c.textColor(getResources().getColor(android.R.color.black));
		
		//判断会话是否存在
		if(conversation != null){
			// The toggle shows "mute", so it is checked when notifications are off.
			messageNoticeItem.id(R.id.toggle).getCheckBox().setChecked(!conversation.isNotifyON());
			// Pin is checked only when the conversation grade equals GRADE_TOP.
			topShowItem.id(R.id.toggle).getCheckBox().setChecked(Conversation.GRADE_TOP.equals(conversation.getGrade()));
			h.id(R.id.bider_icon).image(conversation.icon(), true, true, avatarSize, R.drawable.default_head);
		}
		
		if(groupchat != null){//标题、投标时间、报价
			if(groupchat.isOrderChat()){
				String price = groupchat.getXObject().optString("price");
				h.id(R.id.bid_title).text(groupchat.getSubject());
				// bookTime is stored as a string and parsed as a long; a missing or non-numeric
				// value leaves the bid time text unset.
				try {
					h.id(R.id.share_person).text(TimeUtils.prettyBiderTime(Long.parseLong(groupchat.getXObject().optString("bookTime")), true)+" 投标");
				} catch (NumberFormatException e) {
					Logger.e("OrderChatDetailFragment.onViewCreated bookTime:"+groupchat.getXObject().optString("bookTime"));
				}
				// Only the price part is coloured red; for example a price of "5000" gives
				// "报价：5000" with "5000" highlighted.
				h.id(R.id.remark_message).text(StringUtils.highlight("报价：" + price, price, getResources().getColor(R.color.red)));
			}
		}
	}
	
	
	/**
	 * 供候选人状态回调访问的字段
	 */
	public static Groupchat getGroupchat(OrderChatDetailFragment a){
		return a.groupchat;
	}
	public static String getEvaluateKey(OrderChatDetailFragment a){
		return a.evaluateKey;
	}
	
	public static String getCandidateStatusKey(OrderChatDetailFragment a){
		return a.candidateStatusKey;
	}
	
	/**
	 * Returns null unless the employer rows were built.
	 */
	public static AQuery getEvaluateItem(OrderChatDetailFragment a){
		return a.evaluateItem;
	}
	
	public static AQuery getCandidateItem(OrderChatDetailFragment a){
		return a.candidateItem;
	}
	
	public void onNewMessageNoticeClicked() {
		CheckBox ck = messageNoticeItem.id(R.id.toggle).getCheckBox();
		// The whole row is the click target, so the checkbox is flipped in code; both toggles are
		// then read back and sent together, which resends the pin setting unchanged.
		ck.setChecked(!ck.isChecked());
		// Inverted because checked means muted: an unchecked box flipped to checked gives
		// messageNoticeON false, then notifyType 0.
		boolean messageNoticeON = !messageNoticeItem.id(R.id.toggle).getCheckBox().isChecked();
		boolean topShow = topShowItem.id(R.id.toggle).getCheckBox().isChecked();
		modifyChatConfig(messageNoticeON, topShow);
		
		if(conversation != null){
			// The posted ConversationEvent carries the updated conversation to EventBus
			// subscribers.
			conversation.setNotifyType(messageNoticeON?1:0);
			ConversationEvent event = new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}
	
	public void onTopShowClicked(){
		CheckBox ck = topShowItem.id(R.id.toggle).getCheckBox();
		// Same flow as the mute toggle: flip, read both states, send both, then update the grade
		// and post an event.
		ck.setChecked(!ck.isChecked());
		boolean messageNoticeON = !messageNoticeItem.id(R.id.toggle).getCheckBox().isChecked();
		boolean topShow = topShowItem.id(R.id.toggle).getCheckBox().isChecked();
		modifyChatConfig(messageNoticeON, topShow);
		
		if(conversation != null){
			conversation.setGrade(topShow?Conversation.GRADE_TOP:Conversation.GRADE_NORMAL);	
			ConversationEvent event = new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * 入围候选人
	 */
	public void onCandidateClicked() {
		// Resolves the bidder contact so its order-chat display name can go into the confirmation
		// text.
		final Contact bider = ContactsManager.getInstance().getContactByJid(biderJid);
		CheckBox ck = candidateItem.id(R.id.toggle).getCheckBox();
		// isChecked is the requested state, the opposite of the current box; the box itself is not
		// changed here but handed to CandidateConfirmListener with that target. For example, an
		// unchecked box asks whether to add the bidder as a candidate.
		boolean isChecked = !ck.isChecked();
		String content = isChecked?"确认要添加"+bider.getDisplayNameForOrderchat()+"为入围候选人吗？":"确认要取消"+bider.getDisplayNameForOrderchat()+"入围资格吗？";
		//挂在window上
		Navigator.confirm(BaseActivity.getTopActivity(), content, "确定", "取消", new CandidateConfirmListener(this,isChecked,ck), null);
	}

	public void onSearchClicked() {
		Navigator.go(IMManager.getInstance().createChatmsgSearchURL(roomId, ContactsManager.getInstance().getUserName(roomId)),"");/** 以会话用户名作为查找聊天历史的标题*/
	}
	
	/**
	 * 选标评价监听
	 */
	public void onEvaluateClickedListener(){
		// Opens ActionbarActivity hosting InterviewEvaluateTextInputFragment by class name,
		// prefilled with the row's current text and the bookid, with input limited to 150
		// characters.
		Intent input = new Intent(getActivity(),ActionbarActivity.class);
		input.putExtra("class", InterviewEvaluateTextInputFragment.class.getName());
		input.putExtra("title","选标评价");
		input.putExtra("maxLength", 150);//最多输入150个字
		input.putExtra("isFromDetail", true);
		input.putExtra("content",evaluateItem.id(R.id.tv_layout_common_detail).getText().toString());
		input.putExtra("bookId", groupchat.getXObject().optString("bookid"));
		startActivityForResult(input, requestCode);
	}
	
	public void onRequirementDetailClicked(){
		if(groupchat != null){/**打开需求详情*/
	         if(groupchat.isOrderChat()) {
	            // After the requirement page is dispatched, an analytics event records "洽谈详情" as
	            // where it was opened from.
	            ActionDispatcher.doAction(AppConfig.getRequirementDetailUrl(groupchat.getXObject().optString("orderid")) + "&f=1");
	        	AnalyticsManager.getInstance().onAnalyticEvent("0110RequirementDetail",
        				"fromWhere",
        				"洽谈详情");
			}
		}
	}
	
	/**用户资料*/
	public void onPersonLayoutClicked(){
		if(groupchat != null){
			if(groupchat.isOrderChat()){
				// The header opens the bid detail page for this chat's bookid; nothing happens for
				// non-order chats.
				ActionDispatcher.doAction(AppConfig.getBidDetailUrl(groupchat.getXObject().optString("bookid")));
			}
		}
	}
	
	/**
	 * 发邮件
	 */
	public void onSendEmailClicked(){
		// Sends the conversation record for roomId through EmailSender.
		new EmailSender(getActivity(),roomId).sendEmail();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any non-null data with the matching code is used, and an
		// empty or missing "input" keeps the previous text.
		if(data != null){
			if(requestCode == this.requestCode){
				String result = data.getStringExtra("input");
				if(!TextUtils.isEmpty(result)){
					evaluateItem.id(R.id.tv_layout_common_detail).text(result);	
				}
			}
		}
	}
	
	/**
     * 请求设置是否为入围候选人
     * @param bookId
     * @param candidateStatus
     * @throws JSONException 
     * @throws ServerException 
     */
    public void requestApplicantsCandidateStatus(String bookId, boolean candidateStatus) throws JSONException, ServerException{
    	HttpRequest request = HttpRequest.post(AppConfig.getApplicantsCandidateStatusUrl());
    	request.part("bookId", bookId);
    	// The boolean goes as the text "true" or "false".
    	request.part("candidateStatus", ""+candidateStatus);
    	
    	// The status code is read before the body, and both are kept for logging and the checks
    	// below.
    	int responsecode = request.code(); 
    	String responseBody = request.body();
    	// Request, response and parameters are logged only in debug builds.
    	if (AppConfig.isDebug()) {
    		Logger.d("OrderChatDetailFragment.requestApplicantsCandidateStatus url:"+request);
    		Logger.d("OrderChatDetailFragment.requestApplicantsCandidateStatus code:"+responsecode);
    		Logger.d("OrderChatDetailFragment.requestApplicantsCandidateStatus body:"+responseBody);
    		
			Logger.d("OrderChatDetailFragment.requestApplicantsCandidateStatus bookId:"+bookId);
			Logger.d("OrderChatDetailFragment.requestApplicantsCandidateStatus candidateStatus:"+candidateStatus);
		}
    	
    	// Any HTTP status other than 200 becomes a ServerException carrying that code.
    	if (responsecode != 200) { 
			Logger.e("OrderChatDetailFragment.requestApplicantsCandidateStatus resopnseCode:"+responsecode); 
			throw new ServerException("OrderChatDetailFragment.requestApplicantsCandidateStatus resopnseCode:"+responsecode); 
		}
    	// A body that is not JSON, or lacks "resultcode", throws JSONException; a resultcode other
    	// than the string "200" throws ServerException with the server's message, or an empty
    	// message if absent.
    	JSONObject responseObj = new JSONObject(responseBody);
    	if (!"200".equals(responseObj.getString("resultcode"))) {
    		throw new ServerException( responseObj.optString("message")); 
    	}
    }

}
