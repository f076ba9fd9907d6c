package com.fensaro.jf.mobile.market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;

/**
 * Base of the old-generation test classes that use the old API stand-in: the stand-ins of
 * {@link WithOldStandIns} run for the whole class (AppConfig pointed at them); {@code api} and
 * {@code store} name its API server and data. Subclasses put their data into {@code store} in their
 * own {@code @BeforeClass} (named other than {@code startStandIn}). Helpers open the screen the app
 * just started and wait for background work.
 */
public abstract class OldStandIn extends WithOldStandIns {

    protected static ApiServer api;
    protected static Store store;

    @BeforeClass
    public static void startStandIn() {
        api = standIns.api;
        store = standIns.store;
    }

    /** The fragment host the app started last, created and shown. */
    protected static ActionbarActivity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().visible().get();
    }
}
