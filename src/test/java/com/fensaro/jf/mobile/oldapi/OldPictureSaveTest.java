/*
 * Stores a generated PNG in the Store under a file id. It then opens the GALLERY dialog for an
 * ImageMessage whose src is that id, picks the second menu item, and waits for the toast that
 * reports the outcome. The success toast carries the saved path after a fixed prefix. The test
 * strips that prefix, then compares the file's folder with AppConfig.getImagesDir() and its bytes
 * with the upload.
 */
package com.fensaro.jf.mobile.oldapi;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.market.OldStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import unnamed.AppConfig;
import unnamed.DialogHelper;

/** "保存到手机" on an image message's menu downloads the picture by its file id into the pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class OldPictureSaveTest extends OldStandIn {

    /**
     * Returns an empty string when no toast has been shown yet, so the waitFor predicates can call
     * startsWith and equals without a null check.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds a fresh activity for each call. Idling the main looper lets the dialog show before
     * the latest AlertDialog is fetched, and clickOnItem(1) picks the second menu item.
     */
    private static void saveFromMenu(String src) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageMessage message = new ImageMessage();
        message.setSrc(src);
        DialogHelper.showDialog(activity.getSupportFragmentManager(), DialogHelper.GALLERY, message);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        org.robolectric.Shadows.shadowOf(menu).clickOnItem(1);
    }

    @Test
    public void pictureSavedByFileId() throws Exception {
        // Headless mode lets ImageIO create and encode a 400×300 RGB image without a display.
        System.setProperty("java.awt.headless", "true");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        String fileId = store.putFile("photo.png", "image/png", png.toByteArray());

        saveFromMenu(fileId);
        StandIn.waitFor(() -> toast().startsWith("已保存到"));
        // The toast text is the prefix, a space, then the path, so cutting off "已保存到 " leaves just
        // the file path.
        File saved = new File(toast().substring("已保存到 ".length()));
        assertEquals(new File(AppConfig.getImagesDir()).getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void unknownPictureNotSaved() throws Exception {
        // A file id the Store never issued gives the failure toast and leaves the images folder
        // missing or empty.
        saveFromMenu("no-such-file");
        StandIn.waitFor(() -> toast().equals("保存失败"));
        File[] files = new File(AppConfig.getImagesDir()).listFiles();
        assertTrue(files == null || files.length == 0);
    }
}
