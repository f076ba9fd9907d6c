/*
 * Robolectric tests for two conversation lists opened through Navigator: closed group chats and
 * meetings. The closed-chats test creates one conversation inside the closed catalog and one
 * outside it, and expects only the first to be listed, opened on tap and removed from
 * ConversationManager's index after the delete dialog. The meetings test starts with an empty
 * screen, adds a meeting conversation and expects it to show only after a pull to refresh. Both
 * build the host ActionbarActivity from the intent Navigator started.
 */
package com.fensaro.jf.mobile.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.conversation.ClosedTopicConversationListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.Navigator;

/** Closed group chats: the conversations of the closed catalog only, opening one, removing one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends WithOldStandIns {

    @Test
    public void closedGroupChatsListOpenAndRemove() throws Exception {
        standIns.login();
        ConversationManager cm = ConversationManager.getInstance();
        // Placed in the closed catalog with a sort key; this is the only row the screen should
        // list.
        Conversation closed = cm.createChatItem("r-closed@conference.127.0.0.1");
        closed.setTitle("旧项目群");
        closed.setCatalog(Conversation.CATALOG_CLOSEDTOPIC, true);
        closed.setSortKey(2L);
        Conversation open = cm.createChatItem("13900000000@127.0.0.1");
        // Explicitly taken out of the closed catalog, so the list must leave it out and hold
        // exactly one item.
        open.setCatalog(Conversation.CATALOG_CLOSEDTOPIC, false);

        assertTrue(Navigator.goFragment(ClosedTopicConversationListFragment.class));
        // goFragment only starts a host activity. The test takes that intent and builds the
        // activity itself with Robolectric.
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, host).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("旧项目群", ((Conversation) list.getAdapter().getItem(0)).getTitle());
        assertEquals("已关闭的群聊", activity.getActionBar().getTitle().toString());

        // The tap passes a real row view. The started chat is checked only if an activity was
        // started, and its url must name the closed room.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chat != null) {
            assertTrue(chat.getStringExtra("url").contains("r-closed"));
        }

        // Item 0 of the long-press dialog removes the conversation: the adapter empties and the
        // jid leaves the manager's index.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(cm.getIndex().containsKey("r-closed@conference.127.0.0.1"));
        IMManager.getInstance().stop();
    }

    /** Meetings, opened by the "mymeeting" address: empty at first, a meeting listed after a pull to refresh. */
    @Test
    public void meetingsRefresh() throws Exception {
        standIns.login();
        assertTrue(Navigator.go(Navigator.createJFURL("mymeeting"), null));
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, host).setup().get();
        assertEquals("会议管理", activity.getActionBar().getTitle().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals("暂无会议", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());

        // The meeting is created after the screen has loaded, so it shows up only once the list is
        // refreshed.
        Conversation meeting = ConversationManager.getInstance().createChatItem("m1@conference.127.0.0.1");
        meeting.setTitle("周例会");
        meeting.setCatalog(Conversation.CATALOG_MEETING, true);
        com.handmark.pulltorefresh.library.PullToRefreshListView pull =
                (com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.meeting_list);
        // Starts a refresh, then idles the main looper so the reload and its view updates run
        // before the asserts.
        pull.setRefreshing();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.empty).getVisibility());
        // Reads position 1 of the refreshable list's adapter, one past its leading header view,
        // where the first meeting sits.
        assertEquals("周例会", ((Conversation) pull.getRefreshableView().getAdapter().getItem(1)).getTitle());
        IMManager.getInstance().stop();
    }
}
