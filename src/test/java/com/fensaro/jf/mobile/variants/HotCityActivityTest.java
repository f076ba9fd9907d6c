/*
 * Starts HotCityActivity with a current city and reads the hot-city and all-city lists it fills
 * from the server. Each test registers itself on the default EventBus, so events posted by the
 * activity land in the events list, and it unregisters in a finally block. The first test taps a
 * hot city and checks the result code, the "city" extra, that the activity finishes, and event
 * 1002 carrying the same city. The second taps the current city and checks that the event carries
 * that city and that no result intent is set.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.view.activity.HotCityActivity;
import com.github.cytetec.library.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * HotCityActivity as the tender tab starts it ("cityName", "cityCode", "from"): hot cities five to a
 * row and all cities under their letters from the stand-in's city tree; picking one returns it
 * (result 200, "city") and posts event 1002; tapping the current city posts the event only.
 */
@RunWith(RobolectricTestRunner.class)
public class HotCityActivityTest extends StandIn.PerClass {

    /**
     * Filled in posting order by onEvent; the tests read only its last entry, so events posted
     * earlier do not matter.
     */
    private final List<EventCenter> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event);
    }

    /**
     * Sets the current city to 南京 with code 320100, adds "from" only when it is given, then polls
     * up to 100 rounds (50 ms looper time and 20 ms sleep each) until the all-city list holds
     * items.
     */
    private HotCityActivity open(String from) throws InterruptedException {
        StandIn.pointAt(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotCityActivity.class)
                .putExtra("cityName", "南京").putExtra("cityCode", "320100");
        if (from != null) {
            intent.putExtra("from", from);
        }
        HotCityActivity a = Robolectric.buildActivity(HotCityActivity.class, intent).setup().get();
        RecyclerView all = a.findViewById(R.id.rv_all_city);
        for (int i = 0; i < 100 && all.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return a;
    }

    /**
     * Same forced 480-wide layout as in the other tests, so view holders can be read by position.
     */
    private static RecyclerView laidOut(HotCityActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 3000);
        return rv;
    }

    @Test
    public void pickingAHotCityReturnsItAndPostsTheCityEvent() throws Exception {
        // Registered before the activity opens so that nothing it posts is missed.
        EventBus.getDefault().register(this);
        try {
            HotCityActivity a = open("home");
            assertEquals("南京", ((TextView) a.findViewById(R.id.tv_current_city)).getText().toString());
            RecyclerView hot = laidOut(a, R.id.rv_hot_city);
            assertTrue(hot.getAdapter().getItemCount() > 0);
            // letter headers and cities: more rows than cities with a header each
            RecyclerView all = laidOut(a, R.id.rv_all_city);
            // The all-city list holds letter headers as well as cities, so it has more rows than
            // the hot list.
            assertTrue(all.getAdapter().getItemCount() > hot.getAdapter().getItemCount());

            View first = hot.findViewHolderForAdapterPosition(0).itemView;
            String name = ((TextView) first.findViewById(R.id.tv_hot_city)).getText().toString();
            first.performClick();
            // The activity sets 200 as its result code, not RESULT_OK.
            assertEquals(200, shadowOf(a).getResultCode());
            CityBean.HostCityDTO picked = (CityBean.HostCityDTO) shadowOf(a).getResultIntent().getSerializableExtra("city");
            assertEquals(name, picked.getName());
            assertTrue(a.isFinishing());
            assertEquals(1002, events.get(events.size() - 1).getEventCode());
            assertEquals(picked, ((Bundle) events.get(events.size() - 1).getData()).getSerializable("city"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theCurrentCityIsSentAsAnEventWithoutAResult() throws Exception {
        EventBus.getDefault().register(this);
        try {
            // A null argument means the intent carries no "from" extra.
            HotCityActivity a = open(null);
            a.findViewById(R.id.tv_current_city).performClick();
            assertTrue(a.isFinishing());
            CityBean.LetterCityTreesDTO.CityVoDTO city = (CityBean.LetterCityTreesDTO.CityVoDTO)
                    ((Bundle) events.get(events.size() - 1).getData()).getSerializable("city");
            assertEquals("320100", city.getCityCode());
            assertEquals("南京", city.getCityName());
            // The current-city path posts the event without setting a result, so the result intent
            // stays null.
            assertEquals(null, shadowOf(a).getResultIntent());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
