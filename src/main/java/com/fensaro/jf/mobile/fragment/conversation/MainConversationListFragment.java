/*
 * Drives the main conversation screen: a conversation list for the main catalog, plus a duty bar,
 * business counters, an ongoing-call button with a timer, a meeting entry and connection, sync and
 * web-login banners. onViewCreated binds the views, restores the duty code from KeyValueStore and
 * draws the first state. After that, EventBus handlers for call, connection, web-login, sync,
 * manager, duty and business-count events each redraw only their own part of the screen. The
 * dutyStatus string and the restCountDown timer are state shared by updateDutyView, the click
 * listener and the countdown timer, which reach them through the static accessors at the end.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.BusinessListFragment;
import com.fensaro.jf.mobile.fragment.WebLoginFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Call;
import com.fensaro.jf.mobile.model.Conversation;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.MainClickListener;
import unnamed.DutyRestCountDownTimer;
import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.CallActivity;
import unnamed.ConversationAdapterBase;
import unnamed.ConversationListAdapter;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.BusinessCountEvent;
import unnamed.ConnectionStateEvent;
import unnamed.VoipAdapter;
import unnamed.ConversationReadyEvent;
import unnamed.SyncStateEvent;
import unnamed.DutyStatusEvent2;
import unnamed.ManagerChangedEvent;
import unnamed.ConversationDataChangedEvent;
import unnamed.CallStatusEvent;
import unnamed.WebLoginEvent;

public class MainConversationListFragment extends BaseConversationListFragment {
    private ConversationAdapterBase adapter;
    private Chronometer callTimer;
    private ListView listView;
    private LinearLayout dutyLayout;
    private TextView dutyStatusText;
    private TextView dutyHintText;
    private TextView dutyButton;
    private TextView dutyEndText;
    /**
     * Holds the duty code as a string. The empty default matches no case in updateDutyView's
     * switch, so only the duty bar's visibility is set until a real code arrives.
     */
    private String dutyStatus = "";
    /**
     * Non-null only while the on-duty countdown exists. Duty state "1" in updateDutyView creates
     * it, and state "0" and onDestroyView cancel and clear it.
     */
    private CountDownTimer restCountDown = null;
    /**
     * Last flag received from WebLoginEvent. It is used to restore the web icon whenever the
     * connection bar is hidden or the web login screen returns result code 1.
     */
    private boolean loginWeb;
    private View.OnClickListener clickListener =new MainClickListener(this);
    /**
     * Turns off the inherited analytics flag and adds the main catalog, which getCatalog then
     * supplies to adapter.loadData.
     */
    public MainConversationListFragment() {
        analyticsEnabled = false;
        addCatalog(Conversation.CATALOG_MAIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_conversation_list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        $.id(R.id.web_icon).clicked(this, "goWebLoginFragment");
        dutyLayout = ((LinearLayout) $.id(R.id.duty_layout).getView());
        $.id(R.id.close).clicked(clickListener);
        dutyStatusText = ($.id(R.id.duty_status).getTextView());
        dutyHintText = ($.id(R.id.duty_hint).getTextView());
        dutyEndText = ($.id(R.id.duty_end_time).getTextView());
        dutyButton = ($.id(R.id.duty_button).getTextView());
        dutyButton.setOnClickListener(clickListener);

        $.id(R.id.fragment_conversation_business_button).clicked(this, "toBusinessListFragment");

        // The list and its adapter are assigned before the base onViewCreated runs, so getAdapter
        // and getListView2 already return them at that point.
        listView = $.id(R.id.conversationlist).getListView();
        adapter = new ConversationListAdapter(getActivity());
        listView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
        $.id(R.id.call_button).clicked(this, "onCallingClicked");
        $.id(R.id.symposium_entry).clicked(this, "onIntoMeetingClicked");

        callTimer = ((Chronometer) $.id(R.id.callTimer).getView());
        // The stored duty code must be read before updateDutyView, because the switch there
        // branches on it. Counters are drawn from stored values first, and a fresh count is
        // requested only for users with duty authority.
        updateSymposiumEntry();
        dutyStatus = KeyValueStore.getInstance().getV("dutyStatus");
        updateDutyView();
        updateBusinessCount();
        if(ShopManager.getInstance().isHasDutyAuth()){
            ShopManager.getInstance().tryRequestBusinessCount();
        }
    }

    public void toBusinessListFragment() {
        Navigator.goFragment(BusinessListFragment.class);
    }

    /**
     * Opens the call screen for the current call with its room JID and start timestamp, then hides
     * the call button. It expects VOIPManager to hold a current call, which is the case whenever
     * onResume has shown the button.
     */
    public void onCallingClicked() {
        Intent i = new Intent(getActivity(), CallActivity.class);
        Call call = VOIPManager.getInstance().getCurrentCall();
        i.putExtra("calledJid", call.getRoomJid());
        i.putExtra("startTimestamp", call.getStartTimeStamp());
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.push_up_out);
        $.id(R.id.call_button).gone();
    }

    /**
     * Passes status "1", the value MeetingListFragment checks to list only ongoing symposiums with
     * pull-to-refresh disabled.
     */
    public void onIntoMeetingClicked() {
        Navigator.goFragment(MeetingListFragment.class, "status", "1");
    }

    //更新通话状态
    public void onEventMainThread(CallStatusEvent event) {
        Logger.d("MainConversationListFragment.onEventMainThread" + event);
        Call currentCall = VOIPManager.getInstance().getCurrentCall();
        Logger.d("MainConversationListFragment.onEventMainThread " + (currentCall != null ? currentCall.getCallId() : null));
        // Events for a different call are dropped. If either the event's call id or the current
        // call is null, the event is still applied.
        if (event.getCallId() != null && currentCall != null &&
                !event.getCallId().equals(currentCall.getCallId())) {
            Logger.d("MainConversationListFragment.onEventMainThread call id is not equal,ignore");
            return;
        }
        int status = event.getStatus();
        // On answer, the timer restarts from the current elapsed time. A failed or released call
        // only hides the button; onResume is what stops the timer when no call is in progress.
        if (status == VoipAdapter.STATUS_ANSWERED) {
            callTimer.setBase(SystemClock.elapsedRealtime());
            callTimer.setVisibility(View.VISIBLE);
            callTimer.start();
        } else if (status == VoipAdapter.STATUS_FAILED || status == VoipAdapter.STATUS_RELEASED) {
            $.id(R.id.call_button).gone();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Item click and long-click listeners come from the base class and are attached once the
        // activity exists.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Call currentCall = VOIPManager.getInstance().getCurrentCall();
        // A call in progress keeps the button visible. A start timestamp of zero or less leaves
        // the timer unstarted.
        if (currentCall != null && currentCall.isCalling()) {
            $.id(R.id.call_button).visible();
            if (currentCall.getStartTimeStamp() > 0) {
                Chronometer timer = ((Chronometer) $.id(R.id.callTimer).getView());
                timer.setBase(currentCall.getStartTimeStamp());
                timer.start();
            }
        } else {
            $.id(R.id.call_button).gone();
            callTimer.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the on-duty countdown so it stops ticking once its views are gone. Clearing the
        // field lets updateDutyView build a new timer when the view is recreated.
        if (restCountDown != null) {
            restCountDown.cancel();
            restCountDown = null;
        }
        super.onDestroyView();
    }

    @Override
    public final ConversationAdapterBase getAdapter() {
        return adapter;
    }

    @Override
    public final ListView getListView2() {
        return listView;
    }

    /**
     * Request code that onActivityResult matches against results started by goWebLoginFragment.
     */
    private static final int REQUEST_WEB_LOGIN = 144;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK hides the web icon. Result code 1 (Activity.RESULT_FIRST_USER) restores the
        // icon from loginWeb and the notify bar from AppConfig. Any other code, such as a cancel,
        // changes nothing.
        if (requestCode == REQUEST_WEB_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                $.id(R.id.web_icon).gone();
            } else if (resultCode == 1) {
                $.id(R.id.web_icon).visibility(loginWeb ? View.VISIBLE : View.GONE);
                $.id(R.id.notifyTitleBar).visibility(AppConfig.isReceiveNotifyOnWebLogin() ? View.GONE : View.VISIBLE);
            }
        }
    }

    //进入web登录Fragment
    public void goWebLoginFragment() {
        // Hosts WebLoginFragment inside ActionbarActivity by class name and waits for its result
        // under REQUEST_WEB_LOGIN.
        Intent intent2 = new Intent(getActivity(), ActionbarActivity.class);
        intent2.putExtra("class", WebLoginFragment.class.getName());
        startActivityForResult(intent2, REQUEST_WEB_LOGIN);
    }

    private CountDownTimer getCountdown(){
        // The stored dutyRestTime string is read on each call and converted by TimeUtils, so every
        // new timer uses the latest stored rest time and ticks every 500 ms.
        return  new DutyRestCountDownTimer(this, TimeUtils.countDownTimeFromString(KeyValueStore.getInstance().getV("dutyRestTime")), 500);
    }

    private void updateDutyView() {
        // Without duty authority, the whole duty bar is hidden and the switch is skipped. Code "0"
        // draws rest with an enabled start button, "1" draws on duty, "2" draws a disabled button
        // showing the allowed start time, and "3" draws a button to view a reason. Code "5" hides
        // the duty layout and shows the close view. Any other code leaves these views as they
        // were.
        if (ShopManager.getInstance().isHasDutyAuth()) {
            $.id(R.id.duty_bar).visible();
            switch (dutyStatus) {
                case "0":
                    dutyLayout.setVisibility(View.VISIBLE);
                    $.id(R.id.close).gone();
                    dutyLayout.setBackgroundResource(R.drawable.duty_top_bg_rest);
                    dutyButton.setEnabled(true);
                    dutyButton.setText("马上上班");
                    dutyStatusText.setText("休息中");
                    dutyStatusText.setTextColor(getResources().getColor(R.color.green));
                    dutyHintText.setText("一大波商机正在向你靠近");
                    dutyHintText.setTextColor(getResources().getColor(R.color.green));
                    dutyHintText.setVisibility(View.VISIBLE);
                    dutyEndText.setVisibility(View.GONE);
                    // Returning to rest cancels the countdown and clears it, so a later switch
                    // back to "1" builds a fresh timer.
                    if (restCountDown != null) {
                        restCountDown.cancel();
                        restCountDown = null;
                    }
                    break;
                case "1":
                    dutyLayout.setVisibility(View.VISIBLE);
                    $.id(R.id.close).gone();
                    dutyLayout.setBackgroundResource(R.drawable.duty_top_bg_work);
                    // The timer is reused across redraws and is started only when getCountdown
                    // builds it.
                    if (restCountDown == null) {
                        restCountDown = getCountdown();
                        restCountDown.start();
                    }


                    dutyButton.setEnabled(true);
                    dutyButton.setText("立即下班");
                    dutyStatusText.setText("上班中");
                    dutyStatusText.setTextColor(getResources().getColor(R.color.blue));
                    dutyHintText.setVisibility(View.GONE);
                    dutyEndText.setVisibility(View.VISIBLE);

                    break;
                case "2":
                    dutyLayout.setVisibility(View.VISIBLE);
                    $.id(R.id.close).gone();
                    dutyLayout.setBackgroundResource(R.drawable.duty_top_bg_false);
                    dutyButton.setEnabled(false);
                    // Shows the stored dutyWorkTime before a fixed suffix, or a fixed 08:00 label
                    // when none is stored. The hint joins rest and work times with a tilde; for
                    // example, rest 12:00 and work 13:30 give 12:00~13:30.
                    if (!TextUtils.isEmpty(KeyValueStore.getInstance().getV("dutyWorkTime"))) {
                        dutyButton.setText(KeyValueStore.getInstance().getV("dutyWorkTime") + "可以上班");
                    } else {
                        dutyButton.setText("08:00可以上班");
                    }
                    dutyStatusText.setText("休息中");
                    dutyStatusText.setTextColor(getResources().getColor(R.color.refuse_white));
                    dutyHintText.setTextColor(getResources().getColor(R.color.refuse_white));
                    dutyHintText.setVisibility(View.VISIBLE);
                    dutyEndText.setVisibility(View.GONE);
                    dutyHintText.setText(KeyValueStore.getInstance().getV("dutyRestTime") + "~" + KeyValueStore.getInstance().getV("dutyWorkTime"));
                    break;
                case "3":
                    dutyLayout.setVisibility(View.VISIBLE);
                    $.id(R.id.close).gone();
                    dutyLayout.setBackgroundResource(R.drawable.duty_top_bg_refuse);
                    dutyButton.setEnabled(true);
                    dutyButton.setText("查看原因");
                    dutyStatusText.setText("休息中");
                    dutyHintText.setText("今日不可上班");
                    dutyStatusText.setTextColor(getResources().getColor(R.color.blue));
                    dutyHintText.setTextColor(getResources().getColor(R.color.grey));
                    dutyHintText.setVisibility(View.VISIBLE);
                    dutyEndText.setVisibility(View.GONE);
                    break;
                case "5":
                    dutyLayout.setVisibility(View.GONE);
                    $.id(R.id.close).visible();
                    break;
            }
            // Counters are redrawn on every duty update that has duty authority.
            updateBusinessCount();
        } else {
            $.id(R.id.duty_bar).gone();
        }
    }

    private void updateBusinessCount() {
        // Each counter falls back to "0" when its stored value is null or empty.
        if (!TextUtils.isEmpty(KeyValueStore.getInstance().getV("totalBusiness"))) {
            $.id(R.id.businessTotal).text(KeyValueStore.getInstance().getV("totalBusiness"));
        } else {
            $.id(R.id.businessTotal).text("0");
        }
        if (!TextUtils.isEmpty(KeyValueStore.getInstance().getV("todayBusiness"))) {
            $.id(R.id.todayBusiness).text(KeyValueStore.getInstance().getV("todayBusiness"));
        } else {
            $.id(R.id.todayBusiness).text("0");
        }
    }

    //连接状态更新
    public void onEventMainThread(ConnectionStateEvent event) {
        // Code 1 is the connected case: the status bar hides, and the web icon and notify bar
        // return to their web-login state. Any other code shows the bar with the event's message
        // and hides the web icon. The spinner is hidden for code 0 and shown for every other code.
        if (event.getCode() == 1) {
            $.id(R.id.connectionStatusBar).gone();
            $.id(R.id.web_icon).visibility(loginWeb ? View.VISIBLE : View.GONE);
            $.id(R.id.notifyTitleBar).visibility(AppConfig.isReceiveNotifyOnWebLogin() ? View.GONE : View.VISIBLE);
        } else {
            $.id(R.id.connectionStatusBar).visible();
            $.id(R.id.connection_hint2).text(event.getMessage());
            if (event.getCode() == 0) {
                $.id(R.id.loadingBar).gone();
            } else {
                $.id(R.id.loadingBar).visible();
            }
            $.id(R.id.web_icon).gone();
        }
    }

    //web登录状态更新
    public void onEventMainThread(WebLoginEvent event) {
        // The flag is always stored, but the icon and notify bar change only while the connection
        // bar is hidden. This way an offline banner keeps the web icon hidden until the connection
        // handler restores it.
        loginWeb = event.isLoginWeb();
        if (($.id(R.id.connectionStatusBar).getView().getVisibility() == View.GONE)) {
            $.id(R.id.web_icon).visibility(loginWeb ? View.VISIBLE : View.GONE);
            $.id(R.id.notifyTitleBar).visibility(AppConfig.isReceiveNotifyOnWebLogin() ? View.GONE : View.VISIBLE);
        }
        // While web login is active, a chat item for the logged-in user's own JID is created and
        // announced with a ConversationReadyEvent.
        if (loginWeb) {
            Conversation conversation = ConversationManager.getInstance().createChatItem(
                    JSecurityManager.getCurrentLoginUser().getJid());
            EventBus.getDefault().post(ConversationReadyEvent.fromConversation(conversation));
        }
    }

    //离线消息同步状态更新
    public void onEventMainThread(SyncStateEvent event) {
        // The sync bar and spinner change only while the connection bar is hidden. The rotate
        // animation is loaded again on each event.
        if ($.id(R.id.connectionStatusBar).getView().getVisibility() == View.GONE) {
            boolean isComplete = event.isComplete();
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);

            $.id(R.id.sync_state_bar).visibility(isComplete ? View.GONE : View.VISIBLE);
            if (isComplete) {
                $.id(R.id.sync_spin).getImageView().clearAnimation();
            } else {
                $.id(R.id.sync_spin).getImageView().startAnimation(operatingAnim);
            }
        }

        // Once a sync completes, the sticky event is removed so that later subscribers are not
        // replayed a finished sync. This runs even when the bar itself was not updated.
        if (event.isComplete()) {
            EventBus.getDefault().removeStickyEvent(SyncStateEvent.class);
        }
    }

    public void onEventMainThread(ManagerChangedEvent event) {
        // Only a change of ConversationManager triggers a reload; events from other managers are
        // ignored.
        if (event.getManagerName().equals(ConversationManager.class.getName())) {
            updateSymposiumEntry();
            adapter.loadData(getCatalog());
        }
    }

    @Override
    public void onEventMainThread(ConversationReadyEvent event) {
        // The event is ignored until the conversation manager reports ready, so loadData never
        // runs before that.
        if (ConversationManager.getInstance().isReady()) {
            updateSymposiumEntry();
            adapter.loadData(getCatalog());
        }
    }

    private void updateSymposiumEntry() {
        // The entry is shown only when there is at least one normal symposium. With 3 of them, the
        // summary's %d becomes 3.
        List<Conversation> symposiums = ConversationManager.getInstance().getNormalSymposiums();
        boolean show = symposiums.size() > 0;
        $.id(R.id.symposium_entry).visibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            $.id(R.id.symposium_summary).text(String.format("您有%d个正在进行的会议", symposiums.size()));
        }
    }

    public void onEventMainThread(ConversationDataChangedEvent event) {
        // Redraws the existing rows without reloading them from the manager.
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(DutyStatusEvent2 event) {
        // A failed event keeps the previous code but still redraws, so the bar matches the current
        // code either way.
        if (event.isSuccess()) {
            dutyStatus = event.getDutyStatus();
        }
        updateDutyView();
    }

    public void onEventMainThread(BusinessCountEvent event) {
        // Only a successful event redraws the counters from KeyValueStore.
        if (event.isSuccess()) updateBusinessCount();
    }

    // Accessors used by the click listener and the countdown timer
    public static String getDutyStatus(MainConversationListFragment fragment) {
        return fragment.dutyStatus;
    }
    public static TextView getDutyEndText(MainConversationListFragment fragment) {
        return fragment.dutyEndText;
    }
}
