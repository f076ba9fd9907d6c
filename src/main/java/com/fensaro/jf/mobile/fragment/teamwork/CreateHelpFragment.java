/*
 * Builds a help request for an order or a project. The form is prefilled with a text template, an
 * optional stage row opens a StageHelper popup, and a grid lists members picked through the
 * contact chooser. Saving from the menu runs CreateHelpTask on App's thread pool.
 * requestCreateHelp posts the content, owner ids and notified user ids as a multipart request,
 * checks the HTTP status and the JSON resultcode, then calls TeamWorkManager.requestHelpList.
 * StageHelper is primed with ids in onViewCreated, and the request sends StageHelper's static
 * belongId and belongType rather than this fragment's fields.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.StagePoint;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;
import com.bratador.analysis.AopInterceptor;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ContactSelectionManager;
import unnamed.ContactUtils;
import unnamed.CreateHelpResultListener;
import unnamed.CreateHelpTask;
import unnamed.HeaderViewHelper;
import unnamed.MultipartRequest;
import unnamed.Logger;
import unnamed.MemberAdapter;
import unnamed.Navigator;
import unnamed.ServerException;
import unnamed.StageHelper;
import unnamed.ViewClickListener;

public class CreateHelpFragment extends BaseFragment {

	private AQuery stageQuery;
	private View.OnClickListener clickListener = new ViewClickListener(this);

	private MemberAdapter memberAdapter;
	private int belongType;
	private  String belongId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_create_help);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getActionBar().setTitle(R.string.title_activity_create_help);

		JFOrder order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
		JFProject project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
		belongType = getActivity().getIntent().getIntExtra("belongType", 0);
		// This is the order id when belongType is an order type and the project id otherwise, so
		// the matching extra must be present.
		belongId = TeamWorkManager.getInstance().isBelongOrder(belongType)?order.getOrderId():project.getId();

		String sid = getActivity().getIntent().getStringExtra("sid");
		String pid = getActivity().getIntent().getStringExtra("pid");
		// sid and pid from the intent are handed to StageHelper together with the owner ids before
		// any stage is chosen.
		StageHelper.refreshDate(belongId, sid, pid, belongType);

		$.id(R.id.view_tip).gone();
		$.id(R.id.iv_add).getImageView().setOnClickListener(clickListener);
		$.id(R.id.layout_add).getView().setOnClickListener(clickListener);

		LinearLayout layout = (LinearLayout) $.id(R.id.content_layout).getView();
		$.id(R.id.edit_content).getEditText().setHint("请输入项目求助内容");
		$.id(R.id.edit_content).getEditText().setText("求助对象：\n期望解决时间：\n优先级：\n求助分类：\n求助内容：");
		// Index 5 puts the cursor just after the template's first five-character label, where the
		// user starts typing.
		$.id(R.id.edit_content).getEditText().setSelection(5);

		// stageQuery stays null when the stage row is hidden. onStageClicked is bound only to this
		// row, so it does not run without it.
		if(!StageHelper.isHideTextView(belongType, belongId)){
			stageQuery = HeaderViewHelper.inflate(
					layout, HeaderViewHelper.LAYOUT_DETAIL, "所属阶段", "未选择", this, "onStageClicked");
			stageQuery.id(R.id.header_title).textColor(getResources().getColor(R.color.red));
			stageQuery.id(R.id.tv_layout_common_detail).textColor(getResources().getColor(R.color.blue));
		}

		TwoWayGridView gridView = (TwoWayGridView) $.id(R.id.gridView).getView();
		memberAdapter = new MemberAdapter(getActivity());
		gridView.setAdapter(memberAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.ac_help_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		boolean onAopInterceptor;
		if (AopInterceptor.getStartMarkStatus()) {
			onAopInterceptor = true;
		} else if (item.getItemId() == R.id.action_save) {
			// The template text makes the field non-empty, so this check fires only after the user
			// deletes everything.
			if (TextUtils.isEmpty($.id(R.id.edit_content).getText().toString())) {
				Toaster.showLong(getActivity(), "内容不能为空");
			} else {
				CreateHelpTask task = new CreateHelpTask(this, getActivity());
				task.setListener(new CreateHelpResultListener(
						this, Objects.requireNonNull(task))).executeOnExecutor(App.getThreadPool());
			}
			// The save item is consumed whether or not a task was started.
			onAopInterceptor = true;
		} else {
			onAopInterceptor = super.onOptionsItemSelected(item);
		}

		return onAopInterceptor;
	}

	public void onStageClicked() {
		Navigator.hideInputMethod($.id(R.id.edit_content).getView());
		List<StagePoint> stagePoints = new ArrayList<StagePoint>();
		stagePoints.clear();
		stagePoints.addAll(StageHelper.setFirstData(TeamWorkManager.getInstance().getAllStages(belongType, belongId)));
		// One entry or fewer counts as no stages. StageHelper is then reset with the owner ids,
		// and a toast is shown instead of the popup.
		if (stagePoints.size() <= 1) {
			StageHelper.refreshDate(belongId, belongType);
			Toast.makeText(getActivity(), "没有阶段点", Toast.LENGTH_LONG).show();
		} else {
			// The popup receives the row's detail TextView along with the stages and the owner
			// ids.
			TextView infoTextView = stageQuery.id(R.id.tv_layout_common_detail).getTextView();
			StageHelper popupWindow = StageHelper.newInstance(
					getActivity(), infoTextView, stagePoints, belongId, belongType);
			popupWindow.showPopupWindow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard tied to the content box whenever the fragment pauses.
		Navigator.hideInputMethod($.id(R.id.edit_content).getView());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int size = ContactSelectionManager.selectedContacts.size();
		// Only request code 13 with a non-empty selection replaces the grid's members. The static
		// selection is then cleared so a later pick starts empty.
		if (requestCode == 13
				&& resultCode == Activity.RESULT_OK && size > 0) {
			memberAdapter.resetData(ContactSelectionManager.getJidList());
			ContactSelectionManager.clear();
		}
	}

	public void requestCreateHelp() throws JSONException, ServerException{
		List<String> notifies = new LinkedList<String>();
		// Each member jid is turned into a user id, keeping the grid's order.
		for (int i = 0; i < memberAdapter.getJids().size(); i++){
			String value = ContactUtils.getUserIdFromJid(memberAdapter.getJids().get(i));
			notifies.add(value);
		}
		String content = $.id(R.id.edit_content).getText().toString();
		MultipartRequest request = MultipartRequest.post(AppConfig.getSubmitHelpURL());
		request.part("content", content);
		request.part("belongId", StageHelper.belongId);
		request.part("belongType", StageHelper.belongType);

		// notifies is sent as a repeated part, once per member, and not at all when the grid is
		// empty.
		for(String notify : notifies) {
			request.part("notifies", notify);
			if (AppConfig.isDebug())
				Logger.d("CreateHelpFragment.requestCreateHelp " + "notifies:" + notify);

		}
		
		// code() and body() give the HTTP status and the response text used by the checks below.
		final int code = request.code();
		final String resopnse = request.body();
		
		// Debug builds log the request fields and the full response body.
		if (AppConfig.isDebug()) {
			Logger.d("CreateHelpFragment.requestCreateHelp " + "content:" + content);
			Logger.d("CreateHelpFragment.requestCreateHelp " + "belongId:" + StageHelper.belongId);
			Logger.d("CreateHelpFragment.requestCreateHelp " + "belongType:" + StageHelper.belongType);
			Logger.d("CreateHelpFragment.requestCreateHelp " + "url:" + request);
			Logger.d("CreateHelpFragment.requestCreateHelp " + "code:" + code);
			Logger.d("CreateHelpFragment.requestCreateHelp " + "body:" + resopnse);
		}
		
		// Any HTTP status other than 200 throws ServerException carrying that code.
		if(code != HttpURLConnection.HTTP_OK){
			Logger.e("CreateHelpFragment.requestCreateHelp " +"resopnseCode:"+code);
			throw new ServerException("CreateHelpFragment.requestCreateHelp " + "resopnseCode:"+code);
		}
		
		JSONObject obj = new JSONObject(resopnse);
		// A missing resultcode or message key makes getString throw JSONException. A resultcode
		// other than the string 200 throws ServerException with the server's message.
		String resultCode = obj.getString("resultcode");
		if (!"200".equals(resultCode)) {
			String message = obj.getString("message");
			throw new ServerException(message);
		}
		// Reached only after both checks pass. It uses this fragment's own belongType and
		// belongId, with 1 as the third argument.
		TeamWorkManager.getInstance().requestHelpList(belongType, belongId, 1);
	}
}
