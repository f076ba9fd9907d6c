/*
 * Scan button handler: asks PermissionManager for camera access, supplying a
 * CameraPermissionCallback bound to this fragment. The click does nothing beyond making that
 * request.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.ServiceMarketClassifyFragment;
import com.fensaro.jf.mobile.manager.PermissionManager;

/**
 * 分类页标题栏的第三个按钮（扫一扫）：有相机权限后打开扫码程序（CameraPermissionCallback），结果
 * 回到分类页的 onActivityResult（请求码 0）。
 */
public class ClassifyThirdClickListener implements View.OnClickListener {

    private final ServiceMarketClassifyFragment fragment;

    public ClassifyThirdClickListener(ServiceMarketClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PermissionManager.getInstance().requestCamera(fragment, new CameraPermissionCallback(fragment), 1);
    }
}
