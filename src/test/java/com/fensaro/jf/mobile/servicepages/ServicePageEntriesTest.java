/*
 * Exercises entries on the project page opened with flag "1". Each test builds the page through
 * ProjectScreensTest.project and taps an entry. It then checks a pop-up or panel on the page, or
 * uses startNext to build the next activity from the Intent the tap recorded. layOut gives a view
 * a fixed 1080 by 8000 frame and drains the main looper, so RecyclerViews create the rows whose
 * text the tests search for. Two helpers read the views: root returns the whole window and
 * findFirst finds a widget by type.
 */
package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.CourseActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectDeliverableActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectSearchDataActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectSegmentDataActivity;
import com.fensaro.jf.mobile.view.activity.project.SpecifiedServiceActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.DispatchDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Job 2 and the screens it opens (jobs 4 and 7): the page of a project with a service
 * (SpecifiedServiceActivity with flag "1", as ProjectListFragment starts it). Each test taps an
 * entry of the page and starts the screen with the Intent the page built.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePageEntriesTest extends StandIn.PerClass {

    @Before
    public void login() {
        StandIn.login(server);
    }

    /**
     * Works like ProjectScreensTest.follow without the click: the caller taps first. A null Intent
     * means the tap started nothing.
     */
    private static <T extends android.app.Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void layOut(View v) {
        // EXACTLY specs force this size whatever the view's layout params say. The height of 8000
        // gives the rows these tests look for room to be bound as views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
        // Idling the main looper runs work posted during layout before the caller searches the
        // views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Builds one follow-up message in the shape the store uses for a question's messages: the text
     * in followDesc, plus a fileList holding a single file with fileName, fileUrl and fileType
     * "2".
     */
    private static JsonObject message(String text, String fileName, String url) {
        JsonObject m = new JsonObject();
        m.addProperty("followDesc", text);
        m.addProperty("createUserName", "李经理");
        m.addProperty("createTime", "2024-03-16 09:00");
        JsonArray files = new JsonArray();
        JsonObject f = new JsonObject();
        f.addProperty("fileName", fileName);
        f.addProperty("fileUrl", url);
        f.addProperty("fileType", "2");
        files.add(f);
        m.add("fileList", files);
        return m;
    }

    @Test
    public void theLatestQuestionOpensItsTimelineWithFiles() throws Exception {
        synchronized (server.store()) {
            JsonArray msgs = server.store().find("questions", "questionId", "96").getAsJsonArray("messages");
            // This appended message, with a file served from the test server, is the third
            // follow-up, which the timeline shows only once expanded.
            msgs.add(message("补充会议纪要", "会议纪要.pdf", server.baseUrl() + "files/notes.pdf"));
        }
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        TextView latest = page.findViewById(R.id.project_news_problem_name);
        StandIn.waitFor(() -> latest.getText().toString().contains("访谈时间冲突"));
        StandIn.tap(latest);
        DispatchDetailActivity detail = startNext(DispatchDetailActivity.class);
        TextView title = detail.findViewById(R.id.dispatch_detail_msg_title_tv);
        StandIn.waitFor(() -> "访谈时间冲突".contentEquals(title.getText()));
        assertEquals("已办结", ((TextView) detail.findViewById(R.id.dispatch_detail_dispose_tv)).getText().toString());
        // three follow-ups: two shown, the rest behind the expand button
        RecyclerView timeline = detail.findViewById(R.id.dispatch_detail_dispose_rv);
        // Collapsed, the adapter holds 2 of the 3 follow-ups. The count is checked right after
        // performClick and rises to 3.
        assertEquals(2, timeline.getAdapter().getItemCount());
        detail.findViewById(R.id.dispatch_detail_open_ll_bt).performClick();
        assertEquals(3, timeline.getAdapter().getItemCount());
        // The third row exists in the adapter but not yet as a view, so its text and file name are
        // searched only after layout.
        layOut(timeline);
        assertNotNull(StandIn.findText(timeline, "补充会议纪要"));
        assertNotNull(StandIn.findText(timeline, "会议纪要.pdf"));
    }

    @Test
    public void theDataSearchFindsFoldersAndFilesAndAFolderOpensItsSegment() throws Exception {
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        RecyclerView folders = page.findViewById(R.id.rv_project_data);
        StandIn.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 1);
        // 资料 is found on the decor view because the tab lies outside the folder list.
        StandIn.tap(StandIn.findText(root(page), "资料"));
        StandIn.waitFor(() -> folders.getChildCount() > 0);
        StandIn.tap(folders.getChildAt(0));
        ProjectSearchDataActivity search = startNext(ProjectSearchDataActivity.class);
        RecyclerView results = search.findViewById(R.id.rv_project_data_search);
        layOut(results);
        // The search box is a row inside the results list, so it can be found only after that list
        // is laid out.
        EditText box = (EditText) findFirst(results, EditText.class);
        box.setText("调研");
        // onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key would, running
        // the search for 调研.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the search row, the sort row, two folders (需求调研, 调研报告) and one file (调研报告.pdf)
        StandIn.waitFor(() -> results.getAdapter().getItemCount() == 5);
        layOut(results);
        StandIn.tap(StandIn.findText(results, "调研报告"));
        ProjectSegmentDataActivity segment = startNext(ProjectSegmentDataActivity.class);
        // Tapping the folder 调研报告 opens its segment, and the Intent carries segmentId 82.
        assertEquals("82", segment.getIntent().getStringExtra("segmentId"));
        RecyclerView files = segment.findViewById(R.id.rv_project_segment_data_search);
        // The wait reads the adapter's data rather than views, since rows become views only after
        // the layOut below. Segment 82 holds two files.
        StandIn.waitFor(() -> StandIn.<com.chad.library.adapter.base.BaseQuickAdapter<?, ?>>field(segment, "dataAdapter") != null
                && StandIn.<com.chad.library.adapter.base.BaseQuickAdapter<?, ?>>field(segment, "dataAdapter").getData().size() == 2);
        layOut(files);
        assertNotNull(StandIn.findText(files, "访谈纪要.docx"));
        assertNotNull(StandIn.findText(files, "现场照片.png"));
    }

    @Test
    public void aFirstVisitShowsTheGuideAndTheStudyEntryOpensTheCourse() throws Exception {
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        StandIn.settle();
        // the project is under way (progress above 0): the five-page guide, seen once
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_page_all_ll_one_have).getVisibility());
        // 下一步 moves the guide from its first page to its second.
        StandIn.tap(StandIn.findText(guide.findViewById(R.id.guide_page_all_ll_one_have), "下一步"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_page_all_ll_two_have).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(guide.findViewById(R.id.guide_page_all_ll_two_have), "跳过"));
        // On the page's guide, 跳过 closes the whole dialog.
        assertEquals(false, guide.isShowing());
        // With the guide closed, 服务教程 on the page starts CourseActivity.
        StandIn.tap(StandIn.findText(root(page), "服务教程"));
        CourseActivity course = startNext(CourseActivity.class);
        // the project's progress (70) goes on as the guide count: the five-step course guide
        assertEquals("70", course.getIntent().getStringExtra("guideCount"));
        assertEquals(10, ((RecyclerView) course.findViewById(R.id.imageList)).getAdapter().getItemCount());
        // service_study_text opens the same two-page guide inside the course screen.
        course.findViewById(R.id.service_study_text).performClick();
        assertEquals(View.VISIBLE, course.findViewById(R.id.guide_page_all_ll_one_have).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(course.findViewById(R.id.guide_page_all_ll_one_have), "下一步"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.guide_page_all_ll_two_have).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(course.findViewById(R.id.guide_page_all_ll_two_have), "跳过"));
        // Here 跳过 hides the second page with GONE instead of closing a dialog.
        assertEquals(View.GONE, course.findViewById(R.id.guide_page_all_ll_two_have).getVisibility());
    }

    @Test
    public void theLatestTaskListsItsCheckPointsAndOneOpensItsBasis() throws Exception {
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        View work = page.findViewById(R.id.project_news_service_work_bt);
        // The task button stays hidden until the latest task has loaded.
        StandIn.waitFor(() -> work.getVisibility() == View.VISIBLE);
        // The task list opens inline on the page, not as a pop-up, so it is found through the
        // page.
        StandIn.tap(StandIn.findText(work, "任务"));
        RecyclerView tasks = page.findViewById(R.id.project_service_work_bt_pop_rv);
        assertEquals(View.VISIBLE, tasks.getVisibility());
        layOut(tasks);
        // 方案编写: its draft check has no report in the segment yet, its review is being checked
        assertNotNull(StandIn.findText(tasks, "待检查 1"));
        assertNotNull(StandIn.findText(tasks, "检查中 1"));
        // findViewByPosition depends on the layout above. Clicking position 0 opens the pop-up of
        // check points.
        tasks.getLayoutManager().findViewByPosition(0).performClick();
        android.widget.PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layOut(points.getContentView());
        View row = StandIn.findText(points.getContentView(), "方案初稿");
        // Climbs from the 方案初稿 text to the row that holds item_pop_deliverable_start_ll, so 检查依据
        // is taken from that check's own row.
        while (row.findViewById(R.id.item_pop_deliverable_start_ll) == null) {
            row = (View) row.getParent();
        }
        StandIn.tap(StandIn.findText(row.findViewById(R.id.item_pop_deliverable_start_ll), "检查依据"));
        ProjectDeliverableActivity basis = startNext(ProjectDeliverableActivity.class);
        // The basis screen shows the check's title, its check type and its instruction text.
        assertEquals("方案初稿", ((TextView) basis.findViewById(R.id.project_deliverable_title_tv)).getText().toString());
        assertEquals("交付物检查", ((TextView) basis.findViewById(R.id.project_deliverable_label_checkType_tv)).getText().toString());
        assertEquals("按模板编写并上传方案初稿", ((TextView) basis.findViewById(R.id.project_deliverable_ps_tv)).getText().toString());
    }

    @Test
    public void aServiceItemsDeliverableProblemAndTaskButtonsOpenTheirViews() throws Exception {
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        StandIn.settle();
        // The 服务 tab fills project_service_stair_rv with the service segments.
        StandIn.tap(StandIn.findText(root(page), "服务"));
        View services = page.findViewById(R.id.project_service_stair_rv);
        // segment 调研报告: two files, two problems, one task
        StandIn.waitFor(() -> StandIn.findText(services, "交付物2") != null);
        // 交付物2 opens a pop-up listing the segment's two files. One of them being on screen shows
        // that the pop-up has loaded.
        StandIn.tap(StandIn.findText(services, "交付物2"));
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && ProjectScreensTest.onScreen(ProjectScreensTest.popup(), "访谈纪要.docx"));
        StandIn.tap(StandIn.findText(services, "问题2"));
        Intent problems = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent is only read, not started, so the target class is compared by its full name.
        assertEquals("com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity", problems.getComponent().getClassName());
        assertEquals("82", problems.getStringExtra("segId"));
        // segment 需求调研's task button: its task list and a visit record for task 71
        StandIn.tap(StandIn.findText(services, "任务1"));
        StandIn.waitFor(() -> ProjectScreensTest.onScreen(services, "现场调研"));
        // The last wait checks that the server stored an access record for task 71.
        StandIn.waitFor(() -> server.store().find("accessRecords", "beAccessTargetid", "71") != null);
    }

    @Test
    public void theMonthPickedInTheDateDialogListsItsDaysWithTasks() throws Exception {
        SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
        StandIn.settle();
        StandIn.tap(StandIn.findText(root(page), "日程"));
        StandIn.settle();
        StandIn.tap(page.findViewById(R.id.lCalendarTv));
        StandIn.settle();
        com.wheelview.DateScrollerDialog dialog = (com.wheelview.DateScrollerDialog)
                page.getSupportFragmentManager().findFragmentByTag("year_month");
        assertNotNull(dialog);
        android.widget.NumberPicker year = (android.widget.NumberPicker) findFirst(dialog.getView(), android.widget.NumberPicker.class);
        year.setValue(2024);
        android.view.ViewGroup wheels = (android.view.ViewGroup) year.getParent();
        ((android.widget.NumberPicker) wheels.getChildAt(1)).setValue(3);
        StandIn.tap(StandIn.findText(dialog.getView(), "确定"));
        TextView month = page.findViewById(R.id.lCalendarTv);
        // 确定 writes the chosen month into lCalendarTv.
        assertEquals("2024年3月", month.getText().toString());
        // 现场调研 runs from the 12th, 驻场跟踪 from the 21st on: every day from the 12th to the 31st
        RecyclerView days = page.findViewById(R.id.service_schedule_listview);
        // 20 days comes from the 12th through the 31st inclusive: 31 − 12 + 1.
        StandIn.waitFor(() -> days.getAdapter().getItemCount() == 20);
    }

    @Test
    public void theLatestCardOpensTheProblemsAndTheDeliverables() throws Exception {
        // the latest task (方案编写, segment 83) with a file: its card offers 交付物
        JsonObject file = server.store().find("projectFiles", "fileId", "f1").deepCopy();
        // The copy of f1 is moved to segment 83 under a new id, so f1 itself keeps its own
        // segment.
        file.addProperty("fileId", "f9");
        file.addProperty("segmentId", "83");
        server.store().add("projectFiles", file);
        try {
            SpecifiedServiceActivity page = ProjectScreensTest.project("3001", "1");
            View deliverable = page.findViewById(R.id.project_news_service_deliverable_bt);
            // The deliverable button shows only once the latest task's card has loaded with its
            // file.
            StandIn.waitFor(() -> deliverable.getVisibility() == View.VISIBLE);
            StandIn.tap(StandIn.findText(deliverable, "交付物"));
            StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            // The pop-up must actually be showing, not just created.
            assertEquals(true, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            StandIn.tap(StandIn.findText(root(page), "最新问题"));
            startNext(com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity.class);
        } finally {
            // Removing f9 in finally leaves segment 83 without files for the other tests, such as
            // the check-point counts.
            server.store().remove("projectFiles", "fileId", "f9");
        }
    }

    /**
     * The decor view covers the whole window, so text searches from it also reach tabs and bars
     * outside the content lists.
     */
    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * A depth-first search: it returns the root itself if the root matches, otherwise the first
     * match among the children in index order, and null if nothing matches.
     */
    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findFirst(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
