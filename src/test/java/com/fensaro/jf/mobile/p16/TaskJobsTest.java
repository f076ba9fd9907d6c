package com.fensaro.jf.mobile.p16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.fensaro.jf.task.fragment.ChooseProjectFragment;
import com.fensaro.jf.task.fragment.TaskFeedbackFragment;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;
import unnamed.AppConfig;

/** Micro-task pickers and rating, each opened in ActionbarActivity the way CreateTaskFragment / the task pages open them. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    private static ApiServer api;
    private static Store store;

    @BeforeClass
    public static void startStandIn() throws Exception {
        store = Store.seeded();
        api = new ApiServer(store);
        api.start(0);
        Properties p = new Properties();
        p.setProperty("server", "http://127.0.0.1:" + api.port());
        AppConfig.configure(p);
        store.add("old.taskRoles", role(7, "云平台", "PM"));
        store.add("old.taskRoles", role(8, "门户", "DEV"));
        store.add("old.projectUsers", member(7, "wang@127.0.0.1", 31, "老王"));
        store.add("old.projectUsers", member(7, "li@127.0.0.1", 32, "小李"));
        store.add("old.projectUsers", member(8, "zhao@127.0.0.1", 33, "老赵"));
    }

    @AfterClass
    public static void stopStandIn() {
        api.stop();
    }

    private static JsonObject role(long projectId, String name, String role) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", projectId);
        o.addProperty("projectName", name);
        o.addProperty("role", role);
        return o;
    }

    private static JsonObject member(long projectId, String jid, long personId, String nickname) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", String.valueOf(projectId));
        o.addProperty("jid", jid);
        o.addProperty("personId", personId);
        o.addProperty("nickname", nickname);
        o.addProperty("email", jid.replace("@127.0.0.1", "@example.org"));
        return o;
    }

    static ActionbarActivity open(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActionbarActivity.class);
        intent.putExtra("class", fragment.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
    }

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
        ActionbarActivity activity = open(UsersOfProjectFragment.class,
                new Intent().putExtra("projectId", 7L).putExtra("title", "选择执行人"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Contact chosen = (Contact) shadowOf(activity).getResultIntent().getSerializableExtra("Contact");
        assertEquals(31L, chosen.getPersonId().longValue());
        assertEquals("老王", chosen.getNickname());
    }

    /** A project without members shows the hint and keeps the picker open. */
    @Test
    public void assigneePickerWithoutMembersSaysSo() throws Exception {
        ActionbarActivity activity = open(UsersOfProjectFragment.class, new Intent().putExtra("projectId", 99L));
        waitFor(() -> "您没有可选的执行人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** The project picker lists the user's project roles from the server, marks the current one and returns the tapped one. */
    @Test
    public void projectPickerReturnsTheTappedProject() throws Exception {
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
        JsonObject t = new JsonObject();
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
        assertEquals(feedback.getChildAt(1).getId(), feedback.getCheckedRadioButtonId());
        View save = activity.getActionBar().getCustomView();

        save.performClick();
        assertEquals("请为微任务的质量,速度以及配合态度评分", ShadowToast.getTextOfLatestToast());

        ((RatingBar) activity.findViewById(R.id.rbQuality)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.rbSpeed)).setRating(3);
        ((RatingBar) activity.findViewById(R.id.rbCooperate)).setRating(5);
        feedback.check(feedback.getChildAt(3).getId());
        save.performClick();
        assertEquals("请写点评论再保存吧", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.etMemo)).setText("提前完成");
        save.performClick();
        waitFor(activity::isFinishing);
        JsonObject onServer = store.find("old.tasks", "taskId", "501");
        assertEquals("3", onServer.get("PMStatusCode").getAsString());
        assertEquals("2", onServer.get("feedbackScore").getAsString());
        assertEquals("4", onServer.get("qualityScore").getAsString());
        assertEquals("提前完成", onServer.get("memo").getAsString());
    }
}
