/*
 * Checks the service's problem list against the server's questions store, logged in before each
 * test. open() builds the list as another screen would start it and waits for its rows. row()
 * scrolls until it finds a row with the given text, and status() reads the server's copy of a
 * question. The tests press row buttons and pop-ups, then wait until the store shows the new
 * state, the removed question or the added message. The last two tests check the question list
 * fragment on its own and the list's pop-up and field made directly in code.
 */
package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsEditText;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsPopupWindow;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListAllActivity;
import com.fensaro.jf.mobile.view.fragment.sourcerisk.QuestionListFragment;
import com.google.gson.JsonObject;
import com.fensaro.jf.mobile.view.dialog.ProblemStatePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;


/**
 * Job 5: the problems of a project's service, as SpecifiedServiceFragment opens ProblemsListActivity
 * (serviceId, projectId, serviceQuesCount): each row's state pop-up changes the state on the server,
 * the delete button removes the problem after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemsListTest extends StandIn.PerClass {

    @Before
    public void login() {
        StandIn.login(server);
    }

    /**
     * Package-private and static so CreateProblemTest can start from the same list. All three
     * extras are strings, and the method returns once at least two rows have loaded.
     */
    static ProblemsListActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemsListActivity.class);
        intent.putExtra("serviceId", "61");
        intent.putExtra("projectId", "3001");
        intent.putExtra("serviceQuesCount", "3");
        ProblemsListActivity a = Robolectric.buildActivity(ProblemsListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.problem_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        return a;
    }

    /** The list row showing the text, scrolled to the top of the list on the screen. */
    private static View row(ProblemsListActivity a, String text) throws Exception {
        // The RecyclerView only has views for laid-out positions, so each position is scrolled to
        // and settled before the text is searched.
        RecyclerView list = a.findViewById(R.id.problem_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StandIn.settle();
            View v = StandIn.findText(list, text);
            if (v != null) {
                // The matched view is climbed until it is a direct child of the list, which is the
                // row's root, so later searches stay inside that row.
                while (v.getParent() != list) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        throw new AssertionError(text);
    }

    private static String status(String questionId) {
        // Reads the "status" of a question in the server's store, not the value shown on screen.
        return server.store().find("questions", "questionId", questionId).get("status").getAsString();
    }

    @Test
    public void aProblemBeingHandledIsMarkedSolved() throws Exception {
        ProblemsListActivity a = open();
        // 95 is the only problem still being handled
        StandIn.tap(StandIn.findText(row(a, "处理中"), "处理中"));
        // Tapping the state opens a PopupWindow, and choosing "已办结-已解决" asks for confirmation in a
        // dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.findText(popup.getContentView(), "已办结-已解决").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        StandIn.waitFor(() -> "3".equals(status("95")));
    }

    @Test
    public void aDeletedProblemLeavesTheServer() throws Exception {
        ProblemsListActivity a = open();
        // 97 is the only one closed as solved
        View row = row(a, "已办结-已解决");
        StandIn.tap(StandIn.findText(row, "删除"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Success means the question is gone from the server, not just from the list.
        StandIn.waitFor(() -> server.store().find("questions", "questionId", "97") == null);
    }

    /** A problem deleted on its own page (查看全部留言), here at row 1, leaves the list at once; the row after it keeps its state. */
    @Test
    public void aProblemDeletedOnItsPageLeavesTheList() throws Exception {
        // Question 94 is a deep copy of 96, so it has the same fields and messages apart from the
        // ones changed here.
        JsonObject q = server.store().find("questions", "questionId", "96").deepCopy();
        q.addProperty("questionId", "94");
        q.addProperty("questionDesc", "样本量不足");
        q.addProperty("updateTime", "2024-03-14 09:00"); // row 1, between 96 and 95
        // Three copies of the first message are added, giving the row more messages before its
        // "查看全部留言" link is tapped.
        for (int i = 0; i < 3; i++) q.getAsJsonArray("messages").add(q.getAsJsonArray("messages").get(0).deepCopy());
        server.store().add("questions", q);
        ProblemsListActivity a = open();
        RecyclerView list = a.findViewById(R.id.problem_list);
        int rows = list.getAdapter().getItemCount();
        StandIn.tap(StandIn.findText(row(a, "样本量不足"), "查看全部留言"));
        android.os.Parcel sent = android.os.Parcel.obtain(); // the page gets its own copy of the list, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(sent, 0);
        // The parcel must be rewound to position 0 before the intent is read back.
        sent.setDataPosition(0);
        ActivityController<ProblemsListAllActivity> page = Robolectric.buildActivity(ProblemsListAllActivity.class,
                Intent.CREATOR.createFromParcel(sent)).setup();
        page.get().findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The row count drops by one while the page is still open, which shows the list was told
        // without being reloaded.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        page.pause().stop().destroy();
        assertNull(StandIn.findText(row(a, "调研对象名单未确定"), "办结确认"));
    }

    @Test
    public void aMessageLeftOnARowReachesTheServer() throws Exception {
        ProblemsListActivity a = open();
        StandIn.tap(StandIn.findText(row(a, "处理中"), "留言"));
        // The comment pop-up is read from the activity's private field; its text is set and its
        // send button is pressed.
        ProblemsPopupWindow popup = StandIn.field(a, "pinglunorHuifuPopupwindow");
        popup.getEt_pinglun_dongtaixiangqing().setText("请尽快处理");
        popup.getBt().performClick();
        StandIn.waitFor(() -> server.store().find("questions", "questionId", "95").get("messages").toString().contains("请尽快处理"));
    }

    @Test
    public void aMessageGoesToTheRowWhoseButtonWasTappedLast() throws Exception {
        ProblemsListActivity a = open();
        StandIn.tap(StandIn.findText(row(a, "调研对象名单未确定"), "留言"));
        // The same pop-up object is kept and used again after the second row's tap.
        ProblemsPopupWindow popup = StandIn.field(a, "pinglunorHuifuPopupwindow");
        popup.dismiss();
        StandIn.tap(StandIn.findText(row(a, "访谈时间冲突"), "留言"));
        popup.getEt_pinglun_dongtaixiangqing().setText("访谈改到周五");
        popup.getBt().performClick();
        StandIn.waitFor(() -> server.store().find("questions", "questionId", "96").get("messages").toString().contains("访谈改到周五"));
        // The message must reach 96, the row tapped last, and must not reach 95.
        assertEquals(false, server.store().find("questions", "questionId", "95").get("messages").toString().contains("访谈改到周五"));
    }

    /** A project's risk problems (the question list page): its view built again loads the list again, and so does the screen built again (a rotation); leaving it after that throws in none of its own handlers. */
    @Test
    public void leavingTheRiskProblemsAfterTheirListLoaded() throws Exception {
        // Questions 98 and 99 are copies of 96 under project 3002, so the fragment's list should
        // hold exactly two rows.
        for (String id : new String[]{"98", "99"}) {
            JsonObject q = server.store().find("questions", "questionId", "96").deepCopy();
            q.addProperty("questionId", id);
            q.addProperty("projectId", "3002");
            server.store().add("questions", q);
        }
        // A plain FragmentActivity hosts the fragment, so only the fragment's own code is
        // exercised.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        QuestionListFragment page = new QuestionListFragment("3002");
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Detaching and attaching again destroys the fragment's view and builds it anew, which
        // must load the list again.
        screen.get().getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        screen.get().getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView list = screen.get().findViewById(R.id.question_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // recreate() rebuilds the whole screen, the way a rotation does.
        screen.recreate();
        RecyclerView again = screen.get().findViewById(R.id.question_list);
        StandIn.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        screen.pause().stop().destroy();
        // No EventBus log line may name QuestionListFragment after the screen is destroyed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains(QuestionListFragment.class.getName()));
        }
    }

    @Test
    public void theStatePopupAndTheMessageFieldCanBeMadeInCode() throws Exception {
        ProblemsListActivity a = open();
        // The state pop-up is built with a state of 1 and null as its last argument, and must size
        // itself to wrap its content.
        ProblemStatePopupWindow states = new ProblemStatePopupWindow(a, 1, null);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, states.getWidth());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, states.getHeight());
        ProblemsEditText field = new ProblemsEditText(a);
        field.setText("请尽快处理");
        assertEquals("请尽快处理", field.getText().toString());
    }

}
