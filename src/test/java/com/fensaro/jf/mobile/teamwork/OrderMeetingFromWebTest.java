/*
 * Creates a meeting for an order starting from a web page. The test seeds order ord-m and one
 * stage, has TeamWorkManager load both, then opens the order page in WebViewActivity. It calls the
 * page's native exec interface as the page's script would, asking createMeeting for ord-m. It then
 * fills the create screen that opens: it picks the stage from a pop-up, feeds the subject through
 * onActivityResult and submits. Finally it checks the room saved in the store and the new row in
 * the teamwork screen's meetings tab. IMManager is stopped once after the class.
 */
package com.fensaro.jf.mobile.teamwork;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.WebViewActivity;
import com.fensaro.jf.mobile.fragment.WebViewFragment;
import com.fensaro.jf.mobile.fragment.teamwork.CreateSymposiumFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Navigator;

/** A web page of the order asks Jetchat to create a meeting: the create screen for the order, a stage chosen, the meeting on the stand-in and in the order's meetings tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderMeetingFromWebTest extends OldStandIn {

    @AfterClass
    public static void logOut() {
        // Stops the IMManager singleton once all tests in the class have run, since the test logs
        // in.
        IMManager.getInstance().stop();
    }

    @Test
    public void orderMeetingOnAChosenStage() throws Exception {
        // Logs in before seeding, because the order row carries OldStandIns.USER as its user.
        standIns.login();
        JsonObject order = new JsonObject();
        order.addProperty("user", OldStandIns.USER);
        order.addProperty("orderId", "ord-m");
        order.addProperty("orderName", "官网改版");
        order.addProperty("role", 2);
        store.add("old.orders", order);
        JsonObject stage = new JsonObject();
        stage.addProperty("sid", "sm1");
        stage.addProperty("sort", 1);
        stage.addProperty("orderId", "ord-m");
        stage.addProperty("name", "需求分析");
        store.add("old.stages", stage);
        // Loads the seeded order and its stage into the app before any screen opens; the create
        // screen is expected to show the order's name and offer the stage.
        TeamWorkManager.getInstance().requestOrders(0, false);
        TeamWorkManager.getInstance().requestStages(1, "ord-m");

        // the order's page (the app's own host) calls Jetchat.createMeeting through Cordova's bridge
        Navigator.goWeb(RuntimeEnvironment.getApplication(), new Web("http://jfh.localhost:" + api.port() + "/m/order"));
        // setup drives the activity through create, start and resume so its web view fragment
        // exists under the webview tag.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf(((WebViewFragment) web.getSupportFragmentManager().findFragmentByTag("webview")).getCwv())
                .getJavascriptInterface("_cordovaNative");
        // exec is reached by reflection with four strings: service, action, callback id and a JSON
        // array of arguments.
        bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class)
                .invoke(bridge, "Jetchat", "createMeeting", "cb1", "[{\"orderId\":\"ord-m\"}]");
        // The call may start the next screen later, so the test polls with peek, which leaves the
        // intent for openNext.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActionbarActivity page = openNext();
        assertEquals(CreateSymposiumFragment.class.getName(), page.getIntent().getStringExtra("class"));
        // The create screen is opened for an order, with belongType 1.
        assertEquals(1, page.getIntent().getIntExtra("belongType", 0));

        // In the form's rows, child 0 shows the order name and child 2 is the stage choice.
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.layout_content);
        assertEquals("官网改版", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_layout_common_detail)).getText().toString());
        rows.getChildAt(2).performClick();
        // Item position 1 in the pop-up list is the one that selects the seeded stage.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 1, 1);
        assertEquals("需求分析", ((TextView) rows.getChildAt(2).findViewById(R.id.detail_choice_text)).getText().toString());

        CreateSymposiumFragment form = (CreateSymposiumFragment) page.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        // Request code 9 with an input extra sets the meeting subject, as a returning text-input
        // screen would.
        form.onActivityResult(9, Activity.RESULT_OK, new Intent().putExtra("input", "阶段评审"));
        page.findViewById(R.id.layout_set_protocol).performClick();
        // option_txt submits the form, and the page finishes once the meeting is created.
        page.findViewById(R.id.option_txt).performClick();
        StandIn.waitFor(page::isFinishing);
        JsonObject made = store.find("old.rooms", "subject", "阶段评审");
        assertEquals("ord-m", made.get("orderId").getAsString());
        // The saved room belongs to the chosen stage: belongType 3 and belongId sm1, while orderId
        // still names the order.
        assertEquals("3", made.get("belongType").getAsString());
        assertEquals("sm1", made.get("belongId").getAsString());

        // the order's meetings tab lists it
        View tab = TeamworkTabsJobsTest.tab(TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-m")).putExtra("belongType", 1)), 3);
        // Index 3 is the meetings tab of the teamwork screen opened for ord-m.
        ListView list = TeamworkTabsJobsTest.list(tab);
        TaskJobsTest.waitFor(() -> TeamworkTabsJobsTest.rows(list) == 1);
        // The first data row sits after the list's header views, so its position is the header
        // count.
        assertEquals("阶段评审", TeamworkTabsJobsTest.text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tv_meeting_subject));
    }
}
