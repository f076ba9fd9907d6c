/*
 * Runs the launcher path: SplashActivity is built with or without a VIEW intent and given time to
 * finish its token refresh. The test then advances the main looper's clock by one second so the
 * delayed start of MainNewActivity fires, and reads the started activities from the application
 * shadow. The first two tests cover a valid and an unknown refresh token. The last three cover
 * links: one carries an encoded platform address, one names only the bare host, and one carries an
 * outside address.
 */
package com.fensaro.jf.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.login.SplashActivity;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment1;
import com.fensaro.jf.mobile.view.fragment.MineFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectsWebFragment;
import com.fensaro.jf.mobile.view.fragment.SourceFragment;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;


/**
 * The start, as a new user runs it: the launcher's splash swaps a stored refresh token and after a
 * second opens MainNewActivity on its Home tab; a deep link also opens WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashSwapsTheRefreshTokenThenOpensHomeTab() throws Exception {
        // A real token pair from the server's store stands for a previous session.
        JsonObject tokens = server.store().login(server.store().account("13800000001"));
        SharedPreferencesUtil.saveRefreshToken(tokens.get("refreshToken").getAsString());
        SharedPreferencesUtil.saveAccessToken(tokens.get("accessToken").getAsString());

        // setup() runs create, start and resume, which is where the splash begins its token
        // refresh.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refresh finishes asynchronously, so the test waits until the stored access token is
        // no longer the one saved above.
        StandIn.waitFor(() -> !tokens.get("accessToken").getAsString().equals(SharedPreferencesUtil.getAccessToken()));
        assertTrue(SharedPreferencesUtil.getAccessToken().startsWith("at-"));
        assertTrue(SharedPreferencesUtil.getJointForce().startsWith("jf-"));

        // Advancing the looper's clock by one second fires the delayed start; before this, no
        // MainNewActivity intent is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = app().getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the exact intent the splash started, so any extras the
        // splash added reach it.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pager must hold exactly four pages, in the order home, source, projects, mine, and
        // open on item 0.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeNewFragment1);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof SourceFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof ProjectsWebFragment);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof MineFragment);
    }

    @Test
    public void wrongRefreshTokenKeepsTheStoredTokenAndStillOpensHome() throws Exception {
        // The server issued no such refresh token, so the refresh request fails.
        SharedPreferencesUtil.saveRefreshToken("rt-unknown");
        SharedPreferencesUtil.saveAccessToken("at-old");

        Robolectric.buildActivity(SplashActivity.class).setup();
        // the stand-in answers 401 for an unknown token; give the reply time to arrive
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed refresh must leave the stored access token as it was.
        assertEquals("at-old", SharedPreferencesUtil.getAccessToken());
        // The main screen still opens after the one-second delay despite the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainNewActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensWebActivityWithTheDecodedUrl() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.app-host.example/https%3A%2F%2Fm.platform.example%2Fpages%2Fa%3Fid%3D7"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Robolectric hands started activities back last first: the page, then the main screen under it
        Intent page = app().getNextStartedActivity();
        Intent main = app().getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainNewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.platform.example/pages/a?id=7", page.getStringExtra("web_load_url"));
        // Opening a deep link does not mark the user as logged in.
        assertFalse(SharedPreferencesUtil.getIsLogin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aLinkToTheBareHostOpensOnlyHome() throws Exception {
        // With no path there is no address to decode, so only the main screen starts.
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.app-host.example"))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainNewActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        // A null second intent proves no WebActivity was started.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void aLinkToAnOutsideSiteOpensOnlyHome() throws Exception {
        // This address decodes to news.other.example, which is refused, whereas m.platform.example
        // was accepted above.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.app-host.example/https%3A%2F%2Fnews.other.example%2Fa"))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MainNewActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        assertNull(app().getNextStartedActivity());
    }
}
