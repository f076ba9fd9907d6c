package com.fensaro.jf.mobile.p10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.apiserver.ApiServer;

/**
 * The earlier Home tab (MainActivity's first page), hosted as the shell hosts it: the catalog,
 * solution labels, solutions and suppliers come from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static int rows(FragmentActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsTheHomeSectionsFromTheStandIn() throws Exception {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        waitFor(() -> rows(a, R.id.home_catalogList_rv) > 0);
        assertEquals(server.store().copy("catalog").size(), rows(a, R.id.home_catalogList_rv));
        waitFor(() -> rows(a, R.id.albumRecycler) > 0 && rows(a, R.id.supplierRecycler) > 0);
        assertTrue(rows(a, R.id.albumRecycler_label) > 0);
    }
}
