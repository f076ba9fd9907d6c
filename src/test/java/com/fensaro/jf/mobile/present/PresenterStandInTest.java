/*
 * Runs two presenters against an ApiServer that is started once on a free port and used as the
 * app's base URL before each test. The views share one calls list and one result field, written by
 * their callbacks on the main looper. waitFor idles that looper until the expected call is
 * recorded. The tests cover a success reply, a refused reply and a request cancelled by
 * detachView.
 */
package com.fensaro.jf.mobile.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.base.BaseView;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;
import com.fensaro.jf.mobile.present.contract.HotCityContract;
import com.fensaro.jf.mobile.present.contract.LoginContract;
import com.fensaro.jf.mobile.present.request.present.HotCityPresent;
import com.fensaro.jf.mobile.present.request.present.LoginPresent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer;

/**
 * Presenters against the stand-in API server: the reply goes through Apis, RxManager's result
 * rule and RxSubscriber into the view's success or failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterStandInTest {

    /**
     * Port 0 lets the server take any free port, and baseUrl() reports the port it chose.
     */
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

    @Before
    public void pointAppAtServer() {
        // The app reads the API base from the "change_url" preference, so every presenter request
        // goes to this server.
        SharedPreferencesUtil.saveString(server.baseUrl(), "change_url");
    }

    /** Calls the view has received, in order. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the argument of the most recent success or failure callback, for the test to inspect
     * afterwards.
     */
    private Object result;

    /**
     * Runs up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s, and then
     * fails with the list of calls received so far.
     */
    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 250 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("view got " + calls + ", not " + call, calls.contains(call));
    }

    @Test
    public void cityTreeReplyReachesTheViewAsCityBean() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HotCityPresent presenter = new HotCityPresent(context, new CityView() {
            @Override
            public void getCityBeanSuccess(CityBean cityBean) {
                calls.add("success");
                result = cityBean;
            }

            @Override
            public void getCityBeanFail(String errorMsg) {
                calls.add("fail:" + errorMsg);
            }
        });
        presenter.requestCityBean();
        waitFor("success");

        CityBean bean = (CityBean) result;
        assertFalse(bean.getHostCity().isEmpty());
        assertNotNull(bean.getHostCity().get(0).getName());
        assertFalse(bean.getLetterCityTrees().isEmpty());
        CityBean.LetterCityTreesDTO letter = bean.getLetterCityTrees().get(0);
        // Each letter group's first city must carry its group's letter, which shows the tree was
        // mapped level by level.
        assertEquals(letter.getLetter(), letter.getCityVo().get(0).getLetter());
        assertNotNull(letter.getCityVo().get(0).getCityName());
    }

    @Test
    public void failedResultCodeBecomesTheFailureCallbackWithTheServerMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginPresent presenter = new LoginPresent(context, new LoginView() {
            @Override
            public void appLoginSuccess(BindResponseBean bindResponseBean) {
                calls.add("success");
            }

            @Override
            public void appLoginFail(String msg) {
                calls.add("fail");
                result = msg;
            }
        });
        // no third-party id and no WeChat code: the server refuses with code 400
        presenter.autoLogin(new ThirdLoginBean());
        waitFor("fail");

        assertEquals("授权失败", result);
        // The loading indicator is shown and then hidden before the failure callback, and no
        // success call happens in between.
        assertEquals(List.of("showL", "hideL", "fail"), calls);
    }

    @Test
    public void detachedPresenterCancelsTheRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HotCityPresent presenter = new HotCityPresent(context, new CityView() {
            @Override
            public void getCityBeanSuccess(CityBean cityBean) {
                calls.add("success");
            }

            @Override
            public void getCityBeanFail(String errorMsg) {
                calls.add("fail");
            }
        });
        presenter.requestCityBean();
        // Detaching right after the request starts must keep any later reply away from the view.
        presenter.detachView();
        // 50 rounds of idling and sleeping give about 1 s for a reply that must never arrive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls.isEmpty());
        assertNull(result);
    }

    /**
     * Stubs BaseView and records only showL and hideL, so tests can check the loading calls around
     * a result.
     */
    private abstract class Base implements BaseView {
        @Override public void showError(String errorMsg) { }
        @Override public void showException(String errorMsg) { }
        @Override public void showNetError() { }
        @Override public void showLoading(String msg) { }
        @Override public void hideLoading() { }
        @Override public void showL() { calls.add("showL"); }
        @Override public void hideL() { calls.add("hideL"); }
    }

    private abstract class CityView extends Base implements HotCityContract.View {
    }

    /**
     * Bind and user-info callbacks are no-ops here because these tests watch only the appLogin
     * callbacks.
     */
    private abstract class LoginView extends Base implements LoginContract.View {
        @Override public void bindSuccess(BindResponseBean bindResponseBean) { }
        @Override public void bindFail(String msg) { }
        @Override public void getUserInfoSuccess(UserInfoBean userBuList) { }
        @Override public void getUserInfoFail(String msg) { }
    }
}
