package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensaro.jf.mobile.model.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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

    private static void logIn(String jid) {
        AppConfig.getSharedPreferences().edit().putString("loginUser", "{\"jid\":\"" + jid + "\"}").commit();
    }
}
