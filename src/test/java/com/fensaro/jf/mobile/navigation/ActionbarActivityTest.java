/*
 * Checks ActionbarActivity as the host for a single fragment. Navigator.goFragment starts it with
 * an Intent naming the fragment class, and the activity adds that fragment under the tag
 * actionbarFragment, passes the extras on and sets the action bar title. Back is offered to a
 * fragment that implements BackPressHandler before the activity finishes.
 */
package com.fensaro.jf.mobile.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.chat.ChatMsgFullScreenFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackPressHandler;
import unnamed.Navigator;

/** The old fragment host: Navigator.goFragment opens ActionbarActivity, which shows the fragment named in "class". */
@RunWith(RobolectricTestRunner.class)
public class ActionbarActivityTest {

    @Test
    public void goFragmentShowsTheNamedFragmentWithItsExtras() {
        // The class is followed by key and value pairs: title sets the action bar title, and
        // text_for_fullscreen is the text the fragment shows. goFragment returns true here once it
        // has started the host.
        assertTrue(Navigator.goFragment(ChatMsgFullScreenFragment.class, "title", "扫描结果", "text_for_fullscreen", "http://x/1"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionbarActivity.class.getName(), started.getComponent().getClassName());

        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, started).setup().get();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        assertTrue(f instanceof ChatMsgFullScreenFragment);
        assertEquals("http://x/1", ((TextView) f.getView().findViewById(R.id.fullScreenText)).getText().toString());
        assertEquals("扫描结果", activity.getActionBar().getTitle());

        // Here the first Back finishes the host.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Back goes to the fragment first; the host closes only when the fragment leaves it. */
    @Test
    public void backIsOfferedToTheFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionbarActivity.class)
                .putExtra("class", OneBackFragment.class.getName());
        ActivityController<ActionbarActivity> c = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        c.get().onBackPressed();
        assertFalse(c.get().isFinishing());
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
    }

    /** Keeps the first Back (like a drawer closing), lets the second through. */
    public static class OneBackFragment extends Fragment implements BackPressHandler {
        /**
         * This is false until the first Back, which the fragment consumes by returning true; after
         * that it returns false, so the host closes.
         */
        private boolean used;

        @Override
        public boolean onBackPressed() {
            if (used) {
                return false;
            }
            used = true;
            return true;
        }
    }
}
