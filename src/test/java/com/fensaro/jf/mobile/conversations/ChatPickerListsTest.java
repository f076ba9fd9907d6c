package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.conversation.OrderChatListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import unnamed.ChatCreatedEvent;
import unnamed.ForwardManager;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.SearchRequestEvent;

/** My group chats (plain and forward mode), recent chats for forwarding, an order's chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatPickerListsTest extends WithOldStandIns {

    private static void topic(String jid, String subject, String status, long created) {
        Groupchat g = new Groupchat(jid);
        g.setSubject(subject);
        g.setType(Groupchat.TYPE_TOPIC);
        g.setStatus(status);
        g.setCreationDate(created);
        KeyValueStore.getInstance().getDaoSession().getGroupchatDao().insertOrReplace(g);
    }

    @Test
    public void myTopicsListSearchAndEmptySearch() throws Exception {
        standIns.login();
        topic("t1@conference.127.0.0.1", "设计评审", "1", 1L);
        topic("t2@conference.127.0.0.1", "旧项目", Groupchat.STATUS_CLOSED, 2L);

        assertTrue(Navigator.go(Navigator.createJFURL("mytopic"), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("我的群聊", activity.getActionBar().getTitle().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.mytopicList)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        EventBus.getDefault().post(new SearchRequestEvent("评审", Searchable.GROUP_MYTOPIC.getId(), null, true));
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // an empty keyword lists every group chat again
        EventBus.getDefault().post(new SearchRequestEvent("", Searchable.GROUP_MYTOPIC.getId(), null, true));
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chat != null) {
            assertTrue(String.valueOf(chat.getStringExtra("url")).contains("t2") || String.valueOf(chat.getStringExtra("url")).contains("t1"));
        }
        IMManager.getInstance().stop();
    }

    @Test
    public void recentChatsForForwardingPickAChat() throws Exception {
        standIns.login();
        Conversation recent = ConversationManager.getInstance().createChatItem("13900000000@127.0.0.1");
        recent.setTitle("张三");
        recent.setCatalog(Conversation.CATALOG_MAIN, true);
        recent.setSortKey(5L);
        topic("t3@conference.127.0.0.1", "周会", "1", 3L);
        topic("t4@conference.127.0.0.1", "已关", Groupchat.STATUS_CLOSED, 4L);

        // ForwardManager opens the picker this way
        assertTrue(Navigator.goFragment("com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment", "isForward", true));
        ActionbarActivity picker = OldStandIns.openStarted();
        assertEquals("选择", picker.getActionBar().getTitle().toString());
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.list);
        assertTrue(list.getExpandableListAdapter().getGroupCount() >= 1);

        // typing narrows the chats by title; a name not in any chat leaves the list empty
        EditText query = (EditText) picker.findViewById(R.id.edit_query);
        query.setText("张三");
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("张三", ((Conversation) list.getExpandableListAdapter().getGroup(0)).getTitle());
        query.setText("无此人");
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 0);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_clean).getVisibility());
        query.setText("");
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() >= 1);

        // "选择一个群聊" opens my group chats in forward mode: only open ones, a tap picks it
        View myTopicRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.header_title);
            if (title != null && "选择一个群聊".equals(title.getText().toString())) {
                myTopicRow = list.getChildAt(i);
            }
        }
        myTopicRow.performClick();
        ActionbarActivity topics = OldStandIns.openStarted();
        ListView topicList = ((PullToRefreshListView) topics.findViewById(R.id.mytopicList)).getRefreshableView();
        int shown = topicList.getAdapter().getCount() - topicList.getHeaderViewsCount() - topicList.getFooterViewsCount();
        assertTrue(shown >= 1);
        for (int i = 0; i < shown; i++) {
            assertFalse(((Groupchat) topicList.getAdapter().getItem(topicList.getHeaderViewsCount() + i)).isClosed());
        }
        topicList.performItemClick(null, topicList.getHeaderViewsCount(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(topics.isFinishing());
        assertTrue(picker.isFinishing());
        IMManager.getInstance().stop();
    }

    /** Leaving the forward picker without a choice drops the forward: a chat created later gets nothing. */
    @Test
    public void backingOutOfTheForwardPickerForwardsNothingLater() throws Exception {
        standIns.login();
        final Conversation[] heard = new Conversation[1];
        TextMessage message = new TextMessage();
        message.setText("不转了");
        ForwardManager.getInstance(null).setListener(new ForwardManager.Listener() {
            @Override
            public void onForwarded(Conversation to, UIMessage m) {
                heard[0] = to;
            }
        }).forward(message);
        ActivityController<ActionbarActivity> picker = Robolectric.buildActivity(ActionbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        picker.get().onBackPressed();
        picker.pause().stop().destroy();

        // a group chat created later the usual way (CreateGroupListener) announces itself so
        EventBus.getDefault().post(new ChatCreatedEvent(ConversationManager.getInstance().createChatItem("13900000001@127.0.0.1")));
        assertNull(heard[0]);
        IMManager.getInstance().stop();
    }

    @Test
    public void orderChatsOfAGroup() throws Exception {
        standIns.login();
        ConversationManager cm = ConversationManager.getInstance();
        String group = "o1@group.im.example";
        for (String jid : new String[]{"b1@127.0.0.1", "b2@127.0.0.1"}) {
            Conversation c = cm.createChatItem(jid);
            c.setParent(group);
            c.setCatalog(Conversation.CATALOG_ORDERTOPIC, true);
        }

        assertTrue(Navigator.goFragment(OrderChatListFragment.class, "id", group));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("报名人", activity.getActionBar().getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.error_text).getVisibility());

        assertTrue(Navigator.goFragment(OrderChatListFragment.class, "id", "o2@group.im.example"));
        ActionbarActivity empty = OldStandIns.openStarted();
        assertEquals(0, ((ListView) empty.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.error_text).getVisibility());
        assertEquals("还没有人报名", ((TextView) empty.findViewById(R.id.error_text)).getText().toString());
        IMManager.getInstance().stop();
    }

    @Test
    public void subscriptionsListAndAdd() throws Exception {
        standIns.login();
        Conversation sub = ConversationManager.getInstance().createChatItem("_jf_sub_9");
        sub.setTitle("行业快讯");
        sub.setCatalog(Conversation.CATALOG_MYSUBSCRIBE, true);

        assertTrue(Navigator.go(Navigator.createJFURL("mysubscribe"), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        assertEquals("订阅号", activity.getActionBar().getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Conversation c = (Conversation) list.getAdapter().getItem(i);
            assertTrue(c.inCatalog(Conversation.CATALOG_MYSUBSCRIBE));
            listed |= "行业快讯".equals(c.getTitle());
        }
        assertTrue(listed);
        assertTrue(ConversationManager.getInstance().isEntered("_jf_subscribe"));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.fragment.AddSubscribeFragment", add.getStringExtra("class"));
        IMManager.getInstance().stop();
    }
}
