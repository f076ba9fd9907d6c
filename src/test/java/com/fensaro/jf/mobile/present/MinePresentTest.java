/*
 * Checks MinePresent against the API server reached through StandIn.PerClass. A Proxy view records
 * each callback by name together with its first argument, and StandIn.waitFor polls until the
 * expected callback name appears.
 */
package com.fensaro.jf.mobile.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MyUserInfoBean;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.present.contract.MineContract;
import com.fensaro.jf.mobile.present.request.present.MinePresent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The older Mine presenter against the API stand-in: for a logged-in user the record count and
 * the city-station profile reach the view's success calls; without a login the server refuses
 * and the view hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePresentTest extends StandIn.PerClass {

    /**
     * calls and args run in parallel, so index i of args is the first argument of call i. Both are
     * synchronized lists because the presenter's callbacks and the waiting test may run on
     * different threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final List<Object> args = Collections.synchronizedList(new ArrayList<>());

    /** A view that writes down each call the presenter makes. */
    private MineContract.View recordingView() {
        // Every View method lands here; a call with no arguments records null, and the handler
        // returns null.
        return (MineContract.View) Proxy.newProxyInstance(MineContract.View.class.getClassLoader(),
                new Class<?>[]{MineContract.View.class}, (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a == null ? null : a[0]);
                    return null;
                });
    }

    @Test
    public void loggedInTheCountsAndProfileArriveLoggedOutTheServerRefuses() throws Exception {
        StandIn.login(server);
        MinePresent present = new MinePresent(RuntimeEnvironment.getApplication(), recordingView());
        present.requestMyRecordsNum();
        StandIn.waitFor(() -> calls.contains("getMyRecordsNumSuccess"));
        present.requestMyUserInfo();
        StandIn.waitFor(() -> calls.contains("getMyUserInfoSuccess"));
        // The profile is taken from the argument at the same index as the success call.
        MyUserInfoBean info = (MyUserInfoBean) args.get(calls.indexOf("getMyUserInfoSuccess"));
        assertEquals("演示用户", info.getShowUserName());

        // An empty access token counts as logged out, and both lists are cleared so only the calls
        // from the refused request remain.
        SharedPreferencesUtil.saveAccessToken("");
        calls.clear();
        args.clear();
        present.requestMyRecordsNum();
        // The test waits for the first call and then expects exactly one failure call with a
        // non-null message.
        StandIn.waitFor(() -> !calls.isEmpty());
        assertEquals(Collections.singletonList("getMyRecordsNumFail"), calls);
        assertTrue(String.valueOf(args.get(0)), args.get(0) != null);
    }
}
