package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fensaro.jf.im.fragment.chat.MassSendListFragment;
import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.activity.SubscribeDetailActivity;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.FakeManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.view.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OldCoreJobsTest {

    /** Each logged-in user has his own values; they are read back from the user's database after a restart. */
    @Test
    public void keyValueStoreKeepsValuesPerUserAcrossRestarts() throws Exception {
        logIn("alice@127.0.0.1");
        KeyValueStore.getInstance().updateKV("draft", "from alice");
        logIn("bob@127.0.0.1");
        assertNull(KeyValueStore.getInstance().getV("draft"));
        KeyValueStore.getInstance().updateKV("draft", "from bob");

        Field stores = KeyValueStore.class.getDeclaredField("stores"); // a new process opens the files afresh
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();

        logIn("alice@127.0.0.1");
        assertEquals("from alice", KeyValueStore.getInstance().getV("draft"));
        logIn("bob@127.0.0.1");
        assertEquals("from bob", KeyValueStore.getInstance().getV("draft"));
    }

    /** An http address opens the web page with its title; an app address of no known component opens nothing. */
    @Test
    public void goOpensHttpAddressesInTheWebPage() {
        assertTrue(Navigator.go("https://jfh.localhost/help.html", "帮助"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Navigator.WEB_ACTIVITY, started.getComponent().getClassName());
        assertEquals("帮助", ((Web) started.getSerializableExtra("web")).getTitle());
        assertFalse(Navigator.go(Navigator.createJFURL("nosuchcomponent")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Each address of the route tables opens its page: an activity of its own, or its fragment in ActionbarActivity. */
    @Test
    public void everyRoutedAddressOpensItsPage() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Map.Entry<String, String> route : Navigator.FRAGMENT_ROUTES.entrySet()) {
            assertTrue(route.getKey(), Navigator.go(Navigator.createJFURL(route.getKey())));
            assertEquals(route.getValue(), app.getNextStartedActivity().getStringExtra("class"));
        }
        for (Map.Entry<String, String> route : Navigator.ROUTES.entrySet()) {
            assertTrue(route.getKey(), Navigator.go(Navigator.createJFURL(route.getKey())));
            assertEquals(route.getValue(), app.getNextStartedActivity().getComponent().getClassName());
        }
        Intent group = goAndTake(Navigator.createJFURL("conversationGroup", "id", "o1@group.x", "isFromOrder", "true"));
        assertEquals("o1@group.x", group.getStringExtra("id"));
        assertEquals("true", group.getStringExtra("isFromOrder"));
    }

    /** A teamwork notification opens the workbench of the order it names, with the order kept on this device. */
    @Test
    public void teamworkNotificationOpensTheOrdersWorkbench() {
        logIn("alice@127.0.0.1");
        JFOrder order = new JFOrder();
        order.setOrderId("881");
        order.setOrderName("官网改版");
        KeyValueStore.getInstance().getDaoSession().getJFOrderDao().insert(order);
        Map<String, String> push = new HashMap<String, String>();
        push.put("type", "9");
        push.put("jid", "order_881@127.0.0.1");
        AnalyticsManager.getInstance().goCustom(push);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamworkFragment.class.getName(), started.getStringExtra("class"));
        assertEquals(TeamWorkManager.BELONG_ORDER, started.getIntExtra("belongType", 0));
        assertEquals("官网改版", ((JFOrder) started.getSerializableExtra("order")).getOrderName());
    }

    /** A project notification tapped while the app is not running: the app starts and opens the project's workbench over Home. */
    @Test
    public void projectNotificationLaunchOpensTheProjectsWorkbench() {
        logIn("alice@127.0.0.1");
        JFProject project = new JFProject();
        project.setId("372");
        project.setName("智慧园区");
        KeyValueStore.getInstance().getDaoSession().getJFProjectDao().insert(project);

        Intent started = tapWithNoScreenOpen(push("11", "project_372@127.0.0.1"));
        assertEquals(TeamworkFragment.class.getName(), started.getStringExtra("class"));
        assertEquals(TeamWorkManager.BELONG_PROJECT, started.getIntExtra("belongType", 0));
        assertEquals("智慧园区", ((JFProject) started.getSerializableExtra("project")).getName());
    }

    /** An address notification (type 8) tapped while the app is not running: the app starts and opens the page over Home. */
    @Test
    public void addressNotificationLaunchOpensItsPage() {
        Intent started = tapWithNoScreenOpen(push("8", Navigator.createJFURL("requirementMarket")));
        assertEquals(RequirementMarketFragment.class.getName(), started.getStringExtra("class"));
    }

    /** The same notification tapped with Home open opens the page in the running app. */
    @Test
    public void addressNotificationWithHomeOpenOpensItsPage() {
        MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        AnalyticsManager.getInstance().onNotificationClicked(home, push("8", Navigator.createJFURL("requirementMarket")));
        home.finish();
        assertEquals(RequirementMarketFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("class"));
    }

    /** A Huawei notification opened while the app is not running: the system starts the launcher, and Home opens the page. */
    @Test
    public void huaweiNotificationLaunchOpensItsPage() {
        de.greenrobot.event.EventBus.getDefault().postSticky(new HuaweiPushEvent().setExtras(push("8", Navigator.createJFURL("requirementMarket"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(RequirementMarketFragment.class.getName(), launchToHome(launch).getStringExtra("class"));
    }

    private static Map<String, String> push(String type, String jid) {
        Map<String, String> push = new HashMap<String, String>();
        push.put("type", type);
        push.put("jid", jid);
        return push;
    }

    /** Taps the notification with no screen open, follows the launcher to Home and returns the page Home opens. */
    private static Intent tapWithNoScreenOpen(Map<String, String> push) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AnalyticsManager.getInstance().onNotificationClicked(RuntimeEnvironment.getApplication(), push);
        return launchToHome(app.getNextStartedActivity());
    }

    /** Starts the launcher by the given Intent, follows it to Home and returns the page Home opens. */
    private static Intent launchToHome(Intent launch) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class, app.getNextStartedActivity()).setup().get();
        home.finish();
        return app.getNextStartedActivity();
    }

    /** Tapping the mass-send helper conversation opens the mass-send history, not a chat. */
    @Test
    public void massSendHelperOpensTheHistory() {
        logIn("alice@127.0.0.1");
        Conversation helper = ConversationManager.getInstance().createMassSendHelperItem("周五开会");
        assertEquals(MassSendListFragment.class.getName(), goAndTake(helper.getUrl()).getStringExtra("class"));
    }

    /** A subscription account found by search opens its detail page with the account's id as a number. */
    @Test
    public void subscribeSearchResultOpensItsDetail() {
        Subscribe subscribe = new Subscribe();
        subscribe.setSid(42L);
        Intent started = goAndTake(subscribe.getSearchResultURL());
        assertEquals(SubscribeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("sid", 0));
    }

    /** Tapping 分享APP in Mine offers the download page to the system's share picker. */
    @Test
    public void shareItemOpensTheSharePicker() {
        new ConversationClickListener(null, FakeManager.getInstance().createShareItem()).onClick(null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.getDownloadByCodeUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent goAndTake(String url) {
        assertTrue(url, Navigator.go(url));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void logIn(String jid) {
        AppConfig.getSharedPreferences().edit().putString("loginUser", "{\"jid\":\"" + jid + "\"}").commit();
    }
}
