/*
 * Drives the screens reached from a project page under Robolectric. project builds
 * SpecifiedServiceActivity from an Intent carrying projectId and flag. follow clicks an entry,
 * reads the Intent the application recorded as started, asserts its target class and builds that
 * activity from the same Intent. onScreen, firstRow, count, popup and choose read what the started
 * screens show, and tapLater clears CommonUtil's lastClickTime so that taps close together still
 * register. Several tests first change records in server.store(), to add rows or to put a service
 * into a given status, and the test that adds a problem removes it in a finally block.
 */
package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.ProjectDynamicActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectScheduleDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.SourceRiskActivity;
import com.fensaro.jf.mobile.view.activity.project.SpecifiedServiceActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListAllActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.DispatchDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The project screens opened from a project page (SpecifiedServiceActivity, as ProjectListFragment
 * starts it): each test taps the entry on the page and starts the screen with the Intent the page
 * built.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest extends StandIn.PerClass {

    @Before
    public void login() {
        StandIn.login(server);
    }

    /**
     * Waits until tv_project_name has text, which the tests take as the sign that the project has
     * loaded. The flag picks what some entries open. For example, project("3001", "0") makes
     * progressView open ProjectScheduleDetailActivity, while project("3001", "1") makes the same
     * view open SourceRiskActivity.
     */
    static SpecifiedServiceActivity project(String projectId, String flag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecifiedServiceActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("flag", flag);
        intent.putExtra("bundle", new Bundle());
        SpecifiedServiceActivity a = Robolectric.buildActivity(SpecifiedServiceActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_project_name);
        // setup() returns before the project's data is shown, so callers would otherwise tap
        // entries on a page that is still empty.
        StandIn.waitFor(() -> name.getText().length() > 0);
        return a;
    }

    /** Taps the view and starts the screen the tap asked for, with that Intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> expected) {
        // performClick runs the click listener directly, with no touch events, so the view does
        // not need to be laid out or inside the window.
        from.findViewById(viewId).performClick();
        // getNextStartedActivity takes the next recorded Intent and removes it from Robolectric's
        // list, so each started Intent is read once. If it returns null, the click started
        // nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the recorded Intent gives the new screen exactly the extras the page put
        // in, not extras supplied by the test.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Whether the text shows on the screen, in the room the screen's own layout gives it. */
    static boolean onScreen(View root, String text) {
        View v = StandIn.findText(root, text);
        // isShown needs this view and each of its ancestors to be VISIBLE. getGlobalVisibleRect is
        // false when none of the view's area lies inside the window after clipping, so a row
        // scrolled out or a zero-size view does not count. Text that is not found gives null,
        // which is false.
        return v != null && v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The first row of the list as laid out on the screen (null while none shows). */
    static View firstRow(Activity a, int listId) {
        // Returns the first attached child, which is the topmost row laid out and is not
        // necessarily adapter position 0. Before any row is laid out it returns null.
        return ((RecyclerView) a.findViewById(listId)).getChildAt(0);
    }

    /** Taps the view a second after the last tap (the screens drop quicker taps). */
    static void tapLater(View v) throws Exception {
        // The field is looked up on CommonUtil by name, so renaming it there makes this throw
        // NoSuchFieldException instead of tapping.
        java.lang.reflect.Field f = com.fensaro.jf.mobile.base.utils.CommonUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // The receiver is null because the field is static. Setting it to 0 makes the next tap
        // look long after any earlier one.
        f.setLong(null, 0L);
        StandIn.tap(v);
    }

    static View popup() {
        // Returns the content of the most recent pop-up Robolectric recorded. If no pop-up has
        // been shown yet, the call on null throws, so call this only after a tap that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the pop-up's option once it shows on the screen. */
    static void choose(String option) {
        // popup() is called again on each check and again for the tap, so the option is always
        // read from whichever pop-up is newest at that moment.
        StandIn.waitFor(() -> onScreen(popup(), option));
        StandIn.tap(StandIn.findText(popup(), option));
    }

    /** Opens the screen's pop-up by its button, which shows on the screen, and taps its option. */
    static void choose(Activity a, int buttonId, String option) throws Exception {
        View button = a.findViewById(buttonId);
        // Makes the button's visibility part of the test: a button the layout hides fails here
        // instead of being clicked anyway.
        assertTrue("button not on screen", button.isShown() && button.getGlobalVisibleRect(new Rect()));
        // Uses tapLater because one test often opens the same screen's pop-ups several times in a
        // row.
        tapLater(button);
        choose(option);
    }

    static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        // Returns -1 when there is no adapter yet. This keeps a wait for count 0 from passing
        // before the list even exists.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void dynamicsPageTenAtATimeFromTheProjectPage() throws Exception {
        SpecifiedServiceActivity page = project("3001", "0");
        ProjectDynamicActivity dyn = follow(page, R.id.moreProjectLayout, ProjectDynamicActivity.class);
        // The first load shows ten rows.
        StandIn.waitFor(() -> count(dyn, R.id.dynamicView) == 10);
        com.ajguan.library.EasyRefreshLayout refresh = dyn.findViewById(R.id.refreshLayout);
        // The first listener registered on the refresh layout is the screen's own. Calling its
        // onLoadMore asks for the next page without a scroll gesture. The count reaching 12 then
        // means the second page added 2 rows to the 10.
        StandIn.<java.util.List<com.ajguan.library.EasyRefreshLayout.EasyEvent>>field(refresh, "events").get(0).onLoadMore();
        StandIn.waitFor(() -> count(dyn, R.id.dynamicView) == 12);
    }

    @Test
    public void scheduleDetailListsTheProjectTasks() throws Exception {
        SpecifiedServiceActivity page = project("3001", "0");
        // With flag "0", progressView opens the schedule detail. With flag "1", the same view
        // opens SourceRiskActivity, as the source-risk test shows.
        ProjectScheduleDetailActivity detail = follow(page, R.id.progressView, ProjectScheduleDetailActivity.class);
        StandIn.waitFor(() -> count(detail, R.id.projectRecycler) > 0);
        TextView title = detail.findViewById(R.id.title_text);
        assertNotNull(title.getText());
    }

    @Test
    public void problemsOfTheServiceListedFromTheProjectPage() throws Exception {
        SpecifiedServiceActivity page = project("3001", "0");
        ProblemsListActivity problems = follow(page, R.id.liner_service_issue, ProblemsListActivity.class);
        StandIn.waitFor(() -> count(problems, R.id.problem_list) == 3);
        // 最近更新 first (96), then 最早提交 (97), each row on the screen
        StandIn.waitFor(() -> onScreen(firstRow(problems, R.id.problem_list), "2024-03-15 09:00"));
        // The count is not checked again after the switch. Only the first row changes, from
        // 2024-03-15 09:00 to 2024-03-10 08:00.
        StandIn.tap(problems.findViewById(R.id.earlier_submit));
        StandIn.waitFor(() -> onScreen(firstRow(problems, R.id.problem_list), "2024-03-10 08:00"));
    }

    @Test
    public void allMessagesOfAProblemShowOnItsPage() throws Exception {
        // Holds the store's lock while the array grows, the same way awaitingConfirmation guards
        // its change.
        synchronized (server.store()) {
            com.google.gson.JsonArray msgs = server.store().find("questions", "questionId", "96").getAsJsonArray("messages");
            // Pads with copies of message 0 up to five. A record with two messages gains three
            // copies, and one that already has five or more is left unchanged. deepCopy keeps the
            // copies independent of each other.
            for (int i = msgs.size(); i < 5; i++) msgs.add(msgs.get(0).deepCopy());
        }
        ProblemsListActivity problems = follow(project("3001", "0"), R.id.liner_service_issue, ProblemsListActivity.class);
        StandIn.waitFor(() -> onScreen(firstRow(problems, R.id.problem_list), "2024-03-15 09:00"));
        // The link lives in the first row, so the earlier wait for that row's date also means the
        // link is present.
        StandIn.tap(StandIn.findText(firstRow(problems, R.id.problem_list), "查看全部留言"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent is used without checking its class. The screen is built from whatever the tap
        // recorded.
        ProblemsListAllActivity all = Robolectric.buildActivity(ProblemsListAllActivity.class, next).setup().get();
        // Expects all five messages after the padding, not a shortened subset.
        StandIn.waitFor(() -> count(all, R.id.leave_msg_list) == 5);
        StandIn.waitFor(() -> onScreen(firstRow(all, R.id.leave_msg_list), "正在协调"));
        assertTrue(onScreen(all.findViewById(R.id.tag_list), "日常巡检")); // the source's tag, from its code
        assertTrue(onScreen(all.findViewById(R.id.leave_msg), "留言"));
        assertTrue(onScreen(all.findViewById(R.id.del), "删除"));
    }

    @Test
    public void sourceRiskShowsTheDispatchListAndTheDeviatingTasks() throws Exception {
        // Flag "1" is what makes progressView lead to the source-risk screen.
        SpecifiedServiceActivity page = project("3001", "1");
        SourceRiskActivity risk = follow(page, R.id.progressView, SourceRiskActivity.class);
        StandIn.waitFor(() -> count(risk, R.id.problems_dispatch_rv) > 0);
        StandIn.tap(StandIn.findText(risk.findViewById(R.id.tab_progress), "干预进展"));
        // The 干预进展 tab fills projectRecycler with a single task for this project.
        StandIn.waitFor(() -> count(risk, R.id.projectRecycler) == 1);
    }

    @Test
    public void dispatchTabsFilterByStateAndADetailOpens() throws Exception {
        ProblemsDispatchActivity dispatch = dispatch(3);
        com.flyco.tablayout.CommonTabLayout tabs = dispatch.findViewById(R.id.problems_dispatch_common_tab);
        // Of the three rows shown at first, the tab title at index 2 leaves one and the title at
        // index 1 leaves two.
        StandIn.tap(tabs.getTitleView(2));
        StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 1);
        StandIn.tap(tabs.getTitleView(1));
        StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 2);
    }

    /**
     * Shared way to open the dispatch list: the flag "1" page, its project_news_problem_list_ll
     * entry, and a wait for the row count the caller expects. That count is 4 once a fourth
     * problem has been added.
     */
    static ProblemsDispatchActivity dispatch(int rows) throws Exception {
        ProblemsDispatchActivity dispatch = follow(project("3001", "1"), R.id.project_news_problem_list_ll, ProblemsDispatchActivity.class);
        StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == rows);
        return dispatch;
    }

    @Test
    public void dispatchSortPriorityAndClassifyChoicesPickTheList() throws Exception {
        ProblemsDispatchActivity dispatch = dispatch(3);
        // 最近更新 first (96), then 最早提交 (97); both are significant, so their titles are indented
        StandIn.waitFor(() -> onScreen(firstRow(dispatch, R.id.problems_dispatch_rv), "\t\t\t\t\t访谈时间冲突"));
        // choose reopens the sort pop-up from its button each time. Picking 最早提交 puts 报告模板缺失
        // first.
        choose(dispatch, R.id.problems_dispatch_update_ll_bt, "最早提交");
        StandIn.waitFor(() -> onScreen(firstRow(dispatch, R.id.problems_dispatch_rv), "\t\t\t\t\t报告模板缺失"));
        choose(dispatch, R.id.problems_dispatch_priority_ll_bt, "重要");
        // The priority 重要 keeps two of the three rows.
        StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 2);
        choose(dispatch, R.id.problems_dispatch_classify_ll_bt, "调度");
        // Adding the classify choice 调度 on top of that leaves no rows, so the filters combine
        // instead of replacing one another.
        StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 0);
    }

    @Test
    public void dispatchFilterByOneChoiceAndAfterAReset() throws Exception {
        // the screen offers its filter from four problems on: a fourth from the client (source 1)
        com.google.gson.JsonObject fourth = server.store().find("questions", "questionId", "95").deepCopy();
        // The copy keeps all of problem 95's other fields, including its source. Only the id
        // changes, so 95 itself is left untouched.
        fourth.addProperty("questionId", "98");
        server.store().add("questions", fourth);
        try {
            ProblemsDispatchActivity dispatch = dispatch(4);
            // The screen button is tapped only after projectDispatchScreenBeans is set, so its
            // pop-up is not opened before the screen has that field.
            StandIn.waitFor(() -> StandIn.field(dispatch, "projectDispatchScreenBeans") != null);
            choose(dispatch, R.id.problems_dispatch_screen_ll_bt, "项目经理");
            choose("确定");
            // After 确定, the choice 项目经理 leaves one of the four rows.
            StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 1);
            choose(dispatch, R.id.problems_dispatch_screen_ll_bt, "重置");
            choose("确定");
            // 重置 followed by 确定 brings back all four rows.
            StandIn.waitFor(() -> count(dispatch, R.id.problems_dispatch_rv) == 4);
        } finally {
            // Removing the copy in finally means a failing assertion cannot leave a fourth problem
            // behind for tests that call dispatch(3).
            server.store().remove("questions", "questionId", "98");
        }
    }

    @Test
    public void feedbackOnTheLastUpdatedProblemReachesTheServer() throws Exception {
        ProblemsDispatchActivity dispatch = dispatch(3);
        StandIn.waitFor(() -> firstRow(dispatch, R.id.problems_dispatch_rv) != null);
        // The first row is problem 96 in the default order, as the questionId assertion at the end
        // confirms.
        tapLater(StandIn.findText(firstRow(dispatch, R.id.problems_dispatch_rv), "反馈"));
        StandIn.waitFor(() -> onScreen(popup(), "已解决"));
        choose("未解决");
        // The choice 未解决 counts as sent once the server's record for 96 gains feedBackOrNot.
        StandIn.waitFor(() -> server.store().find("questions", "questionId", "96").has("feedBackOrNot"));
        // the thanks close with the pop-up's 关闭; the row offers 查看 now, which opens the problem
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 关闭 is searched for only inside dispatch_feedback_pop_over_rl, so a 关闭 elsewhere in the
        // pop-up is not the one tapped.
        StandIn.tap(StandIn.findText(popup().findViewById(R.id.dispatch_feedback_pop_over_rl), "关闭"));
        // pop was captured before the tap, so this checks the same window the tap should have
        // closed.
        assertTrue(!pop.isShowing());
        StandIn.waitFor(() -> onScreen(firstRow(dispatch, R.id.problems_dispatch_rv), "查看"));
        // Uses tapLater because 反馈 was tapped on the same row only moments before.
        tapLater(StandIn.findText(firstRow(dispatch, R.id.problems_dispatch_rv), "查看"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DispatchDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("96", next.getStringExtra("questionId"));
    }

    /**
     * Sets service 62's status in the store to "4", the status at which the tests below expect the
     * 服务确认 entry. Both tests call this before building the page, so the page loads the changed
     * record.
     */
    private static void awaitingConfirmation(String serviceId) {
        synchronized (server.store()) {
            server.store().find("services", "serviceId", serviceId).addProperty("status", "4");
        }
    }

    @Test
    public void aServiceAwaitingConfirmationIsAcceptedWithAScore() throws Exception {
        awaitingConfirmation("62");
        SpecifiedServiceActivity page = project("3001", "0");
        View root = page.findViewById(R.id.service_progress_detail_recyclerView);
        StandIn.waitFor(() -> StandIn.findText(root, "服务确认") != null);
        StandIn.tap(StandIn.findText(root, "服务确认"));
        // Takes the dialog that the 服务确认 tap just opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.pass)).setChecked(true);
        // star3 gives a score of three, which the store later holds as "3".
        StandIn.tap(dialog.findViewById(R.id.star3));
        ((android.widget.EditText) dialog.findViewById(R.id.inputEd)).setText("按时交付");
        StandIn.tap(dialog.findViewById(R.id.sure));
        // Accepting moves the stored status from "4" to "6" and saves the score and the text typed
        // into inputEd.
        StandIn.waitFor(() -> "6".equals(server.store().find("services", "serviceId", "62").get("status").getAsString()));
        assertEquals("3", server.store().find("services", "serviceId", "62").get("score").getAsString());
        assertEquals("按时交付", server.store().find("services", "serviceId", "62").get("evaluation").getAsString());
    }

    @Test
    public void aRejectionNeedsAReason() throws Exception {
        awaitingConfirmation("62");
        SpecifiedServiceActivity page = project("3001", "0");
        View root = page.findViewById(R.id.service_progress_detail_recyclerView);
        StandIn.waitFor(() -> StandIn.findText(root, "服务确认") != null);
        StandIn.tap(StandIn.findText(root, "服务确认"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.unPass)).setChecked(true);
        // Rejecting with unPassEd left empty gives a toast, and the dialog stays open.
        StandIn.tap(dialog.findViewById(R.id.sure));
        assertEquals("驳回原因不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(true, dialog.isShowing());
        ((android.widget.EditText) dialog.findViewById(R.id.unPassEd)).setText("资料不全");
        // a refused request shows its reason and keeps the dialog and the reason for another try
        server.store().find("services", "serviceId", "62").addProperty("serviceId", "62x");
        // With the record renamed to 62x, the request for 62 finds no service. The test then
        // expects the server's message 服务不存在 as the toast.
        StandIn.tap(dialog.findViewById(R.id.sure));
        StandIn.waitFor(() -> "服务不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(true, dialog.isShowing());
        // Renaming the record back lets the same dialog, with the reason still typed, succeed on
        // the third try. The status then reads "5", not the "6" of an accepted service.
        server.store().find("services", "serviceId", "62x").addProperty("serviceId", "62");
        StandIn.tap(dialog.findViewById(R.id.sure));
        StandIn.waitFor(() -> "5".equals(server.store().find("services", "serviceId", "62").get("status").getAsString()));
    }
}
