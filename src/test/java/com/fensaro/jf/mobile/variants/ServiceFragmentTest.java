package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.fragment.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The service page, hosted as the shells host their tabs: a greeting for the time of day (with the user's name when logged in), the
 * recommended services and the service process of the stand-in, one header row per stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest extends StandIn.PerClass {

    private static int rows(FragmentActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void showsTheRecommendedServicesAndTheProcessByStage() throws Exception {
        StandIn.pointAt(server);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ServiceFragment()).commitNow();
        assertTrue(((TextView) a.findViewById(R.id.tv_say_hello)).getText().toString().contains("好"));
        assertEquals(4, rows(a, R.id.rv_advantage_service));
        StandIn.waitFor(() -> rows(a, R.id.rv_recommended_service) == 3);
        // three stages, each a header row, and four steps
        StandIn.waitFor(() -> rows(a, R.id.rv_process_service) == 7);
    }
}
