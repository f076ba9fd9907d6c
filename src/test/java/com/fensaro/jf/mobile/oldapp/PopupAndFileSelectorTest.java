/*
 * Opens two activities directly from a hand-built Intent under Robolectric and checks what they
 * change and how they leave. The popup test seeds a task row and a request-time key in the shared
 * key-value store, starts the popup in its task-cache mode, and checks that its confirm button
 * clears both, finishes the page and sets the exit animation. The file selector test writes one
 * file into a fresh cache folder, starts the selector there, picks the first row, and checks the
 * returned result and the slide-out animation.
 */
package com.fensaro.jf.mobile.oldapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.FileSelectorAnimActivity;
import com.fensaro.jf.mobile.activity.PopupDialogActivity;
import com.fensaro.jf.mobile.model.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import unnamed.KeyValueStore;

/**
 * The two old-generation activities no code of the app starts by name: opened by the Intent their siblings get
 * (CleanCacheFragment's "isForWhat" extra; the file selector's start folder).
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAndFileSelectorTest {

    @Test
    public void popupCleansTaskCache() {
        KeyValueStore store = KeyValueStore.getInstance();
        // A task row and a request-time value are seeded so the clean has something to remove in
        // both places.
        store.getDaoSession().getTaskDao().insertOrReplace(new Task(7L));
        store.updateKVTable("task.requestTime", "1700000000000");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupDialogActivity.class);
        // The "cleanTask" value picks which cache the popup clears, and the label check below
        // confirms that this mode was taken.
        intent.putExtra("isForWhat", "cleanTask");
        PopupDialogActivity activity = Robolectric.buildActivity(PopupDialogActivity.class, intent).setup().get();
        assertEquals("清理", ((TextView) activity.findViewById(R.id.dialog_ok)).getText().toString());

        activity.findViewById(R.id.dialog_ok).performClick();
        // The clean keeps the key but resets its value to "-1" instead of deleting it.
        assertEquals("-1", store.getV("task.requestTime"));
        assertEquals(0, store.getDaoSession().getTaskDao().count());
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.popdialog_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void fileSelectorReturnsChosenFileAndSlidesOut() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick");
        dir.mkdirs();
        File file = new File(dir, "plan.txt");
        // One byte is written so the file exists on disk; the selector lists the folder's
        // contents, and this file is the first row.
        FileWriter w = new FileWriter(file);
        w.write("x");
        w.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectorAnimActivity.class);
        intent.putExtra(FileSelectorAnimActivity.EXTRA_START_PATH, dir.getPath());
        FileSelectorAnimActivity activity = Robolectric.buildActivity(FileSelectorAnimActivity.class, intent).setup().get();
        // The selector's list has no id to look it up by, so it is taken as the first child of the
        // content frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("plan.txt", list.getAdapter().getItem(0));
        // A null view with position 0 and id 0 is enough to fire the item listener for the first
        // row.
        list.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(file), shadow.getResultIntent().getData());
        assertEquals(R.anim.push_left_out, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
