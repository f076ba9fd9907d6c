/*
 * Checks the app as the manifest starts it, with WithOldStandIns providing the API and chat
 * servers. After the start, the images, download, picCache, tempPhoto and emoji folders must exist
 * under jointforce in external storage. LoginActivity is then filled with the OldStandIns user and
 * password and its button is pressed. The test waits for the screen to finish, then checks the
 * chat connection, the logged-in jid and the start of MainActivity.
 */
package com.fensaro.jf.mobile.oldapi;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.LoginActivity;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The manifest's application started with only the change_url setting (TestApp sets it before the
 * start): the shipped configuration made the app's folders, and the old login screen logs in against
 * the API and chat stand-ins the setting names.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppStartTest extends WithOldStandIns {

    @Test
    public void startMakesFoldersAndOldLoginReachesStandIns() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        File base = new File(Environment.getExternalStorageDirectory(), "jointforce");
        for (String dir : new String[] {"images", "download", "picCache", "tempPhoto", "emoji"}) {
            assertTrue(dir, new File(base, dir).isDirectory());
        }

        // IMManager is stopped before and after the login, so the ready state checked below comes
        // from this login and no connection is left open for later tests.
        IMManager.getInstance().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("noSimpleLogin", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(OldStandIns.USER);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText(OldStandIns.PASSWORD);
        login.findViewById(R.id.login_btn).performClick();

        // Login completes after the click returns, so the test waits for the screen to finish
        // before checking. The jid expected is the user name at 127.0.0.1.
        StandIn.waitFor(login::isFinishing);
        assertTrue(XMPPManager.getInstance().isReady());
        assertEquals(OldStandIns.USER + "@127.0.0.1", JSecurityManager.getCurrentLoginUser().getJid());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        IMManager.getInstance().stop();
    }
}
