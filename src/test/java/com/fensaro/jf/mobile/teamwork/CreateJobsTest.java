/*
 * Opens the teamwork creation screens for report, customer voice, question and help as fragments
 * hosted in ActionbarActivity through TaskJobsTest.open, passing the order or project extras. The
 * screens are then driven through their save menu items, and the tests read back what the server
 * stored. Before any test, seed adds two stages of order ord-1 to the shared store, one of them
 * with a check point, and the report test picks that check point. Each test first submits empty or
 * blank text and checks the refusal, then submits real text and waits for the activity to finish.
 * Posted bodies are read back through store.copy under the key of each kind.
 */
package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.CreateHelpFragment;
import com.fensaro.jf.mobile.fragment.teamwork.CreateQuestionFragment;
import com.fensaro.jf.mobile.fragment.teamwork.CreateReportFragment;
import com.fensaro.jf.mobile.fragment.teamwork.CreateVocFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ContactSelectionManager;
import unnamed.KeyValueStore;

/** New report / customer voice screens of a teamwork, opened in ActionbarActivity with the extras the lists pass. */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest extends OldStandIn {

    /**
     * Runs once for the class; stage s2 is added before s1 although s1 has the lower sort, and the
     * stage count check expects both of them.
     */
    @BeforeClass
    public static void seed() throws Exception {
        store.add("old.stages", stage("s2", 2, "开发"));
        JsonObject s1 = stage("s1", 1, "需求分析");
        JsonArray cps = new JsonArray();
        // The check point is tied to stage s1 and order ord-1 through sid and orderId; its pid p1
        // is the value the posted report carries.
        JsonObject cp = new JsonObject();
        cp.addProperty("pid", "p1");
        cp.addProperty("sid", "s1");
        cp.addProperty("orderId", "ord-1");
        cp.addProperty("name", "需求评审");
        cp.addProperty("sort", 1);
        cps.add(cp);
        s1.add("checkPoints", cps);
        store.add("old.stages", s1);
    }

    /**
     * Builds a stage object with sid, sort, orderId and name; every stage built here belongs to
     * order ord-1.
     */
    private static JsonObject stage(String sid, int sort, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("sort", sort);
        o.addProperty("orderId", "ord-1");
        o.addProperty("name", name);
        return o;
    }

    /** A report of a chosen type on a check point of the order's stage reaches the server; empty text is refused first. */
    @Test
    public void reportOnACheckPointIsPosted() throws Exception {
        // Confirms that the seeded stages are visible through TeamWorkManager before the screen
        // uses them; two stages match order ord-1.
        assertEquals(2, TeamWorkManager.getInstance().requestStages(1, "ord-1").size());
        JFOrder order = new JFOrder();
        order.setOrderId("ord-1");
        // belongType 1 goes with an order extra; the customer-voice and help tests pass 2 together
        // with a project.
        ActionbarActivity activity = TaskJobsTest.open(CreateReportFragment.class,
                new Intent().putExtra("order", order).putExtra("belongType", 1));

        // Saving before any text is entered brings up the empty-report toast at once, without
        // waiting for a reply.
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("报告内容不能为空", ShadowToast.getTextOfLatestToast());

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.list_container);
        rows.getChildAt(0).performClick();
        // Dialog item 1 is the type shown as 周报, which is posted as type "1" below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("周报", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_layout_common_detail)).getText().toString());

        rows.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView stages = (ListView) popup.getContentView();
        // The popup lists four entries built from the two seeded stages and their one check point;
        // choosing position 2 shows the check point 需求评审 under stage 需求分析.
        assertEquals(4, stages.getAdapter().getCount());
        // The view argument is null and both position and id are 2.
        stages.performItemClick(null, 2, 2);
        assertEquals("需求分析-需求评审", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_layout_common_detail)).getText().toString());

        ((EditText) activity.findViewById(R.id.text)).setText("接口设计完成");
        shadowOf(activity).clickMenuItem(R.id.save);
        TaskJobsTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject posted = store.copy("old.teamwork.report").get(0);
        assertEquals("接口设计完成", posted.get("content").getAsString());
        assertEquals("1", posted.get("type").getAsString());
        assertEquals("p1", posted.get("pid").getAsString());
        assertEquals("ord-1", posted.get("orderId").getAsString());
        // Besides the server post, the report is also written to the local report table, where one
        // row is expected after this test.
        assertEquals(1, KeyValueStore.getInstance().getDaoSession().getReportDao().loadAll().size());
    }

    /** A project without stages hides the stage row; the chosen notify list is posted; a post the server refuses keeps the screen with its message. */
    @Test
    public void customerVoiceWithNotifyList() throws Exception {
        JFProject project = new JFProject();
        project.setId("prj-9");
        ActionbarActivity activity = TaskJobsTest.open(CreateVocFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        // A project with no stages produces no rows in the detail section, so the stage row is
        // absent.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.view_detail_section)).getChildCount());

        activity.findViewById(R.id.btn_add_contact_to_group).performClick();
        // Contacts are picked through a screen started for a result; its intent names the chooser
        // fragment class, the project id and isFromOrder false.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.fensaro.jf.mobile.fragment.contact.ChooseContactFragment", chooser.getStringExtra("class"));
        assertEquals("prj-9", chooser.getStringExtra("id"));
        assertFalse(chooser.getBooleanExtra("isFromOrder", true));
        // The chooser screen is not built; two contacts are put into the shared selection set
        // before the result is delivered.
        ContactSelectionManager.selectedContacts.add(new Contact("wang@127.0.0.1"));
        ContactSelectionManager.selectedContacts.add(new Contact("li@127.0.0.1"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(2, ((GridView) activity.findViewById(R.id.components_voc_group_contact_list)).getAdapter().getCount());
        // On the result, the screen copies the two contacts into its grid and empties the shared
        // set.
        assertTrue(ContactSelectionManager.selectedContacts.isEmpty());

        EditText input = (EditText) activity.findViewById(R.id.text_input);
        // Text of blanks only counts as empty; the refusal toast is awaited, the screen stays open
        // and nothing is stored under the voc key.
        input.setText("   ");
        shadowOf(activity).clickMenuItem(R.id.voc_create_done);
        TaskJobsTest.waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(store.copy("old.teamwork.voc").isEmpty());

        input.setText("客户希望提前上线");
        shadowOf(activity).clickMenuItem(R.id.voc_create_done);
        TaskJobsTest.waitFor(activity::isFinishing);
        List<JsonObject> vocs = store.copy("old.teamwork.voc");
        assertEquals(1, vocs.size());
        assertEquals("prj-9", vocs.get(0).get("projectId").getAsString());
        // The notifies array carries both chosen contacts.
        assertEquals(2, vocs.get(0).getAsJsonArray("notifies").size());
    }

    /** A question on the order: empty text is refused on the screen; the question reaches the server under the order. */
    @Test
    public void questionOnTheOrderIsPosted() throws Exception {
        JFOrder order = new JFOrder();
        order.setOrderId("ord-1");
        ActionbarActivity activity = TaskJobsTest.open(CreateQuestionFragment.class,
                new Intent().putExtra("order", order).putExtra("belongType", 1));
        shadowOf(activity).clickMenuItem(R.id.save);
        // The question screen refuses empty text at once, so the toast is read without waiting and
        // the store stays empty.
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store.copy("old.teamwork.question").isEmpty());

        ((EditText) activity.findViewById(R.id.text)).setText("接口鉴权用哪种方式？");
        shadowOf(activity).clickMenuItem(R.id.save);
        TaskJobsTest.waitFor(activity::isFinishing);
        List<JsonObject> questions = store.copy("old.teamwork.question");
        assertEquals(1, questions.size());
        assertEquals("接口鉴权用哪种方式？", questions.get(0).get("content").getAsString());
        // The question is filed under the order's id from the extra.
        assertEquals("ord-1", questions.get(0).get("orderId").getAsString());
    }

    /** A help request of a project starts from the template; blanks only are refused by the server (the screen stays
     *  with its message); the filled request is posted under the project. */
    @Test
    public void helpRequestOfTheProject() throws Exception {
        JFProject project = new JFProject();
        project.setId("prj-9");
        ActionbarActivity activity = TaskJobsTest.open(CreateHelpFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        EditText content = (EditText) activity.findViewById(R.id.edit_content);
        // The editor opens prefilled with a template, so its content is not empty until the test
        // clears it.
        assertTrue(content.getText().toString().startsWith("求助对象："));

        content.setText("  ");
        // The help screen saves through action_save, not through save as the report and question
        // screens do.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TaskJobsTest.waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(store.copy("old.teamwork.help").isEmpty());

        content.setText("求助对象：运维\n求助内容：测试环境申请");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        TaskJobsTest.waitFor(activity::isFinishing);
        List<JsonObject> helps = store.copy("old.teamwork.help");
        assertEquals(1, helps.size());
        assertEquals("prj-9", helps.get(0).get("projectId").getAsString());
        // Only a substring of the posted content is checked, so template text around it does not
        // affect the test.
        assertTrue(helps.get(0).get("content").getAsString().contains("测试环境申请"));
    }
}
