package com.fensaro.jf.mobile.p10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.fragment.ServiceFragment;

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
 * The service page, hosted as the shells host their tabs: a greeting for the time of day (with the user's name when logged in), the
 * recommended services and the service process of the stand-in, one header row per stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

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
    public void showsTheRecommendedServicesAndTheProcessByStage() throws Exception {
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ServiceFragment()).commitNow();
        assertTrue(((TextView) a.findViewById(R.id.tv_say_hello)).getText().toString().contains("好"));
        assertEquals(4, rows(a, R.id.rv_advantage_service));
        waitFor(() -> rows(a, R.id.rv_recommended_service) == 3);
        // three stages, each a header row, and four steps
        waitFor(() -> rows(a, R.id.rv_process_service) == 7);
    }
}
