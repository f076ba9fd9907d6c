/*
 * Hosts ConsultingFragment in a bare FragmentActivity and checks the page it builds. It first
 * checks the action-bar title and the item counts of the three lists the fragment fills without
 * any request. It then polls the main looper until the services list has items from the server the
 * class points at. Each list is passed through list() before rows are read, so its view holders
 * exist. Finally it taps a service without a detail page, which starts nothing, and one with a
 * detail page, which starts WebActivity.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.fragment.ConsultingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The consulting page, hosted the way the shells host their tab fragments: the fixed challenge,
 * advantage and customer sections, the software services the stand-in lists for "M_software", and
 * a service with a detail page opening it in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultingFragmentTest extends StandIn.PerClass {

    /**
     * Measures at exactly 480 px wide and at most 4000 px high, then lays out in that box, so that
     * RecyclerView binds rows and findViewHolderForAdapterPosition can return them; it returns the
     * same view so calls can chain.
     */
    private static RecyclerView list(FragmentActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    @Test
    public void showsTheSectionsAndTheSoftwareServicesAndOpensADetail() throws Exception {
        // Must run before the fragment is added, so that the requests it sends while being created
        // go to this class's server.
        StandIn.pointAt(server);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up right after
        // this line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConsultingFragment()).commitNow();

        assertEquals("全过程软件咨询", ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        assertEquals(4, list(activity, R.id.rv_consult_challenge).getAdapter().getItemCount());
        assertEquals(4, list(activity, R.id.rv_consult_advantage).getAdapter().getItemCount());
        assertEquals(10, list(activity, R.id.rv_consult_customer).getAdapter().getItemCount());

        RecyclerView services = list(activity, R.id.rv_consult_introduce);
        // Up to 100 rounds, each advancing the main-looper clock by 50 ms and sleeping 20 ms of
        // real time so the reply can arrive; the loop stops as soon as the adapter holds any item.
        for (int i = 0; i < 100 && services.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("the stand-in's three M_software services", 3, services.getAdapter().getItemCount());
        // Laid out again because the earlier pass ran while the list was empty and bound no rows.
        services = list(activity, R.id.rv_consult_introduce);

        // 造价评估 has no detail page: marked not online, tapping does nothing
        View noDetail = services.findViewHolderForAdapterPosition(2).itemView;
        // Position 2 is the third and last of the three services.
        assertEquals(View.VISIBLE, noDetail.findViewById(R.id.tv_not_online).getVisibility());
        noDetail.performClick();
        // A null next started activity means the tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View detail = services.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("需求分析咨询", ((TextView) detail.findViewById(R.id.tv_title_introduce)).getText().toString());
        detail.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mobile.app.example/newServiceDetail.html?serviceid=301", web.getStringExtra("web_load_url"));
    }
}
