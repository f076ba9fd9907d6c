/*
 * Once camera permission is granted, opens a scanner app. The scan result returns to the
 * fragment's onActivityResult with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 有相机权限后打开扫码程序，结果（extra "codedContent"）回到片段的 onActivityResult（请求码 0）；
 * 没有扫码程序时提示。
 */
public class CameraPermissionCallback implements Runnable {

    static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    private final Fragment fragment;

    public CameraPermissionCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent(SCAN_ACTION);
        // A detached fragment has no activity to resolve or start the intent, so nothing happens.
        if (fragment.getActivity() == null) {
            return;
        }
        // Checking first avoids starting an intent that no installed app can handle; the user gets
        // a toast instead.
        if (fragment.getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
            Toast.makeText(fragment.getActivity(), "没有可用的扫码程序", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.startActivityForResult(intent, 0);
    }
}
