package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.view.activity.HotCityActivity;
import com.fensaro.jf.mobile.view.fragment.TenderFragment;
import com.github.cytetec.library.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The tender tab, hosted as the shells host their tabs: it loads the city's notices, results, last
 * deals and today's counts from the stand-in; a city picked in HotCityActivity (event 1002) reloads
 * them for that city; the city label opens the picker with the current city.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderFragmentTest extends StandIn.PerClass {

    private static int rows(FragmentActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void loadsTheCitysNoticesAndReloadsForAPickedCity() throws Exception {
        StandIn.pointAt(server);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TenderFragment()).commitNow();
        assertEquals("政采招标", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TextView city = a.findViewById(R.id.tv_left);
        StandIn.waitFor(() -> city.getText().length() > 0);
        // the news top list: one pinned item in the list, three in the banner, then the rest
        StandIn.waitFor(() -> rows(a, R.id.recyc_news) == 4);
        // the first city of the stand-in has no notices: both lists show their empty image
        StandIn.waitFor(() -> a.findViewById(R.id.iv_tender_buy_info_empty).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.iv_tender_buy_result_empty).getVisibility() == View.VISIBLE);

        // let every request for the first city finish before picking another
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        CityBean.HostCityDTO nanjing = new CityBean.HostCityDTO();
        nanjing.setCode("320100");
        nanjing.setName("南京");
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", nanjing);
        EventCenter<Bundle> picked = new EventCenter<>(1002);
        picked.setData(bundle);
        EventBus.getDefault().post(picked);
        assertEquals("南京", city.getText().toString());

        StandIn.waitFor(() -> rows(a, R.id.recyc_notice) == 2 && rows(a, R.id.recyc_result) == 1
                && a.findViewById(R.id.iv_tender_buy_info_empty).getVisibility() == View.GONE);
        StandIn.waitFor(() -> rows(a, R.id.recyc_last_deal) == 1);
        StandIn.waitFor(() -> "5".contentEquals(((TextView) a.findViewById(R.id.tv_notice_num)).getText()));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_times)).getText().toString());
        StandIn.waitFor(() -> "5".contentEquals(((TextView) a.findViewById(R.id.tv_finish_project_num)).getText()));

        StandIn.tap(city);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(HotCityActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("南京", pick.getStringExtra("cityName"));
        assertEquals("320100", pick.getStringExtra("cityCode"));
    }
}
