package com.fensaro.jf.mobile.p16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.p13.OldStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meetings, documents and members tabs of the workbench (TeamworkFragment), opened as the order and project lists open it. */
@RunWith(RobolectricTestRunner.class)
public class TeamworkTabsJobsTest extends OldStandIn {

    @BeforeClass
    public static void seed() throws Exception {
        store.createAccount("13966667777", null, "secret2");
        store.add("old.rooms", room("m1@conference.127.0.0.1", "需求评审会", "1", System.currentTimeMillis() + 86400000L, "ord-5"));
        store.add("old.rooms", room("m2@conference.127.0.0.1", "启动会", "0", 1000L, "ord-5"));
        store.add("old.rooms", room("m3@conference.127.0.0.1", "别的订单的会", "1", 1000L, "ord-6"));
    }

    @Before
    public void signIn() throws Exception {
        User user = new User();
        user.setUserId("13966667777");
        user.setPassword("secret2");
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
    }

    private static JsonObject room(String name, String subject, String status, long start, String orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("subject", subject);
        o.addProperty("owner", "13966667777@127.0.0.1");
        o.addProperty("type", "2");
        o.addProperty("status", status);
        o.addProperty("x", "{\"startTime\":" + start + "}");
        o.addProperty("orderId", orderId);
        o.addProperty("updateTime", System.currentTimeMillis());
        o.add("members", new JsonArray());
        return o;
    }

    static JFProject project(String id) {
        JFProject project = new JFProject(id);
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        return project;
    }

    /** The page of the workbench tab at index, after a tap on that tab. */
    static View tab(ActionbarActivity activity, int index) {
        TeamworkFragment host = (TeamworkFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        ((LinearLayout) host.getView().findViewById(R.id.tab_container)).getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(index, host.getCurrentIndex());
        return activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_" + index).getView();
    }

    static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An order's meetings tab lists that order's meeting rooms with their state; a tap opens the meeting's chat. */
    @Test
    public void meetingsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        View page = tab(activity, 3);
        ListView list = list(page);
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        assertEquals(View.GONE, page.findViewById(R.id.empty_message).getVisibility());
        String states = "";
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            states += text(row, R.id.tv_meeting_subject) + ":" + text(row, R.id.tv_meeting_status) + ";";
        }
        assertTrue(states, states.contains("需求评审会:未开始;") && states.contains("启动会:已结束;"));

        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.activity.ChatActivity", chat.getComponent().getClassName());
        String room = android.net.Uri.parse(chat.getStringExtra("url")).getQueryParameter("room");
        assertTrue(room, room.equals("m1@conference.127.0.0.1") || room.equals("m2@conference.127.0.0.1"));
    }

    /** A project without meetings shows the empty state in the project's wording. */
    @Test
    public void projectWithoutMeetings() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project("prj-3")).putExtra("belongType", 2));
        View page = tab(activity, 3);
        TaskJobsTest.waitFor(() -> !((PullToRefreshListView) page.findViewById(R.id.list)).isRefreshing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_message).getVisibility());
        assertEquals("您的项目还没有召开过会议~", ((TextView) page.findViewById(R.id.nonetwork_msg)).getText().toString());
    }
}
