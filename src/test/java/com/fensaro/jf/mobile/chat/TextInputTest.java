/*
 * Builds the editor page straight from an intent carrying the fragment class, title, content and
 * maxLength 10. It then follows one edit through the counter and through the save action in the
 * action bar's custom view. The counter shows 10 minus the character count, or the overflow in
 * red. A too-long text leaves the page open; a fitting one finishes it with RESULT_OK and the text
 * under input.
 */
package com.fensaro.jf.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The length-limited text editor opened the way the group detail and create-group pages open it
 * (ActionbarActivity with title, content and maxLength): the counter follows the text, too long a text
 * is not returned, a fitting one comes back as "input".
 */
@RunWith(RobolectricTestRunner.class)
public class TextInputTest {

    @Test
    public void editAndSave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionbarActivity.class);
        intent.putExtra("class", TextInputFragment.class.getName());
        intent.putExtra("title", "群公告");
        intent.putExtra("content", "明天九点");
        intent.putExtra("maxLength", 10);
        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.fti_input);
        TextView counter = (TextView) activity.findViewById(R.id.fti_counter);
        assertEquals("明天九点", input.getText().toString());
        // 明天九点 is 4 characters, so 10 − 4 leaves 6.
        assertEquals("剩余6字", counter.getText().toString());

        input.setText("明天九点在三楼会议室开周会");
        // 13 characters against a limit of 10 is 3 over, shown in red.
        assertEquals("已超出3字", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        // The custom view is the save action; with the text over the limit the page must not
        // finish.
        activity.getActionBar().getCustomView().performClick();
        assertFalse("too long: stays open", activity.isFinishing());

        input.setText("明天九点开会");
        // 6 characters leave 4, and saving now finishes the page with the text as its result.
        assertEquals("剩余4字", counter.getText().toString());
        activity.getActionBar().getCustomView().performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("明天九点开会", shadowOf(activity).getResultIntent().getStringExtra("input"));
    }
}
