/*
 * Robolectric tests of the click-mark screen against an in-process ApiServer. The server starts
 * once for the class and is seeded with five click events over HTTP, and before each test the
 * change_url setting is pointed at it. Each test builds MarkActivity with a bean for btn_ok, uses
 * chart() to run the main looper until the server's answer has replaced the chart values, and
 * drives the screen by clicking its views.
 */
package com.bratador.analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fensaro.jf.mobile.activity.PopupDialogActivity;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.apiserver.ApiServer;

/**
 * MarkActivity as the analytics SDK opens it ("click_mark_view_bean"): it charts the clicks the
 * stand-in analytics server recorded for the tapped element (current page or all pages; element,
 * position or similar elements), and saving a name sends it to the server and closes; the saved
 * name is offered next time.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    /**
     * Shared by all tests; its base URL is the one the app and the seeding requests use.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        server.start(0);
        // clicks the SDK reported: the OK button on the home page twice on one day, once on another,
        // and once on the order page; another button in the same list once
        click("Home", "btn_ok", "list/0", "list/*", "2024-05-01");
        click("Home", "btn_ok", "list/0", "list/*", "2024-05-01");
        click("Home", "btn_ok", "list/0", "list/*", "2024-05-02");
        click("Order", "btn_ok", "bar/2", "bar/*", "2024-05-02");
        click("Home", "btn_more", "list/1", "list/*", "2024-05-02");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Set before each test so every screen built in it sends its requests to the test server,
        // and so the current-page chart counts only the seeded Home clicks.
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
        GlobalState.currentPage = "Home";
    }

    private static void click(String page, String element, String position, String similar, String day) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "sjk/event").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String body = "{\"page\":\"" + page + "\",\"elementKey\":\"" + element + "\",\"positionKey\":\"" + position
                + "\",\"similarKey\":\"" + similar + "\",\"day\":\"" + day + "\"}";
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A failed seed stops the class at its start instead of showing up later as wrong chart
        // numbers.
        assertEquals(200, c.getResponseCode());
    }

    private static ActivityController<MarkActivity> open() {
        // The bean's keys match the seeded btn_ok clicks; setup() runs the activity through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class)
                .putExtra("click_mark_view_bean", new MarkViewBean("btn_ok", "list/0", "list/*", "确定"));
        return Robolectric.buildActivity(MarkActivity.class, intent).setup();
    }

    /** Lets the server reply reach the main thread; returns the chart's values once they change. */
    private static int[] chart(MarkActivity a, int[] before) throws InterruptedException {
        // Up to 100 rounds, each running 50 ms of main-looper time, reading the chart values by
        // reflection and sleeping 20 ms for the server thread. A result counts only when it is a
        // different array object than before and not empty, so passing the previous chart waits
        // for the redraw after a switch.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int[] now = ReflectionHelpers.getField(a.barChart, "values");
            if (now != before && now.length > 0) {
                return now;
            }
            Thread.sleep(20);
        }
        // After all rounds the current values are returned anyway, so the assertion reports what
        // was drawn.
        return ReflectionHelpers.getField(a.barChart, "values");
    }

    @Test
    public void inMarkModeATappedButtonOpensTheNamingScreenAndItsNameIsSaved() throws Exception {
        Robolectric.setupService(MarkService.class); // its floating bar turns mark mode on
        Intent popup = new Intent(RuntimeEnvironment.getApplication(), PopupDialogActivity.class).putExtra("isForWhat", "cleanTask");
        PopupDialogActivity page = Robolectric.buildActivity(PopupDialogActivity.class, popup).setup().visible().get();
        View ok = page.findViewById(com.fensaro.jf.mobile.R.id.dialog_ok);
        int[] at = new int[2];
        ok.getLocationOnScreen(at);
        // A down and an up at the button's centre in screen coordinates, sent through the activity
        // so mark mode sees the tap before the button does.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + ok.getWidth() / 2f, at[1] + ok.getHeight() / 2f, 0));
        }
        assertFalse("the tap only marks: the popup's button did not run", page.isFinishing());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MarkActivity.class.getName(), started.getComponent().getClassName());
        MarkViewBean bean = (MarkViewBean) started.getSerializableExtra("click_mark_view_bean");
        assertEquals("清理", bean.getContent());
        // The position key ends with the button's id name and its index among its parent's
        // children.
        assertTrue(bean.getPositionKey().endsWith(":dialog_ok[" + ((android.view.ViewGroup) ok.getParent()).indexOfChild(ok) + "]"));
        // A screen bitmap must be cached before the mark screen opens.
        assertTrue(CacheManager.getInstance().get(CacheManager.CacheKey.CLICK_BITMAP_DATA).length > 0);

        // Built from the very intent the tap started, so it carries the bean just checked.
        MarkActivity a = Robolectric.buildActivity(MarkActivity.class, started).setup().get();
        chart(a, null);
        ((EditText) a.findViewById(R.id.select_event_name)).setText("清理微任务");
        a.findViewById(R.id.select_event_save).performClick();
        // Waits at most 100 rounds for the save reply; the loop ends as soon as the activity
        // finishes.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("the stand-in took the name", a.isFinishing());
        // Saved marks are keyed by "0" followed by the selected key, here the element key.
        MarkViewBean saved = MarkCacheStore.getMarks().get("0" + bean.getElementKey());
        assertEquals("清理微任务", saved.getEventName());
        // The saved page is the activity that was tapped, not the Home value set before the test.
        assertEquals(PopupDialogActivity.class.getName(), saved.getPage());
        // Clears the static flag the service turned on.
        GlobalState.markModeEnabled = false;
    }

    @Test
    public void chartsTheElementsClicksPerDayAndSwitchesScopeAndType() throws Exception {
        MarkActivity a = open().get();
        int[] home = chart(a, null);
        // Current page, element type: two clicks on the first day, one on the second.
        assertArrayEquals(new int[]{2, 1}, home);
        assertEquals("统计当前内容为（确定）的元素，内容不同将不统计。",
                ((android.widget.TextView) a.findViewById(R.id.tag_type_description_tv)).getText().toString());

        a.findViewById(R.id.all_page_b).performClick();
        int[] all = chart(a, home);
        // The Order click falls on the second day, so it becomes 1 + 1 = 2.
        assertArrayEquals("all pages adds the order page's click", new int[]{2, 2}, all);

        a.findViewById(R.id.mark_ll3).performClick();
        int[] similar = chart(a, all);
        assertArrayEquals("similar elements of the list: btn_more counts too", new int[]{2, 2}, similar);
        String[] labels = ReflectionHelpers.getField(a.barChart, "labels");
        assertArrayEquals(new String[]{"2024-05-01", "2024-05-02"}, labels);

        a.findViewById(R.id.current_page_b).performClick();
        a.findViewById(R.id.mark_ll1).performClick();
        // No chart() call here: the values must already be back right after the clicks.
        assertArrayEquals("the element chart is drawn again from the cache", home, (int[]) ReflectionHelpers.getField(a.barChart, "values"));
    }

    @Test
    public void savingANameClosesAndTheNameIsOfferedNextTime() throws Exception {
        MarkActivity a = open().get();
        chart(a, null);
        // Selects the position type, whose saved key is checked below as "0list/0".
        a.findViewById(R.id.mark_ll2).performClick();
        chart(a, null);
        ((EditText) a.findViewById(R.id.select_event_name)).setText("首页列表第一位");
        a.findViewById(R.id.select_event_save).performClick();
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());
        assertTrue(MarkCacheStore.getMarks().containsKey("0list/0"));

        MarkActivity again = open().get();
        again.findViewById(R.id.mark_ll2).performClick();
        EditText name = again.findViewById(R.id.select_event_name);
        assertEquals("首页列表第一位", name.getText().toString());
        // A name loaded from the store is shown in this colour.
        assertEquals(Color.parseColor("#63a5ff"), name.getCurrentTextColor());
        again.findViewById(R.id.mark_ll1).performClick();
        assertEquals("no name saved for the element itself", "", name.getText().toString());
    }

    @Test
    public void aTypedNameIsKeptWhenTheUserComesBack() throws Exception {
        ActivityController<MarkActivity> c = open();
        MarkActivity a = c.get();
        chart(a, null);
        EditText name = a.findViewById(R.id.select_event_name);
        name.setText("首页确定按钮");
        // A full stop and restart without recreating the activity keeps the same EditText and its
        // text.
        c.pause().stop().restart().start().resume();
        assertEquals("首页确定按钮", name.getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedAndTheScreenStaysOpen() throws Exception {
        MarkActivity a = open().get();
        chart(a, null);
        // Saves with the name field still empty.
        a.findViewById(R.id.select_event_save).performClick();
        // Twenty rounds give the save time to finish the activity if it were going to.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(a.isFinishing());
        // Cancel finishes the activity at once, without idling the looper.
        a.findViewById(R.id.select_event_cancel).performClick();
        assertTrue(a.isFinishing());
    }
}
