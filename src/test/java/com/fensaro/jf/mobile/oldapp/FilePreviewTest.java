/*
 * Follows one chat file through the screen that Navigator opens for its URL: the operate button
 * first downloads the file, then opens it with an ACTION_VIEW intent, and the delete button, after
 * a confirmation, removes the download. The file is put into the store under a fresh name. The
 * button label is 下载 before the download and after deletion, and 打开 once downloaded; the test
 * waits on it between steps.
 */
package com.fensaro.jf.mobile.oldapp;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.model.message.FileMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.Navigator;

/** A chat file opened the way the chat opens it (its viewFile URL through Navigator): download, open, delete. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest extends WithOldStandIns {


    @Test
    public void downloadOpenAndDelete() throws Exception {
        standIns.login();
        byte[] content = "周报内容".getBytes(StandardCharsets.UTF_8);
        // a name of its own: download records of earlier tests are kept by file id
        String name = "weekly-" + System.nanoTime() + ".txt";
        // putFile returns the id that the FileMessage needs to build its URL.
        String fileid = standIns.store.putFile(name, "text/plain", content);
        FileMessage message = new FileMessage();
        message.setFileid(fileid);
        message.setName(name);
        message.setSize(content.length);

        // Navigator only records the screen it starts, so the test reads the intent back and
        // builds ActionbarActivity from it by hand.
        assertTrue(Navigator.go(message.getUrl(), null));
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActionbarActivity.class.getName(), host.getComponent().getClassName());
        ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, host).setup().get();
        TextView operate = (TextView) activity.findViewById(R.id.operate);
        assertEquals("下载", operate.getText().toString());

        operate.performClick();
        StandIn.waitFor(() -> "打开".equals(operate.getText().toString()));
        File downloaded = null;
        // The download is matched with contains, so a saved name that has extra text around the
        // given name is still found.
        for (File f : new File(unnamed.AppConfig.getDownloadDir()).listFiles()) {
            if (f.getName().contains(name)) downloaded = f;
        }
        assertEquals("周报内容", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        operate.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opening hands the file to an ACTION_VIEW intent carrying the text/plain type given to
        // putFile.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        activity.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Deletion waits for the positive button of the confirmation dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "下载".equals(operate.getText().toString()));
        // The downloaded file is gone from disk once the label is back to 下载.
        assertTrue(!downloaded.exists());
        com.fensaro.jf.mobile.manager.IMManager.getInstance().stop();
    }
}
