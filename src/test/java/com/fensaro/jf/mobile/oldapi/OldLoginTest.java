package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServerException;

/**
 * Logging in the way the old login screens do it: the account is fetched through JSecurityManager
 * (signed request to the API stand-in), then IMManager logs into the chat stand-in, which makes the
 * user the certificated current user.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest extends WithOldStandIns {

    @Test
    public void loginFetchesAccountAndConnectsChat() throws Exception {
        User user = new User();
        user.setUserId("13911112222");
        user.setPassword("secret1");

        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        assertTrue(user.getPersonId() > 0);

        IMManager.getInstance().login(user);

        assertTrue(XMPPManager.getInstance().isReady());
        assertTrue(JSecurityManager.isCertificated());
        assertEquals("13911112222@127.0.0.1", JSecurityManager.getCurrentLoginUser().getJid());
        IMManager.getInstance().stop();
    }

    @Test
    public void wrongPasswordIsRefused() {
        User user = new User();
        user.setUserId("13911112222");
        user.setPassword("wrong");
        try {
            JSecurityManager.getInstance().requestMasterAccountInfo(user);
            fail("refused login must throw");
        } catch (ServerException e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
        assertFalse(user.getPersonId() > 0);
    }
}
