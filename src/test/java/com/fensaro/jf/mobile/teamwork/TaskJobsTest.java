/*
 * Robolectric tests of the micro-task screens: the assignee and project pickers, task rating, the
 * task home with its search, task pushes and task creation. Each screen is hosted by
 * ActionbarActivity through open, which names the fragment class in the "class" extra, or is
 * started through a push or a JF address. The store is seeded once with project roles, project
 * members, tasks for projects 7 and 8, and an account that each test signs in as. waitFor polls
 * while running the main looper; pickDate, row and findRow drive the create screen's date dialogs
 * and titled rows.
 */
package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.task.fragment.ChooseProjectFragment;
import com.fensaro.jf.task.fragment.CreateTaskFragment;
import com.fensaro.jf.task.fragment.MyTaskFragment;
import com.fensaro.jf.task.fragment.TaskFeedbackFragment;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.ContactsRefreshEvent;
import unnamed.Navigator;

/** Micro-task pickers and rating, each opened in ActionbarActivity the way CreateTaskFragment / the task pages open them. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends OldStandIn {

    /**
     * Project 7 has three tasks, two of them with DEV status "0"; project 8 has one task with
     * status "0". The pending tab tests expect 2 rows for project 7 and 3 when no project is set.
     */
    @BeforeClass
    public static void seed() throws Exception {
        store.add("old.taskRoles", role(7, "云平台", "PM"));
        store.add("old.taskRoles", role(8, "门户", "DEV"));
        store.add("old.projectUsers", member(7, "wang@127.0.0.1", 31, "老王"));
        store.add("old.projectUsers", member(7, "li@127.0.0.1", 32, "小李"));
        store.add("old.projectUsers", member(8, "zhao@127.0.0.1", 33, "老赵"));
        store.add("old.tasks", task(601, "7", "写接口文档", "0", 3000L));
        store.add("old.tasks", task(602, "7", "修复登录", "1", 2000L));
        store.add("old.tasks", task(603, "7", "接口评审", "0", 1000L));
        store.add("old.tasks", task(604, "8", "门户改版", "0", 4000L));
        store.createAccount("13933334444", null, "secret1");
    }

    /** Signed in as the old login does (the account fetched from the stand-in). */
    @Before
    public void signIn() throws Exception {
        // Fetches the account, then hands the contacts refresh straight to JSecurityManager's
        // onEvent instead of posting it on the bus.
        User user = new User();
        user.setUserId("13933334444");
        user.setPassword("secret1");
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        JSecurityManager.getInstance().onEvent(new ContactsRefreshEvent(user));
    }

    /**
     * Every task belongs to the signed-in user; PMStatusCode is fixed at "7", and taskStatusCode
     * mirrors the DEV status.
     */
    private static JsonObject task(long id, String projectId, String name, String devStatus, long updateTime) {
        JsonObject t = new JsonObject();
        t.addProperty("user", "13933334444");
        t.addProperty("taskId", id);
        t.addProperty("projectId", projectId);
        t.addProperty("taskName", name);
        t.addProperty("DEVStatusCode", devStatus);
        t.addProperty("PMStatusCode", "7");
        t.addProperty("taskStatusCode", devStatus);
        t.addProperty("updateTime", updateTime);
        return t;
    }

    private static JsonObject role(long projectId, String name, String role) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", projectId);
        o.addProperty("projectName", name);
        o.addProperty("role", role);
        return o;
    }

    /**
     * projectId is stored as a string here, while role() stores it as a number; email is the jid
     * with its domain replaced.
     */
    private static JsonObject member(long projectId, String jid, long personId, String nickname) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", String.valueOf(projectId));
        o.addProperty("jid", jid);
        o.addProperty("personId", personId);
        o.addProperty("nickname", nickname);
        o.addProperty("email", jid.replace("@127.0.0.1", "@example.org"));
        return o;
    }

    /**
     * Builds an explicit intent for ActionbarActivity that names the fragment class in "class" and
     * merges in any extras; null extras are allowed. setup() then takes the activity through
     * create, start and resume before it is returned.
     */
    static ActionbarActivity open(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionbarActivity.class);
        intent.putExtra("class", fragment.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 15000 ms. Each round advances the main looper by 50 ms of scheduled time and
     * sleeps 50 ms of real time so that background work can finish. A final idle gives one last
     * chance before the assertion fails with "condition not reached".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The assignee picker lists the members the server has for the project and returns the one tapped. */
    @Test
    public void assigneePickerReturnsTheTappedMember() throws Exception {
        // Project 7 has two seeded members, so the picker is expected to list two data rows.
        ActionbarActivity activity = open(UsersOfProjectFragment.class,
                new Intent().putExtra("projectId", 7L).putExtra("title", "选择执行人"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // The position is counted from the adapter start, so the header count is added; the
        // activity then finishes with the tapped member in the Contact extra.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Contact chosen = (Contact) shadowOf(activity).getResultIntent().getSerializableExtra("Contact");
        assertEquals(31L, chosen.getPersonId().longValue());
        assertEquals("老王", chosen.getNickname());
    }

    /** A project without members shows the hint and keeps the picker open. */
    @Test
    public void assigneePickerWithoutMembersSaysSo() throws Exception {
        // Project 99 has no seeded members, so the picker shows a hint toast and does not finish.
        ActionbarActivity activity = open(UsersOfProjectFragment.class, new Intent().putExtra("projectId", 99L));
        waitFor(() -> "您没有可选的执行人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** The project picker lists the user's project roles from the server, marks the current one and returns the tapped one. */
    @Test
    public void projectPickerReturnsTheTappedProject() throws Exception {
        // Project 8 is passed as the current one; the list holds both of the user's roles, and the
        // title comes from the extra.
        ActionbarActivity activity = open(ChooseProjectFragment.class,
                new Intent().putExtra("projectId", 8L).putExtra("title", "项目列表"));
        final ListView list = (ListView) activity.findViewById(R.id.lv_projects);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("项目列表", activity.getActionBar().getTitle());
        list.performItemClick(null, 0, 0);
        TaskRole chosen = (TaskRole) shadowOf(activity).getResultIntent().getSerializableExtra("project");
        assertEquals(8L, chosen.getProjectId().longValue());
        assertEquals("门户", chosen.getProjectName());
    }

    /** Rating a task: extreme feedback needs a memo; the saved rating reaches the server, which ends the task. */
    @Test
    public void ratingATaskEndsItOnTheServer() throws Exception {
        // Server record for task 501, which the save is expected to update; the Task passed to the
        // screen starts with zero scores and an empty cooperation score.
        JsonObject t = new JsonObject();
        t.addProperty("user", "13933334444");
        t.addProperty("taskId", 501);
        t.addProperty("taskName", "接口联调");
        t.addProperty("DEVStatusCode", "6");
        t.addProperty("PMStatusCode", "2");
        t.addProperty("taskStatusCode", "2");
        t.addProperty("updateTime", 1000L);
        store.add("old.tasks", t);
        Task task = new Task(501L);
        task.setTaskName("接口联调");
        task.setFeedbackScore("0");
        task.setQualityScore("0");
        task.setSpeedScore("0");
        task.setCooperateScore("");
        task.setDEVStatusCode("6");
        task.setPMStatusCode("2");

        ActionbarActivity activity = open(TaskFeedbackFragment.class, new Intent().putExtra("task", task));
        RadioGroup feedback = (RadioGroup) activity.findViewById(R.id.rgFeedback);
        // The second feedback option is checked by default.
        assertEquals(feedback.getChildAt(1).getId(), feedback.getCheckedRadioButtonId());
        View save = activity.getActionBar().getCustomView();

        // The custom action-bar view is the save button; saving before any rating is refused with
        // a toast.
        save.performClick();
        assertEquals("请为微任务的质量,速度以及配合态度评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.rbQuality)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rbSpeed)).setRating(3);
        ((RatingBar) activity.findViewById(R.id.rbCooperate)).setRating(5);
        // The fourth feedback option is rejected without a memo, even with all three ratings set.
        feedback.check(feedback.getChildAt(3).getId());
        save.performClick();
        assertEquals("请写点评论再保存吧", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.etMemo)).setText("提前完成");
        save.performClick();
        waitFor(activity::isFinishing);
        JsonObject onServer = store.find("old.tasks", "taskId", "501");
        // After a valid save the server record is expected to show PM status "3", feedback score
        // "2" for the fourth option, the quality rating 4 and the memo.
        assertEquals("3", onServer.get("PMStatusCode").getAsString());
        assertEquals("2", onServer.get("feedbackScore").getAsString());
        assertEquals("4", onServer.get("qualityScore").getAsString());
        assertEquals("提前完成", onServer.get("memo").getAsString());
    }

    /** The task home of a project: the pending tab lists the project's tasks to take, and the search box narrows it. */
    @Test
    public void myTasksPendingTabAndSearch() throws Exception {
        // projectId goes in as a string "7" here, not a long as in the pickers.
        ActionbarActivity activity = open(MyTaskFragment.class, new Intent().putExtra("projectId", "7"));
        final ListView pending = ((PullToRefreshListView) activity.findViewById(R.id.l_items)).getRefreshableView();
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 2);
        MyTaskFragment home = null;
        // The page fragment is found by type, from all the fragments the activity holds.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTaskFragment) home = (MyTaskFragment) f;
        }
        EditText search = MyTaskFragment.getSearchEditText(home);
        // The search narrows project 7's two pending tasks to the one whose name contains the
        // search text.
        search.setText("评审");
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 1);
        assertEquals(View.VISIBLE, MyTaskFragment.getClearButton(home).getVisibility());
        // The clear button empties the search, and the list goes back to both tasks.
        MyTaskFragment.getClearButton(home).performClick();
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 2);
    }

    /** A task push (type 3 falls through to 4) opens the task home, which loads the tasks from the server. */
    @Test
    public void taskPushOpensTheTaskHome() throws Exception {
        // A push of type 3, which runs the same branch as type 4, opens the task home.
        java.util.Map<String, String> push = new java.util.HashMap<>();
        push.put("type", "3");
        push.put("jid", "task@127.0.0.1");
        AnalyticsManager.getInstance().goCustom(push);
        // The push only starts an activity, so the test builds the started intent itself to check
        // the page it opens.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTaskFragment.class.getName(), opened.getStringExtra("class"));
        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, opened).setup().get();
        assertEquals("微任务", activity.getActionBar().getTitle());
        final ListView pending = ((PullToRefreshListView) activity.findViewById(R.id.l_items)).getRefreshableView();
        // No project is set, so three rows match the seeded tasks with DEV status "0" across both
        // projects.
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 3);
    }

    /** The task home from the Mine row's address has no project: its search box still narrows the pending tab, and emptying it lists all again. */
    @Test
    public void taskHomeFromMineSearches() throws Exception {
        // The Mine row's address opens the task home without a project, through the navigator
        // instead of open().
        assertTrue(Navigator.go(Navigator.createJFURL(JTaskManager.COMPONENTURL), null));
        ActionbarActivity activity = OldStandIns.openStarted();
        final ListView pending = ((PullToRefreshListView) activity.findViewById(R.id.l_items)).getRefreshableView();
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 3);
        EditText search = MyTaskFragment.getSearchEditText(
                (MyTaskFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment"));
        // The search text matches two of the three pending tasks, and setting the text back to
        // empty lists all three again.
        search.setText("接口");
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 2);
        search.setText("");
        waitFor(() -> pending.getAdapter().getCount() - pending.getHeaderViewsCount() == 3);
    }

    /** A new task: description first; an end picked before the start is moved after it; the task reaches the server. */
    @Test
    public void createTaskChecksThenPosts() throws Exception {
        // Next is refused until the description has been set.
        ActionbarActivity activity = open(CreateTaskFragment.class, new Intent().putExtra("isFromDevTab", true));
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请编辑微任务描述", ShadowToast.getTextOfLatestToast());

        row(activity, "任务描述").performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The description comes back as the editor's result, in the "input" extra.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("input", "压测报告"));

        row(activity, "开始时间").performClick();
        // DatePickerDialog months count from 0, so 5 is June; the end is then picked nine days
        // before the start.
        pickDate(2030, 5, 10);
        row(activity, "结束时间").performClick();
        // The end date is refused with a toast, and the screen moves it after the start.
        pickDate(2030, 5, 1);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择所属项目", ShadowToast.getTextOfLatestToast());
        row(activity, "所属项目").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        TaskRole project = new TaskRole();
        project.setProjectId(7L);
        project.setProjectName("云平台");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("project", project));

        activity.findViewById(R.id.btn_next).performClick();
        waitFor(activity::isFinishing);
        JsonObject created = null;
        for (JsonObject t : store.copy("old.tasks")) {
            if (t.has("taskName") && "压测报告".equals(t.get("taskName").getAsString())) created = t;
        }
        assertNotNull(created);
        assertEquals(7L, created.get("projectId").getAsLong());
        // The created task's end is expected to be exactly nine hours (32400000 ms) after its
        // start.
        assertEquals(created.get("dueStartDate").getAsLong() + 9 * 3600000L, created.get("dueEndDate").getAsLong());
    }

    /** A description of blanks passes the screen but the server refuses it: its reason is shown and the screen stays. */
    @Test
    public void createTaskRefusedByTheServer() throws Exception {
        // No extras at all; open() allows null.
        ActionbarActivity activity = open(CreateTaskFragment.class, null);
        row(activity, "任务描述").performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Whitespace-only text passes the screen's own check but is refused by the server, whose
        // reason shows as a toast while the screen stays open.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("input", "   "));
        row(activity, "开始时间").performClick();
        pickDate(2030, 5, 10);
        row(activity, "所属项目").performClick();
        TaskRole project = new TaskRole();
        project.setProjectId(7L);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("project", project));
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "任务描述不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Sets the date on the latest dialog, presses its positive button, and runs the main looper so
     * the screen's date listener has run before the caller checks toasts.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The create screen's row titled so (the row itself takes the click). */
    private static View row(Activity activity, String title) {
        // Searches the create screen's content container; returns null when no row has that title.
        return findRow((ViewGroup) activity.findViewById(R.id.rl_layout_content), title);
    }

    /**
     * Depth first: a child is returned only if a header_title view below it shows the title and
     * the child itself has a click listener. findViewById also matches the row's ancestors, and
     * the listener check skips them and returns the clickable row.
     */
    private static View findRow(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View t = child.findViewById(R.id.header_title);
            if (t instanceof TextView && title.equals(((TextView) t).getText().toString()) && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findRow((ViewGroup) child, title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
