/*
 * Sends one text, picture or favorite to every user listed in the "jids" extra of the launching
 * intent. send and onActivityResult build one message per jid, each flagged as a mass send and
 * marked as sending, and pass the list to sendMessages, which runs a SendTask on the App thread
 * pool. handleSendResult then sorts that list by status. With no failures it saves a MassSend
 * record, opens MassSendListFragment, posts a ConversationEvent and finishes the activity;
 * otherwise it offers a dialog that retries the failed messages. jids is only set in
 * onViewCreated, so every send path depends on that having run.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MyFavoritesNewActivity;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.MassSend;
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.fensaro.jf.mobile.model.ShopForFvOrFp;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconComplateFragment;
import com.rockerhieu.emojicon.emoji.fragment.EmojiconsFragment;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackPressHandler;
import unnamed.ChatNameUtils;
import unnamed.ConversationEvent;
import unnamed.ConversationItemBinder;
import unnamed.GridMenuAdapter;
import unnamed.LayoutChangeListener;
import unnamed.MassSendDao;
import unnamed.Navigator;
import unnamed.ScrollRunnable;
import unnamed.SendResultListener;
import unnamed.SendTask;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.UpgradeDialogBuilder;
import unnamed.BaseFragment;
import unnamed.RetryClickListener;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CancelButtonListener;

public class MassSendFragment extends BaseFragment implements BackPressHandler, EmojiconComplateFragment.OnEmojiconClickedListener {

    private EmojiconEditText inputEditText;
    /**
     * Created together with the fragment and handed out through getScrollRunnable, so the same
     * instance is reused rather than a new one per use.
     */
    private Runnable scrollRunnable = new ScrollRunnable(this);
    private ScrollView scrollView;
    private TwoWayGridView gridView;
    private GridMenuAdapter adapter;
    /**
     * Recipient ids read from the intent in onViewCreated; null before that, and both the
     * recipient count and the message count come from this list.
     */
    private ArrayList<String> jids;

    // Accessors used by the listeners and tasks this fragment creates
    public static ScrollView getScrollView(MassSendFragment fragment) {
        return fragment.scrollView;
    }

    public static void sendMessageList(MassSendFragment fragment, List list) {
        fragment.sendMessages(list);
    }

    public static Runnable getScrollRunnable(MassSendFragment fragment) {
        return fragment.scrollRunnable;
    }

    public static ArrayList getJids(MassSendFragment fragment) {
        return fragment.jids;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the action bar home item enabled below.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("群发");
    }

    /**
     * actionbar处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The interceptor sees every item first; while its start-mark status is true the item is
        // consumed and neither finishing nor the superclass runs.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus())
            return true;

        // Starts true so the home branch reports the item as handled.
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, R.layout.fragment_chat_mass_send);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        gridView = (TwoWayGridView) rootView.findViewById(R.id.gridview);

        adapter = new GridMenuAdapter(this);
        gridView.setAdapter(adapter);

        // Handlers are bound by method-name strings, so renaming send or onChooseMultiMediaClicked
        // requires changing these strings too.
        $.id(R.id.send).clicked(this, "send");
        $.id(R.id.multi_media).clicked(this, "onChooseMultiMediaClicked");
        // Each grid entry pairs a label and icon with the name of one of the public methods below,
        // toShowEmotion, toTakePicture or toMyFavorite.
        adapter.add(R.string.input_emotion, R.drawable.chat_msg_panel_emoji_ic, "toShowEmotion");
        adapter.add(R.string.choose_pic, R.drawable.chat_msg_panel_pic_ic, "toTakePicture");
        adapter.add(R.string.my_favorite, R.drawable.chat_panel_favorite, "toMyFavorite");
        inputEditText = (EmojiconEditText) $.id(R.id.left_inputview).getEditText();
        scrollView = (ScrollView) rootView.findViewById(R.id.parent_scroll);
        scrollView.addOnLayoutChangeListener(new LayoutChangeListener(this));

        // Looking the fragment up by tag first keeps a recreated view from stacking a second emoji
        // panel; commitAllowingStateLoss avoids the exception a normal commit throws after state
        // is saved.
        if (getChildFragmentManager().findFragmentByTag("emojin") == null) {
            EmojiconsFragment fragment = new EmojiconsFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.emoji_panel, fragment, "emojin").commitAllowingStateLoss();
        }

        jids = getActivity().getIntent().getStringArrayListExtra("jids");
        // For example, three jids give "消息将发送给3位好友".
        $.id(R.id.tv_sub_title).text("消息将发送给" + jids.size() + "位好友");
        $.id(R.id.tv_receivers).text(joinUserNames(jids));
    }

    public void send() {
        Navigator.hideInputMethod(inputEditText);
        String text = inputEditText.getText().toString().trim();

        // Emptiness is checked after trimming and after beforeSend, so input that is only
        // whitespace shows the toast and sends nothing.
        text = StringUtils.beforeSend(text);

        if (TextUtils.isEmpty(text)) {
            Toaster.showShort(getActivity(), "内容不能为空");
        } else {
            // The box is cleared before sending starts, so the text survives only in the messages
            // built below.
            inputEditText.setText("");
            // One message per jid, all carrying the same text, so their send data is
            // interchangeable when handleSendResult reads the first one.
            List<UIMessage> msgList = new ArrayList<UIMessage>(jids.size());
            for (String jid : jids) {
                TextMessage message = new TextMessage();
                message.setChatTime(TimeUtils.currentTimeMillis());
                message.setRoom(jid);
                message.setText(text);
                message.setStatus(UIMessage.STATUS_SENDING);
                message.setMassSend(true);
                msgList.add(message);
            }
            sendMessages(msgList);
        }
    }

    private void sendMessages(List<UIMessage> msgList) {
        // An empty list ends here, for example when a picture result arrives without a file name.
        if (msgList.size() == 0)
            return;

        // The listener gets both the task and the list it runs on, and executeOnExecutor puts the
        // send on App.getThreadPool() instead of the UI thread.
        SendTask sendTask = new SendTask(this, this, msgList);
        sendTask.setListener(new SendResultListener(this, sendTask, msgList));
        sendTask.executeOnExecutor(App.getThreadPool());
    }

    /**
     * <p>处理发送消息成功or失败的UI
     *
     * @param msgList 所有群发消息
     */
    public final void handleSendResult(List<UIMessage> msgList) {
        // A message fails when its status is neither sending nor normal. For statuses normal,
        // sending and anything else, only the third message goes into sendErrorList.
        List<UIMessage> sendErrorList = new ArrayList<>();
        for (UIMessage message : msgList) {
            if (!(message.getStatus().equals(UIMessage.STATUS_SENDING) ||
                    message.getStatus().equals(UIMessage.STATUS_NOMRAL))) {
                sendErrorList.add(message);
            }
        }
        // The success path reads msgList.get(0), so the list must not be empty. Receivers are
        // joined with an ASCII comma, for example "a,b,c", and the content and preview come from
        // the first message alone.
        if (sendErrorList.size() == 0) {
            StringBuilder receivers = new StringBuilder();
            for (UIMessage message : msgList) {
                if (receivers.length() > 0)
                    receivers.append(",");
                receivers.append(message.getRoom());
            }
            MassSend massSend = new MassSend();
            massSend.setContent(msgList.get(0).getSendData(true));
            massSend.setCreateDate(TimeUtils.currentTimeMillis());
            massSend.setReceivers(receivers.toString());
            new MassSendDao().save(massSend);

            // The order is: save the record, open the history list, post the conversation event,
            // then finish this activity.
            Navigator.goFragment(MassSendListFragment.class);
            Conversation conversation = ConversationManager.getInstance().createMassSendHelperItem(msgList.get(0).getPreview());
            EventBus.getDefault().post(
                    new ConversationEvent(conversation));

            getActivity().finish();
        } else {
            StringBuilder builder = new StringBuilder();
            // If every message failed, a generic prompt appears with the button "重发". Otherwise
            // the failed recipients' names are listed with the button "再发一次". Either way, only
            // sendErrorList goes to the retry listener.
            if (sendErrorList.size() == msgList.size()) {
                builder.append("消息未发送成功，是否重发？");
            } else {
                builder.append("消息未发送给：");
                // Comparing against the prefix length keeps a separator off the first name: for
                // failures x and y the text becomes "消息未发送给：nameX，nameY".
                int prefixLength = builder.length();
                for (UIMessage message : sendErrorList) {
                    if (builder.length() > prefixLength)
                        builder.append("，");
                    builder.append(ContactsManager.getInstance().getUserName(message.getRoom()));
                }
            }

            UpgradeDialogBuilder dialogBuilder = new UpgradeDialogBuilder(getActivity());
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage(builder.toString());
            dialogBuilder.setPositiveButton(sendErrorList.size() == msgList.size() ? "重发" : "再发一次", new RetryClickListener(this, sendErrorList));
            dialogBuilder.setNegativeButton("取消", new CancelClickListener(this));

            dialogBuilder.show();
        }
    }


    @Override
    public boolean onBackPressed() {
        // Returns true only when a panel was open, so the first back press closes the panels and a
        // later one falls through to normal back handling.
        return hidePanels();
    }

    private boolean hidePanels() {
        View menuView = $.id(R.id.extra_items_panel).getView();
        View emoji = $.id(R.id.emoji_panel).getView();
        // Visibility is read before both panels are hidden, so the return value reflects the state
        // before this call.
        int menuVisibility = menuView.getVisibility();
        int emojiVisibility = emoji.getVisibility();
        menuView.setVisibility(View.GONE);
        emoji.setVisibility(View.GONE);

        return menuVisibility == View.VISIBLE || emojiVisibility == View.VISIBLE;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputEditText, emojicon);
    }

    @Override
    public void onEmojiconBackClicked(View v) {
        EmojiconsFragment.backspace(inputEditText);
    }

    public void toShowEmotion() {
        $.id(R.id.extra_items_panel).gone();
        $.id(R.id.emoji_panel).visible();
    }

    public void onChooseMultiMediaClicked() {
        View menuView = $.id(R.id.extra_items_panel).getView();
        // Tapping again while the menu is open only closes it. Opening it also hides the keyboard
        // and the emoji panel, so at most one of the two panels shows after this method.
        if (menuView.getVisibility() == View.VISIBLE)
            menuView.setVisibility(View.GONE);
        else {
            Navigator.hideInputMethod(inputEditText);
            menuView.setVisibility(View.VISIBLE);
            $.id(R.id.emoji_panel).gone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from toTakePicture and code 2 from toMyFavorite.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The input is cleared even when no file name comes back and nothing is sent.
                inputEditText.setText("");
                ArrayList<UIMessage> msgList = new ArrayList<>(jids.size());
                String fileName = data.getStringExtra("fileName");
                String text = data.getStringExtra("text");
                if (!TextUtils.isEmpty(fileName)) {
                    hidePanels();
                    for (String jid : jids) {
                        ImageMessage message = new ImageMessage();
                        // Missing caption text becomes an empty alt instead of null.
                        message.setAlt(TextUtils.isEmpty(text) ? "" : text);
                        message.setLocalFile(fileName);
                        message.setChatTime(TimeUtils.currentTimeMillis());
                        message.setRoom(jid);
                        message.setStatus(UIMessage.STATUS_SENDING);
                        message.setMassSend(true);
                        msgList.add(message);
                    }
                }
                sendMessages(msgList);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Unlike the picture branch, data is used here without a null check.
            ServiceForFvOrFp favoriteServices = (ServiceForFvOrFp) data.getSerializableExtra("favoriteServices");
            ShopForFvOrFp favoriteShops = (ShopForFvOrFp) data.getSerializableExtra("favoriteShops");
            RequirementForFvOrFp favoriteRequirements = (RequirementForFvOrFp) data.getSerializableExtra("favoriteRequirements");
            Favorite favorites = (Favorite) data.getSerializableExtra("favoriteMessages");
            // Returns when none of the four favorite extras is present. If any is present, all
            // four, some possibly null, go to the confirm listener.
            if (favoriteServices == null && favoriteShops == null && favoriteRequirements == null && favorites == null)
                return;
            UpgradeDialogBuilder dialogBuilder = new UpgradeDialogBuilder(getActivity());
            dialogBuilder.setTitle(R.string.send_favorite);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_conversation, null);
            ConversationItemBinder binder = new ConversationItemBinder(view);
            binder.id(R.id.iv_user_logo).image(R.drawable.chat_msg_multi_icon);
            binder.id(R.id.tv_user_name).text(ChatNameUtils.parse("确认发送给：" + joinUserNames(jids)));
            dialogBuilder.setView(view);

            dialogBuilder.setPositiveButton(R.string.sure, new ConfirmClickListener(this, favoriteServices, favoriteShops, favoriteRequirements, favorites));
            dialogBuilder.setNegativeButton(R.string.cancel, new CancelButtonListener(this));
            dialogBuilder.create().show();
        }
    }

    /**
     * Resolves each id through ContactsManager and joins the names with a full-width comma, for
     * example ids a and b give "nameA，nameB". An empty list gives "".
     */
    private static String joinUserNames(ArrayList<String> names) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i != 0)
                builder.append("，");
            builder.append(ContactsManager.getInstance().getUserName(names.get(i)));
        }
        return builder.toString();
    }


    public void toTakePicture() {
        // Request code 1 must match the picture branch in onActivityResult.
        Navigator.goChoosePicture(this, 1, true);
    }

    public void toMyFavorite() {
        Intent intent = new Intent(getActivity(), MyFavoritesNewActivity.class);
        // 需要选择则设置
        intent.putExtra("startActivityForResult", true);
        // Request code 2 routes the result to the favorites branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

}
