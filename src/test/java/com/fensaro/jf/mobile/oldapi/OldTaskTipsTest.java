/*
 * Exercises JTaskManager's task detail and edit requests, plus the tips and launch ads that
 * EasterEggManager stores, all against data seeded in the shared Store. Ads and tips are seeded
 * once for the class. Each task test seeds its own task under a distinct id via task(), then syncs
 * with requestTasks(true) before reading or editing it. requestTaskInfo and requestUpdateTask run
 * synchronously and report refusals as a ServerException whose message is compared. Effects they
 * post on the EventBus are collected by TaskEvents and awaited with StandIn.waitFor. Tips end up
 * in KeyValueStore under KEY_TIPS, and ads end up in the global instance under KEY_AD.
 */
package com.fensaro.jf.mobile.oldapi;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensaro.jf.mobile.manager.EasterEggManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stubs.apiserver.Store;
import unnamed.KeyValueStore;
import unnamed.NewVersionEvent;
import unnamed.ServerException;
import unnamed.TaskResultEvent;

/**
 * A task's detail and its edit through JTaskManager, the launch ads and tips the easter-egg request brings,
 * and the upgrade tips of a first start after an upgrade, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTaskTipsTest {

    private static OldStandIns standIns;
    private static Store store;
    private JTaskManager tasks;
    /**
     * The logged-in account's person id, used as creatorId so that seeded tasks count as created
     * by this account.
     */
    private long me;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = OldStandIns.start();
        store = standIns.store;
        long now = System.currentTimeMillis();
        JsonObject running = new JsonObject();
        // Two launch ads identical except for endTime: one ends in an hour and the other ended a
        // second ago.
        running.addProperty("imgUrl", "http://127.0.0.1:1/ad.png");
        running.addProperty("adUrl", "http://127.0.0.1:1/ad.html");
        running.addProperty("timer", 2000);
        running.addProperty("endTime", now + 3600000);
        store.add("old.launchAds", running);
        // A deep copy, so that setting the past endTime does not also change the running ad that
        // was already added.
        JsonObject over = running.deepCopy();
        over.addProperty("endTime", now - 1000);
        store.add("old.launchAds", over);
        // One tip is for login type 30, the type easterEggBringsAdsAndTips requests, and one is
        // for type 0, which that test must not keep.
        tip("old.tips", "loginTypes", "30", "立即拉取的提示");
        tip("old.tips", "loginTypes", "0", "自动登录的提示");
        // One tip is for 1.2.99 and two are for 1.2.620; the upgrade test expects only the 1.2.620
        // ones.
        tip("old.upgradeTips", "version", "1.2.99", "旧版本提示");
        tip("old.upgradeTips", "version", "1.2.620", "新功能一");
        tip("old.upgradeTips", "version", "1.2.620", "新功能二");
    }

    private static void tip(String list, String key, String value, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        // loginTypes is stored as a one-element JSON array; any other key becomes a plain string
        // property.
        if ("loginTypes".equals(key)) {
            JsonArray types = new JsonArray();
            types.add(value);
            t.add(key, types);
        } else {
            t.addProperty(key, value);
        }
        store.add(list, t);
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void login() throws Exception {
        standIns.login();
        tasks = JTaskManager.getInstance();
        // Read after the login, so it is the id of the account that just logged in.
        me = JSecurityManager.getCurrentLoginUser().getPersonId();
    }

    /**
     * Seeds a task owned by USER with creatorId and personId both set to creator and a single
     * create entry in its history. It returns the updateTime, which the detail test compares
     * against.
     */
    private static long task(long id, String name, long creator, String status) {
        long time = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("user", OldStandIns.USER);
        t.addProperty("taskId", id);
        t.addProperty("taskName", name);
        t.addProperty("projectId", 9);
        t.addProperty("creatorId", creator);
        t.addProperty("personId", creator);
        t.addProperty("dueStartDate", 1000L);
        t.addProperty("dueEndDate", 2000L);
        t.addProperty("taskStatusCode", status);
        t.addProperty("updateTime", time);
        JsonArray history = new JsonArray();
        JsonObject created = new JsonObject();
        created.addProperty("action", "create");
        history.add(created);
        t.add("history", history);
        store.add("old.tasks", t);
        return time;
    }

    /** The detail brings the history; asked again unchanged (304) the stored copy comes back. */
    @Test
    public void taskDetailThenUnchanged() throws Exception {
        // The task is created by this account with status 1.
        long time = task(501, "写方案", me, "1");
        // The list sync comes first, so getTask and requestTaskInfo find the task stored locally.
        tasks.requestTasks(true);
        Task t = tasks.requestTaskInfo(501L);
        // One history entry: the create entry seeded by task().
        assertEquals(1, new JSONArray(t.getHistoryJson()).length());
        // The detail's update time equals the updateTime that task() returned.
        assertEquals(time, tasks.getTask(501L).getDetailUpdateTime().longValue());
        // The name is edited in place on the stored object, under the store's monitor, while
        // updateTime stays the same. The server therefore answers the next detail request as
        // unchanged, and the old name 写方案 comes back.
        synchronized (store) {
            store.find("old.tasks", "taskId", "501").addProperty("taskName", "没变更时间");
        }
        assertEquals("写方案", tasks.requestTaskInfo(501L).getTaskName());
    }

    /** A task the server no longer has: refused, and the stored copy is reported deleted. */
    @Test
    public void goneTaskReportedDeleted() throws Exception {
        task(502, "已删除", me, "1");
        tasks.requestTasks(true);
        // Removed only after the sync, so the phone still holds a copy that the server no longer
        // has.
        store.remove("old.tasks", "taskId", "502");
        // Registered before the request so that the deletion event is not missed.
        TaskEvents events = new TaskEvents();
        EventBus.getDefault().register(events);
        try {
            tasks.requestTaskInfo(502L);
            fail();
        } catch (ServerException e) {
            assertEquals("任务已被删除", e.getMessage());
            // The deletion arrives asynchronously, as a TaskResultEvent whose deleted list
            // contains 502.
            StandIn.waitFor(() -> events.deleted(502L));
        } finally {
            // Unregistered in finally, so the subscriber never outlives the test.
            EventBus.getDefault().unregister(events);
        }
    }

    /** The creator's edit reaches the phone through the task refresh; someone else's task is refused. */
    @Test
    public void creatorEditsTheTask() throws Exception {
        task(503, "初稿", me, "1");
        // Task 504 is created by me + 1, another person id, so editing it must be refused.
        task(504, "别人的", me + 1, "1");
        tasks.requestTasks(true);
        Task t = tasks.getTask(503L);
        t.setTaskName("定稿");
        tasks.requestUpdateTask(t);
        assertEquals("定稿", tasks.getTask(503L).getTaskName());
        // The accepted edit adds a second history entry next to the seeded create entry.
        assertEquals(2, store.find("old.tasks", "taskId", "503").getAsJsonArray("history").size());

        Task other = tasks.getTask(504L);
        other.setTaskName("改别人的");
        try {
            tasks.requestUpdateTask(other);
            fail();
        } catch (ServerException e) {
            assertEquals("只有任务创建者可以修改任务", e.getMessage());
        }
        // The refused edit leaves the server's copy unchanged.
        assertEquals("别人的", store.find("old.tasks", "taskId", "504").get("taskName").getAsString());
    }

    /** An ended task can no longer be edited: refused, and the phone's task list is synced again in full. */
    @Test
    public void endedTaskRefusedAndListResynced() throws Exception {
        // Seeded with status 3, which the server refuses to edit as ended.
        task(505, "已结束", me, "3");
        tasks.requestTasks(true);
        TaskEvents events = new TaskEvents();
        EventBus.getDefault().register(events);
        try {
            Task t = tasks.getTask(505L);
            t.setTaskName("再改");
            tasks.requestUpdateTask(t);
            fail();
        } catch (ServerException e) {
            assertEquals("任务已结束", e.getMessage());
            // The full resync shows up as a TaskResultEvent that is both forced and ok.
            StandIn.waitFor(() -> events.forced());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The refused edit does not reach the server's copy.
        assertEquals("已结束", store.find("old.tasks", "taskId", "505").get("taskName").getAsString());
    }

    /** The easter-egg request (as the request-easterEgg command makes it) keeps the running ad and this login type's tip. */
    @Test
    public void easterEggBringsAdsAndTips() throws Exception {
        // Asks with login type 30, so only the tip whose loginTypes holds 30 should be kept.
        EasterEggManager.getInstance().tryRequestEasterEgg(30);
        // Waits on the stored tips text; String.valueOf turns a not-yet-stored null into the text
        // null instead of throwing.
        StandIn.waitFor(() -> String.valueOf(KeyValueStore.getInstance().getV(EasterEggManager.KEY_TIPS)).contains("立即拉取"));
        assertTrue(EasterEggManager.hasEasterEgg(EasterEggManager.getInstance()));
        // The ad that ended a second ago is dropped, leaving one ad in the global store.
        assertEquals(1, new JSONArray(KeyValueStore.getGlobalInstance().getV(EasterEggManager.KEY_AD)).length());
        JSONArray tips = new JSONArray(KeyValueStore.getInstance().getV(EasterEggManager.KEY_TIPS));
        assertEquals(1, tips.length());
        assertEquals("立即拉取的提示", tips.getJSONObject(0).getString("title"));
    }

    /** The first start after upgrading to 1.2.620 stores that version's tips (not an older version's). */
    @Test
    public void upgradeTipsOfTheNewVersion() throws Exception {
        // Posts a NewVersionEvent for 1.2.620 with the flag true, the event that the upgrade tips
        // are fetched on.
        EventBus.getDefault().post(new NewVersionEvent("1.2.620", true));
        StandIn.waitFor(() -> String.valueOf(KeyValueStore.getInstance().getV(EasterEggManager.KEY_TIPS)).contains("新功能"));
        String tips = KeyValueStore.getInstance().getV(EasterEggManager.KEY_TIPS);
        assertTrue(tips.contains("新功能一"));
        // The 1.2.99 tip must be left out.
        assertFalse(tips.contains("旧版本提示"));
    }

    /**
     * Collects TaskResultEvents through EventBus's onEvent method. The list is copy-on-write so
     * that events can be added while waitFor iterates over it.
     */
    public static class TaskEvents {
        final List<TaskResultEvent> seen = new CopyOnWriteArrayList<>();

        public void onEvent(TaskResultEvent e) {
            seen.add(e);
        }

        /**
         * True once any seen event is both forced and ok.
         */
        boolean forced() {
            for (TaskResultEvent e : seen) {
                if (e.isForce() && e.isOk()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True once any seen event's deleted-task list contains id; events with no such list are
         * skipped.
         */
        boolean deleted(long id) {
            for (TaskResultEvent e : seen) {
                if (e.getDeleteTasks() != null && e.getDeleteTasks().contains(id)) {
                    return true;
                }
            }
            return false;
        }
    }
}
