/*
 * Starts the system camera to take a photo into one fixed file on external storage. It first asks
 * for camera and storage permissions through PermissionX, explaining the reason in a dialog when
 * the user has declined. The camera opens only if all three are granted. The result arrives later
 * in the activity's onActivityResult under the given request code.
 */
package com.fensaro.jf.mobile.base.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.cytetec.library.utils.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtil {
    /**
     * A single static Uri shared by every call; each call overwrites it with the location of the
     * same file.
     */
    private static Uri imageUri;

    /**
     * The return value is computed before the asynchronous permission request, so it is the file's
     * location, not proof that a photo was taken.
     */
    public static Uri takePhoto(AppCompatActivity activity, int requestCode) {
        File photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator, "bills.jpg");
        imageUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity,
                "com.suxing.engineering.fileProvider", photoFile) : Uri.fromFile(photoFile);
        PermissionX.init(activity)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // The dialog always lists all three permissions, whichever ones are in
                        // deniedList.
                        List<String> permissionList = new ArrayList<>();
                        permissionList.add(Manifest.permission.CAMERA);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        scope.showRequestReasonDialog(permissionList, "禁用权限将无法使用该功能，是否获取权限？", "好的", "取消");
                    }
                }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // allGranted is true only when every requested permission was granted; one refusal
                // leads to the toast below.
                if (allGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File outputImage = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    // The folder is created before the camera is told to write into it.
                    if (!outputImage.exists()) {
                        outputImage.mkdirs();
                    }
                    File outImage = new File(outputImage, "bills.jpg");
                    // Both branches pass the output Uri as EXTRA_OUTPUT, so the camera writes the
                    // full image to that file instead of returning a thumbnail.
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(activity,
                                "com.suxing.engineering.fileProvider", outImage);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        imageUri = Uri.fromFile(outImage);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        activity.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Denial only shows a toast; the request code is never delivered to
                    // onActivityResult.
                    ToastUtils.toast(activity, "拒绝了相机权限");
                }
            }
        });
        // Returned at once, before the user has responded to any permission dialog.
        return imageUri;
    }
}
