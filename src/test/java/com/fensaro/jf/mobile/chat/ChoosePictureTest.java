/*
 * Drives ChoosePictrueActivity under Robolectric in preview mode. It clicks the page's options and
 * feeds the gallery and camera results back through the shadow activity, so no real gallery or
 * camera app runs. Each test opens its own page with open(), and png() supplies blank pictures of
 * known size so later checks can compare widths and heights. In the gallery path the content
 * resolver must know the picked URI before the result arrives. In the camera path the photo file
 * must exist in the temp photo directory before the result is delivered.
 */
package com.fensaro.jf.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensaro.jf.im.activity.ChoosePictrueActivity;
import com.fensaro.jf.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Choosing a picture (ChoosePictrueActivity, as Navigator.goChoosePicture opens it for a preview): a
 * gallery picture is shown, rotated and sent back with its caption; the camera writes to a temp file that
 * is then shown; cancel closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePictureTest {

    /**
     * Builds the launch intent with isPreview set to true, and runs setup() so the page is
     * created, started and resumed with its views laid out. The controller is not kept, so the
     * page is never destroyed by the test.
     */
    private static ChoosePictrueActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePictrueActivity.class);
        intent.putExtra("isPreview", true);
        return Robolectric.buildActivity(ChoosePictrueActivity.class, intent).setup().get();
    }

    /**
     * Encodes a blank ARGB_8888 bitmap as PNG bytes. PNG is lossless, so the quality argument of
     * 100 has no effect, and png(40, 20) decodes back to 40 wide and 20 high.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void galleryPictureRotatedWithCaption() throws Exception {
        ChoosePictrueActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.previewContainer).getVisibility());
        page.findViewById(R.id.galleryOption).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registration must come before receiveResult, because the page opens the picked URI while
        // handling the result and the shadow resolver only serves streams registered for that URI.
        shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40, 20)));
        // Passing pick.intent ties the result to the request the page started, so the page's
        // result handler receives RESULT_OK with the picked URI as data.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, page.findViewById(R.id.editContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.previewContainer).getVisibility());
        ImageView picture = (ImageView) page.findViewById(R.id.pictureView);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // A width of 40 shows the picture is shown as loaded, neither rotated nor scaled down.
        assertEquals(40, shown.getWidth());

        // rotating turns it on its side
        page.findViewById(R.id.photo_rotateleft).performClick();
        Bitmap rotated = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // One rotation swaps the sides: the 40x20 picture becomes 20 wide and 40 high.
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());

        ((EditText) page.findViewById(R.id.photo_text)).setText(" 现场照片 ");
        page.findViewById(R.id.doneBtn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The caption was typed with a space at each end and comes back without them.
        assertEquals("现场照片", result.getStringExtra(ChoosePictrueActivity.Text));
        File file = new File(result.getStringExtra(ChoosePictrueActivity.FileName));
        // A non-empty file at the returned path shows the picture was written out before the page
        // finished.
        assertTrue(file.length() > 0);
    }

    @Test
    public void cameraPhotoShownFromItsFile() throws Exception {
        // The permission is granted on the application shadow before the page opens, so any CAMERA
        // permission check made by the page sees it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChoosePictrueActivity page = open();
        page.findViewById(R.id.cameraOption).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes the photo where it was told; the page reads it from there
        File photo = new File(unnamed.AppConfig.getTempPhotoDir());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File target = new File(photo, output.getLastPathSegment());
        java.nio.file.Files.write(target.toPath(), png(30, 30));
        // The data intent is null because the camera delivers its photo through the output file,
        // not through the result.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.editContainer).getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.pictureView)).getDrawable());
    }

    @Test
    public void cancelClosesTheSheet() {
        ChoosePictrueActivity page = open();
        page.findViewById(R.id.cancelOption).performClick();
        assertTrue(page.isFinishing());
    }
}
