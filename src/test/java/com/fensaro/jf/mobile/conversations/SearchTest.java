/*
 * Seeds three chat messages through IMManager, two in one room and one in another, then opens
 * SearchActivity from the intent that Navigator records for the room's chat-search URL. It types
 * into the action bar's input field and waits for the expandable list and the status views to
 * change. The test expects three outcomes: a term found in both rooms gives one group with one
 * child, a term found nowhere gives no groups and shows the no-content view, and an empty input
 * shows the hint again.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.SearchActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Navigator;

/** Search in a chat's records, opened with the chat-search URL the chat builds (SearchActivity + SearchFragment). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WithOldStandIns {


    /**
     * Saves one message in the given room with a fixed sender, the current time, type 1 and status
     * 0; the text goes into both the JSON content and the msgForSeach field.
     */
    private static void message(String room, String text) {
        ChatMsg m = new ChatMsg();
        m.setRoom(room);
        m.setSender("13900000000@127.0.0.1");
        m.setChatTime(System.currentTimeMillis());
        m.setType(1);
        m.setStatus(0);
        m.setSerialNumber(0L);
        // The text is spliced in without escaping, so for the data to stay valid JSON it must hold
        // no double quote or backslash.
        m.setData("{\"content\":\"" + text + "\"}");
        m.setMsgForSeach(text);
        IMManager.getInstance().saveChatMsg(m);
    }

    @Test
    public void searchChatRecords() throws Exception {
        standIns.login();
        String room = "13900000000@127.0.0.1";
        message(room, "周报已发到群里");
        message(room, "明天开会");
        // This message also holds the searched term but sits in another room, so the later child
        // count of 1 checks that results come only from the opened room.
        message("other@127.0.0.1", "周报别的聊天");

        assertTrue(Navigator.go(IMManager.getInstance().createChatmsgSearchURL(room, "张三"), null));
        // Navigator only starts the activity, so the test builds SearchActivity itself from the
        // recorded intent to carry the URL's extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("搜索消息记录", ((android.widget.TextView) activity.findViewById(R.id.message_hint)).getText().toString());

        EditText input = (EditText) activity.getActionBar().getCustomView().findViewById(R.id.input);
        input.setText("周报");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expand_list_view);
        // Results arrive after setText rather than during it, so the test polls until the adapter
        // shows one group.
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_search_result).getVisibility());

        input.setText("没有的词");
        StandIn.waitFor(() -> activity.findViewById(R.id.no_search_content).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // Clearing the input should bring back the hint shown before any search.
        input.setText("");
        StandIn.waitFor(() -> activity.findViewById(R.id.message_hint).getVisibility() == View.VISIBLE);
        // IMManager is a process-wide instance, so it is stopped here and does not carry into the
        // next test.
        IMManager.getInstance().stop();
    }
}
