package com.fensaro.jf.mobile.oldapp;

import static org.robolectric.Shadows.shadowOf;

import com.TestApp;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;
import stubs.xmppserver.XmppServer;

/**
 * The old API and chat stand-ins for the old-generation tests, with the apps of the test class pointed at
 * them (TestApp's change_url), and the test account's login.
 */
public final class OldStandIns {

    public static final String USER = "13911112222";
    public static final String PASSWORD = "secret1";

    public final Store store;
    public final ApiServer api;
    public final XmppServer xmpp;

    private OldStandIns(Store store, ApiServer api, XmppServer xmpp) {
        this.store = store;
        this.api = api;
        this.xmpp = xmpp;
    }

    public static OldStandIns start() throws Exception {
        Store store = Store.seeded();
        store.createAccount(USER, null, PASSWORD);
        ApiServer api = new ApiServer(store);
        api.start(0);
        XmppServer xmpp = new XmppServer(store);
        int xmppPort = xmpp.start(0);
        TestApp.changeUrl = api.baseUrl() + "?xmppPort=" + xmppPort;
        return new OldStandIns(store, api, xmpp);
    }

    public void stop() {
        TestApp.changeUrl = null;
        api.stop();
        xmpp.stop();
    }

    /** Logs the test account in the way the old login task does (account fetched, then chat login). */
    public void login() throws Exception {
        login(USER, PASSWORD);
    }

    /** Logs an account in the same way; a connection left from an earlier login is dropped first. */
    public void login(String userId, String password) throws Exception {
        IMManager.getInstance().stop();
        User user = new User();
        user.setUserId(userId);
        user.setPassword(password);
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        IMManager.getInstance().login(user);
    }

    /** The fragment host the app started last, created. */
    public static ActionbarActivity openStarted() {
        return Robolectric.buildActivity(ActionbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }
}
