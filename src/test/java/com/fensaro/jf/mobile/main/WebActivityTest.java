/*
 * Builds WebActivity and WebNoLoadingActivity directly from an intent carrying web_load_url, with
 * no server involved. Page history is faked by pushing entries into the WebView shadow. Page
 * callbacks are simulated by calling the WebViewClient the activity registered, and the checks
 * read visibility, goBack counts and whether the activity is finishing.
 */
package com.fensaro.jf.mobile.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.WebNoLoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebActivity as its callers start it ("web_load_url"): it loads the page, back steps through the
 * page history before closing, close closes at once; WebNoLoadingActivity shows no progress bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Both activities read the page address from the same web_load_url extra, so one helper serves
     * both.
     */
    private static Intent open(Class<?> cls, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("web_load_url", url);
    }

    @Test
    public void loadsTheUrlAndBackStepsThroughHistoryBeforeClosing() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                open(WebActivity.class, "http://127.0.0.1:1/a.html")).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:1/a.html", shadow.getLastLoadedUrl());

        // Two history entries make canGoBack true, so the first back click steps back once instead
        // of closing.
        shadow.pushEntryToHistory("http://127.0.0.1:1/a.html");
        shadow.pushEntryToHistory("http://127.0.0.1:1/b.html");
        activity.findViewById(R.id.ll_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // After one step back the shadow's history holds one entry and canGoBack is false, so this
        // click closes the activity.
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishesAtOnceAndAPageStartShowsTheProgressBar() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                open(WebActivity.class, "http://127.0.0.1:1/a.html")).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Calling the registered client directly plays the page-load callbacks that no real page
        // load produces under Robolectric.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:1/a.html", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_web_loading).getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:1/a.html");
        assertEquals(View.GONE, activity.findViewById(R.id.pb_web_loading).getVisibility());

        // History is pushed first to show that close ignores it and finishes even when back could
        // still step.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/a.html");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/b.html");
        activity.findViewById(R.id.tv_web_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLoadingVariantKeepsTheProgressBarHidden() {
        WebNoLoadingActivity activity = Robolectric.buildActivity(WebNoLoadingActivity.class,
                open(WebNoLoadingActivity.class, "http://127.0.0.1:1/doc.html")).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        // Even after a page start, this variant's progress bar stays GONE.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://127.0.0.1:1/doc.html", null);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_web_loading).getVisibility());
    }
}
