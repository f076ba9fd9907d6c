/*
 * Drives a single chat screen for the room named in the launching intent: it loads message
 * history, shows an input bar that switches between text, voice, emoji and attachment panels, and
 * turns user actions into message objects posted as EventBus send events. The room is read in
 * onCreate, and the views and listeners are wired in onViewCreated. onViewCreated also registers
 * with EventBus, which onDestroyView undoes, so event handlers run only between those two calls.
 * The messages list is shared with the adapter, and a single loading flag lets only one history
 * load run at a time. Subclasses supply the details action and may add list headers or react when
 * the first page has loaded.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.PopupWindowCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.fensaro.jf.im.view.PullDownView;
import com.fensaro.jf.im.view.SendVoiceLayout;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.StartSymposiumActivity;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.EmojiconManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.PermissionManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Call;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.AskToSendGoodsMessage;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.NoticeMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconPopupWindow;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.LargeEmojicon;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconComplateFragment;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.fragment.LargeEmojiconComplateFragment;
import com.rockerhieu.emojicon.emoji.utils.Utils;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AskToSendGoodsEvent;
import unnamed.AtUserEvent;
import unnamed.BaseFragment;
import unnamed.CallStatusEvent;
import unnamed.ChatEmailSender;
import unnamed.ChatGestureListener;
import unnamed.ChatItemsChangedEvent;
import unnamed.ChatLifecycleManager;
import unnamed.ChatMenuAdapter;
import unnamed.ChatMessageAdapter;
import unnamed.ChatRefreshEvent;
import unnamed.ChatScrollListener;
import unnamed.ChatTextWatcher;
import unnamed.ContactUpdateEvent;
import unnamed.ConversationChangedEvent;
import unnamed.DisplayUtils;
import unnamed.DraftChangedEvent;
import unnamed.DraftFocusRunnable;
import unnamed.AtInputRunnable;
import unnamed.EmojiconDownloadedEvent;
import unnamed.GroupchatMembersChangedEvent;
import unnamed.GroupchatRemovedEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.InputTouchListener;
import unnamed.JidUtils;
import unnamed.KeyValueManager;
import unnamed.KeyboardListener;
import unnamed.KeyboardWatcher;
import unnamed.LoadMessagesListener;
import unnamed.LoadMessagesTask;
import unnamed.LogUtil;
import unnamed.MessageDataChangedEvent;
import unnamed.MessageLayoutChangedEvent;
import unnamed.MessageListChangedEvent;
import unnamed.MessageLongClickListener;
import unnamed.MessageStateChangedEvent;
import unnamed.MessageTextUtils;
import unnamed.NewMessageTipClickListener;
import unnamed.OnBackPressedListener;
import unnamed.FileReceivedEvent;
import unnamed.RecordPermissionCallback;
import unnamed.ScrollToBottomRunnable;
import unnamed.SendCommandEvent;
import unnamed.SendMessageEvent;
import unnamed.ShowMultiMediaRunnable;
import unnamed.StoragePaths;
import unnamed.TimeHelper;
import unnamed.TitleParser;
import unnamed.UIHelper;
import unnamed.VoipAdapter;
import unnamed.VoipCallingActivity;

public abstract class BaseChatFragment extends BaseFragment implements OnBackPressedListener,
        EmojiconComplateFragment.OnEmojiconClickedListener,
        LargeEmojiconComplateFragment.OnLargeEmojiconClickedListener {
    /**
     * Request code passed to the meeting start screen; onActivityResult matches it to build and
     * send a meeting command.
     */
    public static int REQUESTCODE_SYMPOSIUM = 2;
    private static int REQUESTCODE_SCHEDULE = 4;
    public ListView listView;
    /**
     * Backed by the messages list created in onViewCreated, so it is null until that method has
     * run.
     */
    public ChatMessageAdapter adapter;
    /**
     * Room id from the launching intent; it keys every lookup in the conversation and group
     * managers and filters incoming events.
     */
    public String room;
    public EmojiconEditText editText;
    // The same views under the names the group, order and meeting chats use
    public EmojiconEditText inputEditText;
    public ListView messageListView;
    public AQuery aQuery;
    protected ChatMenuAdapter menuAdapter;
    /**
     * Raw intent extra, stored as given.
     */
    public String isFromDialog;
    private Chronometer chronometer;
    private PullDownView pullDownView;
    /**
     * Owned by the adapter after onViewCreated; this class only hands it over.
     */
    private LinkedList<UIMessage> messages;
    private String title;
    /**
     * Set in loadMessages and cleared through resetLoading, so a second pull or scroll cannot
     * start an overlapping history load.
     */
    private boolean loading;
    private TwoWayGridView menuGrid;
    /**
     * Taken from the conversation in onCreate, before the view exists; onViewCreated uses it to
     * size the first load and show the new-message tip.
     */
    private int unreadCount;
    private EmojiconPopupWindow emojiconPopup;
    /**
     * Base64 JSON goods card passed in the intent; decoded once in onViewCreated.
     */
    private String askToSendMessage;
    /**
     * Listener objects are built once per fragment and receive this instance, so they act on the
     * same views and adapter.
     */
    private TextWatcher textWatcher = new ChatTextWatcher(this);
    private View.OnClickListener newMessageTipClickListener = new NewMessageTipClickListener(this);
    public final SymposiumManager symposiumManager = SymposiumManager.getInstance();
    /**
     * Intent extra; a positive value makes the first load start at that time instead of at the
     * newest messages.
     */
    private Long chatTime = 0L;
    private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);
    public long lastEventTime = 0L;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageLongClickListener(this);
    private GestureDetector.OnGestureListener gestureListener = new ChatGestureListener(this);
    private View.OnTouchListener touchListener = new InputTouchListener(this);

    /**
     * Static accessors expose private state (the AQuery, flags, views) to code outside the class;
     * the AQuery variants all return the same $ instance.
     */
    public static AQuery getAQuery(BaseChatFragment fragment) {
        return fragment.$;
    }

    /**
     * Only clears the flag; the boolean argument has no effect and the result is always false.
     */
    public static boolean resetLoading(BaseChatFragment fragment, boolean z) {
        fragment.loading = false;
        return false;
    }

    public static AQuery aqueryOf(BaseChatFragment fragment) {
        return fragment.$;
    }

    public static AQuery queryOf(BaseChatFragment fragment) {
        return fragment.$;
    }

    public static AQuery layoutQuery(BaseChatFragment fragment) {
        return fragment.$;
    }

    public static int getUnreadCount(BaseChatFragment fragment) {
        return fragment.unreadCount;
    }

    /**
     * Static bridge to the private scrollToLast.
     */
    public static void selectLast(BaseChatFragment fragment) {
        fragment.scrollToLast();
    }

    public static PullDownView getPullDownView(BaseChatFragment fragment) {
        return fragment.pullDownView;
    }

    /** Loads older messages when the list is scrolled to its top. */
    public static void loadMoreIfAtTop(BaseChatFragment fragment) {
        View childAt = fragment.listView.getChildAt(fragment.listView.getFirstVisiblePosition());
        if (!fragment.loading && childAt != null && childAt.getTop() == 0) {
            // Shows the pull-down header's refresh state before the async load begins.
            fragment.pullDownView.startTopScroll();
            Long time = 0L;
            UIMessage first = fragment.adapter.getFirst();
            fragment.loadMessages(first != null ? first.getChatTime() : time, false, 10, false);
        }
    }

    public static AQuery viewQuery(BaseChatFragment fragment) {
        return fragment.$;
    }

    public static AQuery panelQuery(BaseChatFragment fragment) {
        return fragment.$;
    }

    public static AQuery bottomQuery(BaseChatFragment fragment) {
        return fragment.$;
    }

    public ChatMessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reads the room, resets the stored first-message time for that room to "-1", and snapshots
     * the unread count. An empty room finishes the activity with no transition animation.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        room = getActivity().getIntent().getStringExtra("room");
        KeyValueManager.getInstance().updateKV(IMManager.KEY_FIRST_MESSAGE_CHATTIME + room, "-1");
        if (TextUtils.isEmpty(room)) {
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        }
        // No conversation yet (for example, a chat never opened before) means no unread messages.
        Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
        if (conversation != null) {
            unreadCount = conversation.getUnReadCount();
        } else {
            unreadCount = 0;
        }
        // Needed for onCreateOptionsMenu to be called so the chat menu appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return createView(inflater, group, R.layout.fragment_chat);
    }

    /**
     * Marks this room as the one on screen and syncs the call bar with any ongoing call.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConversationManager.getInstance().enter(room);
        Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
        Call currentCall = VOIPManager.getInstance().getCurrentCall();
        // The chronometer base is only set when the call has a start timestamp; a call still
        // ringing shows the bar without running the timer.
        if (currentCall != null && currentCall.isCalling()) {
            $.id(R.id.layout_calling).visible();
            if (currentCall.getStartTimeStamp() > 0L) {
                chronometer.setBase(currentCall.getStartTimeStamp());
                chronometer.start();
            }
        } else {
            $.id(R.id.layout_calling).gone();
            chronometer.stop();
        }
        // While the user is in a meeting for a different room, a conversation that would open in
        // voice mode is switched to text input.
        if (symposiumManager.isJoinIn() && !symposiumManager.isJoinIn(room) && conversation != null
                && conversation.isInitUseVoiceRecord()) {
            showTextInput();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ChatLifecycleManager.getInstance().onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the open room so the conversation manager no longer treats this chat as visible.
        ConversationManager.getInstance().enter(null);
        ChatLifecycleManager.getInstance().onPause();
    }

    /**
     * Wires the whole screen and starts the first history load. Every step depends on the room, so
     * nothing is set up when it is null. Draft text, voice mode and the input bar's visibility all
     * come from the stored conversation.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.title = getActivity().getIntent().getStringExtra("title");
        isFromDialog = getActivity().getIntent().getStringExtra("isFromDialog");
        chatTime = getActivity().getIntent().getLongExtra("chatTime", 0L);
        this.askToSendMessage = getActivity().getIntent().getStringExtra("askToSendMessage");
        if (room != null) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A title equal to one fixed string is shown as a different fixed label; any other
            // title is shown as it is.
            actionBar.setTitle("\u6211".equals(getChatTitle()) ? "\u6587\u4ef6\u4f20\u8f93\u52a9\u624b" : getChatTitle());
            // Above 10 unread messages a tappable tip shows the count; with 10 or fewer the first
            // page already covers them.
            if (unreadCount > 10) {
                $.id(R.id.text_new_message_tip).text(unreadCount + "\u6761\u65b0\u6d88\u606f");
                $.id(R.id.layout_new_message_tip).visible();
                $.id(R.id.layout_new_message_tip).clicked(newMessageTipClickListener);
            } else {
                $.id(R.id.layout_new_message_tip).gone();
            }
            $.id(R.id.layout_chat_input_row).visible();
            $.id(R.id.layout_chat_extra_1).gone();
            $.id(R.id.layout_chat_extra_2).gone();
            $.id(R.id.layout_chat_extra_3).gone();
            // AQuery invokes these public methods by name, so renaming one of them breaks its
            // button silently.
            $.id(R.id.btn_chat_send).clicked(this, "onSendClicked");
            $.id(R.id.btn_chat_multimedia).clicked(this, "onChooseMultiMediaClicked");
            $.id(R.id.btn_chat_emojicon).clicked(this, "onBtnEmojiconClicked");
            $.id(R.id.btn_chat_emojicon_keyboard).clicked(this, "onBtnKeyboardClicked");
            editText = (EmojiconEditText) $.id(R.id.edit_chat_input).getEditText();
            // Aliases point to the same objects, so code using either name sees the same state.
            inputEditText = editText;
            aQuery = $;
            editText.setOnTouchListener(touchListener);
            editText.addTextChangedListener(textWatcher);
            Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
            // Restores the saved draft with its spans and puts the cursor at its end; the delayed
            // runnable runs after the layout has settled.
            if (conversation != null && !TextUtils.isEmpty(conversation.getDraft())) {
                editText.setText(conversation.getEditableDraft());
                editText.setSelection(conversation.getDraft().length());
                new Handler().postDelayed(new DraftFocusRunnable(this), 500L);
            }
            $.id(R.id.btn_chat_voice).clicked(this, "onRecordClicked");
            $.id(R.id.btn_chat_keyboard).clicked(this, "onKeyboardClicked");
            ((SendVoiceLayout) $.id(R.id.btn_chat_hold_to_talk).getView()).setSendVoiceListener(this::sendVoice);
            if (conversation != null && conversation.isInitUseVoiceRecord()) {
                showVoiceInput();
            }
            // The list must exist before the adapter and listView are set up, and initListView and
            // initExtraViews run before setAdapter so subclasses can add headers first.
            messages = new LinkedList<>();
            adapter = new ChatMessageAdapter(getActivity(), messages);
            listView = $.id(R.id.message_list_view).getListView();
            messageListView = listView;
            initListView();
            initExtraViews();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(scrollListener);
            // Transcript mode 1 is ListView.TRANSCRIPT_MODE_NORMAL: the list follows new rows only
            // when already scrolled to the bottom.
            listView.setTranscriptMode(1);
            listView.setOnItemLongClickListener(itemLongClickListener);
            registerForContextMenu(listView);
            pullDownView = (PullDownView) $.id(R.id.message_listview).getView();
            // Passes false at start; subclasses change it through setTopRefreshAllowed or
            // setPullDownEnabled.
            pullDownView.setIsCloseTopAllowRefersh(false);
            pullDownView.initOnGestureListenr(gestureListener);
            // Registration here is matched by unregister in onDestroyView; every onEventMainThread
            // handler below depends on it.
            EventBus.getDefault().register(this);
            menuGrid = (TwoWayGridView) view.findViewById(R.id.grid_chat_menu);
            menuAdapter = new ChatMenuAdapter(this);
            menuGrid.setAdapter(menuAdapter);
            // the last argument is the name of the method invoked when the item is clicked
            menuAdapter.add(R.string.chat_menu_picture, R.drawable.chat_menu_picture, "toTakePicture");
            menuAdapter.add(R.string.chat_menu_favorite, R.drawable.chat_menu_favorite, "toMyFavorite");
            menuAdapter.add(R.string.chat_menu_file, R.drawable.chat_menu_file, "toSendFile");
            // With no unzipped emoji folders the download is started; EmojiconDownloadedEvent
            // later rebuilds the emoji fragment.
            if (Utils.getDirCount(StoragePaths.getEmojDownloadUnzipDir()) <= 0) {
                EmojiconManager.getInstance().doDownload();
            }
            // The tag check keeps a recreated fragment from stacking a second emoji fragment in
            // the panel.
            if (getChildFragmentManager().findFragmentByTag("emojin") == null) {
                Fragment fragment = new EmojiconsFragment();
                Bundle arguments = new Bundle();
                arguments.putString("fileDir", StoragePaths.getEmojDownloadUnzipDir());
                fragment.setArguments(arguments);
                getChildFragmentManager().beginTransaction().replace(R.id.layout_chat_emojicon, fragment, "emojin")
                        .commitAllowingStateLoss();
            }
            if (conversation != null) {
                // An existing conversation whose xstatus prints as "0" hides the whole input box.
                // Group chats without a conversation decide from membership instead.
                if (conversation.getXstatus() != null && conversation.getXstatus().toString().equals("0")) {
                    $.id(R.id.inputBox).gone();
                }
            } else if (JidUtils.isGroupchat(room)) {
                updateGroupchatInput();
            }
            // Turns the goods card from the intent into a local command message saved in the
            // message store. onDestroyView deletes those messages for the room, and
            // AskToSendGoodsEvent replaces one with a real send.
            if (!TextUtils.isEmpty(this.askToSendMessage)) {
                String askToSend = this.askToSendMessage;
                try {
                    // A payload that is not valid JSON after base64 decoding is logged and
                    // skipped; the chat still opens.
                    JSONObject object = new JSONObject(MessageTextUtils.decodeBase64(askToSend));
                    String goodsTitle = object.optString("title");
                    String content = object.optString("content");
                    String richText = object.optString("richText");
                    String url = object.optString("url");
                    Command command = new Command();
                    command.setAction("richTextAskToSengGoods");
                    command.setToFront(true);
                    command.setContent(content);
                    command.getAttrs().put("title", goodsTitle);
                    command.getAttrs().put("richText", richText);
                    command.getAttrs().put("url", url);
                    ChatMsg msg = new ChatMsg();
                    msg.setChatTime(TimeHelper.currentTimeMillis());
                    msg.setData(command.toString());
                    msg.setRoom(room);
                    msg.setSender("");
                    msg.setSerialNumber(0L);
                    msg.setOnlineMessage(false);
                    msg.setRefId("");
                    msg.setStatus(UIMessage.STATUS_NOMRAL);
                    msg.setType(15);
                    msg.setMsgForSeach("");
                    // The saved message's id is copied onto a new UIMessage wrapper.
                    UIMessage.from(msg).setId(IMManager.getInstance().saveChatMsg(msg).getId());
                } catch (JSONException jsonException) {
                    LogUtil.e("BaseChatFragment.initAskToSend error", jsonException);
                }
            }
            // The first page is chosen by case. A positive intent time loads with after set and
            // count 0. Otherwise, with 15 unread, 17 messages are loaded (unread plus 2) so the
            // tip's target is on screen; else 10.
            if (chatTime > 0L) {
                loadMessages(chatTime, true, 0, true);
            } else if (unreadCount > 10) {
                loadMessages(chatTime, false, unreadCount + 2, true);
            } else {
                loadMessages(chatTime, false, 10, true);
            }
            $.id(R.id.layout_calling).clicked(this, "onCallingClicked");
            chronometer = (Chronometer) $.id(R.id.chronometer_calling).getView();
            // The watcher and its listener are not stored; keyboard show and hide callbacks reach
            // this fragment through KeyboardListener.
            new KeyboardWatcher($, new KeyboardListener(this));
        }
    }

    /**
     * Opens the call screen for the current call, passing its room and start time so the timer
     * continues there, then hides the bar here.
     */
    public void onCallingClicked() {
        Intent intent = new Intent(getActivity(), VoipCallingActivity.class);
        Call currentCall = VOIPManager.getInstance().getCurrentCall();
        intent.putExtra("calledJid", currentCall.getRoomJid());
        intent.putExtra("startTimestamp", currentCall.getStartTimeStamp());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.voip_enter, R.anim.voip_exit);
        $.id(R.id.layout_calling).gone();
    }

    /**
     * Events for a different call id are ignored; an event with no call id is always handled.
     */
    public void onEventMainThread(CallStatusEvent event) {
        LogUtil.d("BaseChatFragment.onEventMainThread" + event);
        LogUtil.d("BaseChatFragment.onEventMainThread CurrentCallId:" + VOIPManager.getInstance().getCurrentCallId());
        if (event.getCallId() != null && !event.getCallId().equals(VOIPManager.getInstance().getCurrentCallId())) {
            LogUtil.d("BaseChatFragment.onEventMainThread call id is not equal,ignore");
        } else {
            int status = event.getStatus();
            // A released or failed call hides the call bar and stops the timer. An answered call
            // restarts the timer from zero.
            if (status != VoipAdapter.STATUS_RELEASED && status != VoipAdapter.STATUS_FAILED) {
                if (status == VoipAdapter.STATUS_ANSWERED) {
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.setVisibility(View.VISIBLE);
                    chronometer.start();
                }
            } else {
                $.id(R.id.layout_calling).gone();
                chronometer.stop();
            }
        }
    }

    /** 会议页的叫法：同 showVoiceInput */
    protected final void showRecordMode() {
        showVoiceInput();
    }

    /**
     * Swaps the text field and send button for the hold-to-talk button and the keyboard toggle;
     * the multimedia and emoji buttons stay reachable.
     */
    public final void showVoiceInput() {
        $.id(R.id.btn_chat_voice).gone();
        $.id(R.id.edit_chat_input).gone();
        $.id(R.id.btn_chat_keyboard).visible();
        $.id(R.id.btn_chat_hold_to_talk).visible();
        $.id(R.id.btn_chat_multimedia).visible();
        $.id(R.id.btn_chat_send).gone();
        $.id(R.id.btn_chat_emojicon_keyboard).gone();
        $.id(R.id.btn_chat_emojicon).visible();
    }

    public void onRecordClicked() {
        // Voice mode is entered only through the permission callback, not directly.
        PermissionManager.getInstance().requestRecordAudio(new RecordPermissionCallback(this));
    }

    /**
     * Back to typing: focuses the field, toggles the soft keyboard, and scrolls down only if a
     * panel was closed and the list height changed. Existing text brings back the send button in
     * place of multimedia.
     */
    public void onKeyboardClicked() {
        showTextInput();
        editText.requestFocus();
        UIHelper.toggleInputMethod();
        if (hidePanels()) {
            scrollToBottomDelayed();
        }
        if (editText.getText().toString().length() > 0) {
            $.id(R.id.btn_chat_multimedia).gone();
            $.id(R.id.btn_chat_send).visible();
        }
    }

    /**
     * Order and meeting group chats have no voice button; every other chat shows it next to the
     * text field.
     */
    private void showTextInput() {
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
        if (groupchat != null && (groupchat.isOrderChat() || groupchat.isSymposium())) {
            $.id(R.id.btn_chat_voice).gone();
        } else {
            $.id(R.id.btn_chat_voice).visible();
        }
        $.id(R.id.edit_chat_input).visible();
        $.id(R.id.btn_chat_keyboard).gone();
        $.id(R.id.btn_chat_hold_to_talk).gone();
        $.id(R.id.btn_chat_emojicon_keyboard).gone();
        $.id(R.id.btn_chat_emojicon).visible();
    }

    /**
     * Empty hook with no caller in this class.
     */
    public void onLoadMessages(Long time, boolean after) {}

    /**
     * Drops the request if a load is running, so callers need not check. The task runs on the app
     * thread pool, and the listener gets the same arguments plus firstLoad so the first page can
     * be handled differently.
     */
    private void loadMessages(Long time, boolean after, int count, boolean firstLoad) {
        if (!loading) {
            loading = true;
            LoadMessagesTask task = new LoadMessagesTask(this, room, time, after, count);
            task.setListener(new LoadMessagesListener(this, task, time, after, count, firstLoad))
                    .executeOnExecutor(App.getThreadPool(), new Void[0]);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        boolean handled;
        if (AopInterceptor.getStartMarkStatus()) {
            handled = true;
        } else {
            if (item.getItemId() == R.id.menu_chat_detail) {
                onDetailClicked();
            } else if (item.getItemId() == R.id.menu_chat_email) {
                new ChatEmailSender(getActivity(), room).sendEmail();
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Falls back in order: intent title, parsed conversation title, group subject, then a fixed
     * default string when all are empty.
     */
    public String getChatTitle() {
        String chatTitle = this.title;
        if (TextUtils.isEmpty(chatTitle)) {
            Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
            if (conversation != null) {
                chatTitle = TitleParser.parse(conversation.getTitle());
            } else if (JidUtils.isGroupchat(room)) {
                Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
                if (groupchat != null) {
                    chatTitle = groupchat.getSubject();
                }
            }
        }
        return TextUtils.isEmpty(chatTitle) ? "\u804a\u5929" : chatTitle;
    }

    /**
     * Saves which input mode was showing so the next open restores it, posts the draft, and only
     * then unregisters. Posting first matters because this fragment is still registered.
     */
    @Override
    public void onDestroyView() {
        Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
        if (conversation != null) {
            if ($.id(R.id.edit_chat_input).getView().getVisibility() == View.VISIBLE) {
                conversation.setInitState("use_key_board");
            } else {
                conversation.setInitState("use_voice_record");
            }
            ConversationChangedEvent changedEvent = new ConversationChangedEvent(conversation);
            EventBus.getDefault().post(changedEvent);
        }
        EventBus.getDefault().post(new DraftChangedEvent(room, editText.getText()));
        EventBus.getDefault().unregister(this);
        ChatLifecycleManager.getInstance().onDestroyView();
        // Removes local goods-card messages for the room, so they exist only while the chat view
        // is alive.
        IMManager.getInstance().deleteAskToSendMesaageByRoom(room);
        super.onDestroyView();
    }

    public void onEventMainThread(FileReceivedEvent event) {
        UIMessage message = event.getMessage();
        // Files for other rooms arrive on the same bus and are filtered out here.
        if (message.getRoom().equals(room)) {
            adapter.receiveUIMessage(message);
        }
    }

    public void onEventMainThread(ContactUpdateEvent event) {
        // Names shown in the rows come from the contacts.
        adapter.notifyDataSetChanged();
    }

    /**
     * Several events carry no data for this screen; redrawing the rows is enough.
     */
    public void onEventMainThread(ChatRefreshEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ChatItemsChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(GroupchatMembersChangedEvent event) {
        // Membership changes can add or remove the user, so the input box visibility is rechecked.
        if (event.getRoom().equals(room)) {
            updateGroupchatInput();
        }
    }

    /** Shows the input bar only while the group chat is open and contains the current user. */
    private void updateGroupchatInput() {
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
        if (groupchat != null) {
            if (!groupchat.isClosed() && groupchat.containsSelf()) {
                $.id(R.id.inputBox).visible();
            } else {
                $.id(R.id.edit_chat_input).text("");
                Conversation conversation = ConversationManager.getInstance().getIndex().get(room);
                if (conversation != null) {
                    conversation.setDraft("");
                    conversation.setEditableDraft(new SpannableStringBuilder());
                }
                $.id(R.id.inputBox).gone();
            }
        } else {
            $.id(R.id.inputBox).gone();
        }
    }

    public void onEventMainThread(GroupchatClosedEvent event) {
        // Only a successful close of this room updates the title and input.
        if (event.isSuccess() && event.getGroupchat().getName().equals(room)) {
            getActivity().getActionBar().setTitle(getChatTitle());
            updateGroupchatInput();
        }
    }

    public void onEventMainThread(MessageListChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts an @ mention span for the chosen user, but only in group chats; the cursor moves to
     * the end and a delayed runnable follows.
     */
    public void onEventMainThread(AtUserEvent event) {
        if (JidUtils.isGroupchat(room)) {
            editText.addAtSpan("@", event.getDraft(), event.getUserJid());
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            new Handler().postDelayed(new AtInputRunnable(this), 500L);
        }
    }

    /**
     * Forwards the flag to the pull-down view unchanged; setPullDownEnabled below passes the
     * negation instead.
     */
    protected final void setTopRefreshAllowed(boolean allowed) {
        pullDownView.setIsCloseTopAllowRefersh(allowed);
    }

    /**
     * Hook run before the adapter is attached.
     */
    protected void initListView() {}

    /** Extra views a chat kind adds (headers), before the list gets its adapter. */
    protected void initExtraViews() {}

    /** After the first page: count of messages shown, and whether asking the server (if it was asked) worked. */
    protected void onHistoryLoaded(Long count, boolean isSucc) {}

    /**
     * Static bridge so code outside the class can reach the protected hook.
     */
    public static void historyLoaded(BaseChatFragment fragment, Long count, boolean isSucc) {
        fragment.onHistoryLoaded(count, isSucc);
    }

    /**
     * A tag set on the field takes priority over the typed text, which is trimmed and run through
     * beforeSend. The tag is cleared on every call. Empty content sends nothing, but the list
     * still scrolls down.
     */
    public void onSendClicked() {
        String tag = (String) editText.getTag();
        if (TextUtils.isEmpty(tag)) {
            tag = MessageTextUtils.beforeSend(editText.getText().toString().trim());
        }
        editText.setTag(null);
        if (!TextUtils.isEmpty(tag)) {
            TextMessage message = new TextMessage();
            message.setChatTime(nextChatTime());
            message.setRoom(room);
            message.setText(tag);
            // Carries the ids of users mentioned through @ spans.
            message.setAiteList(editText.getUserIdString());
            EventBus.getDefault().post(new SendMessageEvent(message));
            editText.setText("");
            // Clears the stored draft as well as the field, so reopening the chat does not restore
            // sent text.
            EventBus.getDefault().post(new DraftChangedEvent(room, new SpannableStringBuilder()));
        }
        scrollToBottomDelayed();
    }

    /** 按住说话录好的语音：文件名（去掉 .amr）即 voiceId，上传后发出 */
    private void sendVoice(File file, long durationMillis) {
        VoiceMessage message = new VoiceMessage(file.getName().replace(".amr", ""));
        message.setDuration((int) durationMillis);
        message.setChatTime(nextChatTime());
        message.setRoom(room);
        EventBus.getDefault().post(new SendMessageEvent(message));
    }

    /**
     * Blank tips are skipped; a tip is marked local and still goes through the normal send event.
     */
    public void sendTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            NoticeMessage message = new NoticeMessage(room, tip, nextChatTime());
            message.setLocalTip(true);
            EventBus.getDefault().post(new SendMessageEvent(message));
        }
    }

    /** Returns a chat time that keeps new messages after the last one in the list. */
    private long nextChatTime() {
        UIMessage last = adapter.getLast();
        long currentTimeMillis = TimeHelper.currentTimeMillis();
        return last != null && currentTimeMillis <= last.getChatTime().longValue() ? last.getChatTime().longValue() + 1L
                : currentTimeMillis;
    }

    /**
     * The 500 ms delay lets panels and the keyboard finish changing the list height before
     * scrolling.
     */
    public final void scrollToBottomDelayed() {
        listView.postDelayed(new ScrollToBottomRunnable(this), 500L);
    }

    /** 下拉加载更早的消息是否可用 */
    protected final void setPullDownEnabled(boolean enabled) {
        pullDownView.setIsCloseTopAllowRefersh(!enabled);
    }

    /**
     * Opening the panel switches to text input and hides the keyboard first, then shows the panel
     * through a UI-thread runnable.
     */
    public void onChooseMultiMediaClicked() {
        View view = $.id(R.id.chat_more_action_panel).getView();
        // A second click closes the panel.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            scrollToBottomDelayed();
        } else {
            showTextInput();
            UIHelper.hideInputMethod(editText);
            App.getInstance().runOnUiTread(new ShowMultiMediaRunnable(this, view));
        }
    }

    /**
     * Opens the emoji panel in place of the keyboard. It switches to the text field, hides the
     * IME, closes the multimedia panel, and swaps the emoji button for the keyboard-from-emoji
     * button. Order and meeting chats hide the voice button as in showTextInput.
     */
    public void onBtnEmojiconClicked() {
        Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room);
        if (groupchat != null && (groupchat.isOrderChat() || groupchat.isSymposium())) {
            $.id(R.id.btn_chat_voice).gone();
        } else {
            $.id(R.id.btn_chat_voice).visible();
        }
        $.id(R.id.edit_chat_input).visible();
        $.id(R.id.btn_chat_keyboard).gone();
        $.id(R.id.btn_chat_hold_to_talk).gone();
        editText.requestFocus();
        UIHelper.hideInputMethod(editText);
        if (editText.getText().toString().length() > 0) {
            $.id(R.id.btn_chat_multimedia).gone();
            $.id(R.id.btn_chat_send).visible();
        }
        AnalyticsManager.getInstance().onAnalyticEvent("1001ChatAction", "operate", "\u8868\u60c5");
        $.id(R.id.chat_more_action_panel).gone();
        $.id(R.id.layout_chat_emojicon).visible();
        $.id(R.id.btn_chat_emojicon_keyboard).visible();
        $.id(R.id.btn_chat_emojicon).gone();
        scrollToBottomDelayed();
    }

    /**
     * onKeyboardClicked runs first, then both panels are closed and the emoji button replaces the
     * keyboard-from-emoji button.
     */
    public void onBtnKeyboardClicked() {
        onKeyboardClicked();
        $.id(R.id.chat_more_action_panel).gone();
        $.id(R.id.layout_chat_emojicon).gone();
        $.id(R.id.btn_chat_emojicon_keyboard).gone();
        $.id(R.id.btn_chat_emojicon).visible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers send nothing. Request codes 1 and 3 come from
        // toTakePicture and toSendFile.
        if (resultCode == Activity.RESULT_OK) {
            // A picture result without a file name sends nothing, though the field was already
            // cleared; optional text becomes the image's alt.
            if (requestCode == 1) {
                if (intent != null) {
                    editText.setText("");
                    String fileName = intent.getStringExtra("fileName");
                    String text = intent.getStringExtra("text");
                    if (!TextUtils.isEmpty(fileName)) {
                        hidePanels();
                        ImageMessage message = new ImageMessage();
                        message.setAlt(TextUtils.isEmpty(text) ? "" : text);
                        message.setLocalFile(fileName);
                        message.setChatTime(nextChatTime());
                        message.setRoom(room);
                        EventBus.getDefault().post(new SendMessageEvent(message));
                    }
                }
            } else if (requestCode == REQUESTCODE_SYMPOSIUM) {
                String symposiumTitle = intent.getStringExtra("title");
                String invitation = intent.getStringExtra("invitation");
                String startTime = intent.getStringExtra("startTime");
                String endTime = intent.getStringExtra("endTime");
                String maxUser = intent.getStringExtra("maxUser");
                String symposiumId = UUID.randomUUID().toString();
                Command command = new Command();
                command.setAction("symposium");
                command.setContent(invitation);
                command.getAttrs().put("startTime", startTime);
                command.getAttrs().put("endTime", endTime);
                command.getAttrs().put("action", "symposium");
                command.getAttrs().put("maxUser", maxUser);
                command.getAttrs().put("symposiumId", symposiumId);
                command.getAttrs().put("title", symposiumTitle);
                EventBus.getDefault().post(new SendCommandEvent(room, command));
            } else if (requestCode == 3) {
                // Empty files and files over 20971520 bytes (20 × 1024 × 1024) are rejected with a
                // toast; 20971520 itself is accepted.
                File file = (File) intent.getSerializableExtra("file");
                long length = file.length();
                if (length == 0L) {
                    Toaster.showLong(getActivity(), "\u8fd9\u662f\u4e00\u4e2a\u7a7a\u6587\u4ef6\u54e6");
                } else if (length > 20971520L) {
                    Toaster.showLong(getActivity(), "\u6700\u5927\u53d1\u9001\u6587\u4ef6\u9650\u523620M");
                } else {
                    FileMessage message = new FileMessage();
                    message.setRoom(room);
                    message.setSize(length);
                    message.setName(file.getName());
                    message.setLocalSendFile(file.getAbsolutePath());
                    EventBus.getDefault().post(new SendMessageEvent(message));
                }
            } else if (REQUESTCODE_SCHEDULE == requestCode) {
                String scheduleTitle = intent.getStringExtra("title");
                String description = intent.getStringExtra("description");
                String startTime = intent.getStringExtra("startTime");
                Toaster.showShort(getActivity(),
                        "title:" + scheduleTitle + "   description:" + description + "  startTime:" + startTime);
            }
        }
    }

    /** Hides the multimedia and emoji panels; returns whether one of them was visible. */
    public final boolean hidePanels() {
        View view = $.id(R.id.chat_more_action_panel).getView();
        View emojiView = $.id(R.id.layout_chat_emojicon).getView();
        int visibility = view.getVisibility();
        int emojiVisibility = emojiView.getVisibility();
        view.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        return visibility == View.VISIBLE || emojiVisibility == View.VISIBLE;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(editText, emojicon);
    }

    @Override
    public void onEmojiconBackClicked(View view) {
        EmojiconsFragment.backspace(editText);
    }

    @Override
    public void onLargeEmojiconClicked(LargeEmojicon emojicon) {
        Command command = new Command();
        command.setAction("gif");
        command.setContent("[" + emojicon.getTitle() + "]");
        command.getAttrs().put("gifID", MessageTextUtils.encodeBase64(emojicon.getGif()));
        EventBus.getDefault().post(new SendCommandEvent(room, command));
    }

    /**
     * Shows a 90 dp square preview above the pressed emoji. The popup is built once and reused.
     * With 270 px popup size, 120 px view height and 36 px for 12 dp, offsetY is -426, so the
     * popup's bottom ends 12 dp above the view.
     */
    @Override
    public void onLargeEmojiconLongClicked(LargeEmojicon emojicon, View view) {
        int dp2px = DisplayUtils.dp2px(getActivity(), 90.0F);
        if (emojiconPopup == null) {
            emojiconPopup = new EmojiconPopupWindow(getActivity(), dp2px, dp2px);
            emojiconPopup.setOutsideTouchable(true);
            emojiconPopup.setFocusable(false);
            emojiconPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.emojicon_popup_bg)));
        }
        emojiconPopup.build(emojicon, StoragePaths.getEmojDownloadUnzipDir());
        int sdkInt = Build.VERSION.SDK_INT;
        // Centers the popup over the view: popup 270 px and view 90 px gives an offset of -90.
        int offsetX = -Math.abs(dp2px - view.getWidth()) / 2;
        int offsetY = -(dp2px + view.getHeight() + DisplayUtils.dp2px(getActivity(), 12.0F));
        PopupWindowCompat.showAsDropDown(emojiconPopup, view, offsetX, offsetY, 8388611);
    }

    @Override
    public void onLargeEmojiconLongClickedCompleted() {
        if (emojiconPopup != null) {
            emojiconPopup.dismiss();
        }
    }

    public void onEventMainThread(GroupchatRemovedEvent event) {
        // Leaves the screen when this room's group chat is removed.
        if (event.getGroupchat().getName().equals(room)) {
            getActivity().finish();
        }
    }

    /**
     * Opens the emoji panel without changing the input buttons or the keyboard.
     */
    public void toShowEmotion() {
        AnalyticsManager.getInstance().onAnalyticEvent("1001ChatAction", "operate", "\u8868\u60c5");
        $.id(R.id.chat_more_action_panel).gone();
        $.id(R.id.layout_chat_emojicon).visible();
    }

    /**
     * The result returns through onActivityResult under REQUESTCODE_SYMPOSIUM.
     */
    public void toStartSymposium() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), StartSymposiumActivity.class);
        startActivityForResult(intent, REQUESTCODE_SYMPOSIUM);
        hidePanels();
    }

    public void toCreateSymposium() {
        AnalyticsManager.getInstance()
                .onAnalyticEvent("1101MeetingEntryCreate", "from", "\u7fa4\u804a\u804a\u5929\u9875");
        UIHelper.goFragment(CreateSymposiumFragment.class);
        hidePanels();
    }

    public void toStartTel() {
        VOIPManager.startVoipCall(room);
        hidePanels();
    }

    /**
     * The name matches a string given to menuAdapter.add, which is how the menu calls it. The
     * favorites screen receives this room as target.
     */
    public void toMyFavorite() {
        AnalyticsManager.getInstance().onAnalyticEvent("1001ChatAction", "operate", "\u6211\u7684\u6536\u85cf");
        UIHelper.goMyFavoritesNew("targetRoom", room);
    }

    public void toSendFile() {
        AnalyticsManager.getInstance().onAnalyticEvent("1001ChatAction", "operate", "\u6587\u4ef6");
        // Request code 3 sends the picked file back to onActivityResult.
        UIHelper.goChooseFile(this, 3);
    }

    public void toTakePicture() {
        AnalyticsManager.getInstance().onAnalyticEvent("1001ChatAction", "operate", "\u56fe\u7247");
        // Request code 1 sends the chosen picture back to onActivityResult.
        UIHelper.goChoosePicture(this, 1, true);
    }

    @Override
    public boolean onBackPressed() {
        return hidePanels();
    }

    private void scrollToLast() {
        if (listView != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    public void onEventMainThread(MessageStateChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(MessageLayoutChangedEvent event) {
        // Rescrolls only when the resized message is the last visible row, so the bottom stays
        // pinned without pulling a user away from older messages.
        if (event.getUiMessage().equals(adapter.getItem(listView.getLastVisiblePosition()))) {
            scrollToLast();
        }
    }

    public void onEventMainThread(MessageDataChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the emoji fragment so it reads the newly unzipped folder.
     */
    public void onEventMainThread(EmojiconDownloadedEvent event) {
        Fragment fragment = new EmojiconsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fileDir", StoragePaths.getEmojDownloadUnzipDir());
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_chat_emojicon, fragment, "emojin").commitAllowingStateLoss();
    }

    /**
     * Handles goods cards for this room only: removes the local card from storage and the list,
     * then sends its fields as a "richTextGoods" command to the card's recipient.
     */
    public void onEventMainThread(AskToSendGoodsEvent event) {
        AskToSendGoodsMessage message = event.getMessage();
        if (!room.equals(message.getRoom())) {
            return;
        }
        IMManager.getInstance().delete(message);
        adapter.remove(message);
        Command command = new Command();
        command.setAction("richTextGoods");
        command.setToFront(true);
        command.setContent(message.getContent());
        command.getAttrs().put("title", message.getTitle());
        command.getAttrs().put("richText", message.getRichText());
        command.getAttrs().put("url", message.getUrl());
        EventBus.getDefault().post(new SendCommandEvent(message.getTo(), command));
    }

    /**
     * Each chat kind decides what the details menu item opens.
     */
    protected abstract void onDetailClicked();
}
