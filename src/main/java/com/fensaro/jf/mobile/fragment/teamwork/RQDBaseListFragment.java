/*
 * Abstract base for team lists whose items can be answered by text or voice. onViewCreated creates
 * the adapter from the subclass, reads belongType, order and project from the activity intent,
 * registers with the EventBus, loads the initial data and wires the input controls. Subclasses
 * supply the items, the belong type and its code, tab selection and the unread count. ReportResult
 * events, filtered by order or project and by belong type, drive refresh completion, load-more
 * footers and adapter updates. The `recording` flag and the input's view tags are shared between
 * sendReply and the static helpers that the listener classes call.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.fensaro.jf.im.view.AutoHideSoftInputLinearLayout;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.RQDInterface;
import com.fensaro.jf.mobile.model.Reply;
import com.fensaro.jf.mobile.view.ListenPreKeyEditText;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.RecordClickListener;
import unnamed.KeyboardClickListener;
import unnamed.SendClickListener;
import unnamed.MessageComparator;
import unnamed.ReplyComparator;
import unnamed.ReplyClickListener;
import unnamed.InputTextWatcher;
import unnamed.KeyPreListener;
import unnamed.DispatchListener;
import unnamed.HideListener;
import unnamed.HeaderClickListener;
import unnamed.PauseRunnable;
import unnamed.PostDelayedRunnable;
import unnamed.RQDListAdapter;
import unnamed.RecordManager;
import unnamed.SendReplyTask;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.ReportResult;
import unnamed.ReplyUpdateEvent;
import unnamed.ContactUpdateEvent;
import unnamed.VoiceMessageEvent;
import unnamed.ScreenUtils;

abstract public class RQDBaseListFragment<T extends RQDInterface> extends PullAndLoadmoreFragment {

    /**
     * Created in onViewCreated; null before that.
     */
    public RQDListAdapter listAdapter;
    /**
     * Taken from the intent's "belongType" extra, 0 when absent. It decides whether order or
     * project supplies the id.
     */
    public int belongType;

    /**
     * Only the one matching isBelongOrder(belongType) is used, and getBelongId and sendReply
     * dereference it without a null check.
     */
    private JFOrder order;
    private JFProject project;

    private ListenPreKeyEditText inputEditText;
    private View newMessageHeader;
    /**
     * True while the voice-record controls are shown; hideInputLayoutIfVisible leaves the input
     * row alone while it is set.
     */
    private boolean recording;

    private View.OnClickListener recordClickListener = new RecordClickListener(this);

    /**
     * Public and not final, so a subclass can swap it before items are shown.
     */
    public View.OnClickListener replyClickListener = new ReplyClickListener(this);
    private TextWatcher inputWatcher = new InputTextWatcher(this);
    private View.OnClickListener keyboardClickListener = new KeyboardClickListener(this);
    private View.OnClickListener sendClickListener = new SendClickListener(this);
    public final Comparator<T> comparator = new MessageComparator(this);
    public final Comparator<Reply> replyComparator = new ReplyComparator(this);

    protected abstract RQDListAdapter createAdapter();

    public abstract List<T> loadItems();

    /**
     * Parsed with Integer.valueOf in sendReply, so it must be a numeric string.
     */
    protected abstract String getBelongTypeCode();

    /**
     * Gates the failure toast and the no-more footer in the ReportResult handler.
     */
    protected abstract boolean isCurrentTabSelected();

    /**
     * Null or zero hides the unread header.
     */
    protected abstract Long getUnreadCount();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return createView(inflater, container, R.layout.fragment_team_list);
    }


    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Must be set before loadInitialData, which appends to it.
        listAdapter = createAdapter();
        listView.setAdapter(listAdapter);

        // Read after super.onViewCreated; a missing extra gives 0.
        belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
        project = (JFProject) getActivity().getIntent().getSerializableExtra("project");

        // Registered before the initial load starts the refresh, so its result is not missed.
        EventBus.getDefault().register(this);
        loadInitialData();

        // AQuery binds these handlers by method name, so renaming onRecordClicked,
        // onKeyboardClicked, onSendClicked or toAllDocumentFragment breaks the binding without a
        // compile error.
        $.id(R.id.type_record).clicked(this, "onRecordClicked");
        $.id(R.id.type_keyboard).clicked(this, "onKeyboardClicked");
        // Send starts unclickable; onKeyboardClicked enables it when text is present.
        $.id(R.id.send).clicked(this, "onSendClicked").clickable(false);
        this.inputEditText = (ListenPreKeyEditText) $.id(R.id.input).getEditText();
        // Limits replies to 300 characters.
        this.inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(300) });
        this.inputEditText.addTextChangedListener(inputWatcher);
        this.inputEditText.setKeyPreListener(new KeyPreListener(this));

        new ActionDispatcher($, new DispatchListener(this));

        AutoHideSoftInputLinearLayout linear = (AutoHideSoftInputLinearLayout) $.id(R.id.layout_tabs).getView();
        linear.setForbidenTabEvent(true);
        linear.setHideListener(new HideListener(this));

        // The all-documents entry appears only for the team-document belong type.
        if (RQDInterface.BELONG_TYPE_TEAMWORKDOCUMENT.intValue() == getBelongType()) {
            $.id(R.id.ll_all_document).visible().clicked(this, "toAllDocumentFragment");
        } else {
            $.id(R.id.ll_all_document).gone();
        }

        // Started here, paused in onPause and released in onDestroyView.
        RecordManager.getInstance().onStart();
    }

    /**
     * Cached items are shown at once, or the empty state if there are none. The header is created
     * only here, so updateNewMessageHeader does nothing before this point.
     */
    protected void loadInitialData() {
        List<T> list = loadItems();

        if (list.size() > 0) {
            listAdapter.append(list);
        } else {
            updateEmptyState();
        }

        // Inflated against listView without being attached; updateNewMessageHeader adds it only
        // when there are unread messages.
        this.newMessageHeader = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_unreadmsgs_header, listView, false);
        newMessageHeader.setOnClickListener(new HeaderClickListener(this));

        updateNewMessageHeader();

        refreshListView.setRefreshing();
    }

    public void toAllDocumentFragment() {
        // The key "order" or "project" always matches the kind of object passed with it.
        String type = TeamWorkManager.getInstance().isBelongOrder(belongType) ? "order" : "project";
        Object object = TeamWorkManager.getInstance().isBelongOrder(belongType) ? order : project;
        Navigator.goFragment(AllDocumentFragment.class, type, object, "belongType", belongType);
    }

    /**
     * Handles a load result only when it concerns this order or project and this belong type.
     */
    public void onEventMainThread(ReportResult event) {

        // Passes when the event is not about an order, or its order id equals this fragment's
        // order id. The second flag applies the same rule to projects.
        boolean flag1 = !event.isBelongOrder() ||
                (order != null && event.getOrderId().equals(order.getOrderId()));

        boolean flag2 = !event.isBelongProject() ||
                (project != null && event.getProjectId().equals(project.getId()));

        if (flag1 && flag2) {

            // The source flags are checked in order report, question, voc, help, with the team
            // document as fallback. Example: a question event shown on a report list returns here.
            if (getBelongType() != (event.isFromReport() ? RQDInterface.BELONG_TYPE_REPORT : event.isFromQuestion() ? RQDInterface.BELONG_TYPE_QUESTION :
                    event.isFromVoc() ? RQDInterface.BELONG_TYPE_VOC : event.isFromHelp() ?
                            RQDInterface.BELONG_TYPE_HELP : RQDInterface.BELONG_TYPE_TEAMWORKDOCUMENT).intValue()) {
                return;
            }

            String msg = event.getMessage();


            // A failed load-more shows its message in the footer. Any other failure ends the
            // refresh and shows a toast only on the selected tab. Both paths refresh the empty
            // state.
            if (!event.isSuccess()) {
                if (event.isLoadingMore()) {
                    showLoadingMoreFailed(msg);
                } else {
                    refreshListView.onRefreshComplete();
                    if (isCurrentTabSelected()) {
                        Toaster.showLong(getActivity(), msg);
                    }
                }
                updateEmptyState();
            } else {
                // The full list is read again from the manager rather than taken from the event.
                List<T> list = loadItems();

                if (event.isPullRefresh()) {
                    updateNewMessageHeader();
                }

                if (event.isLoadingMore()) {
                    dismissLoadingMore();
                    // An empty reload with rows already shown adds a no-more footer at the last
                    // row, only on the selected tab; otherwise the adapter gets the new list.
                    if (list.isEmpty()) {
                        if (listAdapter.getCount() > 0) {
                            if (isCurrentTabSelected()) {
                                showNomoreFooter(listAdapter.getCount() - 1, "");
                            }
                        }
                    } else {
                        listAdapter.update(list);
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A pull or initial refresh ends the spinner, replaces the data and updates
                    // the empty state.
                    refreshListView.onRefreshComplete();
                    listAdapter.update(list);
                    listAdapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            }
        }
    }//end onEventMainThread

    @Override
    public void onPause() {
        super.onPause();
        RecordManager.getInstance().onPause();
        App.getInstance().runOnUiTread(new PauseRunnable(this));
    }

    /**
     * Does nothing here; subclasses override it to show or hide the empty layout.
     */
    protected void updateEmptyState() {

    }

    /**
     * Switches to voice mode: hides the text input and send button, shows the keyboard toggle and
     * record control, and closes the soft keyboard.
     */
    public void onRecordClicked() {
        recording = true;
        $.id(R.id.type_record).gone();
        $.id(R.id.input).gone();
        $.id(R.id.type_keyboard).visible();
        $.id(R.id.record).visible();
        $.id(R.id.send).gone();
        Navigator.hideInputMethod(inputEditText);
    }

    /**
     * Switches back to text mode. Send becomes clickable only when the input already holds text.
     */
    public void onKeyboardClicked() {
        recording = false;
        showTextInputMode();
        inputEditText.requestFocus();

        Navigator.toggleInputMethod();
        if(inputEditText.getText().toString().length() > 0){
            $.id(R.id.send).clickable(true);
        }
    }

    private void showTextInputMode() {
        $.id(R.id.type_record).visible();
        $.id(R.id.input).visible();
        $.id(R.id.type_keyboard).gone();
        $.id(R.id.record).gone();
        $.id(R.id.send).visible();
    }

    public void onSendClicked() {
        // Trimmed first, so input made only of whitespace sends nothing.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Reply reply = new Reply();
        reply.setType(Reply.TYPE_TEXT);
        reply.setContent(text);

        sendReply(reply);
    }

    private void sendReply(Reply reply) {
        // the input carries the replied item's id and its sender as view tags
        String belongId = (String) inputEditText.getTag(2131755036);
        String receiver = (String) inputEditText.getTag(2131755037);

        // Cleared right after reading, so a later reply without a newly chosen target carries null
        // for both.
        inputEditText.setTag(2131755036, null);
        inputEditText.setTag(2131755037, null);

        // Only one of order or project is set on the reply, matching getBelongId.
        if (TeamWorkManager.getInstance().isBelongOrder(belongType)) {
            reply.setOrderId(order.getOrderId());
        } else {
            reply.setProjectId(project.getId());
        }
        reply.setBelongId(belongId);
        reply.setBelongType(Integer.valueOf(getBelongTypeCode()));

        // A null receiver tag makes equals false, so setReceiver(null) is called. The receiver is
        // left unset only when the user replies to their own item.
        String userId = JSecurityManager.getCurrentLoginUser().getUserId();
        if (!userId.equals(receiver)) {
            reply.setReceiver(receiver);
        }
        reply.setSender(userId);

        // Sending runs on the app thread pool.
        new SendReplyTask(this, getActivity(), reply)
                .executeOnExecutor(App.getThreadPool());
    }

    @Override
    protected void onLoadingMore() {
        //do nothing
    }

    @Override
    protected void reload() {
        //do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread count whenever the fragment returns to the foreground.
        updateNewMessageHeader();
    }

    private void updateNewMessageHeader() {
        if (newMessageHeader != null) {
            Long unread = getUnreadCount();
            boolean hasUnread = unread != null && unread > 0;

            if (hasUnread) {
                // Added only when exactly one header is already present, which keeps it from being
                // added twice.
                if (listView.getHeaderViewsCount() == 1) {
                    listView.addHeaderView(newMessageHeader);
                }
            } else {
                listView.removeHeaderView(newMessageHeader);
            }

            // Shows the count followed by a label, e.g. 3 gives "3条新消息"; the text is cleared when
            // nothing is unread.
            $.id(R.id.header_text).text(hasUnread ? unread + "条新消息" : "");
        }
    }

    public void onEventMainThread(ContactUpdateEvent event) {
        listAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(VoiceMessageEvent event) {
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        // Unregistered before teardown so no event reaches views that are being destroyed.
        EventBus.getDefault().unregister(this);
        RecordManager.getInstance().onDestroyView();
        super.onDestroyView();
    }

    private void scrollToView(View view, final int itemPosition) {
        // Delayed by 500 ms so the keyboard and layout can settle before PostDelayedRunnable
        // scrolls.
        listView.postDelayed(new PostDelayedRunnable(this, view, itemPosition), 500);
    }

    public void onEventMainThread(ReplyUpdateEvent event) {
        // Uses the same source-to-belong-type mapping as the ReportResult handler but without the
        // order or project filter.
        if (getBelongType() == (event.isFromReport() ? RQDInterface.BELONG_TYPE_REPORT : event.isFromQuestion() ? RQDInterface.BELONG_TYPE_QUESTION :
                event.isFromVoc() ? RQDInterface.BELONG_TYPE_VOC : event.isFromHelp() ? RQDInterface.BELONG_TYPE_HELP : RQDInterface.BELONG_TYPE_TEAMWORKDOCUMENT).intValue()) {
            updateNewMessageHeader();
            listAdapter.updateReplyes();
        }
    }

    public final String getBelongId() {
        // The intent must carry the order or project that matches belongType, or this throws
        // NullPointerException.
        return TeamWorkManager.getInstance().isBelongOrder(belongType) ? order.getOrderId() : project.getId();
    }

    public abstract int getBelongType();


    /**
     * Static helpers from here on let listener classes reach private state through an explicit
     * fragment instance.
     */
    public static int measureInputWidth(RQDBaseListFragment instance, AQuery $, int weight) {
        int width1 = ScreenUtils.getViewMeasuredWidth($.id(2131755998).getView());
        int width2 = ScreenUtils.getViewMeasuredWidth($.id(2131755999).getView());
        int width3 = ScreenUtils.getViewMeasuredWidth($.id(2131756000).getView());
        int width4 = ScreenUtils.getViewMeasuredWidth($.id(2131756001).getView());
        int width5 = ScreenUtils.getViewMeasuredWidth($.id(R.id.only_group_message_ll).getView());
        int width6 = ScreenUtils.getViewMeasuredWidth($.id(R.id.main_human).getView());
        int width7 = ScreenUtils.getViewMeasuredWidth($.id(R.id.iv_anchor).getView());

        // width left over by the fixed views, scaled by weight / 60, returned in dp
        int screenWidth = ScreenUtils.getScreenWidthInPx();
        int containerWidth = screenWidth - ScreenUtils.dp2px(16) - width1 - width2 - width3 - width4 - width5 - width6 - width7;
        containerWidth = containerWidth - ScreenUtils.dp2px(50);
        // Integer division truncates. Example: screen 1080 px at density 3 with 300 px of views
        // leaves 1080-48-300-150=582; weight 30 gives 291 px, which is 97 dp, and 147 is returned.
        int inputWidth = containerWidth * weight / 60;
        return ScreenUtils.px2dp(inputWidth) + 50;

    }
	public static AQuery getQuery(RQDBaseListFragment instance) {
		return instance.$;
	}
	/**
	 * Opens the reply row for the item at `index`, focuses the input in text mode, toggles the
	 * keyboard and scrolls to `postion` after the delay.
	 */
	public static void showInputLayout(RQDBaseListFragment instance, int index, View postion) {
		Logger.d("TeamWorkListFragment.showInputLayout");
		instance.$.id(R.id.layout_chat_input_row).visible();
		instance.$.id(R.id.input).getEditText().requestFocus();
		instance.showTextInputMode();
		Navigator.toggleInputMethod();
		instance.scrollToView(postion, index);
	}
	public static void scrollToView(RQDBaseListFragment instance, View view, int itemPosition) {
		instance.scrollToView(view, itemPosition);
	}
	public static void sendReplyFor(RQDBaseListFragment instance, Reply reply) {
		instance.sendReply(reply);
	}
	/**
	 * Resets recording mode and always returns false.
	 */
	public static boolean clearRecordingFlag(RQDBaseListFragment instance, boolean b) {
		instance.recording = false;
		return false;
	}
	public static AQuery getQueryAlt(RQDBaseListFragment instance) {
		return instance.$;
	}
	/**
	 * Returns true only when it hid a visible input row while not recording. requestLayout makes
	 * the record area lay itself out again.
	 */
	public static boolean hideInputLayoutIfVisible(RQDBaseListFragment instance) {
		if (!instance.recording && instance.$.id(R.id.layout_chat_input_row).getView().getVisibility() == View.VISIBLE) {
			instance.$.id(R.id.layout_chat_input_row).gone();
			instance.$.id(R.id.record_parent).getView().requestLayout();
			return true;
		}
		return false;
	}
	public static ListenPreKeyEditText getInputEditText(RQDBaseListFragment instance) {
		return instance.inputEditText;
	}
	public static ListView getListView(RQDBaseListFragment instance) {
		return instance.listView;
	}
	public static View.OnClickListener getRecordClickListener(RQDBaseListFragment instance) {
		return instance.recordClickListener;
	}
	public static View.OnClickListener getKeyboardClickListener(RQDBaseListFragment instance) {
		return instance.keyboardClickListener;
	}
	public static View.OnClickListener getSendClickListener(RQDBaseListFragment instance) {
		return instance.sendClickListener;
	}
	public static AQuery getQueryForInput(RQDBaseListFragment instance) {
		return instance.$;
	}
	public static AQuery getQueryForHeader(RQDBaseListFragment instance) {
		return instance.$;
	}
	public static AQuery getQueryForSend(RQDBaseListFragment instance) {
		return instance.$;
	}
	public static ListView getListViewOne(RQDBaseListFragment instance) {
		return instance.listView;
	}
	public static ListView getListViewTwo(RQDBaseListFragment instance) {
		return instance.listView;
	}
}
