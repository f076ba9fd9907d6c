package com.fensaro.jf.mobile.oldapp;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.SubscribeDetailActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Subscribe;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Navigator;

/** A subscription account's page: details from the server, follow and unfollow, do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDetailTest extends WithOldStandIns {

    @BeforeClass
    public static void seed() {
        JsonObject a = new JsonObject();
        a.addProperty("sid", 5);
        a.addProperty("subscribeName", "行业快讯");
        a.addProperty("subscribeDescribe", "每日行业新闻");
        a.addProperty("owner", "资讯部");
        // Only sid 5 is seeded, so any other id, such as the 99 used below, has no server record.
        standIns.store.add("old.subscribes", a);
    }

    @Test
    public void unknownAccountClosesPage() {
        Navigator.goSubscribeDetail(99L);
        // The navigator only starts the page; the started Intent is taken from the application's
        // queue and built here, so its extras are the ones the app set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubscribeDetailActivity activity = Robolectric.buildActivity(SubscribeDetailActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("未知的订阅号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followMuteAndUnfollow() throws Exception {
        standIns.login();
        Subscribe bean = new Subscribe(5L);
        // The stale name lets the wait below tell the server's data apart from what the bean
        // carried.
        bean.setSubscribeName("旧名字");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeDetailActivity.class).putExtra("subscribeBean", bean);
        SubscribeDetailActivity activity = Robolectric.buildActivity(SubscribeDetailActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.subscribe_topic_title);
        StandIn.waitFor(() -> "行业快讯".equals(title.getText().toString()));
        assertEquals("资讯部", ((TextView) activity.findViewById(R.id.subscribe_topic_company)).getText().toString());
        // Before following, only the follow button shows; the two buttons swap visibility each
        // time the state changes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_attention).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribe_disattention).getVisibility());

        activity.findViewById(R.id.subscribe_attention).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.subscribe_disattention).getVisibility() == View.VISIBLE);
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIns.store.copy("old.subscribed").size());
        assertNotNull(activity.getDao().load(5L));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscribe_see_history).getVisibility());

        // The mute checkbox sits in the first child of the header row, not directly on the page.
        android.widget.CheckBox mute = (android.widget.CheckBox) ((android.view.ViewGroup) activity.findViewById(R.id.item_header))
                .getChildAt(0).findViewById(R.id.checkbox);
        boolean before = mute.isChecked();
        // Calling the handler directly flips the checkbox whatever its starting state, which is
        // why the check compares against the value read before.
        activity.onNewMessageNoticeClicked();
        assertEquals(!before, mute.isChecked());

        activity.findViewById(R.id.subscribe_disattention).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.subscribe_attention).getVisibility() == View.VISIBLE);
        assertTrue(standIns.store.copy("old.subscribed").isEmpty());
        assertNull(activity.getDao().load(5L));
        // Unfollowing leaves the page open, unlike the unknown-account case.
        assertFalse(activity.isFinishing());
        // The chat connection opened by the login at the top is stopped before the next test.
        IMManager.getInstance().stop();
    }
}
