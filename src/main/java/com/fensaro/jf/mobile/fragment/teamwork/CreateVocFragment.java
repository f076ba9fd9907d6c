/*
 * Collects the text for a voc entry, an optional stage and a set of users to notify, then submits
 * them to the server. onViewCreated resolves the owner id from the order or project extra, seeds
 * StagePickerPopup, prefills the text box with a template and sets up the notify grid; the contact
 * picker's result fills that grid through onActivityResult. The menu's done item checks the text
 * and starts CreateVocTask on the app thread pool. requestCreateVoc sends the content, the
 * picker's belongType and belongId and the notified user ids, and on success asks TeamWorkManager
 * to reload the voc list.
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactUtils;
import unnamed.VocNotifyClickListener;
import unnamed.CreateVocTaskListener;
import unnamed.CreateVocTask;
import unnamed.ContactSelectionManager;
import unnamed.HeaderViewHelper;
import unnamed.StagePickerPopup;
import unnamed.Navigator;
import unnamed.NotifyUserGridAdapter;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class CreateVocFragment extends BaseFragment {
    private NotifyUserGridAdapter notifyAdapter;
    private int belongType;
    private String targetId;
    /**
     * One listener serves both the add-contact button and the notify row.
     */
    private View.OnClickListener clickListener=new VocNotifyClickListener(this);
    private AQuery detailQuery;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the done item appears.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater,container, R.layout.fragment_voc);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.fragment_title_voc_create);
        JFOrder jfOrder = (JFOrder)getActivity().getIntent().getSerializableExtra("order");
        JFProject jfProject = (JFProject)getActivity().getIntent().getSerializableExtra("project");
        belongType = getActivity().getIntent().getIntExtra("belongType",0);
        // The order extra is read when belongType is an order type and the project extra
        // otherwise, so the extra matching that type must be present.
        targetId = TeamWorkManager.getInstance().isBelongOrder(belongType)?jfOrder.getOrderId():jfProject.getId();
        String stageId = getActivity().getIntent().getStringExtra("sid");
        String checkId = getActivity().getIntent().getStringExtra("pid");
        // Seeds the picker's static stage state with the owner and any preselected stage ("sid")
        // and checkpoint ("pid"); requestCreateVoc later reads this state as belongId and
        // belongType.
        StagePickerPopup.refreshDate(targetId,stageId,checkId,belongType);
        $.id(R.id.groupchat_name_txt).gone();
        $.id(R.id.btn_add_contact_to_group).getImageView().setOnClickListener(clickListener);
        $.id(R.id.components_voc_notify).getView().setOnClickListener(clickListener);
        LinearLayout mDetailContentLay = (LinearLayout) $.id(R.id.view_detail_section).getView();
        $.id(R.id.text_input).getEditText().setHint("请输入客户声音内容");
        // The text box starts with a template of labelled fields, one per line, and the cursor is
        // placed at offset 4, just after the first label and its colon.
        $.id(R.id.text_input).getEditText().setText("提出人：\n提出时间：\n期望解决时间：\n所属分类：\n优先级：\n处理人：\n问题描述：");
        $.id(R.id.text_input).getEditText().setSelection(4);
        // The stage row appears only when StagePickerPopup does not hide it for this owner, and
        // tapping it calls onStageClicked by name; otherwise detailQuery stays null.
        if (!StagePickerPopup.isHideTextView(belongType,targetId)){
            detailQuery = HeaderViewHelper.inflate(mDetailContentLay, HeaderViewHelper.LAYOUT_DETAIL, "所属阶段", "未选择", this, "onStageClicked");
            detailQuery.id(R.id.header_title).textColor(getResources().getColor(R.color.app_text_color_dark));
            detailQuery.id(R.id.tv_layout_common_detail).textColor(getResources().getColor(R.color.app_text_color_light));
        }
        TwoWayGridView mGridView = (TwoWayGridView)$.id(R.id.components_voc_group_contact_list).getView();
        notifyAdapter= new NotifyUserGridAdapter(getActivity());
        mGridView.setAdapter(notifyAdapter);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_voc_create, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When AopInterceptor reports its start mark, the tap is consumed and nothing else
        // happens.
        if(!AopInterceptor.getStartMarkStatus()){
            int id = item.getItemId();
            switch (id){
                case R.id.voc_create_done:
                    // Because of the template, the text is empty only if the user clears it
                    // completely; in that case only a toast is shown.
                    if (TextUtils.isEmpty($.id(R.id.text_input).getText().toString())){
                        Toaster.showLong(getActivity(), "内容不能为空");
                    }else{
                        // The task gets this fragment and a listener built around the same task,
                        // and it runs on the shared app thread pool rather than the default serial
                        // executor.
                        CreateVocTask task = new CreateVocTask(this,getActivity());
                        task.setListener(new CreateVocTaskListener(this, task))
                                .executeOnExecutor(App.getThreadPool(), new Void[0]);
                    }
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }else{
            return  true;
        }
    }
    /**
     * The keyboard is hidden first so it does not cover the popup.
     */
    public void onStageClicked() {
        Navigator.hideInputMethod($.id(R.id.text_input).getView());
        List<StagePoint> stageCheckpointGroupList = new ArrayList();
        stageCheckpointGroupList.clear();
        List<StagePoint> data = TeamWorkManager.getInstance().getAllStages(belongType, targetId);
        List<StagePoint> dataList = StagePickerPopup.setFirstData(data);
        stageCheckpointGroupList.addAll(dataList);
        // One entry or fewer means there is nothing to choose, so the picker state is reset to the
        // owner and a toast is shown instead of the popup.
        if (stageCheckpointGroupList.size() <= 1) {
            StagePickerPopup.refreshDate(targetId,belongType);
            Toast.makeText(getActivity(),"没有阶段点",Toast.LENGTH_LONG).show();
            return;
        }
        TextView mPhases = detailQuery.id(R.id.tv_layout_common_detail).getTextView();
        StagePickerPopup.newInstance(getActivity(), mPhases,stageCheckpointGroupList,targetId,belongType).showPopupWindow();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        Navigator.hideInputMethod($.id(R.id.text_input).getView());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int selectedContacts = ContactSelectionManager.selectedContacts.size();
        // Request 12 with at least one selected contact replaces the notify grid with the selected
        // jids, then clears the shared selection.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && selectedContacts > 0) {
            notifyAdapter.resetData(ContactSelectionManager.getJidList());
            ContactSelectionManager.clear();
        }
    }
    /**
     * Performs the HTTP request synchronously and throws ServerException on a non-200 status or on
     * a resultcode other than "200".
     */
    public void requestCreateVoc() throws JSONException, ServerException {
        List<String> notifyJids = new LinkedList<>();
        // Each jid in the grid is converted to a user id with ContactUtils before sending, and
        // every id becomes its own "notifies" part.
        for (int i = 0; i < notifyAdapter.getJids().size(); i++) {
            notifyJids.add(ContactUtils.getUserIdFromJid(notifyAdapter.getJids().get(i)));
        }
        String content = $.id(R.id.text_input).getText().toString();
        String url = AppConfig.getSubmitVocURL();
        HttpRequest req = HttpRequest.post(url);
        req.part("content", content);
        req.part("belongId", StagePickerPopup.belongId);
        req.part("belongType", StagePickerPopup.belongType);
        for (String userId : notifyJids) {
            req.part("notifies", userId);
            if (AppConfig.isDebug()){
                Logger.d("CreateVocFragment.requestCreateVoc notifies:"+userId);
            }
        }
        int resopnseCode = req.code();
        String response = req.body();
        if (AppConfig.isDebug()){
            Logger.d("CreateVocFragment.requestCreateVoc content:"+content);
            Logger.d("CreateVocFragment.requestCreateVoc belongId:"+StagePickerPopup.belongId);
            Logger.d("CreateVocFragment.requestCreateVoc belongType:"+StagePickerPopup.belongType);
            Logger.d("CreateVocFragment.requestCreateVoc url:"+req);
            Logger.d("CreateVocFragment.requestCreateVoc code:"+resopnseCode);
            Logger.d("CreateVocFragment.requestCreateVoc body:"+response);
        }
        if(HttpURLConnection.HTTP_OK==resopnseCode){
            JSONObject jObj = new JSONObject(response);
            // On success the voc list for this owner is requested again so the new entry can
            // appear; nothing is returned to the caller.
            if("200".equals(jObj.getString("resultcode"))){
                TeamWorkManager.getInstance().requestVocList(belongType,targetId,1);
            }else{
                // getString throws JSONException instead of ServerException if the reply has no
                // "message" field.
                throw new ServerException(jObj.getString("message"));
            }
        }else{
            Logger.e("CreateVocFragment.requestCreateVoc resopnseCode:"+resopnseCode);
            throw new ServerException("CreateVocFragment.requestCreateVoc resopnseCode:"+resopnseCode);
        }
    }
}
