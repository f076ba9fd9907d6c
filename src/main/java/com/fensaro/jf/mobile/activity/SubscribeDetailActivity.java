/*
 * Shows the detail page of a subscription account. The Subscribe object comes from the intent,
 * either serialized or looked up by "sid"; if neither yields one, the screen shows a toast and
 * closes. Follow and unfollow buttons reflect whether the account exists in the local SubscribeDao
 * table. Two header check rows, do-not-disturb and pin-to-top, start from the in-memory
 * conversation when there is one, otherwise from the stored chat config. Each toggle writes both
 * flags through SubscribeManager and, when a conversation exists, updates it and posts a
 * ConversationEvent on EventBus. A background SubscribeInfoTask loads the account's info, and the
 * static wrappers expose the private field and methods to code outside the class.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.SubscribeDao;
import com.fensaro.jf.mobile.model.Web;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ArticleListEvent;
import unnamed.ConversationEvent;
import unnamed.ConversationItemBinder;
import unnamed.HeaderViewHelper;
import unnamed.KeyValueStore;
import unnamed.BaseActivity;
import unnamed.Navigator;
import unnamed.SubscribeChangeTask;
import unnamed.SubscribeInfoListener;
import unnamed.SubscribeInfoTask;

public class SubscribeDetailActivity extends BaseActivity {

    /**
     * Non-null for the rest of the page once onCreate passes its null check; every handler below
     * dereferences it.
     */
    private Subscribe subscribe;

    private String fromSource;
    /**
     * Looked up once in onCreate and may be null; the toggle handlers update it only when present.
     */
    private Conversation conversation;
    private ConversationItemBinder helperQuery;
    private AQuery noticeItem;

    public static Subscribe setSubscribe(SubscribeDetailActivity activity, Subscribe subscribe) {
        activity.subscribe = subscribe;
        return subscribe;
    }

    private AQuery topItem;

    public static Subscribe getSubscribe(SubscribeDetailActivity activity) {
        return activity.subscribe;
    }

    /**
     * Static wrappers let code holding the activity call these private methods.
     */
    public static void updateHeader(SubscribeDetailActivity activity) {
        activity.updateHeader();
    }

    public static void updateAttentionButtons(SubscribeDetailActivity activity, boolean isExist) {
        activity.updateAttentionButtons(isExist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);

        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_subscribe_topic_detail);

        helperQuery = new ConversationItemBinder(this);

        // Compared in toArticleList to decide whether to just close this page.
        fromSource = getIntent().getStringExtra("isFrom");
        subscribe = (Subscribe) getIntent().getSerializableExtra("subscribeBean");
        if (subscribe == null) {
            // A missing "sid" extra gives 0, which is then passed to loadSubscribe.
            Long sid = getIntent().getLongExtra("sid", 0);
            subscribe = SubscribeManager.getInstance().loadSubscribe(sid);
        }
        // When both sources fail, finish() does not leave onCreate, but the else branch ensures
        // nothing else runs.
        if (subscribe == null) {
            Toaster.showShort(this, "未知的订阅号");
            finish();
        } else {
            updateHeader();
            // These handlers are bound by method name, so the public methods below must keep
            // exactly these names.
            helperQuery.id(R.id.subscribe_attention).clicked(this, "toAttention");
            helperQuery.id(R.id.subscribe_disattention).clicked(this, "toDisAttention");
            helperQuery.id(R.id.subscribe_see_history).clicked(this, "toArticleList");
            helperQuery.id(R.id.subscribe_deployed).clicked(this, "toHistory");
            // Both check rows are inflated into this header container with a separator line
            // between them.
            LinearLayout ll = (LinearLayout) helperQuery.id(R.id.item_header).getView();
            noticeItem = HeaderViewHelper.inflate(ll, R.layout.header_check_item,
                    "消息免打扰", "", SubscribeDetailActivity.this, "onNewMessageNoticeClicked");
            HeaderViewHelper.inflateLine(ll);
            topItem = HeaderViewHelper.inflate(ll, R.layout.header_check_item, "置顶显示",
                    "", SubscribeDetailActivity.this, "onTopShowClicked");

            // An account counts as followed exactly when its sid has a row in the local
            // SubscribeDao table.
            boolean isExist = getDao().load(subscribe.getSid()) != null;
            updateAttentionButtons(isExist);

            // Conversations are keyed by the from-id derived from the sid, not by the sid itself.
            conversation = ConversationManager.getInstance().getConversations()
                    .get(Subscribe.toFromId(subscribe.getSid()));
            if (conversation != null) {
                noticeItem.id(R.id.checkbox).getCheckBox()
                        .setChecked(!conversation.isNotifyON());
                topItem.id(R.id.checkbox).getCheckBox()
                        .setChecked(Conversation.GRADE_TOP.equals(conversation.getGrade()));
            } else {
                // With no conversation, both flags come from the stored config and default to
                // false. For an empty config, do-not-disturb shows checked (!false) and pin-to-top
                // shows unchecked.
                JSONObject json = UserSettingManager.getInstance().getChatConfig(
                        Subscribe.toFromId(subscribe.getSid()));
                // Do-not-disturb is the inverse of the stored "notify" flag
                noticeItem.id(R.id.checkbox).getCheckBox()
                        .setChecked(!json.optBoolean("notify", false));
                topItem.id(R.id.checkbox).getCheckBox()
                        .setChecked(json.optBoolean("totop", false));
            }

            SubscribeInfoTask task = new SubscribeInfoTask(this);
            task.setListener(new SubscribeInfoListener(this, task));
            // The sid is the task's only execution argument. The task runs on the app's shared
            // thread pool, not the default serial executor.
            task.executeOnExecutor(App.getThreadPool(), subscribe.getSid());


        }
    }

    private void updateHeader() {
        getActionBar().setTitle(subscribe.getSubscribeName());

        helperQuery.id(R.id.subscribe_topic_picture).image(AppConfig.getJpcIconUrl(subscribe.getSubscribePicUrl()), false, true, 0, 
                R.drawable.icon_mollige_bell_m);
        helperQuery.id(R.id.subscribe_topic_title).text(subscribe.getSubscribeName());

        helperQuery.id(R.id.subscribe_topic_company).text(subscribe.getOwner());
        helperQuery.id(R.id.subscribe_topic_introdution).text(
                subscribe.getSubscribeDescribe());// 订阅号描述
    }

    // 消息免打扰的点击事件
    public void onNewMessageNoticeClicked() {
        // The row click does not toggle the checkbox itself, so the state is flipped here. Both
        // flags are then saved together, with notify as the inverse of the checkbox. Example:
        // unchecked → noti = true, box checked, notify=false saved.
        CheckBox cb = noticeItem.id(R.id.checkbox).getCheckBox();
        boolean noti = !cb.isChecked();
        cb.setChecked(noti);
        SubscribeManager.getInstance().modifyChatConfig(subscribe.getSid(),
                !noticeItem.id(R.id.checkbox).getCheckBox().isChecked(),
                topItem.id(R.id.checkbox).getCheckBox().isChecked());

        if (conversation != null) {
            // Notify type 0 is stored when do-not-disturb is on, 1 when it is off.
            conversation.setNotifyType(noti ? 0 : 1);
            ConversationEvent event = new ConversationEvent(conversation);
            EventBus.getDefault().post(event);
        }
    }

    // 置顶显示点击事件
    public void onTopShowClicked() {
        // Same flip-then-save pattern as the do-not-disturb row; the pin state is sent along with
        // the current do-not-disturb state.
        CheckBox cb = topItem.id(R.id.checkbox).getCheckBox();
        boolean totop = !cb.isChecked();
        cb.setChecked(totop);

        SubscribeManager.getInstance().modifyChatConfig(subscribe.getSid(),
                !noticeItem.id(R.id.checkbox).getCheckBox().isChecked(),
                topItem.id(R.id.checkbox).getCheckBox().isChecked());

        if (conversation != null) {
            // The grade switches between GRADE_TOP and GRADE_NORMAL, and the event lets other
            // screens see the change.
            conversation.setGrade(totop ? Conversation.GRADE_TOP : Conversation.GRADE_NORMAL);
            ConversationEvent event = new ConversationEvent(conversation);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, after any toggles made on this page.
        UserSettingManager.getInstance().tryAsyncConfig();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same interceptor check as the other screens; here the home button closes the page
        // directly.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A followed account shows the history and unfollow buttons; otherwise only the follow button
     * is shown.
     */
    private void updateAttentionButtons(boolean isExist) {
        if (isExist) {
            helperQuery.id(R.id.subscribe_see_history).visible();
            helperQuery.id(R.id.subscribe_attention).gone();
            helperQuery.id(R.id.subscribe_disattention).visible();
        } else {
            helperQuery.id(R.id.subscribe_see_history).gone();
            helperQuery.id(R.id.subscribe_attention).visible();
            helperQuery.id(R.id.subscribe_disattention).gone();
        }

    }

    // 点击查看历史消息
    public void toArticleList() {
        // When this page was opened from the article list, closing it returns there instead of
        // opening another list.
        if ("subscribeArticlesListFragment".equals(fromSource)) {
            finish();
        } else {
            long sid = subscribe.getSid();
            // Gets a chat item for the account's from-id and passes it in an ArticleListEvent for
            // a subscriber to open.
            Conversation conversation = ConversationManager.getInstance().createChatItem(
                    Subscribe.toFromId(sid));
            EventBus.getDefault().post(new ArticleListEvent(this, conversation));
        }
    }

    // Opens the article history page in a web view
    public void toHistory() {
        String url = AppConfig.getArticleHistoryUrl(subscribe.getSid());
        // Opens a web page with a menu, titled "查看历史消息", with the sid attached as a string
        // attribute.
        Navigator.goWeb(this, new Web(url).setTitle("查看历史消息").setMenu(true).addAttr("sid", subscribe.getSid() + ""));
    }

    // 点击关注图标
    public void toAttention() {
        AnalyticsManager.getInstance().onAnalyticEvent("0905AddSubscribe");
        // true requests a follow and false (below) an unfollow. The activity is passed for both of
        // the task's first two parameters.
        new SubscribeChangeTask(this, this, true).executeOnExecutor(App.getThreadPool());
    }

    // 点击取消关注图标
    public void toDisAttention() {
        AnalyticsManager.getInstance().onAnalyticEvent("0906DeleteSubscribe");
        new SubscribeChangeTask(this, this, false).executeOnExecutor(App.getThreadPool());
    }

    /**
     * Fetched from the key-value store's DAO session on every call rather than cached.
     */
    public SubscribeDao getDao() {
        KeyValueStore store = KeyValueStore.getInstance();
        return store.getDaoSession().getSubscribeDao();
    }
}
