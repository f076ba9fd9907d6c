package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.MainActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.service.RefreshTokenService;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.adapter.MainTabAdapter;
import com.fensaro.jf.mobile.view.fragment.ProjectListFragment;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The older four-tab shell, started by its Intent: the bottom navigation switches the pager; Mine
 * asks a logged-out user to log in and keeps the tab; events 1000 and 1001 move to the consulting
 * and project tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandIn.PerClass {

    /** Starts the shell by its Intent; the system hands it RefreshTokenService's binder when it binds the service. */
    private static MainActivity start() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.os.IBinder binder = Robolectric.buildService(RefreshTokenService.class).create().get()
                .onBind(new Intent(app, RefreshTokenService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, RefreshTokenService.class), binder);
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    @Test
    public void loggedInTheProjectListComesBackThoughTheTokenWasRefreshed() {
        StandIn.pointAt(server);
        StandIn.tokens(server, "demo");
        // the refresh service's first tick reaches the server before the shell's project request
        server.store().refresh(SharedPreferencesUtil.getRefreshToken());
        MainActivity a = start();
        // the demo account's unit has two projects: slot 2 becomes the project list
        StandIn.waitFor(() -> StandIn.<Integer>field(a, "projectSize") == 2);
    }

    @Test
    public void aUserSeesTheProjectsOfTheirOwnUnit() {
        StandIn.pointAt(server);
        StandIn.tokens(server, "buyer");
        server.store().find("purchasingUnits", "buid", "2002").getAsJsonArray("memberJfIds").add("1002");
        MainActivity a = start();
        // the unit's one project: slot 2 shows it
        StandIn.waitFor(() -> StandIn.field(a, "projectListBean") != null);
        assertEquals(3003, StandIn.<com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean>field(a, "projectListBean").getProjectId());
    }

    @Test
    public void projectsComingAfterNoneTurnSlotTwoIntoTheList() throws Exception {
        StandIn.pointAt(server);
        StandIn.tokens(server, "buyer");
        server.store().find("purchasingUnits", "buid", "2002").getAsJsonArray("memberJfIds").remove(new JsonPrimitive("1002"));
        MainActivity a = start();
        // no unit yet: slot 2 is the empty single-project page
        StandIn.waitFor(() -> StandIn.<Integer>field(a, "projectSize") == 0);
        StandIn.settle();
        // the user joins the unit with two projects and opens the project tab: slot 2 becomes the list
        JsonArray members = server.store().find("purchasingUnits", "buid", "2001").getAsJsonArray("memberJfIds");
        members.add("1002");
        try {
            ((BottomNavigationView) a.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.menu_tender);
            ViewPager pager = a.findViewById(R.id.vp_main);
            StandIn.waitFor(() -> ((MainTabAdapter) pager.getAdapter()).getItem(2) instanceof ProjectListFragment);
        } finally {
            members.remove(new JsonPrimitive("1002"));
        }
    }

    @Test
    public void tabsSwitchMineAsksForLoginAndEventsMoveTheTab() {
        StandIn.pointAt(server);
        SharedPreferencesUtil.setIsLogin(RuntimeEnvironment.getApplication(), false);
        MainActivity a = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager pager = a.findViewById(R.id.vp_main);
        BottomNavigationView nav = a.findViewById(R.id.bnv_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        nav.setSelectedItemId(R.id.menu_consulting);
        assertEquals(1, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.menu_tender);
        assertEquals(2, pager.getCurrentItem());

        nav.setSelectedItemId(R.id.menu_mine);
        assertEquals("logged out: the pager stays", 2, pager.getCurrentItem());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new EventCenter<>(1000));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.menu_consulting, nav.getSelectedItemId());
        EventBus.getDefault().post(new EventCenter<>(1001));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.menu_tender, nav.getSelectedItemId());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }
}
