/*
 * Lets a user set up a meeting (subject, start and end times, type, protocol checkbox and a grid
 * of participants) and posts it to the server, optionally tied to an order or project named by the
 * launching intent. onViewCreated reads user limits and intent extras, builds the header rows and
 * wires the listener objects, which all hold this fragment and act on its public fields such as
 * startTime, endTime, meetingType and memberAdapter. Stage and checkpoint choice lives in
 * StagePickerPopup's static state, which refreshDate seeds and which is later sent as belongType
 * and belongId. requestCreateMeeting performs its HTTP call synchronously and then joins the
 * returned room over XMPP.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.StagePoint;
import com.jess.ui.TwoWayGridView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SymposiumInviteClickListener;
import unnamed.SymposiumMemberGridListener;
import unnamed.SymposiumSubjectClickListener;
import unnamed.SymposiumProtocolClickListener;
import unnamed.SymposiumStartTimeClickListener;
import unnamed.SymposiumEndTimeClickListener;
import unnamed.SymposiumOptionClickListener;
import unnamed.SymposiumTypeCheckedChangeListener;
import unnamed.SymposiumStartTimePickedListener;
import unnamed.SymposiumEndTimePickedListener;
import unnamed.ContactSelectionManager;
import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.HeaderViewHelper;
import unnamed.StagePickerPopup;
import unnamed.TimePickerHelper;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.MemberEvent;
import unnamed.ServerException;
import unnamed.HttpRequest;

public class CreateSymposiumFragment extends BaseFragment{
    /**
     * KeyValueStore key whose stored value decides whether the protocol checkbox starts checked;
     * only the exact string "true" checks it.
     */
    public static final String chooseStr = "CreateMeeting.default.protocol.choose";
    /**
     * Request code matched in onActivityResult to take the subject text returned in the "input"
     * extra; the parameter of the same name shadows it there, hence this.requestCode.
     */
    public int requestCode = 9;
    public TextView endTimeView, subjectView, startTimeView, optionView;
    public CheckBox protocolCheckBox;
    public boolean hasTargetId,isOrder;
    /**
     * maxUsers and orderMaxUsers come from user settings and fall back to 6 when the setting is
     * empty; belongType comes from the intent and selects order or project handling.
     */
    public int maxUsers,belongType,orderMaxUsers;
    private AQuery detailQuery;
    public String targetId;
    public UserGridAdapter memberAdapter;
    public TimePickerHelper startTimePicker,endTimePicker;
    /**
     * Times in milliseconds as given by TimeUtils.currentTimeMillis; endTime is always sent to the
     * server, startTime only when meetingType is not 1.
     */
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Jid of the logged-in user; it heads the member grid and is removed from the member list
     * before the create request.
     */
    public String myJid = "";
    /**
     * Sent as the "type" part; value 1 also triggers a group chat detail request once the room is
     * created.
     */
    public int meetingType;

    /**
     * Each listener is built with this fragment, so it works on the fragment's public fields
     * rather than on state of its own.
     */
    private View.OnClickListener inviteListener = new SymposiumInviteClickListener(this);
    private View.OnClickListener subjectClickListener = new SymposiumSubjectClickListener(this);
    private View.OnClickListener lineClickListener = new SymposiumProtocolClickListener(this);
    private View.OnClickListener startTimeClickListener = new SymposiumStartTimeClickListener(this);
    private View.OnClickListener endTimeClickListener = new SymposiumEndTimeClickListener(this);
    private View.OnClickListener optionClickListener = new SymposiumOptionClickListener(this);
    private RadioGroup.OnCheckedChangeListener radioCheckedListener = new SymposiumTypeCheckedChangeListener(this);
    private UserGridListener memberGridListener = new SymposiumMemberGridListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater,container, R.layout.fragment_creat_symposium);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsEnabled = true;
        getActivity().getActionBar().setTitle(R.string.fragment_title_creat_meeting);

        // An empty setting falls back to 6, e.g. "" gives 6 and "8" gives 8.
        String mstStrMaxusers = UserSettingManager.getInstance().getMeetingMaxUsers();
        maxUsers = TextUtils.isEmpty(mstStrMaxusers) ? 6 : Integer.parseInt(mstStrMaxusers);

        String mstStrOrderMaxusers = UserSettingManager.getInstance().getOrderMeetingMaxUsers();
        orderMaxUsers = TextUtils.isEmpty(mstStrOrderMaxusers) ? 6 : Integer.parseInt(mstStrOrderMaxusers);

        startTimePicker = TimePickerHelper.getInstance(getActivity()).setOnTimePickedListener(new SymposiumStartTimePickedListener(this));
        endTimePicker = TimePickerHelper.getInstance(getActivity()).setOnTimePickedListener(new SymposiumEndTimePickedListener(this));
        // The "id" extra names the owning order or project; when it is empty, none of the header
        // rows are added and the plain create endpoint is used.
        targetId = getActivity().getIntent().getStringExtra("id");
        belongType = getActivity().getIntent().getIntExtra("belongType",0);
        isOrder = TeamWorkManager.getInstance().isBelongOrder(belongType);
        hasTargetId = !TextUtils.isEmpty(targetId);
        if (hasTargetId){
            // "sid" and "pid" carry an optional preselected stage and checkpoint, and refreshDate
            // seeds the picker's static state with them together with the owner.
            String stageId = getActivity().getIntent().getStringExtra("sid");
            String checkId = getActivity().getIntent().getStringExtra("pid");
            StagePickerPopup.refreshDate(targetId,stageId,checkId,belongType);
            LinearLayout mDetailContentLay = (LinearLayout) $.id(R.id.layout_content).getView();
            String belongName;
            // The owner row is labelled as an order or a project depending on isOrder; for
            // projects, getTeamWorkProject is tried when loadJFProject returns an empty name.
            if (isOrder){
                belongName = TeamWorkManager.getInstance().getTeamworkOrder(targetId).getOrderName();
                if(TextUtils.isEmpty(belongName)){
                    belongName = TeamWorkManager.getInstance().getTeamworkOrder(targetId).getOrderName();
                }
            }else{
                belongName = TeamWorkManager.getInstance().loadJFProject(targetId).getName();
                if(TextUtils.isEmpty(belongName)){
                    belongName = TeamWorkManager.getInstance().getTeamWorkProject(targetId).getName();
                }
            }
            // The first detail row only displays the owner name, so its "more" indicator is
            // hidden.
            detailQuery = HeaderViewHelper.inflate(mDetailContentLay, HeaderViewHelper.LAYOUT_DETAIL, isOrder ? "所属订单" : "所属项目", belongName);
            ((AQuery)detailQuery.id(R.id.more)).visibility(View.GONE);
            // The stage row is added only when StagePickerPopup does not hide it for this owner;
            // tapping it calls onPhasesClicked by name, and detailQuery is reassigned to this row
            // so onPhasesClicked finds its text view.
            if (!StagePickerPopup.isHideTextView(belongType,targetId)) {
                HeaderViewHelper.inflateLine(mDetailContentLay);
                String currentStage = "";
                // With both ids the label joins the two names with a dash, e.g. stage "Design" and
                // checkpoint "Review" give "Design-Review"; with one id only that name is shown,
                // and with none the row shows the unselected placeholder.
                if (!TextUtils.isEmpty(stageId) && !TextUtils.isEmpty(checkId)) {
                    StagePickerPopup.setStageId(stageId);
                    StagePickerPopup.setCheckId(checkId);
                    currentStage = TeamWorkManager.getInstance().getStageName(stageId) + "-" + TeamWorkManager.getInstance().getCheckPointName(checkId);
                } else if (!TextUtils.isEmpty(stageId)) {
                    StagePickerPopup.setStageId(stageId);
                    currentStage = TeamWorkManager.getInstance().getStageName(stageId);
                } else if (!TextUtils.isEmpty(checkId)) {
                    StagePickerPopup.setCheckId(checkId);
                    currentStage = TeamWorkManager.getInstance().getCheckPointName(checkId);
                }
                detailQuery = HeaderViewHelper.inflate(mDetailContentLay, HeaderViewHelper.LAYOUT_DETAIL, "所属阶段", TextUtils.isEmpty(currentStage) ? "未选择" : currentStage, this, "onPhasesClicked");
            }
            HeaderViewHelper.inflateLine(mDetailContentLay);
        }
        // These views must be looked up before applyTimeDefaults runs at the end of this method,
        // because it writes to endTimeView.
        endTimeView = $.id(R.id.end_time_txt).getTextView();
        startTimeView = $.id(R.id.start_time_txt).getTextView();
        optionView = $.id(R.id.option_txt).clicked(optionClickListener).getTextView();
        subjectView = $.id(R.id.subjectTxt).clicked(subjectClickListener).getTextView();

        $.id(R.id.subject_name_txt).clicked(subjectClickListener);
        $.id(R.id.linearLayout_invite).clicked(inviteListener);
        protocolCheckBox  = $.id(R.id.protocol_check_box).getCheckBox();
        if("true".equals(KeyValueStore.getInstance().getV(chooseStr))){
            protocolCheckBox.setChecked(true);
        }

        myJid = JSecurityManager.getCurrentLoginUser().getJid();

        TwoWayGridView memberGridview = (TwoWayGridView)$.id(R.id.member_gridview).getView();

        List<String> myList = new ArrayList<String>();
        myList.add(myJid);
        memberAdapter = new UserGridAdapter(getActivity());
        memberAdapter.setUserGridListner(memberGridListener);
        memberGridview.setAdapter(memberAdapter);
        List<String> listMember = new ArrayList<String>();
        // Initial members: for an owned order, the list from getMemberData; otherwise the "users"
        // extra if present; otherwise only the current user.
        if (hasTargetId && isOrder){
            memberAdapter.addMeetingPerson(getMemberData(),true);
        }else if (getActivity().getIntent().getSerializableExtra("users")!=null){
            listMember.addAll((List<String>)getActivity().getIntent().getSerializableExtra("users"));
            memberAdapter.addMeetingPerson(listMember, true);
        }else{
            memberAdapter.addMeetingPerson(myList, true);
        }

        $.id(R.id.start_time_txt).clicked(startTimeClickListener);
        $.id(R.id.start_time_icon).clicked(startTimeClickListener);
        $.id(R.id.end_time_txt).clicked(endTimeClickListener);
        $.id(R.id.end_time_icon).clicked(endTimeClickListener);
        $.id(R.id.layout_set_protocol).getView().setOnClickListener(lineClickListener);
        RadioGroup radioGroup = (RadioGroup)$.id(R.id.meeting_sex_rg).getView();
        // The listener is attached before the first radio button is checked, so that check fires
        // it and the initial selection goes through the same handler as a user's tap.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.setOnCheckedChangeListener(radioCheckedListener);
        ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
        // Non-reset defaults: start is now and end is one hour later, and only the end label is
        // filled in.
        applyTimeDefaults(false);

    }

    /**
     * When a MemberEvent arrives and the meeting has an owner, the grid is reloaded with the list
     * from getMemberData.
     */
    public void onEventMainThread(MemberEvent event) {
        if (hasTargetId) {
            memberAdapter.addMeetingPerson(getMemberData(), true);
        }
    }
    /**
     * Builds the stage list through StagePickerPopup.setFirstData and opens the picker anchored on
     * the stage row's text view.
     */
    public void onPhasesClicked() {
        List<StagePoint> stageCheckpointGroupList = new ArrayList();
        stageCheckpointGroupList.clear();
        List<StagePoint> data = TeamWorkManager.getInstance().getAllStages(belongType, targetId);
        List<StagePoint> dataList = StagePickerPopup.setFirstData(data);
        stageCheckpointGroupList.addAll(dataList);
        // A list with one entry or fewer offers nothing to pick, so the picker state is reset to
        // the owner alone, a toast is shown and no popup opens.
        if (stageCheckpointGroupList.size() <= 1) {
            StagePickerPopup.refreshDate(targetId,belongType);
            Toast.makeText(getActivity(),"没有阶段点",Toast.LENGTH_LONG).show();
            return;
        }
        TextView mPhases = detailQuery.id(R.id.detail_choice_text).getTextView();
        StagePickerPopup.newInstance(getActivity(), mPhases,stageCheckpointGroupList,targetId,belongType).showPopupWindow();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> listMember = new LinkedList<String>();
        // A result without data is ignored entirely, including the super call.
        if (data != null){
            super.onActivityResult(requestCode, resultCode, data);
            int selectedContacts = ContactSelectionManager.selectedContacts.size();
            // Request 200 is the contact picker. The grid is rebuilt with the current user first,
            // followed by every selected jid. The shared ContactSelectionManager selection and
            // limit are then reset so the next pick starts empty.
            if (requestCode == 200 && resultCode == Activity.RESULT_OK && selectedContacts > 0) {
                listMember.add(myJid);
                listMember.addAll(ContactSelectionManager.getJidList());
                memberAdapter.addMeetingPerson(listMember, true);
                ContactSelectionManager.clear();
                ContactSelectionManager.resetLimit();
            } else if (requestCode == this.requestCode) {
                String result = data.getStringExtra("input");
                if (!TextUtils.isEmpty(result)) {
                    subjectView.setText(result);
                }
            }
        }
    }
    /**
     * With reset true, start is 30 minutes (1800000 ms) ahead and end is one hour (3600000 ms)
     * after start, e.g. now 10:00 gives 10:30 to 11:30, and both labels are updated. With reset
     * false, start is now and only the end label changes.
     */
    public void applyTimeDefaults(boolean reset) {
        if (reset) {
            startTime = TimeUtils.currentTimeMillis() + 1800000L;
            endTime = startTime + 3600000L;
            endTimeView.setText(TimeUtils.prettyTime(endTime));
            startTimeView.setText(TimeUtils.prettyTime(startTime));
        } else {
            startTime = TimeUtils.currentTimeMillis();
            endTime = startTime + 3600000L;
            endTimeView.setText(TimeUtils.prettyTime(endTime));
        }
    }
    public void finish(){
        getActivity().finish();
    }

    /**
     * Posts the meeting as multipart fields and returns the reply's "go" value; because the HTTP
     * call runs synchronously inside req.code(), this needs a background thread.
     */
    public String requestCreateMeeting(String subject) throws XMPPException, JSONException, ServerException {
        // The owned endpoint is chosen whenever targetId is non-empty, for orders and projects
        // alike.
        String url = hasTargetId ? AppConfig.getCreateOrderMeetingUrl() : AppConfig.getCreateMeetingUrl();
        HttpRequest req = HttpRequest.post(url);
        List<String> memberList = memberAdapter.getMembersJid();
        // The current user is the creator and is not sent as a member part.
        memberList.remove(myJid);
        req.part("subject", subject);
        req.part("type", meetingType);
        // type 1 is sent without a start time
        if (meetingType != 1){
            req.part("startTime", startTime);
        }
        req.part("endTime", endTime);
        // Each member becomes its own repeated "member" part.
        for (String member : memberList) {
            req.part("member", member);
            if (AppConfig.isDebug()){
                Logger.d("CreateSymposiumFragment.requestCreateMeeting member:"+member);
            }
        }
        // Owned meetings add the order or project id plus the stage selection held in
        // StagePickerPopup's static fields, which refreshDate and the stage picker keep up to
        // date.
        if (hasTargetId){
            if (isOrder){
                req.part("orderId",targetId);
            }else{
                req.part("projectId",targetId);
            }
            req.part("belongType",StagePickerPopup.belongType);
            req.part("belongId",StagePickerPopup.belongId);
            if (AppConfig.isDebug()){
                Logger.d("CreateSymposiumFragment.requestCreateMeeting orderIdOrProjectId:"+targetId);
                Logger.d("CreateSymposiumFragment.requestCreateMeeting belongType:" + StagePickerPopup.belongType);
                Logger.d("CreateSymposiumFragment.requestCreateMeeting belongId:" + StagePickerPopup.belongId);
            }
        }
        // code() sends the request and waits for the status; body() then reads the reply text.
        int resopnseCode = req.code();
        String response = req.body();

        if (AppConfig.isDebug()){
            Logger.d("CreateSymposiumFragment.requestCreateMeeting subject:" + subjectView.getText().toString());
            Logger.d("CreateSymposiumFragment.requestCreateMeeting type:" + meetingType);
            Logger.d("CreateSymposiumFragment.requestCreateMeeting startTime:" + startTime);
            Logger.d("CreateSymposiumFragment.requestCreateMeeting endTime:" + endTime);
            Logger.d("CreateSymposiumFragment.requestCreateMeeting url:"+req);
            Logger.d("CreateSymposiumFragment.requestCreateMeeting code:" + resopnseCode);
            Logger.d("CreateSymposiumFragment.requestCreateMeeting body:" + response);
        }

        if(HttpURLConnection.HTTP_OK==resopnseCode){
            JSONObject jObj = new JSONObject(response);
            // the two endpoints report success and errors differently
            String resultOk=TextUtils.isEmpty(targetId) ? "0" : "200";
            String strError = TextUtils.isEmpty(targetId)?"error":"message";
            // On success the room jid is joined over XMPP; for type 1 the group chat details are
            // requested first.
            if(resultOk.equals(jObj.getString("resultcode"))){
                JSONObject jData = jObj.getJSONObject("data");
                String ret = jData.getString("roomJid");
                int openRoomCreatorId = jData.optInt("roomOpenId");
                int openRoomVersion = jData.optInt("version");
                if (meetingType == 1) {
                    GroupchatManager.getInstance().requestGroupchatDetail(ret);
                }
                XMPPManager.getInstance().join(ret);
                return jData.getString("go");
            }else{
                // A non-success resultcode raises ServerException with the endpoint's error text,
                // or an empty string when that field is missing, since optString is used.
                throw new ServerException(jObj.optString(strError));
            }

        }else{
            // Any HTTP status other than 200 is logged and raised as a ServerException that
            // carries the status code.
            Logger.e("CreateSymposiumFragment.requestCreateMeeting resopnseCode:" + resopnseCode);
            throw new ServerException("CreateSymposiumFragment.requestCreateMeeting resopnseCode:" + resopnseCode);
        }
    }
    // current user first, followed by at most five other order members
    public List<String> getMemberData(){
        List<String> memberList = new LinkedList<>();
        List<String> voiceList = new LinkedList<>();
        List<String> orderList = TeamWorkManager.getInstance().getAllOrderMember(belongType, targetId);
        voiceList.addAll(orderList);
        // List.remove drops only the first occurrence of the current user's jid.
        voiceList.remove(myJid);
        memberList.add(myJid);
        if (voiceList.size()<5){
            memberList.addAll(voiceList);
        }else {
            for (int i=0;voiceList.size()>i;i++){
                if (i<5){
                    memberList.add(voiceList.get(i));
                }
            }
        }
        return memberList;
    }
}
