/*
 * Drives the old app's web screen end to end under Robolectric. Each test opens a Web through
 * Navigator.goWeb, replays the started intent into a real WebViewActivity, and inspects the
 * Cordova web view inside its "webview" fragment. Plugin calls go in through the "_cordovaNative"
 * JavaScript interface, and the replies are read back as the JavaScript the view last evaluated.
 * The server port, the login and the user id come from the class-wide standIns.
 */
package com.fensaro.jf.mobile.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.WebViewActivity;
import com.fensaro.jf.mobile.extension.JCordovaWebView;
import com.fensaro.jf.mobile.fragment.WebViewFragment;
import com.fensaro.jf.mobile.jsplugin.Jetchat2;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.Web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import unnamed.Navigator;

/**
 * Web pages as the old app opens them (Navigator.goWeb -> WebViewActivity -> WebViewFragment with a
 * Cordova web view): the signed-in cookies, the loading mask, and page calls into the Jetchat and
 * JsLightApp plugins through Cordova's exec bridge and into Jetchat2 through its JavaScript interface.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends WithOldStandIns {


    /** The app's own host: "jfh" in the name (jfh.localhost resolves to this machine). */
    private String ownPage() {
        // The _jfapp_isShowLoadingMask=true query is what the first test relies on to find the
        // loading mask visible before the page has loaded.
        return "http://jfh.localhost:" + standIns.api.port() + "/m/account?_jfapp_isShowLoadingMask=true";
    }

    /**
     * Navigator.goWeb only starts an activity, so the intent it started is taken from the
     * application's shadow and built with setup(), which runs create, start and resume.
     */
    private WebViewActivity open(Web web) {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.goWeb(app, web);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static JCordovaWebView webView(WebViewActivity activity) {
        // The fragment is looked up by its "webview" tag, and its Cordova view is cast to
        // JCordovaWebView so the shadow and the plugin bridge can be reached.
        WebViewFragment f = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webview");
        return (JCordovaWebView) f.getCwv();
    }

    /**
     * Calls Cordova's native exec bridge by reflection and waits for the reply, returning the
     * evaluated script that names callbackId. If no such script appears, it returns whatever
     * script was evaluated last, so a caller's prefix check then fails and shows that text.
     */
    private static String exec(JCordovaWebView webView, String service, String action, String callbackId, String args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_cordovaNative");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
        exec.invoke(bridge, service, action, callbackId, args);
        // Replies can come back through main-looper posts, so each of up to 100 rounds idles the
        // looper and then sleeps 20 ms, which waits about 2 s in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains(callbackId)) {
                return js;
            }
            Thread.sleep(20);
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void ownPageGetsCookiesMaskAndPluginCalls() throws Exception {
        standIns.login();
        // The "sid" attribute of the Web is expected to show up as a cookie next to the login's
        // jfuserid cookie.
        WebViewActivity activity = open(new Web(ownPage()).setTitle("我的账户").addAttr("sid", "7"));
        JCordovaWebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals(ownPage(), shadow.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(ownPage());
        assertTrue(cookies, cookies.contains("jfuserid=" + OldStandIns.USER));
        assertTrue(cookies, cookies.contains("sid=7"));
        // The user id is also sent as an extra jfuserid request header, and this own-host page
        // gets the jetchat2 interface.
        assertEquals(OldStandIns.USER, shadow.getLastAdditionalHttpHeaders().get("jfuserid"));
        assertNotNull(shadow.getJavascriptInterface("jetchat2"));

        View mask = activity.findViewById(R.id.ll_loading_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask goes away only after the page-load callbacks have run and the progress has
        // reached 100.
        shadow.performSuccessfulPageLoadClientCallbacks();
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, mask.getVisibility());

        String device = exec(webView, "Jetchat", "getDevice", "cb1", "[]");
        // In Cordova's callbackFromNative, the status after the success flag is 1 for OK.
        assertTrue(device, device.startsWith("cordova.callbackFromNative(\"cb1\",true,1,"));
        assertTrue(device, device.contains("\"isLogined\":true"));

        exec(webView, "Jetchat", "open", "cb2", "[{\"title\":\"详情\",\"url\":\"http://jfh.localhost/m/detail\"}]");
        // Jetchat "open" starts a further WebViewActivity whose "web" extra carries the requested
        // URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://jfh.localhost/m/detail", ((Web) opened.getSerializableExtra("web")).getUrl());

        // JsLightApp "callPhone" opens the dialer with a tel: URI and does not place the call.
        exec(webView, "JsLightApp", "callPhone", "cb3", "[{\"phoneNumber\":\"10086\"}]");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        exec(webView, "Jetchat", "showMask", "cb4", "[true]");
        assertEquals(View.VISIBLE, mask.getVisibility());

        // The close confirmation is bound first, and the activity is still expected to be
        // finishing after "close".
        exec(webView, "Jetchat", "bindCloseConfirm", "cb5", "[\"真的要走吗？\"]");
        exec(webView, "Jetchat", "close", "cb6", "[]");
        assertTrue(activity.isFinishing());
        IMManager.getInstance().stop();
    }

    /** A page off the app's host gets 401 from Jetchat and nothing runs; an unknown plugin gets CLASS_NOT_FOUND. */
    @Test
    public void untrustedHostAndUnknownPlugin() throws Exception {
        String page = "http://127.0.0.1:" + standIns.api.port() + "/m/other";
        WebViewActivity activity = open(new Web(page));
        JCordovaWebView webView = webView(activity);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals(null, shadowOf(webView).getJavascriptInterface("jetchat2"));
        String agent = webView.getSettings().getUserAgentString();
        // The user agent must carry the app marker and must not carry IMEI.
        assertTrue(agent, agent.contains("JointForce/Android/") && !agent.contains("IMEI"));

        String refused = exec(webView, "Jetchat", "close", "cb1", "[]");
        // Status 9 is Cordova's ERROR, and the payload holds resultCode 401; the activity keeps
        // running.
        assertTrue(refused, refused.startsWith("cordova.callbackFromNative(\"cb1\",false,9,[{\"resultCode\":401}]"));
        assertFalse(activity.isFinishing());

        String unknown = exec(webView, "NoSuchPlugin", "x", "cb2", "[]");
        // Status 2 is CLASS_NOT_FOUND_EXCEPTION, which is returned for a service with no plugin.
        assertTrue(unknown, unknown.startsWith("cordova.callbackFromNative(\"cb2\",false,2,"));
    }

    /** Jetchat2: the page fixes the shared page's data, then forwards it into a chat (the chat picker opens). */
    @Test
    public void jetchat2FixesPageAndForwards() throws Exception {
        WebViewActivity activity = open(new Web(ownPage()));
        JCordovaWebView webView = webView(activity);
        Jetchat2 bridge = (Jetchat2) shadowOf(webView).getJavascriptInterface("jetchat2");
        // The title and the "sid" in the last JSON argument become the web bean's title and its
        // light-app id, here 12.
        bridge.fixWebBean("周报", "", "本周进度", "项目组", "", "{\"sid\":\"12\"}");
        WebViewFragment f = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webview");
        assertEquals("周报", f.getWebBean().getTitle());
        assertEquals(Long.valueOf(12), f.getWebBean().getLightAppId());

        bridge.forwardCurrentPage();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat picker is started as a host activity whose "class" extra names the fragment to
        // show.
        assertEquals("com.fensaro.jf.mobile.fragment.recently.RecentlyChatListFragment", picker.getStringExtra("class"));

        // a link off the app's host: that page has no bridge; back on the host it is there again
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://127.0.0.1:" + standIns.api.port() + "/m/other", null);
        assertNull(shadowOf(webView).getJavascriptInterface("jetchat2"));
        client.onPageStarted(webView, ownPage(), null);
        // assertSame shows that the interface added back is the same bridge object and not a new
        // one.
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("jetchat2"));
    }

    /** An empty address closes the web screen with a notice. */
    @Test
    public void emptyUrlClosesScreen() {
        // An empty URL closes the screen from setup itself, before any page is loaded.
        WebViewActivity activity = open(new Web(""));
        assertTrue(activity.isFinishing());
        assertEquals("URL地址不合法", ShadowToast.getTextOfLatestToast());
    }
}
