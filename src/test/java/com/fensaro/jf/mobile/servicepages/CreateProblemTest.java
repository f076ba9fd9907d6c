/*
 * Follows the screens a user goes through to create a problem, logged in before each test.
 * create() opens the list through ProblemsListTest.open, taps the create button, builds the next
 * activity from the started intent, and fills in source, type, related segment and description.
 * The tests then either add a camera photo and submit, checking the stored question and uploaded
 * file on the server, or submit with a spoiled token and check that nothing is stored.
 */
package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.activity.project.problems.CreateProblemsActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Job 5, creating a problem: ProblemsListActivity's create button opens CreateProblemsActivity with
 * the service; source, type and related segment are picked in bottom sheets, a camera photo is
 * uploaded to the upload URL the server hands out, then the problem is posted naming the file.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProblemTest extends StandIn.PerClass {

    @Before
    public void login() {
        StandIn.login(server);
    }

    /** Picks the row with this text in the bottom sheet shown last. */
    private static void pickInSheet(String text) throws Exception {
        // The sheet is shown through the main looper, so the test settles before looking at the
        // latest dialog and settles again after the tap so the pick is applied.
        StandIn.settle();
        View row = StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, row);
        StandIn.tap(row);
        StandIn.settle();
    }

    private static CreateProblemsActivity create(ProblemsListActivity list) throws Exception {
        StandIn.tap(StandIn.findText(list.getWindow().getDecorView(), "创建问题"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateProblemsActivity.class.getName(), next.getComponent().getClassName());
        // The serviceId passed on is the "61" that ProblemsListTest.open puts into the list's
        // intent.
        assertEquals("61", next.getStringExtra("serviceId"));
        CreateProblemsActivity c = Robolectric.buildActivity(CreateProblemsActivity.class, next).setup().get();
        // the segments of the service, offered as the related link
        StandIn.waitFor(() -> StandIn.<java.util.List<?>>field(c, "linkList").size() == 2);
        View page = c.getWindow().getDecorView();
        StandIn.tap(StandIn.findText(page, "问题来源"));
        pickInSheet("日常巡检");
        StandIn.tap(StandIn.findText(page, "问题类型"));
        pickInSheet("文档质量");
        StandIn.tap(StandIn.findText(page, "关联环节"));
        pickInSheet("调研报告");
        ((android.widget.EditText) c.findViewById(R.id.desc)).setText("模板版本不一致");
        return c;
    }

    @Test
    public void aProblemIsCreatedWithAPhotoUploadedFirst() throws Exception {
        CreateProblemsActivity c = create(ProblemsListTest.open());
        // a photo from the camera: permissions granted, the camera's picture returned as "data"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted and storage mounted, the take_photo choice starts the
        // camera for a result.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        StandIn.tap(c.findViewById(R.id.addPicImg));
        StandIn.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The camera's answer is an 8 x 8 bitmap in the "data" extra, and it must appear as
        // exactly one picture in the list.
        shadowOf(c).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(1, ((RecyclerView) c.findViewById(R.id.pics)).getAdapter().getItemCount());
        StandIn.tap(StandIn.findText(c.getWindow().getDecorView(), "提交"));
        StandIn.waitFor(() -> c.isFinishing());
        com.google.gson.JsonObject q = null;
        // If several questions share the description, the last one found is used.
        for (com.google.gson.JsonObject x : server.store().copy("questions")) {
            if ("模板版本不一致".equals(x.get("questionDesc").getAsString())) {
                q = x;
            }
        }
        assertNotNull(q);
        // The three sheet picks arrive as source "2", type "3" and segment "82", and the project
        // comes from the list's intent.
        assertEquals("2", q.get("questionSource").getAsString());
        assertEquals("3", q.get("questionType").getAsString());
        assertEquals("82", q.get("questionSegment").getAsString());
        assertEquals("3001", q.get("projectId").getAsString());
        // the photo went to the upload URL first; the problem names where it now lies
        com.google.gson.JsonObject file = q.getAsJsonArray("fileList").get(0).getAsJsonObject();
        assertEquals("1", file.get("fileType").getAsString());
        String url = file.get("fileUrl").getAsString();
        // The stored file is looked up by the last path segment of fileUrl, which shows the upload
        // finished before the post.
        String key = url.substring(url.lastIndexOf('/') + 1);
        assertNotNull(server.store().file(key));
    }

    @Test
    public void aRefusedCreationKeepsTheScreenOpen() throws Exception {
        CreateProblemsActivity c = create(ProblemsListTest.open());
        // The question count is kept so the test can show the refused post added nothing.
        int before = server.store().copy("questions").size();
        // the session has ended meanwhile: the server refuses the post
        SharedPreferencesUtil.saveAccessToken("expired");
        StandIn.tap(StandIn.findText(c.getWindow().getDecorView(), "提交"));
        // The failure toast is awaited instead of the screen closing, because a refused post must
        // leave the form open.
        StandIn.waitFor(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        assertEquals(before, server.store().copy("questions").size());
    }
}
