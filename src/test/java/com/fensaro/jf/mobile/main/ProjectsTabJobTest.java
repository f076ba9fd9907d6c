/*
 * Opens MainNewActivity, switches its pager to the projects page and then calls the
 * ProjectsWebFragment's bridge methods directly from the test. Each result is read back either as
 * the URL the activity's web view last loaded or as the intent the application was asked to start.
 * The @Before step has a fixed order: point the app at the server, forget any in-memory login,
 * record policy consent, and only then build the activity and open the tab. Every test relies on
 * the started-activity queue being empty when it begins.
 */
package com.fensaro.jf.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.WebNoLoadingActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.fragment.ProjectsWebFragment;
import com.fensaro.jf.mobile.servicepages.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;


/**
 * The Projects tab (tab 2): its page, and each call the page makes on the jfhJsBridge object.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTabJobTest extends StandIn.PerClass {

    private MainNewActivity main;
    private ProjectsWebFragment web;

    @Before
    public void openProjectsTab() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
        // Consent has to be saved before the activity is built, because setup() runs create, start
        // and resume at once and reads the stored state during that pass.
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        // Clicking this view is what moves the pager to item 2; the next assert proves the click
        // landed there rather than on another tab.
        main.findViewById(R.id.service_animal_rl).performClick();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(2, pager.getCurrentItem());
        // The tests call bridge methods on this fragment but check the web view through the
        // activity's own layout.
        web = (ProjectsWebFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // Setup may start activities of its own, so the queue is emptied here; afterwards
        // getNextStartedActivity returns only what a test's bridge calls started.
        app().clearNextStartedActivities();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * findViewById searches the whole activity, so this returns the first view with the id
     * web_view anywhere in the pager's pages.
     */
    private WebView webView() {
        return main.findViewById(R.id.web_view);
    }

    @Test
    public void refreshPageWhenNoDotsGoesHomeAndReloadsTheProjectsPage() throws Exception {
        web.refreshPageWhenNoDots();
        // Idling runs whatever the call queued on the main looper, so the tab change and the
        // reload have happened before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        // logged out: the plain projects page
        assertEquals("https://mobile.company.example/projects.html", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void webIntentOpensTheSitePageAndMakePhoneDials() throws Exception {
        // A path in the url field is joined to the site base, so "/projectDetail.html?id=3"
        // arrives in the web_load_url extra as a full address.
        web.webIntent("{\"url\":\"/projectDetail.html?id=3\"}");
        Intent page = app().getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://mobile.company.example/projectDetail.html?id=3", page.getStringExtra("web_load_url"));

        // JSON with no url field starts nothing, which the null assert below proves.
        web.webIntent("{}");
        assertEquals(null, app().getNextStartedActivity());

        // The number is passed unchanged into a tel: URI, and the dialer is only opened, not asked
        // to call.
        web.makePhone("02512345678");
        Intent dial = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02512345678", dial.getDataString());
    }

    @Test
    public void jumpToBaseProjectReloadsTheTabWithTheTitle() throws Exception {
        web.jumpToBaseProject("智慧校园");
        shadowOf(Looper.getMainLooper()).idle();
        // The title becomes a query parameter encoded as UTF-8: its four characters take three
        // bytes each, giving the twelve percent escapes shown.
        assertEquals("https://mobile.company.example/projects.html?title=%E6%99%BA%E6%85%A7%E6%A0%A1%E5%9B%AD", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void openAttachFileChoosesTheViewerByType() throws Exception {
        // The endCode field picks the viewer: pdf, txt and png each have their own activity, and
        // any other type such as xls falls to WebNoLoadingActivity. The file addresses use port 1
        // on loopback; the checks look only at the started intents.
        web.openAttachFile("{\"fileUrl\":\"http://127.0.0.1:1/a.pdf\",\"fileName\":\"a.pdf\",\"endCode\":\"pdf\"}");
        assertEquals(PDFActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        web.openAttachFile("{\"fileUrl\":\"http://127.0.0.1:1/a.txt\",\"fileName\":\"a.txt\",\"endCode\":\"txt\"}");
        Intent txt = app().getNextStartedActivity();
        assertEquals(ViewTextFileActivity.class.getName(), txt.getComponent().getClassName());
        assertEquals("a.txt", txt.getStringExtra("fileName"));
        web.openAttachFile("{\"fileUrl\":\"http://127.0.0.1:1/a.png\",\"fileName\":\"a.png\",\"endCode\":\"png\"}");
        assertEquals(ViewPicActivty.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        web.openAttachFile("{\"fileUrl\":\"http://127.0.0.1:1/a.xls\",\"fileName\":\"a.xls\",\"endCode\":\"xls\"}");
        Intent other = app().getNextStartedActivity();
        assertEquals(WebNoLoadingActivity.class.getName(), other.getComponent().getClassName());
        // Only the tail is checked, so the viewer address before src= can change freely, while the
        // file URL must appear fully percent-encoded as its last parameter.
        assertTrue(other.getStringExtra("web_load_url").endsWith("src=http%3A%2F%2F127.0.0.1%3A1%2Fa.xls"));
    }
}
